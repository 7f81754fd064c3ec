package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/**
 * Resetting a forgotten password with an SMS code (login screen → 忘记密码). The code goes by SMS only, so
 * these tests hold what the server refuses: the reset needs the right code and a registered phone.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    /**
     * Each test runs in a new Application (as a new start of the app): the login check and the user in memory,
     * which statics keep, are let go so that they read this one's preferences.
     */

    private static FindPasswordActivity openFromLogin() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_forget_psw).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
    }

    private static void reset(FindPasswordActivity screen, String phone, String code, String password) {
        type(screen, R.id.et_phone, phone);
        screen.findViewById(R.id.btn_sendcode).performClick();
        type(screen, R.id.et_code, code);
        type(screen, R.id.et_new_psw, password);
        screen.findViewById(R.id.btn_complete).performClick();
    }

    @Test
    public void aWrongCodeLeavesThePasswordAsItWas() {
        FindPasswordActivity screen = openFromLogin();
        reset(screen, Session.USER_1001, "000000", "abcdef");

        assertTrue(Idle.until(() -> "验证码错误".equals(Shown.toast())));
        assertFalse(screen.isFinishing());
        Session.login(Session.USER_1001);
    }

    @Test
    public void anUnregisteredPhoneIsRefusedWithTheServersMessage() {
        FindPasswordActivity screen = openFromLogin();
        reset(screen, "13900000099", "000000", "abcdef");

        assertTrue(Idle.until(() -> "该手机号未注册".equals(Shown.toast())));
        assertFalse(screen.isFinishing());
    }
}
