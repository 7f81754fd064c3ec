package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.dialog.TalkartEdittextDialog;
import com.galveria.talkart.hx.chatx.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Another user's page (opened from avatars all over the app with the user's id as "fid"): what a friend or a
 * stranger sees, chat, following their new works, the blacklist, adding a friend and reporting the user.
 * Seed: 1001 and 1002 are friends (1001 calls 1002 "青山"); 1003 is a stranger to 1002.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsActivityTest {

    /**
     * Each test runs in a new Application (as a new start of the app): the login check and the user in memory,
     * which statics keep, are let go so that they read this one's preferences.
     */

    /** The page, once the server's copy of the user is shown (only it brings the strip of their works). */
    private static PersonalDetailsActivity open(String fid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDetailsActivity.class).putExtra("fid", fid);
        PersonalDetailsActivity page = Robolectric.buildActivity(PersonalDetailsActivity.class, intent).setup().get();
        assertTrue("the page did not load", Idle.until(() -> ((ViewGroup) page.findViewById(R.id.ll_pic)).getChildCount() > 0));
        return page;
    }

    /** The friend settings popup (the page's top-right button). */
    private static View settings(PersonalDetailsActivity page) {
        page.findViewById(R.id.ll_setting).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    @Test
    public void aFriendsPageShowsTheRemarkAndOpensTheChat() {
        Session.login(Session.USER_1001);
        PersonalDetailsActivity page = open("1002");

        assertEquals("青山", text(page, R.id.tv_Name));
        assertEquals("昵称：青山画廊", text(page, R.id.tv_nickName));
        page.findViewById(R.id.btn_sendMsg).performClick();

        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertEquals("1002", chat.getStringExtra("userId"));
    }

    @Test
    public void theGalleryOfAUserWhoOwnsOneIsShown() {
        Session.login(Session.USER_1001);
        PersonalDetailsActivity page = open("1002");
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_gallery).getVisibility());
        assertEquals("青山画廊", text(page, R.id.tv_gallery_name));
    }

    @Test
    public void followingNewWorksIsKeptByTheServer() {
        Session.login(Session.USER_1001);
        PersonalDetailsActivity page = open("1002");
        String before = text(page, R.id.tv_attention);
        page.findViewById(R.id.rl_attention).performClick();
        String after = text(page, R.id.tv_attention);
        assertTrue(!before.equals(after));
        // the page sends it and shows no answer: the page opened again shows it once the server has it
        assertTrue("not kept", Idle.until(() -> after.equals(text(open("1002"), R.id.tv_attention))));
    }

    @Test
    public void theFollowToggleOfAUserTheServerDidNotSendDoesNothing() {
        Session.login(Session.USER_1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDetailsActivity.class).putExtra("fid", "1999");
        PersonalDetailsActivity page = Robolectric.buildActivity(PersonalDetailsActivity.class, intent).setup().get();
        Idle.pause(1000); // the server has no such user
        page.findViewById(R.id.rl_attention).performClick();
        assertTrue(!page.isFinishing());
    }

    @Test
    public void aBlacklistedFriendIsNotOfferedTheBlacklistAgain() {
        Session.login(Session.USER_1001);
        PersonalDetailsActivity page = open("1002");
        View menu = settings(page);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_addblack).getVisibility());
        menu.findViewById(R.id.ll_addblack).performClick();
        assertTrue(Idle.until(() -> page.getString(R.string.add_success).equals(Shown.toast())));

        View again = settings(open("1002"));
        assertEquals(View.GONE, again.findViewById(R.id.ll_addblack).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_remark).getVisibility());
    }

    @Test
    public void aStrangerCanBeAddedAndThenChattedWith() {
        Session.login(Session.USER_1002);
        PersonalDetailsActivity page = open("1003");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_addfriend).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btn_sendMsg).getVisibility());

        page.findViewById(R.id.ll_addfriend).performClick();
        assertTrue(Idle.until(() -> "添加成功".equals(Shown.toast())));

        PersonalDetailsActivity again = open("1003");
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_sendMsg).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_addfriend).getVisibility());
    }

    @Test
    public void reportingAUserNeedsAReason() {
        Session.login(Session.USER_1001);
        PersonalDetailsActivity page = open("1002");
        page.findViewById(R.id.complaint_).performClick();
        TalkartEdittextDialog report = (TalkartEdittextDialog) ShadowDialog.getLatestDialog();
        report.assitantView.findViewById(R.id.tv_dialog_edittext_ok).performClick();
        assertEquals(page.getString(R.string.report_content_in_not_empty), Shown.toast());

        page.findViewById(R.id.complaint_).performClick();
        report.getEdittext().setText("冒充画廊发广告");
        report.assitantView.findViewById(R.id.tv_dialog_edittext_ok).performClick();
        assertTrue(Idle.until(() -> page.getString(R.string.report_success).equals(Shown.toast())));
    }
}
