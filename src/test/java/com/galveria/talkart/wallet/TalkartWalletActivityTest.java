package com.galveria.talkart.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * The wallet's overview (我的钱包): the balance from the backend, hiding it, and the entries that need
 * a verified real name. Seed wallets: 1001 3020.00 yuan and 1002 2690.00 (both verified), 1003 5.00 (not).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the plain layouts show their lists and the pad all its keys
public class TalkartWalletActivityTest {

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

    private static void press(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no alert", dialog instanceof TalkartAlertDialog && dialog.isShowing());
        ViewGroup buttons = dialog.findViewById(R.id.ll_dialog_alert_cilck);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            if (b instanceof TextView && label.equals(((TextView) b).getText().toString())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof TalkartAlertDialog && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.tv_dialog_alert_text)).getText().toString() : null;
    }

    /** The wallet as the Me tab opens it, once the backend's balance shows. */
    private TalkartWalletActivity wallet(String balance) {
        TalkartWalletActivity wallet = Robolectric.setupActivity(TalkartWalletActivity.class);
        assertTrue(Idle.until(() -> balance.equals(text(wallet, R.id.tv_talkart_wallet_monet_count))));
        return wallet;
    }

    @Test
    public void theBalanceShowsAndCanBeHidden() {
        login(Session.USER_1001);
        TalkartWalletActivity wallet = wallet("￥3020.00");
        assertEquals("我的钱包", text(wallet, R.id.tv_title_text));

        wallet.findViewById(R.id.rl_title_right).performClick();
        assertEquals("****", text(wallet, R.id.tv_talkart_wallet_monet_count));
        TalkartWalletActivity again = Robolectric.setupActivity(TalkartWalletActivity.class);
        assertEquals("****", text(again, R.id.tv_talkart_wallet_monet_count));
        again.findViewById(R.id.rl_title_right).performClick();

        assertEquals("￥3020.00", text(again, R.id.tv_talkart_wallet_monet_count));
    }

    @Test
    public void withoutRealNameTheWithdrawalLeadsToTheVerification() {
        login(Session.ADMIN_1003);
        TalkartWalletActivity wallet = wallet("￥5.00");

        wallet.findViewById(R.id.rl_talkart_wallet_withdrawdeposit).performClick();
        assertEquals("您还没有进行实名认证。", alertText());
        press("去认证");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartWalletRealNameActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aVerifiedUserGoesStraightToTheWithdrawal() {
        login(Session.USER_1002);
        TalkartWalletActivity wallet = wallet("￥2690.00");

        wallet.findViewById(R.id.rl_talkart_wallet_withdrawdeposit).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartWalletWithdrawdepositActivity.class.getName(), next.getComponent().getClassName());
    }
}
