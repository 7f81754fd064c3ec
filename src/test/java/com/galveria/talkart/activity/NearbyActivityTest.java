package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Located;
import com.galveria.talkart.Notice;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * 附近 (常用 → 附近): galleries and people nearest first, from where the user is (here the place the backend
 * keeps for the user: 1001 in Hangzhou), each opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {

    /**
     * Each test runs in a new Application (as a new start of the app): the login check and the user in memory,
     * which statics keep, are let go so that they read this one's preferences.
     */

    /** Pulls the list down to (re)load it and waits for its rows; the list keeps loading rows around them. */
    @SuppressWarnings("unchecked")
    private static ListView pull(NearbyActivity screen, int id) {
        PullToRefreshListView refreshable = screen.findViewById(id);
        screen.onPullDownToRefresh(refreshable);
        ListView list = refreshable.getRefreshableView();
        assertTrue("nothing nearby", Idle.until(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> item(ListView list, int index) {
        return (Map<String, String>) list.getItemAtPosition(list.getHeaderViewsCount() + index);
    }

    private static Intent click(ListView list, int index) {
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theNearestGalleryComesFirstAndOpens() {
        Session.login(Session.USER_1001);
        NearbyActivity screen = Robolectric.setupActivity(NearbyActivity.class);
        ListView galleries = pull(screen, R.id.listView_gallery);

        assertEquals("西湖书画院", item(galleries, 0).get("name"));
        assertEquals("海上艺术空间", item(galleries, 1).get("name"));
        Intent gallery = click(galleries, 0);
        assertEquals(GalleryShowActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("2002", gallery.getStringExtra("id"));
        assertTrue(gallery.getBooleanExtra("isNearBy", false));
    }

    @Test
    public void peopleNearbyOpenTheirPage() {
        Session.login(Session.USER_1001);
        NearbyActivity screen = Robolectric.setupActivity(NearbyActivity.class);
        screen.findViewById(R.id.btn_friend).performClick();
        ListView people = pull(screen, R.id.listView_friend);

        Map<String, String> first = item(people, 0);
        Intent page = click(people, 0);
        assertEquals(PersonalDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(first.get("id"), page.getStringExtra("fid"));
        assertTrue(!"1001".equals(first.get("id")));
    }

    @Test
    public void peopleNearTheDeviceComeFirst() {
        Notice.accepted();
        Session.login(Session.USER_1002); // kept in Beijing by the backend
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Located.at(30.2700, 120.1620); // in Hangzhou, where 墨竹 (1001) is
        NearbyActivity screen = Robolectric.setupActivity(NearbyActivity.class);
        screen.findViewById(R.id.btn_friend).performClick();
        ListView people = ((PullToRefreshListView) screen.findViewById(R.id.listView_friend)).getRefreshableView();

        assertTrue("nobody nearby", Idle.until(() -> people.getCount() > people.getHeaderViewsCount() + people.getFooterViewsCount()));
        assertEquals("1001", item(people, 0).get("id"));
        assertTrue(Integer.parseInt(item(people, 0).get("distance")) < 1000); // Amap's fix is GCJ-02, some 500 m off
    }
}
