package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.row;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
 * A refund's detail (退款详情) from both sides: the seller agrees to take the work back and names where
 * to send it; the buyer then sees that the work is to be returned. Seed: order 9008, whose buyer 1001 asked
 * to return it (seller 1002, return address 8201).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class OrderFormRefundInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The refund's detail as the order list opens it, once the backend's answer shows. */
    private OrderFormRefundInfoActivity refund(String orderId) {
        Intent intent = new Intent(app, OrderFormRefundInfoActivity.class).putExtra("order_form_id", orderId);
        OrderFormRefundInfoActivity info = Robolectric.buildActivity(OrderFormRefundInfoActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> info.findViewById(R.id.sv_order_refund).getVisibility() == View.VISIBLE));
        return info;
    }

    @Test
    public void theSellerAgreesToTheReturnAndNamesTheAddress() {
        Session.login(Session.USER_1002);
        OrderFormRefundInfoActivity info = refund("9008");
        assertEquals("商家处理", text(info, R.id.tv_title_text));
        TextView agree = info.findViewById(R.id.tv_pay_bottom_menu2_right);
        assertEquals("同意退货", agree.getText().toString());

        agree.performClick();
        RecyclerView addresses = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_bankcard_select_list);
        assertTrue(Idle.until(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() == 1));
        View mine = row(addresses, 0);
        assertEquals("王青山 13800000002", text(mine, R.id.tv_bankcard_select_item_name));
        mine.performClick();

        assertTrue(Idle.until(() -> "退货给商家".equals(text(info, R.id.tv_title_text))));
        Session.login(Session.USER_1001);
        OrderFormRefundInfoActivity buyer = refund("9008");
        assertEquals("退货给商家", text(buyer, R.id.tv_title_text));
        assertEquals("手动发货", text(buyer, R.id.tv_pay_bottom_menu2_right));
    }
}
