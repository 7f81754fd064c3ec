/*
 * Drives the order list with its stage tabs, its bought and sold sides, the rows' own buttons, and
 * the screen of all orders. Helpers open the list, move to a stage through the top menu, and
 * return that page's list. Others read the works named in a list's rows and a tab's count badge.
 * The tab helpers return null until the pager has built the page, so callers wait on them.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.press;
import static com.galveria.talkart.Screens.row;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.wallet.TalkartModePaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * My orders (我的订单): bought and sold, in tabs by stage (待付款, 待发货, 待收货, 待评价, 退款退货), the
 * rows' own buttons, and the list of all orders by status. Seed: user 1001 bought 9001–9008 (one in
 * each stage) and sold 9009.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** My orders as the Me tab's grid opens it, once the backend's lists have come. */
    private OrderListActivity open() {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent(app, OrderListActivity.class))
                .setup().get();
        // The first page is created by the pager after setup and gets its adapter later, so both
        // must be present before the list is used.
        assertTrue(Idle.until(() -> page(list, 0) != null && page(list, 0).getAdapter() != null));
        return list;
    }

    /** The list on the tab of that stage, as the user opens it through the top menu. */
    private static RecyclerView page(OrderListActivity list, int stage) {
        ViewGroup menu = list.findViewById(R.id.oltm_order_list_menu);
        // Tab 0 is the one shown on opening, so only later stages need a menu click; the menu
        // child's index equals the pager position.
        if (stage > 0) menu.getChildAt(stage).performClick();
        Idle.until(() -> fragment(list, stage) != null && fragment(list, stage).getView() != null);
        Fragment f = fragment(list, stage);
        // Returns null rather than failing when the page never appeared, so callers wrapped in
        // Idle.until can try again.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.rv_order_list_fragment);
    }

    private static Fragment fragment(OrderListActivity list, int position) {
        // This is the tag FragmentPagerAdapter gives its pages, built from the pager's id and the
        // position.
        return list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order_list_pager + ":" + position);
    }

    /** The works named in the list's rows. */
    private static List<String> works(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) names.add(text(row(rows, i), R.id.iv_orderform_pay_info_works_author));
        return names;
    }

    private static String badge(OrderListActivity list, int stage) {
        ViewGroup menu = list.findViewById(R.id.oltm_order_list_menu);
        return ((TextView) menu.getChildAt(stage).findViewById(R.id.tv_order_list_top_num)).getText().toString();
    }

    @Test
    public void theBoughtOrdersStandInTheTabOfTheirStage() {
        Session.login(Session.USER_1001);
        OrderListActivity list = open();

        RecyclerView toPay = page(list, 0);
        assertEquals(List.of("《墨竹图》", "《溪山行旅》临本"), works(toPay));
        // The badge counts the two unpaid orders listed just above.
        assertEquals("2", badge(list, 0));
        assertEquals("￥1500.00", text(row(toPay, 0), R.id.tv_obligation_price));
        // Row 1's freight line shows the 20.00 freight that its total includes.
        assertEquals("（含运费 20.00）", text(row(toPay, 1), R.id.tv_obligation_freight));
        assertEquals(List.of("《竹石图》"), works(page(list, 1)));
        assertEquals(List.of("《春江水暖》"), works(page(list, 2)));
        assertEquals(List.of("《荷塘清趣》"), works(page(list, 3)));
        assertEquals(List.of("《梅花》册页"), works(page(list, 4)));
    }

    @Test
    public void theBoughtOrdersStayListedAfterTheScreenTurns() {
        Session.login(Session.USER_1001);
        ActivityController<OrderListActivity> screen = Robolectric.buildActivity(OrderListActivity.class, new Intent(app, OrderListActivity.class)).setup();
        assertTrue(Idle.until(() -> page(screen.get(), 0) != null && page(screen.get(), 0).getAdapter() != null));

        // recreate rebuilds the activity as a configuration change would, and the new pages must
        // fill themselves again before they are read.
        OrderListActivity turned = screen.recreate().get();

        assertTrue(Idle.until(() -> page(turned, 0) != null && page(turned, 0).getAdapter() != null));
        assertEquals(List.of("《墨竹图》", "《溪山行旅》临本"), works(page(turned, 0)));
    }

    @Test
    public void theSoldSideListsWhatTheUserSells() {
        Session.login(Session.USER_1001);
        OrderListActivity list = open();

        // The sell switch reuses the same tabs, so page 0 now lists what the user sold.
        list.findViewById(R.id.rl_order_list_top_menu_sell).performClick();

        RecyclerView sold = page(list, 0);
        assertTrue(Idle.until(() -> sold.getAdapter().getItemCount() == 1));
        assertEquals(List.of("《寒江独钓》"), works(sold));
        assertEquals("青山画廊", text(row(sold, 0), R.id.iv_orderform_pay_info_name));
        // An empty badge means no count is shown for that stage on the sold side.
        assertEquals("", badge(list, 1));
    }

    @Test
    public void aRowToPayOpensTheCashierWithTheOrdersTotal() {
        Session.login(Session.USER_1001);
        RecyclerView toPay = page(open(), 0);
        TextView pay = row(toPay, 0).findViewById(R.id.tv_order_item1_send);
        assertEquals("立即付款", pay.getText().toString());

        pay.performClick();

        Intent[] next = new Intent[1];
        assertTrue(Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(TalkartModePaymentActivity.class.getName(), next[0].getComponent().getClassName());
        // The row's ￥1500.00 reaches the cashier as 150000, the amount in hundredths of a yuan,
        // alongside the order id and bill number.
        assertEquals("9002", next[0].getStringExtra("orderid"));
        assertEquals("150000", next[0].getStringExtra("bill_price"));
        assertEquals("DD202406019002", next[0].getStringExtra("bill_number"));
    }

    @Test
    public void receiptCanBeExtendedOnlyOnce() {
        Session.login(Session.USER_1001);
        OrderListActivity list = open();
        TextView extend = row(page(list, 2), 0).findViewById(R.id.tv_order_item2_left);
        assertEquals("延长收货", extend.getText().toString());

        extend.performClick();
        press("确定");
        assertTrue(Idle.until(() -> "延长成功".equals(Shown.toast())));
        long settled = System.currentTimeMillis() + 1000; // the list reloads after the change
        Idle.until(() -> System.currentTimeMillis() > settled);
        // The first extension reloads the list, so after the wait the row is looked up again
        // instead of reusing the old view.
        row(page(list, 2), 0).findViewById(R.id.tv_order_item2_left).performClick();
        press("确定");

        // The second attempt on the same order is refused with the once-per-order message.
        assertTrue(Idle.until(() -> "每个订单只能延长收货一次".equals(Shown.toast())));
    }

    @Test
    public void allOrdersCanBeNarrowedToTheCancelledOnes() {
        Session.login(Session.USER_1001);
        open().findViewById(R.id.rl_title_right).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderFormAllListActivity.class.getName(), next.getComponent().getClassName());
        OrderFormAllListActivity all = Robolectric.buildActivity(OrderFormAllListActivity.class, next).setup().get();
        RecyclerView rows = all.findViewById(R.id.rv_order_form_all);
        // Nine rows: the eight bought orders, 9001 to 9008, plus the one sold, 9009.
        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() == 9));

        all.findViewById(R.id.tv_title_text).performClick();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup counts one cancelled order before the filter is chosen, matching the single
        // row left after it.
        assertEquals("1", ((TextView) menu.findViewById(R.id.tv_order_form_all_menu_close_number)).getText().toString());
        menu.findViewById(R.id.tv_order_form_all_menu_close).performClick();

        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() == 1));
        // Choosing the filter also changes the title to the chosen status.
        assertEquals("已取消订单", ((TextView) all.findViewById(R.id.tv_title_text)).getText().toString());
        assertEquals("《兰亭》小品", text(row(rows, 0), R.id.iv_orderform_pay_info_works_author));
    }
}
