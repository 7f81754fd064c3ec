package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ban (禁言) notice: after login the app asks how long the user is muted (seed: user 1003 for five
 * days); an open screen shows the banner, which leads to the countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class ForbiddenInfoActivityTest {

    /**
     * Each test runs in a new Application (as a new start of the app): the login check and the user in memory,
     * which statics keep, are let go so that they read this one's preferences.
     */

    @Test
    public void aMutedUserSeesTheBannerAndTheTimeLeft() {
        SearchActivity screen = Robolectric.setupActivity(SearchActivity.class);
        Session.login(Session.ADMIN_1003);

        TextView banner = screen.findViewById(R.id.tv_forbiden_info);
        assertTrue("no ban banner", Idle.until(() -> banner.getText().length() > 0));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(String.format(screen.getString(R.string.forbidden_info), "5.0"), banner.getText().toString());

        banner.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForbiddenInfoActivity.class.getName(), intent.getComponent().getClassName());
        ForbiddenInfoActivity info = Robolectric.buildActivity(ForbiddenInfoActivity.class, intent).setup().get();
        TextView left = info.findViewById(R.id.forbidden_time);
        assertTrue(Idle.until(() -> left.getText().length() > 0));
        assertTrue(left.getText().toString(), left.getText().toString().startsWith("4" + info.getString(R.string.days) + "23"));
    }
}
