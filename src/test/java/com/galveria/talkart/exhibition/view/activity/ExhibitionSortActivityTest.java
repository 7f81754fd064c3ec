/*
 * Robolectric tests of 分类看展, the screen that filters the chosen city's shows by state and order.
 * Each test loads the exhibition home for a stored Beijing position, taps one of the home header's
 * links and builds the screen from the intent that link started. tabs() reads the two filter tab
 * titles. choose() opens a tab's drop-down and taps an entry by name. The tests check the state
 * each link starts with, the shows listed for it, and that picking another state retitles the tab
 * and refilters the list.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 分类看展: the exhibitions of the chosen city by state (正在展出 / 即将开展 / 已经结束 / 全部展览) and order,
 * reached from the exhibition home's header (its "更多" links and the 分类 shortcut).
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionSortActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The header of the exhibition home, loaded for the position the app last had (central Beijing). */
    private View homeHeader() {
        // The same setup as the home's tests: permissions, then a stored Beijing position
        // (longitude, latitude), then the type 115 start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MyApplication.getInstance().setLocation("116.40", "39.90");
        TalkartStartUtil.startActivity(app, 115, "");
        ExhibitionMainActivity home = Robolectric.buildActivity(ExhibitionMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_exhibition_main);
        // More than one row means the header plus at least one show, so the header's links are
        // bound before they are returned.
        assertTrue("the home did not load", Idle.until(() -> list.getAdapter().getItemCount() > 1));
        return rowOrNull(list, 0);
    }

    /** Opens the screen a header link starts. */
    private ExhibitionSortActivity follow(View link) {
        // The click starts the screen; the test then builds it from the recorded intent, so the
        // extras the link sets decide the starting state and order.
        link.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitionSortActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExhibitionSortActivity.class, intent).setup().get();
    }

    private static List<String> shows(ExhibitionSortActivity screen) {
        return textsInRows(screen.findViewById(R.id.rv_ex_sort_list), R.id.tv_ex_main_item_exname);
    }

    /** The titles of the two filter tabs (state, order). */
    private static List<String> tabs(ExhibitionSortActivity screen) {
        ViewGroup menu = screen.findViewById(R.id.ll_ex_sort_menu);
        List<String> out = new ArrayList<>();
        // Only the children that hold a tab title count, so dividers or other children in the menu
        // do not shift the list.
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = menu.getChildAt(i).findViewById(R.id.tv_ex_sort_top_menu_title);
            if (title != null) out.add(title.getText().toString());
        }
        return out;
    }

    /**
     * Unchecked because the list's adapter is used through the raw RecyclerView.Adapter type.
     */
    @SuppressWarnings("unchecked")
    /** Opens a filter tab's drop-down and picks an entry by name. */
    private void choose(ExhibitionSortActivity screen, int tab, String entry) {
        ViewGroup menu = screen.findViewById(R.id.ll_ex_sort_menu);
        int seen = -1;
        for (int i = 0; i < menu.getChildCount(); i++) {
            // seen counts title-bearing children from -1, so the first such child is tab 0.
            // Choosing tab 1 therefore clicks the second tab and skips any other child.
            if (menu.getChildAt(i).findViewById(R.id.tv_ex_sort_top_menu_title) != null && ++seen == tab) menu.getChildAt(i).performClick();
        }
        // The drop-down is the application's latest popup, so it must be the one this click just
        // opened.
        PopupWindow drop = shadowOf(app).getLatestPopupWindow();
        assertTrue(drop.isShowing());
        RecyclerView entries = drop.getContentView().findViewById(R.id.rv_ex_sort_menu_list);
        RecyclerView.Adapter adapter = entries.getAdapter();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            // the drop-down's rows as its adapter makes them (the pop-up window is not laid out here)
            RecyclerView.ViewHolder holder = adapter.createViewHolder(entries, adapter.getItemViewType(p));
            adapter.bindViewHolder(holder, p);
            View item = holder.itemView;
            if (entry.contentEquals(((TextView) item.findViewById(R.id.tv_ex_sort_menu_item_title)).getText())) {
                // The tap goes to the entry's inner container rl_ex_sort_menu_item, not to the row
                // view itself.
                item.findViewById(R.id.rl_ex_sort_menu_item).performClick();
                return;
            }
        }
        // No entry with that name in the drop-down fails the test instead of leaving the filter
        // unchanged.
        throw new AssertionError("no entry " + entry);
    }

    @Test
    public void theOnShowLinkListsTheCitysShowsNowOpen() {
        // The on-show "更多" link opens the screen filtered to 正在展出, which in Beijing leaves one
        // show.
        ExhibitionSortActivity screen = follow(homeHeader().findViewById(R.id.tv_ex_main_top_being_more));

        assertEquals(List.of("正在展出", "智能排序"), tabs(screen));
        assertTrue(Idle.until(() -> shows(screen).equals(List.of("墨韵千秋——齐白石与近现代花鸟画展"))));
    }

    @Test
    public void choosingAnotherStateRefiltersTheList() {
        // The first header shortcut opens the screen on 全部展览.
        ExhibitionSortActivity screen = follow(homeHeader().findViewById(R.id.ll_ex_main_top_lable_1));
        assertEquals(List.of("全部展览", "智能排序"), tabs(screen));
        assertTrue(Idle.until(() -> shows(screen).size() == 3)); // all of Beijing's, the ended one too

        choose(screen, 0, "即将开展");
        // The tab title follows the choice at once, without waiting for the reload.
        assertEquals(List.of("即将开展", "智能排序"), tabs(screen));
        assertTrue(Idle.until(() -> shows(screen).equals(List.of("悲鸿生命——徐悲鸿艺术大展"))));

        choose(screen, 0, "已经结束");
        assertTrue(Idle.until(() -> shows(screen).equals(List.of("青山当代水墨邀请展"))));
    }
}
