/*
 * Drives the home screen under Robolectric onto its friends tab as user 1001 and checks the friend
 * list. The tests check that a friend row appears, that it is listed once after the login's
 * fetches settle, and that a click or long press on it leads to a profile or a one-to-one chat
 * with uid 1002. friendsTab waits for the square feed before switching tabs. row polls with
 * Idle.until until a matching text view exists, then climbs to the list's direct child. list looks
 * the RecyclerView up again on each call, so a rebuilt list is still found. Each test logs in
 * before building the activity.
 */
package com.galveria.talkart.fragment;

import static com.galveria.talkart.Screens.nextStarted;
import static com.galveria.talkart.Screens.textsInRows;
import static com.galveria.talkart.Screens.textViewContaining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.activity.HomeNewActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.activity.SearchAddContanctActivity;
import com.galveria.talkart.hx.chatx.ChatActivity;
import com.galveria.talkart.hx.chatx.GroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The friends tab: my friends from the server under their remark names, and what a row leads to. */
@RunWith(RobolectricTestRunner.class)
public class FriendFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void myFriendShowsUnderTheRemarkAndOpensTheirPage() {
        Session.login(Session.USER_1001);
        HomeNewActivity home = friendsTab();
        // row blocks until the remark text is bound, so the click below acts on a real item view
        // rather than on an empty list.
        View row = row(home, "青山");

        row.performClick();

        // The friend's uid must arrive as the fid extra of the profile screen that the click
        // started.
        assertEquals("1002", nextStarted(PersonalDetailsActivity.class).getStringExtra("fid"));
    }

    @Test
    public void aFriendIsListedOnceAfterTheLoginHasFetchedTheFriends() {
        Session.login(Session.USER_1001);
        HomeNewActivity home = friendsTab();
        row(home, "青山");
        Idle.pause(2000); // every fetch that the login asked for has stored its friends

        // Joining every tv_name into one string catches a duplicate: a second stored copy of the
        // same friend would lengthen the list past its single entry.
        assertEquals("[青山]", textsInRows(list(home), R.id.tv_name).toString());
    }

    @Test
    public void aLongPressOffersAChatWithTheFriend() {
        Session.login(Session.USER_1001);
        View row = row(friendsTab(), "青山");

        row.performLongClick();
        // The long press is expected to have built an AlertDialog list menu; any other kind of
        // dialog would fail this cast.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("进行聊天", menu.getListView().getAdapter().getItem(0));
        // A null view is enough here, because an AlertDialog list reacts to the clicked position.
        menu.getListView().performItemClick(null, 0, 0);

        Intent chat = nextStarted(ChatActivity.class);
        // chatType 1 is the value these tests use for one-to-one chats; the group chat elsewhere
        // uses 2.
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertEquals("1002", chat.getStringExtra("userId"));
    }

    @Test
    public void theSearchBoxNarrowsTheList() {
        Session.login(Session.USER_1001);
        HomeNewActivity home = friendsTab();
        row(home, "青山");

        ((EditText) home.findViewById(R.id.et_search)).setText("管理");

        // The poll waits until the filtered list no longer holds a friend who doesn't match the
        // term; typing a matching term afterwards must bring the row back, which row asserts.
        assertTrue("a friend not matching the search still shows", Idle.until(() -> textViewContaining(list(home), "青山") == null));
        ((EditText) home.findViewById(R.id.et_search)).setText("青");
        row(home, "青山");
    }

    @Test
    public void theMenuRowsLeadToGroupsAndToAddingFriends() {
        Session.login(Session.USER_1001);
        HomeNewActivity home = friendsTab();
        row(home, "青山");

        // Each nextStarted consumes one start in order, so the two taps are checked one after the
        // other.
        home.findViewById(R.id.ll_my_crowd).performClick();
        nextStarted(GroupActivity.class);
        home.findViewById(R.id.iv_add_person).performClick();
        nextStarted(SearchAddContanctActivity.class);
    }

    /** The home screen, on the friends tab once the square it opens on has loaded. */
    private HomeNewActivity friendsTab() {
        // setup() runs the activity through create, start, resume and visible, so the square
        // fragment begins loading at once.
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        RecyclerView square = home.findViewById(R.id.rv_square_info);
        // The square's feed is waited for first, so that it doesn't answer after the tab has been
        // switched.
        assertTrue("the square didn't load", Idle.until(() -> square.getAdapter().getItemCount() > 0));
        home.findViewById(R.id.rl_tab_2).performClick();
        // There is no assertion here: a friends list that never appears fails later, in row's
        // assertion.
        Idle.until(() -> home.findViewById(R.id.lv_fragment_friend) != null);
        return home;
    }

    private static RecyclerView list(HomeNewActivity home) {
        return home.findViewById(R.id.lv_fragment_friend);
    }

    /** The list row that shows the text, once it does. */
    private static View row(HomeNewActivity home, String text) {
        assertTrue("no row shows " + text, Idle.until(() -> textViewContaining(list(home), text) != null));
        View view = textViewContaining(list(home), text);
        while (view.getParent() != list(home)) view = (View) view.getParent();
        return view;
    }

}
