/*
 * Tests the exhibit page that TalkartStartUtil opens for type 117. The open helper builds the page
 * and waits until either its header row is bound or the page is finishing. That lets the
 * missing-exhibit test share the helper. The comment helper opens the comment box from the bottom
 * bar, types the text and presses send. The published helper then checks whether a given comment
 * row has lost its pending marker. The tests cover the header facts, a comment kept by the backend
 * and shown on the all-comments page, the refusal of an empty comment, a like that stays, and a
 * closed page for an unknown id.
 */
package com.galveria.talkart.exhibition.view.activity;

import static com.galveria.talkart.Screens.rowOrNull;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.textsInRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;

import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.utils.TalkartStartUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * An exhibit of an exhibition (type 117): its picture pager with the exhibit's facts, the exhibition it
 * belongs to, the like, and the comments — written in the comment box, shown at once, kept by the backend
 * and listed on the all-comments page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The page as TalkartStartUtil opens type 117, once its header shows. */
    private ExhibitionInfoActivity open(String exhcid) {
        // Only queues the intent, which the next line takes off the shadow application.
        TalkartStartUtil.startActivity(app, 117, exhcid);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitionInfoActivity.class.getName(), intent.getComponent().getClassName());
        ExhibitionInfoActivity page = Robolectric.buildActivity(ExhibitionInfoActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_ex_field_info);
        // The result is not asserted. open therefore returns both for a loaded page and for one
        // that finished, and aMissingExhibitClosesThePage relies on that.
        Idle.until(() -> page.isFinishing() || list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && rowOrNull(list, 0) != null);
        return page;
    }

    /** Whether the list shows the comment as published (no longer 正在发布). */
    private static boolean published(RecyclerView list, String words) {
        // Walks every adapter position. Rows that are not laid out come back null and are skipped.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            View row = rowOrNull(list, p);
            TextView content = row == null ? null : row.findViewById(R.id.tv_comment_content);
            if (content != null && words.contentEquals(content.getText())) {
                // The first row with matching text decides. It counts as published only when its
                // tv_comment_start marker is GONE.
                return row.findViewById(R.id.tv_comment_start).getVisibility() == View.GONE;
            }
        }
        // If no row holds the words yet, this returns false, so Idle.until keeps polling.
        return false;
    }

    private static List<String> comments(ExhibitionInfoActivity page) {
        return textsInRows(page.findViewById(R.id.rv_ex_field_info), R.id.tv_comment_content);
    }

    /** Writes a comment in the page's comment box and sends it. */
    private static void comment(ExhibitionInfoActivity page, String words) {
        page.findViewById(R.id.ll_bottom_bar_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the looper ran
        // The box is expected to be the newest dialog. Anything else fails here, before the cast.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TalkartCommentPop);
        TalkartCommentPop box = (TalkartCommentPop) ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_comment_edit)).setText(words);
        // Sends whatever is in the edit field, including an empty string.
        box.findViewById(R.id.rl_talkart_new_comment_send).performClick();
    }

    @Test
    public void theExhibitShowsItsFactsAndACommentStays() {
        Session.login(Session.USER_1002);
        ExhibitionInfoActivity page = open("6601");
        View header = rowOrNull(page.findViewById(R.id.rv_ex_field_info), 0);
        assertEquals("寥寥数笔，虾之通透灵动跃然纸上。", text(header, R.id.tv_ex_info_top_content));
        // The header shows the exhibit's position as "01" out of "/3", the exhibition's exhibit
        // count.
        assertEquals("01", text(header, R.id.tv_ex_info_top_index));
        assertEquals("/3", text(header, R.id.tv_ex_info_top_index_count));
        assertEquals("墨韵千秋——齐白石与近现代花鸟画展", text(header, R.id.tv_ex_main_item_exname));

        comment(page, "虾的笔墨真好");
        // Waits for the optimistic row to turn into a published one, which happens once the send
        // succeeds.
        assertTrue(Idle.until(() -> published(page.findViewById(R.id.rv_ex_field_info), "虾的笔墨真好")));

        // open runs inside the polled condition, so every poll builds a new page until the comment
        // comes back from the backend.
        assertTrue("not kept", Idle.until(() -> comments(open("6601")).contains("虾的笔墨真好")));
        // The all-comments page is opened directly with the exhibit id, the "exhibinfo" sort and a
        // title, as the exhibit page would pass them.
        ExCommentsInfoActivity all = Robolectric.buildActivity(ExCommentsInfoActivity.class,
                new Intent(app, ExCommentsInfoActivity.class).putExtra("id", "6601").putExtra("sort", "exhibinfo")
                        .putExtra("title", "《虾》")).setup().get();
        RecyclerView list = all.findViewById(R.id.jrv_ex_comments);
        assertTrue(Idle.until(() -> list.getAdapter() != null && textsInRows(list, R.id.tv_comment_content).contains("虾的笔墨真好")));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        Session.login(Session.USER_1002);
        ExhibitionInfoActivity page = open("6602");
        comment(page, "");

        // An empty comment is refused with a toast and no request is sent.
        assertEquals("内容不能为空", Shown.toast());
        // The box stays open, so the user can still type.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLikeStays() {
        Session.login(Session.USER_1002);
        ExhibitionInfoActivity page = open("6603");
        // A different exhibit is used here, so the like starts unselected regardless of the other
        // tests.
        View love = page.findViewById(R.id.iv_new_info_bottom_bar_love);
        assertFalse(love.isSelected());

        love.performClick();
        // Polls, because the icon is only selected after the like request succeeds.
        assertTrue(Idle.until(love::isSelected));
        // A freshly opened page shows the like as stored.
        assertTrue(open("6603").findViewById(R.id.iv_new_info_bottom_bar_love).isSelected());
    }

    @Test
    public void aMissingExhibitClosesThePage() {
        Session.login(Session.USER_1002);
        // No exhibit has this id, so open returns once the page is finishing.
        ExhibitionInfoActivity page = open("6699");

        assertTrue(Idle.until(() -> "找不到作品".equals(Shown.toast())));
        // The page closes itself after showing the toast.
        assertTrue(page.isFinishing());
    }
}
