/*
 * Robolectric test of 附近展览, reached the way a user gets there: the exhibition home is loaded for a
 * stored Beijing position, and the 附近 shortcut in its header is tapped. The screen first lists
 * nearby shows, then, after its venue tab is chosen, nearby venues. In each list the test taps a
 * row and checks the page it starts and the id that page is given.
 */
package com.galveria.talkart.exhibition.view.activity;

import static com.galveria.talkart.Screens.rowOrNull;
import static com.galveria.talkart.Screens.textsInRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.TalkartStartUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * 附近展览 (the exhibition home's 附近 shortcut): the shows now open in the chosen city and its venues, nearest to
 * the last known position first.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionNearActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** From the exhibition home, loaded for the position the app last had (central Beijing), through 附近. */
    private ExhibitionNearActivity openFromHome() {
        // The same setup the home's own tests use: permissions, a stored Beijing position
        // (longitude, latitude), then the type 115 start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MyApplication.getInstance().setLocation("116.40", "39.90");
        TalkartStartUtil.startActivity(app, 115, "");
        ExhibitionMainActivity home = Robolectric.buildActivity(ExhibitionMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_exhibition_main);
        // More than one row means the header plus at least one show, so the header's shortcuts are
        // bound before the click.
        assertTrue("the home did not load", Idle.until(() -> list.getAdapter().getItemCount() > 1));
        // The shortcut lives in the header row, row 0, of the home's list.
        rowOrNull(list, 0).findViewById(R.id.ll_ex_main_top_lable_2).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitionNearActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExhibitionNearActivity.class, intent).setup().get();
    }

    /**
     * Taps a row and returns the intent it started, or null if the tap started nothing.
     */
    private static Intent click(RecyclerView list, int position) {
        rowOrNull(list, position).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void nearbyShowsAndVenuesOpenTheirPages() {
        ExhibitionNearActivity screen = openFromHome();
        RecyclerView shows = screen.findViewById(R.id.rl_ex_hot_fragment_list);
        assertTrue(Idle.until(() -> textsInRows(shows, R.id.tv_ex_main_item_exname).equals(List.of("墨韵千秋——齐白石与近现代花鸟画展"))));
        Intent show = click(shows, 0);
        assertEquals(ExhibitionFieldInfoActivity.class.getName(), show.getComponent().getClassName());
        // The only nearby show opens the exhibition page with its id under the extra "exid".
        assertEquals("6301", show.getStringExtra("exid"));

        screen.findViewById(R.id.rl_ex_near_menu_org).performClick();
        // The venue tab puts a new list in place of the shows list under the same id. The wait
        // ends when the lookup returns a different view, so the venue rows are read from the new
        // list.
        Idle.until(() -> screen.findViewById(R.id.rl_ex_hot_fragment_list) != shows);
        RecyclerView venues = screen.findViewById(R.id.rl_ex_hot_fragment_list);
        assertTrue(Idle.until(() -> textsInRows(venues, R.id.tv_ex_org_item_exname).equals(List.of("中国美术馆", "青山画廊"))));
        Intent venue = click(venues, 1);
        // Row 1 is the second venue, 青山画廊. Its page gets the id 6403 under the extra "artist".
        assertEquals(ExhibitionOrgInfoActivity.class.getName(), venue.getComponent().getClassName());
        assertEquals("6403", venue.getStringExtra("artist"));
    }
}
