/*
 * Exercises the moderation menu on a work's detail screen, under a w400dp-h3000dp qualifier. work
 * opens a work by id and waits for the "投诉" text to show. management taps the parent of the shown
 * "管理" text and reads the action titles from the management table, row by row. action climbs from
 * a title up to the table row's direct child and taps it. choose collects every TalkartLabelView
 * in the reasons dialog, taps the matching one and confirms. The tests cover an admin deleting
 * with a reason, the reason being required and not kept after cancelling, muting an author, the
 * owner marking a work sold and editing it, and another user seeing no "管理".
 */
package com.galveria.talkart.dialog;

import static com.galveria.talkart.Screens.shownWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.activity.TalkartWorkPublishActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.TalkartLabelView;
import com.galveria.talkart.works.model.TalkartInfoModel;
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

/**
 * Moderating a work through the panel the backend sends with it (feature_info): the admin deletes with a
 * reason and mutes the author; the owner marks it sold or edits it (default/set/concentration).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class InfoFeatureDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private TalkartInfoActivity work(String id) {
        Intent intent = new Intent(app, TalkartInfoActivity.class).putExtra("id", id);
        TalkartInfoActivity page = Robolectric.buildActivity(TalkartInfoActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> shownWithText(page.getWindow().getDecorView(), "投诉") != null));
        return page;
    }

    /** The management table's actions, opened through the panel's 管理. */
    private static List<String> management(TalkartInfoActivity page) {
        ((View) shownWithText(page.getWindow().getDecorView(), "管理").getParent()).performClick();
        // Only row children that contain an iv_management_menu_title view add a title. Reading row
        // by row, left to right, gives the order that the exact-list assertions compare against.
        ViewGroup table = page.findViewById(R.id.tb_holder_info_menu_management);
        List<String> titles = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView title = row.getChildAt(i).findViewById(R.id.iv_management_menu_title);
                if (title != null) titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static void action(TalkartInfoActivity page, String title) {
        // The title text sits inside its cell. The loop walks up until the parent is a TableRow,
        // so the tap lands on the cell that is the row's direct child.
        View view = shownWithText(page.findViewById(R.id.tb_holder_info_menu_management), title);
        while (!(view.getParent() instanceof TableRow)) view = (View) view.getParent();
        view.performClick();
    }

    /** Picks the choice of that title in an open InfoFeatureDialog and confirms. */
    private static void choose(Dialog dialog, String title) {
        List<TalkartLabelView> labels = new ArrayList<>();
        // Labels may sit at any depth inside ll_admin_del, so they are gathered recursively.
        collect(dialog.findViewById(R.id.ll_admin_del), labels);
        // Each label with that title is tapped. Confirm is tapped either way, so a title that is
        // not found becomes a confirm with nothing picked.
        for (TalkartLabelView label : labels) if (title.equals(label.getTitle())) label.performClick();
        dialog.findViewById(R.id.tv_admin_del_confirm).performClick();
    }

    /**
     * Depth-first walk that adds a label before visiting its children.
     */
    private static void collect(View root, List<TalkartLabelView> labels) {
        if (root instanceof TalkartLabelView) labels.add((TalkartLabelView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), labels);
        }
    }

    @Test
    public void anAdminDeletesAWorkWithAReasonAndItIsGone() {
        Session.login(Session.ADMIN_1003);
        TalkartInfoActivity page = work("3107");
        // The admin's menu for work 3107 has exactly these six actions, in this order.
        assertEquals(List.of("删除", "隐藏", "未售", "禁言", "推荐", "精选"), management(page));

        action(page, "删除");
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertTrue(reasons instanceof InfoFeatureDialog && reasons.isShowing());
        choose(reasons, "广告信息");

        assertTrue(Idle.until(() -> "删除成功".equals(Shown.toast())));
        assertTrue(page.isFinishing());
        Intent again = new Intent(app, TalkartInfoActivity.class).putExtra("id", "3107");
        // Reopening the deleted work must end in the "作品不存在或已删除" alert. This shows the delete
        // reached the data, not just the closed screen.
        Robolectric.buildActivity(TalkartInfoActivity.class, again).setup();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof TalkartAlertDialog
                && "作品不存在或已删除".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_alert_text)).getText().toString())));
    }

    @Test
    public void aDeleteWithoutAReasonIsNotSent() {
        Session.login(Session.ADMIN_1003);
        TalkartInfoActivity page = work("3108");
        management(page);
        action(page, "删除");
        Dialog reasons = ShadowDialog.getLatestDialog();

        // Confirming with no reason picked must toast "请选择删除原因" and leave both the dialog and the
        // page open.
        reasons.findViewById(R.id.tv_admin_del_confirm).performClick();

        assertEquals("请选择删除原因", Shown.toast());
        assertTrue(reasons.isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aReasonPickedBeforeCancellingIsNotSentOnReopening() {
        Session.login(Session.ADMIN_1003);
        TalkartInfoActivity page = work("3108");
        management(page);
        action(page, "删除");
        Dialog reasons = ShadowDialog.getLatestDialog();
        List<TalkartLabelView> labels = new ArrayList<>();
        collect(reasons.findViewById(R.id.ll_admin_del), labels);
        for (TalkartLabelView label : labels) if ("广告信息".equals(label.getTitle())) label.performClick();
        reasons.findViewById(R.id.tv_admin_del_cancel).performClick();

        action(page, "删除"); // the reasons again, none chosen
        shadowOf(Looper.getMainLooper()).idle(); // the cancel lets clicks through again
        // The tap goes to the first dialog object. isShowing passing below means the reopened
        // reasons dialog is that same object, now with no reason kept.
        reasons.findViewById(R.id.tv_admin_del_confirm).performClick();

        assertEquals("请选择删除原因", Shown.toast());
        assertTrue(reasons.isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aMutedAuthorCannotComment() {
        Session.login(Session.ADMIN_1003);
        TalkartInfoActivity page = work("3102"); // 青山画廊's
        management(page);
        action(page, "禁言");
        choose(ShadowDialog.getLatestDialog(), "1天");
        // The mute counts as done once the latest dialog is no longer showing.
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()));

        // The author of work 3102 logs in next, to see the mute from the muted user's side.
        Session.login(Session.USER_1002);
        assertTrue(Idle.until(() -> UserInfoBean.getUserInfo(app).getMilliseconds() > 5)); // the ban as the app learns it
        TalkartInfoActivity own = work("3102");
        own.findViewById(R.id.ll_bottom_bar_comment).performClick();

        // A muted author's comment tap must not open the comment pop; the forbidden notice is
        // shown instead.
        assertFalse(ShadowDialog.getLatestDialog() instanceof TalkartCommentPop);
        assertTrue(own.findViewById(R.id.tv_forbiden_info).isShown());
    }

    @Test
    public void theOwnerMarksTheWorkSoldAndCanEditIt() {
        Session.login(Session.USER_1001);
        TalkartInfoActivity page = work("3115");
        // The owner's menu has four actions, including "编辑", and lacks the admin's "禁言", "推荐" and
        // "精选".
        assertEquals(List.of("删除", "隐藏", "编辑", "未售"), management(page));

        action(page, "未售");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否将该作品设置已售？", ((TextView) confirm.findViewById(R.id.tv_dialog_alert_text)).getText().toString());
        shownWithText(confirm.getWindow().getDecorView(), "确定").performClick();
        // After "确定", the same cell changes to "售罄". A fresh screen for 3115 then shows the sold
        // mark, so the change was stored.
        assertTrue(Idle.until(() -> shownWithText(page.findViewById(R.id.tb_holder_info_menu_management), "售罄") != null));
        assertTrue(work("3115").findViewById(R.id.iv_object_sold).isShown());

        action(page, "编辑");
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartWorkPublishActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the work's model as a serializable extra under
        // PUBLISH_EDIT_DATAT, carrying id 3115.
        assertEquals("3115", ((TalkartInfoModel) edit.getSerializableExtra(TalkartWorkPublishActivity.PUBLISH_EDIT_DATAT)).getId());
    }

    @Test
    public void someoneElseGetsNoManagement() {
        Session.login(Session.USER_1002);
        TalkartInfoActivity page = work("3115");

        // User 1002 is not the owner of work 3115 and gets no "管理" at all.
        assertTrue(shownWithText(page.getWindow().getDecorView(), "管理") == null);
    }
}
