/*
 * Walks buyer 1001 through a refund on order 9004. It starts at the detail's refund link, goes to
 * the kind picker, and then to the form. The form checks the amount and its cap, refuses to send
 * without a reason, and opens the refund's detail. There the buyer asks the platform to step in
 * through a separate screen started for a result. That result is handed back by hand. The button
 * then reads as pending, and a second tap is refused.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.opened;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Orders;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Asking for a refund (退款退货) on an order that has arrived: the kind of refund, the reason from the
 * backend's list, then the refund's own detail, where the buyer can remind the seller or ask the
 * platform to step in. Seed: order 9004 (2300.00 yuan, shipped to buyer 1001 by seller 1002).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class OrderFormRefundVerificationActivityTest {

    /**
     * Gives access to the shadow application's latest popup window, where the selectors open.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Picks the first choice of the selector the click opened and confirms it. */
    private void chooseFirst(View field) {
        // The field must be a TextView, because the wait casts it. The wait's result is not
        // asserted, so an empty field is left for the caller's own check to catch.
        field.performClick();
        View selector = shadowOf(app).getLatestPopupWindow().getContentView();
        selector.findViewById(R.id.rl_add).performClick();
        Idle.until(() -> ((TextView) field).getText().length() > 0);
    }

    @Test
    public void theBuyerAsksForTheMoneyBackAndThenForThePlatformsHelp() {
        Session.login(Session.USER_1001);
        Intent intent = opened(Orders.detail("9004").findViewById(R.id.tv_orderform_pay_total_refund), OrderFormRefundVerificationActivity.class);
        assertEquals("9004", intent.getStringExtra("orderId"));
        OrderFormRefundVerificationActivity kind = Robolectric.buildActivity(OrderFormRefundVerificationActivity.class, intent).setup().get();
        Intent formIntent = opened(kind.findViewById(R.id.rl_refund_verification_2), OrderFormRefundActivity.class);
        // The chosen kind travels as the string "2" under the key type.
        assertEquals("2", formIntent.getStringExtra("type"));
        OrderFormRefundActivity form = Robolectric.buildActivity(OrderFormRefundActivity.class, formIntent).setup().get();
        assertEquals("申请退款", text(form, R.id.tv_title_text));
        // The amount fills from the backend with the full 2300.00; the remark then states it as
        // the cap, with 0.00 freight included.
        assertTrue(Idle.until(() -> "2300.00".equals(text(form, R.id.ev_order_refund_money))));
        assertEquals("（最多2300.00元，含发货邮费0.00元）", text(form, R.id.tv_order_refund_money_remark));

        form.findViewById(R.id.tv_order_refund_send).performClick();
        assertEquals("请选择退款原因", Shown.toast());
        chooseFirst(form.findViewById(R.id.tv_order_refund_cause));
        assertEquals("未收到货", text(form, R.id.tv_order_refund_cause));
        ((EditText) form.findViewById(R.id.et_order_refund_remark)).setText("等了半个月还没到");
        Intent detailIntent = opened(form.findViewById(R.id.tv_order_refund_send), OrderFormRefundInfoActivity.class);

        OrderFormRefundInfoActivity refund = Robolectric.buildActivity(OrderFormRefundInfoActivity.class, detailIntent).setup().get();
        assertTrue(Idle.until(() -> "商家处理".equals(text(refund, R.id.tv_title_text))));
        assertEquals("提醒卖家确认", text(refund, R.id.tv_pay_bottom_menu2_right));
        TextView intervene = refund.findViewById(R.id.tv_pay_bottom_menu2_left);
        assertEquals("申请说画介入", intervene.getText().toString());
        intervene.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(refund).getNextStartedActivityForResult();
        // The intervene click can start more than one activity for result, so the loop skips ahead
        // to the intervene screen. If none matches, asked ends null and the next line throws a
        // NullPointerException.
        while (asked != null && !OrderFormRefundIntervene.class.getName().equals(asked.intent.getComponent().getClassName())) {
            asked = shadowOf(refund).getNextStartedActivityForResult();
        }
        OrderFormRefundIntervene ask = Robolectric.buildActivity(OrderFormRefundIntervene.class, asked.intent).setup().get();
        ((EditText) ask.findViewById(R.id.et_order_form_refund_remark)).setText("卖家一直不处理");
        ask.findViewById(R.id.tv_order_form_refund_submit).performClick();
        assertTrue(Idle.until(ask::isFinishing));
        assertEquals("提交成功", Shown.toast());
        // Robolectric does not deliver the finished screen's result to the screen that started it,
        // so the code and intent are handed over here; the wait below depends on this delivery.
        shadowOf(refund).receiveResult(asked.intent, shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());

        assertTrue(Idle.until(() -> "说画介入中".equals(text(refund, R.id.tv_pay_bottom_menu2_left))));
        refund.findViewById(R.id.tv_pay_bottom_menu2_left).performClick();
        // Once the request is pending, a second tap is refused with a toast instead of opening the
        // intervene screen again.
        assertEquals("请不要重复申请", Shown.toast());
    }
}
