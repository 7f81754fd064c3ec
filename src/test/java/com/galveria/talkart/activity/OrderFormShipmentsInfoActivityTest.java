/*
 * Checks the parcel-tracking screen as the buyer reaches it from an order's detail. A helper
 * builds the screen from a given intent, checks its title and waits for its rows. The row count is
 * one header row, for carrier and waybill, plus one row per tracking step. An order handed over
 * without logistics is checked to start no screen at all.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.opened;
import static com.galveria.talkart.Screens.row;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.toastDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Orders;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tracking a parcel (查看物流) from the order's detail: the carrier, the waybill and its steps, newest
 * first. Seed (buyer 1001): 9004 shipped by 顺丰速运, 9006 delivered by 中通快递, 9005 handed over without
 * logistics.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFormShipmentsInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The tracking screen, once its header and steps have come. */
    private RecyclerView tracking(Intent intent) {
        // The screen is built from the intent the detail's button produced, so the order id is the
        // one the app passed.
        OrderFormShipmentsInfoActivity info = Robolectric.buildActivity(OrderFormShipmentsInfoActivity.class, intent).setup().get();
        assertEquals("查看物流", text(info, R.id.tv_title_text));
        RecyclerView rows = info.findViewById(R.id.rv_aorder_shipments_info);
        // Rows arrive from the backend after setup, so the helper returns only once the adapter
        // holds some.
        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() > 0));
        return rows;
    }

    @Test
    public void aParcelOnItsWayShowsItsCarrierAndSteps() {
        Session.login(Session.USER_1001);
        OrderFormPayActivity detail = Orders.detail("9004");
        // For the shipped order the tracking button sits in the centre of the bottom bar; for the
        // completed and handed-over orders below, it is the left one.
        TextView track = detail.findViewById(R.id.tv_pay_bottom_menu2_centre);
        assertEquals("查看物流", track.getText().toString());
        Intent intent = opened(track, OrderFormShipmentsInfoActivity.class);
        assertEquals("9004", intent.getStringExtra("orderId"));

        RecyclerView rows = tracking(intent);

        // Two rows: the header plus a single step, the pickup.
        assertEquals(2, rows.getAdapter().getItemCount());
        View top = row(rows, 0);
        assertEquals("运输中", text(top, R.id.tv_order_shipments_info_typetext));
        assertEquals("顺丰速运", text(top, R.id.tv_order_shipments_info_company_name));
        assertTrue(text(top, R.id.tv_order_shipments_info_number).contains("SF1234567890123"));
        assertEquals("【顺丰速运】已揽收，运单号 SF1234567890123", text(row(rows, 1), R.id.tv_shipments_info_text));
    }

    @Test
    public void aDeliveredParcelListsItsStepsNewestFirst() {
        Session.login(Session.USER_1001);
        OrderFormPayActivity detail = Orders.detail("9006");
        assertEquals("订单完成", text(detail, R.id.tv_title_text));
        Intent intent = opened(detail.findViewById(R.id.tv_pay_bottom_menu2_left), OrderFormShipmentsInfoActivity.class);

        RecyclerView rows = tracking(intent);

        // Three rows: the header, then the buyer's receipt, then the pickup, which shows the steps
        // run newest first.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("已签收", text(row(rows, 0), R.id.tv_order_shipments_info_typetext));
        assertEquals("买家已确认收货", text(row(rows, 1), R.id.tv_shipments_info_text));
        assertEquals("2024-04-25 05:46:40", text(row(rows, 1), R.id.tv_shipments_info_time));
        assertEquals("【中通快递】已揽收，运单号 7700123456789", text(row(rows, 2), R.id.tv_shipments_info_text));
    }

    @Test
    public void aHandOverWithoutLogisticsHasNothingToTrack() {
        Session.login(Session.USER_1001);
        OrderFormPayActivity detail = Orders.detail("9005");
        TextView track = detail.findViewById(R.id.tv_pay_bottom_menu2_left);
        assertEquals("查看物流", track.getText().toString());

        // The click answers with a toast dialog instead of opening the tracking screen.
        track.performClick();

        assertEquals("此交易为无需物流", toastDialog());
        // A null next started activity shows that the click opened nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
