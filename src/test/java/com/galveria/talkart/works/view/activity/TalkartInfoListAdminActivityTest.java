package com.galveria.talkart.works.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.Call;
import okhttp3.Dispatcher;

/**
 * The admin's 说画挖矿 list (mall/label/body), opened from the Me grid only for myrole "2": it asks the backend
 * with the admin's login; an answer of state 1002 (the login was replaced elsewhere) logs the app out.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkartInfoListAdminActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The screen as the Me grid opens it (the user's uid under fid and id), once its request has been answered. */
    private TalkartInfoListAdminActivity openFromMeGrid() {
        // once the app's own requests after the login are through, so that what the list's answer does is its own
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        assertTrue(Idle.until(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0));
        String uid = UserInfoBean.getUserInfo(app).getUid();
        TalkartInfoListAdminActivity page = Robolectric.buildActivity(TalkartInfoListAdminActivity.class,
                new Intent(app, TalkartInfoListAdminActivity.class).putExtra("fid", uid).putExtra("id", uid)).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // OkGo hands its call to OkHttp in a post
        assertTrue("the list was not answered", Idle.until(() -> {
            for (Call call : calls.runningCalls()) if (call.request().tag() == page) return false;
            for (Call call : calls.queuedCalls()) if (call.request().tag() == page) return false;
            return true;
        }));
        shadowOf(Looper.getMainLooper()).idle(); // the answer's callbacks
        return page;
    }

    @Test
    public void theAdminGetsTheListAndStaysLoggedInAndTheSearchBoxClears() {
        Session.login(Session.ADMIN_1003);
        assertEquals("2", UserInfoBean.getUserInfo(app).getMyrole()); // what puts 说画挖矿 on the Me grid
        String token = UserInfoBean.getUserInfo(app).getToken();

        TalkartInfoListAdminActivity page = openFromMeGrid();
        assertTrue(TalkartVerificationUtil.getIsLogin());
        assertEquals(token, UserInfoBean.getUserInfo(app).getToken());

        EditText search = page.findViewById(R.id.et_search);
        search.setText("竹");
        page.findViewById(R.id.iv_editor_delete).performClick();
        assertEquals("", search.getText().toString());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets the next click through in a post
        page.findViewById(R.id.iv_square_menu_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLoginReplacedOnAnotherPhoneIsLoggedOutWhenTheListAnswers1002() {
        Session.login(Session.ADMIN_1003);
        String replaced = UserInfoBean.getUserInfo(app).getToken();
        Session.login(Session.ADMIN_1003); // the admin signs in again elsewhere: the backend keeps only the new token
        UserInfoBean.getUserInfo(app).setToken(replaced); // this phone still holds the old one

        TalkartInfoListAdminActivity page = openFromMeGrid();
        assertTrue(Idle.until(() -> !TalkartVerificationUtil.getIsLogin()));

        // what the user meets next: a gated action asks to log in again
        boolean[] ran = {false};
        TalkartVerificationUtil.getInstance().verification(page, () -> ran[0] = true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TalkartAlertDialog);
        assertFalse(ran[0]);
    }
}
