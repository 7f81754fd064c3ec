package com.galveria.talkart.exhibition.view.activity;

import static com.galveria.talkart.Screens.rowOrNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Pictures;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.dialog.ExSceneDialog;
import com.galveria.talkart.service.TalkartUploadService;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.luck.picture.lib.PictureSelector;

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
 * Posting a scene of an exhibition (我在现场, job 84): the exhibition page's 现场 button offers the album, the
 * picked pictures open the compose screen, each picture gets its words on the edit pages (with the exhibition's
 * tags fetched), and 发布 hands the draft to the upload service, which uploads the pictures (type 118) and
 * publishes them; the exhibition page then lists the scene. An empty scene is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ExSceneInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The exhibition page as TalkartStartUtil opens type 116, once its header is shown. */
    private ExhibitionFieldInfoActivity exhibition(String exid) {
        TalkartStartUtil.startActivity(app, 116, exid);
        ExhibitionFieldInfoActivity page = Robolectric.buildActivity(ExhibitionFieldInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_ex_field_info);
        assertTrue("the page did not load", Idle.until(() -> rowOrNull(list, 0) != null
                && rowOrNull(list, 0).findViewById(R.id.tv_ex_field_info_top_fieldtitle) != null
                && ((TextView) rowOrNull(list, 0).findViewById(R.id.tv_ex_field_info_top_fieldtitle)).length() > 0));
        return page;
    }

    /**
     * 现场 → 相册 on the exhibition page, and the album's answer with one picture (the picker is a device
     * part: its result is handed back as it returns it); the compose screen the page opens then.
     */
    private ExSceneInfoActivity pickAPicture(ExhibitionFieldInfoActivity page, String name) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(page.findViewById(R.id.ll_ex_bottom_bar_scene));
        ExSceneDialog dialog = (ExSceneDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.ll_scene_photo_album));
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(99, album.requestCode);

        Pictures.stillPictureUploaded(name);
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(Pictures.picked(name)))));

        Intent compose = shadowOf(app).getNextStartedActivity();
        assertEquals(ExSceneInfoActivity.class.getName(), compose.getComponent().getClassName());
        return Robolectric.buildActivity(ExSceneInfoActivity.class, compose).setup().get();
    }

    /** The row of a list whose view `id` shows `text`, or null. */
    private static View rowWith(RecyclerView list, int id, String text) {
        for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
            View row = rowOrNull(list, p);
            View v = row == null ? null : row.findViewById(id);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return row;
        }
        return null;
    }

    /** A click on a ButterKnife-bound view; it takes the next one once the looper has run. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPostedSceneShowsOnTheExhibitionPage() throws Exception {
        Session.login(Session.USER_1002);
        ExhibitionFieldInfoActivity page = exhibition("6302");
        ExSceneInfoActivity compose = pickAPicture(page, "scene6302.png");

        // the picture opens its edit page, which fetches the exhibition's tags; the words are written there
        RecyclerView pictures = compose.findViewById(R.id.rv_ex_scene_info);
        assertEquals(2, pictures.getAdapter().getItemCount()); // the picture and the add cell
        rowOrNull(pictures, 0).performClick();
        ShadowActivity.IntentForResult editing = shadowOf(compose).getNextStartedActivityForResult();
        assertEquals(ExSceneEditActivity.class.getName(), editing.intent.getComponent().getClassName());
        ExSceneEditActivity edit = Robolectric.buildActivity(ExSceneEditActivity.class, editing.intent).setup().get();
        assertTrue("no edit page", Idle.until(() -> edit.findViewById(R.id.et_scene_edit_content) != null));
        ((EditText) edit.findViewById(R.id.et_scene_edit_content)).setText("李可染的山水，现场看气势更足。");
        tap(edit.findViewById(R.id.iv_scene_edit_determine));
        assertTrue(edit.isFinishing());
        shadowOf(compose).receiveResult(editing.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        tap(compose.findViewById(R.id.tv_title_right)); // 发布
        assertTrue(compose.isFinishing());
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(TalkartUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(TalkartUploadService.class, upload).create().startCommand(0, 1);

        // the page still open hears of the publish and lists the scene; it opens with the words written
        RecyclerView list = page.findViewById(R.id.rv_ex_field_info);
        assertTrue("the scene is not listed", Idle.until(() -> rowWith(list, R.id.tv_field_info_item_title, "青山画廊在现场") != null));
        rowWith(list, R.id.tv_field_info_item_title, "青山画廊在现场").performClick();
        Intent scene = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitionSceneInfoActivity.class.getName(), scene.getComponent().getClassName());
        ExhibitionSceneInfoActivity shown = Robolectric.buildActivity(ExhibitionSceneInfoActivity.class, scene).setup().get();
        RecyclerView slides = shown.findViewById(R.id.rv_ex_field_info);
        assertTrue(Idle.until(() -> rowOrNull(slides, 0) != null && rowOrNull(slides, 0).findViewById(R.id.tv_ex_info_top_content) != null
                && "李可染的山水，现场看气势更足。".contentEquals(((TextView) rowOrNull(slides, 0).findViewById(R.id.tv_ex_info_top_content)).getText())));
    }

    @Test
    public void aSceneWithItsPictureRemovedIsNotSent() throws Exception {
        Session.login(Session.USER_1002);
        ExSceneInfoActivity compose = pickAPicture(exhibition("6302"), "removed6302.png");
        RecyclerView pictures = compose.findViewById(R.id.rv_ex_scene_info);
        rowOrNull(pictures, 0).findViewById(R.id.iv_ex_scene_del).performClick();
        assertTrue(Idle.until(() -> pictures.getAdapter().getItemCount() == 1)); // the add cell alone

        tap(compose.findViewById(R.id.tv_title_right));
        assertEquals("请添加作品", Shown.toast());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(compose.isFinishing());
    }
}
