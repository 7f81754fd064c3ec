/*
 * Drives the search screen one button at a time and checks the Intent each search starts. Results
 * ride in the Intent's "list" extra as a list of string maps. Some tests then build the result
 * screen from that same Intent and click its first entry to see where it leads. The shared helper
 * waits until either an activity starts or a toast shows, so a failed search returns null instead
 * of waiting out the full time. The blank-text case is refused at once on the click, and nothing
 * starts.
 */
package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

import java.util.ArrayList;
import java.util.Map;

/** 常用 → 搜索: one box, four searches (people, galleries, buyers, sellers' works), each with its result screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Each test runs in a new Application (as a new start of the app): the login check and the user in memory,
     * which statics keep, are let go so that they read this one's preferences.
     */

    /** Types the text, presses the search button and waits for the screen it opens (null when none opens). */
    private static Intent search(String text, int button) {
        // Each call sets up a new search screen before typing into it.
        SearchActivity screen = Robolectric.setupActivity(SearchActivity.class);
        ((EditText) screen.findViewById(R.id.et_search)).setText(text);
        screen.findViewById(button).performClick();
        // A one-element array lets the lambda store the Intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the Intent off the queue, so it is kept the first time it
        // is seen. The toast check ends the wait when a search fails and no screen opens. If
        // neither happens, Idle.until stops trying and null is returned.
        Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || Shown.toast() != null);
        return next[0];
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPersonFoundOpensTheirPage() {
        Session.login(Session.USER_1001);
        Intent results = search("青山", R.id.tv_search_friend);
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("action_key_search_friend", results.getStringExtra("action_key"));
        // The extra comes back as a Serializable, so the cast to a list of maps is unchecked,
        // which the annotation on the test allows.
        ArrayList<Map<String, String>> people = (ArrayList<Map<String, String>>) results.getSerializableExtra("list");
        assertEquals("青山画廊", people.get(0).get("nickname"));

        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        ListView list = screen.findViewById(R.id.lv_Data);
        // performItemClick needs a view, so the adapter draws row 0 afresh; position 0 and id 0
        // pick the first person found.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalDetailsActivity.class.getName(), page.getComponent().getClassName());
        // The page is opened for the found person, whose id goes in the fid extra.
        assertEquals("1002", page.getStringExtra("fid"));
    }

    @Test
    public void nobodyFoundShowsTheServersMessage() {
        Session.login(Session.USER_1001);
        assertNull(search("无此人", R.id.tv_search_friend));
        assertEquals("找不到该用户", Shown.toast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aGalleryFoundOpensIt() {
        Session.login(Session.USER_1001);
        Intent results = search("画廊", R.id.tv_search_gallery);
        assertEquals(SearchGalleryActivity.class.getName(), results.getComponent().getClassName());
        ArrayList<Map<String, String>> galleries = (ArrayList<Map<String, String>>) results.getSerializableExtra("list");
        assertEquals(1, galleries.size());
        assertEquals("青山画廊", galleries.get(0).get("name"));

        SearchGalleryActivity screen = Robolectric.buildActivity(SearchGalleryActivity.class, results).setup().get();
        // The ListView is looked up under android.R.id.list inside the ptrListView container.
        ListView list = screen.findViewById(R.id.ptrListView).findViewById(android.R.id.list);
        // Positions in a list with headers count the headers first, so the first gallery sits at
        // getHeaderViewsCount(): position 1 with one header, 0 with none.
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryShowActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("2001", gallery.getStringExtra("id"));
        assertEquals("action_key_gallery_datails", gallery.getStringExtra("action"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aBuyerFoundIsListedAsABuyer() {
        Session.login(Session.USER_1002);
        Intent results = search("墨竹", R.id.tv_search_buyer);
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("action_key_search_buyer", results.getStringExtra("action_key"));
        Map<String, String> buyer = ((ArrayList<Map<String, String>>) results.getSerializableExtra("list")).get(0);
        assertEquals("1001", buyer.get("id"));
        assertEquals("0", buyer.get("type")); // a friend already: shown as added, not to agree to
    }

    @Test
    public void sellersWorksAreSearchedByTheText() {
        Session.login(Session.USER_1001);
        Intent results = search("竹", R.id.tv_search_saller);
        assertEquals(SearchSellerActivity.class.getName(), results.getComponent().getClassName());
        // The seller search passes the raw text under content instead of a result list, so the
        // result screen runs the query itself and works appear only after waiting.
        assertEquals("竹", results.getStringExtra("content"));

        SearchSellerActivity screen = Robolectric.buildActivity(SearchSellerActivity.class, results).setup().get();
        RecyclerView works = screen.findViewById(R.id.rv_object_alllist_recycler_view);
        assertTrue(Idle.until(() -> works.getAdapter().getItemCount() > 0));

        // Copying the Intent keeps its component and other extras and replaces only content. The
        // same screen is then opened for text that no work matches, and it must show its no-data
        // view.
        Intent none = new Intent(results).putExtra("content", "没有这种画");
        SearchSellerActivity empty = Robolectric.buildActivity(SearchSellerActivity.class, none).setup().get();
        assertTrue(Idle.until(() -> empty.findViewById(R.id.ll_not_data).getVisibility() == View.VISIBLE));
    }

    @Test
    public void anEmptySearchIsNotSent() {
        // Nobody is logged in here; the refusal must come without any session.
        SearchActivity screen = Robolectric.setupActivity(SearchActivity.class);
        ((EditText) screen.findViewById(R.id.et_search)).setText("   ");
        screen.findViewById(R.id.tv_search_gallery).performClick();

        // The toast is read right after the click with no wait, so the blank check runs on the
        // click itself; three spaces count as empty.
        assertEquals(screen.getString(R.string.please_input_content), Shown.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
