/*
 * Drives the recharge screen the way a user reaches it, from the wallet's recharge row, and checks
 * what each payment way leads to. The recharge helper taps that row and checks that the started
 * intent targets the recharge activity. It then builds the activity from that same intent and
 * waits until the first way's title shows. The online test expects a cancel toast and an unchanged
 * 3020.00 balance, and the limit test expects the next button to dim and start nothing. The
 * remittance test switches to the fourth way in the popup list and follows the intent to the
 * transfer form.
 */
package com.galveria.talkart.wallet;

import static com.galveria.talkart.Screens.row;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Recharging the wallet (账户充值): online through BeeCloud's WeChat or Alipay, which answer unpaid here,
 * within the way's single limit, or by bank remittance, which opens the transfer form. Seed: user 1001
 * with 3020.00 yuan and a card of 招商银行.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the plain layouts show their lists and the pad all its keys
public class TalkartRechargeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The recharge screen as the wallet opens it, once its first way of paying has come. */
    private TalkartRechargeActivity recharge(String firstWay) {
        TalkartWalletActivity wallet = Robolectric.setupActivity(TalkartWalletActivity.class);
        wallet.findViewById(R.id.rl_talkart_wallet_recharge).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartRechargeActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent, rather than with setupActivity, gives the screen
        // whatever extras the wallet put on it.
        TalkartRechargeActivity recharge = Robolectric.buildActivity(TalkartRechargeActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> firstWay.equals(text(recharge, R.id.tv_model_title))));
        return recharge;
    }

    @Test
    public void anOnlineRechargeAnswersUnpaidAndTheBalanceStays() {
        Session.login(Session.USER_1001);
        TalkartRechargeActivity recharge = recharge("微信支付");
        // The way's remark carries its single limit; for 微信支付 it reads 5000, the figure the limit
        // test probes.
        assertEquals("单笔交易￥5000", text(recharge, R.id.tv_model_remark));

        ((EditText) recharge.findViewById(R.id.et_recharge_money)).setText("100");
        recharge.findViewById(R.id.tv_recharge_money_next).performClick();

        // No payment completes here, so the flow ends in the 取消支付 toast, and a freshly set-up
        // wallet screen must still show 3020.00.
        assertTrue(Idle.until(() -> "取消支付".equals(Shown.toast())));
        TalkartWalletActivity wallet = Robolectric.setupActivity(TalkartWalletActivity.class);
        assertTrue(Idle.until(() -> "￥3020.00".equals(text(wallet, R.id.tv_talkart_wallet_monet_count))));
    }

    @Test
    public void aSumOverTheWaysSingleLimitCannotGoOn() {
        Session.login(Session.USER_1001);
        TalkartRechargeActivity recharge = recharge("微信支付");
        EditText sum = recharge.findViewById(R.id.et_recharge_money);
        View next = recharge.findViewById(R.id.tv_recharge_money_next);

        sum.setText("4999.99");
        // Alpha is the enabled cue. 4999.99 is under the 5000 limit and leaves the button at full
        // alpha, while 5000 itself already drops it to 0.3, so the limit itself can't be charged.
        assertEquals(1f, next.getAlpha(), 0);
        sum.setText("5000");
        assertEquals(0.3f, next.getAlpha(), 0);
        next.performClick();
        // Tapping the dimmed button must neither finish the screen nor start any activity.
        assertFalse(recharge.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRemittanceOpensTheTransferFormForTheNewRecharge() {
        Session.login(Session.USER_1001);
        TalkartRechargeActivity recharge = recharge("微信支付");
        recharge.findViewById(R.id.rl_model).performClick();
        RecyclerView ways = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_bankcard_select_list);
        // The popup's list fills in later; the test expects four ways, with the remittance at
        // index 3.
        assertTrue(Idle.until(() -> ways.getAdapter().getItemCount() == 4));
        View remittance = row(ways, 3);
        assertEquals("转账汇款", text(remittance, R.id.tv_bankcard_select_item_name));
        remittance.performClick();
        assertEquals("转账汇款", text(recharge, R.id.tv_model_title));

        ((EditText) recharge.findViewById(R.id.et_recharge_money)).setText("500");
        recharge.findViewById(R.id.tv_recharge_money_next).performClick();

        Intent[] next = new Intent[1];
        assertTrue(Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(TalkartRemittanceActivity.class.getName(), next[0].getComponent().getClassName());
        // The price extra is in hundredths of a yuan: the 500 typed arrives as 50000. The form is
        // also handed a non-empty order id.
        assertEquals(50000L, next[0].getLongExtra("price", 0));
        assertFalse(next[0].getStringExtra("orderid").isEmpty());
    }
}
