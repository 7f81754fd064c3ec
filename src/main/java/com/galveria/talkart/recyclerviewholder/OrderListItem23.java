/*
 * Binds a row for a shipped order waiting for the buyer to receive it. initView finds the views
 * and sets the icon. setData sets the receipt-time label, reads the remaining time and makes the
 * button send a receipt reminder through the adapter. setTimer counts down once per call and
 * reloads the order list when it reaches zero.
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
 * 已发货,等待收货
 */
public class OrderListItem23 extends OrderListBaseViewHolder {

    private TextView tv_obligation_payment_title, tv_obligation_payment_time;
    private TextView tv_order_item1_title, tv_order_item1_send;

    public OrderListItem23(View itemView, Activity context, RecyclerView.Adapter orderListAdapter) {
        super(itemView, context, orderListAdapter);
    }

    @Override
    public void initView() {
        super.initView();
        tv_obligation_payment_title = (TextView) itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = (TextView) itemView.findViewById(R.id.tv_obligation_payment_time);

        tv_order_item1_send = (TextView) itemView.findViewById(R.id.tv_order_item1_send);
        tv_order_item1_title = (TextView) itemView.findViewById(R.id.tv_order_item1_title);

        iv_orderform_pay_info_works_state.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_order_list_state_waittingshouhuo));

    }

    @Override
    public void setData(BaseRecyclerViewHolder baseRecyclerViewHolder, Map<String, Object> datas) {
        super.setData(baseRecyclerViewHolder, datas);
        tv_obligation_payment_title.setText("收货时间：");
        // This must be an Integer, or the cast throws. Each bind restarts the countdown from the
        // current order.
        endtime = (int) datas.get("endtime");

        // The title is left blank, so only the button carries text in this state.
        tv_order_item1_title.setText("");

        tv_order_item1_send.setText("提醒买家收货");
        tv_order_item1_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder goes to the adapter with 4, where the payment rows pass 2, plus
                // this orderId.
                orderListAdapter.sendReminderDialog(4, orderId);
            }
        });
    }

    /**
     * The -1 default keeps a tick before any bind from reaching 0 and reloading.
     */
    int endtime = -1;

    @Override
    public void setTimer() {
        // From 2, this call shows 1 s left; the next call reaches 0 and reloads exactly once.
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
