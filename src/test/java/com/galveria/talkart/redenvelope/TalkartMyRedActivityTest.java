/*
 * Checks the two lists behind the Me screen's red-envelope entry. list() opens the entry activity,
 * taps one of its two buttons and confirms a list activity was started. It then builds that
 * activity from the started intent and waits for rows. Each test logs in a different user, one who
 * received and one who sent, reading the totals from header child 0 and the envelopes from the
 * rows after it.
 */
package com.galveria.talkart.redenvelope;

import static com.galveria.talkart.Screens.allTexts;
import static com.galveria.talkart.Screens.laidOutTall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 70: my red envelopes (Me → 说画红包): those received and those sent, with their totals. */
@RunWith(RobolectricTestRunner.class)
public class TalkartMyRedActivityTest {

    /** Me → 说画红包, then one of its two lists. */
    private static RecyclerView list(int button) {
        // setupActivity takes the entry screen through create, start and resume so its buttons are
        // live.
        TalkartMyRedActivity mine = Robolectric.setupActivity(TalkartMyRedActivity.class);
        mine.findViewById(button).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        // Both buttons are expected to start the same activity, so which list it shows has to come
        // from the started intent.
        assertEquals(TalkartMeRedActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(TalkartMeRedActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.rc_me_red);
        // More than one child means the header at index 0 plus at least one envelope row.
        assertTrue("nothing listed", Idle.until(() -> ((ViewGroup) laidOutTall(list)).getChildCount() > 1));
        return list;
    }

    @Test
    public void receivedEnvelopesShowTheirSumAndEachOpensItsDetails() {
        Session.login(Session.USER_1001);
        RecyclerView list = list(R.id.tv_me_red_snatchuser);

        String top = allTexts(list.getChildAt(0));
        // The header holds the total received, 20.00, the count received, 1, and the best-luck
        // count, 0.
        assertTrue(top, top.contains("墨竹共收到|20.00|") && top.contains("1\n收到的红包") && top.contains("0\n手气最佳"));
        View row = list.getChildAt(1);
        assertTrue(allTexts(row), allTexts(row).contains("青山画廊|20.00元|"));

        // Tapping the row's item container should open that envelope's details with rewid 7003.
        row.findViewById(R.id.rl_me_red_item).performClick();
        // The list's context is the list activity, the one whose shadow records the details
        // intent.
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(TalkartRedEnvelopeInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7003", next.getStringExtra("rewid"));
    }

    @Test
    public void sentEnvelopesShowTheirSumAndHowManyWereTaken() {
        Session.login(Session.USER_1002);
        RecyclerView list = list(R.id.tv_me_red_enveloper);

        String top = allTexts(list.getChildAt(0));
        // The sent total of 80.00 is the two envelopes listed below, 20.00 plus 60.00.
        assertTrue(top, top.contains("青山画廊共发出|80.00|") && top.contains("发出红包总数2个"));
        // Reading the whole list's texts means the test does not depend on the order of the two
        // rows.
        String rows = allTexts(list);
        // The plain envelope was fully taken, 1 of 1.
        assertTrue(rows, rows.contains("普通红包|20.00元|") && rows.contains("已领完 1/1个"));
        // The lucky bag has had 1 of its 11 packets taken.
        assertTrue(rows, rows.contains("福袋|60.00元|") && rows.contains("1/11个"));
    }
}
