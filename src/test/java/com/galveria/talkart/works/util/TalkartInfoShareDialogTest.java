/*
 * Exercises the work page's share panel. For a logged-in user the share entry goes through the
 * friend picker and ends as a chat message to the chosen friend; for a logged-out user the same
 * entry copies the work's link to the clipboard. The helpers follow the user's path: they open the
 * panel from the title bar, click its entry, answer the picker, and then hand the picker's result
 * back to the page by hand, because Robolectric does not pass results between activities. The chat
 * card is read back from the chat SDK's conversation with friend 1002.
 */
package com.galveria.talkart.works.util;

import static com.galveria.talkart.Screens.workPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.activity.ChooseFriendsActivity;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Sharing a work from its page: to Talkart friends as a chat card, or, for a visitor, by copying its link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class TalkartInfoShareDialogTest {

    /**
     * Supplies the clipboard service and the string resources that the visitor test compares
     * against.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The share panel, opened from the page's title bar. */
    private static Dialog sharePanel(TalkartInfoActivity page) {
        page.findViewById(R.id.iv_new_info_title_right).performClick();
        // The latest dialog is taken as the panel, so no other dialog may open between the click
        // and this line.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof TalkartInfoShareDialog && panel.isShowing());
        return panel;
    }

    /**
     * Looks only at rows the list has already laid out and matches the name exactly; null means no
     * such row yet, which the caller waits out.
     */
    private static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && name.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** Shares the work of that page to the friend 青山 (1002) and gives the chat card sent. */
    private static EMMessage shareToQingshan(TalkartInfoActivity page) throws Exception {
        // For a logged-in user the share entry asks for friends with a result request rather than
        // sharing at once.
        sharePanel(page).findViewById(R.id.ll_paint_fd).performClick();

        // The request is taken from the page's shadow; handing back a result with this same intent
        // later lets the page match it to its request code.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ChooseFriendsActivity.class.getName(), pick.intent.getComponent().getClassName());
        ChooseFriendsActivity friends = Robolectric.buildActivity(ChooseFriendsActivity.class, pick.intent).setup().get();
        RecyclerView list = friends.findViewById(R.id.listView);
        // The picker loads its friends after it opens, so the row is awaited instead of being
        // looked up once.
        assertTrue("青山画廊 is not among the friends", Idle.until(() -> rowNamed(list, "青山") != null));
        // Ticking the row and then pressing the title's right button confirms the choice; the
        // result code check proves that the picker accepted it.
        rowNamed(list, "青山").findViewById(R.id.ll_item).performClick();
        friends.findViewById(R.id.tv_title_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());

        // Delivering the picker's result intent to the page is what triggers the send, and the
        // toast and message checks below depend on it.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(friends).getResultIntent());

        assertEquals("分享成功", Shown.toast());
        // The conversation id is the friend's user id, 1002.
        EMConversation chat = EMClient.getInstance().chatManager().getConversation("1002");
        return chat.getLastMessage();
    }

    @Test
    public void sharingToAFriendSendsTheWorkAsAChatCard() throws Exception {
        Session.login(Session.USER_1001);
        EMMessage card = shareToQingshan(workPage("3107"));
        // The card carries attributes as well as text: its type, the shared work's id, and a title
        // built from the work.
        assertEquals("share", card.getStringAttribute("type"));
        assertEquals("3107", card.getStringAttribute("share_id"));
        assertEquals("墨竹作品正在出售中...去围观", card.getStringAttribute("share_title"));
    }

    @Test
    public void aCardOfAWorkForSaleByTitleCarriesTheTitle() throws Exception {
        Session.login(Session.USER_1001);
        EMMessage card = shareToQingshan(workPage("3104"));
        // Here the title opens with the work's own title in book-title marks, where 3107's opens
        // with a name; the sale suffix is the same.
        assertEquals("《春江水暖》正在出售中...去围观", card.getStringAttribute("share_title"));
    }

    @Test
    public void aVisitorCopiesTheLinkOfTheWork() {
        Session.login(Session.USER_1001);
        // Logging out right after the login makes the page open as a visitor's, which turns the
        // panel's entry from sharing into copying.
        TalkartVerificationUtil.getInstance().talkartLogout(false);
        TalkartInfoActivity page = workPage("3107");
        Dialog panel = sharePanel(page);
        // The label is compared with the app's own string resource, so this check keeps holding if
        // that text changes.
        assertEquals(app.getString(R.string.Copy_link), ((TextView) panel.findViewById(R.id.tv_paint_fd)).getText().toString());

        panel.findViewById(R.id.ll_paint_fd).performClick();

        assertEquals("复制成功", Shown.toast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's plain text is read back as the full link, carrying the work's id and
        // fixed type parameters.
        assertEquals("https://www.shareapp.example/?r=default/share/index&id=3107&type=2&itype=2", clipboard.getText().toString());
    }
}
