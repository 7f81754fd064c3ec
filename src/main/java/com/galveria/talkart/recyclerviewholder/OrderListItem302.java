/*
 * Binds an order-list row in a refund state where the only action is a reminder. initView sets the
 * refunding state icon and must run before setData, which clears and hides the title and labels
 * the button "提醒买家发货". A tap passes reminder code 6 and the inherited orderId to the adapter's
 * reminder dialog. setTimer is empty, so this row has no countdown.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;

import java.util.Map;

public class OrderListItem302 extends OrderListBaseViewHolder {
    private TextView tv_obligation_payment_title;
    private TextView tv_obligation_payment_time;
    private TextView tv_order_item1_send;
    private TextView tv_order_item1_title;

    public OrderListItem302(@NonNull View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
    }

    public void initView() {
        super.initView();
        tv_obligation_payment_title = itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = itemView.findViewById(R.id.tv_obligation_payment_time);
        tv_order_item1_send = itemView.findViewById(R.id.tv_order_item1_send);
        tv_order_item1_title = itemView.findViewById(R.id.tv_order_item1_title);
        iv_orderform_pay_info_works_state
                .setImageResource(R.drawable.icon_order_list_state_refunding);
    }

    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> data) {
        super.setData(holder, data);
        tv_order_item1_title.setText("");
        tv_order_item1_title.setVisibility(View.GONE);
        tv_order_item1_send.setText("提醒买家发货");

        // Replaced on every bind, so a recycled holder reminds about its current order rather than
        // a former one.
        tv_order_item1_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderListAdapter.sendReminderDialog(6, orderId);
            }
        });

    }

    public void setTimer() {

    }
}
