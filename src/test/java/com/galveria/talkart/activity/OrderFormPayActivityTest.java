/*
 * Opens an order's detail screen for each seeded stage, as buyer 1001 or seller 1002, and presses
 * that stage's buttons. The tests confirm and then change a price, cancel, remind twice, confirm
 * receipt with the pay password, delete, and follow the refund redirect. Each test logs in first.
 * Most tests open the order through open(), which waits until the order's scroll view shows. Where
 * an alert is expected instead of the order, the activity is built directly. Results are polled on
 * the same screen. Where a change must persist, it is also checked on a freshly opened detail of
 * the same order.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.alertText;
import static com.galveria.talkart.Screens.press;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.toastDialog;
import static com.galveria.talkart.Screens.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.dialog.OrderPayAmendPriceDialog;
import com.galveria.talkart.wallet.util.TalkartWalletBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * An order's detail (订单详情), from either side: the stage's title and buttons, and what they do — the
 * seller confirms and changes the price, the buyer reminds, cancels, confirms receipt with the pay
 * password, deletes a finished order. Seed orders: 9001 to confirm, 9002 to pay, 9003 to ship,
 * 9004 shipped, 9007 closed, 9008 under refund (buyer 1001, seller 1002).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the pay-password pad shows all its keys
public class OrderFormPayActivityTest {

    /**
     * Context for the detail intents, and the shadow that records which activities were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The order's detail as the order list opens it, once the backend's answer shows. */
    private OrderFormPayActivity open(String orderId) {
        // The order id is passed under the key order_form_id.
        Intent intent = new Intent(app, OrderFormPayActivity.class).putExtra("order_form_id", orderId);
        OrderFormPayActivity detail = Robolectric.buildActivity(OrderFormPayActivity.class, intent).setup().get();
        // The scroll view turning visible is taken as the sign that the order loaded; a failure
        // names the order id.
        assertTrue("order " + orderId + " did not show",
                Idle.until(() -> detail.findViewById(R.id.sv_order_pay).getVisibility() == View.VISIBLE));
        return detail;
    }

    @Test
    public void theSellerConfirmsTheOrderThenChangesItsPrice() {
        Session.login(Session.USER_1002);
        OrderFormPayActivity detail = open("9001");
        assertEquals("待确认", text(detail, R.id.tv_title_text));
        assertEquals("立即确认", text(detail, R.id.tv_orderform_pay_bottom_send));

        // The click goes to the enclosing ll_orderform_pay_bottom_send layout, not to its text
        // view.
        detail.findViewById(R.id.ll_orderform_pay_bottom_send).performClick();

        assertTrue(Idle.until(() -> "待付款".equals(text(detail, R.id.tv_title_text))));
        assertEquals("确认成功", toastDialog());
        // The price-change link is expected to be visible once the order has moved to 待付款.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_orderform_pay_total_amend).getVisibility());
        detail.findViewById(R.id.tv_orderform_pay_total_amend).performClick();
        OrderPayAmendPriceDialog amend = (OrderPayAmendPriceDialog) ShadowDialog.getLatestDialog();
        ((EditText) amend.findViewById(R.id.et_alter_dialog_price)).setText("3600");
        ((EditText) amend.findViewById(R.id.et_alter_dialog_freight_price)).setText("50");
        // Price 3600 plus freight 50 gives the total ￥3650.00 checked next, shown with two
        // decimals.
        amend.findViewById(R.id.tv_alter_dialog_price_comment).performClick();

        assertTrue(Idle.until(() -> "￥3650.00".equals(text(detail, R.id.tv_orderform_pay_total))));
        // Reopening the order shows that the new total came back from the backend, not just from
        // the open screen's own state.
        assertEquals("￥3650.00", text(open("9001"), R.id.tv_orderform_pay_total));
    }

    @Test
    public void theBuyerCancelsAnOrderToPayAndItShowsClosed() {
        Session.login(Session.USER_1001);
        OrderFormPayActivity detail = open("9002");
        assertEquals("待付款", text(detail, R.id.tv_title_text));
        assertEquals("取消订单", text(detail, R.id.tv_title_right_text));

        detail.findViewById(R.id.rl_title_right).performClick();
        // Picks the cancel confirmation's accepting button in the dialog the title click opened.
        press("狠心放弃");

        assertTrue(Idle.until(() -> "关闭订单".equals(text(detail, R.id.tv_title_text))));
        assertEquals("取消成功", toastDialog());
        assertEquals("删除订单", text(open("9002"), R.id.tv_title_right_text));
    }

    @Test
    public void theBuyerRemindsTheSellerToShipOnceInAWhile() {
        Session.login(Session.USER_1001);
        OrderFormPayActivity detail = open("9003");
        assertEquals("待发货", text(detail, R.id.tv_title_text));
        TextView remind = detail.findViewById(R.id.tv_pay_bottom_menu2_right);
        assertEquals("提醒发货", remind.getText().toString());

        remind.performClick();
        assertTrue(Idle.until(() -> "提醒成功".equals(toastDialog())));
        // The first notice is dismissed so that the latest dialog after the second click is the
        // refusal, not the earlier success.
        ShadowDialog.getLatestDialog().dismiss();
        remind.performClick();

        assertTrue(Idle.until(() -> "您已提醒过了，请稍后再试".equals(toastDialog())));
    }

    @Test
    public void confirmingReceiptTakesThePayPasswordAndOpensTheRating() {
        Session.login(Session.USER_1001);
        // The wallet's certified state is awaited before the receipt flow, which asks for the pay
        // password.
        assertTrue(Idle.until(() -> TalkartWalletBean.instance().isCertified()));
        OrderFormPayActivity detail = open("9004");
        assertEquals("待收货", text(detail, R.id.tv_title_text));
        TextView confirm = detail.findViewById(R.id.tv_pay_bottom_menu2_right);
        assertEquals("确认收货", confirm.getText().toString());

        confirm.performClick();
        assertEquals("确认收货后钱款将直接支付给卖家，无法进行退款退货操作，是否确认收货？", alertText());
        press("确定");
        // typePassword enters 123456 on the pad; the request code 1502 it returns is pinned for
        // the pay-password step.
        assertEquals(1502, typePassword(detail, "123456").requestCode);

        assertTrue(Idle.until(() -> "评价".equals(text(detail, R.id.tv_title_text))));
        assertEquals("写评价", text(detail, R.id.tv_pay_bottom_menu2_right));
        assertEquals("评价", text(open("9004"), R.id.tv_title_text));
    }

    @Test
    public void aDeletedOrderIsGoneForGood() {
        Session.login(Session.USER_1001);
        OrderFormPayActivity detail = open("9007");
        assertEquals("关闭订单", text(detail, R.id.tv_title_text));

        detail.findViewById(R.id.rl_title_right).performClick();
        assertEquals("订单删除后将无法恢复，是否删除订单？", alertText());
        press("确定");

        // Deletion finishes the screen. The same id is then rebuilt directly, not through open(),
        // because the deleted order shows an alert instead of its detail.
        assertTrue(Idle.until(detail::isFinishing));
        Intent intent = new Intent(app, OrderFormPayActivity.class).putExtra("order_form_id", "9007");
        OrderFormPayActivity again = Robolectric.buildActivity(OrderFormPayActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> "订单已失效".equals(alertText())));
        press("知道了");
        assertTrue(again.isFinishing());
    }

    @Test
    public void anOrderUnderRefundLeadsToTheRefundDetail() {
        Session.login(Session.USER_1001);
        Intent intent = new Intent(app, OrderFormPayActivity.class).putExtra("order_form_id", "9008");
        OrderFormPayActivity detail = Robolectric.buildActivity(OrderFormPayActivity.class, intent).setup().get();

        // An order under refund shows this alert once it loads; pressing 确定 starts the refund
        // detail and finishes this screen.
        assertTrue(Idle.until(() -> "该订单已申请退款，请在退款详情中查看".equals(alertText())));
        press("确定");

        // getNextStartedActivity returns the earliest started activity not yet taken, here the
        // refund info screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderFormRefundInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9008", next.getStringExtra("order_form_id"));
        assertTrue(detail.isFinishing());
    }
}
