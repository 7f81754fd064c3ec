/*
 * Opens the wallet for seeded users and checks the balance line, its hiding toggle and where the
 * withdrawal entry leads. The wallet helper sets up the screen and waits until the balance text
 * equals the expected amount, so each test starts from a loaded balance. Withdrawal depends on
 * real-name status: an unverified user gets an alert whose 去认证 button starts the verification
 * screen, while a verified user goes straight to the withdrawal screen.
 */
package com.galveria.talkart.wallet;

import static com.galveria.talkart.Screens.alertText;
import static com.galveria.talkart.Screens.press;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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
 * The wallet's overview (我的钱包): the balance from the backend, hiding it, and the entries that need
 * a verified real name. Seed wallets: 1001 3020.00 yuan and 1002 2690.00 (both verified), 1003 5.00 (not).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the plain layouts show their lists and the pad all its keys
public class TalkartWalletActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The wallet as the Me tab opens it, once the backend's balance shows. */
    private TalkartWalletActivity wallet(String balance) {
        TalkartWalletActivity wallet = Robolectric.setupActivity(TalkartWalletActivity.class);
        assertTrue(Idle.until(() -> balance.equals(text(wallet, R.id.tv_talkart_wallet_monet_count))));
        return wallet;
    }

    @Test
    public void theBalanceShowsAndCanBeHidden() {
        Session.login(Session.USER_1001);
        TalkartWalletActivity wallet = wallet("￥3020.00");
        assertEquals("我的钱包", text(wallet, R.id.tv_title_text));

        wallet.findViewById(R.id.rl_title_right).performClick();
        assertEquals("****", text(wallet, R.id.tv_talkart_wallet_monet_count));
        // A second wallet screen also starts hidden, so the hidden choice outlives the screen that
        // set it; tapping the title's right part again brings the amount back.
        TalkartWalletActivity again = Robolectric.setupActivity(TalkartWalletActivity.class);
        assertEquals("****", text(again, R.id.tv_talkart_wallet_monet_count));
        again.findViewById(R.id.rl_title_right).performClick();

        assertEquals("￥3020.00", text(again, R.id.tv_talkart_wallet_monet_count));
    }

    @Test
    public void withoutRealNameTheWithdrawalLeadsToTheVerification() {
        Session.login(Session.ADMIN_1003);
        TalkartWalletActivity wallet = wallet("￥5.00");

        wallet.findViewById(R.id.rl_talkart_wallet_withdrawdeposit).performClick();
        // The alert text is checked before pressing 去认证, which then starts the real-name screen.
        assertEquals("您还没有进行实名认证。", alertText());
        press("去认证");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartWalletRealNameActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aVerifiedUserGoesStraightToTheWithdrawal() {
        Session.login(Session.USER_1002);
        TalkartWalletActivity wallet = wallet("￥2690.00");

        wallet.findViewById(R.id.rl_talkart_wallet_withdrawdeposit).performClick();

        // With a verified name no alert appears, and the first started intent is already the
        // withdrawal screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartWalletWithdrawdepositActivity.class.getName(), next.getComponent().getClassName());
    }
}
