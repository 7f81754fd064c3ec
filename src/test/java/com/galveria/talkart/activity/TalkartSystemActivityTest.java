/*
 * Tests the message inboxes of TalkartSystemActivity, chosen by the "action" extra. inbox() builds
 * the screen, shown() waits for a row containing a text, and row() climbs from that text to its
 * list item to find another view by id. badgeOfSystemRow() builds HomeNewActivity, switches to the
 * conversation tab and reads the unread badge on its second row, or "" when the badge is hidden.
 * The server changes counts only when the read or delete request reaches it. So the tests ask
 * TalkartSystemData to reload its count, waiting for each answer, until the expected value comes
 * back.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.nextStarted;
import static com.galveria.talkart.Screens.textViewContaining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.data.TalkartSystemData;
import com.galveria.talkart.greendao.entity.TalkartMessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The inboxes of system, talkart-team and order messages: their rows, what a row opens, read and delete. */
@RunWith(RobolectricTestRunner.class)
public class TalkartSystemActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void readingASystemMessageOpensItsContentAndCountsItDownOnTheServer() {
        Session.login(Session.USER_1001);
        // USER_1001's system inbox is expected to hold the two notices checked next, matching the
        // badge of 2.
        TalkartSystemActivity inbox = inbox(TalkartMessageBean.SYS_TYPE_SYSTEM);
        assertEquals("系统消息", ((TextView) inbox.findViewById(R.id.tv_titile)).getText().toString());
        View title = shown(inbox, "画廊认领提醒");
        shown(inbox, "社区规范更新");
        assertEquals("2", badgeOfSystemRow());

        // The click goes on the row's first-text area, found from the title's row.
        row(title, R.id.ll_system_msg_one_text).performClick();

        // The notice leads to GalleryShowActivity with id 2002.
        Intent gallery = nextStarted(com.galveria.talkart.activity.GalleryShowActivity.class);
        assertEquals("2002", gallery.getStringExtra("id"));
        // the server counts it read as the row's request comes in: the count is asked again until it has
        assertTrue(Idle.until(() -> {
            // The current last message is kept so that the wait below can tell a new answer from
            // the old one by object identity.
            TalkartMessageBean before = TalkartSystemData.getInstance().getSystemLast();
            TalkartSystemData.getInstance().loadMsgNumber();
            // This wait ends once loadMsgNumber's answer has replaced the last message object; if
            // the count is not yet 1, the outer until asks again.
            Idle.until(() -> TalkartSystemData.getInstance().getSystemLast() != before);
            // Two unread, minus the one just opened, leaves 1.
            return TalkartSystemData.getInstance().getSystemNum() == 1;
        }));
        assertEquals("1", badgeOfSystemRow());
    }

    @Test
    public void deletingAllSystemMessagesEmptiesTheInboxForGood() {
        Session.login(Session.USER_1002);
        TalkartSystemActivity inbox = inbox(TalkartMessageBean.SYS_TYPE_SYSTEM);
        shown(inbox, "社区规范更新");

        // The title's right button opens a popup menu, which is fetched next as the latest popup
        // window.
        inbox.findViewById(R.id.tv_title_right).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        textViewContaining(menu.getContentView(), "一键删除所有消息").performClick();

        RecyclerView list = inbox.findViewById(R.id.rv_talkart_system_recycler_view);
        // The open inbox must empty first, then a reopened inbox must confirm it is empty after a
        // fresh load.
        assertTrue(Idle.until(() -> list.getAdapter().getItemCount() == 0));
        TalkartSystemActivity again = inbox(TalkartMessageBean.SYS_TYPE_SYSTEM);
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rv_talkart_system_recycler_view)).getAdapter().getItemCount());
        // the server empties it as the delete comes in: the count is asked again until it has
        assertTrue("the server still has system messages", Idle.until(() -> {
            TalkartMessageBean before = TalkartSystemData.getInstance().getSystemLast();
            // A null last message means the server already reports no system messages, so no
            // further request is needed.
            if (before == null) return true;
            TalkartSystemData.getInstance().loadMsgNumber();
            Idle.until(() -> TalkartSystemData.getInstance().getSystemLast() != before);
            return TalkartSystemData.getInstance().getSystemLast() == null;
        }));
        // The badge is hidden once there is nothing unread, which badgeOfSystemRow reports as "".
        assertEquals("", badgeOfSystemRow());
    }

    @Test
    public void anOrderMessageOpensItsOrder() {
        Session.login(Session.USER_1001);
        TalkartSystemActivity inbox = inbox(TalkartMessageBean.SYS_TYPE_ORDER);
        assertEquals("订单消息", ((TextView) inbox.findViewById(R.id.tv_titile)).getText().toString());
        View content = shown(inbox, "您购买的《春江水暖》已发货");
        shown(inbox, "订单号 9004");

        // The click goes on the bottom area of the order row.
        row(content, R.id.ll_system_msg_four_bottom).performClick();

        // The order number 9004 from the message is passed on as the "order_form_id" extra.
        assertEquals("9004", nextStarted(OrderFormPayActivity.class).getStringExtra("order_form_id"));
    }

    /** The inbox as the conversation tab's fixed rows open it. */
    private TalkartSystemActivity inbox(String action) {
        // The "action" value selects which inbox the screen loads and which title it shows.
        Intent intent = new Intent(app, TalkartSystemActivity.class).putExtra("action", action);
        return Robolectric.buildActivity(TalkartSystemActivity.class, intent).setup().get();
    }

    private static View shown(TalkartSystemActivity inbox, String text) {
        View list = inbox.findViewById(R.id.rv_talkart_system_recycler_view);
        // Rows arrive asynchronously, so the test polls until some text view in the list contains
        // the text.
        assertTrue("no row shows " + text, Idle.until(() -> textViewContaining(list, text) != null));
        return textViewContaining(list, text);
    }

    /** The view with the id in the list row that holds the given view. */
    private static View row(View inside, int id) {
        View view = inside;
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view.findViewById(id);
    }

    /** The unread count the conversation tab shows on its 系统消息 row. */
    private static String badgeOfSystemRow() {
        // The home screen is built anew on each call, so the badge reflects the count as it is
        // loaded at that moment.
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        RecyclerView square = home.findViewById(R.id.rv_square_info);
        // The test waits for the square list on the first tab to fill before it switches tabs.
        assertTrue("the square didn't load", Idle.until(() -> square.getAdapter().getItemCount() > 0));
        // rl_tab_1 switches to the conversation tab, whose list is looked up next.
        home.findViewById(R.id.rl_tab_1).performClick();
        Idle.until(() -> home.findViewById(R.id.lv_content) != null);
        ListView rows = home.findViewById(R.id.lv_content);
        // Position 1 is expected to be the system row; the name check below confirms it.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("系统消息", ((TextView) row.findViewById(R.id.tv_char_history_name)).getText().toString());
        TextView badge = row.findViewById(R.id.tv_char_history_num);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

}
