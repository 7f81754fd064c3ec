/*
 * Tests the coin screen TalkArtMoney and the daily sign-in reward. coins() opens the screen with
 * the logged-in user's uid as both "fid" and "id", then waits until the balance text is non-empty,
 * so every balance read follows a finished load. One test checks user 1002's balance and that the
 * records and rules rows open TalkartWebActivity with the expected URL endings. The other calls
 * signInTalkart on the screen and reads the SigninDialog text. After its receive button is
 * clicked, a new screen should show the balance up by one coin, and a second call the same day
 * should change nothing.
 */
package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.TalkartSettingRequest;
import com.galveria.talkart.dialog.SigninDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My coins (我的画币) and the daily sign-in that earns score and a coin. */
@RunWith(RobolectricTestRunner.class)
public class TalkArtMoneyTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** My coins as the Me grid opens them, once the balance has come. */
    private TalkArtMoney coins() {
        // UserInfoBean holds the user that Session.login set up, so coins() must only be called
        // after a login.
        String uid = UserInfoBean.getUserInfo(null).getUid();
        Intent intent = new Intent(app, TalkArtMoney.class).putExtra("fid", uid).putExtra("id", uid);
        TalkArtMoney screen = Robolectric.buildActivity(TalkArtMoney.class, intent).setup().get();
        // Fails the test rather than handing back a screen whose balance has not loaded.
        assertTrue("no balance came", Idle.until(() -> balance(screen).length() > 0));
        return screen;
    }

    private static String balance(TalkArtMoney screen) {
        return ((TextView) screen.findViewById(R.id.tv_talkart_money_number)).getText().toString();
    }

    @Test
    public void theBalanceShowsAndLeadsToItsRecordsAndRules() {
        Session.login(Session.USER_1002);
        TalkArtMoney screen = coins();

        assertEquals("5", balance(screen)); // 20 on registering, 15 spent on pinning a work
        screen.findViewById(R.id.rl_talkart_money_list).performClick();
        // getNextStartedActivity takes the intent off the queue, so the read after the help click
        // sees only the rules page.
        Intent records = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartWebActivity.class.getName(), records.getComponent().getClassName());
        String token = UserInfoBean.getUserInfo(null).getToken();
        // The records URL must end with this user's uid and current token; endsWith leaves the
        // host part free.
        assertTrue(records.getStringExtra("url").endsWith("?r=default/person/myCoinDetail&uid=1002&token=" + token));
        screen.findViewById(R.id.rl_talkart_money_help).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("url").endsWith("?r=default/news/coin"));
    }

    @Test
    public void signingInOnceADayEarnsScoreAndACoin() {
        Session.login(Session.USER_1001);
        TalkArtMoney screen = coins();
        assertEquals("20", balance(screen));

        // nothing in the app calls the sign-in now (TalkartSettingRequest.signInTalkart): called as it was
        TalkartSettingRequest.getInstance().signInTalkart(screen);

        // The dialog appears only once the sign-in request has answered, so the test polls for it.
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof SigninDialog));
        Dialog signed = ShadowDialog.getLatestDialog();
        assertEquals("^_^ 恭喜阁下 +5积分", ((TextView) signed.findViewById(R.id.tv_sign_dialog_level_title)).getText().toString());
        // 120 + 5 points: still level 2, 175 short of level 3; the first day in a row
        assertEquals("当前等级2，距离升级还差175积分，您已连续签到1天",
                ((TextView) signed.findViewById(R.id.tv_sign_dialog_level_count)).getText().toString());
        signed.findViewById(R.id.tv_sign_dialog_receive).performClick();
        // A freshly built screen loads the balance again: the 20 seen before plus the one coin
        // earned, giving 21.
        assertEquals("21", balance(coins()));

        // a second sign-in the same day earns nothing and shows nothing
        TalkartSettingRequest.getInstance().signInTalkart(screen);
        // With no dialog expected, the test simply lets the looper run for one wall-clock second
        // to give a second reward time to show up.
        long end = System.currentTimeMillis() + 1000;
        Idle.until(() -> System.currentTimeMillis() > end);
        assertTrue(!signed.isShowing());
        // Read on yet another new screen, the balance stays at 21.
        assertEquals("21", balance(coins()));
    }

}
