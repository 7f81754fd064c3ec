package com.galveria.talkart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.galveria.talkart.activity.OrderFormPayActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The stand-in backend's orders as the app shows them. */
public final class Orders {
    private Orders() {
    }

    /** The order's detail as the order list opens it, once the backend's answer shows; earlier starts are dropped. */
    public static OrderFormPayActivity detail(String orderId) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, OrderFormPayActivity.class).putExtra("order_form_id", orderId);
        OrderFormPayActivity detail = Robolectric.buildActivity(OrderFormPayActivity.class, intent).setup().get();
        assertTrue("order " + orderId + " did not show",
                Idle.until(() -> detail.findViewById(R.id.sv_order_pay).getVisibility() == View.VISIBLE));
        while (shadowOf(app).getNextStartedActivity() != null) ; // what was opened before
        return detail;
    }
}
