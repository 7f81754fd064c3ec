package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Shown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Registering with phone, SMS code, password and nickname (reached from the login screen's 注册). The code
 * goes by SMS only, so a test can't have it: these tests hold the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Each test runs in a new Application (as a new start of the app): the login check and the user in memory,
     * which statics keep, are let go so that they read this one's preferences.
     */

    private static final String NEW_PHONE = "13900000011";

    private static RegisterActivity openFromLogin() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.register_tv).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("register_logintype", intent.getAction());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndMakesNoAccount() {
        RegisterActivity register = openFromLogin();
        type(register, R.id.et_phone, NEW_PHONE);
        register.findViewById(R.id.btn_sendcode).performClick();
        assertFalse("the send button counts down", register.findViewById(R.id.btn_sendcode).isEnabled());

        type(register, R.id.et_code, "000000");
        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_nickname, "新画友");
        register.findViewById(R.id.btn_register).performClick();

        assertTrue(Idle.until(() -> "验证码错误".equals(Shown.toast())));
        assertFalse(register.isFinishing());
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_account, NEW_PHONE);
        type(login, R.id.et_password, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue("no account was made", Idle.until(() -> "账号或密码错误".equals(Shown.toast())));
    }

    @Test
    public void anInvalidPhoneGetsNoCode() {
        RegisterActivity register = openFromLogin();
        type(register, R.id.et_phone, "1380000");
        register.findViewById(R.id.btn_sendcode).performClick();

        assertEquals(register.getString(R.string.input_vaild_phone), Shown.toast());
        assertTrue(register.findViewById(R.id.btn_sendcode).isEnabled());
    }
}
