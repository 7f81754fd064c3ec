/*
 * Tests the square notice screen, fed from an in-app push. push() builds a JPush CustomMessage
 * from a JSON extras string and hands it to MyJPushMessageReceiver.onMessage. notices() then
 * builds SquareInformationActivity fresh and returns its ListView. Each test logs a user in before
 * pushing. The first test checks a comment row's name and text, that the click opens
 * TalkartInfoActivity with the post id, and that a reopened screen lists nothing. The second
 * checks the icons a like row shows.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.nextStarted;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.jpush.MyJPushMessageReceiver;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.CustomMessage;

/** Square notices (likes and comments on my posts) kept from their pushes, listed once, opening the post. */
@RunWith(RobolectricTestRunner.class)
public class SquareInformationActivityTest {

    /**
     * The context the receiver is given in push().
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aCommentPushIsListedWithTheCommentAndOpensThePost() {
        Session.login(Session.USER_1001);
        // The comment payload carries a "content" key, which the row is expected to show; info_id
        // 3101 is the value the click must pass on as the "id" extra.
        push("{\"action\":\"comment\",\"info_type\":\"2\",\"info_id\":\"3101\",\"nickname\":\"青山画廊\",\"user_logo\":\"\","
                + "\"info_pic\":\"\",\"add_time\":1797000000,\"real\":\"1\",\"content\":\"笔墨老到\",\"info_cont\":\"新作竹石图\","
                + "\"from_id\":\"1002\"}");

        ListView list = notices();
        // Calling getView on the adapter with no convertView inflates and binds the first row at
        // once, without waiting for the list to lay out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("青山画廊", ((TextView) row.findViewById(R.id.tv_square_info_name)).getText().toString());
        assertEquals("笔墨老到", ((TextView) row.findViewById(R.id.tv_square_info_text)).getText().toString());
        // performItemClick at position 0 reaches the list's item click listener the way a tap on
        // the first row would.
        list.performItemClick(row, 0, 0);

        assertEquals("3101", nextStarted(TalkartInfoActivity.class).getStringExtra("id"));
        // notices() builds a new activity, so a count of 0 shows the notice was dropped after
        // being shown, not just hidden in the old screen.
        assertEquals("the notices are shown once", 0, notices().getAdapter().getCount());
    }

    @Test
    public void aLikeShowsTheHeartInsteadOfText() {
        Session.login(Session.USER_1001);
        // Unlike the comment payload, this one has no "content" key; its action is "praise".
        push("{\"action\":\"praise\",\"info_type\":\"2\",\"info_id\":\"3101\",\"nickname\":\"青山画廊\",\"user_logo\":\"\","
                + "\"info_pic\":\"\",\"add_time\":1797000000,\"real\":\"1\",\"info_cont\":\"新作竹石图\",\"from_id\":\"1002\"}");

        ListView list = notices();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_square_info_love).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_square_info_text).getVisibility());
        // The payload has "real":"1", and the row is expected to show this badge for it.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_information_logo_real).getVisibility());
    }

    /** An in-app push as JPush hands it to the app's receiver (push itself is a stand-in). */
    private void push(String extras) {
        CustomMessage message = new CustomMessage();
        // nanoTime gives each pushed message a different id within a run.
        message.messageId = "jp-" + System.nanoTime();
        message.extra = extras;
        new MyJPushMessageReceiver().onMessage(app, message);
    }

    /** The square notice screen, as the square's new-message bar opens it. */
    private static ListView notices() {
        // setupActivity takes the activity through create, start and resume before its list is
        // looked up.
        return Robolectric.setupActivity(SquareInformationActivity.class).findViewById(R.id.lv_square_information);
    }

}
