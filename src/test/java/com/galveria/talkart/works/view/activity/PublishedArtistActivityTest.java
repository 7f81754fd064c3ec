/*
 * Drives the artist correction from a work page. The page's 纠错 button opens the artist list for a
 * result, where the owner may create a new artist through a form, and anyone may submit the chosen
 * artist. Results travel back by hand, first the form's to the list and then the list's to the
 * page. The page's artist line is then compared with a fresh load of the same work. Popup menus
 * are searched for among the window manager's root views, because they sit in their own windows
 * and not in an activity's layout.
 */
package com.galveria.talkart.works.view.activity;

import static com.galveria.talkart.Screens.shownWithText;
import static com.galveria.talkart.Screens.workPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Pictures;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.luck.picture.lib.PictureSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The artist of a work (艺术家): its owner picks or creates one from the work page (mall/info/getArtistByName,
 * default/publish/artist, mall/correction/artistOninfo); someone else's correction waits for review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class PublishedArtistActivityTest {

    /**
     * Its shadow grants the runtime permissions before the picture step.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String artistOf(TalkartInfoActivity page) {
        // A hidden artist block reads as the empty string, so a work with no artist shown cannot
        // match a name.
        View block = page.findViewById(R.id.sd_info_artist);
        // The name view holds the whole line, for example 艺术家 墨竹 详情, and not just the name.
        return block.isShown() ? ((TextView) page.findViewById(R.id.tv_info_artist_name)).getText().toString() : "";
    }

    /** The artist list opened from the work page's 纠错, once it shows its rows. */
    private PublishedArtistActivity artists(ShadowActivity.IntentForResult pick) {
        // Checks first that the click opened this list and not some other screen.
        assertEquals(PublishedArtistActivity.class.getName(), pick.intent.getComponent().getClassName());
        PublishedArtistActivity list = Robolectric.buildActivity(PublishedArtistActivity.class, pick.intent).setup().get();
        // The 墨竹 row showing is taken as the list having loaded.
        assertTrue(Idle.until(() -> row(list, "墨竹") != null));
        return list;
    }

    /**
     * Only laid-out rows are checked and the name must match exactly; null lets the callers wait.
     */
    private static View row(PublishedArtistActivity list, String name) {
        RecyclerView rows = list.findViewById(R.id.rl_recyclerview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tv_info_artist_name);
            if (text != null && name.equals(text.getText().toString())) return rows.getChildAt(i);
        }
        return null;
    }

    private static View menusEntry(String title) {
        // The global window manager's private list of root views is read by reflection, since a
        // popup's window is not under any activity.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        // Roots are walked newest first, so the most recently opened menu is found before older
        // windows.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View menus = roots.get(i).findViewById(R.id.ll_menus);
            // A hidden menu is skipped, and the entry is matched by its shown title.
            if (menus != null && menus.isShown()) return shownWithText(menus, title);
        }
        return null;
    }

    @Test
    public void theOwnerCreditsTheWorkToANewArtist() throws Exception {
        // Camera and storage are granted before the picture step needs them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Session.login(Session.USER_1001);
        TalkartInfoActivity page = workPage("3115");
        assertEquals("艺术家 墨竹 详情", artistOf(page));
        page.findViewById(R.id.tv_info_artist_alter).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        PublishedArtistActivity list = artists(pick);

        // The create entry shows only for the owner, as the second test checks.
        shownWithText(list.getWindow().getDecorView(), "创建艺术家").performClick();
        ShadowActivity.IntentForResult create = shadowOf(list).getNextStartedActivityForResult();
        ArtistCreateActivity form = Robolectric.buildActivity(ArtistCreateActivity.class, create.intent).setup().get();
        ((EditText) form.findViewById(R.id.et_artist_name)).setText("竹溪居士");
        ((EditText) form.findViewById(R.id.et_artist_content)).setText("隐居竹溪，专画墨竹。");
        form.findViewById(R.id.select_grida_image).performClick();
        // The image tile opens a menu whose gallery entry starts the picker for a result.
        menusEntry("从手机相册选择").performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        // The picker's answer is built with the library's own helper, holding one picked picture,
        // and handed straight to the form.
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(Pictures.picked("zhuxi.png")))));
        Idle.until(() -> true);
        form.findViewById(R.id.artist_submit).performClick();
        // The form closes once the artist is accepted, and its result intent is then passed on to
        // the list.
        assertTrue(Idle.until(form::isFinishing));
        shadowOf(list).receiveResult(create.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());

        // After the form's result the list shows the new artist.
        assertTrue(Idle.until(() -> row(list, "竹溪居士") != null));
        // The selector icon on the row makes the choice, not a click on the row itself.
        row(list, "竹溪居士").findViewById(R.id.iv_info_artist_selected).performClick();
        Idle.until(() -> true);
        shownWithText(list.getWindow().getDecorView(), "修改艺术家").performClick();
        // Submitting closes the list and toasts the new name; the page learns of the change only
        // from the list's result below.
        assertTrue(Idle.until(list::isFinishing));
        assertEquals("已修改为竹溪居士", Shown.toast());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        assertEquals("艺术家 竹溪居士 详情", artistOf(page));
        assertEquals("艺术家 竹溪居士 详情", artistOf(workPage("3115"))); // the backend kept it
    }

    @Test
    public void someoneElsesCorrectionWaitsForReview() {
        Session.login(Session.USER_1002);
        TalkartInfoActivity page = workPage("3111"); // 墨竹's 《风竹》
        page.findViewById(R.id.tv_info_artist_alter).performClick();
        PublishedArtistActivity list = artists(shadowOf(page).getNextStartedActivityForResult());
        assertTrue(shownWithText(list.getWindow().getDecorView(), "创建艺术家") == null); // only the owner creates

        shownWithText(list.getWindow().getDecorView(), "修改艺术家").performClick(); // the work's artist, chosen already

        // The list closes on submit here too, but its toast reports a pending review.
        assertTrue(Idle.until(list::isFinishing));
        assertEquals("纠错已提交，等待审核", Shown.toast());
        // A fresh load still shows the old artist, so the correction has changed nothing yet.
        assertEquals("艺术家 墨竹 详情", artistOf(workPage("3111")));
    }
}
