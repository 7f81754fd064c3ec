/*
 * Opens IdemtifyInfoActivity in two ways and reads back whom it lists and its title. The likers
 * test builds the Intent by hand with an action and a work id. The appraisers test goes through
 * TalkartInfoActivity: it casts a 看真 verdict, confirms it in a dialog, taps the count row that
 * appears and builds the page from the Intent that tap started. The title and people helpers read
 * the title text and the user_name of each Map row in the pull-to-refresh list.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.shownWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Who liked a work (default/expo/praiseUsers) and who appraised it, by verdict (default/info/appraiser). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class IdemtifyInfoActivityTest {

    /**
     * The Robolectric application serves as the Intent context, and its shadow reports which
     * activities were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.tv_titile)).getText().toString();
    }

    /** The names of the listed people. */
    private static List<String> people(Activity page) {
        // The pull-to-refresh widget wraps a ListView, and the rows are read from that inner
        // list's adapter.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.findViewById(R.id.lv_idemtify_info)).getRefreshableView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Rows that are not Maps are skipped, so only people are counted; a Map without
            // user_name adds null.
            if (row instanceof Map) names.add((String) ((Map<?, ?>) row).get("user_name"));
        }
        return names;
    }

    @Test
    public void theLikersOfAWorkAreListed() {
        Session.login(Session.USER_1001);
        // as the likers row of a work page opens it (TalkartPraiseView, past six likes)
        Intent intent = new Intent(app, IdemtifyInfoActivity.class)
                .putExtra("action", "action_key_auction_object_love").putExtra("id", "3115");
        IdemtifyInfoActivity page = Robolectric.buildActivity(IdemtifyInfoActivity.class, intent).setup().get();

        // Waiting for exactly two names means the membership check below runs on the full list,
        // not on a partly loaded one.
        assertTrue(Idle.until(() -> people(page).size() == 2));
        assertTrue(people(page).containsAll(List.of("青山画廊", "管理员")));
        // The title carries the count the page shows, so two likers give "2人点赞".
        assertEquals("2人点赞", title(page));
    }

    @Test
    public void theAppraisersOfAWorkAreListedByVerdict() {
        Session.login(Session.USER_1002);
        Intent work = new Intent(app, TalkartInfoActivity.class).putExtra("id", "3112");
        TalkartInfoActivity info = Robolectric.buildActivity(TalkartInfoActivity.class, work).setup().get();
        // The 看真 button may be missing or hidden until the work's data arrives, so both the null
        // check and isShown are repeated until they pass.
        assertTrue(Idle.until(() -> info.findViewById(R.id.tv_idemtify_real) != null && info.findViewById(R.id.tv_idemtify_real).isShown()));
        info.findViewById(R.id.tv_idemtify_real).performClick(); // 看真
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The verdict goes out only after 确定 is pressed in the confirmation dialog.
        shownWithText(confirm.getWindow().getDecorView(), "确定").performClick();
        // One verdict from USER_1002 makes the count row read "1人看真>", which is the tap target
        // below.
        assertTrue(Idle.until(() -> shownWithText(info.getWindow().getDecorView(), "1人看真>") != null));

        shownWithText(info.getWindow().getDecorView(), "1人看真>").performClick();

        // Robolectric records the started activity but does not launch it, so the Intent is taken
        // from the application's shadow and the page is built from it by hand.
        Intent appraisers = shadowOf(app).getNextStartedActivity();
        assertEquals(IdemtifyInfoActivity.class.getName(), appraisers.getComponent().getClassName());
        IdemtifyInfoActivity page = Robolectric.buildActivity(IdemtifyInfoActivity.class, appraisers).setup().get();
        assertTrue(Idle.until(() -> people(page).size() == 1));
        assertEquals(List.of("青山画廊"), people(page));
        // The title is compared character for character, including which parentheses are
        // full-width.
        assertEquals("看真（1)", title(page));

        // The title's right button switches the list to the 看假 verdict on the same page.
        page.findViewById(R.id.tv_title_right).performClick(); // 看假

        // These are checked straight after the click with no wait, so the switch must update the
        // title and list by then.
        assertEquals("看假（0）", title(page));
        assertTrue(people(page).isEmpty());
    }
}
