/*
 * Drives the group screens in Robolectric after logging in a seeded user. Each test opens
 * GroupActivity, GroupCreateActivity, ChooseFriendsActivity, ChatActivity, PublicGroupsActivity,
 * GroupSettingActivity or GroupUserInfoActivity from the intent the previous screen started, then
 * checks what the next screen received. Work that loads in the background is waited on by polling
 * with Idle.until inside an assert. Membership is checked through myGroups, which builds a new
 * GroupActivity and waits for its adapter to report a change, so the list it returns reflects the
 * latest load. rowOf finds a row by drawing each adapter position afresh and searching it for
 * text.
 */
package com.galveria.talkart.hx.chatx;

import static com.galveria.talkart.Screens.nextStarted;
import static com.galveria.talkart.Screens.textViewContaining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Screens;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.activity.ChooseFriendsActivity;
import com.galveria.talkart.activity.GroupUserInfoActivity;
import com.galveria.talkart.data.FriendNewData;
import com.galveria.talkart.data.GroupManager;
import com.galveria.talkart.greendao.entity.GroupBean;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopeCreate;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** My groups (好友 → 我的群): creating one with friends, joining a public one, leaving one. */
@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {

    /**
     * The current test's Robolectric application, used to build intents for the settings and
     * member screens and to read which activity was started next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aGroupMadeWithAFriendOpensItsChatAndJoinsMyGroups() {
        Session.login(Session.USER_1001);
        // the picker lists the friends the app holds: this user's, once the login has fetched them. The login's
        // fetches can run at once and spoil each other's pages, so the app fetches them again as a later login does
        long[] again = {System.currentTimeMillis() + 3000};
        // Polls until FriendNewData holds a friend whose name plus remark contains 青山. Every 3000
        // ms without a match it asks for the friends again. The deadline sits in a one-element
        // array because a lambda cannot reassign a captured local.
        assertTrue(Idle.until(() -> {
            if (FriendNewData.getInstance().getFriendNameList().stream()
                    .anyMatch(friend -> (friend.getName() + friend.getRemark()).contains("青山"))) return true;
            if (System.currentTimeMillis() > again[0]) {
                again[0] = System.currentTimeMillis() + 3000;
                FriendNewData.getInstance().getFriendDataFromService();
            }
            return false;
        }));
        // The create and public-group entries sit in the list's header row at adapter position 0,
        // so header draws that row and finds the entry by its id.
        header(Robolectric.setupActivity(GroupActivity.class), R.id.ll_group_create).performClick();
        // The click only records an intent. The create screen is then built from that same intent
        // so it gets the same extras.
        GroupCreateActivity create = Robolectric.buildActivity(GroupCreateActivity.class, nextStarted(GroupCreateActivity.class)).setup().get();
        // A suffix taken from the nano clock keeps names apart across runs, so the membership
        // check at the end finds this group and not one made earlier under the same base name.
        String name = "山水雅集" + System.nanoTime() % 1000;
        ((EditText) create.findViewById(R.id.edit_group_name)).setText(name);
        ((EditText) create.findViewById(R.id.edit_group_introduction)).setText("周末一起写生");

        // Before any friend is picked, tapping tv_add starts ChooseFriendsActivity for a result.
        // Tapping the same button again, after the result comes back, creates the group.
        create.findViewById(R.id.tv_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(ChooseFriendsActivity.class.getName(), pick.intent.getComponent().getClassName());
        ChooseFriendsActivity picker = Robolectric.buildActivity(ChooseFriendsActivity.class, pick.intent).setup().get();
        // shownIn returns the TextView that shows the friend's name. Climbing its parents up to a
        // direct child of the list gives the whole row, whose ll_item area takes the click.
        View friend = shownIn(picker.findViewById(R.id.listView), "青山");
        while (friend.getParent() != picker.findViewById(R.id.listView)) friend = (View) friend.getParent();
        friend.findViewById(R.id.ll_item).performClick();
        // The title's right button ends the picker with its result intent. That intent is then
        // handed to the create screen by hand, because the two activities were built separately.
        picker.findViewById(R.id.tv_title_right).performClick();
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        create.findViewById(R.id.tv_add).performClick();

        Intent chat = nextStarted(ChatActivity.class);
        // The test expects chatType 2 for a group chat, and a group id that starts with hx-group-.
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertTrue(chat.getStringExtra("groupId").startsWith("hx-group-"));
        // its chat holds the new group: a red envelope is for its two members
        ChatActivity groupChat = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        groupChat.findViewById(R.id.ll_iv_red).performClick();
        // The red-envelope button starts TalkartRedEnvelopeCreate for a result. Its amount extra
        // counts the creator plus the one friend picked.
        Intent red = shadowOf(groupChat).getNextStartedActivityForResult().intent;
        assertEquals(TalkartRedEnvelopeCreate.class.getName(), red.getComponent().getClassName());
        assertEquals(2, red.getIntExtra("amount", 0));
        // myGroups builds a fresh GroupActivity, so this reads the list as it loads after the
        // creation.
        assertTrue("the new group isn't among my groups", rowOf(myGroups(), name) != null);
    }

    @Test
    public void aGroupNeedsAName() {
        Session.login(Session.USER_1001);
        // Only the introduction is filled in, so the name field is still empty when tv_add is
        // tapped.
        GroupCreateActivity create = Robolectric.setupActivity(GroupCreateActivity.class);
        ((EditText) create.findViewById(R.id.edit_group_introduction)).setText("没有名字的群");
        create.findViewById(R.id.tv_add).performClick();

        assertEquals("群名称不能为空", Shown.toast());
        // No screen is started for a result, so the friend picker is not opened for a nameless
        // group.
        assertNull(shadowOf(create).getNextStartedActivityForResult());
    }

    @Test
    public void aGroupFoundBySearchOpensItsOwnChat() {
        Session.login(Session.USER_1001);
        // a second group of mine, after 竹石画友会
        GroupBean[] made = new GroupBean[1];
        // createGroup takes comma-separated member ids, a name, an introduction and "0" as its
        // fourth argument. It hands the new GroupBean to the callback later, hence the wait.
        GroupManager.getInstance().createGroup("1001,1002", "山水雅集", "周末一起写生", "0", group -> made[0] = group);
        assertTrue(Idle.until(() -> made[0] != null));
        ListView list = myGroups();
        // The seeded group shows before the search, so its absence afterwards proves the filter
        // ran.
        assertTrue(rowOf(list, "竹石画友会") != null);

        ((EditText) list.getRootView().findViewById(R.id.et_search)).setText("山水");
        // The wait covers the filter being applied after the text change: the seeded group must be
        // gone and the new one listed.
        assertTrue(Idle.until(() -> rowOf(list, "竹石画友会") == null && rowOf(list, "山水雅集") != null));
        // The click gets rowOf's position within the filtered adapter and no view, so the chat
        // must be chosen from that position alone.
        list.performItemClick(null, rowOf(list, "山水雅集"), 0);

        // Matching the id returned by createGroup shows that the filtered position was resolved to
        // the searched group.
        assertEquals(made[0].getGroupId(), nextStarted(ChatActivity.class).getStringExtra("groupId"));
    }

    @Test
    public void aPublicGroupFoundByNameCanBeJoined() {
        Session.login(Session.ADMIN_1003);
        header(Robolectric.setupActivity(GroupActivity.class), R.id.ll_group_watcher).performClick();
        PublicGroupsActivity publics = Robolectric.buildActivity(PublicGroupsActivity.class, nextStarted(PublicGroupsActivity.class)).setup().get();
        // The pull-to-refresh widget wraps a ListView, and rows are read from that inner view.
        ListView found = ((PullToRefreshListView) publics.findViewById(R.id.list)).getRefreshableView();
        // The public listing loads later, so rowOf is run again after the wait for the position.
        // The value is null if the wait gave up, which the next assert reports.
        Integer row = Idle.until(() -> rowOf(found, "竹石画友会") != null) ? rowOf(found, "竹石画友会") : null;
        assertTrue("the public group isn't listed", row != null);

        found.performItemClick(null, row, row);
        Intent detail = nextStarted(GroupSimpleDetailActivity.class);
        // The detail screen gets the group's id and its abstract as extras from the listed row.
        assertEquals("hx-group-4701", detail.getStringExtra("group_id"));
        assertEquals("画竹画石，交流心得", detail.getStringExtra("group_abstract"));
        GroupSimpleDetailActivity join = Robolectric.buildActivity(GroupSimpleDetailActivity.class, detail).setup().get();
        join.findViewById(R.id.btn_add_to_group).performClick();

        // Joining finishes in the background, so a freshly loaded 我的群 is polled until the group
        // appears.
        assertTrue("the joined group isn't among my groups", Idle.until(() -> rowOf(myGroups(), "竹石画友会") != null));
    }

    @Test
    public void aMemberLeavesAGroupFromItsSettings() {
        Session.login(Session.USER_1002);
        assertTrue(rowOf(myGroups(), "竹石画友会") != null);
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class,
                new Intent(app, GroupSettingActivity.class).putExtra("GROUP_ID", "hx-group-4701")).setup().get();
        TextView exit = settings.findViewById(R.id.btn_delExit);
        // The exit label is set only after the group loads. User 1002 gets 退出该群, while the owner
        // 1001 gets 删除并退出 in the tests below.
        assertTrue(Idle.until(() -> "退出该群".equals(exit.getText().toString())));
        assertEquals("竹石画友会", ((TextView) settings.findViewById(R.id.tv_groupName)).getText().toString());
        assertEquals("全部群成员（2）", ((TextView) settings.findViewById(R.id.tv_group_all_user)).getText().toString());

        exit.performClick();
        // The confirmation is a dialog, so its decor view is searched for the question and the
        // confirm button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(textViewContaining(dialog, "是否退出该群") != null);
        textViewContaining(dialog, "马上退出").performClick();

        // Leaving finishes the settings screen first. A new load of 我的群 must then no longer list
        // the group.
        assertTrue("the settings didn't close", Idle.until(settings::isFinishing));
        assertNull("the group is still among my groups", rowOf(myGroups(), "竹石画友会"));
    }

    @Test
    public void aMemberTickedForRemovalStaysTickedAsTheListScrolls() {
        Session.login(Session.USER_1001);
        GroupBean[] made = new GroupBean[1];
        GroupManager.getInstance().createGroup("1001,1002", "松风阁", "", "0", group -> made[0] = group);
        assertTrue(Idle.until(() -> made[0] != null));
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class,
                new Intent(app, GroupSettingActivity.class).putExtra("GROUP_ID", made[0].getGroupId())).setup().get();
        // The owner's label appearing shows the settings screen has loaded the new group before
        // the member list is opened.
        assertTrue(Idle.until(() -> "删除并退出".equals(((TextView) settings.findViewById(R.id.btn_delExit)).getText().toString())));
        GroupUserInfoActivity members = Robolectric.buildActivity(GroupUserInfoActivity.class, new Intent(app, GroupUserInfoActivity.class)
                .putExtra("auction", "del_member").putExtra("GROUP_ID", made[0].getGroupId())).setup().get();
        ListView list = members.findViewById(R.id.lv_group_user_all);
        assertTrue(Idle.until(() -> rowOf(list, "青山") != null));
        // The wait above guarantees rowOf is non-null here, so unboxing it to an int cannot fail.
        int member = rowOf(list, "青山");
        View row = list.getAdapter().getView(member, null, list);
        // The tick is made on a row drawn with no recycled view.
        row.findViewById(R.id.cb_choise).performClick();

        // the row's view is recycled for the other row, then drawn for the member again
        View again = list.getAdapter().getView(member, list.getAdapter().getView(1 - member, row, list), list);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_choise)).isChecked());
        members.findViewById(R.id.tv_title_right).performClick();
        // The title-bar action asks to remove as many members as are ticked, here 1.
        assertEquals("是否将 1 位成员移出群？", Screens.alertText());
    }

    @Test
    public void theOwnersLongPressOnAMemberAsksOnlyToRemoveThem() {
        Session.login(Session.USER_1001);
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class,
                new Intent(app, GroupSettingActivity.class).putExtra("GROUP_ID", "hx-group-4701")).setup().get();
        assertTrue(Idle.until(() -> "删除并退出".equals(((TextView) settings.findViewById(R.id.btn_delExit)).getText().toString())));
        GroupUserInfoActivity members = Robolectric.buildActivity(GroupUserInfoActivity.class,
                Screens.opened(settings.findViewById(R.id.tv_group_all_user), GroupUserInfoActivity.class)).setup().get();
        ListView list = members.findViewById(R.id.lv_group_user_all);
        // Two laid-out children means both rows are on screen from position 0, so the row's child
        // index equals its adapter position.
        assertTrue(Idle.until(() -> list.getChildCount() == 2 && rowOf(list, "青山画廊") != null));
        View row = list.getChildAt(rowOf(list, "青山画廊"));

        // a finger held on the row past the long-press time, then lifted
        long t = SystemClock.uptimeMillis();
        // The touch lands at the row's vertical middle, 10 px from the left edge.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The finger is held for the long-press timeout plus the tap timeout plus 200 ms, so the
        // long press fires before the lift.
        Idle.pause(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 200);
        // The lift reuses the down time t, so both events belong to one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        // The pause lets anything the lift posts run before the checks.
        Idle.pause(300);

        assertEquals("是否将该成员移出群？", Screens.alertText());
        // The long press must not also act as a tap that opens the member's profile.
        assertNull("the member's profile opened behind the dialog", shadowOf(app).getNextStartedActivity());
    }

    /** 我的群 as it shows once loaded (its list, the header row first). */
    private static ListView myGroups() {
        // Only create runs here, so the observer is registered before start and resume trigger the
        // load, and the change cannot be missed.
        ActivityController<GroupActivity> groups = Robolectric.buildActivity(GroupActivity.class).create();
        ListView list = groups.get().findViewById(R.id.lv_Data);
        boolean[] loaded = new boolean[1];
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Any change notification counts as loaded, including one for an empty list.
                loaded[0] = true;
            }
        });
        groups.start().resume().visible(); // it loads again on resume
        assertTrue("my groups didn't load", Idle.until(() -> loaded[0]));
        return list;
    }

    private static View header(GroupActivity groups, int id) {
        ListView list = groups.findViewById(R.id.lv_Data);
        // Position 0 is drawn with no recycled view, and the entry is looked up by id inside that
        // new view.
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    private static View shownIn(View list, String text) {
        // After the wait, the search runs again and returns the first TextView that contains the
        // text.
        assertTrue("nothing shows " + text, Idle.until(() -> textViewContaining(list, text) != null));
        return textViewContaining(list, text);
    }

    /** The position of the list row (as its adapter draws it) that shows the text, or null. */
    private static Integer rowOf(ListView list, String text) {
        // Each position is drawn anew, so rows that are not laid out are found too. Text matches
        // by containment and the lowest matching position wins, so searching for 青山 would also
        // match a row showing 青山画廊.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (textViewContaining(list.getAdapter().getView(i, null, list), text) != null) return i;
        }
        return null;
    }

}
