/*
 * Calls MyJPushMessageReceiver's callbacks directly with JPush message objects instead of
 * broadcasts: tap passes a NotificationMessage to onNotifyMessageOpened, and receive passes a
 * CustomMessage to onMessage. A tap is checked by the activity started next and its extras, which
 * follow from info_type and info_id. A received message is checked through the SquareMsgDao row
 * count, the order dialog it starts, or the badge on the home screen. In the like test, the tap
 * reuses the msgId of a received message, and the square notice stored for that message is
 * removed.
 */
package com.galveria.talkart.jpush;

import static com.galveria.talkart.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.activity.HomeNewActivity;
import com.galveria.talkart.activity.OrderFormPayActivity;
import com.galveria.talkart.activity.GalleryShowActivity;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.OrderDialogActivity;
import com.galveria.talkart.greendao.SquareMsgDao;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Pushes as JPush hands them to the app's receiver (push itself is a stand-in): a tapped notification opens what its
 * info_type/info_id name, in-app messages are kept for the square and auction notices or pop up an order dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    /**
     * The current test's application, passed to the receiver callbacks and used to read which
     * activity was started next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aTappedNotificationOpensTheContentItNames() {
        Session.login(Session.USER_1001);
        // The receiver is driven only after the app reports its push registration as done.
        assertTrue("no push id registered", Idle.until(() -> MyApplication.getInstance().getModel().getRegistrationIDState()));
        // info_type 1 opens a work with info_id as id. Type 30 opens order payment with it as
        // order_form_id. Type 19 opens a gallery with the gallery-details action.
        tap("{\"action\":\"interest\",\"info_type\":\"1\",\"info_id\":\"3101\"}");
        assertEquals("3101", nextStarted(TalkartInfoActivity.class).getStringExtra("id"));

        tap("{\"action\":\"order_message\",\"info_type\":\"30\",\"info_id\":\"9004\"}");
        assertEquals("9004", nextStarted(OrderFormPayActivity.class).getStringExtra("order_form_id"));

        // This push has no action key, so the destination here is chosen from info_type and
        // info_id alone.
        tap("{\"info_type\":\"19\",\"info_id\":\"2002\"}");
        Intent gallery = nextStarted(GalleryShowActivity.class);
        assertEquals("2002", gallery.getStringExtra("id"));
        assertEquals("action_key_gallery_datails", gallery.getStringExtra("action"));
    }

    @Test
    public void aNotificationWithoutContentOpensTheHomeScreen() {
        Session.login(Session.USER_1001);
        // Empty extras, with neither info_type nor info_id, start the home screen.
        tap("{}");
        nextStarted(HomeNewActivity.class);
    }

    @Test
    public void anUnknownContentTypeAsksForAnUpdate() {
        Session.login(Session.USER_1001);
        // An info_type outside the handled ones shows the update toast.
        tap("{\"action\":\"reward\",\"info_type\":\"999\",\"info_id\":\"1\"}");
        assertEquals("无效的数据，请尝试更新【说画】", Shown.toast());
    }

    @Test
    public void aTappedLikeNotificationDropsItsSquareNotice() {
        Session.login(Session.USER_1001);
        SquareMsgDao notices = MyApplication.getInstance().getDaoSession().getSquareMsgDao();
        // Counts are compared to the starting count, since other notices may already be stored.
        long before = notices.count();
        receive("jp-like-1", "{\"action\":\"praise\",\"info_type\":\"1\",\"info_id\":\"3101\",\"nickname\":\"青山画廊\","
                + "\"user_logo\":\"\",\"info_pic\":\"\",\"add_time\":1797000000,\"real\":\"1\",\"from_id\":\"1002\"}");
        // One praise message adds exactly one square notice.
        assertEquals(before + 1, notices.count());

        NotificationMessage tapped = new NotificationMessage();
        tapped.msgId = "jp-like-1";
        tapped.notificationExtras = "{\"action\":\"praise\",\"info_type\":\"1\",\"info_id\":\"3101\"}";
        // The tap carries the same msgId as the stored notice. Opening it removes that notice and
        // still opens the work.
        new MyJPushMessageReceiver().onNotifyMessageOpened(app, tapped);

        assertEquals(before, notices.count());
        assertEquals("3101", nextStarted(TalkartInfoActivity.class).getStringExtra("id"));
    }

    @Test
    public void aTappedLikeNotificationWithNoSquareNoticeStillOpensItsWork() {
        Session.login(Session.USER_1001);
        tap("{\"action\":\"praise\",\"info_type\":\"1\",\"info_id\":\"3101\"}"); // its message never reached the app

        // Having no stored notice to remove does not stop the work from opening.
        assertEquals("3101", nextStarted(TalkartInfoActivity.class).getStringExtra("id"));
    }

    @Test
    public void anOrderPushPopsUpItsDialogWhichOpensTheOrder() {
        Session.login(Session.USER_1002);
        // With isShow 1 the receiver starts the order dialog, and the content text becomes its
        // body.
        receive("jp-order-1", "{\"action\":\"order_message\",\"info_type\":\"30\",\"info_id\":\"9009\",\"isShow\":\"1\","
                + "\"role\":\"buyer\",\"title\":\"拍卖成交，请付款\",\"content\":\"您拍得《寒江独钓》，请尽快完成付款。\"}");

        Intent popup = nextStarted(OrderDialogActivity.class);
        OrderDialogActivity dialog = Robolectric.buildActivity(OrderDialogActivity.class, popup).setup().get();
        assertEquals("您拍得《寒江独钓》，请尽快完成付款。", ((TextView) dialog.findViewById(R.id.tv_dialog_order_text)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.tv_dialog_order_confirm);
        assertEquals("查看详情", confirm.getText().toString());
        // Confirming opens the order's payment screen with info_id as order_form_id.
        confirm.performClick();

        assertEquals("9009", nextStarted(OrderFormPayActivity.class).getStringExtra("order_form_id"));
    }

    @Test
    public void anOrderPushNotMeantToPopUpShowsNothing() {
        Session.login(Session.USER_1002);
        receive("jp-order-2", "{\"action\":\"order_message\",\"info_type\":\"30\",\"info_id\":\"9009\",\"isShow\":\"0\","
                + "\"role\":\"buyer\",\"title\":\"订单已更新\",\"content\":\"\"}");
        Idle.until(() -> true);
        // With isShow 0, no activity at all is started, not even the order dialog.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anOrderPushWhileNoOrderScreenIsOpenLeavesItsBadgeOnMe() {
        Session.login(Session.USER_1002);
        receive("jp-order-3", "{\"action\":\"order_message\",\"info_type\":\"30\",\"info_id\":\"9009\",\"isShow\":\"0\","
                + "\"role\":\"buyer\",\"title\":\"订单已更新\",\"content\":\"\"}");

        // The home screen is built only after the push, so the badge must come from state kept at
        // receipt, not from a live listener.
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        TextView me = home.findViewById(R.id.tv_msgNum_5);
        assertTrue(me.isShown());
        // The badge reads 1 for the single order push received.
        assertEquals("1", me.getText().toString());
    }

    private void tap(String extras) {
        NotificationMessage message = new NotificationMessage();
        // A nano-clock id keeps each tap distinct, so a tap matches no stored notice by id.
        message.msgId = "jp-" + System.nanoTime();
        message.notificationExtras = extras;
        new MyJPushMessageReceiver().onNotifyMessageOpened(app, message);
    }

    /**
     * Stores or shows a custom in-app message under the given id, which a later tap can reuse to
     * refer to the same push.
     */
    private void receive(String id, String extras) {
        CustomMessage message = new CustomMessage();
        message.messageId = id;
        message.extra = extras;
        new MyJPushMessageReceiver().onMessage(app, message);
    }

}
