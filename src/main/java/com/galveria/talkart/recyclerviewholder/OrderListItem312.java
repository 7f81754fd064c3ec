/*
 * Binds an order-list row where a refund order is ready to ship, and offers three ways to ship it.
 * The left button, "无需物流", calls the adapter's wuxuwuliu. The centre and right buttons open the
 * same shipment screen with the inherited orderId and ordertype "2"; they differ only in the scan
 * or manual type extra. initView finds the views and sets the refunding icon, and it must run
 * before setData. setTimer is empty.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderFormShipmentsActivity;
import com.galveria.talkart.dialog.TalkartAlertDialog;

import java.util.Map;

public class OrderListItem312 extends OrderListBaseViewHolder {
    private TextView tv_obligation_payment_title;
    private TextView tv_obligation_payment_time;
    private TextView tv_order_item2_left;
    private TextView tv_order_item2_centre;
    private TextView tv_order_item2_right;
    TalkartAlertDialog dialog;


    public OrderListItem312(@NonNull View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
    }

    public void initView() {
        super.initView();
        tv_obligation_payment_title = itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = itemView.findViewById(R.id.tv_obligation_payment_time);
        tv_order_item2_left = itemView.findViewById(R.id.tv_order_item2_left);
        tv_order_item2_centre = itemView.findViewById(R.id.tv_order_item2_centre);
        tv_order_item2_right = itemView.findViewById(R.id.tv_order_item2_right);
        iv_orderform_pay_info_works_state.setImageResource(R.drawable.icon_order_list_state_refunding);
    }

    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> data) {
        super.setData(holder, data);
        tv_order_item2_left.setText("无需物流");
        // Only the left and centre buttons get the gray outlined style. The right one keeps
        // whatever its layout gives it.
        tv_order_item2_left.setTextColor(context.getResources().getColor(R.color.shuohua_gray_18));
        tv_order_item2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
        tv_order_item2_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads orderId when tapped, so it follows whichever order the holder is bound to
                // at that moment.
                orderListAdapter.wuxuwuliu(orderId, "2");
            }
        });
        tv_order_item2_centre.setText("扫码发货");
        tv_order_item2_centre.setTextColor(context.getResources().getColor(R.color.shuohua_gray_18));
        tv_order_item2_centre.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
        tv_order_item2_centre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderFormShipmentsActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("ordertype", "2");
                // The type extra is the only difference from the manual button below; both also
                // send orderId and ordertype "2".
                intent.putExtra("type", OrderFormShipmentsActivity.SHIPMENTS_TYPE_AUTO);
                context.startActivity(intent);
            }
        });
        tv_order_item2_right.setText("手动发货");
        // The manual launch puts the same three extras in a different order, which does not matter
        // for an Intent.
        tv_order_item2_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderFormShipmentsActivity.class);
                intent.putExtra("type", OrderFormShipmentsActivity.SHIPMENTS_TYPE_MANUAL);
                intent.putExtra("ordertype", "2");
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
            }
        });

    }

    public void setTimer() {

    }
}
