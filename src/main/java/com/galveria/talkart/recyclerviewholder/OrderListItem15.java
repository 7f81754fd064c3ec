/*
 * Binds an order-list row in the review stage. It labels the countdown as review time and sets the
 * title, button text, arrow icon and click handler from the order's status code. Three statuses
 * leave a review open to this user and make the button area open the review screen with orderId
 * and role. Two statuses mark the user's review as done, so the click handler is cleared and the
 * arrow hidden. setTimer counts endtime down per call and reloads the order list when it hits
 * zero.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderFormEvaluateActivity;
import com.galveria.talkart.activity.OrderListActivity;
import com.galveria.talkart.utils.StringUtil;

import java.util.Map;

public class OrderListItem15 extends OrderListBaseViewHolder {


    private TextView tv_obligation_payment_title;
    private TextView tv_obligation_payment_time;
    private TextView tv_order_item1_title;
    private LinearLayout ll_order_item1_send;
    private TextView tv_order_item1_send;
    private ImageView iv_order_item1_send;

    //倒计时
    int endtime = -1;
    private CountDownTimer countDownTimer;

    public OrderListItem15(View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
    }

    @Override
    public void initView() {
        super.initView();
        tv_obligation_payment_title = itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = itemView.findViewById(R.id.tv_obligation_payment_time);

        ll_order_item1_send = itemView.findViewById(R.id.ll_order_item1_send);
        iv_order_item1_send = itemView.findViewById(R.id.iv_order_item1_send);
        tv_order_item1_send = itemView.findViewById(R.id.tv_order_item1_send);
        tv_order_item1_title = itemView.findViewById(R.id.tv_order_item1_title);

        iv_orderform_pay_info_works_state.setImageDrawable(context.getResources().getDrawable(R.drawable.icon__order_list_state_waittingpublish));
    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> datas) {
        super.setData(holder, datas);
        tv_obligation_payment_title.setText("评价时间：");
        // Both status and endtime must be present. A null status fails at equals, and a null
        // endtime fails on unboxing.
        String status = (String) datas.get("status");
        endtime = (Integer) datas.get("endtime");
        // Each branch sets title visibility, button text, listener and arrow together, so nothing
        // carries over from an earlier bind with another status. A status outside these five
        // matches no branch and leaves the views as the last bind set them.
        if (status.equals("2200")) {
            //双方均未评价
            tv_order_item1_title.setVisibility(View.GONE);
            tv_order_item1_send.setText("写评价");
            // The listener sits on the enclosing layout ll_order_item1_send rather than on its
            // text view.
            ll_order_item1_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1 = new Intent(context, OrderFormEvaluateActivity.class);
                    intent1.putExtra("order_id", orderId);
                    // role is the base holder's field, passed unchanged as order_role.
                    intent1.putExtra("order_role", role);
                    context.startActivity(intent1);
                }
            });
            iv_order_item1_send.setVisibility(View.VISIBLE);
        } else if (status.equals("2211")) {
            //卖家已评价 可写评价
            tv_order_item1_title.setVisibility(View.VISIBLE);
            tv_order_item1_title.setText("卖家已评价");
            tv_order_item1_send.setText("写评价");
            ll_order_item1_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1 = new Intent(context, OrderFormEvaluateActivity.class);
                    intent1.putExtra("order_id", orderId);
                    intent1.putExtra("order_role", role);
                    context.startActivity(intent1);
                }
            });
            iv_order_item1_send.setVisibility(View.VISIBLE);
        } else if (status.equals("2212")) {
            //已评价 等待卖家评价
            tv_order_item1_title.setVisibility(View.VISIBLE);
            tv_order_item1_title.setText("等待卖家评价");
            tv_order_item1_send.setText("已评价");
            // Clearing the listener matters because an earlier bind may have left an open-review
            // listener on this row. Without it, tapping the reviewed button would still open the
            // review screen.
            ll_order_item1_send.setOnClickListener(null);
            iv_order_item1_send.setVisibility(View.GONE);
        } else if (status.equals("2201")) {
            //买家已评价 可写评价
            tv_order_item1_title.setVisibility(View.VISIBLE);
            tv_order_item1_title.setText("买家已评价");
            tv_order_item1_send.setText("写评价");
            ll_order_item1_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1 = new Intent(context, OrderFormEvaluateActivity.class);
                    intent1.putExtra("order_id", orderId);
                    intent1.putExtra("order_role", role);
                    context.startActivity(intent1);
                }
            });
            iv_order_item1_send.setVisibility(View.VISIBLE);
        } else if (status.equals("2202")) {
            //已评价 等待买家评价
            tv_order_item1_title.setVisibility(View.VISIBLE);
            tv_order_item1_title.setText("等待买家评价");
            tv_order_item1_send.setText("已评价");
            iv_order_item1_send.setVisibility(View.GONE);
            // Same done-state handling as status 2212: hidden arrow and no click handler.
            ll_order_item1_send.setOnClickListener(null);
        }
    }

    @Override
    public void setTimer() {
        // endtime drops by one per call. With 2, the next call shows the time for 1, and the call
        // after that reaches 0 and requests one reload with -1.
        endtime = endtime - 1;
        if (endtime > 0) {
            // The count is scaled by 1000 for the formatter, so 30 is passed as 30000.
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
