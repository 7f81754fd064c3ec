package com.galveria.talkart.works.view.holder;

import static com.galveria.talkart.Screens.allTexts;
import static com.galveria.talkart.Screens.laidOutTall;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 21: voting 看真 / 看假 on an appraisal (鉴定) post, the appraisal panel of the work's page. Seed work
 * 3112 is 1001's appraisal post, with no votes.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkartInfoLdentificationHolderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The appraisal post's page as the content router opens it (type 6). */
    private TalkartInfoActivity appraisal() {
        TalkartStartUtil.startActivity(app, 6, "3112");
        TalkartInfoActivity page = Robolectric.buildActivity(TalkartInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue("no appraisal panel", Idle.until(() -> laidOutTall(page.findViewById(R.id.rl_new_info)).findViewById(R.id.tv_idemtify_real) != null));
        return page;
    }

    /** Taps 看真 or 看假 and answers the confirmation with its first button (确定). */
    private static void vote(Activity page, int button) {
        click(page.findViewById(button));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(allTexts(dialog), withText(dialog, "确定") != null);
        click(withText(dialog, "确定"));
    }

    /** A tap, then the main looper runs (ButterKnife's listeners take one tap until it has). */
    private static void click(View view) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof RecyclerView) laidOutTall((View) p); // the row stays attached while the tap is handled
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVoteIsCountedAndCannotBeCastTwice() {
        Session.login(Session.USER_1002);
        TalkartInfoActivity page = appraisal();
        assertEquals("0", text(page, R.id.tv_idemtify_real_number));

        vote(page, R.id.tv_idemtify_real);

        assertEquals("1", text(page, R.id.tv_idemtify_real_number));
        assertTrue(Idle.until(() -> allTexts(page.findViewById(R.id.ll_publish_object_identify_user)).contains("1人看真>")));

        // opened again, the post remembers the vote and refuses a second one
        TalkartInfoActivity again = appraisal();
        assertEquals("1", text(again, R.id.tv_idemtify_real_number));
        click(again.findViewById(R.id.tv_idemtify_fake));
        assertTrue(allTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您已对该作品看真，不可重复操作哦~"));
        assertEquals("0", text(again, R.id.tv_idemtify_fake_number));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_idemtify_real).getVisibility());
    }
}
