package com.galveria.talkart.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * Withdrawing from the wallet (提现): the sum, the way (the bound card, shown from 100 yuan on), the pay
 * password, then the submitted withdrawal waits for review; at least 10 yuan, at most the balance, once a
 * day. Seed: 1001 with 3020.00 yuan and a 招商银行 card, 1002 with 2690.00; pay passwords 123456.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the plain layouts show their lists and the pad all its keys
public class TalkartWalletWithdrawdepositActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Every token this test JVM has had: an old one may come back from the app's saved state. */
    private static final Set<String> TOKENS = new HashSet<>();

    /** Logs the seed user in (Session.login) and waits for the new token, so no request goes with an old one. */
    private void login(String phone) {
        TOKENS.add(String.valueOf(UserInfoBean.getUserInfo(app).getToken()));
        Session.login(phone);
        assertTrue(Idle.until(() -> {
            String token = UserInfoBean.getUserInfo(app).getToken();
            return token != null && !token.isEmpty() && !TOKENS.contains(token);
        }));
        TOKENS.add(UserInfoBean.getUserInfo(app).getToken());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof TalkartAlertDialog && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.tv_dialog_alert_text)).getText().toString() : null;
    }

    /** What the screen started, of that class (earlier starts are passed over). */
    private static ShadowActivity.IntentForResult startedForResult(Activity caller, Class<?> expected) {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        assertTrue("nothing started " + expected.getSimpleName(), Idle.until(() -> {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(caller).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null && expected.getName().equals(next.intent.getComponent().getClassName())) {
                    asked[0] = next;
                    return true;
                }
            }
            return false;
        }));
        return asked[0];
    }

    /** Types the digits on a pay-password pad; the pad stays open for more when it does not finish. */
    private static void type(TalkartPayPassword pad, String digits) {
        RecyclerView keys = pad.findViewById(R.id.rv_talkart_pay_pawword_keyboard);
        assertTrue(Idle.until(() -> keys.getChildCount() == 12));
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                TextView key = keys.getChildAt(i).findViewById(R.id.textview);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                    break;
                }
            }
        }
    }

    /** The pay-password pad the screen opened, with the password typed, and its answer handed back. */
    private static void typePassword(Activity caller, String digits) {
        ShadowActivity.IntentForResult asked = startedForResult(caller, TalkartPayPassword.class);
        TalkartPayPassword pad = Robolectric.buildActivity(TalkartPayPassword.class, asked.intent).setup().get();
        type(pad, digits);
        assertTrue("the pad did not close", Idle.until(pad::isFinishing));
        shadowOf(caller).receiveResult(asked.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
    }

    /** The withdrawal as the wallet opens it, once the wallet's balance and the ways to withdraw have come. */
    private TalkartWalletWithdrawdepositActivity withdrawal(String balance) {
        TalkartWalletActivity wallet = Robolectric.setupActivity(TalkartWalletActivity.class);
        assertTrue(Idle.until(() -> balance.equals(text(wallet, R.id.tv_talkart_wallet_monet_count))));
        wallet.findViewById(R.id.rl_talkart_wallet_withdrawdeposit).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        TalkartWalletWithdrawdepositActivity out = Robolectric.buildActivity(TalkartWalletWithdrawdepositActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> !text(out, R.id.tv_withdrawdeposit_mode_uppay_account_info).isEmpty()));
        return out;
    }

    @Test
    public void aWithdrawalToTheCardIsSubmittedAndOnlyOneADayIsAllowed() {
        login(Session.USER_1001);
        TalkartWalletWithdrawdepositActivity out = withdrawal("￥3020.00");
        assertEquals("3020.00", text(out, R.id.tv_wallet_balance));
        assertEquals("银行卡账户：招商银行储蓄卡(尾号：1234)", text(out, R.id.tv_withdrawdeposit_mode_uppay_account_info));

        ((EditText) out.findViewById(R.id.et_wallet_balance)).setText("200");
        out.findViewById(R.id.tv_wallet_withdrawdeposit_next).performClick();
        out.findViewById(R.id.rl_withdrawdeposit_mode_uppay).performClick();
        out.findViewById(R.id.tv_wallet_withdrawdeposit_next).performClick();
        typePassword(out, "123456");

        Intent[] next = new Intent[1];
        assertTrue(Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && TalkartWithdrawalAuditActivity.class.getName().equals(next[0].getComponent().getClassName())));
        TalkartWithdrawalAuditActivity audit = Robolectric.buildActivity(TalkartWithdrawalAuditActivity.class, next[0]).setup().get();
        assertEquals("提现申请已提交", text(audit, R.id.tv_title));
        assertEquals("银行卡", text(audit, R.id.tv_withdrawal_audit_type_title));
        assertEquals("200.00", text(audit, R.id.tv_withdrawal_audit_price_info));
        TalkartWalletWithdrawdepositActivity again = withdrawal("￥2820.00");
        ((EditText) again.findViewById(R.id.et_wallet_balance)).setText("50");
        again.findViewById(R.id.tv_wallet_withdrawdeposit_next).performClick();
        assertEquals("您今天已经提现过了哦", alertText());
    }

    @Test
    public void lessThanTenYuanCannotBeWithdrawn() {
        login(Session.USER_1002);
        TalkartWalletWithdrawdepositActivity out = withdrawal("￥2690.00");

        ((EditText) out.findViewById(R.id.et_wallet_balance)).setText("9.99");
        out.findViewById(R.id.tv_wallet_withdrawdeposit_next).performClick();

        assertEquals("您的提现金额低于10元，无法提现", alertText());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSumOverTheBalanceIsCutToTheBalance() {
        login(Session.USER_1002);
        TalkartWalletWithdrawdepositActivity out = withdrawal("￥2690.00");

        ((EditText) out.findViewById(R.id.et_wallet_balance)).setText("5000");

        assertEquals("2690.00", text(out, R.id.et_wallet_balance));
    }
}
