/*
 * Shows an order waiting for the seller's confirmation, with a live countdown. setData stores the
 * remaining seconds from "endtime", sets the status text and lets the button send a seller
 * reminder through the adapter. Each setTimer call takes one second off endtime and either redraws
 * the "剩余" text or, on reaching zero, asks OrderListActivity to reload.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderListActivity;
import com.galveria.talkart.utils.StringUtil;

import java.util.Map;

public class OrderListItem10 extends OrderListBaseViewHolder {//等待卖家确认倒计时

    private CountDownTimer countDownTimer;
    private TextView tv_obligation_payment_time;//订单信息状态时间
    private TextView tv_obligation_payment_title;//订单信息状态标题
    private TextView tv_order_item1_send;//操作按钮
    private TextView tv_order_item1_title;//提示信息
    /**
     * Remaining time in seconds; setTimer multiplies it by 1000 for the formatter. It starts at
     * -1, so setTimer calls before the first bind only push it further below zero and change
     * nothing.
     */
    int endtime = -1;

    public OrderListItem10(View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
    }

    @Override
    public void initView() {
        super.initView();
        tv_obligation_payment_title = itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = itemView.findViewById(R.id.tv_obligation_payment_time);
        tv_order_item1_send = itemView.findViewById(R.id.tv_order_item1_send);
        tv_order_item1_title = itemView.findViewById(R.id.tv_order_item1_title);
        iv_orderform_pay_info_works_state.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_order_list_state_waittingaffirm));
    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> data) {
        super.setData(holder, data);
        // The map must hold an Integer here: the cast unboxes it, and null or another type throws.
        endtime = (int) data.get("endtime");
        tv_obligation_payment_title.setText("确认时间：");
        tv_order_item1_title.setText("此订单需要卖家确认");
        tv_order_item1_send.setText("提醒卖家确认");
        //提醒卖家确认(1)
        tv_order_item1_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderListAdapter.sendReminderDialog(1,orderId);
            }
        });
    }

    @Override
    public void setTimer() {
        // Trace from 2: the first call leaves 1 and shows the time left; the next call reaches 0
        // and asks for a reload once; later calls go negative and do nothing.
        endtime -= 1;
        if (endtime > 0) {
            String surplusStr = StringUtil.millisToString2(endtime * 1000).trim();
            if (tv_obligation_payment_time != null) {
                tv_obligation_payment_time.setText("剩余 " + surplusStr);
            }
        } else if (endtime == 0) {
            // instance is static; when it is null no reload is requested, and the row stays as it
            // is.
            if (OrderListActivity.instance != null) {
                OrderListActivity.instance.updataRequest(-1);
            }
        }
    }
}
