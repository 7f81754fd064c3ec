package com.galveria.talkart.dialog;

import static com.galveria.talkart.Screens.opened;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.activity.OrderFormPayActivity;
import com.galveria.talkart.activity.OrderFormVerificationActivity;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Buying a fixed-price work (购买): the work page's buy button shows the purchase dialog with the sum,
 * the order is confirmed with the default address and then waits for the seller; a work already on order
 * goes straight to that order; one's own work can't be bought. Seed: 1001's 《新篁》 3115 (1200.00 yuan +
 * 20.00 freight), 1002's 《溪山行旅》临本 3101 already ordered by 1001 (order 9001).
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectPayDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The work's page, once shown, and its 购买 tapped: the purchase dialog (or what the tap opened). */
    private void buy(String workId) {
        Intent intent = new Intent(app, TalkartInfoActivity.class).putExtra("id", workId);
        TalkartInfoActivity page = Robolectric.buildActivity(TalkartInfoActivity.class, intent).setup().get();
        long shown = System.currentTimeMillis() + 1000; // the page's work comes from the backend
        Idle.until(() -> System.currentTimeMillis() > shown);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        page.findViewById(R.id.ll_info_sell_by).performClick();
    }

    @Test
    public void aWorkIsOrderedFromItsPageAndWaitsForTheSeller() {
        Session.login(Session.USER_1002);
        buy("3115");
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof ObjectPayDialog && ShadowDialog.getLatestDialog().isShowing()));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("运费：20.00", ((TextView) pay.findViewById(R.id.tv_orderform_pay_dialog_works_price)).getText().toString());
        assertEquals("￥1,220.00", ((TextView) pay.findViewById(R.id.tv_bottom_menu_price)).getText().toString());

        Intent confirm = opened(pay.findViewById(R.id.tv_object_pay_dialog_pay), OrderFormVerificationActivity.class);
        assertEquals("3115", confirm.getStringExtra("prodId"));
        OrderFormVerificationActivity verify = Robolectric.buildActivity(OrderFormVerificationActivity.class, confirm).setup().get();
        assertTrue(Idle.until(() -> "￥1220.00".equals(text(verify, R.id.tv_orderform_verification_money))));
        assertEquals("王青山 13800000002", text(verify, R.id.tv_orderform_pay_address_consignee));
        assertEquals("￥20.00", text(verify, R.id.tv_orderform_verification_freight));
        Intent order = opened(verify.findViewById(R.id.tv_orderform_verification_pay), OrderFormPayActivity.class);

        OrderFormPayActivity detail = Robolectric.buildActivity(OrderFormPayActivity.class, order).setup().get();
        assertTrue(Idle.until(() -> "待确认".equals(text(detail, R.id.tv_title_text))));
        assertEquals("提醒卖家确认", text(detail, R.id.tv_orderform_pay_bottom_send));
        assertEquals("￥1220.00", text(detail, R.id.tv_orderform_pay_total));
    }

    @Test
    public void aWorkWithAnOrderUnderWayGoesStraightToThatOrder() {
        Session.login(Session.USER_1001);

        buy("3101");

        Intent[] next = new Intent[1];
        assertTrue(Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(OrderFormPayActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("9001", next[0].getStringExtra("order_form_id"));
    }

    @Test
    public void oneCannotBuyOnesOwnWork() {
        Session.login(Session.USER_1001);

        buy("3115");

        assertTrue(Idle.until(() -> "不能购买自己发布的作品".equals(Shown.toast())));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
