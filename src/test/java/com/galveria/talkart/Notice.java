package com.galveria.talkart;

import static org.junit.Assert.assertTrue;

import com.galveria.talkart.activity.SplashActivity;
import com.galveria.talkart.dialog.NoticeConfirmDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user accepted the privacy notice on the first start, for a test that opens a screen directly: accepted on
 * the launcher as the user does (the app then hands the consent on, e.g. to Amap, whose location client does not
 * start without it), up to the first-run intro the launcher goes on to.
 */
public final class Notice {
    private Notice() {
    }

    public static void accepted() {
        ActivityController<SplashActivity> launcher = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue("no privacy notice", Idle.until(() -> ShadowDialog.getLatestDialog() instanceof NoticeConfirmDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_confirm_ok).performClick();
        Screens.nextStarted(com.galveria.talkart.splash.SplashActivity.class);
        launcher.pause().stop().destroy();
    }
}
