package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.dialog.TalkartAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 我的兴趣: the painters I follow, grouped (山水, 花鸟, …), with suggestions to add; adding by name; removing in
 * manage mode. Seed: 1001 follows 张大千 (山水) and 齐白石 (花鸟).
 */
@RunWith(RobolectricTestRunner.class)
public class MyInterestActivityTest {

    /**
     * Each test runs in a new Application (as a new start of the app): the login check and the user in memory,
     * which statics keep, are let go so that they read this one's preferences.
     */

    /** The view in the tree whose text is the given one, or null. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View mine(MyInterestActivity screen) {
        return screen.findViewById(R.id.rv_interest_recycler_view);
    }

    private static View suggested(MyInterestActivity screen) {
        return screen.findViewById(R.id.rv_recommend_interest_recycler_view);
    }

    /** The app sends follows and unfollows here without waiting for the reply: a moment for them to arrive. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        Idle.until(() -> System.currentTimeMillis() > end);
    }

    /** The screen, once both my painters and the suggestions have come. */
    private static MyInterestActivity open() {
        MyInterestActivity screen = Robolectric.setupActivity(MyInterestActivity.class);
        assertTrue(Idle.until(() -> find(mine(screen), "张大千") != null && ((ViewGroup) suggested(screen)).getChildCount() > 0));
        return screen;
    }

    @Test
    public void myPaintersAreListedUnderTheirGroupsWithOthersSuggested() {
        Session.login(Session.USER_1001);
        MyInterestActivity screen = open();

        assertNotNull(find(mine(screen), "山水"));
        assertNotNull(find(mine(screen), "花鸟"));
        assertNotNull(find(suggested(screen), "黄宾虹"));
        assertNull(find(suggested(screen), "张大千"));
    }

    @Test
    public void aPainterAddedByNameJoinsTheList() {
        Session.login(Session.USER_1001);
        MyInterestActivity screen = open();
        mine(screen).findViewById(R.id.ll_interesting_add).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AddInterestingActivity.class.getName(), intent.getComponent().getClassName());
        AddInterestingActivity add = Robolectric.buildActivity(AddInterestingActivity.class, intent).setup().get();
        EditText name = add.findViewById(R.id.et_name);

        name.setText("徐悲鸿");
        add.findViewById(R.id.btn_add).performClick();
        assertTrue(Idle.until(() -> add.getString(R.string.add_success).equals(Shown.toast())));
        assertEquals("", name.getText().toString());
        name.setText("徐悲鸿");
        add.findViewById(R.id.btn_add).performClick();
        assertTrue(Idle.until(() -> "已添加过该画家".equals(Shown.toast())));

        add.findViewById(R.id.ll_title_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(Idle.until(() -> find(mine(screen), "徐悲鸿") != null));
    }

    @Test
    public void tappingASuggestionFollowsThePainter() {
        Session.login(Session.USER_1001);
        MyInterestActivity screen = open();
        find(suggested(screen), "潘天寿").performClick();
        assertTrue(Idle.until(() -> find(mine(screen), "潘天寿") != null));
        settle();

        MyInterestActivity again = open();
        assertTrue("the server did not keep it", Idle.until(() -> find(mine(again), "潘天寿") != null));
        assertNull(find(suggested(again), "潘天寿"));
    }

    @Test
    public void aPainterTappedInManageModeIsNoLongerFollowed() {
        Session.login(Session.USER_1001);
        MyInterestActivity screen = open();
        screen.findViewById(R.id.tv_title_right).performClick();
        assertEquals("完成", ((TextView) screen.findViewById(R.id.tv_title_right)).getText().toString());

        find(mine(screen), "齐白石").performClick();
        TalkartAlertDialog notice = (TalkartAlertDialog) ShadowDialog.getLatestDialog();
        find(notice.assitantView, "我知道了").performClick();
        assertTrue(Idle.until(() -> find(mine(screen), "齐白石") == null));
        settle();

        MyInterestActivity again = open();
        assertNull(find(mine(again), "齐白石"));
    }
}
