/*
 * Robolectric tests of the conversations tab of the home screen. A message sent through
 * ChatActivity must make that chat appear as a row, and that row must open the chat again. The
 * three fixed inbox rows at the top open TalkartSystemActivity with actions 1, 2 and 3. A deleted
 * conversation must leave both the current list and a freshly built one. Each test logs in
 * USER_1001 and reaches the list through conversations(), which builds a new home every time. Sent
 * texts carry System.nanoTime, so a row left over from an earlier test cannot match.
 */
package com.galveria.talkart.fragment;

import static com.galveria.talkart.Screens.nextStarted;
import static com.galveria.talkart.Screens.textViewContaining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.activity.HomeNewActivity;
import com.galveria.talkart.activity.TalkartSystemActivity;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.hx.chatx.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The conversations tab: chats with the messages sent in them, and the three fixed inbox rows. */
@RunWith(RobolectricTestRunner.class)
public class ConversationNewFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSentMessageShowsInItsChatAndItsRowLeadsBackToTheChat() {
        Session.login(Session.USER_1001);
        String text = "今晚画展见 " + System.nanoTime();
        // The chat is with user 1003. Its list must show the text before the conversations list is
        // checked.
        ChatActivity chat = send("1003", text);
        ListView messages = chat.findViewById(R.id.lv_chat);
        assertNotNull("the chat doesn't show the sent message", rowWith(messages, text));

        ListView rows = conversations();
        int row = rowWith(rows, text);
        // Clicks by the position of the row holding the text, with the same value passed as the
        // id.
        rows.performItemClick(null, row, row);

        Intent next = nextStarted(ChatActivity.class);
        // A chat with a single user carries chatType 1 and the peer's id under "userId", the same
        // extras send() used.
        assertEquals(1, next.getIntExtra("chatType", 0));
        assertEquals("1003", next.getStringExtra("userId"));
    }

    @Test
    public void theFixedRowsOpenTheirInboxes() {
        Session.login(Session.USER_1001);
        ListView rows = conversations();
        String[] actions = {"1", "2", "3"};
        // Positions 0 to 2 are the fixed rows. Each click must start TalkartSystemActivity with
        // actions "1", "2", "3" in that order.
        for (int i = 0; i < 3; i++) {
            rows.performItemClick(null, i, i);
            Intent next = nextStarted(TalkartSystemActivity.class);
            assertEquals(actions[i], next.getStringExtra("action"));
        }
    }

    @Test
    public void aDeletedConversationLeavesTheList() {
        Session.login(Session.USER_1001);
        String text = "删掉这段对话 " + System.nanoTime();
        send("1002", text);
        ListView rows = conversations();
        int row = rowWith(rows, text);
        // Calls the long-click listener directly, with no row view, to raise the delete dialog for
        // that position.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, row, row);

        TalkartAlertDialog dialog = (TalkartAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(textViewContaining(dialog.getWindow().getDecorView(), "是否删除该对话"));
        // The dialog's buttons are found by their text inside its decor view.
        textViewContaining(dialog.getWindow().getDecorView(), "立即删除").performClick();

        // The list already on screen must drop the row at once, and a newly built home must not
        // bring it back.
        assertNull(rowWith(rows, text));
        assertNull("the deleted chat came back", rowWith(conversations(), text));
    }

    /** Opens the chat with a user as the friends list's "进行聊天" does, and sends a text. */
    private ChatActivity send(String uid, String text) {
        // chatType 1 with the peer's id, as the friends list starts a chat with a user.
        Intent intent = new Intent(app, ChatActivity.class).putExtra("chatType", 1).putExtra("userId", uid);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ((EditText) chat.get().findViewById(R.id.et_sendmessage)).setText(text);
        chat.get().findViewById(R.id.btn_send).performClick();
        // Waits until the sent text is drawn in the chat. The result is not asserted here; the
        // caller checks the chat.
        Idle.until(() -> rowWith(chat.get().findViewById(R.id.lv_chat), text) != null);
        return chat.get();
    }

    /** The home screen's conversation tab (tab 1) and its list. */
    private ListView conversations() {
        // A new home each time, so the list is built from the conversations as they stand now.
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        RecyclerView square = home.findViewById(R.id.rv_square_info);
        // The square tab loads first. The test waits for it before switching to tab 1 and then
        // waits for lv_content to exist.
        assertTrue("the square didn't load", Idle.until(() -> square.getAdapter().getItemCount() > 0));
        home.findViewById(R.id.rl_tab_1).performClick();
        Idle.until(() -> home.findViewById(R.id.lv_content) != null);
        return home.findViewById(R.id.lv_content);
    }

    /** The position of the list row (as its adapter draws it) that shows the text, or null. */
    private static Integer rowWith(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is drawn fresh from the adapter with no view to reuse, so the search does
            // not depend on which rows the ListView has laid out. Null means no row shows the
            // text.
            if (textViewContaining(list.getAdapter().getView(i, null, list), text) != null) return i;
        }
        return null;
    }

}
