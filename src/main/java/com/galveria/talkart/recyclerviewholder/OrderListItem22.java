/*
 * Binds a row for a paid order waiting for the seller to ship, with a shipping countdown and three
 * ways to ship. initView finds the views and sets the icon, and setData reads the remaining time
 * and wires the buttons. The left button marks the order as needing no logistics through the
 * adapter. The centre and right buttons both open the shipments screen for this order, differing
 * only in the "type" extra: scan mode or manual mode. setTimer counts down once per call and
 * reloads the order list when it reaches zero.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderFormShipmentsActivity;
import com.galveria.talkart.activity.OrderListActivity;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.utils.StringUtil;

import java.util.Map;

public class OrderListItem22 extends OrderListBaseViewHolder {

    private TextView tv_obligation_payment_title, tv_obligation_payment_time;
    private TextView tv_order_item2_left, tv_order_item2_centre, tv_order_item2_right;

    public OrderListItem22(View itemView, Activity context, RecyclerView.Adapter orderListAdapter) {
        super(itemView, context, orderListAdapter);
    }

    @Override
    public void initView() {
        super.initView();
        tv_obligation_payment_title = (TextView) itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = (TextView) itemView.findViewById(R.id.tv_obligation_payment_time);

        tv_order_item2_left = (TextView) itemView.findViewById(R.id.tv_order_item2_left);
        tv_order_item2_centre = (TextView) itemView.findViewById(R.id.tv_order_item2_centre);
        tv_order_item2_right = (TextView) itemView.findViewById(R.id.tv_order_item2_right);


        iv_orderform_pay_info_works_state.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_order_list_state_waittingfahuo));
    }

    @Override
    public void setData(BaseRecyclerViewHolder baseRecyclerViewHolder, Map<String, Object> datas) {
        super.setData(baseRecyclerViewHolder, datas);
        // The map must hold an Integer under "endtime", or this cast throws. Rebinding restarts
        // the countdown.
        endtime = (int) datas.get("endtime");

        tv_obligation_payment_title.setText("发货时间：");
        tv_order_item2_left.setText("无需物流");
        tv_order_item2_left.setTextColor(context.getResources().getColor(R.color.shuohua_gray_18));
        tv_order_item2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
        tv_order_item2_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter receives this orderId and "1" and handles the rest.
                orderListAdapter.wuxuwuliu(orderId, "1");
            }
        });

        tv_order_item2_centre.setText("扫码发货");
        tv_order_item2_centre.setTextColor(context.getResources().getColor(R.color.shuohua_gray_18));
        tv_order_item2_centre.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
        tv_order_item2_centre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shipments screen gets this row's orderId and the auto type, which marks the
                // scan path.
                Intent intent = new Intent(context, OrderFormShipmentsActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("type", OrderFormShipmentsActivity.SHIPMENTS_TYPE_AUTO);
                context.startActivity(intent);
            }
        });


        tv_order_item2_right.setText("手动发货");
        // Only the text and listener are set here, so the colour and background stay as the layout
        // defines them.
        tv_order_item2_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderFormShipmentsActivity.class);
                // Same screen and extras as the centre button, except that "type" is the manual
                // value.
                intent.putExtra("type", OrderFormShipmentsActivity.SHIPMENTS_TYPE_MANUAL);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
            }
        });

    }

    /**
     * The -1 default keeps a tick before any bind from reaching 0 and reloading.
     */
    int endtime = -1;

    @Override
    public void setTimer() {
        // From 60, this call shows 59 s left, formatted from 59000 ms. Reaching 0 reloads once,
        // and negative values do nothing.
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
    TalkartAlertDialog dialog;
}
