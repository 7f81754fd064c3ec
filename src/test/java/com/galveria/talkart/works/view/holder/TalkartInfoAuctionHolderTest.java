/*
 * Drives the auction panel of the work page for several seeded works and sessions. It checks
 * bidding, the bid record, the price stepper, the amount shown in words and the ended states. work
 * starts the page through TalkartStartUtil and builds it from the intent that call queued. It
 * records the controller so leave() can tear every page down after the test, then waits until the
 * bid button can be found in the laid-out content. runningAuction then waits until the poller has
 * shown the current price and the asked price equals that price plus the step of 100. click lays
 * out any enclosing RecyclerView, taps, and idles the main looper, so dialogs and state changes
 * are in place before the next assertion.
 */
package com.galveria.talkart.works.view.holder;

import static com.galveria.talkart.Screens.allTexts;
import static com.galveria.talkart.Screens.laidOutTall;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.activity.BidRecordActivity;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 18: bidding in an online auction on the work's page (the auction panel of TalkartInfoActivity,
 * kept up to date by the price poller) and the bid record. Seed work 3110 is a running auction of 1003
 * (start 800, step 100, 1001 leading at 900).
 */
@RunWith(RobolectricTestRunner.class)
public class TalkartInfoAuctionHolderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every page that work() opened in a test, so all of them are torn down, not only the
     * last.
     */
    private final List<ActivityController<TalkartInfoActivity>> pages = new ArrayList<>();

    /** The pages are closed as the user leaves them, which stops their price pollers before the next test. */
    @After
    public void leave() {
        // Runs the remaining lifecycle steps in order for each page opened.
        for (ActivityController<TalkartInfoActivity> page : pages) page.pause().stop().destroy();
    }

    /** The work's page as the content router opens it (type 1). */
    private TalkartInfoActivity work(String id) {
        TalkartStartUtil.startActivity(app, 1, id);
        // The intent is taken from the application's started-activity queue, so the startActivity
        // call just above must have queued it.
        ActivityController<TalkartInfoActivity> controller = Robolectric.buildActivity(TalkartInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        pages.add(controller);
        TalkartInfoActivity page = controller.get();
        assertTrue("no auction panel", Idle.until(() -> laidOutTall(page.findViewById(R.id.rl_new_info)).findViewById(R.id.tv_publish_object_auctioning_call_price) != null));
        return page;
    }

    /** The running auction once the poller has brought its price: the price asked is then price + step. */
    private TalkartInfoActivity runningAuction() {
        TalkartInfoActivity page = work("3110");
        // Example: a polled price of 900 must show 1000 as the asked price before the page counts
        // as ready.
        assertTrue("price not polled", Idle.until(() -> "当前价".equals(text(page, R.id.tv_info_auction_price_type))
                && Integer.parseInt(text(page, R.id.et_tv_publish_object_auctioning_input_price)) == Integer.parseInt(text(page, R.id.tv_info_auction_price)) + 100));
        return page;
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
    public void aBidOfPricePlusStepIsTakenAndTopsTheBidRecord() {
        Session.login(Session.USER_1002);
        TalkartInfoActivity page = runningAuction();
        // The asked price before bidding; after the bid it is expected as the new price and as the
        // newest entry in the record.
        String bid = text(page, R.id.et_tv_publish_object_auctioning_input_price);

        click(page.findViewById(R.id.tv_publish_object_auctioning_call_price));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("您当前的出价为 " + bid + " 元整", ((TextView) dialog.findViewById(R.id.bid_info)).getText().toString());
        click(dialog.findViewById(R.id.confirm));

        assertTrue(Idle.until(() -> app.getString(R.string.bidden_success).equals(Shown.toast())));
        // The poller picks up the accepted bid, so the shown price rises to the amount bid.
        assertTrue("price not raised", Idle.until(() -> bid.equals(text(page, R.id.tv_info_auction_price))));
        click(page.findViewById(R.id.tv_publish_object_auctioning_price_record));
        Intent toRecord = shadowOf(page).getNextStartedActivity();
        assertEquals(BidRecordActivity.class.getName(), toRecord.getComponent().getClassName());
        assertEquals("3110", toRecord.getStringExtra("id"));
        Activity record = Robolectric.buildActivity(BidRecordActivity.class, toRecord).setup().get();
        View list = record.findViewById(R.id.lv_Data);
        // The record fills asynchronously; the earlier leader's name showing means the list has
        // loaded.
        assertTrue("no bids", Idle.until(() -> allTexts(laidOutTall(list)).contains("墨竹")));
        String all = allTexts(list);
        // The new bidder must appear before the earlier leader, so the record lists its newest bid
        // first.
        assertTrue(all, all.indexOf("青山画廊") >= 0 && all.indexOf("青山画廊") < all.indexOf("墨竹"));
        // Amounts use grouping separators in the default locale, so 1000 appears as ￥1,000|; the
        // earlier bid of 900 is still listed.
        assertTrue(all, all.contains(String.format("￥%,d|", Integer.parseInt(bid))) && all.contains("￥900|"));

        // now leading, the bidder is not asked to bid against himself
        click(page.findViewById(R.id.tv_publish_object_auctioning_call_price));
        assertEquals(app.getString(R.string.you_have_lead_and_neednot_addprice), Shown.toast());
    }

    @Test
    public void afterBackingOutOfAnAnonymousBidTheNextBidOffersTheNormalBidAgain() {
        Session.login(Session.USER_1002);
        TalkartInfoActivity page = runningAuction();
        click(page.findViewById(R.id.tv_publish_object_auctioning_call_price));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.anonymous)); // the paid step (20 画币): only its own button shows
        // Backs out of the dialog after the anonymous step; the looper run lets the dismissal
        // finish before the dialog is reopened.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        click(page.findViewById(R.id.tv_publish_object_auctioning_call_price));

        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, again.findViewById(R.id.confirm).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.anonymous).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.b_bid).getVisibility());
    }

    @Test
    public void thePriceAskedCannotGoBelowPricePlusStep() {
        Session.login(Session.USER_1002);
        TalkartInfoActivity page = runningAuction();
        // The lowest price that may be asked: the polled price plus the step of 100.
        int floor = Integer.parseInt(text(page, R.id.tv_info_auction_price)) + 100;

        click(page.findViewById(R.id.iv_publish_object_auctioning_price_plus));
        assertEquals(String.valueOf(floor + 100), text(page, R.id.et_tv_publish_object_auctioning_input_price));
        click(page.findViewById(R.id.iv_publish_object_auctioning_price_minus));
        assertEquals(String.valueOf(floor), text(page, R.id.et_tv_publish_object_auctioning_input_price));
        // A second minus would go below the floor, so the value stays and a toast names the floor.
        click(page.findViewById(R.id.iv_publish_object_auctioning_price_minus));

        assertEquals(String.valueOf(floor), text(page, R.id.et_tv_publish_object_auctioning_input_price));
        assertEquals(app.getString(R.string.your_price_must_bigger) + floor, Shown.toast());
    }

    @Test
    public void aBidTypedInShowsItsAmountInWords() {
        Session.login(Session.USER_1002);
        TalkartInfoActivity page = runningAuction();

        ((EditText) page.findViewById(R.id.et_tv_publish_object_auctioning_input_price)).setText("10500");

        // 10500 has a zero thousands digit, so a single 零 joins 壹万 and 伍佰.
        assertEquals("壹万零伍佰元", text(page, R.id.tv_publish_object_auctioning_input_price_hanzi));
    }

    @Test
    public void theSellerCannotBidOnHisOwnAuction() {
        Session.login(Session.ADMIN_1003);
        TalkartInfoActivity page = runningAuction();

        click(page.findViewById(R.id.tv_publish_object_auctioning_call_price));

        assertEquals(app.getString(R.string.oneself_publish_isnobidden), Shown.toast());
        // The seller check stops before the bid dialog, so no dialog may be showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLosingBidderSeesAnEndedAuctionAsDealtAndNoOrderOpens() {
        Session.login(Session.ADMIN_1003);
        TalkartInfoActivity page = work("3109");

        // Work 3109 has ended; the wait polls until the button shows the dealt label.
        assertTrue(Idle.until(() -> "成交".equals(text(page, R.id.tv_publish_object_auctioning_call_price))));
        click(page.findViewById(R.id.tv_publish_object_auctioning_call_price));
        // Drains every intent the tap started and fails if any of them opens the order payment
        // screen.
        for (Intent started; (started = shadowOf(page).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started.getComponent()), String.valueOf(started.getComponent()).contains("OrderFormPayActivity"));
        }
    }

    @Test
    public void anAuctionEndedWithoutBidsShowsUnsold() {
        Session.login(Session.USER_1002);
        TalkartInfoActivity page = work("3111");

        // Work 3111 ended without any bids, so the button shows the unsold label.
        assertTrue(Idle.until(() -> "流拍".equals(text(page, R.id.tv_publish_object_auctioning_call_price))));
    }
}
