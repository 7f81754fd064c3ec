/*
 * Drives location through the real screens under Robolectric: each test grants or withholds the
 * two location permissions, sets a position with Located.at, opens a screen and checks the effect.
 * The nearby test reads the first gallery row after the list's header rows. The home test checks
 * the title's city and the coordinates kept on MyApplication. The last test grants nothing and
 * checks that opening the nearby screen first starts a permission request.
 */
package com.galveria.talkart.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Located;
import com.galveria.talkart.Notice;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.activity.NearbyActivity;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.exhibition.view.activity.ExhibitionMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Locating (Amap) for the screens that need a position, here 附近 and the 展览 home: the app asks for location
 * permission before it locates, and reports the device's fix: with its requests, so the nearest gallery comes
 * first, and to the app itself (MyApplication.setLocation) and the backend (exhibition/index/setgeo).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {

    /**
     * Robolectric's application, used here to grant permissions and to read the activities
     * recorded as started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theFixGoesWithTheNearbySearchSoTheNearestGalleryComesFirst() {
        Notice.accepted();
        Session.login(Session.USER_1001);
        // Both permissions are granted before the activity is set up, so the screen locates at
        // once instead of asking, unlike the last test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        NearbyActivity nearby = Robolectric.setupActivity(NearbyActivity.class);
        ListView galleries = ((PullToRefreshListView) nearby.findViewById(R.id.listView_gallery)).getRefreshableView();

        Located.at(30.2453, 120.1551); // 杭州西湖

        // PullToRefreshListView puts its own header and footer rows into the adapter, so galleries
        // have arrived only when the count exceeds them; with one header and no footer, getCount()
        // must pass 1.
        int rows = galleries.getHeaderViewsCount() + galleries.getFooterViewsCount();
        assertTrue("no galleries listed", Idle.until(() -> galleries.getAdapter().getCount() > rows));
        // Position getHeaderViewsCount() is the first real gallery row, just past the header rows.
        TextView first = galleries.getAdapter().getView(galleries.getHeaderViewsCount(), null, galleries).findViewById(R.id.tv_gallery_name);
        assertEquals("西湖书画院", first.getText().toString());
    }

    @Test
    public void theAppKeepsTheFixAndTheBackendNamesItsCity() {
        Notice.accepted();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Here the position is set before the home screen opens, not after as in the nearby test.
        Located.at(30.2741, 120.1551); // Hangzhou
        TalkartStartUtil.startActivity(app, 115, "");
        // The start is only recorded, so the home screen is built from that recorded intent.
        ExhibitionMainActivity home = Robolectric.buildActivity(ExhibitionMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        TextView city = home.findViewById(R.id.tv_title_text);
        assertTrue(Idle.until(() -> "杭州".contentEquals(city.getText())));
        MyApplication kept = MyApplication.getInstance(); // Amap's fix, in its GCJ-02 coordinates (some 500 m off)
        // A tolerance of 0.01 degree, about a kilometre, absorbs the offset noted above.
        assertEquals(120.1551, Double.parseDouble(kept.getLongitude()), 0.01);
        assertEquals(30.2741, Double.parseDouble(kept.getLatitude()), 0.01);
        // The model's location string puts the longitude first and joins the two values with a
        // comma, in the form longitude,latitude.
        assertEquals(kept.getLongitude() + "," + kept.getLatitude(), kept.getModel().getLocation());
    }

    @Test
    public void withoutPermissionItAsksForLocationFirst() {
        Session.login(Session.USER_1001);
        // No permission is granted in this test, so opening the screen must lead to a request
        // rather than a fix.
        Robolectric.setupActivity(NearbyActivity.class);

        Intent asked = shadowOf(app).getNextStartedActivity();
        assertNotNull("location permission wasn't asked for", asked);
        // Only the package prefix is checked, so any request screen from the permission library
        // passes.
        assertTrue(asked.getComponent().getClassName().startsWith("com.yanzhenjie.permission"));
        // The extras are turned into a string so the permission name is found wherever it sits in
        // the bundle.
        assertTrue(String.valueOf(asked.getExtras()).contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }
}
