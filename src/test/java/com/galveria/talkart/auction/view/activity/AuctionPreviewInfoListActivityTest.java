/*
 * Drives the session lot-list screen under Robolectric. Each test logs in, builds the screen with
 * a "room_id" extra, and polls with Idle.until until the adapter holds more than the header row at
 * position 0. The helpers scroll each position into view and lay the list out tall before reading
 * its texts, because a row may be as tall as the list and an unbound position has no view holder.
 * The tests check the header and lot rows, the intent a lot tap starts, that a like survives
 * reopening the session, and that no toast appears after the screen is destroyed mid-countdown.
 */
package com.galveria.talkart.auction.view.activity;

import static com.galveria.talkart.Screens.allTexts;
import static com.galveria.talkart.Screens.laidOutTall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 74: the lots of one session (场次), opened from its sale's page. */
@RunWith(RobolectricTestRunner.class)
public class AuctionPreviewInfoListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The session's lots as a session row of the sale's page opens them. */
    private AuctionPreviewInfoListActivity open(String roomId) {
        // The room id travels as the "room_id" string extra, the same key the detail test uses
        // when it opens a session.
        Intent intent = new Intent(app, AuctionPreviewInfoListActivity.class).putExtra("room_id", roomId);
        AuctionPreviewInfoListActivity page = Robolectric.buildActivity(AuctionPreviewInfoListActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_auction_preview_show_list_recycler_view);
        // Ready only when the adapter exists, holds more than the header, and row 1 binds to a
        // view. A session with only its header fails here with "no lots", since the assertion
        // checks the boolean Idle.until returns.
        assertTrue("no lots", Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1 && rowAt(list, 1) != null));
        return page;
    }

    /** The lot row whose texts hold the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Starts at 1 because position 0 is the session header, not a lot.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            View row = rowAt(list, i);
            // The first matching row wins. A position whose holder is still null after scrolling
            // is skipped, so null means no bound row matched.
            if (row != null && allTexts(row).contains(text)) return row;
        }
        return null;
    }

    /** Row i of a list, scrolled into view (a row of these layouts may be as tall as the list). */
    private static View rowAt(RecyclerView list, int i) {
        // Scrolling first gives the position a view holder. laidOutTall then forces a layout that
        // fits a row as tall as the list, so findViewHolderForAdapterPosition can return it.
        list.scrollToPosition(i);
        laidOutTall(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void theLotsOfTheSessionAreListedAndOpenTheirDetails() {
        Session.login(Session.USER_1002); // every test logs in: the app keeps its first login check for the whole run
        AuctionPreviewInfoListActivity page = open("5201");
        RecyclerView list = page.findViewById(R.id.rv_auction_preview_show_list_recycler_view);
        String top = allTexts(rowAt(list, 0));
        // The header's "(3)" is the session's lot count, which matches 4 adapter items minus the
        // header row.
        assertTrue(top, top.contains("西泠拍卖|") && top.contains("中国书画 近现代专场(3)|"));
        assertEquals(4, list.getAdapter().getItemCount());
        View lot = row(list, "吴湖帆");
        assertNotNull(lot);
        assertTrue(allTexts(lot), allTexts(lot).contains("100×34cm×4|"));
        // The lot of another session must be absent, so the list is filtered by room.
        assertTrue("a lot of another session", row(list, "佚名") == null);

        lot.performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AuctionPreviewInfoActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets both the room id ("apRoomId") and the lot id ("apInfoId"): here
        // lot 5302 of room 5201.
        assertEquals("5201", next.getStringExtra("apRoomId"));
        assertEquals("5302", next.getStringExtra("apInfoId"));
    }

    @Test
    public void aLikedLotCountsTheLikeWhenTheSessionIsOpenedAgain() {
        Session.login(Session.USER_1002);
        AuctionPreviewInfoListActivity page = open("5201");
        View lot = row(page.findViewById(R.id.rv_auction_preview_show_list_recycler_view), "郑板桥");
        TextView likes = lot.findViewById(R.id.tv_auction_preview_show_list_like_number);
        assertEquals("0", likes.getText().toString());

        lot.findViewById(R.id.ll_auction_preview_show_list_like).performClick();

        // The count changes asynchronously after the tap, so it is polled rather than read right
        // away.
        assertTrue(Idle.until(() -> "1".equals(likes.getText().toString())));
        assertTrue(lot.findViewById(R.id.iv_auction_preview_show_list_like_img).isSelected());
        // A new screen instance shows the same count and selected state, so the like is kept
        // beyond the first screen.
        View again = row(open("5201").findViewById(R.id.rv_auction_preview_show_list_recycler_view), "郑板桥");
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_auction_preview_show_list_like_number)).getText().toString());
        assertTrue(again.findViewById(R.id.iv_auction_preview_show_list_like_img).isSelected());
        // The other lot's heart stays unselected, so a like applies to one lot only.
        assertFalse(row(page.findViewById(R.id.rv_auction_preview_show_list_recycler_view), "吴湖帆")
                .findViewById(R.id.iv_auction_preview_show_list_like_img).isSelected());
    }

    @Test
    public void aSessionLeftWhileItsCountdownRunsSaysNothingAfterwards() {
        Session.login(Session.USER_1002);
        Intent intent = new Intent(app, AuctionPreviewInfoListActivity.class).putExtra("room_id", "5203"); // an ended sale: each lot counts down 1 s
        ActivityController<AuctionPreviewInfoListActivity> session = Robolectric.buildActivity(AuctionPreviewInfoListActivity.class, intent).setup();
        RecyclerView list = session.get().findViewById(R.id.rv_auction_preview_show_list_recycler_view);
        assertTrue("no lots", Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1 && rowAt(list, 1) != null));

        session.get().findViewById(R.id.rl_aution_preview_show_list_back).performClick();
        // Running the main looper lets the back tap take effect before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.get().isFinishing());
        // The controller drives pause, stop and destroy explicitly, so the screen is really torn
        // down while its countdown would still be running.
        session.pause().stop().destroy();
        // The baseline is taken after destroy, so toasts shown before leaving do not count.
        int toasts = ShadowToast.shownToastCount();
        // 1500 ms outlasts the 1 s countdown, so a timer that survived the screen and toasted
        // would raise the count and fail the assertion below.
        Idle.pause(1500);

        assertEquals("a toast after the session was left: " + Shown.toast(), toasts, ShadowToast.shownToastCount());
    }
}
