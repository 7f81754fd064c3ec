/*
 * Tests the comment box, replies, likes and comment deletion on a work page, with user 1001 logged
 * in. comment() finds a row by its text, write() fills and sends the open box, and menuEntry()
 * finds an entry in the comment menu's popup window. Most tests reload the page with workPage
 * afterwards to prove that the backend kept the change.
 */
package com.galveria.talkart.dialog;

import static com.galveria.talkart.Screens.shownWithText;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.workPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments on a work: writing one in the comment box (default/commentary/publish), replying, liking a comment
 * (default/set/praise) and deleting one's own (default/person/deleteComment) from its menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class TalkartCommentPopTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The row of the comment with that text on the work page, or null. */
    private static View comment(TalkartInfoActivity page, String content) {
        // Only rows currently attached as children are searched, so a comment scrolled out of view
        // returns null; the tall screen set by the class's qualifiers leaves room for more rows.
        RecyclerView list = page.findViewById(R.id.rl_new_info);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_comment_content);
            // The whole row is returned so that callers can reach its name, like and menu views.
            if (text != null && content.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** The comment box, once it is open, with that text written and sent. */
    private static void write(String content) {
        shadowOf(Looper.getMainLooper()).idle(); // a click that just opened the box lets clicks through again
        Dialog box = ShadowDialog.getLatestDialog();
        // Fails the test if the latest dialog is not the comment box or has not opened yet.
        assertTrue(box instanceof TalkartCommentPop && box.isShowing());
        ((EditText) box.findViewById(R.id.et_comment_edit)).setText(content);
        // Nothing waits here; callers wait for the toast themselves.
        box.findViewById(R.id.rl_talkart_new_comment_send).performClick();
    }

    /** The entry of that title in the comment menu (a popup window). */
    private static View menuEntry(String title) {
        // The popup menu is not part of the activity's view tree, so the roots of all windows are
        // read from WindowManagerGlobal's private list.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        // The scan runs from the newest window backwards, so the menu that was just opened is
        // found first.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View menus = roots.get(i).findViewById(R.id.ll_menus);
            // A menu that is not shown is skipped; if no menu matches, the result is null and the
            // caller's click throws.
            if (menus != null && menus.isShown()) return shownWithText(menus, title);
        }
        return null;
    }

    @Test
    public void aCommentStaysOnTheWorkAndItsWriterCanDeleteIt() {
        Session.login(Session.USER_1001);
        TalkartInfoActivity page = workPage("3107");

        page.findViewById(R.id.ll_bottom_bar_comment).performClick();
        write("好字，好意境");

        assertTrue(Idle.until(() -> "评论成功".equals(Shown.toast())));
        // The open page lists the new comment as soon as the toast appears, without a reload.
        assertTrue(comment(page, "好字，好意境") != null);
        TalkartInfoActivity again = workPage("3107"); // the backend kept it
        View mine = comment(again, "好字，好意境");
        assertEquals("墨竹", text(mine, R.id.tv_comment_name));

        mine.findViewById(R.id.iv_comment_menu).performClick();
        menuEntry("删除").performClick();

        assertTrue(Idle.until(() -> "删除成功".equals(Shown.toast())));
        assertTrue(Idle.until(() -> comment(again, "好字，好意境") == null));
        assertNull(comment(workPage("3107"), "好字，好意境"));
    }

    @Test
    public void aLikedCommentLeavesBothItsListsWhenDeleted() {
        Session.login(Session.USER_1001);
        TalkartInfoActivity page = workPage("3107");
        page.findViewById(R.id.ll_bottom_bar_comment).performClick();
        write("墨色清润");
        assertTrue(Idle.until(() -> "评论成功".equals(Shown.toast())));
        TalkartInfoActivity mine = workPage("3107");
        comment(mine, "墨色清润").findViewById(R.id.iv_comment_love_start).performClick();
        // One like takes the count from empty to 1.
        assertTrue(Idle.until(() -> "1".equals(text(comment(mine, "墨色清润"), R.id.tv_comment_love_number))));
        TalkartInfoActivity again = workPage("3107"); // liked, it is now among the hot comments too

        comment(again, "墨色清润").findViewById(R.id.iv_comment_menu).performClick();
        menuEntry("删除").performClick();

        assertTrue(Idle.until(() -> "删除成功".equals(Shown.toast())));
        // comment() returns the first match, so waiting for null means the row is gone from both
        // the newest list and the hot list.
        assertTrue(Idle.until(() -> comment(again, "墨色清润") == null));
    }

    @Test
    public void aReplyQuotesTheCommentItAnswers() {
        Session.login(Session.USER_1001);
        TalkartInfoActivity page = workPage("3112");

        // Tapping another user's comment opens the box in reply mode, with that commenter's name
        // in the hint.
        comment(page, "款识笔力稍弱，建议送专业机构。").performClick(); // someone else's comment: reply to it
        assertEquals("回复：青山画廊", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment_edit)).getHint().toString());
        write("多谢指点");
        assertTrue(Idle.until(() -> "评论成功".equals(Shown.toast())));

        View reply = comment(workPage("3112"), "多谢指点");
        assertEquals("回复 @青山画廊", text(reply, R.id.tv_comment_to_name));
        // The reply row quotes both the name and the text of the comment it answers.
        assertEquals("款识笔力稍弱，建议送专业机构。", text(reply, R.id.tv_comment_to_content));
    }

    @Test
    public void aLikedCommentCountsTheLike() {
        Session.login(Session.USER_1001);
        TalkartInfoActivity page = workPage("3115");
        // A comment with no likes shows an empty count rather than 0.
        assertEquals("", text(comment(page, "竹叶有风声，好作品！"), R.id.tv_comment_love_number));

        comment(page, "竹叶有风声，好作品！").findViewById(R.id.iv_comment_love_start).performClick();

        assertTrue(Idle.until(() -> "1".equals(text(comment(page, "竹叶有风声，好作品！"), R.id.tv_comment_love_number))));
        View again = comment(workPage("3115"), "竹叶有风声，好作品！");
        // The liked state and the count survive a reload.
        assertTrue(again.findViewById(R.id.iv_comment_love_start).isSelected());
        assertEquals("1", text(again, R.id.tv_comment_love_number));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        Session.login(Session.USER_1001);
        TalkartInfoActivity page = workPage("3114");
        page.findViewById(R.id.ll_bottom_bar_comment).performClick();

        write("");

        // The toast is read straight after the click, without waiting, so the empty check happens
        // inside the click itself; the box stays open.
        assertEquals("内容不能为空", Shown.toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTappedPictureOpensItselfAfterAnEarlierOneIsRemoved() throws Exception {
        Session.login(Session.USER_1001);
        TalkartInfoActivity page = workPage("3114");
        page.findViewById(R.id.ll_bottom_bar_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog box = ShadowDialog.getLatestDialog();
        // With storage permissions already granted, the album tap starts the picker directly
        // instead of asking for them.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        box.findViewById(R.id.iv_photo_album).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        ArrayList<LocalMedia> picked = new ArrayList<>(List.of(Pictures.picked("lan.png"), Pictures.picked("zhu.png")));
        // The two pictures are handed back as the picker's result under the selection extra.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        RecyclerView strip = box.findViewById(R.id.rv_comment_imgs);
        assertTrue(Idle.until(() -> strip.findViewHolderForAdapterPosition(1) != null));

        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_view).performClick(); // the first picture
        // After the first picture is removed, the second picture (zhu.png) moves from position 1
        // to position 0 and is bound again.
        assertTrue(Idle.until(() -> strip.getAdapter().getItemCount() == 1 && strip.findViewHolderForAdapterPosition(0) != null));
        while (shadowOf(app).getNextStartedActivity() != null) ; // the picker
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(1, ((List<?>) viewer.getSerializableExtra("list")).size());
        // The viewer gets a list of 1 and position 0, which is the picture's current index rather
        // than its old index of 1.
        assertEquals(0, viewer.getIntExtra("position", -1));
    }
}
