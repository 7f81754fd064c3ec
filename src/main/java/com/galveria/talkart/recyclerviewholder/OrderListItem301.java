/*
 * Binds an order-list row for a return or refund the buyer has started, and lets the seller accept
 * it. setData labels the button from "refund_type". For "1", a tap opens a confirm dialog; for any
 * other value it opens an address picker. Both paths end in confirmRefund, which posts the current
 * orderId and the chosen address id (empty for a plain refund), then reloads the order list when
 * the server reports state 1. The dialog and the picker are created on first use and kept on the
 * holder, so later taps and rebinds reuse them.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderListActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.TalkartOrderAddressSelect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListItem301 extends OrderListBaseViewHolder {
    private TextView tv_obligation_payment_title;
    private TextView tv_obligation_payment_time;
    private TextView tv_order_item1_send;
    private TextView tv_order_item1_title;
    private TalkartAlertDialog alertDialog;
    private TalkartOrderAddressSelect talkartOrderAddressSelect;

    public OrderListItem301(@NonNull View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
    }

    public void initView() {
        super.initView();
        tv_obligation_payment_title = itemView.findViewById(R.id.tv_obligation_payment_title);
        tv_obligation_payment_time = itemView.findViewById(R.id.tv_obligation_payment_time);
        tv_order_item1_send = itemView.findViewById(R.id.tv_order_item1_send);
        tv_order_item1_title = itemView.findViewById(R.id.tv_order_item1_title);
        iv_orderform_pay_info_works_state
                .setImageResource(R.drawable.icon_order_list_state_refunding);
    }

    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> data) {
        super.setData(holder, data);
        // refund_type must be present, because a null value throws at the equals calls below.
        final String refundType = (String) data.get("refund_type");
        tv_order_item1_title.setText("买家发起退换货");
        if (refundType.equals("1")) {
            tv_order_item1_send.setText("同意退款");
        } else {
            tv_order_item1_send.setText("同意退货");
        }
        // The listener is replaced on each bind and captures this bind's refundType, so a reused
        // holder acts on the row it currently shows.
        tv_order_item1_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (refundType.equals("1")) {
                    if (alertDialog == null)
                        alertDialog = new TalkartAlertDialog(context);
                    alertDialog.setContent("同意退款后，钱款将返回给买家，退款完成。");
                    TalkartAlertButton button1 = new TalkartAlertButton();
                    button1.setText("确定");
                    TalkartAlertButton button2 = new TalkartAlertButton();
                    button2.setText("取消");
                    button2.setTextColor(R.color.shuohua_gray_1);
                    // Buttons and the click callback are set again on every tap, so the reused
                    // dialog always matches this row.
                    alertDialog.setButtons(button1, button2);
                    alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int position) {
                            // Position 0 is button1, "确定". The cancel button only closes the
                            // dialog.
                            if (position == 0) {
                                confirmRefund("");
                            }
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else {
                    if (talkartOrderAddressSelect == null) {
                        talkartOrderAddressSelect = new TalkartOrderAddressSelect(context
                                , orderListAdapter.volleyBaseHttp);
                        // This callback is registered only when the picker is first built. It
                        // still sends the right order, because confirmRefund reads the orderId
                        // field at call time.
                        talkartOrderAddressSelect.setBankCardSelectLinsten(new TalkartOrderAddressSelect.AddressSelectLinsten() {
                            @Override
                            public void addressSelect(String id) {
                                confirmRefund(id);
                            }
                        });
                    }
                    talkartOrderAddressSelect.showAddressSelect("");
                }
            }
        });
    }

    public void setTimer() {

    }

    /**
     * 同意退款/退货
     */
    private void confirmRefund(String addressId) {
        // Builds the form for the "order/order/confirmRefund" route, using the stored user's uid
        // and token. On the refund path, addressid is "".
        HashMap<String, String> paramPost = new HashMap<String, String>();
        paramPost.put("r", "order/order/confirmRefund");
        paramPost.put("uid", UserInfoBean.getUserInfo(context).getUid());
        paramPost.put("token", UserInfoBean.getUserInfo(context).getToken());
        paramPost.put("orderid", orderId);
        paramPost.put("addressid", addressId);
        orderListAdapter.volleyBaseHttp.sendPostString(paramPost, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String info) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    // optInt yields 0 when "state" is absent. That counts as failure, so the
                    // server's message is shown instead of reloading.
                    int stateNum = jsonObject.optInt("state");
                    if (stateNum == 1) {
                        if (OrderListActivity.instance != null)
                            OrderListActivity.instance.updataRequest(-1);
                    } else {
                        ToastUtil.makeTextSuccess(context, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged, and the list is not reloaded.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }
}
