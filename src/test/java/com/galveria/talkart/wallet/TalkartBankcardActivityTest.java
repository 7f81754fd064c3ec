package com.galveria.talkart.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * My bank cards (我的银行卡): binding one in three steps — card number, the bank's phone, the code the
 * backend sends there by text message — and unbinding one with the pay password. Seed: user 1001 holds a
 * 招商银行 card, user 1002 a 中国工商银行 card; both verified, pay password 123456.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the plain layouts show their lists and the pad all its keys
public class TalkartBankcardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Every token this test JVM has had: an old one may come back from the app's saved state. */
    private static final Set<String> TOKENS = new HashSet<>();

    /** Logs the seed user in (Session.login) and waits for the new token, so no request goes with an old one. */
    private void login(String phone) {
        TOKENS.add(String.valueOf(UserInfoBean.getUserInfo(app).getToken()));
        Session.login(phone);
        assertTrue(Idle.until(() -> {
            String token = UserInfoBean.getUserInfo(app).getToken();
            return token != null && !token.isEmpty() && !TOKENS.contains(token);
        }));
        TOKENS.add(UserInfoBean.getUserInfo(app).getToken());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row at that position, scrolled into view as the user would. */
    private static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        assertTrue("no row " + position, Idle.until(() -> (holder[0] = rows.findViewHolderForAdapterPosition(position)) != null));
        return holder[0].itemView;
    }

    private static void press(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no alert", dialog instanceof TalkartAlertDialog && dialog.isShowing());
        ViewGroup buttons = dialog.findViewById(R.id.ll_dialog_alert_cilck);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            if (b instanceof TextView && label.equals(((TextView) b).getText().toString())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** What the screen started, of that class (earlier starts are passed over). */
    private static ShadowActivity.IntentForResult startedForResult(Activity caller, Class<?> expected) {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        assertTrue("nothing started " + expected.getSimpleName(), Idle.until(() -> {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(caller).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null && expected.getName().equals(next.intent.getComponent().getClassName())) {
                    asked[0] = next;
                    return true;
                }
            }
            return false;
        }));
        return asked[0];
    }

    /** Types the digits on a pay-password pad; the pad stays open for more when it does not finish. */
    private static void type(TalkartPayPassword pad, String digits) {
        RecyclerView keys = pad.findViewById(R.id.rv_talkart_pay_pawword_keyboard);
        assertTrue(Idle.until(() -> keys.getChildCount() == 12));
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                TextView key = keys.getChildAt(i).findViewById(R.id.textview);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                    break;
                }
            }
        }
    }

    /** The pay-password pad the screen opened, with the password typed, and its answer handed back. */
    private static void typePassword(Activity caller, String digits) {
        ShadowActivity.IntentForResult asked = startedForResult(caller, TalkartPayPassword.class);
        TalkartPayPassword pad = Robolectric.buildActivity(TalkartPayPassword.class, asked.intent).setup().get();
        type(pad, digits);
        assertTrue("the pad did not close", Idle.until(pad::isFinishing));
        shadowOf(caller).receiveResult(asked.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
    }

    /** What the stand-in backend writes to the error stream: the SMS codes it sends, as a phone would get them. */
    private static final StringBuffer OUTBOX = new StringBuffer();

    static {
        PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                err.write(b);
                OUTBOX.append((char) b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                err.write(b, off, len);
                OUTBOX.append(new String(b, off, len, StandardCharsets.ISO_8859_1));
            }
        }, true));
    }

    /** The code of the first SMS to that phone sent after the mark (OUTBOX.length() taken before). */
    private static String smsCode(String phone, int mark) {
        Matcher[] code = new Matcher[1];
        assertTrue("no SMS to " + phone, Idle.until(() ->
                (code[0] = Pattern.compile("SMS to " + phone + ": code (\\d+)").matcher(OUTBOX.substring(mark))).find()));
        return code[0].group(1);
    }

    /** The card-binding screen's step on show (0 card number, 1 card details, 2 SMS code). */
    private static int step(TalkartCreatBankcardActivity create) {
        return ((ViewPager) create.findViewById(R.id.vp_create_bankcard_info)).getCurrentItem();
    }

    /** Steps 1 and 2 of binding: the card number, then the bank's phone (and, without a real name, the holder). */
    private static void cardAndPhone(TalkartCreatBankcardActivity create, String number, String holder, String idCard, String phone) {
        ((EditText) create.findViewById(R.id.et_create_bankcard_item1_edit)).setText(number);
        create.findViewById(R.id.tv_create_bankcard_item1_next).performClick();
        assertTrue(Idle.until(() -> step(create) == 1));
        if (holder != null) {
            ((EditText) create.findViewById(R.id.et_create_bankcard_item2_holder)).setText(holder);
            ((EditText) create.findViewById(R.id.et_create_bankcard_item2_idnumber)).setText(idCard);
        }
        ((EditText) create.findViewById(R.id.et_create_bankcard_item2_phone)).setText(phone);
        create.findViewById(R.id.tv_create_bankcard_item2_next).performClick();
        assertTrue(Idle.until(() -> step(create) == 2));
    }

    /** My bank cards as the wallet opens it, once the cards have come. */
    private TalkartBankcardActivity cards(int count) {
        TalkartBankcardActivity cards = Robolectric.setupActivity(TalkartBankcardActivity.class);
        RecyclerView rows = cards.findViewById(R.id.rv_wallet_bankcard_list);
        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() == count));
        return cards;
    }

    @Test
    public void aCardIsBoundWithTheCodeSentByTextMessage() {
        login(Session.USER_1001);
        TalkartBankcardActivity cards = cards(1);
        RecyclerView rows = cards.findViewById(R.id.rv_wallet_bankcard_list);
        assertEquals("**** **** **** 1234", text(row(rows, 0), R.id.tv_wallet_bankcard_number));

        cards.findViewById(R.id.rl_wallet_bankcard_add).performClick();
        typePassword(cards, "123456");
        ShadowActivity.IntentForResult bind = startedForResult(cards, TalkartCreatBankcardActivity.class);
        TalkartCreatBankcardActivity create = Robolectric.buildActivity(TalkartCreatBankcardActivity.class, bind.intent).setup().get();
        assertEquals("李墨", text(create, R.id.et_create_bankcard_item1_name));
        int mark = OUTBOX.length();
        cardAndPhone(create, "6222020200001111", null, null, "13800000001");
        assertEquals("中国工商银行 储蓄卡", text(create, R.id.tv_create_bankcard_item2_cardtype));
        ((EditText) create.findViewById(R.id.et_create_bankcard_item3_code)).setText(smsCode("13800000001", mark));
        create.findViewById(R.id.tv_create_bankcard_item3_next).performClick();

        assertTrue(Idle.until(create::isFinishing));
        shadowOf(cards).receiveResult(bind.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() == 2));
        assertEquals("中国工商银行", text(row(rows, 1), R.id.tv_wallet_bankcard_name));
        assertEquals("**** **** **** 1111", text(row(rows, 1), R.id.tv_wallet_bankcard_number));
    }

    @Test
    public void aWrongCodeBindsNoCard() {
        login(Session.USER_1001);
        Intent intent = new Intent(app, TalkartCreatBankcardActivity.class);
        TalkartCreatBankcardActivity create = Robolectric.buildActivity(TalkartCreatBankcardActivity.class, intent).setup().get();
        int mark = OUTBOX.length();
        cardAndPhone(create, "6217000012345678", null, null, "13800000001");
        String sent = smsCode("13800000001", mark);

        ((EditText) create.findViewById(R.id.et_create_bankcard_item3_code)).setText(sent.equals("000000") ? "111111" : "000000");
        create.findViewById(R.id.tv_create_bankcard_item3_next).performClick();

        assertTrue(Idle.until(() -> "验证码错误".equals(Shown.toast())));
        assertFalse(create.isFinishing());
    }

    @Test
    public void anUnboundCardLeavesTheList() {
        login(Session.USER_1002);
        TalkartBankcardActivity cards = cards(1);
        RecyclerView rows = cards.findViewById(R.id.rv_wallet_bankcard_list);
        row(rows, 0).performClick();
        ShadowActivity.IntentForResult open = startedForResult(cards, TalkartBankcardInfoActivity.class);
        TalkartBankcardInfoActivity card = Robolectric.buildActivity(TalkartBankcardInfoActivity.class, open.intent).setup().get();
        assertEquals("138****0002", text(card, R.id.tv_bankcard_info_phone));

        card.findViewById(R.id.tv_bankcard_info_del).performClick();
        press("确定解绑");
        typePassword(card, "123456");

        assertTrue(Idle.until(card::isFinishing));
        shadowOf(cards).receiveResult(open.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertTrue(Idle.until(() -> cards.findViewById(R.id.iv_wallet_bankcard_no).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, rows.getVisibility());
    }
}
