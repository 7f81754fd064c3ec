/*
 * Drives the push path through the manifest. The receiver is found by resolving JPush's
 * RECEIVE_MESSAGE broadcast in the package manager, and the test sends it the message-received and
 * notification-opened actions with the same extras. The received outbid message must update the
 * open home screen's auction banner and add a notice to AuctionMsgActivity. Opening the
 * notification must then start TalkartInfoActivity for the lot named by info_id.
 */
package com.galveria.talkart.jpush;

import static com.galveria.talkart.Screens.nextStarted;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.activity.AuctionMsgActivity;
import com.galveria.talkart.activity.HomeNewActivity;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** Auction notices by push: the broadcast JPush's client sends reaches the receiver the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class MyJPushMessageReceiverTest {

    /**
     * The current test's application, used to look up the registered receiver, send broadcasts and
     * build intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anOutbidPushIsListedInAuctionNoticesAndOpeningItOpensTheLot() {
        Session.login(Session.USER_1002);
        // The home screen is built before the push so it is already listening when the message
        // arrives.
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        String extras = "{\"action\":\"bidder\",\"info_type\":\"1\",\"info_id\":\"3110\",\"title\":\"您在《松鹤延年》的出价已被超越\","
                + "\"nickname\":\"墨竹\",\"user_logo\":\"\",\"info_pic\":\"\",\"info_price\":\"900\",\"author\":\"青山\"}";
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, extras);
        // the square's banner tells of it at once (the home screen listens for pushes)
        assertEquals("墨竹在青山作品拍卖中超越了您，速度去出价", ((TextView) home.findViewById(R.id.tv_auction_msg)).getText().toString());

        ListView notices = Robolectric.setupActivity(AuctionMsgActivity.class).findViewById(R.id.lv_square_information);
        // The newest notice is at adapter position 0. Its text is built from the author and
        // info_price in the extras.
        assertEquals("在青山作品拍卖中以900元，超越了您的出价", text(notices.getAdapter().getView(0, null, notices), R.id.tv_square_info_text));

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras);
        assertEquals("3110", nextStarted(TalkartInfoActivity.class).getStringExtra("id"));
    }

    /** Sends the push to the receiver registered for JPush's messages, as its client does. */
    private void push(String action, String extras) {
        // Resolving the receiver by action and package means the test targets whichever class the
        // manifest registers for JPush messages.
        Intent registered = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName());
        // get(0) takes the first match, so at least one receiver must be registered for that
        // action.
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(registered, 0).get(0);
        app.sendBroadcast(new Intent(action).setClassName(app, receiver.activityInfo.name)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "jp-3110").putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // Broadcasts are delivered on the main looper, so idling it runs onReceive and whatever it
        // posts before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
