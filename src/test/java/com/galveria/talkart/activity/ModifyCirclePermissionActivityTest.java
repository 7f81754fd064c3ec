package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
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
 * A friend's circle permissions (user page → settings → 朋友圈权限): "don't let them see mine" and "don't show
 * me theirs". The strip of works on a user's page shows what the permission lets through (seed: 1001 and 1002
 * are friends).
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyCirclePermissionActivityTest {

    /**
     * Each test runs in a new Application (as a new start of the app): the login check and the user in memory,
     * which statics keep, are let go so that they read this one's preferences.
     */

    /** A user's page once the server's copy is shown (the name line comes with it on a first visit). */
    private static PersonalDetailsActivity userPage(String fid, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDetailsActivity.class).putExtra("fid", fid);
        PersonalDetailsActivity page = Robolectric.buildActivity(PersonalDetailsActivity.class, intent).setup().get();
        TextView shown = page.findViewById(R.id.tv_Name);
        assertTrue("the page did not load", Idle.until(() -> name.equals(shown.getText().toString())));
        return page;
    }

    /** A tap sends the new setting and shows nothing when it is taken: a moment for it to reach the backend. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        Idle.until(() -> System.currentTimeMillis() > end);
    }

    /** The permission screen as the user page's settings popup opens it. */
    private static ModifyCirclePermissionActivity permissionsFrom(PersonalDetailsActivity page) {
        page.findViewById(R.id.ll_setting).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_setpermission).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ModifyCirclePermissionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ModifyCirclePermissionActivity.class, intent).setup().get();
    }

    @Test
    public void hidingMyWorksFromAFriendIsKeptAndTheyNoLongerSeeThem() {
        Session.login(Session.USER_1001);
        ModifyCirclePermissionActivity screen = permissionsFrom(userPage("1002", "青山"));
        CheckBox hide = screen.findViewById(R.id.cb_blackList);
        hide.performClick();
        assertTrue(hide.isChecked());
        settle();

        CheckBox again = permissionsFrom(userPage("1002", "青山")).findViewById(R.id.cb_blackList);
        assertTrue("the server did not keep it", Idle.until(again::isChecked));
        Session.login(Session.USER_1002);
        PersonalDetailsActivity theirView = userPage("1001", "墨竹");
        assertEquals(View.GONE, theirView.findViewById(R.id.rl_pic).getVisibility());
    }

    @Test
    public void notSeeingAFriendsWorksIsKept() {
        Session.login(Session.USER_1001);
        ModifyCirclePermissionActivity screen = permissionsFrom(userPage("1002", "青山"));
        CheckBox noLook = screen.findViewById(R.id.cb_noLook);
        noLook.performClick();
        assertTrue(noLook.isChecked());
        settle();

        CheckBox again = permissionsFrom(userPage("1002", "青山")).findViewById(R.id.cb_noLook);
        assertTrue("the server did not keep it", Idle.until(again::isChecked));
    }
}
