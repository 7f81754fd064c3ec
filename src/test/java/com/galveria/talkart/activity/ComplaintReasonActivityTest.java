/*
 * Reports a work and a comment through the app's screens and checks what the server keeps. A work
 * report starts either from the work page's 投诉 button or from ComplaintReasonActivity built
 * directly with the work id and the author id. Tapping a reason checkbox opens a confirm or reason
 * dialog; confirming sends the complaint, after which the count rises and the checkbox locks. The
 * helpers find views by exact text by walking the view tree, scroll a RecyclerView row by row to
 * reach text not yet bound, and read the latest popup window from the application's shadow. Each
 * test logs in first.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.click;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartEdittextDialog;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reporting content: a work (ComplaintReasonActivity, opened from the work page's 投诉 with the work's id and author),
 * its complaint counts and the reporters' list; a comment (the comment menu's 举报 → CommentsComplaintDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintReasonActivityTest {

    /**
     * Each test runs in a new Application (as a new start of the app): the login check and the user in memory,
     * which statics keep, are let go so that they read this one's preferences.
     */

    /** The screen as TalkartInfoBaseHolder.complaints() opens it. */
    private static ComplaintReasonActivity open(String workId, String authorId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintReasonActivity.class)
                .putExtra("id", workId).putExtra("userId", authorId);
        return Robolectric.buildActivity(ComplaintReasonActivity.class, intent).setup().get();
    }

    /** The work page's 投诉 button (its feature menu), which opens the screen for the work. */
    private static ComplaintReasonActivity fromTheWorkPage(String workId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkartInfoActivity.class).putExtra("id", workId);
        TalkartInfoActivity work = Robolectric.buildActivity(TalkartInfoActivity.class, intent).setup().get();
        View decor = work.getWindow().getDecorView();
        // The wait covers the loading of the work page; the label's parent is tapped, since the
        // click belongs to the item that contains the label.
        assertTrue("no 投诉 on the work page", Idle.until(() -> find(decor, "投诉") != null));
        ((View) find(decor, "投诉").getParent()).performClick();
        // The work page starts the complaint screen for a result, so the intent is taken from the
        // work activity's started-for-result record.
        Intent complaint = shadowOf(work).getNextStartedActivityForResult().intent;
        assertEquals(ComplaintReasonActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals(workId, complaint.getStringExtra("id"));
        return Robolectric.buildActivity(ComplaintReasonActivity.class, complaint).setup().get();
    }

    /** The view in the tree whose text is the given one. */
    private static View find(View root, String text) {
        // The search is depth-first and returns the first match in child order; the text must be
        // equal, so a longer text that contains it does not match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Scrolls the list row by row until a row shows the text; that view, or null. */
    private static View scrolledTo(RecyclerView list, String text) {
        // Each position is scrolled to and the looper idled, so its row is bound before the
        // search; getting past the last item returns null, meaning no row has the text.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View found = find(list, text);
            if (found != null) return found;
        }
        return null;
    }

    private static PopupWindow latestPopup() {
        // The shadow application keeps the most recently shown PopupWindow, so this returns
        // whichever popup the last tap opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reportingAWorkCountsTheComplaintAndLocksTheChoice() {
        Session.login(Session.USER_1001);
        ComplaintReasonActivity screen = fromTheWorkPage("3101");
        // The work page passes the author of work 3101, which is 1002, as userId.
        assertEquals("1002", screen.getIntent().getStringExtra("userId"));
        // A fake count of 0 before the report also shows that the counts have loaded.
        assertTrue(Idle.until(() -> "0".equals(text(screen, R.id.fake_number))));

        screen.findViewById(R.id.cb_fake).performClick();
        TalkartAlertDialog confirm = (TalkartAlertDialog) ShadowDialog.getLatestDialog();
        // The confirm text names the chosen reason; assitantView is the dialog's content view.
        assertEquals("您是否确定投诉该作品：假画赝品", text(confirm.assitantView, R.id.tv_dialog_alert_text));
        click(confirm, "确定");

        assertTrue(Idle.until(() -> screen.getString(R.string.complain_success).equals(Shown.toast())));
        // After the success toast, the checkbox is disabled, and both this reason's count and the
        // total read 1.
        assertTrue(Idle.until(() -> !screen.findViewById(R.id.cb_fake).isEnabled()));
        assertEquals("1", text(screen, R.id.fake_number));
        assertEquals("1", text(screen, R.id.complaint_number));

        // A freshly built screen shows the box checked and disabled, so the lock comes from the
        // server's record and not from the first screen's state.
        ComplaintReasonActivity again = open("3101", "1002");
        CheckBox fake = again.findViewById(R.id.cb_fake);
        assertTrue("the server keeps the complaint", Idle.until(() -> fake.isChecked() && !fake.isEnabled()));
        again.findViewById(R.id.ll_fake).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ComplaintDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the reporters as an ArrayList of maps in the list extra,
        // with one entry for the single report.
        ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) details.getSerializableExtra("list");
        assertEquals(1, list.size());
        ListView reporters = Robolectric.buildActivity(ComplaintDetailsActivity.class, details).setup().get()
                .findViewById(R.id.lv_complaintions);
        View reporter = reporters.getAdapter().getView(0, null, reporters);
        // The reporter row shows the reporting user's nickname and the label of the chosen reason.
        assertEquals("墨竹", text(reporter, R.id.tv_name));
        assertEquals(again.getString(R.string.complain_fakepaintings), text(reporter, R.id.tv_complaint_info));
    }

    @Test
    public void anAuthorCannotReportTheirOwnWork() {
        Session.login(Session.USER_1001);
        // The author id equals the logged-in user's id, so the tap leaves the box unchecked and
        // opens no dialog: the latest dialog stays the same object as before.
        ComplaintReasonActivity screen = open("3109", "1001");
        Dialog before = ShadowDialog.getLatestDialog();

        screen.findViewById(R.id.cb_fake).performClick();

        assertFalse(((CheckBox) screen.findViewById(R.id.cb_fake)).isChecked());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anOtherComplaintNeedsAWrittenReason() {
        Session.login(Session.USER_1001);
        ComplaintReasonActivity screen = open("3102", "1002");
        assertTrue(Idle.until(() -> "0".equals(text(screen, R.id.other_number))));
        screen.findViewById(R.id.cb_other).performClick();
        TalkartEdittextDialog reason = (TalkartEdittextDialog) ShadowDialog.getLatestDialog();

        // Tapping OK with an empty reason shows a toast and keeps the dialog open; once text is
        // entered, the same button sends the reason and the other count goes from 0 to 1.
        reason.assitantView.findViewById(R.id.tv_dialog_edittext_ok).performClick();
        assertEquals(screen.getString(R.string.input_complain_suggestion), Shown.toast());
        assertTrue(reason.isShowing());

        reason.getEdittext().setText("盗用他人作品");
        reason.assitantView.findViewById(R.id.tv_dialog_edittext_ok).performClick();
        assertTrue(Idle.until(() -> "1".equals(text(screen, R.id.other_number))));
    }

    @Test
    public void theBarsGrowOnceTheCountsShow() {
        // Two different users each report work 3105 as fake, so the screen built afterwards should
        // show a fake count of 2.
        for (String user : new String[]{Session.USER_1001, Session.ADMIN_1003}) {
            Session.login(user);
            ComplaintReasonActivity screen = open("3105", "1002");
            assertTrue(Idle.until(() -> screen.findViewById(R.id.cb_fake).isEnabled() && !text(screen, R.id.fake_number).isEmpty()));
            screen.findViewById(R.id.cb_fake).performClick();
            click((TalkartAlertDialog) ShadowDialog.getLatestDialog(), "确定");
            assertTrue(Idle.until(() -> !screen.findViewById(R.id.cb_fake).isEnabled()));
        }
        // Only create() runs here, so the watcher below is attached before start and resume, and
        // it sees the count as soon as the count is set.
        ActivityController<ComplaintReasonActivity> screen = Robolectric.buildActivity(ComplaintReasonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComplaintReasonActivity.class).putExtra("id", "3105").putExtra("userId", "1002")).create();
        ProgressBar bar = screen.get().findViewById(R.id.pb_fake);
        // A full bar is 10dp converted to pixels; the later wait requires the bar to reach that
        // height in the end.
        int full = DensityUtils.dp2px(screen.get(), 10);
        int[] asShown = {full};
        // the bar's height in the main thread's next task after the count shows
        ((TextView) screen.get().findViewById(R.id.fake_number)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the count becomes 2, a task posted to the bar records the bar's height on
                // the main thread's next turn, which is the height just after the count shows.
                if ("2".equals(s.toString())) bar.post(() -> asShown[0] = bar.getLayoutParams().height);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        screen.start().resume().visible();
        assertTrue(Idle.until(() -> bar.getLayoutParams().height == full));
        // The height recorded right after the count appears is below full, so the bar grows to its
        // final height instead of being set at once.
        assertTrue("the bar is drawn full at once", asShown[0] < full);
    }

    @Test
    public void reportingACommentSendsTheReasonChosen() {
        Session.login(Session.USER_1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkartInfoActivity.class).putExtra("id", "3115");
        TalkartInfoActivity work = Robolectric.buildActivity(TalkartInfoActivity.class, intent).setup().get();
        RecyclerView page = work.findViewById(R.id.rl_new_info);
        // The comment row may lie below the visible part of the page, so the page is scrolled
        // until its text is found.
        assertTrue("no comment", Idle.until(() -> scrolledTo(page, "竹叶有风声，好作品！") != null));

        View row = find(page, "竹叶有风声，好作品！");
        while (row.findViewById(R.id.iv_comment_menu) == null) row = (View) row.getParent();
        row.findViewById(R.id.iv_comment_menu).performClick();
        // The comment menu opens as a popup, and 举报 in it opens a second popup of reasons, which
        // becomes the latest popup.
        find(latestPopup().getContentView(), "举报").performClick();
        PopupWindow reasons = latestPopup();
        assertNotNull(find(reasons.getContentView(), "请如实选择举报原因"));
        find(reasons.getContentView(), "暴力/色情信息").performClick();

        // Choosing a reason sends it, and a toast confirms that the report was submitted.
        assertTrue(Idle.until(() -> "举报已提交".equals(Shown.toast())));
    }
}
