/*
 * Checks login three ways. After Session.login, the saved UserInfoBean must have uid 1002 and a
 * token. A wrong password typed into LoginActivity must bring the server's toast and must not
 * leave 1001 as the stored user. The WeChat button, with WeChat not installed, must neither finish
 * the screen nor start another activity.
 */
package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in with phone and password: the request goes encrypted and the answer comes back sealed. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void theRightPasswordLogsTheUserIn() {
        Session.login(Session.USER_1002);

        // The stored user is read back through the application instance, as the app itself reads
        // it.
        UserInfoBean user = UserInfoBean.getUserInfo(MyApplication.getInstance());
        assertEquals("1002", user.getUid());
        assertFalse(user.getToken().isEmpty());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_account)).setText(Session.USER_1001);
        ((EditText) activity.findViewById(R.id.et_password)).setText("654321");
        activity.findViewById(R.id.btn_login).performClick();

        assertTrue(Idle.until(() -> "账号或密码错误".equals(Shown.toast())));
        // The stored user must not have become 1001; nothing else about it is checked.
        assertNotEquals("1001", UserInfoBean.getUserInfo(MyApplication.getInstance()).getUid());
    }

    @Test
    public void aWechatSignInWithoutWechatInstalledLeavesTheUserOnTheLoginScreen() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.weixin_login).performClick();
        // The main looper is idled so that work posted by the click has run before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        // A null Intent means no activity was started at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
