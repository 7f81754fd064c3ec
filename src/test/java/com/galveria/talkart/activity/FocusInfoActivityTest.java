package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 我关注的 (Me → following): the users I follow, each opening their page. Seed: 1001 follows 1002. */
@RunWith(RobolectricTestRunner.class)
public class FocusInfoActivityTest {

    /**
     * Each test runs in a new Application (as a new start of the app): the login check and the user in memory,
     * which statics keep, are let go so that they read this one's preferences.
     */

    private static View row(ViewGroup list, String nickname) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_fansh_item_name);
            if (name != null && nickname.equals(name.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theUsersIFollowAreListedAndOpenTheirPage() {
        Session.login(Session.USER_1001);
        FocusInfoActivity following = Robolectric.setupActivity(FocusInfoActivity.class);
        ViewGroup list = following.findViewById(R.id.rv_fans_info);
        assertTrue(Idle.until(() -> row(list, "青山画廊") != null));
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_fansh_top_peoplenumber)).getText().toString());
        View row = row(list, "青山画廊");
        assertEquals(View.GONE, row.findViewById(R.id.tv_fansh_item_focus).getVisibility());

        row.findViewById(R.id.rl_fansh_user_info).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1002", page.getStringExtra("fid"));
    }
}
