package com.galveria.talkart.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.Set;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finding a forgotten payment password (找回支付密码): the verified name and ID card, a code texted to
 * the wallet's phone, then a new password typed twice. Seed: 1001 李墨 330106199001011234, 1002 王青山.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the plain layouts show their lists and the pad all its keys
public class TalkartPasswordFindActivityTest {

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

    /** What the stand-in backend writes to the error stream: the SMS codes it sends, as a phone would get them. */
    private static final StringBuffer OUTBOX = new StringBuffer();

    static {
        PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                err.write(b);
                OUTBOX.append((char) b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                err.write(b, off, len);
                OUTBOX.append(new String(b, off, len, StandardCharsets.ISO_8859_1));
            }
        }, true));
    }

    /** The code of the first SMS to that phone sent after the mark (OUTBOX.length() taken before). */
    private static String smsCode(String phone, int mark) {
        Matcher[] code = new Matcher[1];
        assertTrue("no SMS to " + phone, Idle.until(() ->
                (code[0] = Pattern.compile("SMS to " + phone + ": code (\\d+)").matcher(OUTBOX.substring(mark))).find()));
        return code[0].group(1);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheIdentityAndATextedCode() {
        login(Session.USER_1001);
        TalkartWalletSetting setting = Robolectric.setupActivity(TalkartWalletSetting.class);
        setting.findViewById(R.id.rl_wallet_setting_find).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        TalkartPasswordFindActivity find = Robolectric.buildActivity(TalkartPasswordFindActivity.class, intent).setup().get();
        assertEquals("验证钱包手机号：138****0001", text(find, R.id.tv_wallet_password_find_phone));

        ((EditText) find.findViewById(R.id.et_wallet_password_find_name)).setText("李墨");
        ((EditText) find.findViewById(R.id.et_wallet_password_find_idcardno)).setText("330106199001011234");
        int mark = OUTBOX.length();
        find.findViewById(R.id.tv_wallet_password_find_code_send).performClick();
        ((EditText) find.findViewById(R.id.et_wallet_password_find_code)).setText(smsCode("13800000001", mark));
        find.findViewById(R.id.tv_wallet_password_find_next).performClick();
        ShadowActivity.IntentForResult set = startedForResult(find, TalkartPayPassword.class);
        TalkartPayPassword pad = Robolectric.buildActivity(TalkartPayPassword.class, set.intent).setup().get();
        type(pad, "112233");
        type(pad, "112233");
        assertTrue(Idle.until(pad::isFinishing));
        shadowOf(find).receiveResult(set.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());

        assertTrue(Idle.until(() -> "密码修改成功".equals(Shown.toast())));
        TalkartPayPassword check = Robolectric.buildActivity(TalkartPayPassword.class, new Intent(app, TalkartPayPassword.class)
                .putExtra("action", TalkartPayPassword.ACTION_PAY_PASSWORD_VERIFICATION)).setup().get();
        type(check, "112233");
        assertTrue(Idle.until(check::isFinishing));
    }

    @Test
    public void anIdentityNotMatchingTheVerifiedOneSendsNoCode() {
        login(Session.USER_1002);
        TalkartPasswordFindActivity find = Robolectric.setupActivity(TalkartPasswordFindActivity.class);
        ((EditText) find.findViewById(R.id.et_wallet_password_find_name)).setText("王青山");
        ((EditText) find.findViewById(R.id.et_wallet_password_find_idcardno)).setText("110105198505050000");

        find.findViewById(R.id.tv_wallet_password_find_code_send).performClick();

        assertTrue(Idle.until(() -> "身份信息与实名认证信息不一致".equals(Shown.toast())));
        assertTrue(find.findViewById(R.id.tv_wallet_password_find_code_send).isEnabled());
    }
}
