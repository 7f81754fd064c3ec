/*
 * Takes a paid order through the seller's shipping screens in a Robolectric run. A helper walks
 * from the order's detail to the shipping screen and checks the intent that opens it. One test
 * lets the typed waybill fill in the carrier, then follows the detail screen to its
 * waiting-for-receipt stage. The other finds that sending is refused without a carrier, picks one
 * from the carriers' list, and hands that result back by hand.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.opened;
import static com.galveria.talkart.Screens.row;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Orders;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The seller ships a paid order (确认发货): the waybill number names its carrier, or the carrier is picked
 * from the list; the order then waits for the buyer's receipt. Seed: order 9003, paid by 1001, sold by 1002.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height: the carriers' list shows under its index bar
public class OrderFormShipmentsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The shipping screen the seller's 手动发货 opens on order 9003. */
    private OrderFormShipmentsActivity shipping(OrderFormPayActivity detail) {
        // Checking the stage first means a wrong seed fails with a clear message before the button
        // is looked up.
        assertEquals("待发货", text(detail, R.id.tv_title_text));
        TextView manual = detail.findViewById(R.id.tv_pay_bottom_menu2_right);
        assertEquals("手动发货", manual.getText().toString());
        Intent intent = opened(manual, OrderFormShipmentsActivity.class);
        assertEquals("9003", intent.getStringExtra("orderId"));
        // The shipping screen is built from the intent the button produced, so the order id
        // reaches it exactly as the app sent it.
        OrderFormShipmentsActivity ship = Robolectric.buildActivity(OrderFormShipmentsActivity.class, intent).setup().get();
        // The consignee appears only once the order's address has loaded, so this wait ensures the
        // screen's data is in before anything is typed or pressed.
        assertTrue(Idle.until(() -> "李墨 13800000001".equals(text(ship, R.id.tv_orderform_pay_address_consignee))));
        return ship;
    }

    @Test
    public void theWaybillNamesItsCarrierAndTheOrderWaitsForReceipt() {
        Session.login(Session.USER_1002);
        OrderFormPayActivity detail = Orders.detail("9003");
        OrderFormShipmentsActivity ship = shipping(detail);
        assertEquals("浙江省杭州市西湖区北山街道 北山路88号", text(ship, R.id.tv_orderform_pay_address_shipping_address));

        ((EditText) ship.findViewById(R.id.et_order_ship_number)).setText("SF1234567890999");
        // Nothing but typing happens before this wait, so the carrier's name can only come from
        // the number itself.
        assertTrue(Idle.until(() -> "顺丰速运".equals(text(ship, R.id.tv_order_ship_name))));
        ship.findViewById(R.id.tv_order_ship_send).performClick();

        // Sending closes the shipping screen; only then is the detail screen, still alive behind
        // it, checked for its new stage and buttons.
        assertTrue(Idle.until(ship::isFinishing));
        assertTrue(Idle.until(() -> "待收货".equals(text(detail, R.id.tv_title_text))));
        assertEquals("提醒Ta确认收货", text(detail, R.id.tv_pay_bottom_menu2_right));
        // The info block holds other order fields besides the waybill, so it is matched by
        // substring.
        assertTrue(text(detail, R.id.tv_order_form_pay_info).contains("物流单号：SF1234567890999"));
        assertEquals("【顺丰速运】已揽收，运单号 SF1234567890999", text(detail, R.id.tv_orderform_pay_logistics_info));
    }

    @Test
    public void anUnknownNumberWantsTheCarrierPickedFromTheList() {
        Session.login(Session.USER_1002);
        // The intent is built here with the order id and the manual type, so no detail screen is
        // needed.
        Intent manual = new Intent(app, OrderFormShipmentsActivity.class).putExtra("orderId", "9003")
                .putExtra("type", OrderFormShipmentsActivity.SHIPMENTS_TYPE_MANUAL);
        OrderFormShipmentsActivity ship = Robolectric.buildActivity(OrderFormShipmentsActivity.class, manual).setup().get();
        ((EditText) ship.findViewById(R.id.et_order_ship_number)).setText("AB0001");
        long looked = System.currentTimeMillis() + 1000; // the number's carrier is looked up as it is typed
        Idle.until(() -> System.currentTimeMillis() > looked);
        // Send is pressed only after that second has passed, so the refusal reflects a number
        // whose lookup found no carrier.
        ship.findViewById(R.id.tv_order_ship_send).performClick();
        assertEquals("请选择物流公司", Shown.toast());

        ship.findViewById(R.id.tv_order_ship_name).performClick();
        // Tapping the carrier's name asks for a result; Robolectric records the request instead of
        // starting the screen, so the carriers' screen is built from it here.
        ShadowActivity.IntentForResult asked = shadowOf(ship).getNextStartedActivityForResult();
        assertEquals(LogisticsCompanyActivity.class.getName(), asked.intent.getComponent().getClassName());
        LogisticsCompanyActivity carriers = Robolectric.buildActivity(LogisticsCompanyActivity.class, asked.intent).setup().get();
        RecyclerView rows = carriers.findViewById(R.id.rv_logistics_company_view);
        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() > 0));
        View zto = null;
        for (int i = 0; i < rows.getAdapter().getItemCount() && zto == null; i++) {
            View r = row(rows, i);
            if ("中通快递".equals(text(r, R.id.tv_logistics_company_name))) zto = r;
        }
        assertTrue("no 中通快递 in the list", zto != null);
        zto.performClick();
        assertTrue(carriers.isFinishing());
        // The result is passed back by hand, using the code and intent the carriers' screen set
        // when it finished.
        shadowOf(ship).receiveResult(asked.intent, shadowOf(carriers).getResultCode(), shadowOf(carriers).getResultIntent());

        assertEquals("中通快递", text(ship, R.id.tv_order_ship_name));
        // Picking a carrier only fills in the field; the order is not sent, so the shipping screen
        // stays open.
        assertFalse(ship.isFinishing());
    }
}
