/*
 * Exercises the red-envelope form end to end under Robolectric. open() builds the form for an
 * action and waits until the wallet and the pay pop's ways of paying are loaded. fill() types into
 * the form, typePassword() presses keys on the pay pop's keyboard, and balance() asks the backend
 * for the wallet in fen. Tests compare the balance before and after to prove what was charged.
 * They also cover the count and per-envelope limits, a wrong password, an amount over the balance
 * and a wallet without real-name certification.
 */
package com.galveria.talkart.redenvelope;

import static com.galveria.talkart.Screens.allTexts;
import static com.galveria.talkart.Screens.laidOutTall;
import static com.galveria.talkart.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.hx.chatx.ChatActivity;
import com.galveria.talkart.wallet.TalkartCreatBankcardActivity;
import com.galveria.talkart.wallet.util.RequestWalletInfo;
import com.galveria.talkart.wallet.util.TalkartWalletBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 67: a red envelope sent in a chat — the chat's "+" → 红包 opens the form, the amount is paid from
 * the wallet with the pay password, and the envelope comes back to the chat as a message.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkartRedEnvelopeCreateTest {

    /** The form as the chat's 红包 button opens it (single chat: one envelope). */
    private static TalkartRedEnvelopeCreate open(String action) {
        // The "action" extra picks the mode; the tests use red_single and red_multi.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkartRedEnvelopeCreate.class).putExtra("action", action);
        TalkartRedEnvelopeCreate form = Robolectric.buildActivity(TalkartRedEnvelopeCreate.class, intent).setup().get();
        // Waits on the shared wallet singleton, which is filled asynchronously after the form
        // starts.
        assertTrue("wallet not loaded", Idle.until(() -> TalkartWalletBean.instance().isCertified()));
        // The pay pop exists with the form; its way title being filled in is taken as the ways of
        // paying having loaded.
        TextView way = form.talkartPayPop.getContentView().findViewById(R.id.tv_pay_pop_way_title);
        assertTrue("ways to pay not loaded", Idle.until(() -> way.getText().length() > 0));
        return form;
    }

    /** The wallet balance in fen as the app reads it from the backend now. */
    private static int balance() {
        // Starts at -1 so the wait ends only after the listener has stored a value of zero or
        // more.
        int[] money = {-1};
        RequestWalletInfo.instance().setWalletInfoLintener(() -> money[0] = TalkartWalletBean.instance().getMoney());
        RequestWalletInfo.instance().requestData();
        assertTrue(Idle.until(() -> money[0] >= 0));
        // Clearing the listener stops later wallet refreshes from writing into this call's array.
        RequestWalletInfo.instance().setWalletInfoLintener(null);
        return money[0];
    }

    private static void fill(Activity form, String money, String count, String note) {
        // A null count or note leaves that field untouched. The count is typed before the amount.
        if (count != null) ((EditText) form.findViewById(R.id.et_red_create_number_count)).setText(count);
        ((EditText) form.findViewById(R.id.et_red_create_money)).setText(money);
        if (note != null) ((EditText) form.findViewById(R.id.et_red_create_leave_note)).setText(note);
    }

    /** Types the pay password on the pay pop's own keyboard. */
    private static void typePassword(TalkartPayPop pop, String password) {
        RecyclerView keyboard = pop.getContentView().findViewById(R.id.rv_talkart_pay_pawword_keyboard);
        // Key views exist only after layout. Measuring and laying out at a fixed 1080×1000 px
        // makes the RecyclerView create them, and the step is skipped when keys are already there.
        if (keyboard.getChildCount() == 0) {
            keyboard.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            keyboard.layout(0, 0, 1080, 1000);
        }
        // For each digit every key is scanned and the last one whose text equals that digit is
        // clicked; a digit with no key fails the test.
        for (char digit : password.toCharArray()) {
            View key = null;
            for (int i = 0; i < keyboard.getChildCount(); i++) {
                TextView text = keyboard.getChildAt(i).findViewById(R.id.textview);
                if (text.getText().toString().equals(String.valueOf(digit))) key = text;
            }
            assertNotNull("no key " + digit, key);
            key.performClick();
        }
    }

    @Test
    public void anEnvelopePaidFromTheWalletIsSentIntoTheChat() {
        Session.login(Session.USER_1001);
        // The chat with user 1002, from which the red button below starts the form.
        Intent toChat = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 1).putExtra("userId", "1002");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, toChat).setup().get();
        // The chat starts the form for a result, since it waits for the envelope's id to post it
        // as a message.
        chat.findViewById(R.id.ll_iv_red).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(TalkartRedEnvelopeCreate.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("red_single", asked.intent.getStringExtra("action"));
        // The balance is read before the form exists, so the later difference is only this
        // envelope.
        int before = balance();

        // The form is built from the exact intent the chat asked for, so its action is the chat's
        // own.
        TalkartRedEnvelopeCreate form = Robolectric.buildActivity(TalkartRedEnvelopeCreate.class, asked.intent).setup().get();
        assertTrue(Idle.until(() -> TalkartWalletBean.instance().isCertified()));
        fill(form, "8", null, "新年快乐");
        // The amount is shown with two decimals: "8" becomes ￥8.00.
        assertEquals("￥8.00", ((TextView) form.findViewById(R.id.tv_red_create_money_amount)).getText().toString());
        form.findViewById(R.id.tv_red_create_send).performClick();
        assertTrue("no pay pop", Idle.until(() -> form.talkartPayPop.isShowing()));
        assertEquals("￥8.00", ((TextView) form.talkartPayPop.getContentView().findViewById(R.id.tv_pay_pop_validation_price)).getText().toString());
        // 123456 is the password that succeeds here; another test shows 111111 being refused.
        typePassword(form.talkartPayPop, "123456");

        // A successful payment finishes the form with its result.
        assertTrue("form not closed", Idle.until(form::isFinishing));
        Intent result = shadowOf(form).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertFalse(result.getStringExtra("redId").isEmpty());
        assertEquals("新年快乐", result.getStringExtra("redLeave"));
        // 8.00 yuan is 800 fen taken from the wallet.
        assertEquals(before - 800, balance());

        // Handing the result back to the chat stands in for its onActivityResult, after which the
        // chat should post the envelope, found by its note.
        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, result);
        ListView messages = chat.findViewById(R.id.lv_chat);
        // The list is laid out again on each poll so a newly added message becomes a child view.
        assertTrue("no envelope in the chat", Idle.until(() -> {
            return allTexts(laidOutTall(messages)).contains("新年快乐");
        }));
    }

    @Test
    public void theFormKeepsCountAndAmountInsideTheLimits() {
        Session.login(Session.USER_1001);
        TalkartRedEnvelopeCreate form = open("red_multi");
        TextView remark = form.findViewById(R.id.tv_red_create_remark);
        View send = form.findViewById(R.id.tv_red_create_send);

        // 101 envelopes is over the maximum of 100.
        fill(form, "50", "101", null);
        assertEquals("一次最多可发100个红包", remark.getText().toString());
        // A send button below full opacity is how the form shows it as disabled.
        assertTrue(send.getAlpha() < 1f);

        // 401 yuan over 2 envelopes is 200.50 each, above the 200 cap.
        fill(form, "401", "2", null);
        assertEquals("单个红包金额不可超过200元", remark.getText().toString());
        assertTrue(send.getAlpha() < 1f);

        // 0.99 yuan over 10 envelopes is 0.099 each, below the 0.1 floor.
        fill(form, "0.99", "10", null);
        assertEquals("单个金额不低于0.1元", remark.getText().toString());
        assertTrue(send.getAlpha() < 1f);

        // 1 yuan over 10 is exactly 0.10 each, which is accepted: the remark is hidden and send is
        // fully opaque.
        fill(form, "1", "10", null);
        assertEquals(View.GONE, remark.getVisibility());
        assertEquals(1f, send.getAlpha(), 0f);
    }

    @Test
    public void aGroupEnvelopeWithNoCountTypedIsPaidAndSentAsOne() {
        Session.login(Session.USER_1001);
        TalkartRedEnvelopeCreate form = open("red_multi");
        int before = balance();
        fill(form, "2", null, null); // the count left empty, which the form takes as one envelope
        form.findViewById(R.id.tv_red_create_send).performClick();
        assertTrue(Idle.until(() -> form.talkartPayPop.isShowing()));

        typePassword(form.talkartPayPop, "123456");

        assertTrue("form not closed", Idle.until(form::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertFalse(shadowOf(form).getResultIntent().getStringExtra("redId").isEmpty());
        // 2 yuan is 200 fen, one envelope's worth.
        assertEquals(before - 200, balance());
    }

    @Test
    public void aWrongPayPasswordIsRefusedAndNothingIsPaid() {
        Session.login(Session.USER_1001);
        TalkartRedEnvelopeCreate form = open("red_single");
        int before = balance();
        fill(form, "5", null, null);
        form.findViewById(R.id.tv_red_create_send).performClick();
        assertTrue(Idle.until(() -> form.talkartPayPop.isShowing()));

        typePassword(form.talkartPayPop, "111111");

        // Only the start of the toast is checked.
        assertTrue(Idle.until(() -> Shown.toast() != null && Shown.toast().startsWith("支付密码错误")));
        // A refused password leaves the form open so the user can try again.
        assertFalse(form.isFinishing());
        // The wallet must be untouched after a refusal.
        assertEquals(before, balance());
    }

    @Test
    public void moreThanTheBalanceOffersOtherWaysToPay() {
        Session.login(Session.USER_1001);
        TalkartRedEnvelopeCreate form = open("red_multi");
        // At 200 yuan each the count and per-envelope limits still pass, so only the balance
        // stands in the way.
        fill(form, "4000", "20", null); // 4000 yuan, more than the wallet's 3020

        form.findViewById(R.id.tv_red_create_send).performClick();

        assertTrue(Idle.until(() -> form.talkartPayPop.isShowing()));
        View pop = form.talkartPayPop.getContentView();
        // The pop switches to another way of paying and hides the password entry, as the wallet
        // cannot cover the amount.
        assertEquals("微信支付", ((TextView) pop.findViewById(R.id.tv_pay_pop_way_title)).getText().toString());
        assertEquals(View.GONE, pop.findViewById(R.id.gpv_pay_pop_pwd).getVisibility());
        // The pop still asks for the full amount, with two decimals.
        assertEquals("￥4000.00", ((TextView) pop.findViewById(R.id.tv_pay_pop_validation_price)).getText().toString());
    }

    @Test
    public void aWalletWithoutRealNameIsSentToCertifyFirst() {
        // This user's wallet has no real-name certification.
        Session.login(Session.ADMIN_1003);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkartRedEnvelopeCreate.class).putExtra("action", "red_single");
        TalkartRedEnvelopeCreate form = Robolectric.buildActivity(TalkartRedEnvelopeCreate.class, intent).setup().get();
        // The wait is for the loaded balance of 500 fen rather than isCertified(), which this
        // wallet does not reach.
        assertTrue(Idle.until(() -> TalkartWalletBean.instance().getMoney() == 500));
        fill(form, "1", null, null);

        form.findViewById(R.id.tv_red_create_send).performClick();

        // Sending shows an alert dialog instead of the pay pop.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TalkartAlertDialog);
        assertFalse(form.talkartPayPop.isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(allTexts(dialog).contains("实名认证"));
        // Choosing to continue should lead to adding a bank card.
        withText(dialog, "继续").performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(TalkartCreatBankcardActivity.class.getName(), next.getComponent().getClassName());
    }
}
