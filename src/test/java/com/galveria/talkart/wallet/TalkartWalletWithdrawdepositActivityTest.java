/*
 * Drives the withdrawal screen under Robolectric, always entering it the way the wallet does. The
 * wallet screen is started, its balance is awaited, its withdraw row is clicked, and the captured
 * intent then builds the withdrawal screen. Each test logs in a seeded user first, because the
 * balance string the helper waits for depends on who is logged in. The first test chains two
 * withdrawals in one run, so the second balance it expects is the first one less the 200 yuan just
 * withdrawn.
 */
package com.galveria.talkart.wallet;

import static com.galveria.talkart.Screens.alertText;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Withdrawing from the wallet (提现): the sum, the way (the bound card, shown from 100 yuan on), the pay
 * password, then the submitted withdrawal waits for review; at least 10 yuan, at most the balance, once a
 * day. Seed: 1001 with 3020.00 yuan and a 招商银行 card, 1002 with 2690.00; pay passwords 123456.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the plain layouts show their lists and the pad all its keys
public class TalkartWalletWithdrawdepositActivityTest {

    /**
     * The Robolectric application, whose shadow records every activity started from any screen so
     * that its intent can be replayed by hand.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The withdrawal as the wallet opens it, once the wallet's balance and the ways to withdraw have come. */
    private TalkartWalletWithdrawdepositActivity withdrawal(String balance) {
        TalkartWalletActivity wallet = Robolectric.setupActivity(TalkartWalletActivity.class);
        // Waiting for the exact balance text, with its yuan sign as in ￥3020.00, keeps the click
        // from landing before the wallet has loaded.
        assertTrue(Idle.until(() -> balance.equals(text(wallet, R.id.tv_talkart_wallet_monet_count))));
        wallet.findViewById(R.id.rl_talkart_wallet_withdrawdeposit).performClick();
        // Under Robolectric the click only records the start, so the intent is taken off the
        // application's queue and the screen is built from it with its extras intact.
        Intent intent = shadowOf(app).getNextStartedActivity();
        TalkartWalletWithdrawdepositActivity out = Robolectric.buildActivity(TalkartWalletWithdrawdepositActivity.class, intent).setup().get();
        // The way-to-withdraw line stays empty until that data arrives; returning earlier would
        // let the callers pick the card row before it exists.
        assertTrue(Idle.until(() -> !text(out, R.id.tv_withdrawdeposit_mode_uppay_account_info).isEmpty()));
        return out;
    }

    @Test
    public void aWithdrawalToTheCardIsSubmittedAndOnlyOneADayIsAllowed() {
        Session.login(Session.USER_1001);
        TalkartWalletWithdrawdepositActivity out = withdrawal("￥3020.00");
        assertEquals("3020.00", text(out, R.id.tv_wallet_balance));
        assertEquals("银行卡账户：招商银行储蓄卡(尾号：1234)", text(out, R.id.tv_withdrawdeposit_mode_uppay_account_info));

        ((EditText) out.findViewById(R.id.et_wallet_balance)).setText("200");
        // 200 is above the 100 yuan from which the card is offered, so after this first next the
        // card row can be chosen and next pressed again to reach the pay password pad.
        out.findViewById(R.id.tv_wallet_withdrawdeposit_next).performClick();
        out.findViewById(R.id.rl_withdrawdeposit_mode_uppay).performClick();
        out.findViewById(R.id.tv_wallet_withdrawdeposit_next).performClick();
        typePassword(out, "123456");

        // A one-slot array lets the lambda keep the intent it took, because a lambda may only
        // capture effectively final locals; each poll consumes one started intent, so other
        // screens are skipped until the audit screen's comes.
        Intent[] next = new Intent[1];
        assertTrue(Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && TalkartWithdrawalAuditActivity.class.getName().equals(next[0].getComponent().getClassName())));
        TalkartWithdrawalAuditActivity audit = Robolectric.buildActivity(TalkartWithdrawalAuditActivity.class, next[0]).setup().get();
        assertEquals("提现申请已提交", text(audit, R.id.tv_title));
        assertEquals("银行卡", text(audit, R.id.tv_withdrawal_audit_type_title));
        // The audit screen shows the entered 200 with two decimals, as 200.00.
        assertEquals("200.00", text(audit, R.id.tv_withdrawal_audit_price_info));
        // Reopening through the wallet shows the balance fell by the sum, 3020.00 − 200 = 2820.00,
        // before the second try.
        TalkartWalletWithdrawdepositActivity again = withdrawal("￥2820.00");
        ((EditText) again.findViewById(R.id.et_wallet_balance)).setText("50");
        again.findViewById(R.id.tv_wallet_withdrawdeposit_next).performClick();
        // 50 is above the 10 yuan floor, so this refusal can only come from the once-a-day rule.
        assertEquals("您今天已经提现过了哦", alertText());
    }

    @Test
    public void lessThanTenYuanCannotBeWithdrawn() {
        Session.login(Session.USER_1002);
        TalkartWalletWithdrawdepositActivity out = withdrawal("￥2690.00");

        ((EditText) out.findViewById(R.id.et_wallet_balance)).setText("9.99");
        out.findViewById(R.id.tv_wallet_withdrawdeposit_next).performClick();

        assertEquals("您的提现金额低于10元，无法提现", alertText());
        // No screen was queued after the refusal, so the flow stopped at the sum.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSumOverTheBalanceIsCutToTheBalance() {
        Session.login(Session.USER_1002);
        TalkartWalletWithdrawdepositActivity out = withdrawal("￥2690.00");

        ((EditText) out.findViewById(R.id.et_wallet_balance)).setText("5000");

        // The field itself is rewritten as its text changes, so no click is needed to see 5000
        // clipped to the 2690.00 balance.
        assertEquals("2690.00", text(out, R.id.et_wallet_balance));
    }
}
