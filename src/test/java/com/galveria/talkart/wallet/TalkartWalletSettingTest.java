/*
 * Exercises the pay-password pad in its change, verification and set modes for seeded verified
 * users. The settings helper opens the wallet and waits until the shared wallet bean reports
 * certification and a balance shows. It then follows the intent the setting row starts. The
 * accepted helper opens a fresh pad in verification mode, types a password and reads the outcome
 * from whether the pad finished. The change test feeds the pad's result back to the settings
 * screen, then uses accepted to show that the old password fails and the new one passes.
 */
package com.galveria.talkart.wallet;

import static com.galveria.talkart.Screens.startedForResult;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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
import org.robolectric.shadows.ShadowActivity;

/**
 * The payment password (支付设置): changing it after typing the old one on the pay-password pad, the
 * backend's refusal of a wrong one, and the pad's own check of the new one typed twice. Seed: users 1001
 * and 1002, verified, pay password 123456.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the plain layouts show their lists and the pad all its keys
public class TalkartWalletSettingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The payment settings as the wallet opens them (for a verified user). */
    private TalkartWalletSetting settings() {
        TalkartWalletActivity wallet = Robolectric.setupActivity(TalkartWalletActivity.class);
        // The setting row is only tapped once the user shows as certified and the wallet has a
        // balance, so both are waited for.
        assertTrue(Idle.until(() -> com.galveria.talkart.wallet.util.TalkartWalletBean.instance().isCertified()
                && !text(wallet, R.id.tv_talkart_wallet_monet_count).isEmpty()));
        wallet.findViewById(R.id.rl_talkart_wallet_setting).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartWalletSetting.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TalkartWalletSetting.class, intent).setup().get();
    }

    /** Whether the backend takes this pay password, as a payment's pad asks it. */
    private boolean accepted(String password) {
        Intent intent = new Intent(app, TalkartPayPassword.class).putExtra("action", TalkartPayPassword.ACTION_PAY_PASSWORD_VERIFICATION);
        TalkartPayPassword pad = Robolectric.buildActivity(TalkartPayPassword.class, intent).setup().get();
        type(pad, password);
        // The pad either finishes, when the password is taken, or shows a reminder. The wait's own
        // result is ignored, and a pad that did neither counts as refused.
        Idle.until(() -> pad.isFinishing() || !text(pad, R.id.tv_wallet_password_rimind).isEmpty());
        return pad.isFinishing();
    }

    @Test
    public void thePayPasswordIsChangedAfterTheOldOneIsTyped() {
        Session.login(Session.USER_1001);
        TalkartWalletSetting setting = settings();
        setting.findViewById(R.id.rl_wallet_setting_alter).performClick();
        ShadowActivity.IntentForResult reset = startedForResult(setting, TalkartPayPassword.class);
        TalkartPayPassword pad = Robolectric.buildActivity(TalkartPayPassword.class, reset.intent).setup().get();
        assertEquals("请输入旧密码", text(pad, R.id.tv_wallet_password_title));

        type(pad, "123456");
        // The old password is answered before the pad moves on; 请输入新密码 shows only after that
        // answer.
        assertTrue(Idle.until(() -> "请输入新密码".equals(text(pad, R.id.tv_wallet_password_title))));
        type(pad, "654321");
        // The new password is typed a second time to confirm it, and matching entries let the pad
        // finish.
        type(pad, "654321");
        assertTrue(Idle.until(pad::isFinishing));
        // The pad's result is handed to the settings screen by hand; that screen then reports
        // success with the 密码修改成功 toast.
        shadowOf(setting).receiveResult(reset.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());

        assertTrue(Idle.until(() -> "密码修改成功".equals(Shown.toast())));
        // After the change, 123456 no longer passes and 654321 does.
        assertFalse(accepted("123456"));
        assertTrue(accepted("654321"));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheTriesLeft() {
        Session.login(Session.USER_1002);
        TalkartWalletSetting setting = settings();
        setting.findViewById(R.id.rl_wallet_setting_alter).performClick();
        TalkartPayPassword pad = Robolectric.buildActivity(TalkartPayPassword.class,
                startedForResult(setting, TalkartPayPassword.class).intent).setup().get();

        type(pad, "111111");

        // One wrong try leaves four, as the reminder says. The title still asks for the old
        // password, and the pad stays open for another try.
        assertTrue(Idle.until(() -> "支付密码错误，还可以输入4次".equals(text(pad, R.id.tv_wallet_password_rimind))));
        assertEquals("请输入旧密码", text(pad, R.id.tv_wallet_password_title));
        assertFalse(pad.isFinishing());
    }

    @Test
    public void twoDifferentNewPasswordsAreRefused() {
        Session.login(Session.USER_1002);
        // This pad is started directly in set mode, without the settings screen.
        Intent intent = new Intent(app, TalkartPayPassword.class).putExtra("action", TalkartPayPassword.ACTION_PAY_PASSWORD_SET);
        TalkartPayPassword pad = Robolectric.buildActivity(TalkartPayPassword.class, intent).setup().get();

        type(pad, "135790");
        type(pad, "135791");

        // No wait is needed here: the two entries are compared on the pad at once, which shows the
        // mismatch reminder, asks for the password again and stays open.
        assertEquals("两次密码输入不一致，请重新输入密码", text(pad, R.id.tv_wallet_password_rimind));
        assertEquals("请重新输入密码", text(pad, R.id.tv_wallet_password_title));
        assertFalse(pad.isFinishing());
    }
}
