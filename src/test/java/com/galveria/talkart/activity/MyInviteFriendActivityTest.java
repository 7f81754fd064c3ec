package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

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

/**
 * 邀请好友 (Me → 邀请好友): the invitation carries the user's share code (asked from the backend once and kept);
 * rows invite from the phone book or through WeChat/QQ/Weibo (ShareSDK, not installed here), or explain the game.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInviteFriendActivityTest {

    /**
     * Each test runs in a new Application (as a new start of the app): the login check and the user in memory,
     * which statics keep, are let go so that they read this one's preferences.
     */

    private static void pick(MyInviteFriendActivity screen, int row) {
        ListView list = screen.findViewById(R.id.lv_invite_friend);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
    }

    @Test
    public void theShareCodeIsFetchedAndKept() {
        Session.login(Session.USER_1001);
        Robolectric.setupActivity(MyInviteFriendActivity.class);

        assertTrue(Idle.until(() -> UserInfoBean.getUserInfo(MyApplication.getInstance()).getShareCode().startsWith("TA1001")));
    }

    @Test
    public void invitingThroughWechatWithoutWechatFails() {
        Session.login(Session.USER_1001);
        MyInviteFriendActivity screen = Robolectric.setupActivity(MyInviteFriendActivity.class);
        pick(screen, 1);

        assertTrue(Idle.until(() -> "分享失败".equals(Shown.toast())));
    }

    @Test
    public void thePhoneBookRowListsContactsToInviteAndTheHelpRowExplains() {
        Session.login(Session.USER_1001);
        MyInviteFriendActivity screen = Robolectric.setupActivity(MyInviteFriendActivity.class);
        pick(screen, 0);
        Intent contacts = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewPaintFriendActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals("list", contacts.getStringExtra("type"));

        pick(screen, 4);
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TalkartNews2Activity.class.getName(), help.getComponent().getClassName());
        assertEquals("24", help.getStringExtra("id"));
    }
}
