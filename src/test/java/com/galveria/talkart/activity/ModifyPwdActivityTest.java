/*
 * Exercises ModifyPwdActivity as MySettingActivity opens it. change fills the old, new and confirm
 * fields and presses the title's right button; content reads a TalkartAlertDialog's message;
 * logsIn tries a fresh LoginActivity and reports whether the login flag is set for that phone. The
 * success test changes ADMIN_1003's password and checks that only the new one logs in. The other
 * tests check that a wrong old password, or two different new ones, leave the user logged in.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.click;
import static com.galveria.talkart.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.utils.TalkartVerificationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the login password (设置 → 密码管理): old password, new one twice; then log in again. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    /**
     * Each test runs in a new Application (as a new start of the app): the login check and the user in memory,
     * which statics keep, are let go so that they read this one's preferences.
     */

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The screen is reached through the settings row, so the test uses the Intent that settings
     * builds, taken from the application's shadow.
     */
    private ModifyPwdActivity openFromSettings() {
        MySettingActivity settings = Robolectric.setupActivity(MySettingActivity.class);
        settings.findViewById(R.id.ll_psw_setting).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ModifyPwdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ModifyPwdActivity.class, intent).setup().get();
    }

    private static void change(ModifyPwdActivity screen, String old, String password, String again) {
        type(screen, R.id.et_input_old_pwd, old);
        type(screen, R.id.et_input_new_pwd, password);
        type(screen, R.id.et_confirm_pwd, again);
        screen.findViewById(R.id.tv_title_right).performClick();
    }

    /**
     * The dialog's message is read from the view held in its assitantView field.
     */
    private static String content(TalkartAlertDialog dialog) {
        return ((TextView) dialog.assitantView.findViewById(R.id.tv_dialog_alert_text)).getText().toString();
    }

    private static boolean logsIn(String phone, String password) {
        // Resetting toasts matters when logsIn runs twice: without it, the "账号或密码错误" toast from
        // the first try would end the second try's wait at once.
        ShadowToast.reset();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // Because && binds tighter than ||, this waits for either the error toast or a login for
        // this phone; the wait's own result is ignored.
        Idle.until(() -> "账号或密码错误".equals(Shown.toast()) || TalkartVerificationUtil.getIsLogin()
                && phone.equals(UserInfoBean.getUserInfo(MyApplication.getInstance()).getPhone()));
        // The outcome is worked out again here, so a wait that ran out counts as not logged in;
        // matching the phone keeps another user's login from counting.
        return TalkartVerificationUtil.getIsLogin() && phone.equals(UserInfoBean.getUserInfo(MyApplication.getInstance()).getPhone());
    }

    @Test
    public void aNewPasswordLogsTheUserOutAndIsTheOneThatLogsInThen() {
        Session.login(Session.ADMIN_1003);
        ModifyPwdActivity screen = openFromSettings();
        change(screen, "123456", "654321", "654321");

        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof TalkartAlertDialog
                && "密码重置成功，请重新登录".equals(content((TalkartAlertDialog) ShadowDialog.getLatestDialog()))));
        // The user is already logged out while the success dialog is still showing.
        assertFalse(TalkartVerificationUtil.getIsLogin());
        click((TalkartAlertDialog) ShadowDialog.getLatestDialog(), "确定");
        // Pressing 确定 starts LoginActivity and finishes the password screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The old password is tried first and must fail; then the new one must log in.
        assertFalse("the old password still works", logsIn(Session.ADMIN_1003, "123456"));
        assertTrue(logsIn(Session.ADMIN_1003, "654321"));
    }

    @Test
    public void aWrongOldPasswordIsRefusedWithTheServersMessage() {
        Session.login(Session.USER_1001);
        ModifyPwdActivity screen = openFromSettings();
        change(screen, "111111", "654321", "654321");

        // The refusal arrives as the server's toast, so the test waits for it.
        assertTrue(Idle.until(() -> "原密码错误".equals(Shown.toast())));
        // A refused change leaves the user logged in and the screen open.
        assertTrue(TalkartVerificationUtil.getIsLogin());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void twoDifferentNewPasswordsAreNotSent() {
        Session.login(Session.USER_1001);
        ModifyPwdActivity screen = openFromSettings();
        change(screen, "123456", "654321", "654320");

        // The toast is checked with no wait, so the mismatch must be caught on the click itself,
        // before any request is sent.
        assertEquals(screen.getString(R.string.two_pwds_isnotsame), Shown.toast());
        assertTrue(TalkartVerificationUtil.getIsLogin());
    }
}
