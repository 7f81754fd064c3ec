/*
 * Shows a completed order. initView finds the status, tip and action views and sets the success
 * icon once when the holder is built. setData adds "已完成" status text, clears the tip line and
 * labels the button "查看详情". setTimer is empty because this row has no countdown.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.dialog.TalkartAlertDialog;

import java.util.Map;

public class OrderListItem1 extends OrderListBaseViewHolder {//已完成


    private CountDownTimer countDownTimer;
    TalkartAlertDialog delDialog;//删除
    private TextView tv_obligation_payment_time;//订单信息状态提示信息
    private TextView tv_obligation_payment_title;//订单信息状态标题
    private TextView tv_order_item1_send;//操作：查看详情
    private TextView tv_order_item1_title;//我的订单提示

    public OrderListItem1(View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
    }

    @Override
    public void initView() {
        super.initView();
        tv_obligation_payment_title = itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = itemView.findViewById(R.id.tv_obligation_payment_time);
        // The base class keeps these views private, so this class looks them up itself.
        tv_order_item1_send = itemView.findViewById(R.id.tv_order_item1_send);
        tv_order_item1_title = itemView.findViewById(R.id.tv_order_item1_title);

        iv_orderform_pay_info_works_state.setImageResource(R.drawable.icon_order_list_state_succeed);

    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> data) {
        super.setData(holder, data);
        String receiptTime = (String) data.get("receipt_time");
        tv_obligation_payment_title.setText("订单状态：已完成");
        tv_obligation_payment_time.setTextColor(context.getResources().getColor(R.color.shuohua_gray_15));
        // The tip line is emptied on each bind so a reused holder shows no earlier text.
        tv_order_item1_title.setText("");
        tv_order_item1_send.setText("查看详情");
    }

    @Override
    public void setTimer() {
    }
}
