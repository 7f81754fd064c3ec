/*
 * Drives the red-envelope plaza under Robolectric. plaza() goes through the content router with
 * type 88 and builds the activity from the intent the router started. row() and onPop() find views
 * in the laid-out list and in pop windows. The first test checks what a waiting bag shows and
 * where taps on it and on the help link lead. The second opens that bag through its pop and checks
 * it leaves both the open plaza and a freshly opened one.
 */
package com.galveria.talkart.redenvelope;

import static com.galveria.talkart.Screens.allTexts;
import static com.galveria.talkart.Screens.laidOutTall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.utils.TalkartStartUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Job 71: the red-envelope plaza (a square menu or push of type 88): the lucky bags still waiting for me. */
@RunWith(RobolectricTestRunner.class)
public class RedAllListActivityTest {

    /**
     * The router is started with this application, so its started intent is read back from the
     * application's shadow rather than from an activity's.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The plaza as the content router opens it for type 88. */
    private RedAllListActivity plaza() {
        TalkartStartUtil.startActivity(app, 88, "");
        // Building the activity from the intent the router really started means the test runs with
        // whatever extras the router puts for type 88.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(RedAllListActivity.class, intent).setup().get();
    }

    /**
     * Lays the list out first so its rows exist as child views. The loop starts at 1 because child
     * 0 is the header holding the ticker checked below. Returns null when no row shows the text,
     * which the second test uses to see a bag gone.
     */
    private static View row(RecyclerView list, String text) {
        laidOutTall(list);
        for (int i = 1; i < list.getChildCount(); i++) {
            if (allTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Searches every window root the activity's window manager holds, so views inside pop windows
     * are found too. isShown() skips matches inside hidden roots, and the first shown match is
     * returned, or null.
     */
    private static View onPop(Activity activity, int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View root : windows.getViews()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    @Test
    public void theBagsWaitingForMeAreListedAndLeadToWhereTheyLie() {
        Session.login(Session.USER_1001);
        RedAllListActivity plaza = plaza();
        RecyclerView list = plaza.findViewById(R.id.rv_red_list_all);
        // Waits for the list to load from the backend; the message is reported if the bag's row
        // never appears.
        assertTrue("no lucky bag listed", Idle.until(() -> row(list, "关注青山画廊领福袋") != null));
        String shown = allTexts(row(list, "关注青山画廊领福袋"));
        // The row must show the publisher, the condition title and the remark of that bag.
        assertTrue(shown, shown.contains("青山画廊|") && shown.contains("关注有礼|") && shown.contains("关注后打开福袋|"));
        // the ticker of who took whose envelope (it draws its text itself)
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.stv_red_list_top_remind).getVisibility());

        // The click goes to the item container inside the row, not the row root; it should open
        // the owner's page with fid 1002.
        row(list, "关注青山画廊领福袋").findViewById(R.id.rl_red_list_item).performClick();
        Intent next = shadowOf(plaza).getNextStartedActivity();
        assertEquals(PersonalDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("fid"));

        // The help link in the header opens the web activity on the help page's address.
        plaza.findViewById(R.id.tv_red_list_top_help).performClick();
        next = shadowOf(plaza).getNextStartedActivity();
        assertEquals(TalkartWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.api-host.example/red-help.html", next.getStringExtra("url"));
    }

    @Test
    public void aBagIOpenLeavesThePlaza() {
        Session.login(Session.USER_1001);
        RedAllListActivity plaza = plaza();
        RecyclerView list = plaza.findViewById(R.id.rv_red_list_all);
        assertTrue(Idle.until(() -> row(list, "关注青山画廊领福袋") != null));

        // the bag pops where it lies (as on its owner's page after a follow) and is opened
        new TalkartRedEnvelopePop(plaza).redOpen("", "", "青山画廊", "关注青山画廊领福袋", "7002");
        // A one-element array lets the lambda hand the found view out, since a lambda can capture
        // only effectively final locals.
        View[] open = new View[1];
        assertTrue("no bag pop", Idle.until(() -> (open[0] = onPop(plaza, R.id.iv_red_pop_open)) != null));
        // Opening the bag is what should drop it from the plaza.
        open[0].performClick();

        // The row must vanish from the list already on screen, not only after a reload.
        assertTrue("bag still listed", Idle.until(() -> row(list, "关注青山画廊领福袋") == null));
        // A second plaza opened through the router loads afresh from the backend.
        RecyclerView again = plaza().findViewById(R.id.rv_red_list_all);
        // A child count of 1 means only the header is left, so no bag is listed.
        assertTrue(Idle.until(() -> ((ViewGroup) laidOutTall(again)).getChildCount() == 1));
    }
}
