/*
 * Collects a work from its page and checks that it appears in my collection and later leaves it.
 * The collection is read as the flat list of every shown text on that screen. A new collection
 * screen is built for each read, so each assertion sees a fresh load rather than an older screen.
 */
package com.galveria.talkart.works.view.activity;

import static com.galveria.talkart.Screens.workPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Collecting (收藏) a work from its page (default/keep/add) and my collection (Me → 我的收藏, default/keep/index). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class TalkartCollectionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gathers shown text views depth first; hidden views are left out, so only what a user would
     * see counts.
     */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    /** My collection as the Me grid opens it, once its first tab has listed its rows. */
    private List<String> myCollection() {
        TalkartCollectionActivity page = Robolectric.buildActivity(TalkartCollectionActivity.class,
                new Intent(app, TalkartCollectionActivity.class)).setup().get();
        // More than two texts in the pager, or the empty-data view showing, counts as loaded; the
        // wait's result is not asserted, so the screen is read as it stands either way.
        Idle.until(() -> texts(page.findViewById(R.id.vp_main_search_list)).size() > 2
                || page.findViewById(R.id.ll_not_data).isShown());
        return texts(page.getWindow().getDecorView());
    }

    @Test
    public void aCollectedWorkIsInMyCollectionUntilItIsTakenOut() {
        Session.login(Session.USER_1001);
        // Checking first that the work is absent makes the later contains prove that this click
        // added it.
        assertFalse(myCollection().contains("《兰亭》小品"));

        TalkartInfoActivity page = workPage("3107");
        View collect = page.findViewById(R.id.iv_new_info_bottom_bar_collection);
        // The collect icon's selected state marks whether the work is collected.
        assertFalse(collect.isSelected());
        collect.performClick();
        // The icon turns selected only after the answer arrives, and the toast is read after that.
        assertTrue(Idle.until(() -> collect.isSelected()));
        assertEquals("收藏成功", Shown.toast());

        List<String> mine = myCollection();
        // The screen's own title confirms that the right screen was read.
        assertTrue(mine.contains("我的收藏"));
        assertTrue(mine.contains("《兰亭》小品"));

        TalkartInfoActivity again = workPage("3107");
        assertTrue(again.findViewById(R.id.iv_new_info_bottom_bar_collection).isSelected());
        again.findViewById(R.id.iv_new_info_bottom_bar_collection).performClick();
        // Taking the work out is confirmed by its toast before the collection is read again.
        assertTrue(Idle.until(() -> "取消收藏".equals(Shown.toast())));
        assertFalse(myCollection().contains("《兰亭》小品"));
    }
}
