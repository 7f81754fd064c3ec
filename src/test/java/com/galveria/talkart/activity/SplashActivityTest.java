/*
 * Follows the launcher through three starts. When the backend answers, a NoticeConfirmDialog is
 * shown, and accepting it stores agreement in share_info and opens the intro. When offline, it
 * opens the intro without storing agreement. With agreement stored and first_login false, it goes
 * straight to the home screen. next() waits for the started Intent and checks its target class.
 * One more test checks that the intro's dots follow the ViewPager's page.
 */
package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.NoticeConfirmDialog;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher: the privacy notice from the backend, the first-run intro, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next(Class<?> expected) {
        Intent[] started = new Intent[1];
        // The Intent is kept as soon as it is read, since getNextStartedActivity removes it from
        // the queue.
        assertTrue("nothing started " + expected.getSimpleName(), Idle.until(() -> {
            started[0] = shadowOf(app).getNextStartedActivity();
            return started[0] != null;
        }));
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void acceptingTheNoticeLeadsToTheIntroOnTheFirstRun() {
        Robolectric.setupActivity(SplashActivity.class);
        assertTrue("no privacy notice", Idle.until(() -> ShadowDialog.getLatestDialog() instanceof NoticeConfirmDialog));
        NoticeConfirmDialog notice = (NoticeConfirmDialog) ShadowDialog.getLatestDialog();
        // Only the presence of text is checked, not its wording.
        assertTrue(((TextView) notice.findViewById(R.id.tv_notice_confirm_content)).getText().length() > 0);

        notice.findViewById(R.id.tv_notice_confirm_ok).performClick();

        // The intro is the SplashActivity in the splash package, a different class from the
        // launcher with the same simple name, hence the full name.
        next(com.galveria.talkart.splash.SplashActivity.class);
        assertTrue(app.getSharedPreferences("share_info", 0).getBoolean("agreement", false));
    }

    @Test
    public void offlineTheFirstRunGoesOnWithoutStoringAnAgreement() throws Exception {
        // offline: the proxy every request goes through (the stand-in backend) is a closed port
        String standIn = System.getProperty("https.proxyPort");
        // Binding port 0 takes a free port from the system; closing the socket at the end of the
        // try leaves nothing listening there, so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            Robolectric.setupActivity(SplashActivity.class);
            next(com.galveria.talkart.splash.SplashActivity.class);
        } finally {
            // The earlier port is put back in finally, so later tests reach the backend again even
            // when this one fails.
            System.setProperty("https.proxyPort", standIn);
        }
        // The offline start still opened the intro, but no agreement was written.
        assertFalse(app.getSharedPreferences("share_info", 0).getBoolean("agreement", false));
    }

    private static int colour(Drawable dot) {
        // Reads the solid colour the dot's shape was given, which assumes each dot drawable is a
        // GradientDrawable.
        return ((GradientDrawable) dot).getColor().getDefaultColor();
    }

    @Test
    public void theIntroMarksThePageShownWithTheFocusedDot() {
        com.galveria.talkart.splash.SplashActivity intro = Robolectric.setupActivity(com.galveria.talkart.splash.SplashActivity.class);
        ViewGroup dots = intro.findViewById(R.id.dotsview_main);
        // The focused colour is taken from the splash_focused drawable itself, so the test holds
        // no colour value of its own.
        int focused = colour(app.getDrawable(R.drawable.splash_focused));
        assertEquals(focused, colour(((ImageView) dots.getChildAt(0)).getDrawable()));

        ((ViewPager) intro.findViewById(R.id.viewpager_splash_activity)).setCurrentItem(2);

        // After the page change, dot 2 has the focused colour and dot 0 no longer does.
        assertEquals(focused, colour(((ImageView) dots.getChildAt(2)).getDrawable()));
        assertNotEquals(focused, colour(((ImageView) dots.getChildAt(0)).getDrawable()));
    }

    @Test
    public void aLaterRunGoesHome() {
        // commit() writes synchronously, so both values are in place before the launcher reads
        // them.
        app.getSharedPreferences("share_info", 0).edit().putBoolean("agreement", true).commit();
        // The first_login key is prefixed with the app version, so false is stored under the
        // current version's key.
        app.getSharedPreferences("account_info", 0).edit()
                .putBoolean(MyApplication.getInstance().getAppVersion() + "first_login", false).commit();

        Robolectric.setupActivity(SplashActivity.class);

        // The launcher tells the home screen where it came from with splash_info in the action
        // extra.
        assertEquals("splash_info", next(HomeNewActivity.class).getStringExtra("action"));
    }
}
