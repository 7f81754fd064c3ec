/*
 * Drives the curated list screen under Robolectric as a square menu tile would start it, then
 * reads back what it rendered. open builds the activity from an intent with the extras the screen
 * reads and waits until at least one work row shows. works collects the content text of each
 * attached TalkartInfoItemHolder row and skips other row kinds; tabs reads the label of each child
 * of the tab strip. The tests compare those lists with seeded data, then click a row or a tab and
 * check the started activity or the reloaded rows.
 */
package com.galveria.talkart.works.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.works.view.holder.TalkartInfoItemHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A curated list page (type 81): its tabs from mall/menu/search and each tab's works from mall/search/body. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TalkartInfoListActivityTest {

    /**
     * Robolectric's application; shadowOf(app) records the activities started through it, which
     * the sale test reads back after a row click.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The list page as a square menu tile opens it (SquareMainTopAdapter through TalkartStartUtil, type 81). */
    private TalkartInfoListActivity open(String res, String title) {
        Intent intent = new Intent(app, TalkartInfoListActivity.class)
                .putExtra("res", res).putExtra("searchSort", "").putExtra("content", "")
                .putExtra("congregation", "").putExtra("isLogin", 0).putExtra("title", title)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setup() runs create, start, resume and visible in order, so the screen has made its
        // first request before the wait below.
        TalkartInfoListActivity list = Robolectric.buildActivity(TalkartInfoListActivity.class, intent).setup().get();
        // The rows arrive asynchronously; without this wait works() could read an empty list, and
        // works.get(0) in the tests would throw.
        assertTrue("no works listed", Idle.until(() -> !works(list).isEmpty()));
        return list;
    }

    /** The contents of the work rows shown. */
    private static List<String> works(TalkartInfoListActivity list) {
        List<String> works = new ArrayList<>();
        RecyclerView rows = list.findViewById(R.id.rv_info_list);
        // rows is null-checked because works() is polled while the screen may still be loading.
        // Only attached children are read; the h4000dp qualifier keeps the screen tall enough for
        // every row to be attached.
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = rows.getChildViewHolder(rows.getChildAt(i));
            // Rows bound by any other holder type are left out, so the list holds work texts only.
            if (holder instanceof TalkartInfoItemHolder) {
                works.add(((TextView) holder.itemView.findViewById(R.id.tv_publish_centent)).getText().toString());
            }
        }
        return works;
    }

    private static List<String> tabs(TalkartInfoListActivity list) {
        List<String> tabs = new ArrayList<>();
        ViewGroup menu = list.findViewById(R.id.rv_nearby_menu);
        // Each child is cast to TextView, so a child of any other type would throw
        // ClassCastException.
        for (int i = 0; i < menu.getChildCount(); i++) tabs.add(((TextView) menu.getChildAt(i)).getText().toString());
        return tabs;
    }

    @Test
    public void theSaleListShowsTheWorksForSaleAndOpensOne() {
        TalkartInfoListActivity list = open("sale", "出售");

        assertEquals("出售", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.rv_nearby_menu).getVisibility()); // one tab: 一口价
        List<String> works = works(list);
        assertEquals("新作出售：新篁数竿，清气满纸。", works.get(0)); // the newest first
        assertTrue(works.contains("行书小品，临兰亭序一段。"));
        assertTrue(!works.contains("画竹心得") && !works.contains("家中旧藏，落款白石老人，请各位老师掌眼。"));

        // The first work row is clicked, which is the newest work asserted at index 0 above.
        RecyclerView rows = list.findViewById(R.id.rv_info_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildViewHolder(rows.getChildAt(i)) instanceof TalkartInfoItemHolder) {
                rows.getChildAt(i).performClick();
                break;
            }
        }
        Intent work = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartInfoActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("3115", work.getStringExtra("id"));
    }

    @Test
    public void eachTabOfTheAuctionListShowsItsOwnWorks() {
        TalkartInfoListActivity list = open("auction", "拍卖");
        // Two tabs here, so the strip is shown, unlike the single-tab sale list.
        assertEquals(List.of("正在拍卖", "全部拍卖"), tabs(list));
        assertEquals(List.of("拍卖进行中：纸本设色，寓意吉祥。", "拍卖进行中，须先缴纳保证金：水墨纸本，老干新枝。"), works(list)); // 《松鹤延年》 and 《墨梅图》 run

        ((ViewGroup) list.findViewById(R.id.rv_nearby_menu)).getChildAt(1).performClick();

        // The second tab reloads the rows asynchronously; it holds four works, including an ended
        // one that the running tab leaves out.
        assertTrue(Idle.until(() -> works(list).size() == 4));
        assertTrue(works(list).contains("拍卖已结束，流拍。"));
    }
}
