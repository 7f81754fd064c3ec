/*
 * Robolectric tests that walk the gallery directory from the home screen's tools tab to the list
 * of cities with galleries, then to one city's galleries, then to a gallery page opened for
 * claiming. Each test logs in through Session, builds each activity with Robolectric and polls
 * with Idle.until until the backend's rows reach the adapter. Started intents are read in order
 * from the application's shadow and checked by target class and extras. rows() turns any ListView
 * adapter into its map rows, so the city and gallery lists are checked the same way.
 */
package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.db.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Galleries everywhere (常用 → 画廊): the cities that have galleries, a city's galleries, and one gallery. */
@RunWith(RobolectricTestRunner.class)
public class EverywhereGalleryActivityTest {

    /**
     * The application's shadow queues every intent started in the test, so the tests read the next
     * screen from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adapter items are plain Objects, so the cast to string maps is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> rows(ListView list) {
        List<Map<String, String>> rows = new ArrayList<>();
        // Before the screen has loaded its data there may be no adapter, so this returns an empty
        // list rather than failing, and Idle.until can keep polling.
        if (list.getAdapter() == null) return rows;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Items that are not maps are skipped, so only data rows are returned.
            if (row instanceof Map) rows.add((Map<String, String>) row);
        }
        return rows;
    }

    @Test
    public void theToolsTabLeadsToTheCitiesThatHaveGalleries() {
        Session.login(Session.USER_1001);
        // This must run before HomeNewActivity is built, or the square would start from an earlier
        // test's cached menu.
        freshCache();
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        RecyclerView square = home.findViewById(R.id.rv_square_info);
        // The square must fill before the tools tab is opened.
        Idle.until(() -> square.getAdapter() != null && square.getAdapter().getItemCount() > 0);
        home.findViewById(R.id.rl_tab_4).performClick();
        // The tools tab builds its content after the click, so the gallery entry is awaited before
        // it is tapped.
        Idle.until(() -> home.findViewById(R.id.layout_oftenused_everywhere_gallery) != null);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        home.findViewById(R.id.layout_oftenused_everywhere_gallery).performClick();
        // getNextStartedActivity returns the oldest unread intent; the queue was emptied just
        // before the click, so this is the one the gallery entry started.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(EverywhereGalleryActivity.class.getName(), opened.getComponent().getClassName());

        EverywhereGalleryActivity regions = Robolectric.buildActivity(EverywhereGalleryActivity.class, opened).setup().get();
        ListView list = regions.findViewById(R.id.listView);
        assertTrue(Idle.until(() -> !rows(list).isEmpty()));
        // 北京 has two galleries, 上海 and 杭州 one each
        List<String> cities = new ArrayList<>();
        // City name and gallery count are joined, e.g. "北京市" and "2" give "北京市2".
        for (Map<String, String> row : rows(list)) cities.add(row.get(EverywhereGalleryActivity.CITY_NAME) + row.get(EverywhereGalleryActivity.NUMBER));
        assertEquals(List.of("北京市2", "上海市1", "杭州市1"), cities);

        // This list has no header, so position 0 is the first city, 北京市.
        list.performItemClick(null, 0, 0);
        Intent city = shadowOf(app).getNextStartedActivity();
        assertEquals(CityGalleryListActivity.class.getName(), city.getComponent().getClassName());
        // The city is passed on by its code, "110100" for 北京市.
        assertEquals("110100", city.getStringExtra("id"));
        assertEquals("北京市", city.getStringExtra("name"));
    }

    @Test
    public void aCityListsItsGalleriesAndAnUnclaimedOneOpensForClaiming() {
        Session.login(Session.USER_1001);
        Intent intent = new Intent(app, CityGalleryListActivity.class).putExtra("id", "110100").putExtra("name", "北京市");
        CityGalleryListActivity city = Robolectric.buildActivity(CityGalleryListActivity.class, intent).setup().get();
        // The pull-to-refresh widget wraps a plain ListView, and rows() reads that inner list.
        ListView list = ((PullToRefreshListView) city.findViewById(R.id.ptr_listview)).getRefreshableView();

        assertTrue("the city's galleries did not come", Idle.until(() -> rows(list).size() == 2));
        List<String> names = new ArrayList<>();
        for (Map<String, String> row : rows(list)) names.add(row.get("name"));
        // The unclaimed gallery is found by name, so the test does not depend on the order the
        // backend returns.
        int unclaimed = names.indexOf("墨韵斋");
        // If the name were missing, indexOf would give -1 and the click would land on the header
        // at position 0, so no gallery page would be started.
        list.performItemClick(null, unclaimed + 1, 0); // the list counts its pull header first
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryShowActivity.class.getName(), show.getComponent().getClassName());
        // The "nearby" action opens the page for claiming rather than as a plain details view.
        assertEquals("action_key_gallery_nearby", show.getStringExtra("action"));
        assertEquals("2003", show.getStringExtra("id"));
    }

    @Test
    public void aDeviceWithoutMobileDataListsTheCitiesToo() {
        Session.login(Session.USER_1001);
        // Setting the mobile network info to null leaves the shadow ConnectivityManager with no
        // mobile network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Built with no intent extras, as the region list needs none.
        EverywhereGalleryActivity regions = Robolectric.buildActivity(EverywhereGalleryActivity.class).setup().get();
        ListView list = regions.findViewById(R.id.listView);
        assertTrue(Idle.until(() -> !rows(list).isEmpty()));
    }

    /** The square (first tab) caches its menu; a new app's cache is empty (see MeInfoNewFragmentTest). */
    private static void freshCache() {
        try {
            // "entities" is a private field of CacheManager, so it is reached by reflection and
            // made accessible before its map is cleared.
            java.lang.reflect.Field entities = CacheManager.class.getDeclaredField("entities");
            entities.setAccessible(true);
            ((java.util.Map<?, ?>) entities.get(CacheManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            // A missing or changed field fails the test at once instead of leaving a stale cache.
            throw new IllegalStateException(e);
        }
    }

}
