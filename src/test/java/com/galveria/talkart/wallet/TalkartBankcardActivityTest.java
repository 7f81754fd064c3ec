/*
 * Walks the wallet's bank-card screens as a user would: the card list loads, adding a card asks
 * for the pay password, and the binding screen is then started for a result. The test builds each
 * started screen from its recorded intent and steps the binding screen's ViewPager through card
 * number, phone and texted code. Robolectric does not pass results back on its own, so each
 * finished screen's result is handed to the list with receiveResult, and that is what makes the
 * list reload. Sms.mark() is taken before a code is requested, and Sms.code(phone, mark) is read
 * after it.
 */
package com.galveria.talkart.wallet;

import static com.galveria.talkart.Screens.press;
import static com.galveria.talkart.Screens.row;
import static com.galveria.talkart.Screens.startedForResult;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.Sms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * My bank cards (我的银行卡): binding one in three steps — card number, the bank's phone, the code the
 * backend sends there by text message — and unbinding one with the pay password. Seed: user 1001 holds a
 * 招商银行 card, user 1002 a 中国工商银行 card; both verified, pay password 123456.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the plain layouts show their lists and the pad all its keys
public class TalkartBankcardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The card-binding screen's step on show (0 card number, 1 card details, 2 SMS code). */
    private static int step(TalkartCreatBankcardActivity create) {
        // The three binding steps are pages of one ViewPager, so the current page index is the
        // step.
        return ((ViewPager) create.findViewById(R.id.vp_create_bankcard_info)).getCurrentItem();
    }

    /** Steps 1 and 2 of binding: the card number, then the bank's phone (and, without a real name, the holder). */
    private static void cardAndPhone(TalkartCreatBankcardActivity create, String number, String holder, String idCard, String phone) {
        ((EditText) create.findViewById(R.id.et_create_bankcard_item1_edit)).setText(number);
        // Next moves the pager only once the number is taken, so the test waits for page 1 instead
        // of checking at once.
        create.findViewById(R.id.tv_create_bankcard_item1_next).performClick();
        assertTrue(Idle.until(() -> step(create) == 1));
        // A null holder leaves the holder and ID fields empty. This suits a user whose real name
        // is already on file, as the first test shows with the name prefilled at step 0.
        if (holder != null) {
            ((EditText) create.findViewById(R.id.et_create_bankcard_item2_holder)).setText(holder);
            ((EditText) create.findViewById(R.id.et_create_bankcard_item2_idnumber)).setText(idCard);
        }
        ((EditText) create.findViewById(R.id.et_create_bankcard_item2_phone)).setText(phone);
        create.findViewById(R.id.tv_create_bankcard_item2_next).performClick();
        // Reaching page 2 means the code has been requested for the phone. Callers take Sms.mark()
        // before calling this, so the code read afterwards is the one sent here.
        assertTrue(Idle.until(() -> step(create) == 2));
    }

    /** My bank cards as the wallet opens it, once the cards have come. */
    private TalkartBankcardActivity cards(int count) {
        // setupActivity runs create, start and resume, but the cards arrive later, so the row
        // count is awaited.
        TalkartBankcardActivity cards = Robolectric.setupActivity(TalkartBankcardActivity.class);
        RecyclerView rows = cards.findViewById(R.id.rv_wallet_bankcard_list);
        // The count must match exactly: 1 for a user with a single seeded card.
        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() == count));
        return cards;
    }

    @Test
    public void aCardIsBoundWithTheCodeSentByTextMessage() {
        Session.login(Session.USER_1001);
        TalkartBankcardActivity cards = cards(1);
        RecyclerView rows = cards.findViewById(R.id.rv_wallet_bankcard_list);
        // The card number is shown masked, with only its last four digits.
        assertEquals("**** **** **** 1234", text(row(rows, 0), R.id.tv_wallet_bankcard_number));

        cards.findViewById(R.id.rl_wallet_bankcard_add).performClick();
        // Adding a card asks for the pay password first, and only after it is typed is the binding
        // screen started for a result.
        typePassword(cards, "123456");
        ShadowActivity.IntentForResult bind = startedForResult(cards, TalkartCreatBankcardActivity.class);
        // The screen is built from the recorded intent so its result can later be handed to the
        // list by hand.
        TalkartCreatBankcardActivity create = Robolectric.buildActivity(TalkartCreatBankcardActivity.class, bind.intent).setup().get();
        assertEquals("李墨", text(create, R.id.et_create_bankcard_item1_name));
        // The mark is taken before cardAndPhone requests the code, so the code read below belongs
        // to this run.
        int mark = Sms.mark();
        cardAndPhone(create, "6222020200001111", null, null, "13800000001");
        // The card type shown at step 2 is derived from the number typed at step 1.
        assertEquals("中国工商银行 储蓄卡", text(create, R.id.tv_create_bankcard_item2_cardtype));
        ((EditText) create.findViewById(R.id.et_create_bankcard_item3_code)).setText(Sms.code("13800000001", mark));
        create.findViewById(R.id.tv_create_bankcard_item3_next).performClick();

        assertTrue(Idle.until(create::isFinishing));
        // The finished binding screen's result is passed to the list by hand. The list then
        // reloads to two rows, with the new card second.
        shadowOf(cards).receiveResult(bind.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() == 2));
        assertEquals("中国工商银行", text(row(rows, 1), R.id.tv_wallet_bankcard_name));
        assertEquals("**** **** **** 1111", text(row(rows, 1), R.id.tv_wallet_bankcard_number));
    }

    @Test
    public void aWrongCodeBindsNoCard() {
        Session.login(Session.USER_1001);
        // The binding screen is opened directly, skipping the list and the pay password, because
        // only the code check is tested here.
        Intent intent = new Intent(app, TalkartCreatBankcardActivity.class);
        TalkartCreatBankcardActivity create = Robolectric.buildActivity(TalkartCreatBankcardActivity.class, intent).setup().get();
        int mark = Sms.mark();
        cardAndPhone(create, "6217000012345678", null, null, "13800000001");
        String sent = Sms.code("13800000001", mark);

        ((EditText) create.findViewById(R.id.et_create_bankcard_item3_code)).setText(sent.equals("000000") ? "111111" : "000000");
        create.findViewById(R.id.tv_create_bankcard_item3_next).performClick();

        assertTrue(Idle.until(() -> "验证码错误".equals(Shown.toast())));
        // A refused code leaves the binding screen open.
        assertFalse(create.isFinishing());
    }

    @Test
    public void anUnboundCardLeavesTheList() {
        Session.login(Session.USER_1002);
        TalkartBankcardActivity cards = cards(1);
        RecyclerView rows = cards.findViewById(R.id.rv_wallet_bankcard_list);
        // Tapping the only row opens that card's details for a result.
        row(rows, 0).performClick();
        ShadowActivity.IntentForResult open = startedForResult(cards, TalkartBankcardInfoActivity.class);
        TalkartBankcardInfoActivity card = Robolectric.buildActivity(TalkartBankcardInfoActivity.class, open.intent).setup().get();
        // The bank's phone keeps its first three and last four digits, with the rest masked.
        assertEquals("138****0002", text(card, R.id.tv_bankcard_info_phone));

        card.findViewById(R.id.tv_bankcard_info_del).performClick();
        // Unbinding needs the dialog confirmed and then the pay password, in that order.
        press("确定解绑");
        typePassword(card, "123456");

        assertTrue(Idle.until(card::isFinishing));
        // As in binding, the result is handed back by hand. With the user's only card gone, the
        // empty-state image takes the place of the hidden list.
        shadowOf(cards).receiveResult(open.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertTrue(Idle.until(() -> cards.findViewById(R.id.iv_wallet_bankcard_no).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, rows.getVisibility());
    }
}
