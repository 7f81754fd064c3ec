/*
 * Opens the lots of auction session 5201 and follows its brief link to the stack of cards. The
 * test waits until the laid-out lot list contains an expected artist, then takes the intent that
 * the brief view starts through Screens.opened. It builds the brief activity from that intent and
 * checks that the cards' texts name the first lot.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.allTexts;
import static com.galveria.talkart.Screens.laidOutTall;
import static com.galveria.talkart.Screens.opened;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lots of an auction session (a session's page in a sale), and its brief (简介): the lots as a stack of cards. */
@RunWith(RobolectricTestRunner.class)
public class AuctionPreviewShowListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theBriefShowsTheFirstLotOnTopOfItsCards() {
        Intent intent = new Intent(app, AuctionPreviewShowListActivity.class).putExtra("room_id", "5201");
        AuctionPreviewShowListActivity session = Robolectric.buildActivity(AuctionPreviewShowListActivity.class, intent).setup().get();
        RecyclerView list = session.findViewById(R.id.rv_auction_preview_show_list_recycler_view);
        // Waiting for the artist's name makes sure the lots have loaded before the brief is
        // opened.
        assertTrue("lots not shown", Idle.until(() -> allTexts(laidOutTall(list)).contains("郑板桥")));

        Intent toBrief = opened(list.findViewById(R.id.rl_auction_preview_show_list_brief), AuctionPreviewBriefActivity.class);
        AuctionPreviewBriefActivity brief = Robolectric.buildActivity(AuctionPreviewBriefActivity.class, toBrief).setup().get();

        String cards = allTexts(brief.findViewById(R.id.cs_auction_preview_brief));
        // The artist followed by 101 is expected among the card texts, since the first lot sits on
        // top.
        assertTrue(cards, cards.contains("郑板桥|101|"));
    }
}
