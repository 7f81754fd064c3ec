/*
 * Drives a RecyclerView list of orders and also carries the actions that the order rows offer.
 * Each row is a map whose "status" string, and for two statuses its "payway" string, selects a
 * view type. onCreateViewHolder turns that type into a layout and a holder class, and every holder
 * is given the activity and this adapter. The action methods post form maps through one shared
 * VolleyBaseHttp, parse the JSON reply, show toasts, and refresh OrderListActivity and
 * OrderFormAllListActivity through their static instance fields when those are set. The adapter
 * keeps state of its own: the row list, one confirmation dialog that several actions reuse, and
 * busy flags that block repeated requests.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderFormAllListActivity;
import com.galveria.talkart.activity.OrderListActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.recyclerviewholder.BaseRecyclerViewHolder;
import com.galveria.talkart.recyclerviewholder.OrderListItem0;
import com.galveria.talkart.recyclerviewholder.OrderListItem1;
import com.galveria.talkart.recyclerviewholder.OrderListItem10;
import com.galveria.talkart.recyclerviewholder.OrderListItem11;
import com.galveria.talkart.recyclerviewholder.OrderListItem111;
import com.galveria.talkart.recyclerviewholder.OrderListItem113;
import com.galveria.talkart.recyclerviewholder.OrderListItem12;
import com.galveria.talkart.recyclerviewholder.OrderListItem13;
import com.galveria.talkart.recyclerviewholder.OrderListItem15;
import com.galveria.talkart.recyclerviewholder.OrderListItem20;
import com.galveria.talkart.recyclerviewholder.OrderListItem21;
import com.galveria.talkart.recyclerviewholder.OrderListItem211;
import com.galveria.talkart.recyclerviewholder.OrderListItem213;
import com.galveria.talkart.recyclerviewholder.OrderListItem22;
import com.galveria.talkart.recyclerviewholder.OrderListItem23;
import com.galveria.talkart.recyclerviewholder.OrderListItem301;
import com.galveria.talkart.recyclerviewholder.OrderListItem302;
import com.galveria.talkart.recyclerviewholder.OrderListItem303;
import com.galveria.talkart.recyclerviewholder.OrderListItem304;
import com.galveria.talkart.recyclerviewholder.OrderListItem311;
import com.galveria.talkart.recyclerviewholder.OrderListItem312;
import com.galveria.talkart.recyclerviewholder.OrderListItem313;
import com.galveria.talkart.recyclerviewholder.OrderListItem314;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.TalkartBigPaymentActivity;
import com.galveria.talkart.wallet.TalkartCreatBankcardActivity;
import com.galveria.talkart.wallet.TalkartModePaymentActivity;
import com.galveria.talkart.wallet.TalkartPayPassword;
import com.galveria.talkart.wallet.util.TalkartWalletBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * The rows, one map per order. This class reads the keys "id", "status" and "payway". It casts
     * each of them to String, so a value of any other type throws ClassCastException.
     */
    private ArrayList<HashMap<String, Object>> data;
    /**
     * Used to inflate rows, read the logged-in user's uid and token, show toasts and dialogs, and
     * start activities. startActivityForResult results are delivered to this activity.
     */
    private Activity activity;
    /**
     * A single HTTP helper is shared by every request the adapter sends.
     */
    public VolleyBaseHttp volleyBaseHttp;

    /**
     * The list starts empty, so getItemCount is 0 until setData or addData adds rows.
     */
    public OrderListAdapter(Activity activity) {
        this.activity = activity;
        volleyBaseHttp = new VolleyBaseHttp();
        data = new ArrayList<HashMap<String, Object>>();
    }


    /**
     * Replaces all rows and redraws the whole list. The entries are copied into the adapter's own
     * list, so the caller's list object is not kept.
     */
    public void setData(ArrayList<HashMap<String, Object>> j_data) {
        data.clear();
        data.addAll(j_data);
        notifyDataSetChanged();
    }

    /**
     * The start position is read before addAll so it points at the first new row. For example,
     * with 20 rows and 10 added, this reports an insertion of 10 items at position 20.
     */
    public void addData(ArrayList<HashMap<String, Object>> j_data) {
        int p = getItemCount();
        data.addAll(j_data);
        notifyItemRangeInserted(p, j_data.size());
    }

    /**
     * Returns the "id" of the last row. On an empty list, data.get(-1) throws, the exception is
     * caught, and "" is returned.
     */
    public String getLastId() {
        String lastId = "";
        try {
            lastId = (String) data.get(data.size() - 1).get("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastId;
    }

    // Maps the order status (and, for some statuses, the payment way) to a view type
    @Override
    public int getItemViewType(int position) {
        // Without a per-row type, RecyclerView would treat every row alike. This value makes it
        // create and recycle holders separately for each order state.
        HashMap<String, Object> item = data.get(position);
        // A row with no "status" throws NullPointerException on the first equals call below.
        String status = (String) item.get("status");
        // payway is compared only for statuses "2101" and "2111". For any other status it may be
        // absent.
        String payway = (String) item.get("payway");

        if (status.equals("2100")) {
            return 20;

        } else if (status.equals("2101")) {
            // payway "0", "1" and "2" give 21, 211 and 212, and any other payway gives 213. For
            // example, status "2101" with payway "1" returns 211. A missing payway throws here.
            if (payway.equals("0")) {
                return 21;
            } else if (payway.equals("1")) {
                return 211;
            } else if (payway.equals("2")) {
                return 212;
            }
            return 213;

        } else if (status.equals("2102")) {
            return 22;

        } else if (status.equals("2103")) {
            return 23;

        } else if (status.equals("2110")) {
            return 10;

        } else if (status.equals("2111")) {
            // This mirrors the "2101" branch with types 11, 111, 112 and 113. For example, status
            // "2111" with payway "7" falls to 113.
            if (payway.equals("0")) {
                return 11;
            } else if (payway.equals("1")) {
                return 111;
            } else if (payway.equals("2")) {
                return 112;
            } else {
                return 113;
            }
        } else if (status.equals("2112")) {
            return 12;

        } else if (status.equals("2113")) {
            return 13;

        } else if (status.equals("2200")) {
            // "2200", "2211", "2212", "2201" and "2202" all share type 200, so one holder class
            // serves all five statuses.
            return 200;

        } else if (status.equals("2211")) {
            return 200;

        } else if (status.equals("2212")) {
            return 200;

        } else if (status.equals("2201")) {
            return 200;

        } else if (status.equals("2202")) {
            return 200;

        } else if (status.equals("2301")) {
            return 301;

        } else if (status.equals("2302")) {
            return 302;

        } else if (status.equals("2303")) {
            return 303;

        } else if (status.equals("2304")) {
            return 304;

        } else if (status.equals("2311")) {
            return 311;

        } else if (status.equals("2312")) {
            return 312;

        } else if (status.equals("2313")) {
            return 313;

        } else if (status.equals("2314")) {
            return 314;
        }

        // Only "0" returns 0. "1" and every status not matched above return 1.
        if (status.equals("0")) {
            return 0;

        } else if (status.equals("1")) {
            return 1;
        }
        return 1;
    }


    /**
     * Each type inflates one of three layouts (item_1, item_2 or item_4) and wraps it in its
     * holder. Every holder is built with the same three arguments. A type must get the holder
     * class that matches the row shape its status produces, because onBindViewHolder hands the raw
     * map straight to it.
     */
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 20) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem20(view, activity, this);

        } else if (viewType == 21) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_2, null);
            return new OrderListItem21(view, activity, this);

        } else if (viewType == 211) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem211(view, activity, this);

        } else if (viewType == 212) {
            // Type 212 gets the same layout and holder class as 211. It differs only in being a
            // separate recycling pool.
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem211(view, activity, this);

        } else if (viewType == 213) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem213(view, activity, this);


        } else if (viewType == 22) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_2, null);
            return new OrderListItem22(view, activity, this);

        } else if (viewType == 23) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem23(view, activity, this);

        } else if (viewType == 10) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem10(view, activity, this);

        } else if (viewType == 11) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem11(view, activity, this);

        } else if (viewType == 111) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_2, null);
            return new OrderListItem111(view, activity, this);

        } else if (viewType == 112) {
            // Type 112 reuses the OrderListItem11 holder and layout of type 11.
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem11(view, activity, this);

        } else if (viewType == 113) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem113(view, activity, this);


        } else if (viewType == 12) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem12(view, activity, this);

        } else if (viewType == 13) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_2, null);
            return new OrderListItem13(view, activity, this);

        } else if (viewType == 200) {
            // All five statuses that map to 200 end up here with the item_4 layout and
            // OrderListItem15.
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_4, null);
            return new OrderListItem15(view, activity, this);
        } else if (viewType == 301) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem301(view, activity, this);

        } else if (viewType == 302) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem302(view, activity, this);

        } else if (viewType == 303) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_2, null);
            return new OrderListItem303(view, activity, this);

        }else if (viewType == 304) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem304(view, activity, this);

        }


        else if (viewType == 311) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem311(view, activity, this);
        } else if (viewType == 312) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_2, null);
            return new OrderListItem312(view, activity, this);
        } else if (viewType == 313) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem313(view, activity, this);
        } else if (viewType == 314) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem314(view, activity, this);

        } else if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem0(view, activity, this);

        } else {
            // Catches type 1 and any type not listed above. Since getItemViewType only returns
            // listed values or 1, in practice this branch is type 1.
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_order_list_item_1, null);
            return new OrderListItem1(view, activity, this);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // RecyclerView only passes a holder created for this position's view type. The holder
        // therefore receives a map whose status matched it, and it gets itself plus that map.
        holder.setData(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

//    ===========================  购买人提醒  ===========================
    public void sendReminderDialog(int type, final String orderId) {
        // Shows no dialog. The int is turned into its decimal string, for example 2 becomes "2",
        // and the request is sent at once.
        sendReminderMsg("" + type, orderId);
    }

    private void sendReminderMsg(String type, final String orderId) {
        // Every request is a form map. "r" names the server route, and uid and token are read from
        // UserInfoBean on each call, so the values current at send time are used.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("r", "order/order/reminder");
        hashMap.put("type", type);
        hashMap.put("uid", UserInfoBean.getUserInfo(activity).getUid());
        hashMap.put("token", UserInfoBean.getUserInfo(activity).getToken());
        hashMap.put("orderid", orderId);
        volleyBaseHttp.sendPostString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String value) {
                try {
                    JSONObject json = new JSONObject(value);
                    // optInt returns 0 when "state" is missing or not numeric, so such replies
                    // take the failure branch.
                    int state = json.optInt("state");
                    if (state == 1) {
                        ToastUtil.makeTextSuccess(activity, "提醒成功");
                    } else {
                        String message = json.optString("message");
                        // optString returns "" for an absent key, so a missing or empty message
                        // falls back to the fixed failure text.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.makeTextError(activity, "提醒失败");
                        } else {
                            ToastUtil.makeText(activity, message);
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed, and the user sees no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }
//    ===========================  购买人提醒   ===========================


    //    ===========================  无须物流   ===========================
    private TalkartAlertDialog alertDialog;

    /**
     * Asks for confirmation before calling noneShipment. The click handler treats value 0 as
     * confirm; the confirm button is the first one passed to setButtons. Any click dismisses the
     * dialog.
     */
    public void wuxuwuliu(final String orderId, final String type) {
        if (alertDialog == null) {
            alertDialog = new TalkartAlertDialog(activity);
        }
        alertDialog.setContent("如果该物品无需物流运送，请点击确定");
        TalkartAlertButton true_b = new TalkartAlertButton();
        true_b.setText("确定");
        TalkartAlertButton false_b = new TalkartAlertButton();
        false_b.setText("取消");
        // The argument is a color resource id, not a resolved color value.
        false_b.setTextColor(R.color.shuohua_gray_1);
        alertDialog.setButtons(true_b, false_b);
        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int btn_value) {
                if (btn_value == 0) {
                    noneShipment(orderId, type);
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * A busy flag for noneShipment. It is set before the request and cleared in both callbacks. If
     * the failure callback did not clear it, one failed request would block every later call.
     */
    boolean isNoneShipmentRuning = false;

    private void noneShipment(final String orderId, String type) {
        // A second confirm while a request is pending is silently dropped.
        if (isNoneShipmentRuning) {
            return;
        }
        isNoneShipmentRuning = true;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("r", "order/order/noneShipment");
        hashMap.put("uid", UserInfoBean.getUserInfo(activity).getUid());
        hashMap.put("token", UserInfoBean.getUserInfo(activity).getToken());
        hashMap.put("orderid", orderId);
        hashMap.put("type", type);
        volleyBaseHttp.sendPostString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String value) {
                // The flag is cleared before parsing, so it is reset even when the reply is not
                // valid JSON.
                isNoneShipmentRuning = false;
                try {
                    JSONObject json = new JSONObject(value);
                    int state = json.optInt("state");
                    if (state == 1) {
                        ToastUtil.makeTextSuccess(activity, "发货成功");
                        // The screens are reached only through their static instance fields. Each
                        // is refreshed only if it is set; the argument 2 goes to
                        // OrderListActivity, and OrderFormAllListActivity takes none.
                        if (OrderListActivity.instance != null) {
                            OrderListActivity.instance.updataRequest(2);
                        }
                        if (OrderFormAllListActivity.instance != null) {
                            OrderFormAllListActivity.instance.updataRequest();
                        }
                    } else {
                        // Shows the server's message. If the key is absent, this is an empty
                        // string.
                        ToastUtil.makeTextError(activity, json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                isNoneShipmentRuning = false;
            }
        });
    }
    //    ===========================  无须物流   ===========================


    //    ===========================  延长收货  ===========================
    public void yanchangshouhuo(final String orderId, final String type) {
        // Same pattern as wuxuwuliu: it reuses the shared dialog and calls orderDelayRecipt only
        // on button value 0.
        if (alertDialog == null) {
            alertDialog = new TalkartAlertDialog(activity);
        }
        alertDialog.setContent("每一个订单只能延长收货一次，是否延长收货");
        TalkartAlertButton true_b = new TalkartAlertButton();
        true_b.setText("确定");
        TalkartAlertButton false_b = new TalkartAlertButton();
        false_b.setText("取消");
        false_b.setTextColor(R.color.shuohua_gray_1);
        alertDialog.setButtons(true_b, false_b);
        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int btn_value) {
                if (btn_value == 0) {
                    orderDelayRecipt(orderId, type);
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Busy flag for orderDelayRecipt, set and cleared in the same order as isNoneShipmentRuning.
     */
    boolean isOrderDelayReciptRuning = false;

    private void orderDelayRecipt(final String orderId, String type) {
        if (isOrderDelayReciptRuning) {
            return;
        }
        isOrderDelayReciptRuning = true;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("r", "order/order/delayRecipt");
        hashMap.put("uid", UserInfoBean.getUserInfo(activity).getUid());
        hashMap.put("token", UserInfoBean.getUserInfo(activity).getToken());
        hashMap.put("orderid", orderId);
        hashMap.put("type", type);
        volleyBaseHttp.sendPostString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String value) {
                isOrderDelayReciptRuning = false;
                try {
                    JSONObject json = new JSONObject(value);
                    // The explicit default 0 matches plain optInt, so a missing state counts as
                    // failure.
                    int state = json.optInt("state", 0);
                    if (state == 1) {
                        if (OrderListActivity.instance != null) {
                            // On success only OrderListActivity is refreshed, here with -1.
                            // OrderFormAllListActivity is not touched, unlike in noneShipment.
                            OrderListActivity.instance.updataRequest(-1);
                        }
                        ToastUtil.makeTextSuccess(activity, "延长成功");
                    } else {
                        ToastUtil.makeTextError(activity, json.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                isOrderDelayReciptRuning = false;
            }
        });
    }
    //    ===========================  延长收货  ===========================


    //    ===========================  确认收货   ===========================
    public void querenshouhuo(final String orderId, final String type, String payway) {
        // The shared dialog is prepared first, then its text is chosen from type and payway.
        if (alertDialog == null) {
            alertDialog = new TalkartAlertDialog(activity);
        }
        // type "1" with a payway other than "2" warns that the money goes to the seller. type "1"
        // with payway "2" only says the trade ends. Any other type says the money returns to the
        // buyer. A null payway with type "1" throws NullPointerException.
        if (type.equals("1")) {
            if (!payway.equals("2")) {
                alertDialog.setContent("确认收货后钱款将直接支付给卖家，无法进行退款退货操作，是否确认收货？");
            } else {
                alertDialog.setContent("确认收货后交易结束");
            }
        } else {
            alertDialog.setContent("确认收货后，钱款将返回给买家，退货完成");
        }
        TalkartAlertButton true_b = new TalkartAlertButton();
        true_b.setText("确定");
        TalkartAlertButton false_b = new TalkartAlertButton();
        false_b.setText("取消");
        false_b.setTextColor(R.color.shuohua_gray_1);
        alertDialog.setButtons(true_b, false_b);
        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int btn_value) {
                if (btn_value == 0) {
                    // Confirming does not send the receipt here. A certified wallet instead opens
                    // the pay-password screen in verification mode. The order id and type go in a
                    // "parameter" bundle, and request code 1532 routes the result back to the
                    // activity.
                    if (TalkartWalletBean.instance().isCertified()) {
                        Intent intent = new Intent(activity, TalkartPayPassword.class);
                        intent.putExtra("action", TalkartPayPassword.ACTION_PAY_PASSWORD_VERIFICATION);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderid", orderId);
                        bundle.putString("type", type);
                        intent.putExtra("parameter", bundle);
                        activity.startActivityForResult(intent, 1532);
                    } else {
                        // A separate dialog is used because the shared alertDialog is dismissed
                        // right after this block. It is created anew on every uncertified confirm.
                        final TalkartAlertDialog renzhengAlertDialog = new TalkartAlertDialog(activity);
                        renzhengAlertDialog.setContent("'确认收货'需要进行实名认证,是否继续");
                        TalkartAlertButton true_b = new TalkartAlertButton();
                        true_b.setText("继续");
                        TalkartAlertButton false_b = new TalkartAlertButton();
                        false_b.setText("取消");
                        renzhengAlertDialog.setButtons(true_b, false_b);
                        renzhengAlertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int btn_value) {
                                if (btn_value == 0) {
                                    // Continuing opens the bank-card screen with the same action
                                    // extra but no order data, and not for a result. The receipt
                                    // is not resumed from here.
                                    Intent intent = new Intent(activity, TalkartCreatBankcardActivity.class);
                                    intent.putExtra("action", TalkartPayPassword.ACTION_PAY_PASSWORD_VERIFICATION);
                                    activity.startActivity(intent);
                                }
                                renzhengAlertDialog.dismiss();
                            }
                        });
                        renzhengAlertDialog.show();
                    }
                }
                // Runs for every button value. In the uncertified path, it runs after the nested
                // dialog has already been shown.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Posts the receipt for an order. On state 1 it refreshes OrderListActivity with 3 and also
     * OrderFormAllListActivity. It shows no toast on either outcome.
     */
    private void orderReceipt(String orderId, String type) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("r", "order/order/receipt");
        hashMap.put("uid", UserInfoBean.getUserInfo(activity).getUid());
        hashMap.put("token", UserInfoBean.getUserInfo(activity).getToken());
        hashMap.put("orderid", orderId);
        hashMap.put("type", type);
        volleyBaseHttp.sendPostString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String value) {
                try {
                    JSONObject json = new JSONObject(value);
                    int state = json.optInt("state", 0);
                    if (state == 1) {
                        if (OrderListActivity.instance != null) {
                            OrderListActivity.instance.updataRequest(3);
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
    }
    //    ===========================  确认收货   ===========================


    //    ===========================  待付款   ===========================
    public void orderPay(final String orderid, final String billTitle, final String amount, final String billNumber) {
        // Asks the server how to pay before opening any payment screen. The caller's billTitle and
        // billNumber are only forwarded to the payment screen.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("uid", UserInfoBean.getUserInfo(activity).getUid());
        hashMap.put("token", UserInfoBean.getUserInfo(activity).getToken());
        hashMap.put("orderid", orderid);
        hashMap.put("r", "order/order/payment");
        volleyBaseHttp.sendPostString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String code) {
                try {
                    JSONObject json = new JSONObject(code);
                    int state = json.optInt("state");
                    if (state == 1) {
                        // payinfo 1 opens the regular payment screen, and 2 opens the
                        // large-payment screen. Any other value, including a missing one (0), does
                        // nothing.
                        int payInfo = json.optInt("payinfo");
                        // The amount comes from the server reply, not from the amount argument.
                        String total_amount = json.optString("total_amount");
                        if (payInfo == 1) {
                            Intent intent = new Intent(activity, TalkartModePaymentActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("action", "transaction");
                            intent.putExtra("bill_title", billTitle);
                            intent.putExtra("bill_price", total_amount);
                            intent.putExtra("bill_number", billNumber);
                            intent.putExtra("orderid", orderid);
                            // setFlags replaces the flags set earlier, so this screen starts with
                            // CLEAR_TOP and NEW_TASK together.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } else if (payInfo == 2) {
                            Intent intent = new Intent(activity, TalkartBigPaymentActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Here total_amount is read as an int through optInt. It becomes 0 if
                            // absent or not numeric. The payment screen receives it as "price".
                            intent.putExtra("price", json.optInt("total_amount"));
                            intent.putExtra("orderid", orderid);
                            activity.startActivity(intent);
                        }
                    } else {
                        String message = json.optString("message");
                        // A failed payment request reuses the shared dialog with a single
                        // acknowledge button. Its click dismisses the dialog whatever the value.
                        if (alertDialog == null) {
                            alertDialog = new TalkartAlertDialog(activity);
                        }
                        alertDialog.setContent(message);
                        TalkartAlertButton true_b = new TalkartAlertButton();
                        true_b.setText("知道了");
                        alertDialog.setButtons(true_b);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int btn_value) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }
    //    ===========================  待付款   ===========================

    public void delOrder(int p) {
        // The id is read before the row is removed, and p must be a valid index. The row leaves
        // the list and is animated out before the request is sent, and nothing in this method puts
        // it back.
        final String orderId = (String) data.get(p).get("id");
        data.remove(p);
        notifyItemRemoved(p);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("r", "order/order/deleteOrder");
        hashMap.put("uid", UserInfoBean.getUserInfo(activity).getUid());
        hashMap.put("token", UserInfoBean.getUserInfo(activity).getToken());
        hashMap.put("orderid", orderId);
        volleyBaseHttp.sendPostString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String value) {
                try {
                    JSONObject json = new JSONObject(value);
                    // On success a toast is shown and OrderListActivity reloads with -1.
                    int state = json.optInt("state", 0);
                    if (state == 1) {
                        ToastUtil.makeTextSuccess(activity, "删除成功");
                        if (OrderListActivity.instance != null) {
                            OrderListActivity.instance.updataRequest(-1);
                        }
                    } else {

                        // has() tells an absent message apart from a present one. Only when the
                        // key is absent is the fixed failure text used.
                        if (json.has("message")) {
                            ToastUtil.makeTextError(activity, json.optString("message"));
                        } else {
                            ToastUtil.makeTextError(activity, "删除失败");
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
    }

}
