/*
 * Drives the About screen under Robolectric through its version check, update dialog, failed
 * download, feedback, help link and intro replay. Each test builds the activity with the same
 * extras the Me grid passes. The about() helper waits until tv_newversion has any text, so every
 * test starts after the version check has answered. Tests that need the update offer first change
 * the installed package's versionCode and grant storage permissions before building. Screens
 * started from About are read from the application's started-activity queue and, where their
 * behaviour matters, built as activities from that intent.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.press;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.dialog.TalkartAlertDialog;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** About (关于说画): the version check and update, help, feedback, and replaying the intro. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * The current test's Robolectric application; its shadow records the started activities and
     * granted permissions that the tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** About as the Me grid opens it (fid and id), once the version check has answered. */
    private AboutActivity about() {
        // Empty fid and id extras are passed, as the Me grid passes them.
        Intent intent = new Intent(app, AboutActivity.class).putExtra("fid", "").putExtra("id", "");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        TextView newVersion = about.findViewById(R.id.tv_newversion);
        // An empty tv_newversion means the check has not answered yet; the assertion fails with
        // its message if Idle.until reports that the text never came.
        assertTrue("no version answer", Idle.until(() -> newVersion.getText().length() > 0));
        return about;
    }

    @Test
    public void theInstalledVersionIsTheLatest() {
        AboutActivity about = about();

        // The shown version is the label string followed by 3.0.0, and the check calls it the
        // newest, so tapping update only repeats that text as a toast.
        assertEquals(about.getString(R.string.talkart_about_version) + "3.0.0", text(about, R.id.tv_acout_talkart_version));
        assertEquals(about.getString(R.string.current_version_is_themost_newversion), text(about, R.id.tv_newversion));
        about.findViewById(R.id.ll_update_version).performClick();
        assertEquals(about.getString(R.string.current_version_is_themost_newversion), Shown.toast());
    }

    @Test
    public void anOlderInstallIsOfferedTheNewVersion() {
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The package's versionCode is set to 17 before the screen is built, and the test expects
        // the check's answer to count as newer than that; the storage permissions are granted up
        // front for the update tap that follows.
        installed.versionCode = 17;
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        AboutActivity about = about();
        assertEquals(about.getString(R.string.has_new_version), text(about, R.id.tv_newversion));

        about.findViewById(R.id.ll_update_version).performClick();

        // The update tap opens a TalkartAlertDialog whose body text is the expected release notes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TalkartAlertDialog);
        assertEquals("新版本增加：\n全新广场与展览频道",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_alert_text)).getText().toString());
    }

    @Test
    public void aFailedDownloadOfTheNewVersionIsShown() throws Exception {
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 17;
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        AboutActivity about = about();
        about.findViewById(R.id.ll_update_version).performClick();

        // offline: the proxy every request goes through (the stand-in backend) is a closed port
        String standIn = System.getProperty("https.proxyPort");
        // Binding a ServerSocket to port 0 takes a free port, which is closed again when the try
        // block ends, so pointing https.proxyPort at it makes each HTTPS request fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            // press taps the dialog's button by its text, starting a download that now cannot
            // connect.
            press("马上更新");
            assertTrue("no word of the failure", Idle.until(() -> "下载失败".equals(Shown.toast())));
        } finally {
            // The proxy port is put back in finally, so later tests in the same JVM still reach
            // the backend even when the toast never shows.
            System.setProperty("https.proxyPort", standIn);
        }
    }

    @Test
    public void feedbackNeedsTextAndIsSent() {
        // Feedback is sent as a logged-in user, so the login comes before About is built.
        Session.login(Session.USER_1001);
        AboutActivity about = about();
        about.findViewById(R.id.ll_about_feedback).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AdviseActivity.class.getName(), next.getComponent().getClassName());
        AdviseActivity advise = Robolectric.buildActivity(AdviseActivity.class, next).setup().get();

        // Publishing with an empty content field is refused with a toast, and the screen stays
        // open.
        advise.findViewById(R.id.publish).performClick();
        assertEquals(advise.getString(R.string.nocontent_input), Shown.toast());
        assertFalse(advise.isFinishing());

        ((EditText) advise.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        ((EditText) advise.findViewById(R.id.et_phone)).setText("13800000001");
        advise.findViewById(R.id.publish).performClick();
        // With content and phone filled in, the screen finishes once the send is done, and the
        // thanks toast follows.
        assertTrue(Idle.until(advise::isFinishing));
        assertEquals(advise.getString(R.string.thanksyour_feedback), Shown.toast());
    }

    @Test
    public void helpOpensItsPage() {
        AboutActivity about = about();
        about.findViewById(R.id.ll_about_introduce).performClick();
        Intent help = shadowOf(app).getNextStartedActivity();

        assertEquals(TalkartWebActivity.class.getName(), help.getComponent().getClassName());
        // Help opens in the in-app web screen, with its url ending in the help route and its title
        // taken from the help string.
        assertTrue(help.getStringExtra("url").endsWith("?r=default/news/help"));
        assertEquals(about.getString(R.string.talkart_help), help.getStringExtra("title"));
    }

    @Test
    public void theIntroReplayedFromAboutEndsBackThereNotAtHome() {
        AboutActivity about = about();
        about.findViewById(R.id.ll_about_splash).performClick();
        Intent intro = shadowOf(app).getNextStartedActivity();
        assertEquals(com.galveria.talkart.splash.SplashActivity.class.getName(), intro.getComponent().getClassName());
        // The intro is started with action false; the default of true passed to getBooleanExtra
        // makes a missing extra fail this check.
        assertFalse(intro.getBooleanExtra("action", true));

        com.galveria.talkart.splash.SplashActivity pages =
                Robolectric.buildActivity(com.galveria.talkart.splash.SplashActivity.class, intro).setup().get();
        ((ViewPager) pages.findViewById(R.id.viewpager_splash_activity)).setCurrentItem(4);
        // After paging to item 4, the fifth page, tv_splash_5 is tapped, which ends the intro.
        pages.findViewById(R.id.tv_splash_5).performClick();

        assertTrue(pages.isFinishing());
        // No further activity is started, so closing the intro leads back to About rather than
        // opening the home screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

}
