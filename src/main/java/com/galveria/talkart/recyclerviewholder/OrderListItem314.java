/*
 * Order list row holder that, after the base setup, looks up four text views of its own layout. On
 * each bind it lets the base class fill the row, then sets the state icon to a fixed refund
 * drawable, clears the item title and puts a fixed label on the action text.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;

import java.util.Map;

public class OrderListItem314 extends OrderListBaseViewHolder {
    private TextView tv_obligation_payment_title, tv_obligation_payment_time, tv_order_item1_send, tv_order_item1_title;

    public OrderListItem314(View itemView, Activity context, RecyclerView.Adapter mAdapter) {
        super(itemView, context, mAdapter);

    }

    @Override
    public void initView() {
        // The base setup runs first, then this layout's own views are looked up; setData
        // dereferences them, so initView must run before any bind.
        super.initView();
        tv_obligation_payment_title = (TextView) itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = (TextView) itemView.findViewById(R.id.tv_obligation_payment_time);
        tv_order_item1_send = (TextView) itemView.findViewById(R.id.tv_order_item1_send);
        tv_order_item1_title = (TextView) itemView.findViewById(R.id.tv_order_item1_title);

    }


    @Override
    public void setTimer() {

    }

    @Override
    public void setData(BaseRecyclerViewHolder baseRecyclerViewHolder, Map<String, Object> map) {
        // This runs before the overrides below, so if the base also writes these views, the fixed
        // values set here are the ones shown.
        super.setData(baseRecyclerViewHolder, map);
        iv_orderform_pay_info_works_state.setImageResource(R.drawable.icon_order_list_state_refund);
        tv_order_item1_title.setText("");
        tv_order_item1_send.setText("查看详情");
    }
}
