/*
 * Opens the finished order 9006 as seller 1002 and follows its 查看评价 button to the ratings screen.
 * It checks that the intent carries the order id under the key orderId. Once the buyer's words
 * arrive, it checks each side's text and name. It also checks that the buyer's remark describes
 * the work and price, and that the buyer's tag layout holds two tags.
 */
package com.galveria.talkart.activity;

import static com.galveria.talkart.Screens.opened;
import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * Reading a finished order's ratings (查看评价): each side's words, stars' labels, and the work it
 * was about. Seed: order 9006, rated by buyer 1001 and seller 1002.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFormEvaluateShowActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bothSidesRatingsOfAFinishedOrderShow() {
        Session.login(Session.USER_1002);
        OrderFormPayActivity detail = Orders.detail("9006");
        assertEquals("订单完成", text(detail, R.id.tv_title_text));
        TextView read = detail.findViewById(R.id.tv_pay_bottom_menu2_right);
        assertEquals("查看评价", read.getText().toString());
        Intent intent = opened(read, OrderFormEvaluateShowActivity.class);
        assertEquals("9006", intent.getStringExtra("orderId"));

        OrderFormEvaluateShowActivity ratings = Robolectric.buildActivity(OrderFormEvaluateShowActivity.class, intent).setup().get();

        // The buyer's text is awaited because the screen fills after the backend answers; the
        // remaining fields are read directly once it shows.
        assertTrue(Idle.until(() -> "画得很好，包装也很用心".equals(text(ratings, R.id.tv_evaluate_show_buyer_text))));
        assertEquals("墨竹", text(ratings, R.id.tv_evaluate_show_buyer_user_name));
        assertEquals("谢谢支持", text(ratings, R.id.tv_evaluate_show_seller_text));
        assertEquals("青山画廊", text(ratings, R.id.tv_evaluate_show_seller_user_name));
        // Only the start of the remark is compared, so any text after the deal price does not
        // affect the test.
        assertTrue(text(ratings, R.id.tv_evaluate_show_buyer_remark).startsWith("作品详情：《秋山图》 70x140 CM ￥1200.00成交"));
        ViewGroup tags = ratings.findViewById(R.id.tlv_evaluate_show_buyer_tag);
        assertEquals(2, tags.getChildCount());
    }
}
