/*
 * Tests the hot-venues screen opened from the exhibition home's 热点 shortcut. openFromHome grants
 * location and sets a last-known position first, so the home loads for central Beijing. It then
 * waits for the home list, clicks the shortcut on its first row and builds the activity from the
 * started intent. The page helper finds a pager page's fragment by its pager tag and reads that
 * page's venue list. The tests cover the tab titles, the order and info text of the venues, and
 * the filtering of a kind's page.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
 * 热门展馆 (the exhibition home's 热点 shortcut): one page per kind of venue (全部, 美术馆, 画廊, 博物馆), the city's
 * venues busiest first, each opening its organization page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionHotActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** From the exhibition home, loaded for the position the app last had (central Beijing), through 热点. */
    private ExhibitionHotActivity openFromHome() {
        // Without the location grant, the home would not load for the set position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Longitude comes before latitude. The venue list is loaded for this point.
        MyApplication.getInstance().setLocation("116.40", "39.90");
        TalkartStartUtil.startActivity(app, 115, "");
        ExhibitionMainActivity home = Robolectric.buildActivity(ExhibitionMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_exhibition_main);
        // More than one item means the home has rows beyond its top shortcut row, so it has
        // loaded.
        assertTrue("the home did not load", Idle.until(() -> list.getAdapter().getItemCount() > 1));
        // The fourth-label view on the header row is the 热点 shortcut.
        rowOrNull(list, 0).findViewById(R.id.ll_ex_main_top_lable_3).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitionHotActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExhibitionHotActivity.class, intent).setup().get();
    }

    /** The venue list of a page of the pager. */
    private static RecyclerView page(ExhibitionHotActivity screen, int index) {
        // FragmentPagerAdapter tags each page "android:switcher:" followed by the pager id and the
        // page index. That tag is how a page is found here without a reference to the adapter.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_ex_hot_list + ":" + index);
        // Returns null while the page fragment or its view does not exist yet, so callers poll
        // until it appears.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rl_ex_hot_fragment_list);
    }

    @Test
    public void theBusiestVenueComesFirstAndOpensItsPage() {
        ExhibitionHotActivity screen = openFromHome();
        RecyclerView menu = screen.findViewById(R.id.rv_ex_hot_menu);
        assertEquals(List.of("全部", "美术馆", "画廊", "博物馆"), textsInRows(menu, R.id.v_ex_hot_menu_title));

        RecyclerView venues = page(screen, 0);
        // Read once without a null check, so page 0 must already be attached when setup ends.
        assertTrue(Idle.until(() -> textsInRows(venues, R.id.tv_ex_org_item_exname).equals(List.of("中国美术馆", "青山画廊"))));
        // Each venue's info line gives its number of shows and how many are running, e.g. 4 and 3
        // for the first venue.
        assertEquals(List.of("有4个展览,3个正在进行", "有2个展览,1个正在进行"), textsInRows(venues, R.id.tv_ex_org_item_info));

        rowOrNull(venues, 0).performClick();
        Intent org = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitionOrgInfoActivity.class.getName(), org.getComponent().getClassName());
        // The organization page takes the venue id through the "artist" extra.
        assertEquals("6401", org.getStringExtra("artist"));
    }

    @Test
    public void aKindsPageHoldsOnlyThatKind() {
        ExhibitionHotActivity screen = openFromHome();
        // Clicking menu row 2 switches the pager to the third page.
        rowOrNull(screen.findViewById(R.id.rv_ex_hot_menu), 2).findViewById(R.id.rl_ex_hot_menu_item).performClick();
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.vp_ex_hot_list)).getCurrentItem());

        // page(screen, 2) is evaluated on every poll, because that page may not exist until the
        // pager has moved to it.
        assertTrue(Idle.until(() -> page(screen, 2) != null
                && textsInRows(page(screen, 2), R.id.tv_ex_org_item_exname).equals(List.of("青山画廊"))));
    }
}
