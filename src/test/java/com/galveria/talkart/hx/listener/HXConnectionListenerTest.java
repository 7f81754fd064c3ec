package com.galveria.talkart.hx.listener;

import static com.galveria.talkart.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.activity.LoginActivity;
import com.galveria.talkart.activity.SearchActivity;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.KeyUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * The session guard: when the chat server drops the connection for a login elsewhere (EaseMob 206), the app
 * asks the backend whether its token still holds; a stale one logs the user out and every open screen
 * offers to log in again.
 */
@RunWith(RobolectricTestRunner.class)
public class HXConnectionListenerTest {

    /**
     * Each test runs in a new Application (as a new start of the app): the login check and the user in memory,
     * which statics keep, are let go so that they read this one's preferences.
     */

    /** Another device logs the same account in (the request the login screen sends), which renews its token. */
    private static void loginElsewhere(String phone) {
        HashMap<String, String> inner = new HashMap<>();
        inner.put("r", "default/index/doLogin");
        inner.put("phone", phone);
        inner.put("password", "123456");
        inner.put("ident", "another-device");
        String subject = new Gson().toJson(inner);
        KeyUtil key = new KeyUtil();
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "default/participate/doLogin");
        map.put("subject", key.encryptDataByPublicKey(subject));
        map.put("signature", key.shaEncrypt(subject));
        boolean[] answered = {false};
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                answered[0] = response.contains("\"state\":1");
            }

            @Override
            public void requestFailure() {
            }
        });
        assertTrue("the other device could not log in", Idle.until(() -> answered[0]));
    }

    private static String title(TalkartAlertDialog dialog) {
        return ((TextView) dialog.assitantView.findViewById(R.id.tv_dialog_alert_title)).getText().toString();
    }

    @Test
    public void aLoginElsewhereLogsTheUserOutAndOffersToLogInAgain() {
        Session.login(Session.USER_1002);
        SearchActivity screen = Robolectric.setupActivity(SearchActivity.class);
        loginElsewhere(Session.USER_1002);

        new HXConnectionListener().onDisconnected(206);

        assertTrue("no kick-off notice", Idle.until(() -> ShadowDialog.getLatestDialog() instanceof TalkartAlertDialog
                && "下线通知".equals(title((TalkartAlertDialog) ShadowDialog.getLatestDialog()))));
        assertFalse(TalkartVerificationUtil.getIsLogin());
        click((TalkartAlertDialog) ShadowDialog.getLatestDialog(), "重新登录");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDropWhileTheTokenStillHoldsKeepsTheSession() {
        Session.login(Session.USER_1001);
        Robolectric.setupActivity(SearchActivity.class);

        new HXConnectionListener().onDisconnected(206);

        long end = System.currentTimeMillis() + 2000;
        Idle.until(() -> System.currentTimeMillis() > end);
        assertTrue(TalkartVerificationUtil.getIsLogin());
        assertFalse(ShadowDialog.getLatestDialog() instanceof TalkartAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }
}
