/*
 * Robolectric tests of the fans screen, whose RecyclerView puts a header row (follower count, the
 * no-fans title and the lucky-bag button) at child 0 and one row per fan after it. Each test logs
 * in as a seeded user, opens the screen and polls until the backend's list arrives. The tests then
 * follow a fan back, check that the bag button leads to the running bag or to creating a new one,
 * and check where a further page is inserted. row() finds a fan's row by nickname among the
 * attached children, and count() reads the header's number.
 */
package com.galveria.talkart.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.adapter.FanshInfoAdapter;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopeInfoActivity;
import com.galveria.talkart.redenvelope.TalkartRedShowCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关注我的 (Me → fans): who follows me, following them back, and my lucky bag for followers. Seed: 1001 and 1003
 * (newest) follow 1002; 1002 follows nobody and has a lucky bag running (7002).
 */
@RunWith(RobolectricTestRunner.class)
public class FansInfoActivityTest {

    /**
     * Each test runs in a new Application (as a new start of the app): the login check and the user in memory,
     * which statics keep, are let go so that they read this one's preferences.
     */

    /** The list row of the user of that nickname, or null while it isn't shown. */
    private static View row(ViewGroup list, String nickname) {
        // Only children that are laid out are searched, so a row not yet bound gives null and
        // callers poll until it appears.
        for (int i = 0; i < list.getChildCount(); i++) {
            // The header has no name view, so it gives null here and is skipped.
            TextView name = list.getChildAt(i).findViewById(R.id.tv_fansh_item_name);
            if (name != null && nickname.equals(name.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private static String count(ViewGroup list) {
        // This relies on the header being child 0 of the list.
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_fansh_top_peoplenumber)).getText().toString();
    }

    @Test
    public void followingAFanBackShowsThemInMyFollowing() {
        Session.login(Session.USER_1002);
        FansInfoActivity fans = Robolectric.setupActivity(FansInfoActivity.class);
        RecyclerView list = fans.findViewById(R.id.rv_fans_info);
        // Three items are the header plus the two seeded fans.
        assertTrue(Idle.until(() -> list.getAdapter().getItemCount() == 3 && row(list, "管理员") != null));
        assertEquals("2", count(list));

        View follow = row(list, "管理员").findViewById(R.id.tv_fansh_item_focus);
        // User 1002 follows nobody, so every fan shows the follow-back button.
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        assertTrue(Idle.until(() -> "关注成功".equals(Shown.toast())));
        // After the server confirms, the button is hidden for that fan.
        assertEquals(View.GONE, follow.getVisibility());

        // A freshly built following screen fetches its list from the backend, so the new follow
        // must show there too.
        FocusInfoActivity following = Robolectric.setupActivity(FocusInfoActivity.class);
        ViewGroup mine = following.findViewById(R.id.rv_fans_info);
        assertTrue(Idle.until(() -> row(mine, "管理员") != null));
    }

    @Test
    public void theLuckyBagButtonOpensTheRunningBag() {
        Session.login(Session.USER_1002);
        FansInfoActivity fans = Robolectric.setupActivity(FansInfoActivity.class);
        ViewGroup list = fans.findViewById(R.id.rv_fans_info);
        // The header is waited for before its bag button can be tapped.
        assertTrue(Idle.until(() -> list.getChildCount() > 0));
        list.getChildAt(0).findViewById(R.id.ll_fansh_top_create_red).performClick();

        // A one-element array lets the polling lambda hand the intent out, since the activity is
        // started only after the backend replies.
        Intent[] next = new Intent[1];
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(TalkartRedEnvelopeInfoActivity.class.getName(), next[0].getComponent().getClassName());
        // "rewid" carries the running bag's id, 7002 in the seed.
        assertEquals("7002", next[0].getStringExtra("rewid"));
    }

    @Test
    public void withoutFansOrABagTheButtonOpensANewBag() {
        Session.login(Session.USER_1001);
        FansInfoActivity fans = Robolectric.setupActivity(FansInfoActivity.class);
        ViewGroup list = fans.findViewById(R.id.rv_fans_info);
        assertTrue(Idle.until(() -> list.getChildCount() > 0));
        // User 1001 has no followers in the seed, so the header shows "0".
        assertEquals("0", count(list));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_fansh_top_nofansh_title).getVisibility());
        list.getChildAt(0).findViewById(R.id.ll_fansh_top_create_red).performClick();

        Intent[] next = new Intent[1];
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(TalkartRedShowCreateActivity.class.getName(), next[0].getComponent().getClassName());
        // With no bag running, the new bag is aimed at the logged-in user himself.
        assertEquals("1001", next[0].getStringExtra("TARGET_ID"));
        assertEquals(TalkartRedShowCreateActivity.RED_TYPE_PERSONAL, next[0].getStringExtra("SORT"));
    }

    @Test
    public void aFurtherPageOfFansIsInsertedAfterTheLastFan() {
        Session.login(Session.USER_1002);
        FansInfoActivity fans = Robolectric.setupActivity(FansInfoActivity.class);
        RecyclerView list = fans.findViewById(R.id.rv_fans_info);
        assertTrue(Idle.until(() -> list.getAdapter().getItemCount() == 3));
        // The array is filled as the adapter reports insertions, and it holds the start position
        // and the count.
        int[] inserted = Shown.insertedRows(list); // start, count
        HashMap<String, String> fan = new HashMap<>();
        fan.put("id", "1");
        fan.put("user_id", "1003");
        fan.put("nickname", "下一页的粉丝");
        fan.put("feedstatus", "0");
        ((FanshInfoAdapter) list.getAdapter()).addData(new ArrayList<>(List.of(fan)));
        // after the header and the two fans of the first page
        assertArrayEquals(new int[] {3, 1}, inserted);
        // The inserted row is bound on a later layout pass, so it is polled for.
        assertTrue(Idle.until(() -> row(list, "下一页的粉丝") != null));
    }
}
