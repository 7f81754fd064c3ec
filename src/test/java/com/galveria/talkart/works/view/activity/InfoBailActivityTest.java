/*
 * Follows a bid on an auction that asks for a deposit. The work page's bid button opens the
 * deposit screen for a result, that screen opens the cashier for a result, and each result is then
 * handed back by hand in reverse order. Only after the deposit is paid and the page has reloaded
 * does the same button ask for a bid. The second test starts the deposit screen directly with an
 * amount of 0 and shows that it stops without opening the cashier.
 */
package com.galveria.talkart.works.view.activity;

import static com.galveria.talkart.Screens.laidOutTall;
import static com.galveria.talkart.Screens.startedForResult;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.typePassword;
import static com.galveria.talkart.Screens.workPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.wallet.TalkartModePaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 19: the auction deposit (保证金) a lot asks before a first bid, paid through the cashier. Seed: 1003's
 * running auctions 3116 (deposit 500.00 yuan) and 3110 (none); bidder 1002 has 2690.00 in the wallet, pay
 * password 123456.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the pay-password pad shows all its keys
public class InfoBailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aBidderPaysTheDepositFromTheWalletAndMayThenBid() {
        Session.login(Session.USER_1002);
        TalkartInfoActivity page = workPage("3116");
        TextView bid = laidOutTall(page.findViewById(R.id.rl_new_info)).findViewById(R.id.tv_publish_object_auctioning_call_price);
        // Before the deposit the button reads 缴纳保证金 instead of offering a bid, and waiting for
        // that text also waits for the page's data.
        assertTrue(Idle.until(() -> "缴纳保证金".equals(bid.getText().toString())));
        bid.performClick();
        // The returned request must be answered later with this same intent, so that the page can
        // match the deposit screen's result.
        ShadowActivity.IntentForResult asked = startedForResult(page, InfoBailActivity.class);
        InfoBailActivity bail = Robolectric.buildActivity(InfoBailActivity.class, asked.intent).setup().get();
        assertEquals("500.00", text(bail, R.id.tv_talkart_wallet_monet_count));
        // order_sn is read straight from the field; the deposit order must exist before the pay
        // button is pressed.
        assertTrue("no deposit order", Idle.until(() -> bail.order_sn != null));

        bail.findViewById(R.id.tv_info_bail).performClick();
        ShadowActivity.IntentForResult cashier = startedForResult(bail, TalkartModePaymentActivity.class);
        TalkartModePaymentActivity pay = Robolectric.buildActivity(TalkartModePaymentActivity.class, cashier.intent).setup().get();
        // The cashier shows the deposit as its price, and shows the wallet line once the balance
        // arrives; 2690.00 covers 500.00, so paying from the wallet can go ahead.
        assertEquals("￥500.00", text(pay, R.id.tv_payment_mode_bottom_price));
        assertTrue(Idle.until(() -> "当前余额：2690.00元".equals(text(pay, R.id.tv_payment_mode_wallet_remark))));
        pay.findViewById(R.id.tv_payment_mode_bottom_send).performClick();
        typePassword(pay, "123456");

        assertTrue(Idle.until(() -> "支付成功".equals(Shown.toast())));
        // The cashier's own result code and intent are passed on, so the deposit screen handles
        // them as it would a real return and then finishes.
        shadowOf(bail).receiveResult(cashier.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(bail.isFinishing());
        // The page gets only the deposit screen's result code, with no data.
        shadowOf(page).receiveResult(asked.intent, shadowOf(bail).getResultCode(), null);
        // A dialog shows while the page reloads, and its closing marks the reload as done.
        assertTrue("the page did not reload", Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The button is looked up again after the reload instead of reusing the earlier reference.
        laidOutTall(page.findViewById(R.id.rl_new_info)).findViewById(R.id.tv_publish_object_auctioning_call_price).performClick();
        // A dialog that holds bid_info is the bid prompt, which the paid deposit unlocks.
        assertTrue("no bid asked", Idle.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bid_info) != null));
    }

    @Test
    public void aLotWithoutADepositHasNothingToPay() {
        Session.login(Session.USER_1002);
        // The amount goes in as an int extra of 0, while id and type are strings.
        Intent intent = new Intent(app, InfoBailActivity.class).putExtra("id", "3110").putExtra("type", "1").putExtra("money", 0);
        InfoBailActivity bail = Robolectric.buildActivity(InfoBailActivity.class, intent).setup().get();
        // Zero is still shown with two decimals.
        assertEquals("0.00", ((TextView) bail.findViewById(R.id.tv_talkart_wallet_monet_count)).getText().toString());

        assertTrue(Idle.until(() -> "该拍品无需缴纳保证金".equals(Shown.toast())));
        bail.findViewById(R.id.tv_info_bail).performClick();

        // Nothing was started for a result, so the cashier was never reached.
        assertEquals(null, shadowOf(bail).getNextStartedActivityForResult());
    }
}
