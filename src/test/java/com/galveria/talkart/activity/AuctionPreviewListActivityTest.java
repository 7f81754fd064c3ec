/*
 * Checks the auction preview list. The running sales load first, a tab in the list's first row
 * switches to ended sales, and both a sale row and the apply button start the next screen with
 * their extras. The list is a RecyclerView whose first child carries the tabs. Tests therefore
 * wait through Idle.until for a known sale title before tapping anything, and find rows by the
 * texts of each laid-out child.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.allTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 72: the auction preview home (常用 → 拍卖预展): sales previewing now, the ended ones, and "成为拍卖机构". */
@RunWith(RobolectricTestRunner.class)
public class AuctionPreviewListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The list as 常用 opens it. */
    private AuctionPreviewListActivity open() {
        // FLAG_ACTIVITY_CLEAR_TOP is set on the intent, as the 常用 entry sets it.
        Intent intent = new Intent(app, AuctionPreviewListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(AuctionPreviewListActivity.class, intent).setup().get();
    }

    private static RecyclerView list(AuctionPreviewListActivity activity) {
        return activity.findViewById(R.id.rv_auction_preview_recycler_view);
    }

    /** The row (its item view) whose texts contain the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled out of view counts as absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (allTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aSalePreviewingNowIsListedAndOpensItsPage() {
        AuctionPreviewListActivity activity = open();
        RecyclerView list = list(activity);
        // The sale's title appearing means the running list has loaded; the row is looked up again
        // afterwards, because the wait only reports true or false.
        assertTrue("no sale listed", Idle.until(() -> row(list, "2027春季艺术品拍卖会") != null));
        View sale = row(list, "2027春季艺术品拍卖会");
        String shown = allTexts(sale);
        assertTrue(shown, shown.contains("西泠拍卖") && shown.contains("杭州") && shown.contains("预展时间"));
        // The default tab must not show an ended sale.
        assertTrue("an ended sale among the running ones", row(list, "2026秋季拍卖会") == null);

        sale.performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AuctionPreviewOrgActivity.class.getName(), next.getComponent().getClassName());
        // The row hands its expo_id, 5101, to the sale's page.
        assertEquals("5101", next.getStringExtra("expo_id"));
    }

    @Test
    public void theEndedTabListsFinishedSalesWithTheirResults() {
        AuctionPreviewListActivity activity = open();
        RecyclerView list = list(activity);
        assertTrue(Idle.until(() -> row(list, "2027春季艺术品拍卖会") != null));

        // Child 0 holds the tabs; tapping its end tab reloads the list with finished sales.
        list.getChildAt(0).findViewById(R.id.rl_auction_preview_list_top_menu_end).performClick();

        assertTrue("ended sale not listed", Idle.until(() -> row(list, "2026秋季拍卖会") != null));
        String shown = allTexts(row(list, "2026秋季拍卖会"));
        assertTrue(shown, shown.contains("京华拍卖") && shown.contains("查看拍卖结果"));
        // Once the tab is switched, the running sale is gone, so the tab replaces the rows instead
        // of adding to them.
        assertTrue(row(list, "2027春季艺术品拍卖会") == null);
    }

    @Test
    public void becomingAnAuctionHouseOpensTheApplicationPage() {
        AuctionPreviewListActivity activity = open();

        activity.findViewById(R.id.tv_become_preview_org).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartWebActivity.class.getName(), next.getComponent().getClassName());
        // The apply button opens the web screen on the joinPrev route, titled 加入预展.
        assertTrue(next.getStringExtra("url").contains("r=default/news/joinPrev"));
        assertEquals("加入预展", next.getStringExtra("title"));
    }
}
