package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartToastDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracking a parcel (查看物流) from the order's detail: the carrier, the waybill and its steps, newest
 * first. Seed (buyer 1001): 9004 shipped by 顺丰速运, 9006 delivered by 中通快递, 9005 handed over without
 * logistics.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFormShipmentsInfoActivityTest {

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

    /** The order's detail as the order list opens it, once the backend's answer shows. */
    private OrderFormPayActivity order(String orderId) {
        Intent intent = new Intent(app, OrderFormPayActivity.class).putExtra("order_form_id", orderId);
        OrderFormPayActivity detail = Robolectric.buildActivity(OrderFormPayActivity.class, intent).setup().get();
        assertTrue("order " + orderId + " did not show",
                Idle.until(() -> detail.findViewById(R.id.sv_order_pay).getVisibility() == View.VISIBLE));
        while (shadowOf(app).getNextStartedActivity() != null) ; // what was opened before
        return detail;
    }

    /** The screen the click opened. */
    private Intent opened(View clicked, Class<?> expected) {
        clicked.performClick();
        Intent[] next = new Intent[1];
        assertTrue("nothing opened", Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The tracking screen, once its header and steps have come. */
    private RecyclerView tracking(Intent intent) {
        OrderFormShipmentsInfoActivity info = Robolectric.buildActivity(OrderFormShipmentsInfoActivity.class, intent).setup().get();
        assertEquals("查看物流", text(info, R.id.tv_title_text));
        RecyclerView rows = info.findViewById(R.id.rv_aorder_shipments_info);
        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() > 0));
        return rows;
    }

    private static String toastDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof TalkartToastDialog ? ((TextView) dialog.findViewById(R.id.iv_toast_content)).getText().toString() : null;
    }

    @Test
    public void aParcelOnItsWayShowsItsCarrierAndSteps() {
        login(Session.USER_1001);
        OrderFormPayActivity detail = order("9004");
        TextView track = detail.findViewById(R.id.tv_pay_bottom_menu2_centre);
        assertEquals("查看物流", track.getText().toString());
        Intent intent = opened(track, OrderFormShipmentsInfoActivity.class);
        assertEquals("9004", intent.getStringExtra("orderId"));

        RecyclerView rows = tracking(intent);

        assertEquals(2, rows.getAdapter().getItemCount());
        View top = row(rows, 0);
        assertEquals("运输中", text(top, R.id.tv_order_shipments_info_typetext));
        assertEquals("顺丰速运", text(top, R.id.tv_order_shipments_info_company_name));
        assertTrue(text(top, R.id.tv_order_shipments_info_number).contains("SF1234567890123"));
        assertEquals("【顺丰速运】已揽收，运单号 SF1234567890123", text(row(rows, 1), R.id.tv_shipments_info_text));
    }

    @Test
    public void aDeliveredParcelListsItsStepsNewestFirst() {
        login(Session.USER_1001);
        OrderFormPayActivity detail = order("9006");
        assertEquals("订单完成", text(detail, R.id.tv_title_text));
        Intent intent = opened(detail.findViewById(R.id.tv_pay_bottom_menu2_left), OrderFormShipmentsInfoActivity.class);

        RecyclerView rows = tracking(intent);

        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("已签收", text(row(rows, 0), R.id.tv_order_shipments_info_typetext));
        assertEquals("买家已确认收货", text(row(rows, 1), R.id.tv_shipments_info_text));
        assertEquals("2024-04-25 05:46:40", text(row(rows, 1), R.id.tv_shipments_info_time));
        assertEquals("【中通快递】已揽收，运单号 7700123456789", text(row(rows, 2), R.id.tv_shipments_info_text));
    }

    @Test
    public void aHandOverWithoutLogisticsHasNothingToTrack() {
        login(Session.USER_1001);
        OrderFormPayActivity detail = order("9005");
        TextView track = detail.findViewById(R.id.tv_pay_bottom_menu2_left);
        assertEquals("查看物流", track.getText().toString());

        track.performClick();

        assertEquals("此交易为无需物流", toastDialog());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
