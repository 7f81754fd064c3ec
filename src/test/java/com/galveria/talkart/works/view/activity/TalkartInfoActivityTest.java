/*
 * Opens the work page for seeded works and checks what it shows: each kind's own panel, a bottom
 * bar that follows ownership and sale, likes that last across loads, a missing work, and a
 * visitor's like. Each page opened through open is kept and closed after the test. Texts and
 * visibility are read through local helpers that treat a hidden view as empty, so a panel that is
 * not shown never matches any text.
 */
package com.galveria.talkart.works.view.activity;

import static com.galveria.talkart.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.utils.TalkartVerificationUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The work page (作品详情): a work of each kind from mall/info/item with its own panel, the bottom bar
 * that follows ownership and sale, likes, and a work that is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class TalkartInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller from open in opening order; the missing-work test builds its page
     * directly, so that page is not closed here.
     */
    private final List<ActivityController<TalkartInfoActivity>> pages = new ArrayList<>();

    /**
     * The pages are closed as the user leaves them, which stops the auction's price poller: left running, it
     * reads the user back from this test's stored login into the next test's session.
     */
    @After
    public void leave() {
        for (ActivityController<TalkartInfoActivity> page : pages) page.pause().stop().destroy();
    }

    /** The work page as the feed, lists and search open it: the work's id under "id". */
    private TalkartInfoActivity open(String id) {
        Intent intent = new Intent(app, TalkartInfoActivity.class).putExtra("id", id);
        // setup runs create through resume, so the page is already loading when the wait below
        // starts.
        ActivityController<TalkartInfoActivity> controller = Robolectric.buildActivity(TalkartInfoActivity.class, intent).setup();
        // The controller is recorded before any assertion, so a page that fails to load is still
        // closed.
        pages.add(controller);
        TalkartInfoActivity page = controller.get();
        // The user name line fills only once the work's data is in, so a non-empty name marks the
        // page as loaded.
        assertTrue("work " + id + " did not show", Idle.until(() -> !text(page, R.id.tv_info_user_name).isEmpty()));
        return page;
    }

    private static String text(Activity page, int id) {
        View view = page.findViewById(id);
        // A view that is missing, is not text, or is not shown reads as the empty string.
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    private static boolean shown(Activity page, int id) {
        View view = page.findViewById(id);
        // An id that is absent from this layout counts as not shown.
        return view != null && view.isShown();
    }

    @Test
    public void aWorkOfEachKindShowsItsOwnPanel() {
        Session.login(Session.USER_1001);

        TalkartInfoActivity sale = open("3107"); // 青山画廊's 《兰亭》小品, for sale
        assertEquals("500", text(sale, R.id.tv_info_price));
        assertEquals("30 x 60cm", text(sale, R.id.tv_info_size));
        assertEquals("包邮", text(sale, R.id.tv_publish_object_sell_freight));
        assertEquals("青山", text(sale, R.id.tv_info_user_name)); // 墨竹's remark for 青山画廊

        TalkartInfoActivity auction = open("3110"); // 管理员's 《松鹤延年》, running, 墨竹 bid 900
        assertEquals("900", text(auction, R.id.tv_info_auction_price));
        // A running auction shows its live bid and the auction's video wall.
        assertTrue(shown(auction, R.id.ll_auction_videowall));

        TalkartInfoActivity appraisal = open("3112"); // 墨竹's own 求鉴定
        assertTrue(shown(appraisal, R.id.ll_publish_object_identify));
        assertEquals("0", text(appraisal, R.id.tv_idemtify_real_number));
        assertEquals("款识笔力稍弱，建议送专业机构。", text(appraisal, R.id.tv_comment_content));

        TalkartInfoActivity other = open("3113"); // 馆藏欣赏
        assertEquals("本馆藏吴昌硕花卉四屏之一，与诸位共赏。", text(other, R.id.tv_info_body_context));
        // A collection piece shows no price line.
        assertFalse(shown(other, R.id.tv_info_price));
    }

    @Test
    public void theBottomBarOffersBuyingOnlyOnSomeoneElsesUnsoldWork() {
        Session.login(Session.USER_1001);

        TalkartInfoActivity theirs = open("3107");
        // On another's work the buy bar shows and the share bar does not; on one's own work,
        // below, it is the other way round.
        assertTrue(shown(theirs, R.id.ll_info_sell_by));
        assertFalse(shown(theirs, R.id.ll_info_share));

        TalkartInfoActivity mine = open("3115");
        assertFalse(shown(mine, R.id.ll_info_sell_by));
        assertTrue(shown(mine, R.id.ll_info_share));

        TalkartInfoActivity sold = open("3101");
        // A sold work shows the sold mark and neither bar.
        assertTrue(shown(sold, R.id.iv_object_sold));
        assertFalse(shown(sold, R.id.ll_info_sell_by));
        assertFalse(shown(sold, R.id.ll_info_share));
    }

    @Test
    public void aWorkThatIsGoneShowsTheServersMessageAndCloses() {
        // No one is logged in, and the id is one the server does not know.
        Intent intent = new Intent(app, TalkartInfoActivity.class).putExtra("id", "3999");
        TalkartInfoActivity page = Robolectric.buildActivity(TalkartInfoActivity.class, intent).setup().get();

        // Requiring the alert dialog type keeps any other dialog from passing the wait.
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof TalkartAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("作品不存在或已删除", ((TextView) alert.findViewById(R.id.tv_dialog_alert_text)).getText().toString());
        // Confirming the alert is what closes the page.
        withText(alert.getWindow().getDecorView(), "知道了").performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLikeShowsAmongTheLikersAndCanBeTakenBack() {
        Session.login(Session.USER_1001);
        TalkartInfoActivity page = open("3107");
        // Before the like, the likers block is hidden.
        assertFalse(shown(page, R.id.ll_info_love));

        page.findViewById(R.id.iv_new_info_bottom_bar_love).performClick();
        assertTrue(Idle.until(() -> page.findViewById(R.id.iv_new_info_bottom_bar_love).isSelected()));
        assertTrue(shown(page, R.id.ll_info_love));

        TalkartInfoActivity again = open("3107"); // the backend kept it (the page shows its cached answer first)
        assertTrue(Idle.until(() -> again.findViewById(R.id.iv_new_info_bottom_bar_love).isSelected()));
        // After the reload, one liker, this user, is in the container.
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.ll_info_love_container)).getChildCount());

        again.findViewById(R.id.iv_new_info_bottom_bar_love).performClick();
        assertTrue(Idle.until(() -> !again.findViewById(R.id.iv_new_info_bottom_bar_love).isSelected()));
        // A third load checks that taking the like back also reached the server.
        TalkartInfoActivity last = open("3107");
        assertTrue(Idle.until(() -> !last.findViewById(R.id.iv_new_info_bottom_bar_love).isSelected()));
    }

    @Test
    public void aVisitorIsAskedToLogInBeforeLiking() {
        Session.login(Session.USER_1001);
        TalkartVerificationUtil.getInstance().talkartLogout(false);
        TalkartInfoActivity page = open("3108");

        page.findViewById(R.id.iv_new_info_bottom_bar_love).performClick();

        // Every dialog shown so far is searched, not only the latest, and the prompt's text
        // identifies the login request.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TalkartAlertDialog
                && "登录以后 解锁更多精彩~".equals(((TextView) d.findViewById(R.id.tv_dialog_alert_text)).getText().toString())));
        // The like is not applied for a visitor.
        assertFalse(page.findViewById(R.id.iv_new_info_bottom_bar_love).isSelected());
    }
}
