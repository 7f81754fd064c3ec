/*
 * Puts a red-envelope message straight into the chat library's local conversation, opens the chat
 * on it and taps it. It then follows the pop window and the details screen that tap leads to.
 * chatWith() builds the message with attributes marking it as an envelope, onPop() and shown()
 * find pop views through the window manager, started() waits for the next activity, balance()
 * reads the wallet in fen and details() waits for the details list. Tests cover opening a share,
 * tapping one's own envelope, an envelope already used up and one without an id.
 */
package com.galveria.talkart.redenvelope;

import static com.galveria.talkart.Screens.allTexts;
import static com.galveria.talkart.Screens.laidOutTall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.hx.chatx.ChatActivity;
import com.galveria.talkart.wallet.util.RequestWalletInfo;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Job 69: a red envelope received in a chat is tapped, the pop asks the backend what it holds for this
 * user, "開" grabs a part into the wallet and the details list who got what.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkartRedEnvelopePopTest {

    /** The chat with the envelope's sender, holding the envelope as a received message. */
    private static ChatActivity chatWithEnvelope(String from, String fromName, String rewid, String leave) {
        // A received message whose sender is the envelope's owner.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        return chatWith(from, message, fromName, rewid, leave);
    }

    /** The chat with a friend, holding an envelope the user sent there. */
    private static ChatActivity chatWithMyEnvelope(String to, String myName, String rewid, String leave) {
        // A message sent by the logged-in user, kept in the conversation with the friend.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setTo(to);
        return chatWith(to, message, myName, rewid, leave);
    }

    /**
     * from is the conversation's peer: the sender for a received envelope, the recipient for a
     * sent one.
     */
    private static ChatActivity chatWith(String from, EMMessage message, String fromName, String rewid, String leave) {
        // The body is the text a message list shows; the red_* attributes carry the id, the note,
        // the remark, the sender's name and an empty logo.
        message.addBody(new EMTextMessageBody("[说画红包]"));
        message.setAttribute("red_type", "red_envelope");
        message.setAttribute("red_id", rewid);
        message.setAttribute("red_title", leave);
        message.setAttribute("red_remark", "领取红包");
        message.setAttribute("red_user_name", fromName);
        message.setAttribute("red_user_logo", "");
        // The third argument asks for the conversation to be created if it is absent. Inserting
        // before the chat is built lets the chat load the envelope with its history.
        EMClient.getInstance().chatManager().getConversation(from, EMConversation.EMConversationType.Chat, true).insertMessage(message);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatType", 1).putExtra("userId", from);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** Taps the envelope whose note is shown in the chat. */
    private static void tapEnvelope(ChatActivity chat, String leave) {
        ListView messages = chat.findViewById(R.id.lv_chat);
        View[] row = new View[1];
        // Each poll lays the list out again and rescans it, keeping the last row that shows the
        // note.
        assertTrue("no envelope in the chat", Idle.until(() -> {
            laidOutTall(messages);
            for (int i = 0; i < messages.getChildCount(); i++) {
                if (allTexts(messages.getChildAt(i)).contains(leave)) row[0] = messages.getChildAt(i);
            }
            return row[0] != null;
        }));
        // The tap goes to the envelope's top area, which is what opens it.
        row[0].findViewById(R.id.rl_chat_red_item_top).performClick();
    }

    /** A view of a pop shown over the activity, once it is shown. */
    private static View shown(Activity activity, int id) {
        View[] found = new View[1];
        // The wait's result is not asserted, so this returns null when nothing appears and callers
        // check for that.
        Idle.until(() -> (found[0] = onPop(activity, id)) != null);
        return found[0];
    }

    /** A view of a pop shown over the activity now, or null. */
    private static View onPop(Activity activity, int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View root : windows.getViews()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    private static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent from the shadow's queue until one is there.
        assertTrue("nothing started", Idle.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    private static int balance() {
        int[] money = {-1};
        RequestWalletInfo.instance().setWalletInfoLintener(() -> money[0] = TalkartWalletBean.instance().getMoney());
        RequestWalletInfo.instance().requestData();
        assertTrue(Idle.until(() -> money[0] >= 0));
        RequestWalletInfo.instance().setWalletInfoLintener(null);
        return money[0];
    }

    /** The details screen of an envelope, once its list has come. */
    private static RecyclerView details(Intent intent) {
        Activity info = Robolectric.buildActivity(TalkartRedEnvelopeInfoActivity.class, intent).setup().get();
        RecyclerView list = info.findViewById(R.id.rv_red_info);
        // More than two children means the header has come with at least two further items.
        assertTrue("no details", Idle.until(() -> ((ViewGroup) laidOutTall(list)).getChildCount() > 2));
        return list;
    }

    @Test
    public void openingAnEnvelopeTakesAPartIntoTheWalletAndListsWhoGotWhat() {
        Session.login(Session.ADMIN_1003);
        // Read before the envelope is opened, so the difference is only this share.
        int before = balance();
        ChatActivity chat = chatWithEnvelope("1001", "墨竹", "7001", "周末快乐");
        tapEnvelope(chat, "周末快乐");

        View open = shown(chat, R.id.iv_red_pop_open);
        assertNotNull("no envelope pop", open);
        // The pop shows the sender's name from the message.
        assertEquals("墨竹", ((TextView) shown(chat, R.id.tv_red_pop_name)).getText().toString());
        open.performClick();

        Intent next = started(chat);
        assertEquals(TalkartRedEnvelopeInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7001", next.getStringExtra("rewid"));
        // 5200 fen is 52.00 yuan, the same amount the details show for this user.
        assertEquals(before + 5200, balance());
        RecyclerView list = details(next);
        String all = allTexts(list);
        // After this open, 2 of the 3 packets have been taken.
        assertTrue(all, all.contains("墨竹的红包") && all.contains("已领取2/3个"));
        assertTrue(all, all.contains("青山画廊|") && all.contains("50.00元") && all.contains("管理员|") && all.contains("52.00元"));
        assertEquals("52.00", ((TextView) list.findViewById(R.id.tv_red_info_holder_price)).getText().toString());
        // the chat tells the sender who took their envelope
        assertTrue(Idle.until(() -> allTexts(laidOutTall(chat.findViewById(R.id.lv_chat))).contains("你领取了墨竹的红包")));
    }

    @Test
    public void myOwnEnvelopeOpensStraightToItsDetails() {
        // The logged-in user is the sender of envelope 7001 here.
        Session.login(Session.USER_1001);
        ChatActivity chat = chatWithMyEnvelope("1002", "墨竹", "7001", "周末快乐");
        tapEnvelope(chat, "周末快乐");

        // No pop is shown for one's own envelope; the details start straight away.
        Intent next = started(chat);
        assertEquals(TalkartRedEnvelopeInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7001", next.getStringExtra("rewid"));
        String all = allTexts(details(next));
        assertTrue(all, all.contains("墨竹的红包") && all.contains("青山画廊|"));
    }

    @Test
    public void anEnvelopeAllTakenSaysSoAndLeadsToTheOthersLuck() {
        Session.login(Session.ADMIN_1003);
        int before = balance();
        ChatActivity chat = chatWithEnvelope("1002", "青山画廊", "7003", "早到有礼");
        tapEnvelope(chat, "早到有礼");

        // Envelope 7003 has been fully taken, so the pop shows the used-up text instead of an open
        // button.
        TextView complete = (TextView) shown(chat, R.id.tv_red_pop_complete);
        assertNotNull("no envelope pop", complete);
        assertEquals("手慢了，红包派完了", complete.getText().toString());
        assertTrue(onPop(chat, R.id.iv_red_pop_open) == null);
        // The link to the others' luck opens the same details screen.
        shown(chat, R.id.tv_red_pop_other).performClick();

        Intent next = started(chat);
        assertEquals("7003", next.getStringExtra("rewid"));
        String all = allTexts(details(next));
        assertTrue(all, all.contains("墨竹|") && all.contains("20.00元"));
        // Nothing was taken, so the wallet is unchanged.
        assertEquals(before, balance());
    }

    @Test
    public void anEnvelopeWithoutItsIdIsRefused() {
        Session.login(Session.USER_1002);
        // The envelope is given an empty id.
        ChatActivity chat = chatWithEnvelope("1001", "墨竹", "", "无效红包");
        tapEnvelope(chat, "无效红包");

        // An envelope with no id is refused with a toast, and no screen is started.
        assertEquals("红包异常", Shown.toast());
        assertTrue(shadowOf(chat).getNextStartedActivity() == null);
    }
}
