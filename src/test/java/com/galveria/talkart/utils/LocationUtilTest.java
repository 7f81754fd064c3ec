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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.activity.NearbyActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Locating (Amap) for the screens that need a position, here 附近: the app asks for location permission before it
 * locates, and reports the fix it gets with its request, so the nearest gallery comes first. Amap can't locate on
 * this machine, so the fix is handed to the listener the screen gave LocationUtil, as Amap would.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theFixGoesWithTheNearbySearchSoTheNearestGalleryComesFirst() throws Exception {
        Session.login(Session.USER_1001);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        NearbyActivity nearby = Robolectric.setupActivity(NearbyActivity.class);
        ListView galleries = ((PullToRefreshListView) nearby.findViewById(R.id.listView_gallery)).getRefreshableView();

        fix(nearby, 120.1551, 30.2453); // 杭州西湖

        int rows = galleries.getHeaderViewsCount() + galleries.getFooterViewsCount();
        assertTrue("no galleries listed", Idle.until(() -> galleries.getAdapter().getCount() > rows));
        TextView first = galleries.getAdapter().getView(galleries.getHeaderViewsCount(), null, galleries).findViewById(R.id.tv_gallery_name);
        assertEquals("西湖书画院", first.getText().toString());
    }

    @Test
    public void withoutPermissionItAsksForLocationFirst() {
        Session.login(Session.USER_1001);
        Robolectric.setupActivity(NearbyActivity.class);

        Intent asked = shadowOf(app).getNextStartedActivity();
        assertNotNull("location permission wasn't asked for", asked);
        assertTrue(asked.getComponent().getClassName().startsWith("com.yanzhenjie.permission"));
        assertTrue(String.valueOf(asked.getExtras()).contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /** Hands a position to the listener the screen gave its LocationUtil, as Amap does once it has located. */
    private static void fix(NearbyActivity screen, double longitude, double latitude) throws Exception {
        java.lang.reflect.Field util = NearbyActivity.class.getDeclaredField("locationUtil");
        util.setAccessible(true);
        java.lang.reflect.Field listener = LocationUtil.class.getDeclaredField("listener");
        listener.setAccessible(true);
        AMapLocation location = new AMapLocation("gps");
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        ((AMapLocationListener) listener.get(util.get(screen))).onLocationChanged(location);
    }
}
