/*
 * Reaches the cashier the way a buyer does: the order detail is opened by id, its pay button
 * starts TalkartModePaymentActivity, and that screen is built from the recorded intent once its
 * channel rows show. The tests pay from the wallet with the pay password and try the BeeCloud
 * channels, whose answer BCPay.setPayResultForTest sets. They also check that a wallet short of
 * the sum cannot be chosen and open the bank transfer for a result. After each attempt, the
 * order's detail is reopened to read its status from the title.
 */
package com.galveria.talkart.wallet;

import static com.galveria.talkart.Screens.startedForResult;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.activity.OrderFormPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import cn.beecloud.BCPay;

/**
 * The cashier (说画收银台) an order to pay opens: the wallet with the pay password, the third-party
 * channels (BeeCloud's WeChat/Alipay, which answer unpaid here), and the bank transfer for large sums.
 * Seed: order 9002 (1500.00 yuan, buyer 1001 with 3020.00 in the wallet), auction order 9009 (5200.00
 * yuan, buyer 1002 with 2690.00); both pay passwords 123456.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the pay-password pad shows all its keys
public class TalkartModePaymentActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Whether that way of paying shows the check mark. */
    private static boolean checked(Activity a, int id) {
        // Robolectric's shadow records which resource a drawable came from, and that is compared
        // with the ticked checkbox image.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.register_checkbox_1;
    }

    private OrderFormPayActivity order(String orderId) {
        Intent intent = new Intent(app, OrderFormPayActivity.class).putExtra("order_form_id", orderId);
        OrderFormPayActivity detail = Robolectric.buildActivity(OrderFormPayActivity.class, intent).setup().get();
        // The order's scroll view shows only once the order's data has loaded.
        assertTrue(Idle.until(() -> detail.findViewById(R.id.sv_order_pay).getVisibility() == View.VISIBLE));
        return detail;
    }

    /** The order's 立即付款, and the cashier it opens, once its channels have come. */
    private TalkartModePaymentActivity cashier(OrderFormPayActivity detail) {
        // Only an order awaiting payment shows 立即付款 on its bottom button.
        assertEquals("立即付款", text(detail, R.id.tv_orderform_pay_bottom_send));
        while (shadowOf(app).getNextStartedActivity() != null) ; // what was opened before
        detail.findViewById(R.id.ll_orderform_pay_bottom_send).performClick();
        // A one-element array lets the lambda hand out the intent it found.
        Intent[] next = new Intent[1];
        assertTrue(Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(TalkartModePaymentActivity.class.getName(), next[0].getComponent().getClassName());
        TalkartModePaymentActivity pay = Robolectric.buildActivity(TalkartModePaymentActivity.class, next[0]).setup().get();
        // The Alipay row becoming visible is taken as the sign that the channels have loaded.
        assertTrue(Idle.until(() -> pay.findViewById(R.id.rl_payment_mode_ali).getVisibility() == View.VISIBLE));
        return pay;
    }

    @Test
    public void theBuyerPaysFromTheWalletWithThePayPassword() {
        Session.login(Session.USER_1001);
        OrderFormPayActivity detail = order("9002");
        TalkartModePaymentActivity pay = cashier(detail);
        assertEquals("说画收银台", text(pay, R.id.tv_title_text));
        assertEquals("￥1500.00", text(pay, R.id.tv_payment_mode_bottom_price));
        assertTrue(Idle.until(() -> "当前余额：3020.00元".equals(text(pay, R.id.tv_payment_mode_wallet_remark))));

        pay.findViewById(R.id.tv_payment_mode_bottom_send).performClick();
        // Paying from the wallet goes through the pay-password pad.
        typePassword(pay, "123456");

        assertTrue(Idle.until(() -> "支付成功".equals(Shown.toast())));
        assertTrue(pay.isFinishing());
        // The detail screen that is still open updates itself to the paid status.
        assertTrue(Idle.until(() -> "待发货".equals(text(detail, R.id.tv_title_text))));
        assertEquals("提醒发货", text(detail, R.id.tv_pay_bottom_menu2_right));
        TalkartWalletActivity wallet = Robolectric.setupActivity(TalkartWalletActivity.class);
        // The balance after paying is 3020.00 − 1500.00 = 1520.00.
        assertTrue(Idle.until(() -> "￥1520.00".equals(text(wallet, R.id.tv_talkart_wallet_monet_count))));
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysToPay() {
        Session.login(Session.USER_1002);
        TalkartModePaymentActivity pay = cashier(order("9009"));

        pay.findViewById(R.id.rl_payment_mode_ali).performClick();
        pay.findViewById(R.id.tv_payment_mode_bottom_send).performClick();

        // The channel's unpaid answer shows as 取消支付, and reopening the order confirms its status
        // is unchanged.
        assertTrue(Idle.until(() -> "取消支付".equals(Shown.toast())));
        assertEquals("待付款", text(order("9009"), R.id.tv_title_text));
    }

    @Test
    public void aReportedPaymentIsCheckedWithTheBackendWhichFindsItUnpaid() {
        Session.login(Session.USER_1002);
        TalkartModePaymentActivity pay = cashier(order("9009"));
        // Makes the channel report success, so the cashier then checks with the backend, which
        // still finds the order unpaid. CANCEL is restored in finally even if an assertion fails,
        // so later tests get the unpaid answer.
        BCPay.setPayResultForTest("SUCCESS");
        try {
            pay.findViewById(R.id.rl_payment_mode_weixin).performClick();
            pay.findViewById(R.id.tv_payment_mode_bottom_send).performClick();

            assertTrue(Idle.until(() -> "未查询到支付结果，该笔交易尚未支付".equals(Shown.toast())));
            assertTrue(pay.isFinishing());
        } finally {
            BCPay.setPayResultForTest("CANCEL");
        }
        assertEquals("待付款", text(order("9009"), R.id.tv_title_text));
    }

    @Test
    public void aWalletShortOfTheSumCannotBeChosen() {
        Session.login(Session.USER_1002);
        TalkartModePaymentActivity pay = cashier(order("9009"));
        assertEquals("￥5200.00", text(pay, R.id.tv_payment_mode_bottom_price));
        assertTrue(Idle.until(() -> "当前余额：2690.00元".equals(text(pay, R.id.tv_payment_mode_wallet_remark))));
        // A balance of 2690.00 is short of 5200.00, so WeChat is ticked in place of the wallet.
        assertTrue("WeChat was not chosen instead", Idle.until(() -> checked(pay, R.id.iv_payment_mode_weixin_state)));

        pay.findViewById(R.id.rl_payment_mode_wallet).performClick();

        // The refusal shows at once and does not make the wallet the chosen way.
        assertEquals("钱包余额不足", Shown.toast());
        pay.findViewById(R.id.tv_payment_mode_bottom_send).performClick();
        // Pressing pay starts no activity, so the pay-password pad was never opened.
        assertEquals(null, shadowOf(app).getNextStartedActivity()); // no pay-password pad: WeChat was left chosen
        assertTrue(checked(pay, R.id.iv_payment_mode_weixin_state));
    }

    @Test
    public void theBankTransferOpensWithTheOrdersSum() {
        Session.login(Session.USER_1002);
        TalkartModePaymentActivity pay = cashier(order("9009"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_payment_mode_bigpayment).getVisibility());

        pay.findViewById(R.id.rl_payment_mode_bigpayment).performClick();

        ShadowActivity.IntentForResult transfer = startedForResult(pay, TalkartBigPaymentActivity.class);
        // The transfer is started with request code 1504, carrying the order id and the raw price
        // 520000, which is 5200.00.
        assertEquals(1504, transfer.requestCode);
        assertEquals("9009", transfer.intent.getStringExtra("orderid"));
        assertEquals(520000, transfer.intent.getIntExtra("price", 0));
    }

    @Test
    public void aBankTransferLeftUndoneLeavesTheOtherWaysToPay() {
        Session.login(Session.USER_1002);
        TalkartModePaymentActivity pay = cashier(order("9009"));
        pay.findViewById(R.id.rl_payment_mode_bigpayment).performClick();
        ShadowActivity.IntentForResult transfer = startedForResult(pay, TalkartBigPaymentActivity.class);
        TalkartBigPaymentActivity form = Robolectric.buildActivity(TalkartBigPaymentActivity.class, transfer.intent).setup().get();
        form.findViewById(R.id.rl_title_left).performClick(); // back, nothing sent
        // Handing back the "defeated" result keeps the transfer chosen, so the next press opens
        // nothing.
        shadowOf(pay).receiveResult(transfer.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        pay.findViewById(R.id.tv_payment_mode_bottom_send).performClick(); // the transfer is still the way chosen

        // Another channel can still be picked and paid with, ending in its usual unpaid answer.
        pay.findViewById(R.id.rl_payment_mode_ali).performClick();
        pay.findViewById(R.id.tv_payment_mode_bottom_send).performClick();

        assertTrue(Idle.until(() -> "取消支付".equals(Shown.toast())));
    }
}
