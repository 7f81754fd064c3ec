/*
 * Robolectric tests of the exhibition home as the 常用 → 展览 entry opens it, through TalkartStartUtil
 * type 115. Each test sets the position the app knows first: none, a stored one through
 * MyApplication.setLocation, or a device fix through Located. It then opens the home and polls
 * with Idle.until, because the title and list fill in asynchronously. The city tests also drive
 * ExhibitionAddressActivity. Its choice stays with the app after that screen finishes, so the home
 * opened next starts from it.
 */
package com.galveria.talkart.exhibition.view.activity;

import static com.galveria.talkart.Screens.rowOrNull;
import static com.galveria.talkart.Screens.textsInRows;
import static com.galveria.talkart.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Located;
import com.galveria.talkart.Notice;
import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.utils.TalkartStartUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 展览 home (常用 → 展览, type 115): the city comes from the backend (exhibition/index/setgeo) for the
 * position the app last had; its open exhibitions are listed nearest first, with hot and coming shows above.
 * The position is the device's fix, else the one the app stored from an earlier fix (MyApplication.setLocation,
 * kept in the account preferences) — or none at all.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionMainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so the tests differ only in which position exists, never in whether
     * the home may look for one.
     */
    @Before
    public void locationAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The home as 常用 → 展览 opens it (TalkartStartUtil type 115). */
    private ExhibitionMainActivity open() {
        // Starting from the application only records the intent in the Robolectric shadow. The
        // test takes that intent, checks that it names the home, and builds the activity from it,
        // so the home sees exactly the extras that type 115 puts in.
        TalkartStartUtil.startActivity(app, 115, "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitionMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExhibitionMainActivity.class, intent).setup().get();
    }

    private static String title(Activity home) {
        return ((TextView) home.findViewById(R.id.tv_title_text)).getText().toString();
    }

    private static void waitMs(long ms) {
        // Wall-clock deadline. Idle.until's own result is ignored here; it serves only to keep the
        // looper running until the time has passed.
        long end = System.currentTimeMillis() + ms;
        Idle.until(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void withoutAnyFixTheHomeKeepsWaitingAndCannotPickACity() {
        ExhibitionMainActivity home = open();
        // Two seconds gives any pending work the chance to finish. With no position, every assert
        // below must still see the waiting state.
        waitMs(2000);

        // The spinner the home opened with must still be up, so nothing ended the wait.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("no waiting spinner", progress != null && progress.isShowing());
        assertEquals("", title(home));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_order_form_all_menu_guide).getVisibility());
        assertTrue(textsInRows(home.findViewById(R.id.rv_exhibition_main), R.id.tv_ex_main_item_exname).isEmpty());

        // With no city known, tapping the title starts no screen. The city picker needs a loaded
        // city.
        home.findViewById(R.id.rl_title).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The position the app stored from its last fix: central Beijing. */
    private static void lastFixInBeijing() {
        // Longitude first, then latitude (116.40 E, 39.90 N). Located.at takes latitude first.
        MyApplication.getInstance().setLocation("116.40", "39.90");
    }

    @Test
    public void theLastKnownPositionPicksTheNearestCityAndListsItsOpenShows() {
        lastFixInBeijing();
        ExhibitionMainActivity home = open();
        assertTrue(Idle.until(() -> "北京".equals(title(home))));
        RecyclerView list = home.findViewById(R.id.rv_exhibition_main);
        // the home fills its list in steps (the header's shows, then the city's): read the rows once they have settled
        List<String> shows = new ArrayList<>();
        // The lambda empties and refills the list on every poll, so after the wait it holds the
        // last rows read, not an accumulation of every attempt.
        Idle.until(() -> { shows.clear(); shows.addAll(textsInRows(list, R.id.tv_ex_main_item_exname)); return shows.size() == 2; });
        assertEquals(2, shows.size()); // 青山当代水墨邀请展 has ended
        assertTrue(shows.contains("墨韵千秋——齐白石与近现代花鸟画展"));
        assertTrue(shows.contains("悲鸿生命——徐悲鸿艺术大展"));
        // Row 0 is the header. Its two inner lists hold the hot show and the coming show, each
        // read by its own title id.
        View header = rowOrNull(list, 0);
        assertEquals(List.of("墨韵千秋——齐白石与近现代花鸟画展"), textsInRows(header.findViewById(R.id.rv_ex_main_top_hot_list), R.id.tv_ex_top_item_name));
        assertEquals(List.of("悲鸿生命——徐悲鸿艺术大展"), textsInRows(header.findViewById(R.id.rv_ex_main_top_tobegin_list), R.id.tv_ex_top_item_name));

        // Row 1 is the first show row, which matches shows.get(0). The expected exid follows from
        // which title came first: with the 墨韵 show first it is 6301, otherwise 6306.
        rowOrNull(list, 1).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitionFieldInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(shows.get(0).startsWith("墨韵") ? "6301" : "6306", detail.getStringExtra("exid"));
    }

    @Test
    public void theDevicesPositionPicksItsCityAndListsTheShowsThere() {
        Notice.accepted();
        // Latitude, longitude of Shanghai. Notice.accepted comes first, as every test that uses a
        // device fix here does.
        Located.at(31.2304, 121.4737); // Shanghai
        ExhibitionMainActivity home = open();
        assertTrue(Idle.until(() -> "上海".equals(title(home))));
        RecyclerView list = home.findViewById(R.id.rv_exhibition_main);
        assertTrue(Idle.until(() -> textsInRows(list, R.id.tv_ex_main_item_exname).equals(List.of("吴冠中：风筝不断线"))));
    }

    /** Picks a city on the city screen as the user does; tells the result code the screen leaves. */
    private ExhibitionAddressActivity pick(Intent intent, String city) {
        // The city list loads asynchronously. The screen is asserted to hold 西安 and 纽约 so that a
        // wrong or empty list fails here and not in the caller.
        ExhibitionAddressActivity screen = Robolectric.buildActivity(ExhibitionAddressActivity.class, intent).setup().get();
        RecyclerView cities = screen.findViewById(R.id.rv_ex_address_list);
        assertTrue("no cities", Idle.until(() -> cities.getAdapter().getItemCount() > 0));
        List<String> names = textsInRows(cities, R.id.iv_ex_address_item_cityname);
        assertTrue(names.toString(), names.contains("西安") && names.contains("纽约"));
        for (int p = 0; p < cities.getAdapter().getItemCount(); p++) {
            TextView name = rowOrNull(cities, p).findViewById(R.id.iv_ex_address_item_cityname);
            // contentEquals compares the String with the CharSequence the TextView holds. The loop
            // stops at the first match, and an unknown city clicks nothing, so the isFinishing
            // assert then fails.
            if (name != null && city.contentEquals(name.getText())) {
                rowOrNull(cities, p).performClick();
                break;
            }
        }
        assertTrue(screen.isFinishing());
        return screen;
    }

    @Test
    public void choosingAnotherCityReloadsTheHomeWithItsShows() {
        lastFixInBeijing();
        ExhibitionMainActivity home = open();
        assertTrue(Idle.until(() -> "北京".equals(title(home))));

        home.findViewById(R.id.rl_title).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ExhibitionAddressActivity.class.getName(), request.intent.getComponent().getClassName());
        // The intent the home sent is reused, so the city screen gets the extras the home gave it.
        ExhibitionAddressActivity screen = pick(request.intent, "上海");
        assertEquals(10, shadowOf(screen).getResultCode());
        // Activities built separately do not exchange results, so the test hands code 10 to the
        // home itself. The data is null, so the home has to reload without any extras from the
        // city screen.
        shadowOf(home).receiveResult(request.intent, 10, null);

        assertTrue(Idle.until(() -> "上海".equals(title(home))));
        RecyclerView list = home.findViewById(R.id.rv_exhibition_main);
        assertTrue(Idle.until(() -> textsInRows(list, R.id.tv_ex_main_item_exname).equals(List.of("吴冠中：风筝不断线"))));
    }

    @Test
    public void aPositionInAnotherCityThanTheChosenOneOffersToSwitch() {
        // The city is chosen before the home exists and with no home waiting for it. The home must
        // still read that choice when it opens.
        pick(new Intent(app, ExhibitionAddressActivity.class), "上海");
        lastFixInBeijing();
        ExhibitionMainActivity home = open();
        // Asserted without waiting: the chosen city is on the title as soon as setup returns,
        // before any answer for the position.
        assertEquals("上海", title(home)); // the chosen city shows at once

        assertTrue("no offer to switch", Idle.until(() -> ShadowDialog.getLatestDialog() instanceof TalkartAlertDialog));
        TalkartAlertDialog offer = (TalkartAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("你的位置已经变化，是否切换到北京",
                ((TextView) offer.findViewById(R.id.tv_dialog_alert_text)).getText().toString());
        // 确定 is found by its text inside the dialog's button row and confirms the switch to the
        // position's city.
        withText((ViewGroup) offer.findViewById(R.id.ll_dialog_alert_cilck), "确定").performClick();

        assertTrue(Idle.until(() -> "北京".equals(title(home))));
        RecyclerView list = home.findViewById(R.id.rv_exhibition_main);
        assertTrue(Idle.until(() -> textsInRows(list, R.id.tv_ex_main_item_exname).contains("墨韵千秋——齐白石与近现代花鸟画展")));
    }
}
