/*
 * Drives the settings screen's logout button through its confirmation dialog both ways, with user
 * 1001 logged in. Choosing to leave finishes the screen and clears the login flag. After that, a
 * friend search on a fresh search screen raises the log-in prompt. Choosing to wait leaves the
 * screen open and keeps the stored user. Both tests read the dialog through ShadowDialog's latest
 * dialog, so each reads it right after the click that opened it.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.utils.TalkartVerificationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging out from the settings screen, after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest {

    /**
     * Each test runs in a new Application (as a new start of the app): the login check and the user in memory,
     * which statics keep, are let go so that they read this one's preferences.
     */

    private static TalkartAlertDialog dialog() {
        // The cast assumes the latest dialog is the app's alert; if a dialog of another kind
        // opened last, this throws ClassCastException.
        return (TalkartAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String content(TalkartAlertDialog dialog) {
        // The message is looked up through the dialog's assitantView field, not the dialog itself,
        // by the id of its alert text view.
        return ((TextView) dialog.assitantView.findViewById(R.id.tv_dialog_alert_text)).getText().toString();
    }

    @Test
    public void loggingOutEndsTheSessionAndGatedActionsAskToLogInAgain() {
        Session.login(Session.USER_1001);
        MySettingActivity settings = Robolectric.setupActivity(MySettingActivity.class);
        settings.findViewById(R.id.btn_logout).performClick();
        assertEquals("确认退出登录吗？", content(dialog()));
        click(dialog(), "马上退出");

        assertTrue(settings.isFinishing());
        assertFalse(TalkartVerificationUtil.getIsLogin());

        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("青山");
        search.findViewById(R.id.tv_search_friend).performClick();
        // The prompt is polled rather than read once, and the instanceof guard keeps content()
        // from casting a dialog of another kind while waiting.
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof TalkartAlertDialog
                && "登录以后 解锁更多精彩~".equals(content(dialog()))));
    }

    @Test
    public void choosingLaterKeepsTheUserLoggedIn() {
        Session.login(Session.USER_1001);
        MySettingActivity settings = Robolectric.setupActivity(MySettingActivity.class);
        settings.findViewById(R.id.btn_logout).performClick();
        click(dialog(), "一会再说");

        assertFalse(settings.isFinishing());
        assertTrue(TalkartVerificationUtil.getIsLogin());
        assertEquals("1001", UserInfoBean.getUserInfo(MyApplication.getInstance()).getUid());
    }
}
