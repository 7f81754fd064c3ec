/*
 * Opens the money records from the wallet and checks their order, their detail lines and the
 * income tab. The records helper waits until the list has any rows. The first test expects seven
 * rows for user 1001: the newest is the -140.00 red envelope and the next is an order payment.
 * Tapping that payment's description opens its details, whose sixth line is the order number
 * leading to the order's pay screen. The second test switches tabs and expects only the one
 * remittance.
 */
package com.galveria.talkart.wallet;

import static com.galveria.talkart.Screens.row;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The wallet's money records (资金明细): every change of the balance, newest first, by tab (all, in,
 * out, withdrawals), each with its detail leading to the order it paid. Seed: user 1001's seven records,
 * from a 10000.00 remittance to a red envelope sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the plain layouts show their lists and the pad all its keys
public class TalkartWalletMoneyListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The money records (资金明细) as the wallet opens them, once the first page has come. */
    private RecyclerView records(TalkartWalletMoneyListActivity list) {
        RecyclerView rows = list.findViewById(R.id.rv_wallet_monet_list);
        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() > 0));
        return rows;
    }

    @Test
    public void theRecordsShowNewestFirstAndLeadToTheirOrder() {
        Session.login(Session.USER_1001);
        TalkartWalletActivity wallet = Robolectric.setupActivity(TalkartWalletActivity.class);
        wallet.findViewById(R.id.rl_talkart_wallet_detail).performClick();
        // The list is built from the intent the wallet's detail row started, so it opens with
        // whatever extras the wallet supplied.
        TalkartWalletMoneyListActivity list = Robolectric.buildActivity(TalkartWalletMoneyListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView rows = records(list);
        // All seven seeded records arrive on the first page.
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals("发出红包", text(row(rows, 0), R.id.tv_wallet_money_list_desc));
        assertEquals("-140.00", text(row(rows, 0), R.id.tv_wallet_money_list_total));
        View paid = row(rows, 1);
        assertEquals("订单付款-《梅花》册页", text(paid, R.id.tv_wallet_money_list_desc));

        // The tap goes to the description area inside the row, not to the row itself.
        paid.findViewById(R.id.rl_wallet_money_list_desc).performClick();
        Intent detailIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(TalkartMoneyDetailsActivity.class.getName(), detailIntent.getComponent().getClassName());
        TalkartMoneyDetailsActivity detail = Robolectric.buildActivity(TalkartMoneyDetailsActivity.class, detailIntent).setup().get();
        ViewGroup lines = detail.findViewById(R.id.ll_money_details);
        // The details show six lines. The first is the amount with 元 appended, -980.00元, and the
        // sixth is the order number.
        assertTrue(Idle.until(() -> lines.getChildCount() == 6));
        assertEquals("-980.00元", text(lines.getChildAt(0), R.id.tv_money_details_text));
        assertEquals("DD202405289008", text(lines.getChildAt(5), R.id.tv_money_details_text));
        lines.getChildAt(5).performClick();
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(com.galveria.talkart.activity.OrderFormPayActivity.class.getName(), order.getComponent().getClassName());
        // The order screen gets the bare id: DD202405289008 opens with order_form_id 9008.
        assertEquals("9008", order.getStringExtra("order_form_id"));
    }

    @Test
    public void theIncomeTabListsOnlyMoneyIn() {
        Session.login(Session.USER_1001);
        // This list is set up directly rather than from the wallet, and its default tab still
        // lists records.
        TalkartWalletMoneyListActivity list = Robolectric.setupActivity(TalkartWalletMoneyListActivity.class);
        RecyclerView rows = records(list);

        // menu_2 is the second tab, the money-in one; the list reloads and must shrink to one row.
        list.findViewById(R.id.rl_wallet_monet_list_menu_2).performClick();

        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() == 1));
        assertEquals("银行汇款充值", text(row(rows, 0), R.id.tv_wallet_money_list_desc));
        // Amounts in the list use a thousands separator: 10000.00 shows as +10,000.00.
        assertEquals("+10,000.00", text(row(rows, 0), R.id.tv_wallet_money_list_total));
    }
}
