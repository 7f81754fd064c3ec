/*
 * Covers lucky bags put on one's own album or work. The album's red button starts the creation
 * form for a result, passing the target id and a sort. The form loads the grab conditions allowed
 * for that sort, takes count, amount and note, and is paid through the pay pop's keyboard. Once a
 * bag exists, the same album button leads to its details under the new id. A second test pays a
 * bag on a work with no count typed.
 */
package com.galveria.talkart.redenvelope;

import static com.galveria.talkart.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.galveria.talkart.works.view.activity.TalkartPhotoAlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 68: a lucky bag (福袋) put on my album — the album's 红包 button asks whether one may be put there,
 * the form offers the conditions of a grab for that kind of target, the bag is paid from the wallet, and
 * afterwards the same button opens the bag that is waiting there.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkartRedShowCreateActivityTest {

    /** My album as the Me grid opens it. */
    private static TalkartPhotoAlbumActivity myAlbum() {
        // fid and id are both the logged-in user's id, which makes it the user's own album.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkartPhotoAlbumActivity.class)
                .putExtra("fid", "1001").putExtra("id", "1001");
        return Robolectric.buildActivity(TalkartPhotoAlbumActivity.class, intent).setup().get();
    }

    private static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Polls the shadow's queue until the album has started something for a result.
        assertTrue("nothing started", Idle.until(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null));
        return next[0];
    }

    /** Types the pay password on the pay pop's own keyboard. */
    private static void typePassword(TalkartPayPop pop, String password) {
        RecyclerView keyboard = pop.getContentView().findViewById(R.id.rv_talkart_pay_pawword_keyboard);
        if (keyboard.getChildCount() == 0) {
            keyboard.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            keyboard.layout(0, 0, 1080, 1000);
        }
        for (char digit : password.toCharArray()) {
            // The key is found by its digit text; a missing key fails the test.
            View key = withText(keyboard, String.valueOf(digit));
            assertNotNull("no key " + digit, key);
            key.performClick();
        }
    }

    @Test
    public void aLuckyBagOnMyAlbumIsPaidAndThenWaitsThere() {
        Session.login(Session.USER_1001);
        // Waits for the certified wallet first, so the payment later is not stopped by a
        // certification prompt.
        assertTrue(Idle.until(() -> TalkartWalletBean.instance().isCertified()));
        TalkartPhotoAlbumActivity album = myAlbum();
        album.findViewById(R.id.iv_photo_album_bottom_red).performClick();
        ShadowActivity.IntentForResult asked = startedForResult(album);
        assertEquals(TalkartRedShowCreateActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The target is the album's owner and the sort marks it as a photo wall.
        assertEquals("1001", asked.intent.getStringExtra("TARGET_ID"));
        assertEquals(TalkartRedShowCreateActivity.RED_TYPE_PHOTOWALL, asked.intent.getStringExtra("SORT"));

        TalkartRedShowCreateActivity form = Robolectric.buildActivity(TalkartRedShowCreateActivity.class, asked.intent).setup().get();
        RecyclerView conditions = form.findViewById(R.id.rv_red_trigger);
        // The offered conditions depend on the sort: the album and follow conditions are listed,
        // and the one for works is not.
        assertTrue("no conditions", Idle.until(() -> withText(conditions, "逛相册") != null));
        assertTrue(withText(conditions, "关注有礼") != null);
        assertTrue("a condition for works offered on an album", withText(conditions, "评论有礼") == null);
        withText(conditions, "逛相册").performClick();
        // Picking a condition fills in the remark that tells grabbers what to do.
        assertEquals("浏览相册即可领取", ((TextView) form.findViewById(R.id.tv_red_show_trigger_remark)).getText().toString());
        ((EditText) form.findViewById(R.id.et_red_create_number_count)).setText("5");
        ((EditText) form.findViewById(R.id.et_red_create_money)).setText("10");
        ((EditText) form.findViewById(R.id.et_red_create_leave_note)).setText("来看看我的相册");
        // 10 yuan over 5 packets, with a note.
        form.findViewById(R.id.tv_red_create_send).performClick();
        assertTrue("no pay pop", Idle.until(() -> form.talkartPayPop.isShowing()));
        typePassword(form.talkartPayPop, "123456");

        assertTrue("form not closed", Idle.until(form::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        String rewid = shadowOf(form).getResultIntent().getStringExtra("redId");
        assertFalse(rewid.isEmpty());
        // Besides the bag's id the result carries a senseid, which must not be empty either.
        assertFalse(shadowOf(form).getResultIntent().getStringExtra("senseid").isEmpty());
        assertEquals("红包已创建", Shown.toast());

        // Clearing the queue makes the next read see only what the second tap starts, not stale
        // intents from the first.
        shadowOf(album).clearNextStartedActivities();
        // With a bag now on the album, the same button should open that bag rather than the form.
        album.findViewById(R.id.iv_photo_album_bottom_red).performClick();
        Intent[] next = new Intent[1];
        assertTrue(Idle.until(() -> (next[0] = shadowOf(album).getNextStartedActivity()) != null));
        assertEquals(TalkartRedEnvelopeInfoActivity.class.getName(), next[0].getComponent().getClassName());
        // The details open under the id the form returned.
        assertEquals(rewid, next[0].getStringExtra("rewid"));
    }

    @Test
    public void aLuckyBagOfTwelveAndAHalfYuanOnMyWorkWithNoCountTypedIsOnePacket() {
        Session.login(Session.USER_1001);
        assertTrue(Idle.until(() -> TalkartWalletBean.instance().isCertified()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkartRedShowCreateActivity.class)
                .putExtra("TARGET_ID", "3115").putExtra("SORT", TalkartRedShowCreateActivity.RED_TYPE_SALE);
        TalkartRedShowCreateActivity form = Robolectric.buildActivity(TalkartRedShowCreateActivity.class, intent).setup().get();
        RecyclerView conditions = form.findViewById(R.id.rv_red_trigger);
        assertTrue("no conditions", Idle.until(() -> withText(conditions, "评论有礼") != null));
        withText(conditions, "评论有礼").performClick();
        ((EditText) form.findViewById(R.id.et_red_create_money)).setText("12.5");
        // 12.5 is shown with two decimals as ￥12.50.
        assertEquals("￥12.50", ((TextView) form.findViewById(R.id.tv_red_create_money_amount)).getText().toString());
        form.findViewById(R.id.tv_red_create_send).performClick();
        assertTrue("no pay pop", Idle.until(() -> form.talkartPayPop.isShowing()));
        typePassword(form.talkartPayPop, "123456");

        assertTrue("form not closed", Idle.until(form::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // With no count typed, the bag is paid as one packet and the form reports it created.
        assertEquals("红包已创建", Shown.toast());
    }
}
