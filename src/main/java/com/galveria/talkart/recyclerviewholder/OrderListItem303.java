/*
 * Binds an order-list row for a refund order awaiting receipt, with three buttons. setData wires
 * an extend-receipt button and then hides it. It also wires a logistics button that opens shipment
 * tracking only when the row has an "express_sn", and a confirm-receipt button that hands the
 * inherited orderId to the adapter. Every order action here passes ordertype "2". initView must
 * run first, since setData uses the views it finds. setTimer is empty.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderFormShipmentsInfoActivity;
import com.galveria.talkart.utils.ToastUtil;

import java.util.Map;

public class OrderListItem303 extends OrderListBaseViewHolder {
    private TextView tv_obligation_payment_title;
    private TextView tv_obligation_payment_time;
    private TextView tv_order_item2_left;
    private TextView tv_order_item2_centre;
    private TextView tv_order_item2_right;


    public OrderListItem303(@NonNull View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
    }

    public void initView() {
        super.initView();
        tv_obligation_payment_title = itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = itemView.findViewById(R.id.tv_obligation_payment_time);
        tv_order_item2_left = itemView.findViewById(R.id.tv_order_item2_left);
        tv_order_item2_centre = itemView.findViewById(R.id.tv_order_item2_centre);
        tv_order_item2_right = itemView.findViewById(R.id.tv_order_item2_right);
        iv_orderform_pay_info_works_state
                .setImageResource(R.drawable.icon_order_list_state_refunding);

    }

    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> data) {
        super.setData(holder, data);
        // Captured per bind. TextUtils.isEmpty treats both a missing and an empty tracking number
        // as no shipment.
        final String express_sn = (String) data.get("express_sn");
        tv_order_item2_left.setText("延长收货");
        tv_order_item2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
        // The left and centre buttons get the gray outlined style here. The right button keeps its
        // layout styling.
        tv_order_item2_left.setTextColor(context.getResources().getColor(R.color.shuohua_gray_18));
        tv_order_item2_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderListAdapter.yanchangshouhuo(orderId, "2");
            }
        });
        // Hidden after wiring, so the yanchangshouhuo listener is attached but cannot be tapped
        // while the view is GONE.
        tv_order_item2_left.setVisibility(View.GONE);
        tv_order_item2_centre.setText("查看物流");
        tv_order_item2_centre.setTextColor(context.getResources().getColor(R.color.shuohua_gray_18));
        tv_order_item2_centre.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
        tv_order_item2_centre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(express_sn)) {
                    // Without a tracking number, the tap shows "此交易为无需物流" instead of opening the
                    // tracking screen.
                    ToastUtil.makeText(context, "此交易为无需物流");
                } else {
                    Intent intent = new Intent(context, OrderFormShipmentsInfoActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("ordertype", "2");
                    context.startActivity(intent);
                }
            }
        });
        tv_order_item2_right.setText("确认收货");
        tv_order_item2_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the adapter's querenshouhuo with the orderId read at tap time, ordertype
                // "2" and an empty third argument.
                orderListAdapter.querenshouhuo(orderId, "2", "");
            }
        });
    }

    public void setTimer() {

    }
}
