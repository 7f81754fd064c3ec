/*
 * Drives ModifyRemarkActivity the way a user page opens it. userPage builds
 * PersonalDetailsActivity for a fid and waits for ll_pic to get children. remarkFrom taps
 * settings, then the remark entry in the popup, and builds the screen from the Intent started for
 * a result. save types the remark and taps the title's right button. One test hands the result
 * back to the page and expects the remark as the shown name, also on a freshly opened page; the
 * other expects a refusal toast for a non-friend and the screen to stay open.
 */
package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A friend's remark name (user page → settings → 备注), shown on their page instead of the nickname. */
@RunWith(RobolectricTestRunner.class)
public class ModifyRemarkActivityTest {

    /**
     * Each test runs in a new Application (as a new start of the app): the login check and the user in memory,
     * which statics keep, are let go so that they read this one's preferences.
     */

    private static PersonalDetailsActivity userPage(String fid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDetailsActivity.class).putExtra("fid", fid);
        PersonalDetailsActivity page = Robolectric.buildActivity(PersonalDetailsActivity.class, intent).setup().get();
        // ll_pic getting children is taken as the sign that the page's data has arrived.
        assertTrue("the page did not load", Idle.until(() -> ((ViewGroup) page.findViewById(R.id.ll_pic)).getChildCount() > 0));
        return page;
    }

    /** The remark screen as the user page's settings popup opens it. */
    private static ModifyRemarkActivity remarkFrom(PersonalDetailsActivity page) {
        page.findViewById(R.id.ll_setting).performClick();
        // The settings menu is a PopupWindow, not a dialog, so it is fetched from the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_remark).performClick();
        // The remark screen is started for a result, so its Intent is taken with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ModifyRemarkActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ModifyRemarkActivity.class, intent).setup().get();
    }

    private static void save(ModifyRemarkActivity screen, String remark) {
        ((EditText) screen.findViewById(R.id.et_remark)).setText(remark);
        screen.findViewById(R.id.tv_title_right).performClick();
    }

    @Test
    public void aNewRemarkShowsOnTheFriendsPage() {
        Session.login(Session.USER_1001);
        PersonalDetailsActivity page = userPage("1002");
        ModifyRemarkActivity screen = remarkFrom(page);
        save(screen, "青山老师");

        assertTrue(Idle.until(screen::isFinishing));
        // The screen must set RESULT_OK before it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not hand the result back to the page by itself, so receiveResult
        // delivers it; the Intent only identifies which started activity the result answers.
        shadowOf(page).receiveResult(new Intent(page, ModifyRemarkActivity.class), Activity.RESULT_OK, null);
        TextView name = page.findViewById(R.id.tv_Name);
        assertTrue("the page shows " + name.getText(), Idle.until(() -> "青山老师".equals(name.getText().toString())));
        // A newly built page must also show the remark, so it was kept, not only set on the open
        // page.
        assertEquals("青山老师", ((TextView) userPage("1002").findViewById(R.id.tv_Name)).getText().toString());
    }

    @Test
    public void onlyAFriendCanBeGivenARemark() {
        Session.login(Session.USER_1002);
        // USER_1002 and 1003 are taken here as non-friends, so the save must be refused.
        ModifyRemarkActivity screen = remarkFrom(userPage("1003"));
        save(screen, "管理员老师");

        assertTrue(Idle.until(() -> "只能给好友设置备注".equals(Shown.toast())));
        // After the refusal the screen stays open, so the remark can be changed.
        assertFalse(screen.isFinishing());
    }
}
