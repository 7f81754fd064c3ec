/*
 * Binds a row for an order whose buyer turned down offline payment, so it waits for normal payment
 * again. initView finds the views and sets the icon. setData reads the remaining time, sets the
 * texts and makes the single button send a payment reminder through the adapter. setTimer counts
 * down once per call and reloads the order list at zero.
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

/**
 * 买家不同意线下当面交易
 */
public class OrderListItem213 extends OrderListBaseViewHolder {

    private TextView tv_obligation_payment_title, tv_obligation_payment_time;
    private TextView tv_order_item1_title, tv_order_item1_send;

    public OrderListItem213(View itemView, Activity context, RecyclerView.Adapter orderListAdapter) {
        super(itemView, context, orderListAdapter);
    }

    @Override
    public void initView() {
        super.initView();
        tv_obligation_payment_title = (TextView) itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = (TextView) itemView.findViewById(R.id.tv_obligation_payment_time);

        tv_order_item1_send = (TextView) itemView.findViewById(R.id.tv_order_item1_send);
        tv_order_item1_title = (TextView) itemView.findViewById(R.id.tv_order_item1_title);

        iv_orderform_pay_info_works_state.setImageResource(R.drawable.icon_order_list_state_waittingpaymoney);
    }

    @Override
    public void setData(BaseRecyclerViewHolder baseRecyclerViewHolder, Map<String, Object> datas) {
        super.setData(baseRecyclerViewHolder, datas);
        // This must be an Integer, or the cast throws. Each bind restarts the countdown from the
        // current order.
        endtime = (int) datas.get("endtime");

        tv_obligation_payment_title.setText("付款时间：");
        tv_order_item1_title.setText("买家不同意“线下付款 当面交易”");
        tv_order_item1_send.setText("提醒买家付款");
        tv_order_item1_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same adapter call as the waiting-for-payment row's reminder: 2 with
                // this orderId.
                orderListAdapter.sendReminderDialog(2, orderId);
            }
        });
    }

    /**
     * The -1 default keeps a tick before any bind from reaching 0 and reloading.
     */
    int endtime = -1;

    @Override
    public void setTimer() {
        // From 61, this call shows 60 s left as 60000 ms; once the value hits 0 the list reloads
        // once.
        endtime -= 1;
        if (endtime > 0) {
            int msec = endtime * 1000;
            String str = StringUtil.millisToString2(msec).trim();
            if (tv_obligation_payment_time != null) {
                tv_obligation_payment_time.setText("剩余 " + str);
            }
        } else if (endtime == 0) { //跳转刷新
            if (OrderListActivity.instance != null) {
                OrderListActivity.instance.updataRequest(-1);
            }
        }
    }

    private CountDownTimer countDownTimer;
}
