/*
 * Shows an order waiting for the buyer's payment, with a countdown. setData stores the remaining
 * seconds from "endtime" and the bill details used for payment. It enables the "立即付款" button only
 * for info types other than "1" and "11". setTimer counts down one second per call and asks
 * OrderListActivity to reload when the time reaches zero.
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

public class OrderListItem11 extends OrderListBaseViewHolder {//等待买家付款倒计时


    private CountDownTimer countDownTimer;
    private TextView tv_obligation_payment_time;//订单信息状态时间
    private TextView tv_obligation_payment_title;//订单信息状态标题
    private TextView tv_order_item1_send;//操作按钮
    private TextView tv_order_item1_title;//提示信息
    /**
     * Remaining seconds, -1 until bound; setTimer converts the value to milliseconds with a factor
     * of 1000.
     */
    int endtime = -1;

    public OrderListItem11(View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
    }

    @Override
    public void initView() {
        super.initView();
        tv_obligation_payment_title = itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = itemView.findViewById(R.id.tv_obligation_payment_time);
        tv_order_item1_send = itemView.findViewById(R.id.tv_order_item1_send);
        tv_order_item1_title = itemView.findViewById(R.id.tv_order_item1_title);
        iv_orderform_pay_info_works_state.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_order_list_state_waittingpaymoney));
    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> data) {
        super.setData(holder, data);
        tv_obligation_payment_title.setText("付款时间：");
        // These locals are captured by the pay listener, so a tap pays with the values of this
        // bind. orderId is read from the field at tap time.
        String billTitle = (String) data.get("about");
        String billPrice = (String) data.get("total_amount");
        String billNumber = (String) data.get("order_sn");
        endtime = (int) data.get("endtime");
        tv_order_item1_title.setText("卖家已经确认订单，请尽快付款");
        // The tip text is set but then hidden, so it is not visible on this row.
        tv_order_item1_title.setVisibility(View.GONE);
        tv_order_item1_send.setText("立即付款");

        //买家选中立即付款，info_type 为 1、11 时不设置
        String infoType = (String) data.get("info_type");
        // The old listener is removed and the button made non-clickable first. Otherwise a reused
        // holder could keep an earlier order's pay action when the new type is "1" or "11".
        // setOnClickListener makes the view clickable again in the other case.
        tv_order_item1_send.setOnClickListener(null);
        tv_order_item1_send.setClickable(false);
        // For example, info_type "2" installs the pay handler, while "1" or "11" leaves the button
        // inert.
        if (!infoType.equals("1") && !infoType.equals("11")) {

            tv_order_item1_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderListAdapter.orderPay(orderId, billTitle, billPrice, billNumber);
                }
            });
        }
    }

    @Override
    public void setTimer() {
        // Same countdown as the seller-confirmation row. From 1, one call reaches 0 and requests a
        // reload; values below zero are ignored.
        endtime -= 1;
        if (endtime > 0) {
            String surplusStr = StringUtil.millisToString2(endtime * 1000).trim();
            if (tv_obligation_payment_time != null) {
                tv_obligation_payment_time.setText("剩余 " + surplusStr);
            }
        } else if (endtime == 0) {
            if (OrderListActivity.instance != null) {
                OrderListActivity.instance.updataRequest(-1);
            }
        }
    }
}
