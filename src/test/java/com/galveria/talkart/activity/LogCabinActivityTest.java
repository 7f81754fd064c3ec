/*
 * Walks the tree hole the way users reach it. treeHole opens LogCabinActivity through
 * TalkartStartUtil with type 5 and waits for rows beyond the headers and footers. open finds a row
 * by its tv_name, clicks it and returns the details Intent. details builds
 * TalkartLogCabinDetailsActivity and waits for its flower label. The tests then read texts, post a
 * comment through TalkartCommentPop, send a flower through TalkartAlertDialog, and log in as the
 * banned user to see the controls switched off. After each change the checks reopen the list and
 * details, so they read what comes back anew, not only what the open page updated.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tree hole (小木屋): who is banned now (default/picture/littlehouses), one ban's page
 * (default/picture/getBanned) with its comments (default/commentary/publish), the flower that shortens a ban
 * (default/picture/complain type 5), and the banned user's own page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class LogCabinActivityTest {

    /**
     * The application both starts the screens and, through its shadow, reports the Intent of each
     * activity started; it also resolves string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theTreeHoleListsTheBannedAndOpensOne() {
        Session.login(Session.USER_1001);
        LogCabinActivity cabin = treeHole();

        View row = row(cabin, "管理员");
        // The row's content is the forbidden_reason string followed directly by the ban's reason
        // text.
        assertEquals(app.getString(R.string.forbidden_reason) + "在广场发布了与书画无关的广告。", text(row, R.id.tv_content));
        assertEquals("2", text(row, R.id.tv_num));
        // The details Intent carries the banned user's id under "id"; 1003 is the user that
        // ADMIN_1003 logs in as below.
        assertEquals("1003", open(cabin, "管理员").getStringExtra("id"));
    }

    @Test
    public void aCommentInTheTreeHoleShowsAfter() {
        Session.login(Session.USER_1001);
        TalkartLogCabinDetailsActivity page = details(open(treeHole(), "管理员"));
        assertNotNull(comment(page, "知错能改，送朵花。"));

        // The bottom bar opens the comment popup, and the main looper is idled so the dialog is
        // showing before ShadowDialog is asked for the latest one.
        page.findViewById(R.id.rl_new_info_bottom_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box instanceof TalkartCommentPop && box.isShowing());
        ((EditText) box.findViewById(R.id.et_comment_edit)).setText("早日出来");
        box.findViewById(R.id.rl_talkart_new_comment_send).performClick();

        // Waiting for the success toast before reopening makes sure the comment was accepted
        // before the details page loads again.
        assertTrue(Idle.until(() -> "评论成功".equals(Shown.toast())));
        // A fresh details page is built, so the comment must come back from the server; 墨竹 is the
        // name shown for user 1001 elsewhere in these tests.
        View mine = comment(details(open(treeHole(), "管理员")), "早日出来");
        assertEquals("墨竹", text(mine, R.id.tv_comment_name));
    }

    @Test
    public void aFlowerCountsAndTakesADayOffTheBan() {
        Session.login(Session.USER_1002);
        TalkartLogCabinDetailsActivity page = details(open(treeHole(), "管理员"));
        // The flower count and days left are read before the click, so the checks below compare
        // against those values, whatever the seed starts with.
        int flowers = count(text(page, R.id.tv_flower), R.string.send_flower);
        int daysLeft = days(page);

        page.findViewById(R.id.iv_flower).performClick();
        TalkartAlertDialog ask = (TalkartAlertDialog) ShadowDialog.getLatestDialog();
        click(ask, "确定");

        // The success toast is the smashming_eggs_success string, and the counts are read only
        // after it shows.
        assertTrue(Idle.until(() -> app.getString(R.string.smashming_eggs_success).equals(Shown.toast())));
        // The open page raises its count at once; the reopened page below shows that the raise was
        // kept.
        assertEquals(flowers + 1, count(text(page, R.id.tv_flower), R.string.send_flower));
        TalkartLogCabinDetailsActivity again = details(open(treeHole(), "管理员"));
        assertEquals(flowers + 1, count(text(again, R.id.tv_flower), R.string.send_flower));
        // One flower takes one day off: if the countdown read 30 days before, the reopened page
        // must read 29.
        assertEquals(daysLeft - 1, days(again));
        // the giver's own flower (isflower) grays the egg beside it
        assertEquals(R.drawable.shape_round_gray, shadowOf(again.findViewById(R.id.iv_se).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theBannedUserSeesTheirOwnCabinWithoutVotesOrComments() {
        // ADMIN_1003 is user 1003, the one the 管理员 row opens, so this is the banned user viewing
        // their own cabin.
        Session.login(Session.ADMIN_1003);
        TalkartLogCabinDetailsActivity page = details(open(treeHole(), "管理员"));

        assertEquals(View.GONE, page.findViewById(R.id.ll_comment).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_complain).getVisibility());
        assertFalse(page.findViewById(R.id.iv_flower).isEnabled());
        assertFalse(page.findViewById(R.id.iv_se).isEnabled());
    }

    /** The tree hole as TalkartStartUtil opens it for type 5 (the 常用 and square entries), once its list came. */
    private LogCabinActivity treeHole() {
        // Type 5 with a null extra starts the screen from the application, so the Intent is taken
        // from the application's shadow.
        TalkartStartUtil.startActivity(app, 5, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LogCabinActivity.class.getName(), intent.getComponent().getClassName());
        LogCabinActivity cabin = Robolectric.buildActivity(LogCabinActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) cabin.findViewById(R.id.ptr_listview)).getRefreshableView();
        // The adapter count includes the ListView's headers and footers, so at least one real row
        // is needed beyond them.
        assertTrue("no list", Idle.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
        return cabin;
    }

    private static View row(LogCabinActivity cabin, String name) {
        ListView list = ((PullToRefreshListView) cabin.findViewById(R.id.ptr_listview)).getRefreshableView();
        // getView with a null convertView inflates a fresh row, so its text can be read without
        // the list having laid the row out.
        return list.getAdapter().getView(position(list, name), null, list);
    }

    /** The list position (headers counted, as the app's click handler gets it) of the row of that name. */
    private static int position(ListView list, String name) {
        // Each row is inflated fresh to read its tv_name; rows without that view are skipped by
        // the null check.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView nick = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name);
            if (nick != null && name.equals(nick.getText().toString())) return i;
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps the row of that name; the details screen's Intent it starts. */
    private Intent open(LogCabinActivity cabin, String name) {
        ListView list = ((PullToRefreshListView) cabin.findViewById(R.id.ptr_listview)).getRefreshableView();
        int at = position(list, name);
        // Passes the row view, position and id as a real tap would, so the list's item click
        // listener starts the details screen.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartLogCabinDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static TalkartLogCabinDetailsActivity details(Intent intent) {
        TalkartLogCabinDetailsActivity page = Robolectric.buildActivity(TalkartLogCabinDetailsActivity.class, intent).setup().get();
        // A non-empty flower label is taken as the sign that the details have arrived.
        assertTrue("no details", Idle.until(() -> page.findViewById(R.id.tv_flower) != null
                && !text(page, R.id.tv_flower).isEmpty()));
        return page;
    }

    private static View comment(TalkartLogCabinDetailsActivity page, String content) {
        RecyclerView list = page.findViewById(R.id.rl_new_info);
        // Only children the RecyclerView has laid out are searched, which the tall 3000dp screen
        // config gives room for; returns null when no comment matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_comment_content);
            if (text != null && content.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** The number in "送花N人" (the label then the count then the unit). */
    private int count(String label, int prefix) {
        // With the label 送花12人 from the comment above, dropping the send_flower prefix leaves 12人,
        // and dropping the length of the person unit leaves 12 to parse.
        String rest = label.substring(app.getString(prefix).length());
        return Integer.parseInt(rest.substring(0, rest.length() - app.getString(R.string.person).length()));
    }

    /** The whole days left on the ban's countdown. */
    private int days(TalkartLogCabinDetailsActivity page) {
        // The wait's result is ignored; if the countdown stays empty, the parse below throws.
        Idle.until(() -> !text(page, R.id.tv_cd).isEmpty());
        String left = text(page, R.id.tv_cd);
        // Parses the digits before the first days label; if the label is missing, indexOf gives -1
        // and substring throws.
        return Integer.parseInt(left.substring(0, left.indexOf(app.getString(R.string.days))));
    }

    private static String text(Object in, int id) {
        // Accepts either a View or an Activity, so the same helper reads a list row or a whole
        // page; any other object fails the cast.
        View view = in instanceof View ? ((View) in).findViewById(id) : ((android.app.Activity) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

}
