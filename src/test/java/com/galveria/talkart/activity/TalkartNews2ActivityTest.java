/*
 * Tests the news article screen TalkartNews2Activity. article() opens it through
 * TalkartStartUtil.startActivity with type 4 and checks which class the intent targets. It then
 * builds the activity and waits until the comment list has both items and laid-out children. The
 * page HTML is read from the web view's last loadDataWithBaseURL call. Comments are found by their
 * text among the list's children, the comment box is the latest dialog, and menu entries are
 * looked up across all window roots. The tests cover the page content and title, a posted comment
 * showing again under the writer's name after a reopen, collecting and uncollecting surviving a
 * reopen, and which comment-menu entries a reader and an editor get.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.shownWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.customview.webutil.TalkartNewsWebView;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.utils.TalkartStartUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Reading a news article (资讯, content type 4): the page the web view gets (default/news/newscontents), the
 * comments under it (default/news/detail), commenting (default/commentary/publish), collecting
 * (default/keep/add) and the editor's comment menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class TalkartNews2ActivityTest {

    /**
     * The context used for TalkartStartUtil and for the shadow lookups of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anArticleOpensWithItsPageAndItsComments() {
        TalkartNews2Activity page = article("7001");

        TalkartNewsWebView web = page.findViewById(R.id.fragmentWebView);
        // The page loads asynchronously; html() returns null until loadDataWithBaseURL has been
        // called.
        assertTrue("the page didn't load", Idle.until(() -> html(web) != null));
        assertTrue(html(web).contains("春季拍卖预展下周开幕"));
        assertTrue(html(web).contains("本季春拍将于下周在北京、杭州两地同时预展"));
        assertEquals("详情", ((TextView) page.findViewById(R.id.tv_titile)).getText().toString());
        assertNotNull(comment(page, "春拍值得期待。"));
    }

    @Test
    public void aCommentStaysUnderTheArticle() {
        Session.login(Session.USER_1001);
        TalkartNews2Activity page = article("7002");

        // The bottom bar's comment button opens the dialog that write() then fills and sends.
        page.findViewById(R.id.ll_bottom_bar_comment).performClick();
        write("宣纸帘纹一看便知");

        assertTrue(Idle.until(() -> "评论成功".equals(Shown.toast())));
        // A second screen is opened for the same article, so the comment must come back from a
        // fresh load of the details.
        View mine = comment(article("7002"), "宣纸帘纹一看便知");
        // The row must name the commenter as the logged-in USER_1001, shown here as "墨竹".
        assertEquals("墨竹", ((TextView) mine.findViewById(R.id.tv_comment_name)).getText().toString());
    }

    @Test
    public void collectingTheArticleIsKeptAndCanBeUndone() {
        Session.login(Session.USER_1002);
        TalkartNews2Activity page = article("7001");
        View collect = page.findViewById(R.id.iv_new_info_bottom_bar_collection);
        // USER_1002 starts with this article not collected.
        assertFalse(collect.isSelected());

        collect.performClick();
        assertTrue(Idle.until(() -> "收藏成功".equals(Shown.toast())));
        // The state is checked on a newly opened screen, so it must come from the loaded details
        // and not only from the click on the old one.
        View again = article("7001").findViewById(R.id.iv_new_info_bottom_bar_collection);
        assertTrue(again.isSelected());

        // Clicking the selected button on the reopened screen undoes the collect, and a third
        // screen must show it unselected.
        again.performClick();
        assertTrue(Idle.until(() -> "取消收藏".equals(Shown.toast())));
        assertFalse(article("7001").findViewById(R.id.iv_new_info_bottom_bar_collection).isSelected());
    }

    @Test
    public void anEditorMayDeleteAnyonesCommentButAReaderOnlyRepliesOrReports() {
        Session.login(Session.USER_1001);
        // A reader's menu on someone else's comment offers a report entry but no delete entry.
        comment(article("7001"), "春拍值得期待。").findViewById(R.id.iv_comment_menu).performClick();
        assertNotNull(menuEntry("举报"));
        // menuEntry returns null when the shown menu has no entry with that title.
        assertNull(menuEntry("删除"));

        // The session is switched to the admin, and the next article() call opens a new screen
        // under that session.
        Session.login(Session.ADMIN_1003);
        comment(article("7001"), "春拍值得期待。").findViewById(R.id.iv_comment_menu).performClick();
        assertNotNull(menuEntry("删除"));
        assertNotNull(menuEntry("举报"));
    }

    /** The article as TalkartStartUtil opens it for type 4 (square menus, chat cards), once its details came. */
    private TalkartNews2Activity article(String id) {
        // Under Robolectric, starting an activity only records its intent, so the intent is taken
        // back and the activity is built by hand.
        TalkartStartUtil.startActivity(app, 4, id);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartNews2Activity.class.getName(), intent.getComponent().getClassName());
        TalkartNews2Activity page = Robolectric.buildActivity(TalkartNews2Activity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Children exist only after layout; comment() scans children, so both counts must be
        // non-zero before a test looks for a row.
        assertTrue("no details", Idle.until(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0));
        return page;
    }

    private static String html(TalkartNewsWebView web) {
        // Returns null before any loadDataWithBaseURL call, and the loaded HTML string afterwards.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The row of the comment with that text under the article, or null. */
    private static View comment(TalkartNews2Activity page, String content) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Only attached children are scanned, so a comment scrolled out of view would not be
        // found; the tall w400dp-h3000dp screen keeps the rows on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows such as the article header have no tv_comment_content view, hence the null
            // check.
            TextView text = list.getChildAt(i).findViewById(R.id.tv_comment_content);
            if (text != null && content.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** The comment box, once it is open, with that text written and sent. */
    private static void write(String content) {
        // Runs pending main-looper tasks so the dialog opened by the click is showing before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box instanceof TalkartCommentPop && box.isShowing());
        ((EditText) box.findViewById(R.id.et_comment_edit)).setText(content);
        box.findViewById(R.id.rl_talkart_new_comment_send).performClick();
    }

    /** The entry of that title in the comment menu (a popup window), or null. */
    private static View menuEntry(String title) {
        shadowOf(Looper.getMainLooper()).idle();
        // The private mViews list of WindowManagerGlobal holds the root view of every window,
        // popup windows included, and is read through reflection.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        // Walks from the newest window back, so the most recently shown menu is found first.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View menus = roots.get(i).findViewById(R.id.ll_menus);
            // The search stops at the first shown ll_menus; if that menu lacks the title, the
            // result is null even if an older window has it.
            if (menus != null && menus.isShown()) return shownWithText(menus, title);
        }
        return null;
    }

}
