/*
 * Runs the form for asking a refund, or a refund with return, on one order. The intent supplies
 * orderId and a type, where "1" means refund and return and "2" means refund only. initView wires
 * the views, fixes the service and calls loadData, which posts order/order/setRefund to fetch the
 * refundable maximum in fen, the freight and the two reason lists. The user picks service, goods
 * status and reason from bottom selectors, types an amount in yuan that a watcher clamps to the
 * maximum and to two decimals, and attaches images through the adapter and popup. The text in
 * tv_order_refund_serve is the shared state that decides the title, the logistics row and which
 * reason list applies. sendRefund posts order/order/refund with the amount in fen and, on success,
 * opens the refund info screen and closes this one.
 */
package com.galveria.talkart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.OrderFormEvaluateAdapter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.MyLinearLayoutManager;
import com.galveria.talkart.customview.TalkartScrollerNumberPicker;
import com.galveria.talkart.dialog.PublishSelectImagePopupWindow;
import com.galveria.talkart.dialog.TalkartSelector;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//申请退款/退货
public class OrderFormRefundActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_title_left;
    private TextView tv_title_text;
    private RecyclerView rv_order_refund_img;
    private OrderFormEvaluateAdapter adapter;
    private PublishSelectImagePopupWindow publishSelectImagePopupWindow;
    private RelativeLayout rl_order_refund_serve;
    private TextView tv_order_refund_serve;
    private TextView tv_order_refund_serve_title;
    private RelativeLayout rl_order_refund_logistics;
    private TextView tv_order_refund_logistics;
    private TextView tv_order_refund_logistics_remark;
    private RelativeLayout rl_order_refund_cause;
    private TextView tv_order_refund_cause;
    private RelativeLayout rl_order_refund_money;
    private EditText ev_order_refund_money;
    private TextView tv_order_refund_money_remark;
    private EditText et_order_refund_remark;
    private ImageView iv_order_refund_add_img;
    private TextView tv_order_refund_remark_title;
    private TextView tv_order_refund_send;
    private TextView tv_order_refund_remark_number;
    private TalkartSelector causeTalkartSelector;
    private TalkartSelector logisticsTalkartSelector;
    private TalkartSelector serveTalkartSelector;
    private VolleyBaseHttp volleyBaseHttp;
    /**
     * Largest refundable amount in fen, read from the server's list.money by loadData. It stays 0
     * until that succeeds, so until then any positive typed amount is clamped back to the
     * formatted 0.
     */
    private int maxMoney = 0;
    /**
     * Only the denominator of the remark counter; the remark watcher displays it but never cuts
     * the text.
     */
    private int maxRemarkLength = 200;
    private String orderId;
    /**
     * Reason options for refund with return and for refund only. Each entry is a map with a single
     * "name" key, the shape the selectors read. loadData fills both lists, and causeSelect hands
     * one of them to the reason selector.
     */
    private ArrayList<HashMap<String, String>> refundAllArrayList;
    private ArrayList<HashMap<String, String>> onlyRefundArrayList;

    /**
     * Raised by setMoneyText while it rewrites the amount field, so the amount watcher returns at
     * once instead of reprocessing its own edit and recursing.
     */
    boolean isChanged = false;
    /**
     * Value sent as receive_goods; sendRefund recomputes it on every submit.
     */
    String receiveGoods = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form_refund);
        volleyBaseHttp = new VolleyBaseHttp();
        orderId = getIntent().getStringExtra("orderId");
        // Created before initView, which hands it to the image adapter. volleyBaseHttp must
        // likewise exist before initView ends, because initView calls loadData.
        publishSelectImagePopupWindow = new PublishSelectImagePopupWindow(this);
        initView();
        DensityUtils.applyFont(this, getView());
    }

    private void initView() {
        tv_order_refund_remark_title = findViewById(R.id.tv_order_refund_remark_title);
        rl_title_left = findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = findViewById(R.id.tv_title_text);

        rl_order_refund_serve = findViewById(R.id.rl_order_refund_serve);
        tv_order_refund_serve = findViewById(R.id.tv_order_refund_serve);
        tv_order_refund_serve.setOnClickListener(this);

        rl_order_refund_logistics = findViewById(R.id.rl_order_refund_logistics);
        tv_order_refund_logistics = findViewById(R.id.tv_order_refund_logistics);
        tv_order_refund_logistics.setOnClickListener(this);
        tv_order_refund_logistics_remark = findViewById(R.id.tv_order_refund_logistics_remark);

        rl_order_refund_cause = findViewById(R.id.rl_order_refund_cause);
        tv_order_refund_cause = findViewById(R.id.tv_order_refund_cause);
        tv_order_refund_cause.setOnClickListener(this);

        rl_order_refund_money = findViewById(R.id.rl_order_refund_money);
        ev_order_refund_money = findViewById(R.id.ev_order_refund_money);
        // Keeps the amount field valid on each keystroke: no more than maxMoney, at most two
        // decimals, no leading ".", and no leading "0" unless a "." follows it.
        ev_order_refund_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(isChanged){

                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips edits made by setMoneyText itself; without this, each corrected setText
                // would run the checks again.
                if(isChanged){
                    return;
                }
                CharSequence temp = s;
                String input = temp.toString();
                // Text that does not parse, such as an empty field or a lone ".", leaves unit at
                // 0, so it is never clamped and only the format checks below apply.
                float unit = 0;
                try {
                    unit = Float.valueOf(input) * 100;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Compares in fen. With maxMoney 5000, typing "60" gives unit 6000 > 5000, so the
                // text becomes the formatted 5000 and the cursor moves to the end.
                if (unit > maxMoney) {
                  setMoneyText(TalkartMoneyUtil.formatMoney(maxMoney + ""));
                    ev_order_refund_money.setSelection(ev_order_refund_money.getText().length());
                } else {
                    //限制小数位数，如123.456截为123.45
                    if (s.toString().contains(".")) {
                        //小数点后的位数
                        int lenght = s.length() - 1 - s.toString().indexOf(".");
                        // For "12.345", the length 6 minus 1 minus the "." index 2 gives 3
                        // decimals, so the text is cut to subSequence(0, 5), which is "12.34".
                        if (lenght > 2) {
                            //保留两位小数
                            CharSequence subSequence = s.subSequence(0, s.toString().indexOf(".") + 3);
                            setMoneyText(subSequence);
                            ev_order_refund_money.setSelection(subSequence.length());
                        }
                    }
                    //首位是不能为小数点
                    if (s.toString().trim().substring(0).equals(".")) {
                        temp = "0" + temp;
                        setMoneyText(temp);
                        ev_order_refund_money.setSelection(2);
                    }
                    //如果是首位是0，那第二位必须为小数点
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            CharSequence subSequence = s.subSequence(0, 1);
                            setMoneyText(subSequence);
                            ev_order_refund_money.setSelection(1);
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_order_refund_money_remark = findViewById(R.id.tv_order_refund_money_remark);

        et_order_refund_remark = findViewById(R.id.et_order_refund_remark);
        // Updates the "n/200" counter as the remark changes.
        et_order_refund_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_order_refund_remark_number.setText(s.length() + "/" + maxRemarkLength);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Looked up after the remark watcher is attached. That works because the watcher only
        // fires on later edits, after initView has finished.
        tv_order_refund_remark_number = findViewById(R.id.tv_order_refund_remark_number);

        tv_order_refund_serve_title = findViewById(R.id.tv_order_refund_serve_title);
        iv_order_refund_add_img = findViewById(R.id.iv_order_refund_add_img);
        iv_order_refund_add_img.setOnClickListener(this);
        rv_order_refund_img = findViewById(R.id.rv_order_refund_img);
        rv_order_refund_img.setLayoutManager(new MyLinearLayoutManager(this));
        adapter = new OrderFormEvaluateAdapter(this, "31", publishSelectImagePopupWindow);
        rv_order_refund_img.setAdapter(adapter);

        tv_order_refund_send = findViewById(R.id.tv_order_refund_send);
        tv_order_refund_send.setOnClickListener(this);
        // "1" fixes refund with return and hides the tappable service text. "2" fixes refund only
        // and hides the service title instead. Any other value leaves the service to be chosen
        // through the selector.
        String type = getIntent().getStringExtra("type");
        if (type.equals("1")) {
            setRefundServeData("退款退货");
            tv_order_refund_serve.setVisibility(View.GONE);
        } else if (type.equals("2")) {
            setRefundServeData("仅退款");
            tv_order_refund_serve_title.setVisibility(View.GONE);
        }
        // Called last so every view the response callback writes to is already assigned.
        loadData();
    }


    /**
     * setText calls the watchers before it returns, so the flag must be raised before it and
     * lowered after it for the amount watcher to skip exactly this one change.
     */
    private void setMoneyText(CharSequence text ){
        isChanged = true;
        ev_order_refund_money.setText(text);
        isChanged = false;
        ev_order_refund_money.invalidate();
    }

    /**
     * Recreates both reason lists on each call, so repeated loads do not append duplicate reasons.
     */
    private void loadData() {
        refundAllArrayList = new ArrayList<HashMap<String, String>>();
        onlyRefundArrayList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "order/order/setRefund");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("orderid", orderId);
        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // State 1 fills the form and state 0 redirects. Any other state, or a JSON
                    // error, leaves the form empty with maxMoney at 0.
                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        JSONObject list = jsonObject.optJSONObject("list");
                        //money 最大金额 单位:分   freight 运费
                        String money = list.optString("money");
                        // A money value that is not an integer leaves maxMoney at its previous
                        // value.
                        try {
                            maxMoney = Integer.valueOf(money);
                        } catch (Exception e) {
                        }
                        // Set directly rather than through setMoneyText, so the amount watcher
                        // runs on it. maxMoney is assigned just before, so the formatted maximum
                        // is checked against the new limit instead of 0.
                        ev_order_refund_money.setText(TalkartMoneyUtil.formatMoney(money));
                        String freight = list.optString("freight");
                        tv_order_refund_money_remark.setText("（最多" + TalkartMoneyUtil.formatMoney(money) + "元，含发货邮费" + TalkartMoneyUtil.formatMoney(freight) + "元）");

                        // Each plain string in the array becomes a one-entry map {"name": reason}
                        // so the selector can show it.
                        JSONArray onlyRefundJav = list.optJSONArray("onlyRefund");
                        for (int i = 0; i < onlyRefundJav.length(); i++) {
                            HashMap<String, String> temp = new HashMap<>();
                            temp.put("name", onlyRefundJav.optString(i));
                            onlyRefundArrayList.add(temp);
                        }
                        JSONArray refundJav = list.optJSONArray("refundAll");
                        for (int i = 0; i < refundJav.length(); i++) {
                            HashMap<String, String> temp = new HashMap<>();
                            temp.put("name", refundJav.optString(i));
                            refundAllArrayList.add(temp);
                        }
                    } else if (state == 0) {
                        // The order already has a refund or return, so the user is sent to the
                        // refund info screen with order_form_id and this screen closes.
                        ToastUtil.makeText(OrderFormRefundActivity.this, "此订单已经退换货");
                        Intent intent = new Intent(OrderFormRefundActivity.this, OrderFormRefundInfoActivity.class);
                        intent.putExtra("order_form_id", orderId);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failure is ignored: maxMoney stays 0 and both reason lists stay empty.
            @Override
            public void requestFailure() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.iv_order_refund_add_img:
                publishSelectImagePopupWindow.showSelectImagePopup();
                break;
            case R.id.tv_order_refund_cause:
                causeSelect();
                break;
            case R.id.tv_order_refund_logistics:
                logisticsSelect();
                break;
            case R.id.tv_order_refund_serve:
                serveSelect();
                break;
            case R.id.tv_order_refund_send:
                // Submission goes ahead only when adapter.getImageState() returns true; otherwise
                // the tap does nothing here.
                if(adapter.getImageState()) {
                    sendRefund();
                }
                break;
        }
    }

    private void serveSelect() {
        // Built once on first tap and reused afterwards; its two options are refund only ("仅退款")
        // and refund with return ("退款退货").
        if (serveTalkartSelector == null) {
            ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
            HashMap<String, String> map = new HashMap<>();
            map.put("name", "仅退款");
            arrayList.add(map);
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("name", "退款退货");
            arrayList.add(map1);
            serveTalkartSelector = new TalkartSelector(this);
            serveTalkartSelector.setTitle("申请服务");
            serveTalkartSelector.setData(arrayList);
            serveTalkartSelector.snp_street.setOnSelectListener(new TalkartScrollerNumberPicker.OnSelectListener() {
                @Override
                public void endSelect(int id, final HashMap<String, String> text) {
                    // Posts through runOnUiThread so the view updates run on the UI thread,
                    // whatever thread calls endSelect.
                    OrderFormRefundActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setRefundServeData(text.get("name"));
                        }
                    });
                }

                @Override
                public void selecting(int id, HashMap<String, String> text) {
                }
            });
        }
        serveTalkartSelector.showPopupWindow();
    }

    private void setRefundServeData(String type) {
        // Refund only shows the goods-status row. Refund with return hides that row and its
        // remark, and sendRefund then reports goods as received.
        if (type.equals("仅退款")) {
            tv_title_text.setText("申请退款");
            et_order_refund_remark.setHint("请仔细填写退款说明（最多200字）");
            rl_order_refund_logistics.setVisibility(View.VISIBLE);
            tv_order_refund_remark_title.setText("退款说明");
        } else if (type.equals("退款退货")) {
            tv_order_refund_remark_title.setText("退货说明");
            et_order_refund_remark.setHint("请仔细填写退货说明（最多200字）");
            tv_title_text.setText("申请退货");
            rl_order_refund_logistics.setVisibility(View.GONE);
            tv_order_refund_logistics_remark.setVisibility(View.GONE);
        }
        if(!tv_order_refund_serve.getText().toString().equals(type)){
            tv_order_refund_logistics.setText("");
            tv_order_refund_cause.setText("");
        }
        tv_order_refund_serve.setText(type);
    }

    //物流状态
    private void logisticsSelect() {
        // Built lazily and reused, like the service selector; the options are goods received
        // ("已收到货") and goods not received ("未收到货").
        if (logisticsTalkartSelector == null) {
            ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
            HashMap<String, String> map = new HashMap<>();
            map.put("name", "已收到货");
            arrayList.add(map);
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("name", "未收到货");
            arrayList.add(map1);
            logisticsTalkartSelector = new TalkartSelector(this);
            logisticsTalkartSelector.setTitle("货物状态");
            logisticsTalkartSelector.setData(arrayList);
            logisticsTalkartSelector.snp_street.setOnSelectListener(new TalkartScrollerNumberPicker.OnSelectListener() {
                @Override
                public void endSelect(int id, final HashMap<String, String> text) {
                    OrderFormRefundActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLogisticsServeData(text.get("name"));
                        }
                    });
                }

                @Override
                public void selecting(int id, HashMap<String, String> text) {
                }
            });
        }
        logisticsTalkartSelector.showPopupWindow();
    }

    private void setLogisticsServeData(String type) {
        // The goods-status remark shows only for "未收到货".
        if (type.equals("已收到货")) {
            tv_order_refund_logistics_remark.setVisibility(View.GONE);
        } else if (type.equals("未收到货")) {
            tv_order_refund_logistics_remark.setVisibility(View.VISIBLE);
        }
        tv_order_refund_logistics.setText(type);
    }

    private void causeSelect() {
        // Only the selector and its listener are created once; its data is set on every open
        // below.
        if (causeTalkartSelector == null) {
            causeTalkartSelector = new TalkartSelector(this);
            causeTalkartSelector.setTitle("退款原因");
            causeTalkartSelector.snp_street.setOnSelectListener(new TalkartScrollerNumberPicker.OnSelectListener() {
                @Override
                public void endSelect(int id, final HashMap<String, String> text) {
                    OrderFormRefundActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_order_refund_cause.setText(text.get("name"));
                        }
                    });
                }

                @Override
                public void selecting(int id, HashMap<String, String> text) {

                }
            });
        }
        // Reset on every open so the list follows the current service. "退款退货" gets
        // refundAllArrayList, and anything else, including no service yet, gets
        // onlyRefundArrayList.
        if (tv_order_refund_serve.getText().equals("退款退货")) {
            causeTalkartSelector.setData(refundAllArrayList);
        } else {
            causeTalkartSelector.setData(onlyRefundArrayList);
        }
        causeTalkartSelector.showPopupWindow();
    }

    private void sendRefund() {
        // The reason is the only field checked before sending; the remark may be empty.
        String cause = tv_order_refund_cause.getText().toString();
        if (TextUtils.isEmpty(cause)) {
            ToastUtil.makeText(OrderFormRefundActivity.this, "请选择退款原因");
            return;
        }
        String remark = et_order_refund_remark.getText().toString();
        // Amount typed in yuan, sent to the server in fen. Text that does not parse sends the
        // maximum.
        long refundMoney = maxMoney;
        try {
            // Math.round avoids the truncation a plain cast would cause: 0.29 * 100 is
            // 28.999999999999996 as a double, and rounding sends 29. "12.34" sends 1234.
            refundMoney = Math.round(Double.parseDouble(ev_order_refund_money.getText().toString().trim()) * 100);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Here "1" means refund only and "2" refund with return, the opposite of the intent's type
        // extra read in initView.
        String type = tv_order_refund_serve.getText().toString().equals("仅退款") ? "1" : "2";
        //收货状态 1已收到货（或无需选择） 2未收到货
        if (rl_order_refund_logistics.getVisibility() == View.GONE) {
            receiveGoods = "1";
        } else {
            if (tv_order_refund_logistics.getText().toString().equals("已收到货")) {
                receiveGoods = "1";
            } else {
                receiveGoods = "2";
            }
        }
        // Both callbacks below dismiss this progress indicator. On success it is dismissed before
        // parsing, so a JSON error still removes it.
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "order/order/refund");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("orderid", orderId);
        map.put("type", type);
        map.put("reason", cause);
        map.put("money", "" + refundMoney);
        map.put("content", remark);
        map.put("receive_goods", receiveGoods);
        map.put("message", adapter.getPath());
        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        // On success, asks any open order list to refresh with 4 and closes any
                        // open pay screen through their static instances, then replaces this
                        // screen with the refund info screen for the same order.
                        if (OrderListActivity.instance != null) {
                            OrderListActivity.instance.updataRequest(4);
                        }
                        if (OrderFormPayActivity.instance != null) {
                            OrderFormPayActivity.instance.finish();
                        }
                        Intent intent = new Intent(OrderFormRefundActivity.this, OrderFormRefundInfoActivity.class);
                        intent.putExtra("order_form_id", orderId);
                        startActivity(intent);
                        finish();
                    } else {
                        // Shows the server's message when one is present, and a generic data-error
                        // toast ("数据异常") otherwise; the form stays open for another try.
                        if (jsonObject.has("message")) {
                            String txt = jsonObject.optString("message");
                            ToastUtil.makeText(OrderFormRefundActivity.this, txt);
                        } else {
                            ToastUtil.makeTextError(OrderFormRefundActivity.this, "数据异常");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                // Shows a network-error toast; the entered data stays for a retry.
                ToastUtil.makeTextError(OrderFormRefundActivity.this, "网络异常");
                dismissProgress();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //多张图片选择
                case 66:
                    // Adds every returned image by its real path, then refreshes the list once
                    // after the loop.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() != 0) {
                        for (LocalMedia image : selectList) {
                            adapter.addImage(image.getRealPath());
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1014:
                    // Request codes 1014 and 1013 hand control back to the popup's openImageSelect
                    // and openCamera.
                    publishSelectImagePopupWindow.openImageSelect();
                    break;
                case 1013:
                    publishSelectImagePopupWindow.openCamera();
                    break;
                //单张图片，添加后滚动到末尾
                case 10034:
                    // Only the first returned item is used. An empty or missing result returns
                    // without changing the list.
                    List<LocalMedia> cropMedia = PictureSelector.obtainMultipleResult(data);
                    if (cropMedia == null || cropMedia.size() == 0) {
                        return;
                    }
                    LocalMedia cropLocalMedia = cropMedia.get(0);
                    adapter.addImage(cropLocalMedia.getRealPath());
                    adapter.notifyDataSetChanged();
                    // Scrolls toward the end so the newly added image comes into view.
                    rv_order_refund_img.smoothScrollToPosition(adapter.getItemCount());
                    break;
            }
        }
    }

}
