/*
 * Tests publishing works with TalkartWorkPublishActivity. settle() lets the looper run 800 ms of
 * wall-clock time. pickAPicture() taps the add cell and hands a LocalMedia straight to
 * PictureSelectionConfig.listener. publish() waits for the button to become fully opaque, clicks
 * it, and picks fidelity and freight from bottom menus found through popupWith(). A publish the
 * form accepts finishes the screen and starts TalkartUploadService, which the test runs itself.
 * The test then waits for TalkartWorkSuccessActivity, takes the new info id from its
 * WorkPublishBean, and opens TalkartInfoActivity to check what was saved. Other tests cover
 * refused forms, a cancelled fidelity menu, an auction end time picked on a wheel, and a video
 * whose frame cannot be read.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.shownWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Pictures;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.service.TalkartUploadService;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.galveria.talkart.works.view.activity.TalkartWorkSuccessActivity;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Publishing a work for sale (发布 → 出售): the picture from the picker goes up multipart
 * (default/person/uploadPicture) through the upload service, then the work (default/publish/info), and the
 * new work shows; an auction ends at the time picked; a form without a picture or with a word the backend
 * refuses is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class TalkartWorkPublishActivityTest {

    /**
     * The context used for shadow lookups and for string resources such as the fidelity entries.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The root of the shown popup window that holds the view of that id. */
    private static View popupWith(int id) {
        // The private mViews list of WindowManagerGlobal holds the root of every window. Popup
        // windows are windows too, so their views can be found by searching each root.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        // Goes newest window first, so the latest popup holding the id wins over older ones.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            // isShown needs the view and all its ancestors visible and attached, which skips views
            // of dismissed or hidden menus.
            if (view != null && view.isShown()) return roots.get(i);
        }
        return null;
    }

    /** The entry of that title in the bottom menu that is showing (保真, 运费). */
    private static void menuEntry(String title) {
        // Both checks sit in one polled condition. The freight menu appears only after a fidelity
        // entry is picked, so the test waits until the newest shown menu holds the wanted title
        // instead of clicking into the previous menu.
        assertTrue("no menu with " + title, Idle.until(() -> popupWith(R.id.ll_menus) != null
                && shownWithText(popupWith(R.id.ll_menus).findViewById(R.id.ll_menus), title) != null));
        // The same lookup is repeated to click, since the polled lambda kept no reference to the
        // entry.
        shownWithText(popupWith(R.id.ll_menus).findViewById(R.id.ll_menus), title).performClick();
    }

    /** The screen sets itself up for the type a moment after it opens, and reads typing half a second late. */
    private static void settle() {
        // 800 ms leaves 300 ms over the half-second delay before typed text is read; Idle.until
        // keeps the looper running meanwhile.
        long end = System.currentTimeMillis() + 800;
        Idle.until(() -> System.currentTimeMillis() > end);
    }

    private static void type(TalkartWorkPublishActivity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /** Taps the add cell, and the picker hands back one picture the way it returns its choice. */
    private void pickAPicture(TalkartWorkPublishActivity page) throws Exception {
        // The grid of chosen media, whose first cell is the add cell while the form has no
        // pictures.
        RecyclerView grid = page.findViewById(R.id.rv_publish_image);
        // The adapter binds its cells asynchronously, so the test waits for a holder at position 0
        // before tapping it.
        assertTrue(Idle.until(() -> grid.findViewHolderForAdapterPosition(0) != null));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick(); // the add cell comes first on an empty form
        // The picker activity is only recorded, not run. Its choice is delivered below by calling
        // the picker's listener directly, the way the picker returns it.
        assertEquals(PictureSelectorWeChatStyleActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Pictures.stillPictureUploaded("xinzhu.png");
        // List.of is wrapped in an ArrayList, so the listener gets a mutable list of one
        // LocalMedia.
        PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(Pictures.picked("xinzhu.png"))));
    }

    private static void fillForSale(TalkartWorkPublishActivity page, String content) {
        // The values typed here are the ones the sale test later finds on the work page: price
        // 2600, size shown as "40 x 80cm".
        type(page, R.id.et_person_Name, "墨竹");
        type(page, R.id.et_size_width, "40");
        type(page, R.id.et_size_height, "80");
        type(page, R.id.et_price, "2600");
        type(page, R.id.et_content, content);
    }

    /** Publish, then the fidelity and freight the app asks for. */
    private void publish(TalkartWorkPublishActivity page) {
        // A publish button at alpha 1 is taken as the form being ready; the test only clicks once
        // it is.
        assertTrue(Idle.until(() -> page.findViewById(R.id.tv_publish_btn).getAlpha() == 1));
        page.findViewById(R.id.tv_publish_btn).performClick();
        // Fidelity comes first and freight second; for each, menuEntry() waits for its menu before
        // clicking.
        menuEntry(app.getString(R.string.fidelity2));
        menuEntry("包邮");
    }

    @Test
    public void aWorkForSaleFromTheSquareGoesUpWithItsPictureAndShows() throws Exception {
        Session.login(Session.USER_1001);
        // Under a logged-in user, the home screen is built and the test waits for MainFragment to
        // show its search hint, which marks the square as loaded.
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        assertTrue(Idle.until(() -> home.getSupportFragmentManager().findFragmentByTag("MainFragment") != null
                && ((TextView) home.getSupportFragmentManager().findFragmentByTag("MainFragment").getView().findViewById(R.id.et_search))
                .getText().toString().startsWith("大家都在搜")));
        while (shadowOf(app).getNextStartedActivity() != null) ; // what the home screen itself opened
        // The square's right menu icon opens a popup that holds the sale button.
        home.getSupportFragmentManager().findFragmentByTag("MainFragment").getView().findViewById(R.id.iv_square_menu_right).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the click that opened the menu lets clicks through again
        // popupWith finds the popup root by the button's id, and the button inside it is clicked.
        popupWith(R.id.btn_sale_info).findViewById(R.id.btn_sale_info).performClick();
        Intent sale = shadowOf(app).getNextStartedActivity();
        // PUBLISH_TYPE 0 is the sale form here; the auction test passes 1.
        assertEquals(0, sale.getIntExtra(TalkartWorkPublishActivity.PUBLISH_TYPE, -1));

        // The screen is built from the intent the square produced, so the extras are exactly those
        // the app sends.
        TalkartWorkPublishActivity page = Robolectric.buildActivity(TalkartWorkPublishActivity.class, sale).setup().get();
        settle();
        while (shadowOf(app).getNextStartedActivity() != null) ; // its request for the location permission, left unanswered
        // The title is set once the screen has set itself up for the sale type, hence the poll.
        assertTrue(Idle.until(() -> "发布出售".equals(((TextView) page.findViewById(R.id.tv_titile)).getText().toString())));
        pickAPicture(page);
        fillForSale(page, "新作：竹影清风，纸本水墨。");
        publish(page);

        // A finishing screen means the form passed its own checks and handed the work on to the
        // upload service.
        assertTrue(Idle.until(page::isFinishing));
        // The started service's intent was only recorded by Robolectric, so the test must run the
        // service itself.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(TalkartUploadService.class.getName(), upload.getComponent().getClassName());
        // The service is built with that intent, then created and given a start command with flags
        // 0 and start id 1, as the system would do.
        Robolectric.buildService(TalkartUploadService.class, upload).create().startCommand(0, 1);
        Intent[] done = new Intent[1];
        // The one-element array lets the polling lambda keep the intent it took; each poll takes
        // the next started activity off the queue.
        assertTrue("not published", Idle.until(() -> (done[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(TalkartWorkSuccessActivity.class.getName(), done[0].getComponent().getClassName());
        // The success screen's "data" extra is a WorkPublishBean whose info id names the new work.
        String id = ((WorkPublishBean) done[0].getSerializableExtra("data")).getInfoId();

        TalkartInfoActivity work = Robolectric.buildActivity(TalkartInfoActivity.class,
                new Intent(app, TalkartInfoActivity.class).putExtra("id", id)).setup().get();
        // The null check comes first, because the price view may not exist until the work's
        // details have loaded.
        assertTrue(Idle.until(() -> work.findViewById(R.id.tv_info_price) != null
                && "2600".equals(((TextView) work.findViewById(R.id.tv_info_price)).getText().toString())));
        // The width 40 and height 80 typed in fillForSale come back as "40 x 80cm".
        assertEquals("40 x 80cm", ((TextView) work.findViewById(R.id.tv_info_size)).getText().toString());
        assertEquals("新作：竹影清风，纸本水墨。", ((TextView) work.findViewById(R.id.tv_info_body_context)).getText().toString());
        // The freight picked in publish() comes back as 包邮.
        assertEquals("包邮", ((TextView) work.findViewById(R.id.tv_publish_object_sell_freight)).getText().toString());
    }

    @Test
    public void aFormWithoutAPictureOrWithAnUnwantedWordIsNotSent() throws Exception {
        Session.login(Session.USER_1001);
        Intent sale = new Intent(app, TalkartWorkPublishActivity.class).putExtra(TalkartWorkPublishActivity.PUBLISH_TYPE, 0);
        // This form is opened directly with type 0, not through the square.
        TalkartWorkPublishActivity page = Robolectric.buildActivity(TalkartWorkPublishActivity.class, sale).setup().get();
        settle();
        // The content holds a word the backend is expected to refuse.
        fillForSale(page, "高仿名家，包您满意。");
        // A second settle lets the form read what was just typed before the button is clicked.
        settle();

        page.findViewById(R.id.tv_publish_btn).performClick();
        // With no picture, the refusal toast is checked right after the click, with no wait, so
        // the check happens at once and without any request.
        assertEquals("请添加作品照片", Shown.toast());

        pickAPicture(page);
        // With a picture added, the form gets past its own check and the menus, and the refusal
        // comes back afterwards as a toast.
        publish(page);

        assertTrue(Idle.until(() -> "包含敏感词：高仿".equals(Shown.toast())));
        // The refused form stays open, and no upload service is started, so nothing was sent on.
        assertFalse(page.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aFidelityMenuClosedOnceStillLeadsOnToPublishing() throws Exception {
        Session.login(Session.USER_1001);
        Intent sale = new Intent(app, TalkartWorkPublishActivity.class).putExtra(TalkartWorkPublishActivity.PUBLISH_TYPE, 0);
        TalkartWorkPublishActivity page = Robolectric.buildActivity(TalkartWorkPublishActivity.class, sale).setup().get();
        settle();
        pickAPicture(page);
        fillForSale(page, "新作：竹影清风，纸本水墨。");
        page.findViewById(R.id.b_save_date).performClick(); // the fidelity menu opened from its button, then closed
        // Waits until the fidelity popup's cancel button is shown, then cancels through it.
        assertTrue(Idle.until(() -> popupWith(R.id.btn_menus_cancel) != null));
        popupWith(R.id.btn_menus_cancel).findViewById(R.id.btn_menus_cancel).performClick();
        // publish() still expects both menus to appear after the earlier cancel, and the screen to
        // finish.
        publish(page);

        assertTrue(Idle.until(page::isFinishing));
    }

    @Test
    public void anAuctionEndsWhenTheUserPicked() throws Exception {
        Session.login(Session.USER_1001);
        // PUBLISH_TYPE 1 opens the auction form.
        Intent auction = new Intent(app, TalkartWorkPublishActivity.class).putExtra(TalkartWorkPublishActivity.PUBLISH_TYPE, 1);
        TalkartWorkPublishActivity page = Robolectric.buildActivity(TalkartWorkPublishActivity.class, auction).setup().get();
        settle();
        pickAPicture(page);
        type(page, R.id.et_person_Name, "墨竹");
        type(page, R.id.et_size_width, "40");
        type(page, R.id.et_size_height, "80");
        // The auction form takes a start price and a bid step in place of the sale price.
        type(page, R.id.et_start_price, "2600");
        type(page, R.id.et_price_size, "100");
        type(page, R.id.et_content, "竹影清风，起拍。");
        page.findViewById(R.id.rl_end_time).performClick();
        // The end-time row opens a popup window whose content holds the date wheel and a confirm
        // button.
        View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        float up = 40 * app.getResources().getDisplayMetrics().density; // a drag of the day wheel up a row, twice: the day after tomorrow
        for (int day = 0; day < 2; day++) {
            // All three events of one drag share the same down time t, with later event times, so
            // the wheel reads them as one gesture.
            long t = SystemClock.uptimeMillis();
            // The drag starts at x 10, y 200 on the wheel and moves up by up pixels before
            // lifting.
            picker.findViewById(R.id.pv_data).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
            picker.findViewById(R.id.pv_data).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200 - up, 0));
            picker.findViewById(R.id.pv_data).dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 200 - up, 0));
        }
        picker.findViewById(R.id.b_confirm).performClick();
        // The chosen time is read back from the form's text, not computed, so the check does not
        // depend on today's date.
        Date picked = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(((TextView) page.findViewById(R.id.tv_end_time)).getText().toString());
        settle();
        publish(page);

        assertTrue(Idle.until(page::isFinishing));
        // As in the sale test, the recorded service start is run by hand with start id 1.
        Robolectric.buildService(TalkartUploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Intent[] done = new Intent[1];
        // Each poll takes one started intent off the queue. An intent for another activity makes
        // the condition false and is dropped, so polling goes on until the success screen's intent
        // arrives.
        assertTrue("not published", Idle.until(() -> (done[0] = shadowOf(app).getNextStartedActivity()) != null
                && TalkartWorkSuccessActivity.class.getName().equals(done[0].getComponent().getClassName())));
        String id = ((WorkPublishBean) done[0].getSerializableExtra("data")).getInfoId();
        TalkartInfoActivity work = Robolectric.buildActivity(TalkartInfoActivity.class,
                new Intent(app, TalkartInfoActivity.class).putExtra("id", id)).setup().get();
        // The work page drops the year and the seconds and adds two spaces and 结束; for example, a
        // form time of 09:05:00 is expected to show as 09:05.
        String shown = new SimpleDateFormat("MM月dd日 HH:mm").format(picked) + "  结束";
        assertTrue("shows " + shown, Idle.until(() -> work.findViewById(R.id.iv_info_auction_endtime_1) != null
                && shown.equals(((TextView) work.findViewById(R.id.iv_info_auction_endtime_1)).getText().toString())));
    }

    @Test
    public void aVideoWhoseFirstFrameCannotBeReadStillJoinsTheForm() throws Exception {
        Session.login(Session.USER_1001);
        Intent sale = new Intent(app, TalkartWorkPublishActivity.class).putExtra(TalkartWorkPublishActivity.PUBLISH_TYPE, 0);
        TalkartWorkPublishActivity page = Robolectric.buildActivity(TalkartWorkPublishActivity.class, sale).setup().get();
        settle();
        // The same grid and add cell as in pickAPicture(), but a video is handed back instead of a
        // picture.
        RecyclerView grid = page.findViewById(R.id.rv_publish_image);
        assertTrue(Idle.until(() -> grid.findViewHolderForAdapterPosition(0) != null));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(PictureSelectorWeChatStyleActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        LocalMedia video = Pictures.picked("jiangnan.mp4"); // the media reader finds no frame in it
        // Setting the video MIME type and a duration of 8000 ms makes the listener receive a video
        // choice.
        video.setMimeType("video/mp4");
        video.setDuration(8000);
        PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(video)));

        // The first cell must end up showing its iv_snap view, so the video joined the form even
        // though no frame could be read.
        assertTrue("the video shows no cell", Idle.until(() -> grid.findViewHolderForAdapterPosition(0) != null
                && grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_snap).isShown()));
    }
}
