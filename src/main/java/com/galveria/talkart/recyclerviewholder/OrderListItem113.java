/*
 * Binds an order-list row awaiting payment. setData reads the endtime countdown, labels the time
 * field as payment time, hides the secondary title and labels the single action as pay now.
 * setTimer lowers the same countdown by one per call, shows the time left, and asks the order list
 * to reload on the call that reaches zero.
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

public class OrderListItem113 extends OrderListBaseViewHolder {

    private TextView tv_obligation_payment_title;
    private TextView tv_obligation_payment_time;
    private TextView tv_order_item1_title;
    private TextView tv_order_item1_send;

    //倒计时
    int endtime = -1;
    private CountDownTimer countDownTimer;

    public OrderListItem113(View itemView, Activity context, RecyclerView.Adapter adapter) {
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
    public void setData(BaseRecyclerViewHolder base, Map<String, Object> data) {
        super.setData(base, data);
        // Requires an Integer under "endtime". A missing entry fails on unboxing.
        endtime = (Integer) data.get("endtime");
        tv_obligation_payment_title.setText("付款时间：");
        // The text is cleared and the view hidden, so a title set by an earlier bind of this
        // holder does not show through.
        tv_order_item1_title.setText("");
        tv_order_item1_title.setVisibility(View.GONE);
        tv_order_item1_send.setText("立即付款");
        String about = (String) data.get("about");
        String total_amount = (String) data.get("total_amount");
        String order_sn = (String) data.get("order_sn");
    }

    @Override
    public void setTimer() {
        // The decrement comes before the test, so only the call that lands exactly on 0 reloads
        // the list. Values already at or below zero keep falling and change nothing on screen.
        endtime = endtime - 1;
        if (endtime > 0) {
            // Multiplying by 1000 turns the count into the unit the formatter takes; 45 is passed
            // as 45000.
            String timetxt = StringUtil.millisToString2(endtime * 1000).trim();
            if (tv_obligation_payment_time != null) {
                tv_obligation_payment_time.setText("剩余 " + timetxt);
            }
        } else if (endtime == 0) {
            //刷新订单列表
            if (OrderListActivity.instance != null) {
                OrderListActivity.instance.updataRequest(-1);
            }
        }
    }
}
