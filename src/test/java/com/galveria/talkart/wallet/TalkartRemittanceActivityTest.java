/*
 * Opens the remittance form through the recharge screen, fills it as a user would and checks what
 * the records and wallet show afterwards. The remittance helper picks the fourth way in the
 * recharge popup and types the sum. It then empties the queue of started intents and builds the
 * form from the intent the next tap starts. account finds an account row by its displayed number,
 * chosen reads a field while skipping the accounts list, and slip builds a gallery result holding
 * one picked picture. The first test fills every field, uploads the slip and sends, then expects
 * the review state, one +500.00 record and an unchanged balance; the second test sends without a
 * sender name.
 */
package com.galveria.talkart.wallet;

import static com.galveria.talkart.Screens.press;
import static com.galveria.talkart.Screens.row;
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

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Pictures;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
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
 * Recharging by bank remittance (银行汇款): the recharge's transfer form — one of the platform's accounts,
 * the sender, the day and a photo of the slip; the platform reviews it, so nothing is credited yet and
 * the recharge records show it under review. Seed: user 1001 with 3020.00 yuan; accounts in "pay_banks".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp") // tall enough for the plain layout to show the whole form, the slip's row too
public class TalkartRemittanceActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The transfer form the recharge screen opens for a remittance of that many yuan. */
    private TalkartRemittanceActivity remittance(String yuan) {
        TalkartRechargeActivity recharge = Robolectric.setupActivity(TalkartRechargeActivity.class);
        // The recharge screen is opened directly, not through the wallet, and the wait only needs
        // some way's title to be non-empty, whichever way comes first.
        assertTrue(Idle.until(() -> !text(recharge, R.id.tv_model_title).isEmpty()));
        recharge.findViewById(R.id.rl_model).performClick();
        RecyclerView ways = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_bankcard_select_list);
        assertTrue(Idle.until(() -> ways.getAdapter().getItemCount() == 4));
        // Index 3 is the remittance row, the fourth of the four ways the popup lists.
        row(ways, 3).performClick();
        ((EditText) recharge.findViewById(R.id.et_recharge_money)).setText(yuan);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The loop just before this tap empties the queue of started intents. The intent captured
        // next is then the one this tap starts, not one left over from an earlier screen.
        recharge.findViewById(R.id.tv_recharge_money_next).performClick();
        Intent[] next = new Intent[1];
        assertTrue(Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        // The form is built from that intent so it receives the price and order id extras the
        // recharge screen set.
        return Robolectric.buildActivity(TalkartRemittanceActivity.class, next[0]).setup().get();
    }

    /** The platform's account of that number among the listed ones. */
    private static View account(ViewGroup banks, String number) {
        for (int i = 0; i < banks.getChildCount(); i++) {
            // Rows are matched on the full spaced number text, e.g. "0200 0012 0900 1234 567"; a
            // missing number fails the test rather than returning null.
            if (number.equals(text(banks.getChildAt(i), R.id.tv_big_payment_bank_num))) return banks.getChildAt(i);
        }
        throw new AssertionError("no account " + number);
    }

    /** A photo of the transfer slip, as the gallery hands it back. */
    private Intent slip() throws Exception {
        // The selection extra holds a one-element list with the picture Pictures.picked returns
        // for remittance.png, shaped as the gallery's result.
        return new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(List.of(Pictures.picked("remittance.png"))));
    }

    /** The chosen account's field, not the same-named one of a row in the accounts' list. */
    private static String chosen(Activity a, int id) {
        // The search starts at android.R.id.content, the root of the activity's own layout.
        View found = outsideList(a.findViewById(android.R.id.content), id);
        assertTrue("no field", found != null);
        return ((TextView) found).getText().toString();
    }

    private static View outsideList(View v, int id) {
        // The list container is checked before the id, so the search never enters the accounts
        // list, whose rows reuse the same field ids. Without this, a row's number could be
        // returned instead of the chosen account's. The walk is depth-first and returns the first
        // match outside the list, or null.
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
    public void aRemittanceWithItsSlipWaitsForReviewAndCreditsNothing() throws Exception {
        Session.login(Session.USER_1001);
        TalkartRemittanceActivity transfer = remittance("500");
        ViewGroup banks = transfer.findViewById(R.id.ll_big_payment_compay_info);
        // The form lists two accounts, and the price shown is the 500 typed, formatted as 500.00.
        assertTrue(Idle.until(() -> banks.getChildCount() == 2));
        assertEquals("500.00", text(transfer, R.id.tv_big_payment_bank_price));

        account(banks, "0200 0012 0900 1234 567").performClick();
        // Choosing an account takes a row tap, the next button and a confirm press; only then does
        // the chosen number appear in the form's own field.
        transfer.findViewById(R.id.tv_big_payment_bank_next).performClick();
        press("确定");
        assertEquals("0200 0012 0900 1234 567", chosen(transfer, R.id.tv_big_payment_bank_num));
        ((EditText) transfer.findViewById(R.id.et_big_payment_bank_name)).setText("李墨");
        transfer.findViewById(R.id.tv_big_payment_bank_time).performClick();
        View calendar = shadowOf(app).getLatestPopupWindow().getContentView();
        Calendar today = Calendar.getInstance();
        ((DatePicker) calendar.findViewById(R.id.dpPicker)).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        calendar.findViewById(R.id.b_confirm).performClick();
        // The camera and storage permissions are granted before the add-image tap. The popup that
        // tap opens has an album button, which starts the gallery for a result.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        transfer.findViewById(R.id.iv_big_payment_add_img).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.b_album).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(transfer).getNextStartedActivityForResult();
        // Robolectric does not deliver results by itself, so the gallery's result is handed back
        // with the intent it was started with, letting the form match it to its request.
        shadowOf(transfer).receiveResult(gallery.intent, Activity.RESULT_OK, slip());
        RecyclerView proof = transfer.findViewById(R.id.rv_big_payment_img);
        // The slip counts as uploaded once its single thumbnail shows a visible delete icon.
        assertTrue("the slip was not uploaded", Idle.until(() -> proof.getChildCount() == 1
                && proof.getChildAt(0).findViewById(R.id.iv_order_form_evaluate_item_del).getVisibility() == View.VISIBLE));
        transfer.findViewById(R.id.tv_big_payment_bank_send).performClick();

        assertTrue(Idle.until(() -> "审核中...".equals(text(transfer, R.id.tv_big_payment_bank_send))));
        // Once under review, the send button reads 审核中... and the sender field is disabled, so the
        // form can no longer be edited.
        assertFalse(transfer.findViewById(R.id.et_big_payment_bank_name).isEnabled());
        TalkartRemittanceInfoActivity records = Robolectric.setupActivity(TalkartRemittanceInfoActivity.class);
        RecyclerView rows = records.findViewById(R.id.recy);
        // The records screen lists exactly one recharge, this remittance, with status 审核中 and
        // +500.00. The wallet still shows 3020.00 because nothing is credited before review.
        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() == 1));
        assertEquals("审核中", text(row(rows, 0), R.id.tv_wallet_money_list_status));
        assertEquals("+500.00", text(row(rows, 0), R.id.tv_wallet_money_list_total));
        TalkartWalletActivity wallet = Robolectric.setupActivity(TalkartWalletActivity.class);
        assertTrue(Idle.until(() -> "￥3020.00".equals(text(wallet, R.id.tv_talkart_wallet_monet_count))));
    }

    @Test
    public void theSenderMustBeNamed() {
        Session.login(Session.USER_1002);
        TalkartRemittanceActivity transfer = remittance("800");
        ViewGroup banks = transfer.findViewById(R.id.ll_big_payment_compay_info);
        assertTrue(Idle.until(() -> banks.getChildCount() == 2));
        // User 1002 takes the first listed account; which one does not matter, as the check stops
        // at the missing name.
        banks.getChildAt(0).performClick();
        transfer.findViewById(R.id.tv_big_payment_bank_next).performClick();
        press("确定");

        transfer.findViewById(R.id.tv_big_payment_bank_send).performClick();

        // The toast is read right after the tap, with no wait. The add-image view is still
        // visible, so the form stays open for editing.
        assertEquals("请填写汇款人姓名", com.galveria.talkart.Shown.toast());
        assertEquals(View.VISIBLE, transfer.findViewById(R.id.iv_big_payment_add_img).getVisibility());
    }
}
