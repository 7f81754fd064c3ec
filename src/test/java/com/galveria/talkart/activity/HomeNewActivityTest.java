/*
 * Starts the home activity under Robolectric and checks that MainFragment is the first page in
 * fl_home. It then waits for the square's RecyclerView to fill, clicks each bottom tab in turn,
 * and checks which fragment class sits in fl_home and that its view is attached there. The tabs
 * and pages arrays are walked in step, so each tab id is paired with the page at the same index.
 */
package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.fragment.ConversationNewFragment;
import com.galveria.talkart.fragment.FriendFragment;
import com.galveria.talkart.fragment.MainFragment;
import com.galveria.talkart.fragment.MeInfoNewFragment;
import com.galveria.talkart.fragment.OftenUsedNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home shell: it opens on the square, and each of the five bottom tabs swaps its page into fl_home. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewActivityTest {

    @Test
    public void eachTabShowsItsPage() {
        // setup() takes the activity through create, start and resume, so its first fragment is in
        // place before findFragmentById is asked.
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        assertEquals(MainFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.fl_home).getClass());
        RecyclerView square = home.findViewById(R.id.rv_square_info);
        assertTrue("the square didn't load", Idle.until(() -> square.getAdapter().getItemCount() > 0));
        // Tab 1 comes again after tab 5, so the walk also checks that going back to a page shown
        // before brings ConversationNewFragment back into fl_home.
        int[] tabs = {R.id.rl_tab_1, R.id.rl_tab_2, R.id.rl_tab_3, R.id.rl_tab_4, R.id.rl_tab_5, R.id.rl_tab_1};
        Class<?>[] pages = {ConversationNewFragment.class, FriendFragment.class, MainFragment.class,
                OftenUsedNewFragment.class, MeInfoNewFragment.class, ConversationNewFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // The condition is already true, so this call is made only for what Idle.until does
            // before it checks; its result is ignored.
            Idle.until(() -> true);
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fl_home);
            assertEquals(pages[i], shown.getClass());
            // Checking the view's parent, not only the fragment class, catches a page that is
            // registered but whose view is not inside fl_home.
            assertEquals(home.findViewById(R.id.fl_home), shown.getView().getParent());
        }
    }
}
