/*
 * Tests the bank-transfer screen, which is opened with an order id and a price in hundredths of a
 * yuan. The screen lists the platform's accounts as children of one layout, and choosing one then
 * confirming Next reveals the transfer form. The form needs a payer name, a date and time from a
 * popup picker, and a slip photo returned by the picture selector before it is sent. After
 * sending, a new screen for the same order shows the submitted form locked, and the order's detail
 * still shows it unpaid. Other tests cover Next with no account chosen, picking the date a second
 * time, and leaving by the back button.
 */
package com.galveria.talkart.wallet;

import static com.galveria.talkart.Screens.press;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Pictures;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.activity.OrderFormPayActivity;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Paying an order by bank transfer (银行汇款): pick one of the platform's accounts, then send the
 * transfer's details with a photo of the slip; the platform reviews it, so the order stays to be paid.
 * Seed: order 9002 (1500.00 yuan) of buyer 1001; the platform's accounts in "pay_banks".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp") // tall enough for the plain layout to show the whole form, the slip's row too
public class TalkartBigPaymentActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The transfer screen as the cashier opens it for the order. */
    private TalkartBigPaymentActivity open(String orderId, int price) {
        // price is in hundredths of a yuan, so 150000 is shown as 1500.00.
        Intent intent = new Intent(app, TalkartBigPaymentActivity.class).putExtra("price", price).putExtra("orderid", orderId);
        return Robolectric.buildActivity(TalkartBigPaymentActivity.class, intent).setup().get();
    }

    /** A photo of the transfer slip, as the gallery hands it back. */
    private Intent slip() throws Exception {
        // Shaped like the picture selector's own answer: a one-item list under its
        // EXTRA_RESULT_SELECTION key.
        return new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(List.of(Pictures.picked("slip.png"))));
    }

    /** The chosen account's field, not the same-named one of a row in the accounts' list. */
    private static String chosen(Activity a, int id) {
        // The search starts at the content root, and outsideList skips the accounts' list inside
        // it.
        View found = outsideList(a.findViewById(android.R.id.content), id);
        assertTrue("no field", found != null);
        return ((TextView) found).getText().toString();
    }

    /**
     * Depth-first search for the first view with the given id, never entering the accounts' list,
     * whose rows reuse the chosen account's field ids and would otherwise match first. Returns
     * null when no view outside that list has the id.
     */
    private static View outsideList(View v, int id) {
        // The list is tested before the id, so its whole subtree is left out even if the list
        // itself had the id asked for.
        if (v.getId() == R.id.ll_big_payment_compay_info) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = outsideList(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aTransferWithItsSlipWaitsForReviewAndTheOrderStaysToPay() throws Exception {
        Session.login(Session.USER_1001);
        TalkartBigPaymentActivity transfer = open("9002", 150000);
        ViewGroup banks = transfer.findViewById(R.id.ll_big_payment_compay_info);
        // Two platform accounts are seeded, so the test waits until both rows are added.
        assertTrue(Idle.until(() -> banks.getChildCount() == 2));
        assertEquals("1500.00", text(transfer, R.id.tv_big_payment_bank_price));

        // Choosing the first account, then Next, then confirming the dialog is the order that
        // reveals the form.
        banks.getChildAt(0).performClick();
        transfer.findViewById(R.id.tv_big_payment_bank_next).performClick();
        press("确定");
        assertTrue(Idle.until(() -> transfer.findViewById(R.id.ll_big_payment_bank).getVisibility() == View.VISIBLE));
        // The form repeats the chosen account's number. It is read outside the list, since the
        // rows use the same field id.
        assertEquals("1100 1234 5678 9012 345", chosen(transfer, R.id.tv_big_payment_bank_num));

        ((EditText) transfer.findViewById(R.id.et_big_payment_bank_name)).setText("李墨");
        // Tapping the time field opens a popup with a date picker and a time picker.
        transfer.findViewById(R.id.tv_big_payment_bank_time).performClick();
        View calendar = shadowOf(app).getLatestPopupWindow().getContentView();
        Calendar today = Calendar.getInstance();
        ((DatePicker) calendar.findViewById(R.id.dpPicker)).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        calendar.findViewById(R.id.b_confirm).performClick();
        assertFalse(text(transfer, R.id.tv_big_payment_bank_time).isEmpty());
        // Granted up front so that choosing from the album is not held up by a permission request.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        transfer.findViewById(R.id.iv_big_payment_add_img).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.b_album).performClick();
        // The album choice starts the picker for a result, and the slip is handed back as its
        // answer.
        ShadowActivity.IntentForResult gallery = shadowOf(transfer).getNextStartedActivityForResult();
        shadowOf(transfer).receiveResult(gallery.intent, Activity.RESULT_OK, slip());
        RecyclerView proof = transfer.findViewById(R.id.rv_big_payment_img);
        // The row's delete icon showing is taken here as the sign that the upload has finished.
        assertTrue("the slip was not uploaded", Idle.until(() -> proof.getChildCount() == 1
                && proof.getChildAt(0).findViewById(R.id.iv_order_form_evaluate_item_del).getVisibility() == View.VISIBLE));
        transfer.findViewById(R.id.tv_big_payment_bank_send).performClick();

        // Sending changes the send button's text to 审核中 and leaves the screen open.
        assertTrue(Idle.until(() -> "审核中".equals(text(transfer, R.id.tv_big_payment_bank_send))));
        // A new screen for the same order loads the submitted transfer: the same name, sum and
        // time, with the name field disabled.
        TalkartBigPaymentActivity again = open("9002", 150000);
        assertTrue(Idle.until(() -> "审核中".equals(text(again, R.id.tv_big_payment_bank_send))));
        assertEquals("李墨", text(again, R.id.et_big_payment_bank_name));
        assertEquals("1500.00", text(again, R.id.tv_big_payment_bank_price));
        assertEquals(text(transfer, R.id.tv_big_payment_bank_time), text(again, R.id.tv_big_payment_bank_time));
        assertFalse(again.findViewById(R.id.et_big_payment_bank_name).isEnabled());
        // The order's own detail still shows it awaiting payment, because the transfer is only
        // under review.
        Intent order = new Intent(app, OrderFormPayActivity.class).putExtra("order_form_id", "9002");
        OrderFormPayActivity detail = Robolectric.buildActivity(OrderFormPayActivity.class, order).setup().get();
        assertTrue(Idle.until(() -> "待付款".equals(text(detail, R.id.tv_title_text))
                && detail.findViewById(R.id.sv_order_pay).getVisibility() == View.VISIBLE));
    }

    @Test
    public void theNextStepWantsABankChosen() {
        Session.login(Session.USER_1002);
        TalkartBigPaymentActivity transfer = open("9009", 520000);
        ViewGroup banks = transfer.findViewById(R.id.ll_big_payment_compay_info);
        // The test also waits for the accounts' panel to show, so Next is pressed on a loaded
        // screen.
        assertTrue(Idle.until(() -> banks.getChildCount() == 2
                && transfer.findViewById(R.id.ll_big_payment_compay).getVisibility() == View.VISIBLE));

        transfer.findViewById(R.id.tv_big_payment_bank_next).performClick();
        press("确定");

        // The toast is checked without waiting, so the refusal comes on the click itself.
        assertEquals("请选择汇款银行", Shown.toast());
        // When Next is refused, the transfer form stays hidden.
        assertEquals(View.GONE, transfer.findViewById(R.id.ll_big_payment_bank).getVisibility());
    }

    @Test
    public void changingOnlyTheDayOnReopeningKeepsTheTimePicked() {
        Session.login(Session.USER_1001);
        TalkartBigPaymentActivity transfer = open("9002", 150000);
        ViewGroup banks = transfer.findViewById(R.id.ll_big_payment_compay_info);
        assertTrue(Idle.until(() -> banks.getChildCount() == 2));
        banks.getChildAt(0).performClick();
        transfer.findViewById(R.id.tv_big_payment_bank_next).performClick();
        press("确定");
        assertTrue(Idle.until(() -> transfer.findViewById(R.id.ll_big_payment_bank).getVisibility() == View.VISIBLE));
        Calendar today = Calendar.getInstance();
        // Hour and minute are shifted from now and wrapped, so they differ from any picker
        // defaulting to the clock; 22:50 becomes 01:10.
        int hour = (today.get(Calendar.HOUR_OF_DAY) + 3) % 24, minute = (today.get(Calendar.MINUTE) + 20) % 60; // not the clock's

        transfer.findViewById(R.id.tv_big_payment_bank_time).performClick();
        View calendar = shadowOf(app).getLatestPopupWindow().getContentView();
        ((DatePicker) calendar.findViewById(R.id.dpPicker)).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        ((TimePicker) calendar.findViewById(R.id.tpPicker)).setHour(hour);
        ((TimePicker) calendar.findViewById(R.id.tpPicker)).setMinute(minute);
        calendar.findViewById(R.id.b_confirm).performClick();
        // The second pick reuses the views found above and changes only the day, to the 2nd.
        transfer.findViewById(R.id.tv_big_payment_bank_time).performClick();
        ((DatePicker) calendar.findViewById(R.id.dpPicker)).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 2);
        calendar.findViewById(R.id.b_confirm).performClick();

        // Calendar months start at 0, hence the + 1. Seconds are left out because the picker does
        // not set them, so the text should start with year-month-02 hour:minute:.
        String day = String.format("%d-%02d-02 %02d:%02d:", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, hour, minute);
        assertTrue(text(transfer, R.id.tv_big_payment_bank_time), text(transfer, R.id.tv_big_payment_bank_time).startsWith(day));
    }

    @Test
    public void leavingBeforeSubmittingTellsTheCashierNothingWasPaid() {
        Session.login(Session.USER_1002);
        TalkartBigPaymentActivity transfer = open("9009", 520000);

        // The title bar's back button, pressed before anything is sent.
        transfer.findViewById(R.id.rl_title_left).performClick();

        assertTrue(transfer.isFinishing());
        // Leaving still answers RESULT_OK, and payType "defeated" tells the cashier that no
        // transfer was made.
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
        assertEquals("defeated", shadowOf(transfer).getResultIntent().getStringExtra("payType"));
    }
}
