/*
 * Checks the auction-participation screen for two seeded users, switching between its running, won
 * and lost tabs. participation() opens the screen as the Me grid does and waits for the first
 * answer, which ends either in a drawn row or, when the answer is empty, in pulling being
 * disabled. row() renders the first lot row straight from the adapter, past any header, and the
 * tests then read its texts and tap its parts to check which screen starts and what ids it is
 * given.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My auction participation (我的参拍): lots bid on, by state — running, won (with the order to pay), lost. */
@RunWith(RobolectricTestRunner.class)
public class MyJoinAuctionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The screen as the Me grid opens it, and the first load answered. */
    private MyJoinAuctionActivity participation() {
        // Passing null relies on the stored user already being in place from Session.login.
        String uid = UserInfoBean.getUserInfo(null).getUid();
        Intent intent = new Intent(app, MyJoinAuctionActivity.class).putExtra("fid", uid).putExtra("id", uid);
        MyJoinAuctionActivity screen = Robolectric.buildActivity(MyJoinAuctionActivity.class, intent).setup().get();
        // an empty answer turns pulling off (the no-data picture shows from the start)
        PullToRefreshListView pull = screen.findViewById(R.id.lv_Data);
        // Either outcome means the first answer has arrived; waiting only for a row would time out
        // for a user who has nothing running.
        assertTrue(Idle.until(() -> pull.getMode() == PullToRefreshBase.Mode.DISABLED || row(screen) != null));
        return screen;
    }

    private static ListView list(MyJoinAuctionActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.lv_Data)).getRefreshableView();
    }

    /** The first lot row as the list draws it, or null when it has none. */
    private static View row(MyJoinAuctionActivity screen) {
        ListView list = list(screen);
        // Rows before this index are list headers; lots start here.
        int first = list.getHeaderViewsCount();
        // With no adapter, or nothing beyond headers and footers, there is no lot to draw.
        if (list.getAdapter() == null || list.getAdapter().getCount() <= first + list.getFooterViewsCount()) return null;
        // Draws the row with no recycled view, giving a fresh view whose texts reflect the bound
        // lot.
        return list.getAdapter().getView(first, null, list);
    }

    @Test
    public void aWonLotShowsItsPriceAndLeadsToItsOrder() {
        Session.login(Session.USER_1002);
        MyJoinAuctionActivity screen = participation();
        // every auction of the backend has ended: nothing is running
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_no_data).getVisibility());

        // Switching tabs reloads the list with the won lots.
        screen.findViewById(R.id.rl_join_auction_succeed).performClick();

        assertTrue(Idle.until(() -> row(screen) != null));
        View won = row(screen);
        assertEquals("墨竹", text(won, R.id.tv_join_auction_message_one)); // 《寒江独钓》 by 墨竹
        assertEquals("卖家：墨竹", text(won, R.id.tv_join_auction_message_tow));
        assertEquals("成交价格：￥5200", text(won, R.id.tv_join_auction_message_three));
        won.findViewById(R.id.tv_join_auction_message_pay).performClick();
        // The pay button starts the payment screen directly, carrying the order id 9009.
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderFormPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9009", pay.getStringExtra("order_form_id"));
    }

    @Test
    public void aLostLotShowsWhoWonItAndOpensTheWork() {
        Session.login(Session.ADMIN_1003);
        MyJoinAuctionActivity screen = participation();

        // Switches to the lost lots; ADMIN_1003 has a bid that another bidder outbid.
        screen.findViewById(R.id.rl_join_auction_fail).performClick();

        assertTrue(Idle.until(() -> row(screen) != null));
        View lost = row(screen);
        assertEquals("出局", text(lost, R.id.tv_join_auction_message_state));
        assertEquals("您的出价：3200", text(lost, R.id.tv_join_auction_message_three));
        assertEquals("领先者：青山画廊", text(lost, R.id.tv_join_auction_message_four));
        // Lost lots hide the pay button entirely, using GONE rather than INVISIBLE.
        assertEquals(View.GONE, lost.findViewById(R.id.tv_join_auction_message_pay).getVisibility());
        // Taps the row at its list position, after the headers, which opens the work the lot is
        // for.
        list(screen).performItemClick(lost, list(screen).getHeaderViewsCount(), 0);
        Intent work = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartInfoActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("3109", work.getStringExtra("id"));
    }

}
