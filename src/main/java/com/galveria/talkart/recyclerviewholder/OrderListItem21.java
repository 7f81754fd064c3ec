/*
 * Binds one order-list row for an order waiting for the buyer to pay, with a payment countdown and
 * two seller actions. initView finds the views and sets the state icon. setData runs after the
 * base class fills orderId; it reads the remaining time, hides the left button and wires the other
 * two. The centre button opens a reused dialog; if the seller confirms, it posts a payway request
 * for offline, face-to-face payment and asks open order list screens to reload. The right button
 * hands a payment reminder to the adapter, and setTimer runs the same countdown as the other order
 * rows.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderFormAllListActivity;
import com.galveria.talkart.activity.OrderListActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等待买家付款
 */
public class OrderListItem21 extends OrderListBaseViewHolder {

    private TextView tv_obligation_payment_title, tv_obligation_payment_time;
    private TextView tv_order_item2_left, tv_order_item2_centre, tv_order_item2_right;

    public OrderListItem21(View itemView, Activity context, RecyclerView.Adapter orderListAdapter) {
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

        iv_orderform_pay_info_works_state.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_order_list_state_waittingpaymoney));
    }

    @Override
    public void setData(BaseRecyclerViewHolder baseRecyclerViewHolder, Map<String, Object> datas) {
        super.setData(baseRecyclerViewHolder, datas);
        // This must be an Integer, or the cast throws. Rebinding restarts the countdown from the
        // new order's value.
        endtime = (int) datas.get("endtime");

        tv_obligation_payment_title.setText("付款时间：");
        // Only the centre and right buttons are used in this state.
        tv_order_item2_left.setVisibility(View.GONE);


        tv_order_item2_centre.setText("线下付款 当面交易");
        tv_order_item2_centre.setTextColor(context.getResources().getColor(R.color.shuohua_gray_18));
        tv_order_item2_centre.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
        tv_order_item2_centre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on the first tap and kept in the holder, so later taps
                // reuse the same instance.
                if (alertDialog == null) {
                    alertDialog = new TalkartAlertDialog(context);
                }

                // Content, buttons and listener are set again on every tap, replacing the previous
                // ones, so the listener always uses this holder's current orderId.
                alertDialog.setContent("\"线下付款 当面交易\" 存在诸多不确定性，选择此交易方式不会获得积分与说画币");
                TalkartAlertButton button1 = new TalkartAlertButton();
                button1.setText("确定");
                TalkartAlertButton button2 = new TalkartAlertButton();
                button2.setText("取消");
                alertDialog.setButtons(button1, button2);
                alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int index) {
                        // Only index 0 sends the request; any other index skips straight to
                        // dismiss.
                        switch (index) {
                            case 0:
                                HashMap<String, String> map = new HashMap<>();
                                map.put("r", "order/order/payway");
                                map.put("uid", UserInfoBean.getUserInfo(context).getUid());
                                map.put("token", UserInfoBean.getUserInfo(context).getToken());
                                map.put("orderid", orderId);
                                orderListAdapter.volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                                    @Override
                                    public void requestSuccessful(String string) {
                                        try {
                                            JSONObject object = new JSONObject(string);
                                            // A missing "state" reads as 0. Any state other than 1
                                            // is ignored with no message, unlike the confirm-order
                                            // row.
                                            int state = object.optInt("state", 0);
                                            if (state == 1) {
                                                ToastUtil.makeTextSuccess(context, "申请成功");
                                                if (OrderListActivity.instance != null) {
                                                    OrderListActivity.instance.updataRequest(-1);
                                                }
                                                if (OrderFormAllListActivity.instance != null) {
                                                    OrderFormAllListActivity.instance.updataRequest();
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void requestFailure() {

                                    }
                                });
                                break;
                        }
                        // This runs for every index, right after the request is started, so the
                        // dialog closes without waiting for the reply.
                        alertDialog.dismiss();

                    }
                });
                alertDialog.show();
            }
        });
        tv_order_item2_right.setText("提醒买家付款");
        tv_order_item2_right.setBackgroundResource(R.drawable.back_order_button_red);
        tv_order_item2_right.setTextColor(context.getResources().getColor(R.color.white));
        tv_order_item2_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder is delegated to the adapter with 2 and this row's orderId.
                orderListAdapter.sendReminderDialog(2, orderId);
            }
        });
    }

    int endtime = 0;

    @Override
    public void setTimer() {
        // This is the shared countdown: from 1, this call reaches 0 and triggers exactly one
        // reload, and later calls go negative and do nothing.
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
    private TalkartAlertDialog alertDialog;
}
