/*
 * Covers the buyer's side of rating order 9005. The detail screen's write-rating button opens the
 * rating screen. That screen refuses to submit until a label is picked, then submits, confirms in
 * a dialog and finishes. The detail then shows the order complete, and the ratings screen shows
 * both sides' words. A second test passes the rating screen a file that cannot be decoded as a
 * picture, as the album picker's result. It waits for the upload tile to show failure, then taps
 * the tile and checks that it redraws.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.laidOutTall;
import static com.galveria.talkart.Screens.opened;
import static com.galveria.talkart.Screens.press;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Orders;
import com.galveria.talkart.Pictures;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.customview.ProcessView;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Rating an order (评论) once the work has arrived: stars with their labels from the backend, at least
 * one label picked, a few words; when both sides have rated, the order is complete and its ratings can
 * be read. Seed: order 9005, received by buyer 1001 and already rated by seller 1002.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFormEvaluateActivityTest {

    /**
     * Used to build intents and to reach the shadow application, which records granted permissions
     * and the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The label of that text among the rating's labels. */
    private static View label(OrderFormEvaluateActivity rate, String text) {
        ViewGroup labels = rate.findViewById(R.id.tagv_order_form_evaluate_tag);
        // Returns the first child whose text view holds exactly that text, so any later duplicate
        // label is never reached.
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (text.equals(text(labels.getChildAt(i), R.id.tv_order_form_evaluate_tag_text))) return labels.getChildAt(i);
        }
        // Failing here, rather than returning null, stops the test at the lookup and names the
        // missing text, instead of failing later with a NullPointerException.
        throw new AssertionError("no label " + text);
    }

    @Test
    public void theBuyersRatingCompletesTheOrderAndShowsBesideTheSellers() {
        Session.login(Session.USER_1001);
        OrderFormPayActivity detail = Orders.detail("9005");
        TextView write = detail.findViewById(R.id.tv_pay_bottom_menu2_right);
        assertEquals("写评价", write.getText().toString());
        Intent intent = opened(write, OrderFormEvaluateActivity.class);
        assertEquals("buyer", intent.getStringExtra("order_role"));
        OrderFormEvaluateActivity rate = Robolectric.buildActivity(OrderFormEvaluateActivity.class, intent).setup().get();
        // The stars' label text comes from the backend after setup, so it is awaited rather than
        // read at once.
        assertTrue(Idle.until(() -> "非常满意,无可挑剔".equals(text(rate, R.id.tv_order_form_evaluate_text))));

        // With no label picked yet, submitting is expected to be refused with a toast before any
        // dialog shows.
        rate.findViewById(R.id.tv_order_form_evaluate_submit).performClick();
        assertEquals("请至少选择一个标签", Shown.toast());
        label(rate, "值得收藏").performClick();
        ((EditText) rate.findViewById(R.id.et_order_form_evaluate_remark)).setText("荷花画得很灵动");
        rate.findViewById(R.id.tv_order_form_evaluate_submit).performClick();
        // The success dialog follows the backend's answer, so the test waits for an alert that is
        // both of the app's type and showing.
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof TalkartAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        press("知道了");

        assertTrue(rate.isFinishing());
        assertTrue(Idle.until(() -> "订单完成".equals(text(detail, R.id.tv_title_text))));
        // Once the order is complete, the same bottom-right button opens the ratings screen
        // instead of the rating screen.
        Intent shown = opened(detail.findViewById(R.id.tv_pay_bottom_menu2_right), OrderFormEvaluateShowActivity.class);
        OrderFormEvaluateShowActivity ratings = Robolectric.buildActivity(OrderFormEvaluateShowActivity.class, shown).setup().get();
        assertTrue(Idle.until(() -> "荷花画得很灵动".equals(text(ratings, R.id.tv_evaluate_show_buyer_text))));
        assertEquals("很爽快的买家，欢迎再来", text(ratings, R.id.tv_evaluate_show_seller_text));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures as a device does
    public void aPictureThatFailedToGoUpIsRedrawnWhenTappedToTryAgain() throws Exception {
        Session.login(Session.USER_1001);
        Intent intent = new Intent(app, OrderFormEvaluateActivity.class).putExtra("order_id", "9005").putExtra("order_role", "buyer");
        OrderFormEvaluateActivity rate = Robolectric.buildActivity(OrderFormEvaluateActivity.class, intent).setup().get();
        // Permissions are granted after setup but before the add-picture click, whose popup holds
        // the album button clicked next.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        rate.findViewById(R.id.iv_order_form_evaluate_add_img).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.b_album).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(rate).getNextStartedActivityForResult();
        // The returned media's real path is the file that the next line overwrites.
        LocalMedia unreadable = Pictures.picked("unreadable.png");
        Files.write(Paths.get(unreadable.getRealPath()), new byte[] {1, 2, 3}); // a file the device can't read as a picture
        shadowOf(rate).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(List.of(unreadable))));
        // The tile is the first process view found by id in the picture list after laidOutTall has
        // been applied to it.
        ProcessView tile = laidOutTall(rate.findViewById(R.id.rv_order_form_evaluate)).findViewById(R.id.pv_order_form_evaluate_item_process);
        // ProcessView keeps its label in a private field named text, so the field is read by
        // reflection; the expected value has a line break between its two parts.
        assertTrue("the upload did not fail", Idle.until(() -> "失败\n点击重试".equals(ReflectionHelpers.getField(tile, "text"))));
        // Clearing the flag here means the later check sees only a redraw caused by the retry tap,
        // not one left from the failure.
        shadowOf(tile).clearWasInvalidated();

        tile.performClick(); // 失败 点击重试

        // The message describes the failing case: a retry that never redrew the tile leaves it
        // showing its old text.
        assertTrue("the tile keeps its old text", Idle.until(() -> shadowOf(tile).wasInvalidated()));
    }
}
