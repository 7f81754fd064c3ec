/*
 * Robolectric tests of a scene post, opened through TalkartStartUtil type 118 with its id. open()
 * waits until the header row shows the post's text, and it hands back the activity through a
 * one-element array because it returns the header itself. menu() gathers every text in the header,
 * so the tests can tell whether the 管理 entry is present. The poster, USER_1001, gets it; USER_1002
 * does not. That user's comment must show as published and still be there when the post is opened
 * again.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;

import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.utils.TalkartStartUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A visitor's scene post of an exhibition (我在现场, type 118): the picture, the poster, the tags and text,
 * the comments; the poster alone (or an admin) gets the 管理 menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionSceneInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The page as TalkartStartUtil opens type 118, with its header row. */
    private View open(String exhcid, ExhibitionSceneInfoActivity[] page) {
        TalkartStartUtil.startActivity(app, 118, exhcid);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitionSceneInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The array is the way a second result leaves this method. Calling open again with the
        // same array replaces the activity it held.
        page[0] = Robolectric.buildActivity(ExhibitionSceneInfoActivity.class, intent).setup().get();
        RecyclerView list = page[0].findViewById(R.id.rv_ex_field_info);
        // The adapter is checked for null first, because the list may have none until the answer
        // arrives.
        assertTrue("the page did not load", Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && rowOrNull(list, 0) != null && text(rowOrNull(list, 0), R.id.tv_ex_info_top_content).length() > 0));
        return rowOrNull(list, 0);
    }

    /** Whether the list shows the comment as published (no longer 正在发布). */
    private static boolean published(RecyclerView list, String words) {
        // Walks the rows to the first one whose comment text matches. It reports that row's state
        // and no later one.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            View row = rowOrNull(list, p);
            TextView content = row == null ? null : row.findViewById(R.id.tv_comment_content);
            if (content != null && words.contentEquals(content.getText())) {
                // A matching comment counts as published only once its pending marker is GONE.
                // While it is still visible, false keeps the caller polling.
                return row.findViewById(R.id.tv_comment_start).getVisibility() == View.GONE;
            }
        }
        // Also false when no row shows the text yet, so a slow send just means another poll.
        return false;
    }

    /** The texts of the header, its menu's labels (投诉, 分享, …) among them. */
    private static List<String> menu(View header) {
        List<String> out = new ArrayList<>();
        collect(header, out);
        return out;
    }

    /**
     * Depth-first, including every TextView at any depth, so labels nested in the menu's layout
     * are found along with the post's own text.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void theSceneShowsItsPosterTagsAndTakesComments() {
        Session.login(Session.USER_1002);
        ExhibitionSceneInfoActivity[] page = new ExhibitionSceneInfoActivity[1];
        View header = open("6701", page);
        assertEquals("周末来看齐白石，《虾》真是活灵活现，人很多。", text(header, R.id.tv_ex_info_top_content));
        assertEquals("墨竹", text(header, R.id.tv_info_user_name));
        assertEquals("墨韵千秋——齐白石与近现代花鸟画展", text(header, R.id.tv_ex_main_item_exname));
        // The viewer here, USER_1002, is not the poster, so no 管理 entry is offered.
        assertFalse(menu(header).contains("管理"));

        page[0].findViewById(R.id.ll_bottom_bar_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the looper ran
        // The comment box is the newest dialog, cast to TalkartCommentPop so its edit field and
        // send button can be reached.
        TalkartCommentPop box = (TalkartCommentPop) ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_comment_edit)).setText("我也去看了");
        box.findViewById(R.id.rl_talkart_new_comment_send).performClick();
        RecyclerView list = page[0].findViewById(R.id.rv_ex_field_info);
        assertTrue(Idle.until(() -> published(list, "我也去看了")));

        // A fresh page for the same post. The comment must come back from the load, not from the
        // first page's list.
        open("6701", page);
        RecyclerView again = page[0].findViewById(R.id.rv_ex_field_info);
        assertTrue("not kept", Idle.until(() -> textsInRows(again, R.id.tv_comment_content).contains("我也去看了")));
    }

    @Test
    public void thePosterGetsTheManageMenu() {
        Session.login(Session.USER_1001);
        // USER_1001 is the poster of 6701, so the same header gains 管理.
        assertTrue(menu(open("6701", new ExhibitionSceneInfoActivity[1])).contains("管理"));
    }
}
