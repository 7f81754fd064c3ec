/*
 * Opens one sale's page by expo_id and checks what it lists and how its collect toggle behaves.
 * open() waits until the laid-out list shows a session count in parentheses, so assertions run
 * only after the page has loaded. Each test logs in first, because the app keeps its first login
 * check for the whole run. Session rows start the lots screen with a room_id when tapped.
 * Collecting is checked on the page that collected and again on a freshly built page.
 */
package com.galveria.talkart.activity;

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

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.auction.view.activity.AuctionPreviewInfoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 73: the page of one auction sale (专场 / expo): its house, its sessions, and keeping it. */
@RunWith(RobolectricTestRunner.class)
public class AuctionPreviewOrgActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The sale's page as a row of the preview list opens it. */
    private AuctionPreviewOrgActivity open(String expoId) {
        Intent intent = new Intent(app, AuctionPreviewOrgActivity.class).putExtra("expo_id", expoId);
        AuctionPreviewOrgActivity page = Robolectric.buildActivity(AuctionPreviewOrgActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_auction_preview_org_recycler_view);
        // The list goes through laidOutTall before its texts are read; waiting for "(3)" waits
        // until a session's lot count has loaded.
        assertTrue("sale not shown", Idle.until(() -> allTexts(laidOutTall(list)).contains("(3)")));
        return page;
    }

    /** A tap, then the main looper runs (ButterKnife's listeners take one tap until it has). */
    private static void click(View view) {
        view.performClick();
        // Idling the main looper after the tap lets the next tap count, because ButterKnife's
        // listeners take only one tap until the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSaleShowsItsHouseAndSessionsWhichOpenTheirLots() {
        Session.login(Session.USER_1002); // every test logs in: the app keeps its first login check for the whole run
        AuctionPreviewOrgActivity page = open("5101");
        RecyclerView list = page.findViewById(R.id.rv_auction_preview_org_recycler_view);
        String all = allTexts(list);
        assertTrue(all, all.contains("西泠拍卖|") && all.contains("2027春季艺术品拍卖会|"));
        assertTrue(all, all.contains("中国书画 近现代专场(3)|") && all.contains("瓷器杂项专场(1)|"));
        // A session that belongs to a different sale must not appear, so the page lists only this
        // expo's sessions.
        assertFalse("a session of another sale", all.contains("古代书画专场"));

        View session = null;
        // If several children match, the last one is kept; the test expects exactly one.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (allTexts(list.getChildAt(i)).contains("中国书画 近现代专场(3)")) session = list.getChildAt(i);
        }
        assertNotNull(session);
        session.performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AuctionPreviewInfoListActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the session starts the lots screen with room_id 5201.
        assertEquals("5201", next.getStringExtra("room_id"));
    }

    @Test
    public void aCollectedSaleStaysCollected() {
        Session.login(Session.USER_1001);
        AuctionPreviewOrgActivity page = open("5101");
        View collect = page.findViewById(R.id.iv_new_info_bottom_bar_collection);
        // For this user, the sale is not collected at first.
        assertFalse(collect.isSelected());

        click(collect);

        assertTrue(Idle.until(collect::isSelected));
        assertEquals("收藏成功", Shown.toast());
        // A second page for the same expo also ends up selected, so the collected state comes from
        // the server and not from the first page's view.
        View again = open("5101").findViewById(R.id.iv_new_info_bottom_bar_collection);
        assertTrue(Idle.until(again::isSelected));
    }
}
