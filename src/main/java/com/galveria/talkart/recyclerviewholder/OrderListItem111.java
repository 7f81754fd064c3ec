/*
 * Binds an order-list row in which the seller has proposed offline, face-to-face payment, and
 * gives the user a refuse button and an agree button. setData fills the row and wires both buttons
 * to the one dialog built in the constructor. Confirming in that dialog calls setpayway, which
 * posts the choice. When the server answers with state 1, setpayway shows a toast and asks any
 * open order-list screens to reload. setTimer counts the endtime field down once per call and
 * triggers a list reload when it reaches zero.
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

//线下操作 不得积分
public class OrderListItem111 extends OrderListBaseViewHolder {

    private TextView tv_obligation_payment_title;
    private TextView tv_obligation_payment_time;
    private TextView tv_order_item2_left;
    private TextView tv_order_item2_centre;
    private TextView tv_order_item2_right;

    //倒计时
    int endtime = -1;
    private CountDownTimer countDownTimer;
    /**
     * One dialog serves both buttons. Each click rewrites its content, buttons and listener before
     * showing it, so the listener from the latest click is the one that runs.
     */
    private TalkartAlertDialog alertDialog;

    public OrderListItem111(View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
        // Created once per holder with the Activity context, then reused on every bind and every
        // click.
        alertDialog = new TalkartAlertDialog(context);
    }

    @Override
    public void initView() {
        super.initView();
        tv_obligation_payment_title = itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = itemView.findViewById(R.id.tv_obligation_payment_time);

        tv_order_item2_left = itemView.findViewById(R.id.tv_order_item2_left);
        tv_order_item2_centre = itemView.findViewById(R.id.tv_order_item2_centre);
        tv_order_item2_right = itemView.findViewById(R.id.tv_order_item2_right);

        iv_orderform_pay_info_works_state.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_order_list_state_waittingpaymoney));
    }

    @Override
    public void setData(BaseRecyclerViewHolder base, Map<String, Object> data) {
        super.setData(base, data);
        // The map must hold an Integer under "endtime", or unboxing fails. setTimer treats the
        // value as a count it lowers by one per call and scales by 1000 before formatting.
        endtime = (Integer) data.get("endtime");
        tv_obligation_payment_title.setText("付款时间：");
        tv_order_item2_left.setVisibility(View.VISIBLE);
        tv_order_item2_left.setText("卖家发起“线下付款 当面交易”");
        // Resource id 0 removes any background, so the left view reads as plain text even if an
        // earlier bind of this holder gave it a button background.
        tv_order_item2_left.setBackgroundResource(0);
        tv_order_item2_left.setTextColor(context.getResources().getColor(R.color.shuohua_gray_12));
        tv_order_item2_centre.setText("拒绝");
        tv_order_item2_centre.setBackgroundResource(R.drawable.back_button_yllow_bg);
        tv_order_item2_centre.setTextColor(context.getResources().getColor(R.color.shuohua_gray_12));
        tv_order_item2_centre.setTextColor(context.getResources().getColor(R.color.black));
        tv_order_item2_centre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拒绝
                alertDialog.setContent("是否拒绝线下付款 当面交易？");
                TalkartAlertButton talkartAlertButton = new TalkartAlertButton();
                talkartAlertButton.setText("确定");
                TalkartAlertButton talkartAlertButton1 = new TalkartAlertButton();
                talkartAlertButton1.setText("取消");
                alertDialog.setButtons(talkartAlertButton, talkartAlertButton1);
                alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int position) {
                        // Only position 0 sends the refusal (type 2). Every position, including
                        // cancel, closes the dialog.
                        if (position == 0) {
                            setpayway(false);
                        }
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        tv_order_item2_right.setText("同意");
        tv_order_item2_right.setTextColor(context.getResources().getColor(R.color.black));
        tv_order_item2_right.setBackgroundResource(R.drawable.back_button_yllow_bg);
        tv_order_item2_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //同意
                alertDialog.setContent("\"线下付款 当面交易\" 存在诸多不确定性，选择此交易方式不会获得积分与说画币");
                TalkartAlertButton talkartAlertButton = new TalkartAlertButton();
                talkartAlertButton.setText("确定");
                TalkartAlertButton talkartAlertButton1 = new TalkartAlertButton();
                talkartAlertButton1.setText("取消");
                alertDialog.setButtons(talkartAlertButton, talkartAlertButton1);
                alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int position) {
                        // Position 0 sends the agreement (type 1). The dialog is dismissed
                        // whatever was picked.
                        if (position == 0) {
                            setpayway(true);
                        }
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Sends the user's answer to the offline-payment proposal: true sends type 1 and false sends
     * type 2, together with the stored uid and token and this row's orderId. The post goes through
     * the adapter's shared Volley helper, and the reply is handled later in requestSuccessful.
     */
    private void setpayway(boolean isPayway) {
        HashMap<String, String> par = new HashMap<>();
        par.put("r", "order/order/setpayway");
        if (isPayway) {
            //1.同意 2.拒绝
            par.put("type", "1");
        } else {
            par.put("type", "2");
        }
        par.put("uid", UserInfoBean.getUserInfo(context).getUid());
        par.put("token", UserInfoBean.getUserInfo(context).getToken());
        par.put("orderid", orderId);
        orderListAdapter.volleyBaseHttp.sendPostString(par, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                try {
                    JSONObject js = new JSONObject(json);
                    // A missing or non-numeric state reads as 0, so only an explicit 1 counts as
                    // success. Any other value shows nothing and reloads nothing.
                    int state = js.optInt("state", 0);
                    if (state == 1) {
                        // Each screen is reached through its static instance field and skipped
                        // when that field is null, so a reply that arrives after the screen has
                        // gone does nothing there.
                        if (OrderListActivity.instance != null) {
                            if (isPayway) {
                                //1.同意
                                ToastUtil.makeTextSuccess(context, "已同意");
                                // Agreeing reloads with argument 2 and refusing with -1. setTimer
                                // uses the same -1 when the countdown ends.
                                OrderListActivity.instance.updataRequest(2);
                            } else {
                                //2.拒绝
                                ToastUtil.makeTextSuccess(context, "已拒绝");
                                OrderListActivity.instance.updataRequest(-1);
                            }
                        }
                        if (OrderFormAllListActivity.instance != null) {
                            OrderFormAllListActivity.instance.updataRequest();
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged, and the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    @Override
    public void setTimer() {
        // The decrement comes before the checks. A bind with endtime 3 shows the text for 2 on the
        // next call, and the call that moves it from 1 to 0 requests exactly one reload. Later
        // calls go negative and do nothing.
        endtime = endtime - 1;
        if (endtime > 0) {
            // The count is multiplied by 1000 before formatting, so 90 is passed as 90000.
            String timetxt = StringUtil.millisToString2(endtime * 1000).trim();
            // Guarded because findViewById returns null when the id is absent from the inflated
            // layout.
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
