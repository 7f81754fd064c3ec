package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.shownWithText;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Pictures;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.service.TalkartUploadService;
import com.galveria.talkart.works.view.activity.TalkartWorkSuccessActivity;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Drafts (草稿箱): an edit kept on leaving the publish screen reopens where it was left; a publish the backend
 * refuses stays a draft with the backend's message and goes up once mended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class TalkartDraftActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The upload service, one instance as the system keeps it: started by publishing, bound by the drafts screen. */
    private TalkartUploadService service;

    private TalkartUploadService service() {
        if (service == null) service = Robolectric.buildService(TalkartUploadService.class).create().get();
        return service;
    }

    /** The form reads what is typed half a second later. */
    private static void settle() {
        long end = System.currentTimeMillis() + 800;
        Idle.until(() -> System.currentTimeMillis() > end);
    }

    /** The publish screen, once it has set itself up for its type (a moment after it opens). */
    private TalkartWorkPublishActivity publishScreen(Intent intent) {
        TalkartWorkPublishActivity page = Robolectric.buildActivity(TalkartWorkPublishActivity.class, intent).setup().get();
        settle();
        while (shadowOf(app).getNextStartedActivity() != null) ; // its request for the location permission, left unanswered
        return page;
    }

    private TalkartWorkPublishActivity newSale() {
        return publishScreen(new Intent(app, TalkartWorkPublishActivity.class).putExtra(TalkartWorkPublishActivity.PUBLISH_TYPE, 0));
    }

    private static void type(TalkartWorkPublishActivity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /** The drafts as Me → 草稿箱 opens them: the rows shown. */
    private RecyclerView drafts() {
        // the system hands the drafts screen the upload service it binds to follow the uploads
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TalkartUploadService.class), service().onBind(new Intent()));
        TalkartDraftActivity drafts = Robolectric.buildActivity(TalkartDraftActivity.class, new Intent(app, TalkartDraftActivity.class)).setup().get();
        Idle.until(() -> true);
        return drafts.findViewById(R.id.rv_draft_info);
    }

    /** Runs the upload service the publish screen started, as the system does. */
    private void upload() {
        Intent start;
        do start = shadowOf(app).getNextStartedService(); while (start != null && !start.hasExtra("draftId")); // not the drafts screen's binding
        assertEquals(TalkartUploadService.class.getName(), start.getComponent().getClassName());
        service().onStartCommand(start, 0, 1);
    }

    /** The draft row with that content (earlier tests of the class may have left their own drafts), or null. */
    private static View row(RecyclerView rows, String content) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (content.equals(text(rows.getChildAt(i), R.id.tv_draft_content))) return rows.getChildAt(i);
        }
        return null;
    }

    private static View menusEntry(String title) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View menus = roots.get(i).findViewById(R.id.ll_menus);
            if (menus != null && menus.isShown()) return shownWithText(menus, title);
        }
        return null;
    }

    @Test
    public void aKeptEditIsADraftThatReopensWhereItWasLeft() {
        Session.login(Session.USER_1001);
        TalkartWorkPublishActivity page = newSale();
        type(page, R.id.et_person_Name, "墨竹");
        type(page, R.id.et_size_width, "40");
        type(page, R.id.et_size_height, "80");
        type(page, R.id.et_price, "2600");
        settle();

        page.findViewById(R.id.ll_title_back).performClick();
        Dialog keep = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shownWithText(shown.getWindow().getDecorView(), "将此次编辑保留至草稿箱") != null) keep = shown;
        }
        assertTrue("no offer to keep the edit; dialogs: " + ShadowDialog.getShownDialogs(), keep != null);
        shownWithText(keep.getWindow().getDecorView(), "保留").performClick();
        assertTrue(page.isFinishing());

        RecyclerView rows = drafts();
        assertTrue(Idle.until(() -> row(rows, "发布墨竹出售") != null));
        row(rows, "发布墨竹出售").performClick();

        Intent reopen = shadowOf(app).getNextStartedActivity();
        TalkartWorkPublishActivity again = publishScreen(reopen);
        assertEquals("墨竹", text(again.getWindow().getDecorView(), R.id.et_person_Name));
        assertEquals("40", text(again.getWindow().getDecorView(), R.id.et_size_width));
        assertEquals("2600", text(again.getWindow().getDecorView(), R.id.et_price));
    }

    @Test
    public void aPublishTheBackendRefusesStaysADraftWithItsMessageAndGoesUpOnceMended() throws Exception {
        Session.login(Session.USER_1001);
        TalkartWorkPublishActivity page = newSale();
        RecyclerView grid = page.findViewById(R.id.rv_publish_image);
        assertTrue(Idle.until(() -> grid.findViewHolderForAdapterPosition(0) != null));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick(); // the add cell comes first on an empty form
        assertEquals(PictureSelectorWeChatStyleActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Pictures.stillPictureUploaded("zhushi.png");
        PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(Pictures.picked("zhushi.png"))));
        type(page, R.id.et_person_Name, "高仿");
        type(page, R.id.et_size_width, "30");
        type(page, R.id.et_size_height, "60");
        type(page, R.id.et_content, "竹石小品。");
        assertTrue(Idle.until(() -> page.findViewById(R.id.tv_publish_btn).getAlpha() == 1));
        page.findViewById(R.id.tv_publish_btn).performClick();
        assertTrue(Idle.until(() -> menusEntry(app.getString(R.string.fidelity1)) != null));
        menusEntry(app.getString(R.string.fidelity1)).performClick();
        assertTrue(Idle.until(() -> menusEntry("包邮") != null));
        menusEntry("包邮").performClick();
        assertTrue(Idle.until(page::isFinishing));

        upload(); // the backend refuses the author's name
        RecyclerView rows = drafts();
        assertTrue(Idle.until(() -> row(rows, "发布高仿出售") != null
                && "包含敏感词：高仿".equals(text(row(rows, "发布高仿出售"), R.id.tv_draft_error))));

        row(rows, "发布高仿出售").performClick();
        TalkartWorkPublishActivity mend = publishScreen(shadowOf(app).getNextStartedActivity());
        type(mend, R.id.et_person_Name, "墨竹");
        settle();
        mend.findViewById(R.id.tv_publish_btn).performClick();
        assertTrue(Idle.until(mend::isFinishing));

        upload();
        Intent[] done = new Intent[1];
        assertTrue("not published", Idle.until(() -> (done[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(TalkartWorkSuccessActivity.class.getName(), done[0].getComponent().getClassName());
        RecyclerView after = drafts();
        assertTrue(Idle.until(() -> after.getChildCount() == after.getAdapter().getItemCount() && row(after, "发布高仿出售") == null));
    }
}
