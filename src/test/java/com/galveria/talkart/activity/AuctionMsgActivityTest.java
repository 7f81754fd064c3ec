/*
 * Feeds auction pushes to the app's JPush receiver in the way the push SDK would, then checks the
 * notice screen built from them. Each test logs in, pushes one notice, opens AuctionMsgActivity
 * and reads rows straight from its list adapter. The notice's JSON extras decide the row's text
 * and where a tap leads: a bidder notice goes to a work page by its info_id, and a reward goes to
 * a red envelope. Notices are kept from the push until the screen opens, and opening the screen a
 * second time lists none.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.nextStarted;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.jpush.MyJPushMessageReceiver;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopeInfoActivity;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.CustomMessage;

/** Auction notices: kept from the pushes that bring them, listed once, each opening its work or red envelope. */
@RunWith(RobolectricTestRunner.class)
public class AuctionMsgActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anOutbidNoticeShowsWhoOutbidMeAndOpensTheWork() {
        Session.login(Session.USER_1002);
        // A bidder action carrying an author and a price becomes a sentence built from both:
        // author 王冕 and price 2600 give the row text asserted below.
        push("{\"action\":\"bidder\",\"info_type\":\"1\",\"info_id\":\"3102\",\"nickname\":\"墨竹\",\"user_logo\":\"\","
                + "\"info_pic\":\"\",\"info_price\":\"2600\",\"author\":\"王冕\",\"title\":\"您已被超越\"}");

        ListView list = notices();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("墨竹", text(row, R.id.tv_info_user_name));
        assertEquals("在王冕作品拍卖中以2600元，超越了您的出价", text(row, R.id.tv_square_info_text));

        // Tapping the row starts the work page with the notice's info_id as its id extra.
        list.performItemClick(row, 0, 0);
        Intent work = nextStarted(TalkartInfoActivity.class);
        assertEquals("3102", work.getStringExtra("id"));
    }

    @Test
    public void aRewardNoticeOpensItsRedEnvelope() {
        Session.login(Session.USER_1002);
        push("{\"action\":\"reward\",\"info_type\":\"70\",\"info_id\":\"8801\",\"nickname\":\"墨竹\",\"user_logo\":\"\","
                + "\"info_pic\":\"\",\"title\":\"墨竹打赏了您的作品\"}");

        ListView list = notices();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("墨竹打赏了您的作品", text(row, R.id.tv_square_info_text));
        list.performItemClick(row, 0, 0);

        // For a reward notice, the info_id reaches the red envelope screen as rewid rather than as
        // a work id.
        assertEquals("8801", nextStarted(TalkartRedEnvelopeInfoActivity.class).getStringExtra("rewid"));
    }

    @Test
    public void noticesAreListedOnlyOnce() {
        Session.login(Session.USER_1002);
        push("{\"action\":\"trade_notice\",\"info_type\":\"1\",\"info_id\":\"3102\",\"nickname\":\"墨竹\",\"user_logo\":\"\","
                + "\"info_pic\":\"\",\"info_price\":\"3000\",\"author\":\"王冕\",\"title\":\"拍卖已结束，您已中标\"}");
        ListView first = notices();
        assertEquals("拍卖已结束，您已中标", text(first.getAdapter().getView(0, null, first), R.id.tv_square_info_text));

        // A second opening of the screen finds the adapter empty, so a notice is listed once only.
        assertEquals(0, notices().getAdapter().getCount());
    }

    /** An in-app push as JPush hands it to the app's receiver (push itself is a stand-in). */
    private void push(String extras) {
        CustomMessage message = new CustomMessage();
        // A messageId based on nanoTime keeps each message distinct within the run.
        message.messageId = "jp-" + System.nanoTime();
        message.extra = extras;
        // The receiver is called directly with the application as its context, in the way the SDK
        // hands over an in-app message.
        new MyJPushMessageReceiver().onMessage(app, message);
    }

    /** The auction notice screen, as the square's auction banner opens it. */
    private static ListView notices() {
        // Each call builds a new activity, so a test that calls it twice sees two separate loads
        // of the stored notices.
        return Robolectric.setupActivity(AuctionMsgActivity.class).findViewById(R.id.lv_square_information);
    }

}
