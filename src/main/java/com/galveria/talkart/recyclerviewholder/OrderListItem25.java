/*
 * Binds an order-list row for an order awaiting the buyer's payment and counts down its remaining
 * time. initView finds the row's views and must run before setData, which stores the seconds from
 * the "endtime" entry, hides the title and labels the button "立即付款". setTimer is called from
 * outside, and each call counts off one second; the order list is asked to reload when the time
 * runs out.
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

public class OrderListItem25 extends OrderListBaseViewHolder {
    //等待买家付款
    private TextView tv_obligation_payment_title;
    private TextView tv_obligation_payment_time;
    private CountDownTimer countDownTimer;
    private TextView tv_order_item1_send;
    private TextView tv_order_item1_title;

    int endtime = -1;

    public OrderListItem25(@NonNull View itemView, Activity context, RecyclerView.Adapter adapter) {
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
        // Unboxes an Integer, so a missing key or a non-Integer value throws here.
        endtime = (int) data.get("endtime");
        tv_order_item1_title.setText("此订单需要卖家确认");
        tv_order_item1_title.setVisibility(View.GONE);
        tv_order_item1_send.setText("立即付款");

        tv_order_item1_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    public void setTimer() {
        // Example: endtime 3 becomes 2 and shows 2000 ms formatted. From 1 it hits 0, skips the
        // display and reloads once. Later calls go negative and do nothing.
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
