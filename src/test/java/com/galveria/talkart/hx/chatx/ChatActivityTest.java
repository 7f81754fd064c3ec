/*
 * Builds ChatActivity under Robolectric with the intent extras that its callers use, and checks
 * what appears in and above the message list. chatType 1 with a userId opens a one-to-one chat. An
 * added info_id loads an item card whose price line and third action depend on the item. chatType
 * 2 with a groupId opens a group chat, whose sent message is read back from the EMClient
 * conversation. The item and the notice arrive asynchronously, so the tests poll with Idle.until
 * before reading views. Answers from other screens, the picture picker and the friend chooser, are
 * fed back through receiveResult.
 */
package com.galveria.talkart.hx.chatx;

import static com.galveria.talkart.Screens.nextStarted;
import static com.galveria.talkart.Screens.startedForResult;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.textViewContaining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Pictures;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.activity.ChooseFriendsActivity;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.ExShareDialog;
import com.galveria.talkart.exhibition.view.activity.ExhibitionArtistInfoActivity;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.luck.picture.lib.PictureSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A 1:1 chat opened about an item (from an order or a work's buy dialog), the notice banner above a chat, and a group chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Its shadow records the activities started from the chat, which getNextStartedActivity reads
     * back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aChatAboutAnItemForSaleShowsItsCardAndSharesIt() {
        Session.login(Session.USER_1001);
        ChatActivity chat = chatAbout("1002", "3115");
        TextView price = chat.findViewById(R.id.tv_chat_buyer_price);
        // ll_chat_auction turns visible once the item for the info_id has loaded, so the texts
        // below are read only after that.
        assertTrue("no item card", Idle.until(() -> chat.findViewById(R.id.ll_chat_auction).getVisibility() == View.VISIBLE));
        assertEquals("《新篁》", text(chat, R.id.tv_chat_buyer_title));
        // This item's price shows with a ￥ prefix and no decimals.
        assertEquals("￥1200", price.getText().toString());
        assertEquals("立即购买", text(chat, R.id.chat_buyer_menu_3));

        // chat_buyer_menu_1 sends the item as a card message. The poll builds the view of the
        // adapter's last position with a null convertView, so an older message can't match.
        chat.findViewById(R.id.chat_buyer_menu_1).performClick();
        ListView messages = chat.findViewById(R.id.lv_chat);
        assertTrue("the shared card isn't in the chat", Idle.until(() -> messages.getAdapter().getCount() > 0
                && textViewContaining(messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages),
                "《新篁》正在出售中...去围观") != null));

        chat.findViewById(R.id.chat_buyer_menu_3).performClick();
        // For an item with a price, the third action opens the work page with the item's id.
        assertEquals("3115", nextStarted(TalkartInfoActivity.class).getStringExtra("id"));
    }

    @Test
    public void anItemWithoutAPriceIsOfferedForAppraisal() {
        Session.login(Session.USER_1002);
        // Item 3112 has no price, which switches the card to its appraisal variant.
        ChatActivity chat = chatAbout("1001", "3112");
        assertTrue("no item card", Idle.until(() -> chat.findViewById(R.id.ll_chat_auction).getVisibility() == View.VISIBLE));

        // The price line falls back to 价格协商 and the third action reads 去掌眼 instead of offering a
        // purchase.
        assertEquals("价格协商", text(chat, R.id.tv_chat_buyer_price));
        assertEquals("去掌眼", text(chat, R.id.chat_buyer_menu_3));
    }

    @Test
    public void theServersNoticeShowsAboveTheChatAndOpensItsPage() {
        Session.login(Session.USER_1001);
        UserInfoBean me = UserInfoBean.getUserInfo(MyApplication.getInstance());
        // No info_id is passed, so no item card loads; myId and token are passed explicitly, as a
        // user's page does.
        Intent intent = new Intent(app, ChatActivity.class).putExtra("chatType", 1).putExtra("userId", "1002")
                .putExtra("myId", me.getUid()).putExtra("token", me.getToken()); // as a user's page opens it
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The jingg view turns visible once the notice text has arrived.
        assertTrue("no notice", Idle.until(() -> chat.findViewById(R.id.jingg).getVisibility() == View.VISIBLE));
        assertEquals("交易请走说画担保，谨防私下转账", text(chat, R.id.biaoyu));

        chat.findViewById(R.id.biaoyu).performClick();

        Intent page = shadowOf(app).getNextStartedActivity();
        // Tapping the notice starts an ACTION_VIEW intent whose data is the notice's page address.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.api-host.example/trade-safety.html", page.getDataString());
    }

    @Test
    public void aPictureFromTheAlbumGoesToTheGroup() throws Exception {
        Session.login(Session.USER_1002);
        // chatType 2 with a groupId opens the group conversation instead of a one-to-one chat.
        Intent intent = new Intent(app, ChatActivity.class).putExtra("chatType", 2).putExtra("groupId", "hx-group-4701");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Storage permissions are granted first, so the permission check on the photo entry
        // passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.ll_photo).performClick();
        // The picker is started for a result; its intent is captured and answered with one picked
        // file, in the form PictureSelector returns a selection.
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(Pictures.picked("zhu.png")))));

        // The sent message is read from the chat client's conversation, keyed by the group id.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("hx-group-4701").getLastMessage();
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        assertEquals("the picture isn't a group message", EMMessage.ChatType.GroupChat, sent.getChatType());
    }

    @Test
    public void anArtistSharedToAFriendOpensFromTheChat() {
        Session.login(Session.USER_1001);
        ExhibitionArtistInfoActivity artist = Robolectric.buildActivity(ExhibitionArtistInfoActivity.class,
                new Intent(app, ExhibitionArtistInfoActivity.class).putExtra("artist", "6501")).setup().get();
        assertTrue("no share panel", Idle.until(() -> {
            // The click is repeated inside the poll because the share panel only appears once the
            // artist has loaded; the poll ends when an ExShareDialog is showing.
            artist.findViewById(R.id.iv_share_other).performClick(); // once the artist has loaded
            return ShadowDialog.getLatestDialog() instanceof ExShareDialog && ShadowDialog.getLatestDialog().isShowing();
        }));
        // ll_paint_fd shares to a friend inside the app, which starts ChooseFriendsActivity for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_paint_fd).performClick();
        TalkartFriendBean qingshan = new TalkartFriendBean();
        qingshan.setUid("1002"); // chosen among the friends
        // Only the uid is set on the chosen friend; the friend_list extra carries it back as an
        // ArrayList.
        shadowOf(artist).receiveResult(startedForResult(artist, ChooseFriendsActivity.class).intent, Activity.RESULT_OK,
                new Intent().putExtra("friend_list", new ArrayList<>(List.of(qingshan))));

        // A chat with 1002 opened afterwards holds the shared artist card as its last message,
        // because the share was sent into that conversation.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("chatType", 1).putExtra("userId", "1002")).setup().get();
        ListView messages = chat.findViewById(R.id.lv_chat);
        // The card's view is built from the adapter's last position.
        View card = messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages);
        assertEquals("齐白石", text(card, R.id.tv_share_person_title));
        assertEquals("去看看", text(card, R.id.tv_share_person_remark));

        card.findViewById(R.id.rl_share).performClick();
        // Clicking rl_share on the card opens the artist page with the artist id carried by the
        // share.
        assertEquals("6501", nextStarted(ExhibitionArtistInfoActivity.class).getStringExtra("artist"));
    }

    /** The chat with the seller as an order or the buy dialog opens it: about the item info_id. */
    private ChatActivity chatAbout(String uid, String infoId) {
        // Mirrors those callers' extras: chatType 1, the other user's uid and the item's info_id,
        // which makes the chat load the item card.
        Intent intent = new Intent(app, ChatActivity.class).putExtra("chatType", 1).putExtra("userId", uid).putExtra("info_id", infoId);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

}
