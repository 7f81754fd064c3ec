/*
 * Exercises global search from two entry points: the square's search panel on the home screen, and
 * a direct start of the results screen. texts walks a view tree depth first and collects the text
 * of each shown TextView. popupWith reads WindowManagerGlobal's private list of window roots
 * through reflection, newest first, to find the popup holding a given view. results builds the
 * search screen and waits until it shows either the empty page or at least one kind tab. The first
 * test taps a hot word and follows the started intent into results. The second checks the empty
 * page, the blank-input toast and a new search.
 */
package com.galveria.talkart.works.view.activity;

import static com.galveria.talkart.Screens.shownWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Shown;
import com.galveria.talkart.activity.HomeNewActivity;
import com.galveria.talkart.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Global search: the square's search panel (hot words) and the results page by kind (mall/search/index). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class TalkartMainSearchActivityTest {

    /**
     * The application through which shadowOf records started activities; the hot-word test reads
     * the search intent from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Recurses into every ViewGroup, but a TextView counts only when isShown(), which also needs
     * each ancestor visible, so texts inside a hidden group are skipped. Depth-first order keeps
     * the tab labels in their on-screen order for the list comparison.
     */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    /** The root of the shown popup window that holds the view of that id. */
    private static View popupWith(int id) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        // Walks from the end so the most recently added window is checked first; a root whose
        // matching view is hidden is passed over.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) return roots.get(i);
        }
        return null;
    }

    private TalkartMainSearchActivity results(Intent intent) {
        TalkartMainSearchActivity page = Robolectric.buildActivity(TalkartMainSearchActivity.class, intent).setup().get();
        // The wait's result is not asserted here; each caller checks which of the two outcomes it
        // expects.
        Idle.until(() -> page.findViewById(R.id.ll_not_data).isShown() || ((ViewGroup) page.findViewById(R.id.rv_main_search_menu)).getChildCount() > 0);
        return page;
    }

    @Test
    public void aHotWordOfTheSquaresSearchShowsItsResultsByKind() {
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        assertTrue(Idle.until(() -> {
            MainFragment square = (MainFragment) home.getSupportFragmentManager().findFragmentByTag("MainFragment");
            return square != null && square.getView() != null && ((TextView) square.getView().findViewById(R.id.et_search)).getText().toString().startsWith("大家都在搜");
        }));
        while (shadowOf(app).getNextStartedActivity() != null) ; // what the home screen itself opened
        home.getSupportFragmentManager().findFragmentByTag("MainFragment").getView().findViewById(R.id.rl_square_search).performClick();
        // The popup and its hot words load asynchronously, so the wait polls for the popup and for
        // the word's row together.
        assertTrue("no hot words", Idle.until(() -> popupWith(R.id.rv_list) != null && shownWithText(popupWith(R.id.rv_list), "墨竹") != null));

        shownWithText(popupWith(R.id.rv_list), "墨竹").performClick();

        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartMainSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("墨竹", search.getStringExtra("content"));
        TalkartMainSearchActivity page = results(search);
        // results returns once the first tab appears, so this waits until all four labels are laid
        // out before comparing them.
        assertTrue(Idle.until(() -> texts(page.findViewById(R.id.rv_main_search_menu)).size() == 4));
        assertEquals(List.of("全部", "作品", "艺术家", "拍品"), texts(page.findViewById(R.id.rv_main_search_menu)));
        assertTrue(Idle.until(() -> texts(page.findViewById(R.id.vp_main_search_list)).contains("《新篁》")));
        assertTrue(Idle.until(() -> texts(page.findViewById(R.id.vp_main_search_list)).contains("画竹先立竿，后生节，再出枝叶；墨分五色，浓淡相宜。")));
    }

    @Test
    public void aWordWithoutResultsShowsTheEmptyPageAndABlankSearchIsRefused() {
        Intent intent = new Intent(app, TalkartMainSearchActivity.class).putExtra("content", "没有这幅画");
        TalkartMainSearchActivity page = results(intent);
        assertTrue(page.findViewById(R.id.ll_not_data).isShown());

        EditText field = page.findViewById(R.id.et_search);
        field.setText("  ");
        // Fires the field's editor action as the keyboard's search key would; text of only spaces
        // counts as blank, so the search is refused with a toast.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", Shown.toast());

        field.setText("兰亭");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Idle.until(() -> texts(page.findViewById(R.id.vp_main_search_list)).contains("《兰亭》小品")));
        // A search that finds results hides the empty page again.
        assertEquals(View.GONE, page.findViewById(R.id.ll_not_data).getVisibility());
    }
}
