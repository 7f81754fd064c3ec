/*
 * Binds an order-list row waiting for the user to confirm receipt, with three buttons: extend
 * receipt, view logistics and confirm receipt. setData reads payway and express_sn into locals
 * that the click listeners capture. It hands the extend and confirm actions to the adapter with
 * this row's orderId. The logistics button picks one of three outcomes from payway and express_sn.
 * setTimer counts endtime down per call and asks the order list to reload when it reaches zero.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderFormShipmentsInfoActivity;
import com.galveria.talkart.activity.OrderListActivity;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.Map;

public class OrderListItem13 extends OrderListBaseViewHolder {

    private TextView tv_obligation_payment_title;
    private TextView tv_obligation_payment_time;
    private TextView tv_order_item2_left;
    private TextView tv_order_item2_centre;
    private TextView tv_order_item2_right;

    //倒计时
    int endtime = -1;

    public OrderListItem13(View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
    }

    @Override
    public void initView() {
        super.initView();
        tv_obligation_payment_title = itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = itemView.findViewById(R.id.tv_obligation_payment_time);

        tv_order_item2_left = itemView.findViewById(R.id.tv_order_item2_left);
        tv_order_item2_centre = itemView.findViewById(R.id.tv_order_item2_centre);
        tv_order_item2_right = itemView.findViewById(R.id.tv_order_item2_right);

        iv_orderform_pay_info_works_state.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_order_list_state_waittingshouhuo));
    }

    @Override
    public void setData(BaseRecyclerViewHolder base, Map<String, Object> data) {
        super.setData(base, data);
        endtime = (Integer) data.get("endtime");
        // Read once per bind and captured by the listeners below, so clicks use the values from
        // the latest bind of this row.
        String payway = (String) data.get("payway");
        String express_sn = (String) data.get("express_sn");
        tv_obligation_payment_title.setText("收货时间：");
        tv_order_item2_left.setText("延长收货");
        tv_order_item2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
        tv_order_item2_left.setTextColor(context.getResources().getColor(R.color.shuohua_gray_18));
        tv_order_item2_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //延长收货
                orderListAdapter.yanchangshouhuo(orderId, "1");
            }
        });
        tv_order_item2_centre.setText("查看物流");
        tv_order_item2_centre.setTextColor(context.getResources().getColor(R.color.shuohua_gray_18));
        tv_order_item2_centre.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
        tv_order_item2_centre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看物流
                if (payway.equals("2")) {
                    ToastUtil.makeText(context, "此次交易为线下交易");
                } else {
                    // isEmpty covers both null and "", so an order with no tracking number shows
                    // the no-logistics toast instead of opening the shipment screen.
                    if (TextUtils.isEmpty(express_sn)) {
                        ToastUtil.makeText(context, "此交易为无需物流");
                    } else {
                        // The shipment screen is only opened for an order whose payway is not "2"
                        // and that has a tracking number. It receives orderId and type "1".
                        Intent intent1 = new Intent(context, OrderFormShipmentsInfoActivity.class);
                        intent1.putExtra("orderId", orderId);
                        intent1.putExtra("type", "1");
                        context.startActivity(intent1);
                    }
                }
            }
        });
        tv_order_item2_right.setText("确认收货");
        // payway goes along with orderId, so the adapter's confirm step also knows the payment
        // mode captured at bind time.
        tv_order_item2_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确认收货
                orderListAdapter.querenshouhuo(orderId, "1", payway);
            }
        });
    }

    @Override
    public void setTimer() {
        // Pre-decrement, then test: endtime 1 becomes 0 and triggers one reload. A bind that
        // arrives with 0 goes to -1 and shows nothing.
        endtime = endtime - 1;
        if (endtime > 0) {
            // The count is multiplied by 1000 before formatting; 120 becomes 120000.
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
