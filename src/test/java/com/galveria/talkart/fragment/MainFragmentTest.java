/*
 * Checks the square tab of the home screen under Robolectric, with a 4000dp-tall screen so that
 * the feed rows are laid out as RecyclerView children and can be read directly. square() builds
 * the home screen and polls until the fragment tagged MainFragment holds at least one
 * TalkartMainInfoItemHolder row. It then drains the queue of started activities, so later reads
 * see only the starts that a test causes. The tests click a row and a menu tile and inspect the
 * intents they start. They withdraw a like on the works page and check the count after re-entering
 * the tab, and they check that the news ticker freezes once the tab is left.
 */
package com.galveria.talkart.fragment;

import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.withText;
import static com.galveria.talkart.Screens.workPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.activity.HomeNewActivity;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.galveria.talkart.works.view.activity.TalkartInfoListActivity;
import com.galveria.talkart.works.view.holder.TalkartMainInfoItemHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The square (广场), the home screen's middle tab: menus and the works feed from mall/menu/*. One square a
 * class: OkGo's stand-in hands a cached mall/menu/body to the square while it is still being built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MainFragmentTest {

    /**
     * Its shadow records each startActivity call, which getNextStartedActivity reads back in
     * order.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The home screen, which opens on the square, once the square has its feed. */
    private View square() {
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        assertTrue("the square showed no works", Idle.until(() -> {
            // The fragment is looked up again on each poll because it may not exist yet when
            // polling starts.
            MainFragment main = (MainFragment) home.getSupportFragmentManager().findFragmentByTag("MainFragment");
            return main != null && main.getView() != null && !rows(main.getView()).isEmpty();
        }));
        while (shadowOf(app).getNextStartedActivity() != null) ; // what the home screen itself opened
        // Returns the fragment's root view rather than the activity's, so later lookups stay
        // inside the square.
        return home.getSupportFragmentManager().findFragmentByTag("MainFragment").getView();
    }

    private static List<TalkartMainInfoItemHolder> rows(View square) {
        RecyclerView list = square.findViewById(R.id.rv_square_info);
        List<TalkartMainInfoItemHolder> rows = new ArrayList<>();
        // Only attached children are read, which is why the tall screen qualifier matters; holders
        // of other types, such as menu or header rows, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof TalkartMainInfoItemHolder) rows.add((TalkartMainInfoItemHolder) holder);
        }
        return rows;
    }

    @Test
    public void theSquareShowsTheMenusAndTheNewestWorksAndOpensThem() {
        View square = square();

        assertEquals("大家都在搜：齐白石", text(square, R.id.et_search));
        View first = rows(square).get(0).itemView; // 墨竹's 《新篁》 is the newest work
        assertEquals("墨竹", text(first, R.id.tv_name));
        assertEquals("新作出售：新篁数竿，清气满纸。", text(first, R.id.tv_publish_centent));
        first.performClick();
        Intent work = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartInfoActivity.class.getName(), work.getComponent().getClassName());
        // The work's id travels as a string extra, not as a number.
        assertEquals("3115", work.getStringExtra("id"));

        View sale = withText(square, "出售");
        ((View) sale.getParent()).findViewById(R.id.sd_square_menu_img).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartInfoListActivity.class.getName(), list.getComponent().getClassName());
        // res names the kind of list that the list screen loads, and title is the label it shows.
        assertEquals("sale", list.getStringExtra("res"));
        assertEquals("出售", list.getStringExtra("title"));
    }

    @Test
    public void aLikeTakenBackOnTheWorksPageShowsOnTheSquareAtTheNextVisit() {
        Session.login(Session.USER_1002); // one of the two who like 《新篁》
        View home = square().getRootView();
        // getRootView gives the window's decor, so rows(home) searches the whole screen; the count
        // starts at 2 likes.
        assertEquals("2", text(rows(home).get(0).itemView, R.id.tv_support_num));

        TalkartInfoActivity work = workPage("3115");
        // The heart starts selected because this user likes the work; the poll waits for the page
        // to load that state before it is clicked.
        assertTrue(Idle.until(() -> work.findViewById(R.id.iv_new_info_bottom_bar_love).isSelected()));
        work.findViewById(R.id.iv_new_info_bottom_bar_love).performClick();
        assertTrue(Idle.until(() -> !work.findViewById(R.id.iv_new_info_bottom_bar_love).isSelected()));

        home.findViewById(R.id.rl_tab_1).performClick();
        // Waiting until rv_square_info is gone ensures the square's view was destroyed, so
        // returning to it on tab 3 rebuilds it and fetches again.
        assertTrue(Idle.until(() -> home.findViewById(R.id.rv_square_info) == null));
        home.findViewById(R.id.rl_tab_3).performClick();
        // The poll passes only once the first row shows 1, which is 2 minus the withdrawn like; an
        // answer reused from before would keep showing 2.
        assertTrue("the square kept its earlier answer", Idle.until(() -> home.findViewById(R.id.rv_square_info) != null
                && !rows(home).isEmpty() && "1".equals(text(rows(home).get(0).itemView, R.id.tv_support_num))));
    }

    @Test
    public void theNewsTickerStopsOnceTheSquareIsLeft() {
        View home = square().getRootView();
        TextSwitcher ticker = home.findViewById(R.id.stv_square_news);

        home.findViewById(R.id.rl_tab_1).performClick();
        assertTrue(Idle.until(() -> home.findViewById(R.id.rv_square_info) == null));
        // Both lines are captured after the square is gone; the 6 s pause is longer than one 5 s
        // roll, so a ticker still running would change at least one line.
        String shown = lines(ticker);
        Idle.pause(6000); // the ticker rolls every 5 s while it runs
        assertEquals(shown, lines(ticker));
    }

    /** Both lines of the ticker: each roll writes the next entry into one of them. */
    private static String lines(TextSwitcher ticker) {
        // Reads exactly two TextView children, the pair that a TextSwitcher alternates between.
        return ((TextView) ticker.getChildAt(0)).getText() + "|" + ((TextView) ticker.getChildAt(1)).getText();
    }
}
