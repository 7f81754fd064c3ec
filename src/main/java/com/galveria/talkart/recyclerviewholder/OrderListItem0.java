/*
 * Shows a closed order. initView adds lookups for the status title, status time, tip and action
 * button views, and sets the closed state icon once when the holder is built. setData layers the
 * closed status text, the "matter" tip and a "查看详情" label over the base bind. setTimer is empty
 * because this row has no countdown.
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

public class OrderListItem0 extends OrderListBaseViewHolder {//已关闭

    private CountDownTimer countDownTimer;
    TalkartAlertDialog delDialog;//删除
    private TextView tv_obligation_payment_time;//订单信息状态提示信息
    private TextView tv_obligation_payment_title;//订单信息状态标题
    private TextView tv_order_item1_send;//操作
    private TextView tv_order_item1_title;//我的订单提示

    public OrderListItem0(View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
    }

    @Override
    public void initView() {
        super.initView();
        // The base class keeps the same views in private fields, so this class finds them again
        // for its own use.
        tv_obligation_payment_title = itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = itemView.findViewById(R.id.tv_obligation_payment_time);
        tv_order_item1_send = itemView.findViewById(R.id.tv_order_item1_send);
        tv_order_item1_title = itemView.findViewById(R.id.tv_order_item1_title);

        iv_orderform_pay_info_works_state.setImageResource(R.drawable.icon_order_list_state_close);

    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> data) {
        super.setData(holder, data);
        tv_obligation_payment_title.setText("订单状态：已关闭");
        // Clears any time text left from this holder's earlier bind. The gray color is set on
        // every bind for the same reason.
        tv_obligation_payment_time.setText("");
        tv_obligation_payment_time.setTextColor(context.getResources().getColor(R.color.shuohua_gray_10));
        String matter = (String) data.get("matter");
        tv_order_item1_title.setText(matter);
        tv_order_item1_send.setText("查看详情");
    }

    @Override
    public void setTimer() {
    }

}
