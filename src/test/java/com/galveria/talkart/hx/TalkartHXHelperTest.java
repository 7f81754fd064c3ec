package com.galveria.talkart.hx;

import static org.junit.Assert.assertTrue;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Session;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.hx.listener.HXConnectionListener;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat session (EaseMob is a stand-in on the device): logging in fetches the chat password from the server and
 * signs in as the user; a session the server no longer knows ends the app's login too.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkartHXHelperTest {

    @Test
    public void loggingInSignsIntoTheChatServerAsTheUser() {
        Session.login(Session.USER_1002);

        assertTrue("not signed in to chat as 1002", Idle.until(() -> "1002".equals(EMClient.getInstance().getCurrentUser())
                && EMClient.getInstance().isConnected()));
    }

    @Test
    public void aSessionEndedElsewhereLogsOutWhenChatIsKickedOff() {
        Session.login(Session.USER_1001);
        Idle.until(() -> "1001".equals(EMClient.getInstance().getCurrentUser()));
        endSessionOnTheServer();

        new HXConnectionListener().onDisconnected(206); // EaseMob: logged in on another device

        assertTrue("still logged in", Idle.until(() -> !TalkartVerificationUtil.getIsLogin()));
        assertTrue(Idle.until(() -> EMClient.getInstance().getCurrentUser() == null));
        assertTrue(MyApplication.getInstance().kickOff);
        Session.login(Session.USER_1001); // (the app keeps its login state across the tests of this class)
    }

    @Test
    public void aStaleLoginFindsNoChatPasswordAndLogsOut() {
        Session.login(Session.USER_1001);
        endSessionOnTheServer();

        MyApplication.getInstance().getHXSDKHelper().startLogin();

        assertTrue("still logged in", Idle.until(() -> !TalkartVerificationUtil.getIsLogin()));
        Session.login(Session.USER_1001); // (the app keeps its login state across the tests of this class)
    }

    /** The server forgets the session (as when the account logs in elsewhere): the app's token is no longer valid. */
    private static void endSessionOnTheServer() {
        UserInfoBean user = UserInfoBean.getUserInfo(MyApplication.getInstance());
        user.setToken(user.getToken() + "-ended");
        UserInfoBean.saveUserinfo(MyApplication.getInstance());
    }
}
