/*
 * Tests the add-friend search from search to friends list. results() types a name or number, takes
 * the Intent the search starts and builds the result screen from it. button() finds the add or
 * agree button in the row that shows a name. friendRow() opens the home screen's friends tab and
 * finds that person's row. Adding and agreeing are checked by the button text turning to the
 * has-been-added string, and then by the person showing among friends or in a fresh search.
 * Deleting long-presses the friends row and picks the second item of the menu dialog.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.textViewContaining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Finding people by name or phone, adding them, answering a friend request and deleting a friend. */
@RunWith(RobolectricTestRunner.class)
public class SearchAddContanctActivityTest {

    /**
     * Intents started by any screen land in this application's shadow, where the tests read them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anEmptySearchIsRefused() {
        Session.login(Session.USER_1002);
        SearchAddContanctActivity search = Robolectric.setupActivity(SearchAddContanctActivity.class);
        ((EditText) search.findViewById(R.id.et_serarch)).setText("   ");
        search.findViewById(R.id.iv_serach).performClick();

        assertEquals(app.getString(R.string.please_input_account), Shown.toast());
        // getNextStartedActivity returns null when no activity was started since the queue was
        // last read.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anUnknownPersonIsRefusedWithTheServersMessage() {
        Session.login(Session.USER_1002);
        SearchAddContanctActivity search = Robolectric.setupActivity(SearchAddContanctActivity.class);
        ((EditText) search.findViewById(R.id.et_serarch)).setText("没有这个人");
        search.findViewById(R.id.iv_serach).performClick();

        assertTrue(Idle.until(() -> "找不到该用户".equals(Shown.toast())));
    }

    @Test
    public void aFoundPersonIsAddedAndJoinsTheFriendsList() {
        Session.login(Session.USER_1002);
        // For user 1002 the phone number finds 管理员 as someone not yet added, so the row offers 添加.
        ListView results = results("13800000003");
        assertEquals("添加", button(results, "管理员").getText().toString());

        button(results, "管理员").performClick();

        String added = app.getString(R.string.has_been_added);
        // The text is read on each poll from a row drawn anew, because getView with no convert
        // view builds it from the adapter's current data.
        assertTrue(Idle.until(() -> added.equals(button(results, "管理员").getText().toString())));
        friendRow("管理员");
    }

    @Test
    public void agreeingToARequestMakesUsFriends() {
        Session.login(Session.USER_1001);
        // For user 1001, 管理员's row offers 同意, with btn_add_not visible beside it in the same
        // parent.
        ListView results = results("管理员");
        Button agree = button(results, "管理员");
        assertEquals("同意", agree.getText().toString());
        assertEquals(View.VISIBLE, ((View) agree.getParent()).findViewById(R.id.btn_add_not).getVisibility());

        agree.performClick();

        String added = app.getString(R.string.has_been_added);
        assertTrue(Idle.until(() -> added.equals(button(results, "管理员").getText().toString())));
        // A second, separate search shows the same text, so the friendship holds beyond the first
        // result screen.
        assertEquals(added, button(results("管理员"), "管理员").getText().toString());
    }

    @Test
    public void aDeletedFriendLeavesTheFriendsList() {
        Session.login(Session.USER_1002);
        // 管理员 is added first so there is a friend to delete; the click is not awaited, but
        // friendRow waits until the row appears.
        button(results("13800000003"), "管理员").performClick();
        View row = friendRow("管理员");

        row.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the menu's second item; no item view is given, only the position and id 1.
        menu.getListView().performItemClick(null, 1, 1);

        assertTrue(Idle.until(() -> "删除成功".equals(Shown.toast())));
        // The row's parent is the friends RecyclerView, since friendRow climbs to its direct
        // child; the poll searches that list again until no text view shows the name.
        RecyclerView list = (RecyclerView) row.getParent();
        assertTrue("the deleted friend still shows", Idle.until(() -> textViewContaining(list, "管理员") == null));
    }

    /** Searches from the add-friend screen and opens the result screen with the Intent it sends. */
    private ListView results(String name) {
        SearchAddContanctActivity search = Robolectric.setupActivity(SearchAddContanctActivity.class);
        ((EditText) search.findViewById(R.id.et_serarch)).setText(name);
        search.findViewById(R.id.iv_serach).performClick();
        Intent[] started = new Intent[1];
        // The Intent is stored the first time it is seen, since getNextStartedActivity takes it
        // off the queue.
        assertTrue("no search result", Idle.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(SearchResultActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("action_key_search_result", started[0].getStringExtra("action_key"));
        // Only the result screen's ListView is returned.
        return Robolectric.buildActivity(SearchResultActivity.class, started[0]).setup().get().findViewById(R.id.lv_Data);
    }

    /** The add/agree button of the result row (as the list draws it now) that shows the name. */
    private static Button button(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are drawn anew with no convert view, so the button reflects the adapter's
            // present data.
            View row = list.getAdapter().getView(i, null, list);
            if (textViewContaining(row, name) != null) return row.findViewById(R.id.btn_add);
        }
        // Fails the test when no row shows the name.
        throw new AssertionError("no result row shows " + name);
    }

    /** The friends tab's row that shows the name, once it does. */
    private static View friendRow(String name) {
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        RecyclerView square = home.findViewById(R.id.rv_square_info);
        // The square's list must fill before the friends tab is opened.
        assertTrue("the square didn't load", Idle.until(() -> square.getAdapter().getItemCount() > 0));
        home.findViewById(R.id.rl_tab_2).performClick();
        // The friends list view may not exist until the tab's page is built, hence the null check
        // before searching it.
        assertTrue("no friend row shows " + name, Idle.until(() -> home.findViewById(R.id.lv_fragment_friend) != null
                && textViewContaining(home.findViewById(R.id.lv_fragment_friend), name) != null));
        View list = home.findViewById(R.id.lv_fragment_friend), view = textViewContaining(list, name);
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }

}
