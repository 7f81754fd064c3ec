/*
 * Opens the home screen's tools tab (rl_tab_4) under Robolectric and checks where each entry
 * leads. Two lookup entries open a web screen with a fixed address and title, and seven shortcuts
 * each start their own activity. A two-step guide overlay advances on its button and stays hidden
 * on a later visit. The nearby entry shows a login prompt to a logged-out user and opens once the
 * user is logged in again. toolsTab waits for the square feed that the home screen opens on before
 * switching tabs, and nextStarted consumes starts in order, so each click is followed by exactly
 * one check.
 */
package com.galveria.talkart.fragment;

import static com.galveria.talkart.Screens.nextStarted;
import static com.galveria.talkart.Screens.textViewContaining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.activity.AuctionPreviewListActivity;
import com.galveria.talkart.activity.EverywhereGalleryActivity;
import com.galveria.talkart.activity.HomeNewActivity;
import com.galveria.talkart.activity.LogCabinActivity;
import com.galveria.talkart.activity.NearbyActivity;
import com.galveria.talkart.activity.ScanQRActivity;
import com.galveria.talkart.activity.SearchActivity;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.exhibition.view.activity.ExhibitionMainActivity;
import com.galveria.talkart.utils.TalkartVerificationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The 常用 tab: its tool entries, the first-visit guide, and the entries that need a login. */
@RunWith(RobolectricTestRunner.class)
public class OftenUsedNewFragmentTest {

    /**
     * Its shadow keeps the queue of started activities, which the guest test expects to stay
     * empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLookupToolsOpenTheirWebPages() {
        Session.login(Session.USER_1001);
        HomeNewActivity home = toolsTab();

        home.findViewById(R.id.layout_oftenused_age_query).performClick();
        Intent era = nextStarted(TalkartWebActivity.class);
        // The age lookup loads a page bundled in the app's assets, and its title comes along as an
        // extra.
        assertEquals("file:///android_asset/tiangan.html", era.getStringExtra("url"));
        assertEquals("年代查询", era.getStringExtra("title"));

        home.findViewById(R.id.layout_oftenused_express_query).performClick();
        // The express lookup loads a remote page instead; only its url extra is checked.
        assertEquals("https://www.shop-portal.example/html/kdquery.html", nextStarted(TalkartWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void eachShortcutOpensItsScreen() {
        Session.login(Session.USER_1001);
        HomeNewActivity home = toolsTab();
        // entries and screens are parallel arrays, so the click on entries[i] must start
        // screens[i]; both must keep the same order and length.
        int[] entries = {R.id.layout_oftenused_search, R.id.layout_oftenused_free, R.id.layout_oftenused_runge_query,
                R.id.layout_oftenused_scan, R.id.rv_log_cabin, R.id.layout_oftenused_nearby_query, R.id.layout_oftenused_everywhere_gallery};
        Class<?>[] screens = {SearchActivity.class, ExhibitionMainActivity.class, AuctionPreviewListActivity.class,
                ScanQRActivity.class, LogCabinActivity.class, NearbyActivity.class, EverywhereGalleryActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            nextStarted(screens[i]);
        }
    }

    @Test
    public void theGuidePointsAtAuctionsThenExhibitionsAndShowsOnce() {
        Session.login(Session.USER_1001);
        HomeNewActivity home = toolsTab();
        View guide = home.findViewById(R.id.rl_guiding);
        TextView message = home.findViewById(R.id.tv_guiding_message);
        // The guide appears after a delay, so it is polled for instead of being read at once.
        assertTrue("no guide", Idle.until(() -> guide.getVisibility() == View.VISIBLE));
        assertEquals("新增拍卖预展功能，点击这里查看拍卖预展", message.getText().toString());

        // The first press swaps in the second step's message; the second press hides the whole
        // overlay.
        home.findViewById(R.id.tv_guiding_button).performClick();
        assertEquals("新增展览功能，点击这里查看各地展览", message.getText().toString());
        home.findViewById(R.id.tv_guiding_button).performClick();
        assertEquals(View.GONE, guide.getVisibility());

        // A fresh home screen built in the same app, where the guide that was already finished
        // must stay hidden.
        HomeNewActivity again = toolsTab();
        long shownBy = System.currentTimeMillis() + 600; // the guide is due 200 ms after the tab shows
        // Idle.until serves as a timed wait here: the condition only turns true after 600 ms,
        // three times the guide's delay, before the hidden state is checked.
        Idle.until(() -> System.currentTimeMillis() > shownBy);
        assertEquals(View.GONE, again.findViewById(R.id.rl_guiding).getVisibility());
    }

    @Test
    public void nearbyAsksAGuestToLogInFirst() {
        Session.login(Session.USER_1001);
        HomeNewActivity home = toolsTab();
        // The logout comes after the tab is built, so only the check made at click time can stop
        // the entry.
        TalkartVerificationUtil.getInstance().talkartLogout(false);

        home.findViewById(R.id.layout_oftenused_nearby_query).performClick();

        TalkartAlertDialog ask = (TalkartAlertDialog) ShadowDialog.getLatestDialog();
        // The prompt is a custom dialog, so its text is searched in the window's decor view.
        assertTrue(textViewContaining(ask.getWindow().getDecorView(), "登录以后 解锁更多精彩~") != null);
        // No activity may start while the prompt is up.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        Session.login(Session.USER_1001);
        // The same entry on the same screen opens once the user is logged in again, so the login
        // is checked on each click.
        home.findViewById(R.id.layout_oftenused_nearby_query).performClick();
        nextStarted(NearbyActivity.class);
    }

    /** The home screen, on the 常用 tab once the square it opens on has loaded. */
    private HomeNewActivity toolsTab() {
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        RecyclerView square = home.findViewById(R.id.rv_square_info);
        // The square's feed is awaited first, so that it doesn't answer after the tab has been
        // left.
        assertTrue("the square didn't load", Idle.until(() -> square.getAdapter().getItemCount() > 0));
        home.findViewById(R.id.rl_tab_4).performClick();
        // Waits for the tools fragment's view without asserting; a missing tab would fail at the
        // first findViewById click.
        Idle.until(() -> home.findViewById(R.id.layout_oftenused_search) != null);
        return home;
    }

}
