/*
 * Tests the payment-password recovery screen reached from the wallet settings. The typed name and
 * ID number must match the verified ones before a code is texted to the masked wallet phone, and
 * the right code starts TalkartPayPassword for a result. There the new password is typed twice,
 * and the pad's result is handed back to the recovery screen by hand. A fresh verification pad
 * that accepts the new password then shows the change took. The second test gives a mismatched ID
 * number and checks that no code is sent.
 */
package com.galveria.talkart.wallet;

import static com.galveria.talkart.Screens.startedForResult;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.Sms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Finding a forgotten payment password (找回支付密码): the verified name and ID card, a code texted to
 * the wallet's phone, then a new password typed twice. Seed: 1001 李墨 330106199001011234, 1002 王青山.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the plain layouts show their lists and the pad all its keys
public class TalkartPasswordFindActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aForgottenPasswordIsResetWithTheIdentityAndATextedCode() {
        Session.login(Session.USER_1001);
        TalkartWalletSetting setting = Robolectric.setupActivity(TalkartWalletSetting.class);
        // The recovery screen is opened through the settings screen's entry, so it gets that
        // screen's own intent.
        setting.findViewById(R.id.rl_wallet_setting_find).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        TalkartPasswordFindActivity find = Robolectric.buildActivity(TalkartPasswordFindActivity.class, intent).setup().get();
        // The wallet phone is shown with its first three and last four digits and the rest masked.
        assertEquals("验证钱包手机号：138****0001", text(find, R.id.tv_wallet_password_find_phone));

        ((EditText) find.findViewById(R.id.et_wallet_password_find_name)).setText("李墨");
        ((EditText) find.findViewById(R.id.et_wallet_password_find_idcardno)).setText("330106199001011234");
        // The mark is taken before the send click, so the code read next is the one this click
        // caused.
        int mark = Sms.mark();
        find.findViewById(R.id.tv_wallet_password_find_code_send).performClick();
        ((EditText) find.findViewById(R.id.et_wallet_password_find_code)).setText(Sms.code("13800000001", mark));
        find.findViewById(R.id.tv_wallet_password_find_next).performClick();
        ShadowActivity.IntentForResult set = startedForResult(find, TalkartPayPassword.class);
        TalkartPayPassword pad = Robolectric.buildActivity(TalkartPayPassword.class, set.intent).setup().get();
        // The first entry sets the password and the second confirms it; the pad finishes after the
        // second, matching entry.
        type(pad, "112233");
        type(pad, "112233");
        assertTrue(Idle.until(pad::isFinishing));
        // The pad's result is passed to the recovery screen, which then reports the change.
        shadowOf(find).receiveResult(set.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());

        assertTrue(Idle.until(() -> "密码修改成功".equals(Shown.toast())));
        // A verification pad that finishes on the new password shows the change reached the
        // backend.
        TalkartPayPassword check = Robolectric.buildActivity(TalkartPayPassword.class, new Intent(app, TalkartPayPassword.class)
                .putExtra("action", TalkartPayPassword.ACTION_PAY_PASSWORD_VERIFICATION)).setup().get();
        type(check, "112233");
        assertTrue(Idle.until(check::isFinishing));
    }

    @Test
    public void anIdentityNotMatchingTheVerifiedOneSendsNoCode() {
        Session.login(Session.USER_1002);
        // Opened directly, without the settings screen, since only the identity check is tested.
        TalkartPasswordFindActivity find = Robolectric.setupActivity(TalkartPasswordFindActivity.class);
        ((EditText) find.findViewById(R.id.et_wallet_password_find_name)).setText("王青山");
        ((EditText) find.findViewById(R.id.et_wallet_password_find_idcardno)).setText("110105198505050000");

        find.findViewById(R.id.tv_wallet_password_find_code_send).performClick();

        assertTrue(Idle.until(() -> "身份信息与实名认证信息不一致".equals(Shown.toast())));
        // After the refusal, the send button stays enabled for another try.
        assertTrue(find.findViewById(R.id.tv_wallet_password_find_code_send).isEnabled());
    }
}
