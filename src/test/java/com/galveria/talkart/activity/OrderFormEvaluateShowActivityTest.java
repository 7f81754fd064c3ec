package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * Reading a finished order's ratings (查看评价): each side's words, stars' labels, and the work it
 * was about. Seed: order 9006, rated by buyer 1001 and seller 1002.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFormEvaluateShowActivityTest {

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

    @Test
    public void bothSidesRatingsOfAFinishedOrderShow() {
        login(Session.USER_1002);
        OrderFormPayActivity detail = order("9006");
        assertEquals("订单完成", text(detail, R.id.tv_title_text));
        TextView read = detail.findViewById(R.id.tv_pay_bottom_menu2_right);
        assertEquals("查看评价", read.getText().toString());
        Intent intent = opened(read, OrderFormEvaluateShowActivity.class);
        assertEquals("9006", intent.getStringExtra("orderId"));

        OrderFormEvaluateShowActivity ratings = Robolectric.buildActivity(OrderFormEvaluateShowActivity.class, intent).setup().get();

        assertTrue(Idle.until(() -> "画得很好，包装也很用心".equals(text(ratings, R.id.tv_evaluate_show_buyer_text))));
        assertEquals("墨竹", text(ratings, R.id.tv_evaluate_show_buyer_user_name));
        assertEquals("谢谢支持", text(ratings, R.id.tv_evaluate_show_seller_text));
        assertEquals("青山画廊", text(ratings, R.id.tv_evaluate_show_seller_user_name));
        assertTrue(text(ratings, R.id.tv_evaluate_show_buyer_remark).startsWith("作品详情：《秋山图》 70x140 CM ￥1200.00成交"));
        ViewGroup tags = ratings.findViewById(R.id.tlv_evaluate_show_buyer_tag);
        assertEquals(2, tags.getChildCount());
    }
}
