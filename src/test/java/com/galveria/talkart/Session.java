package com.galveria.talkart;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galveria.talkart.activity.LoginActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.TalkartVerificationUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Logs a seed user of the stand-in backend in, through the app's own login screen (phone and password,
 * sent encrypted), for tests of jobs behind the login; done when the app holds the new session's token.
 */
public final class Session {
    /** Seed users (stubs/server/standin/seed.json): all with password 123456. */
    public static final String USER_1001 = "13800000001", USER_1002 = "13800000002", ADMIN_1003 = "13800000003";

    private Session() {
    }

    public static void login(String phone) {
        String before = UserInfoBean.getUserInfo(MyApplication.getInstance()).getToken();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = login.get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText("123456");
        activity.findViewById(R.id.btn_login).performClick();
        assertTrue("login of " + phone + " failed",
                Idle.until(() -> phone.equals(UserInfoBean.getUserInfo(MyApplication.getInstance()).getPhone())
                        && !String.valueOf(UserInfoBean.getUserInfo(MyApplication.getInstance()).getToken()).equals(String.valueOf(before))
                        && TalkartVerificationUtil.getIsLogin()));
        login.pause().stop().destroy(); // as the finished screen goes away, so it no longer takes the app's broadcasts
    }
}
