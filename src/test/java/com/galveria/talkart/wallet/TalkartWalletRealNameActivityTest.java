/*
 * Covers the real-name screen in both states and the card binding that turns an unverified user
 * into a verified one. The step helper reads the card-binding pager's current page. cardAndPhone
 * fills the first two pages and waits after each next tap for the pager to advance. The binding
 * test chains four screens: wallet, real-name screen, card binding and pay-password pad, each
 * built from the intent the previous one started. Results are passed back by hand in reverse
 * order, pad to binding and then binding to real-name, after which the real-name screen must show
 * the new holder.
 */
package com.galveria.talkart.wallet;

import static com.galveria.talkart.Screens.startedForResult;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Sms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Real-name verification (实名认证): a verified user sees the name and the masked ID card; an unverified
 * one verifies by binding a card in their own name, which also sets the pay password. Seed: 1001 verified
 * (李墨); 1003 not verified, no pay password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the plain layouts show their lists and the pad all its keys
public class TalkartWalletRealNameActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The card-binding screen's step on show (0 card number, 1 card details, 2 SMS code). */
    private static int step(TalkartCreatBankcardActivity create) {
        // Page 0 holds the card number, 1 the card details and 2 the SMS code.
        return ((ViewPager) create.findViewById(R.id.vp_create_bankcard_info)).getCurrentItem();
    }

    /** Steps 1 and 2 of binding: the card number, then the bank's phone (and, without a real name, the holder). */
    private static void cardAndPhone(TalkartCreatBankcardActivity create, String number, String holder, String idCard, String phone) {
        ((EditText) create.findViewById(R.id.et_create_bankcard_item1_edit)).setText(number);
        create.findViewById(R.id.tv_create_bankcard_item1_next).performClick();
        assertTrue(Idle.until(() -> step(create) == 1));
        // A null holder skips the holder and ID number fields, for users whose real name is
        // already known; the phone is always filled.
        if (holder != null) {
            ((EditText) create.findViewById(R.id.et_create_bankcard_item2_holder)).setText(holder);
            ((EditText) create.findViewById(R.id.et_create_bankcard_item2_idnumber)).setText(idCard);
        }
        ((EditText) create.findViewById(R.id.et_create_bankcard_item2_phone)).setText(phone);
        create.findViewById(R.id.tv_create_bankcard_item2_next).performClick();
        assertTrue(Idle.until(() -> step(create) == 2));
    }

    @Test
    public void aVerifiedUserSeesTheNameAndMaskedIdCard() {
        Session.login(Session.USER_1001);
        // The screen is set up only once the shared wallet bean reports the user certified, so
        // setup meets the verified state.
        assertTrue(Idle.until(() -> com.galveria.talkart.wallet.util.TalkartWalletBean.instance().isCertified()));

        TalkartWalletRealNameActivity real = Robolectric.setupActivity(TalkartWalletRealNameActivity.class);

        assertEquals(View.VISIBLE, real.findViewById(R.id.rl_yirenzheng).getVisibility());
        assertEquals("李墨", text(real, R.id.tv_realname_name));
        // The ID number keeps its first and last four digits with ten stars between, for an
        // 18-character number.
        assertEquals("3301**********1234", text(real, R.id.tv_realname_idcardnumber));
        // A verified user has no send button to start a binding.
        assertEquals(View.GONE, real.findViewById(R.id.tv_realname_send).getVisibility());
    }

    @Test
    public void bindingACardInOnesOwnNameVerifiesTheRealNameAndSetsThePayPassword() {
        Session.login(Session.ADMIN_1003);
        TalkartWalletActivity wallet = Robolectric.setupActivity(TalkartWalletActivity.class);
        assertTrue(Idle.until(() -> "￥5.00".equals(text(wallet, R.id.tv_talkart_wallet_monet_count))));
        wallet.findViewById(R.id.rl_talkart_wallet_bind).performClick();
        TalkartWalletRealNameActivity real = Robolectric.buildActivity(TalkartWalletRealNameActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, real.findViewById(R.id.rl_weirenzheng).getVisibility());

        real.findViewById(R.id.tv_realname_send).performClick();
        ShadowActivity.IntentForResult bind = startedForResult(real, TalkartCreatBankcardActivity.class);
        TalkartCreatBankcardActivity create = Robolectric.buildActivity(TalkartCreatBankcardActivity.class, bind.intent).setup().get();
        // The mark is taken before any code is sent, then passed with the phone number to Sms.code
        // to read the code for this binding.
        int mark = Sms.mark();
        cardAndPhone(create, "6217000012345678", "赵管理", "110101199001011234", "13800000003");
        ((EditText) create.findViewById(R.id.et_create_bankcard_item3_code)).setText(Sms.code("13800000003", mark));
        create.findViewById(R.id.tv_create_bankcard_item3_next).performClick();
        // Confirming the code starts the pay-password pad for a result, with the action that sets
        // a new password rather than checking one.
        ShadowActivity.IntentForResult set = startedForResult(create, TalkartPayPassword.class);
        assertEquals(TalkartPayPassword.ACTION_PAY_PASSWORD_SET, set.intent.getStringExtra("action"));
        TalkartPayPassword pad = Robolectric.buildActivity(TalkartPayPassword.class, set.intent).setup().get();
        type(pad, "246810");
        // The pad takes the password twice; after the first six digits, its title asks for it
        // again.
        assertEquals("请再次输入密码", text(pad, R.id.tv_wallet_password_title));
        type(pad, "246810");
        assertTrue(Idle.until(pad::isFinishing));
        // Results don't flow between separately built activities. The pad's result code and intent
        // are therefore delivered to the binding screen by hand, with the intent the pad was
        // started with.
        shadowOf(create).receiveResult(set.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());

        assertTrue(Idle.until(create::isFinishing));
        // The same is done one level up once binding finishes, and the real-name screen then
        // switches to its verified layout.
        shadowOf(real).receiveResult(bind.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertEquals(View.VISIBLE, real.findViewById(R.id.rl_yirenzheng).getVisibility());
        assertEquals("赵管理", text(real, R.id.tv_realname_name));
        // The new ID is masked the same way: 110101199001011234 becomes 1101**********1234.
        assertEquals("1101**********1234", text(real, R.id.tv_realname_idcardnumber));
    }
}
