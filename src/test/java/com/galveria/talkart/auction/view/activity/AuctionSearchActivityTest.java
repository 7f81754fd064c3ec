/*
 * Drives the auction search screen, opened either from the preview home or from a session's lot
 * list. The test taps that screen's search bar and builds the search screen from the intent it
 * starts. searchFrom waits until the results list shows a hot-word row; type fills the field and
 * taps confirm. The tests check three things: a hot word finds lots across all previews and a lot
 * result opens its detail, a search started from a session stays within it, and unmatched words
 * add no lot, sale or session sections.
 */
package com.galveria.talkart.auction.view.activity;

import static com.galveria.talkart.Screens.allTexts;
import static com.galveria.talkart.Screens.laidOutTall;
import static com.galveria.talkart.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionPreviewListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 76: searching the auction previews (sales, sessions, lots), from the preview home or within a session. */
@RunWith(RobolectricTestRunner.class)
public class AuctionSearchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The search screen as the search bar of a screen opens it. */
    private static AuctionSearchActivity searchFrom(Activity screen) {
        // Building the search screen from the intent the caller started carries along whatever
        // that caller put on it. The session-scoped test relies on this.
        screen.findViewById(R.id.et_photo_search).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuctionSearchActivity.class.getName(), intent.getComponent().getClassName());
        AuctionSearchActivity search = Robolectric.buildActivity(AuctionSearchActivity.class, intent).setup().get();
        // The list is laid out tall so the hot-word row is bound before withText looks for it.
        assertTrue("no hot words", Idle.until(() -> withText(laidOutTall(search.findViewById(R.id.rv_auction_preview_search)), "郑板桥") != null));
        return search;
    }

    /**
     * setText replaces any earlier words in the field before confirm is tapped.
     */
    private static void type(AuctionSearchActivity search, String words) {
        ((EditText) search.findViewById(R.id.et_photo_search)).setText(words);
        search.findViewById(R.id.tv_photo_search_confirm).performClick();
    }

    @Test
    public void aHotWordFindsTheLotsOfAllPreviewsAndOpensOne() {
        Activity home = Robolectric.buildActivity(AuctionPreviewListActivity.class).setup().get();
        AuctionSearchActivity search = searchFrom(home);
        RecyclerView results = search.findViewById(R.id.rv_auction_preview_search);

        withText(results, "郑板桥").performClick();

        // Results count as ready once the "拍卖作品|" section title appears.
        assertTrue("no results", Idle.until(() -> allTexts(laidOutTall(results)).contains("拍卖作品|")));
        String all = allTexts(results);
        assertTrue(all, all.contains("墨竹图") && all.contains("西泠拍卖|"));
        // findViewById returns the first matching descendant, so this is the first bound lot row.
        // The assertion below expects it to be lot 5301.
        View lot = results.findViewById(R.id.ll_auction_search);
        assertNotNull(lot);
        lot.performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(AuctionPreviewInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5301", next.getStringExtra("apInfoId"));
    }

    @Test
    public void aSearchWithinASessionOnlyFindsItsOwnLots() {
        Intent toSession = new Intent(app, AuctionPreviewInfoListActivity.class).putExtra("room_id", "5201");
        Activity session = Robolectric.buildActivity(AuctionPreviewInfoListActivity.class, toSession).setup().get();
        AuctionSearchActivity search = searchFrom(session);
        RecyclerView results = search.findViewById(R.id.rv_auction_preview_search);

        // A one-character query that matches lots in this session and in another one. Only the
        // session's own lot may come back.
        type(search, "图");

        assertTrue("no results", Idle.until(() -> allTexts(laidOutTall(results)).contains("拍卖作品|")));
        String all = allTexts(results);
        assertTrue(all, all.contains("墨竹图"));
        assertFalse("a lot of another session", all.contains("秋山行旅图"));
    }

    @Test
    public void wordsThatMatchNothingLeaveNoResults() {
        Activity home = Robolectric.buildActivity(AuctionPreviewListActivity.class).setup().get();
        AuctionSearchActivity search = searchFrom(home);
        RecyclerView results = search.findViewById(R.id.rv_auction_preview_search);
        // The baseline is the hot-word rows already shown.
        int before = results.getAdapter().getItemCount();

        type(search, "梵高");

        // The count rising by exactly one marks the search as done, so the absence checks below
        // are not run too early.
        assertTrue(Idle.until(() -> results.getAdapter().getItemCount() == before + 1));
        String all = allTexts(laidOutTall(results));
        assertFalse(all, all.contains("拍卖作品") || all.contains("拍卖会|") || all.contains("专场|"));
        assertTrue(results.findViewById(R.id.ll_auction_search) == null);
    }
}
