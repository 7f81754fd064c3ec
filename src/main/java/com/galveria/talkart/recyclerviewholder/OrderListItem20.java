/*
 * Binds one order-list row for an order waiting for the seller to confirm it, and runs its
 * countdown. initView finds the row's text views and sets the state icon. setData runs on each
 * bind after the base class fills orderId and the shared fields; it reads the remaining time and
 * wires the confirm button. That button posts a sold request through the adapter's shared HTTP
 * helper and, on success, asks any open order list screens to reload. setTimer lowers the stored
 * time by one per call and triggers a reload when it reaches zero.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderFormAllListActivity;
import com.galveria.talkart.activity.OrderListActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等待卖家确认订单
 */
public class OrderListItem20 extends OrderListBaseViewHolder {

    private TextView tv_obligation_payment_title, tv_obligation_payment_time;
    private TextView tv_order_item1_title, tv_order_item1_send;

    public OrderListItem20(View itemView, Activity context, RecyclerView.Adapter orderListAdapter) {
        super(itemView, context, orderListAdapter);
    }

    @Override
    public void initView() {
        super.initView();
        tv_obligation_payment_title = (TextView) itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = (TextView) itemView.findViewById(R.id.tv_obligation_payment_time);

        tv_order_item1_send = (TextView) itemView.findViewById(R.id.tv_order_item1_send);
        tv_order_item1_title = (TextView) itemView.findViewById(R.id.tv_order_item1_title);

        iv_orderform_pay_info_works_state.setImageResource(R.drawable.icon_order_list_state_waittingaffirm);
    }

    @Override
    public void setData(BaseRecyclerViewHolder baseRecyclerViewHolder, Map<String, Object> datas) {
        super.setData(baseRecyclerViewHolder, datas);
          // The map must hold an Integer under "endtime", or this cast throws. Each bind resets
          // the countdown to the current order's value.
          endtime = (int) datas.get("endtime");

        tv_obligation_payment_title.setText("确认时间：");
        tv_order_item1_title.setText("立即确认便于买家付款");
        tv_order_item1_send.setText("确认订单");
        tv_order_item1_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a request is in flight, further taps return at once, so only one sold
                // request is outstanding per holder.
                if (isSoldRuning) return;
                isSoldRuning = true;

                HashMap<String, String> map = new HashMap<>();
                map.put("r", "order/order/sold");
                map.put("uid", UserInfoBean.getUserInfo(context).getUid());
                map.put("token", UserInfoBean.getUserInfo(context).getToken());
                map.put("orderid", orderId);

                orderListAdapter.volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String string) {
                        // Cleared before parsing, so a reply that is not valid JSON still lets the
                        // button be tapped again.
                        isSoldRuning = false;
                        try {
                            JSONObject object = new JSONObject(string);
                            // A missing "state" reads as 0 and is handled as a failure, showing
                            // the server's message.
                            int state = object.optInt("state", 0);
                            if (state == 1) {
                                ToastUtil.makeTextSuccess(context, "确认成功");
                                // Both list screens are reached through static instances, and
                                // either may be null, so each is checked.
                                if (OrderListActivity.instance != null) {
                                    OrderListActivity.instance.updataRequest(-1);
                                }
                                if (OrderFormAllListActivity.instance != null) {
                                    OrderFormAllListActivity.instance.updataRequest();
                                }
                            } else {
                                ToastUtil.makeText(context, object.optString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure() {
                        // On a network failure the flag is reset with no message, so the user can
                        // simply tap again.
                        isSoldRuning = false;
                    }
                });
            }
        });
    }

    boolean isSoldRuning = false;


    int endtime = 0;

    @Override
    public void setTimer() {
        // The time is lowered first, then tested: from 3, this call shows 2 s left, and two calls
        // later it hits 0 and triggers one reload. Below zero nothing happens.
        endtime -= 1;
        if (endtime > 0) {
            // Seconds become milliseconds for the formatter, so 90 becomes 90000.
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
}
