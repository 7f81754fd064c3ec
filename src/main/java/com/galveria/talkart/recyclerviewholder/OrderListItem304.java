/*
 * Binds an order-list row for a refund order whose only action is a "查看详情" button, and carries a
 * countdown method. setData sets the refund state icon, clears the title and sets the button
 * label; it stores no end time. setTimer counts the endtime field down, one second per call, and
 * asks the order list to reload when the count reaches exactly zero.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderListActivity;
import com.galveria.talkart.utils.StringUtil;

import java.util.Map;

public class OrderListItem304 extends OrderListBaseViewHolder {
    private TextView tv_obligation_payment_title;
    private TextView tv_obligation_payment_time;
    private CountDownTimer countDownTimer;
    private TextView tv_order_item1_title;
    private TextView tv_order_item1_send;

    /**
     * Remaining seconds, -1 by default. While it is not positive before a call, setTimer changes
     * no view and triggers no reload.
     */
    int endtime = -1;

    public OrderListItem304(@NonNull View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
    }

    public void initView() {
        super.initView();
        tv_obligation_payment_title = itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = itemView.findViewById(R.id.tv_obligation_payment_time);
        tv_order_item1_send = itemView.findViewById(R.id.tv_order_item1_send);
        tv_order_item1_title = itemView.findViewById(R.id.tv_order_item1_title);
    }

    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> data) {
        super.setData(holder, data);
        iv_orderform_pay_info_works_state
                .setImageResource(R.drawable.icon_order_list_state_refund);
        tv_order_item1_title.setText("");
        tv_order_item1_send.setText("查看详情");

    }

    public void setTimer() {
        // Example: 61 becomes 60 and shows 60000 ms formatted. 1 becomes 0 and triggers a single
        // reload.
        endtime--;
        if (endtime > 0) {
            String profit = StringUtil.millisToString2(endtime * 1000).trim();
            if (tv_obligation_payment_time != null)
                tv_obligation_payment_time.setText(profit);
        } else if (endtime == 0 && OrderListActivity.instance != null) {//倒计时结束则刷新订单
            OrderListActivity.instance.updataRequest(-1);
        }
    }
}
