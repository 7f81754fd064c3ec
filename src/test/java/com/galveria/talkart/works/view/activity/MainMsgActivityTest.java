/*
 * Checks the square's message centre: its tabs come from the server, and each notice row opens the
 * post it concerns. Rows are found by their text after each page's list has been scrolled through
 * its adapter. The click then goes to the whole row, which is the list's direct child, rather than
 * to the text view inside it.
 */
package com.galveria.talkart.works.view.activity;

import static com.galveria.talkart.Screens.nextStarted;
import static com.galveria.talkart.Screens.rowOrNull;
import static com.galveria.talkart.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The square's message centre: a tab per notice kind from the server, what others did to my posts, each row opening the post. */
@RunWith(RobolectricTestRunner.class)
public class MainMsgActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void likesOnMyPostShowWhoLikedItAndOpenThePost() {
        Session.login(Session.USER_1001);
        MainMsgActivity messages = Robolectric.setupActivity(MainMsgActivity.class);
        View tabs = messages.findViewById(R.id.rv_main_search_menu);
        // Each tab is awaited by its title, and shown fails the test if one never appears.
        for (String tab : new String[] {"赞", "评论", "拍卖"}) shown(tabs, tab);

        // The row is taken from whichever page holds it first in view order.
        row(messages, "青山画廊").performClick();

        // nextStarted checks that the started screen is the work page; the post's id travels in
        // the "id" extra.
        assertEquals("3115", nextStarted(TalkartInfoActivity.class).getStringExtra("id"));
    }

    @Test
    public void theAuctionTabListsBidsOnMyAuctions() {
        Session.login(Session.USER_1001);
        MainMsgActivity messages = Robolectric.setupActivity(MainMsgActivity.class);
        View tab = shown(messages.findViewById(R.id.rv_main_search_menu), "拍卖");
        while (!(tab.getParent() instanceof RecyclerView)) tab = (View) tab.getParent();
        tab.findViewById(R.id.rl_ex_hot_menu_item).performClick();

        // The auction tab is the third one, index 2 in the pager.
        assertEquals(2, ((ViewPager) messages.findViewById(R.id.vp_main_search_list)).getCurrentItem());
        // Each call asserts that its text shows; the returned rows are not needed here.
        row(messages, "出价 ￥5200");
        row(messages, "拍卖已结束，成交价 ￥5200");
    }

    /** The notice row that shows the text, once it does; the lists are scrolled through as the user would. */
    private static View row(MainMsgActivity messages, String text) {
        View pages = messages.findViewById(R.id.vp_main_search_list);
        // The search runs once inside the wait and once more to return the view, because the
        // lambda cannot hand it out.
        assertTrue("nothing shows " + text, Idle.until(() -> scrolledTo(pages, text) != null));
        View view = scrolledTo(pages, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** The text in the pages, each page's list scrolled row by row until it shows (rows with pictures fill the screen). */
    private static View scrolledTo(View in, String text) {
        // A match that is already laid out is returned without any scrolling.
        View found = withText(in, text);
        if (found == null && in instanceof RecyclerView && ((RecyclerView) in).getAdapter() != null) {
            RecyclerView list = (RecyclerView) in;
            // Each adapter position is brought into view with rowOrNull and the list is searched
            // again, stopping at the first match; a list with no adapter falls to the plain group
            // search below.
            for (int p = 0; found == null && p < list.getAdapter().getItemCount(); p++) {
                rowOrNull(list, p);
                found = withText(list, text);
            }
        } else if (found == null && in instanceof ViewGroup) {
            // Other groups are searched child by child, depth first, so the lists nested inside
            // the pager's pages are reached.
            for (int i = 0; found == null && i < ((ViewGroup) in).getChildCount(); i++) found = scrolledTo(((ViewGroup) in).getChildAt(i), text);
        }
        return found;
    }

    private static View shown(View in, String text) {
        // Waits for the text to show, then looks it up once more to return it.
        assertTrue("nothing shows " + text, Idle.until(() -> withText(in, text) != null));
        return withText(in, text);
    }

}
