/*
 * Guides the user through paying an order by bank transfer. The screen fetches the order's
 * offline-payment status and the list of receiving bank accounts, lets the user pick an account
 * and apply for it, then collects the remittance details and proof image and submits them. The
 * order id and amount arrive as intent extras in onCreate. Each server call is an asynchronous
 * Volley POST whose callback switches the visible panel between the company list and the bank
 * details. Shared fields carry state between callbacks: bankData and stateArrayList come from the
 * bank list, selectBankId comes from a tap or the status query, and isYanzheng locks the form once
 * a submission is pending.
 */
package com.galveria.talkart.wallet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.MoneyEditText;
import com.galveria.talkart.customview.MyLinearLayoutManager;
import com.galveria.talkart.dialog.PublishSelectImagePopupWindow;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.TimeCalendarUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 大额支付页面
 */

public class TalkartBigPaymentActivity
        extends BaseActivity
        implements View.OnClickListener {

    private RelativeLayout rl_title_left;
    private TextView       tv_title_text;      //标题
    private LinearLayout   rl_title_right;
    private TextView       tv_title_right_text;


    /**
     * Shown while no bank account has been applied for; it wraps ll_big_payment_compay_info and
     * the next button.
     */
    private LinearLayout ll_big_payment_compay;             //支付公司
    /**
     * Container to which setPaymentCompay appends one inflated row per bank account from the
     * server list.
     */
    private LinearLayout ll_big_payment_compay_info;        //添加旗下多个支付公司
    private TextView     tv_big_payment_bank_next;          //下一步按钮
    /**
     * Shows the chosen account and the remittance form. It replaces ll_big_payment_compay after a
     * successful apply, or when the status query returns "2" or "3".
     */
    private LinearLayout ll_big_payment_bank;               //银行信息
    private SimpleDraweeView iv_big_payment_bank_logo;      //相应的银行logo
    private TextView tv_big_payment_bank_num;               //银行卡号
    private TextView tv_big_payment_bank_company;           //开户公司
    private TextView tv_big_payment_bank_address;           //开户支行
    /**
     * Hidden in initView; on this screen the selectable check marks live on the rows inside
     * ll_big_payment_compay_info instead.
     */
    private ImageView iv_big_payment_bank_address_state;    //选中状态


    private EditText      et_big_payment_bank_name;  //汇款人名字
    private MoneyEditText tv_big_payment_bank_price; //汇款金额

    private TextView           tv_big_payment_bank_time; //汇款时间
    /**
     * Created lazily on the first tap of the time field and reused afterwards, so its change
     * listener is registered only once.
     */
    private TimeCalendarUtil   timeCalendarUtil;         //日历控件
    private EditText           et_big_payment_bank_remark;//汇款备注
    private ImageView          iv_big_payment_add_img;//添加汇款凭证图片按钮
    private TextView           tv_big_payment_add_img;//添加汇款
    private RecyclerView       rv_big_payment_img;          //显示图片内容
    private TalkartBigpayImageAdapter adapter;//汇款凭证图片适配器
    private PublishSelectImagePopupWindow publishSelectImagePopupWindow;
    private TextView                      tv_big_payment_bank_send; //提交按钮
    private InputMethodManager            imm;                      //输入法管理者
    private String                        orderid;                  //订单号
    /**
     * Integer amount taken from the "price" extra, 0 when absent, and shown through
     * TalkartMoneyUtil.formatMoney in the amount field.
     */
    private int                           price;                    //需支付金额
    private TalkartAlertDialog            alertDialog;              //弹出框
    /**
     * Default confirmation text for the apply dialog; a successful bank-list response overwrites
     * it with that response's "message" field.
     */
    private String                        bigPaymentMessage = "是否提交银行汇款申请？提交申请后请在2小时内完成支付，逾期未付款将导致购买失败";
    /**
     * Keyed by bank id; each value holds the id, cashier, bankno, address and banklogo strings of
     * one account. Rebuilt on each bank-list response and read by applyOfflinePay to fill the
     * detail panel. A repeated id replaces the earlier entry.
     */
    private HashMap<String, HashMap<String, String>> bankData;             //当前所有支付公司数据
    /**
     * Set by MyOnclick when a row is tapped, or by the status query for status "3";
     * applyOfflinePay refuses to run while it is empty.
     */
    private String                                  selectBankId;          //选择的支付公司id
    /**
     * Check-mark views of the bank rows, each tagged with its bank id so MyOnclick can find the
     * row that matches a tap.
     */
    private ArrayList<ImageView>                    stateArrayList;        //支付公司状态
    /**
     * Set only by dengdaishenhe and never cleared here. While true, the time picker and submit
     * clicks do nothing and bigPayType reports "succeed".
     */
    private boolean                                 isYanzheng = false;       //是否已提交审核（不可再修改）



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_payment);
        DensityUtils.applyFont(this, getView());
        // With no "orderid" extra, orderid stays null and is put into every request map as null.
        orderid = getIntent().getStringExtra("orderid");
        price = getIntent().getIntExtra("price", 0);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        alertDialog = new TalkartAlertDialog(this);
        publishSelectImagePopupWindow = new PublishSelectImagePopupWindow(this);
        // The popup is capped at size 1, and this same instance is later handed to the adapter and
        // used by the add-image button.
        publishSelectImagePopupWindow.setMaxSize(1);
        // Must run after the dialog, popup and intent values exist. It gives the popup to the
        // adapter, formats price, and starts both server requests.
        initView();
    }

    private void initView() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("银行汇款");
        rl_title_right = (LinearLayout) findViewById(R.id.rl_title_right);
        tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setTextColor(getResources().getColor(R.color.title_bg));
        /**
         * 支付公司
         */
        ll_big_payment_compay = (LinearLayout) findViewById(R.id.ll_big_payment_compay);
        ll_big_payment_compay_info = (LinearLayout) findViewById(R.id.ll_big_payment_compay_info);
        tv_big_payment_bank_next = (TextView) findViewById(R.id.tv_big_payment_bank_next);
        tv_big_payment_bank_next.setOnClickListener(this);


        /**
         * 银行信息
         */
        ll_big_payment_bank = (LinearLayout) findViewById(R.id.ll_big_payment_bank);
        iv_big_payment_bank_logo = (SimpleDraweeView) findViewById(R.id.iv_big_payment_bank_logo);
        tv_big_payment_bank_num = (TextView) findViewById(R.id.tv_big_payment_bank_num);
        tv_big_payment_bank_company = (TextView) findViewById(R.id.tv_big_payment_bank_company);
        tv_big_payment_bank_address = (TextView) findViewById(R.id.tv_big_payment_bank_address);
        iv_big_payment_bank_address_state = (ImageView) findViewById(R.id.iv_big_payment_bank_address_state);
        // The detail panel shows one already chosen account, so its selection mark is never
        // needed.
        iv_big_payment_bank_address_state.setVisibility(View.GONE);

        /**
         * 汇款信息
         */
        et_big_payment_bank_name = (EditText) findViewById(R.id.et_big_payment_bank_name);
        tv_big_payment_bank_price = (MoneyEditText) findViewById(R.id.tv_big_payment_bank_price);
        // price + "" turns the int into a string for formatMoney. The field stays editable, and
        // sendPaymenthod submits whatever text it holds at that moment.
        tv_big_payment_bank_price.setText(TalkartMoneyUtil.formatMoney(price + ""));
        tv_big_payment_bank_time = (TextView) findViewById(R.id.tv_big_payment_bank_time);
        tv_big_payment_bank_time.setOnClickListener(this);
        et_big_payment_bank_remark = (EditText) findViewById(R.id.et_big_payment_bank_remark);
        iv_big_payment_add_img = (ImageView) findViewById(R.id.iv_big_payment_add_img);
        iv_big_payment_add_img.setOnClickListener(this);
        tv_big_payment_add_img = (TextView) findViewById(R.id.tv_big_payment_add_img);
        rv_big_payment_img = (RecyclerView) findViewById(R.id.rv_big_payment_img);
        rv_big_payment_img.setLayoutManager(new MyLinearLayoutManager(this));
        // The adapter receives the same popup instance that the add-image button opens; picked
        // images come back through onActivityResult into this adapter.
        adapter = new TalkartBigpayImageAdapter(this, publishSelectImagePopupWindow);
        rv_big_payment_img.setAdapter(adapter);
        tv_big_payment_bank_send = (TextView) findViewById(R.id.tv_big_payment_bank_send);
        tv_big_payment_bank_send.setOnClickListener(this);
        // The two requests are fired back to back and their responses may arrive in either order.
        // Only the status response moves the panels, while the bank-list response fills rows and
        // the dialog text.
        loadPayOffLine();                   //大额支付信息
        loadPayBankList();                  //支付银行列表



    }

    /**
     * 点击下一步（申请申请，给点击申请选中的银行卡信息）
     */
    private void applyOfflinePay() {
        // Guards the apply request; without a tapped row or a status "3" restore, a toast asks the
        // user to choose a bank.
        if(TextUtils.isEmpty(selectBankId)) {
            ToastUtil.makeText(this,"请选择汇款银行");
            return;
        }
        // Every request here carries the order id and the stored user's uid and token. The "r"
        // entry names the server route.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", orderid);
        map.put("bankid", selectBankId);
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("r", "order/order/applyOfflinePay");
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int state = jsonObject.optInt("state");
                    // Only state 1 changes the screen. Any other state, a JSON parse error or
                    // requestFailure leaves the company list showing.
                    if(state == 1) {
                        String message = jsonObject.optString("message");
                        ll_big_payment_compay.setVisibility(View.GONE);
                        ll_big_payment_bank.setVisibility(View.VISIBLE);
                        // The displayed account comes from the cached bankData entry for
                        // selectBankId, not from the response, so it mirrors the row the user
                        // tapped.
                        HashMap<String, String> stringStringHashMap = bankData.get(selectBankId);
                        String banklogo = stringStringHashMap.get("banklogo");
                        String bankno = stringStringHashMap.get("bankno");
                        String cashier = stringStringHashMap.get("cashier");
                        String address = stringStringHashMap.get("address");

                        tv_big_payment_bank_num.setText(bankno);
                        tv_big_payment_bank_address.setText(address);
                        tv_big_payment_bank_company.setText(cashier);
                        iv_big_payment_bank_logo.setImageURI(Uri.parse(banklogo));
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

    /**
     * 查询大额支付是否支付订单
     */
    private void loadPayOffLine() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", orderid);
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("r", "order/order/getPayOffLine");
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int state = jsonObject.optInt("state");
                    if(state == 1) {
                        // "0" and "1" both show the company list. "2" restores a submitted
                        // transfer and locks it. "3" shows the chosen bank again with the form
                        // still editable. Any other status changes nothing.
                        String status = jsonObject.optString("status");
                        if(status.equals("0")) {//未申请线下转账

                            ll_big_payment_compay.setVisibility(View.VISIBLE);
                            ll_big_payment_bank.setVisibility(View.GONE);
                        }else if(status.equals("1")) {
                            ll_big_payment_compay.setVisibility(View.VISIBLE);
                            ll_big_payment_bank.setVisibility(View.GONE);
                        }else if(status.equals("2")) {
                            ll_big_payment_compay.setVisibility(View.GONE);
                            ll_big_payment_bank.setVisibility(View.VISIBLE);
                            // The "list" object carries both the account fields and, for status
                            // "2", the remittance values submitted earlier.
                            JSONObject list = jsonObject.optJSONObject("list");
                            String banklogo = list.optString("banklogo");
                            String bankno = list.optString("bankno");
                            String cashier = list.optString("cashier");
                            String address = list.optString("address");

                            tv_big_payment_bank_num.setText(bankno);
                            tv_big_payment_bank_address.setText(address);
                            tv_big_payment_bank_company.setText(cashier);
                            iv_big_payment_bank_logo.setImageURI(Uri.parse(banklogo));
                            String name = list.optString("name");
                            String money = list.optString("money");
                            String payedtime = list.optString("payedtime");
                            try {
                                // payedtime is read as seconds and multiplied by 1000 for
                                // TimeUtils, so "60" becomes 60000 ms. Non-numeric text is
                                // swallowed and leaves the time field unchanged.
                                long payedpic = Long.valueOf(payedtime);
                                tv_big_payment_bank_time.setText(TimeUtils.getTime(payedpic*1000, "yyyy-MM-dd HH:mm:ss"));

                            } catch (NumberFormatException e) {
                            }
                            String desc = list.optString("desc");
                            String payedpic = list.optString("payedpic");//图片
                            // The picture string is passed to the adapter as-is; how it is split
                            // or displayed is the adapter's concern.
                            adapter.setData(payedpic);


                            et_big_payment_bank_name.setText(name);//汇款人姓名
                            tv_big_payment_bank_price.setText(money);//汇款信息
                            et_big_payment_bank_remark.setText(desc);//汇款备注
                            // Locks the restored form so an already submitted transfer cannot be
                            // edited or resent from this screen.
                            dengdaishenhe();

                        }else if(status.equals("3")) {
                            ll_big_payment_compay.setVisibility(View.GONE);
                            ll_big_payment_bank.setVisibility(View.VISIBLE);
                            JSONObject list = jsonObject.optJSONObject("list");
                            // Restores the bank id from the server so the account is known without
                            // a tap. isYanzheng stays false, so the remittance can be filled in
                            // and submitted again.
                            selectBankId = list.optString("id");
                            String banklogo = list.optString("banklogo");
                            String bankno = list.optString("bankno");
                            String cashier = list.optString("cashier");
                            String address = list.optString("address");
                            tv_big_payment_bank_num.setText(bankno);
                            tv_big_payment_bank_address.setText(address);
                            tv_big_payment_bank_company.setText(cashier);
                            iv_big_payment_bank_logo.setImageURI(Uri.parse(banklogo));
                            //审核失败，需要重新提交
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

    /**
     * 查询公司支付列表
     */
    private void loadPayBankList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", orderid);
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("r", "order/order/payBankList");
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int state = jsonObject.optInt("state");
                    if(state == 1) {
                        JSONArray list = jsonObject.optJSONArray("list");
                        // Replaces the default confirmation text shown by the next-button dialog
                        // with the server's message.
                        bigPaymentMessage = jsonObject.optString("message");
                        // A missing "list" gives null here, and setPaymentCompay then returns
                        // without building rows or collections.
                        setPaymentCompay(list);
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

    /**
     * 设置支付公司
     * @param list
     */
    private void setPaymentCompay(JSONArray list) {
        // With a null list, bankData and stateArrayList keep their previous values, which are null
        // if no list has arrived yet.
        if(list == null) return;
        // Both collections are created afresh for this response before the loop fills them.
        stateArrayList = new ArrayList<>();
        bankData = new HashMap<>();
        for(int i = 0; i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            // Each account gets its own inflated row and receives the same font treatment as the
            // main layout in onCreate.
            View inflate = LayoutInflater.from(this).inflate(R.layout.layout_big_payment_item, null);
            DensityUtils.applyFont(this, inflate);
            SimpleDraweeView iv_big_payment_bank_logo = (SimpleDraweeView) inflate.findViewById(R.id.iv_big_payment_bank_logo);
            TextView tv_big_payment_bank_num = (TextView) inflate.findViewById(R.id.tv_big_payment_bank_num);
            TextView tv_big_payment_bank_company = (TextView) inflate.findViewById(R.id.tv_big_payment_bank_company);
            TextView tv_big_payment_bank_address = (TextView) inflate.findViewById(R.id.tv_big_payment_bank_address);
            ImageView iv_big_payment_bank_address_state = (ImageView) inflate.findViewById(R.id.iv_big_payment_bank_address_state);

            HashMap<String, String> hashMap = new HashMap<>();
            String id = obj.optString("id");
            String cashier = obj.optString("cashier");
            String bankno = obj.optString("bankno");
            String address = obj.optString("address");
            String banklogo = obj.optString("banklogo");
            String black = obj.optString("black");
            hashMap.put("id", id);
            hashMap.put("cashier", cashier);
            hashMap.put("bankno", bankno);
            hashMap.put("address", address);
            hashMap.put("banklogo", banklogo);
            bankData.put(id, hashMap);
            tv_big_payment_bank_num.setText(bankno);
            tv_big_payment_bank_address.setText(address);
            tv_big_payment_bank_company.setText(cashier);
            iv_big_payment_bank_logo.setImageURI(Uri.parse(banklogo));

            // The tag ties this check mark to its bank id; MyOnclick relies on every mark carrying
            // a String tag.
            iv_big_payment_bank_address_state.setTag(id);

            stateArrayList.add(iv_big_payment_bank_address_state);
            // Each row's listener captures its own id, so tapping anywhere on the row selects that
            // account.
            inflate.setOnClickListener(new MyOnclick(id));
            ll_big_payment_compay_info.addView(inflate);
        }
    }



    /**
     * 选择支付公司，更新选中状态
     */
    class MyOnclick implements View.OnClickListener {
        /**
         * Bank id of the row this listener was attached to in setPaymentCompay.
         */
        private String id;
        public MyOnclick(String id) {
            this.id = id;
        }
        @Override
        public void onClick(View v) {
            // Resets every mark to unchecked, then checks each mark whose tag equals id and
            // records it in selectBankId. Example: with rows A, B and C, tapping B leaves A and C
            // unchecked, checks B, and sets selectBankId to "B".
            for(ImageView imageView : stateArrayList) {
                imageView.setImageResource(R.drawable.register_checkbox_2);
                String tag = (String) imageView.getTag();
                if(tag.equals(id)) {
                    selectBankId = tag;
                    imageView.setImageResource(R.drawable.register_checkbox_1);
                }
            }
        }
    }



    /**
     * 得到时间
     */
    private void getTime() {
        // Bounds are fixed when the picker is first built: zero as the minimum, and the current
        // millis plus TimeCalendarUtil.PUBLISH_MAX_DAY as the maximum.
        if(timeCalendarUtil == null) {
            long currTime = System.currentTimeMillis();
            long maxTime = TimeCalendarUtil.PUBLISH_MAX_DAY + currTime;
            timeCalendarUtil = new TimeCalendarUtil(this, 0L, maxTime);
            timeCalendarUtil.setOnTimeCalenderChangeListen(new TimeCalendarUtil.TimeCalenderChangeListen() {
                @Override
                public void onTimeCalendChange(String year, String month, String day, String hour,
                                               String minute, String second) {
                    // Joins the picker parts as year-month-day hour:minute:second; the text is
                    // later sent unchanged as payedtime.
                    tv_big_payment_bank_time.setText(year+"-"+month+"-"+day+" "+hour+":"+minute+":"+second);
                }
            });
        }
        timeCalendarUtil.showTimeCalendar();
    }

    /**
     * 提交申请
     */
    private void sendPaymenthod() {
        // Values are read from the fields at submit time, including an amount the user may have
        // edited away from price.
        String bigPayName = et_big_payment_bank_name.getText().toString();
        String bigPayPrice = tv_big_payment_bank_price.getText().toString();
        String bigPayTime = tv_big_payment_bank_time.getText().toString();
        String bigPayRemark = et_big_payment_bank_remark.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("r", "order/order/paymethod");
        map.put("orderid", orderid);
        map.put("name", bigPayName);
        map.put("money", bigPayPrice);
        // The time is sent as the formatted text from the field. The status query, by contrast,
        // returns payedtime as a number of seconds.
        map.put("payedtime", bigPayTime);
        map.put("desc", bigPayRemark);
        // The adapter supplies the proof image path; onClick has already checked
        // adapter.getImageState before this runs.
        map.put("payedpic", adapter.getImagePath());
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int state = jsonObject.optInt("state");
                    if(state == 1) {
                        // On success, the adapter is reloaded from its own image URL, and then the
                        // form is locked as pending review.
                        adapter.setData(adapter.getImageUrl());
                        dengdaishenhe();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after parsing whether or not state was 1. A non-1 state shows no message
                // and leaves the form editable.
                dismissProgress();
            }

            @Override
            public void requestFailure() {
                // The progress shown in onClick is dismissed here too, and a toast asks the user
                // to retry.
                dismissProgress();
                ToastUtil.makeText(TalkartBigPaymentActivity.this, "提交失败，请重试");
            }
        });
    }

    /**
     * 等待审核
     */
    private void dengdaishenhe() {
        // Hides the add-image controls, relabels and greys the submit button, and disables the
        // text inputs. Setting isYanzheng is what makes the time and submit clicks return early.
        tv_big_payment_add_img.setVisibility(View.GONE);
        iv_big_payment_add_img.setVisibility(View.GONE);
        tv_big_payment_bank_send.setText("审核中");
        tv_big_payment_bank_send.setAlpha(0.3f);
        et_big_payment_bank_name.setEnabled(false);
        tv_big_payment_bank_price.setEnabled(false);
        et_big_payment_bank_remark.setEnabled(false);
        tv_big_payment_bank_time.setEnabled(false);
        isYanzheng = true;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.rl_title_left://关闭
                bigPayType();
                break;
            case R.id.tv_big_payment_bank_next://申请支付
                // The dialog is rebuilt on every tap, so it shows the latest bigPaymentMessage.
                // Button index 0 is the confirm button.
                alertDialog.setContent(bigPaymentMessage);
                TalkartAlertButton button1 = new TalkartAlertButton();
                button1.setText("确定");
                TalkartAlertButton button2 = new TalkartAlertButton();
                button2.setText("取消");
                alertDialog.setButtons(button1, button2);
                alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int which) {
                        if(which == 0) {//确定
                            applyOfflinePay();
                        }
                        // The dialog is dismissed for either button; only confirm triggers
                        // applyOfflinePay.
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
                break;
            case R.id.iv_big_payment_add_img://添加图片
                publishSelectImagePopupWindow.showSelectImagePopup();
                break;
            case R.id.tv_big_payment_bank_time:
                // Ignored once locked. The keyboard is hidden first so it does not cover the
                // picker.
                if(isYanzheng) return;
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                getTime();
                break;
            case R.id.tv_big_payment_bank_send://提交
                // Checks run in order: locked state, name, amount, time, then
                // adapter.getImageState. Each failing text check shows a toast; a failing image
                // check returns without one from here.
                if(isYanzheng) return;
                if(TextUtils.isEmpty(et_big_payment_bank_name.getText().toString())) {
                    ToastUtil.makeText(this,"请填写汇款人姓名");
                    return;
                }
                if(TextUtils.isEmpty(tv_big_payment_bank_price.getText().toString())) {
                    ToastUtil.makeText(this,"请填写汇款金额");
                    return;
                }
                if(TextUtils.isEmpty(tv_big_payment_bank_time.getText().toString())) {
                    ToastUtil.makeText(this,"请选择汇款时间");
                    return;
                }
                if(!adapter.getImageState()) {
                    return;
                }
                // Progress is shown before the request, and both callbacks in sendPaymenthod
                // dismiss it.
                showProgress();
                sendPaymenthod();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through bigPayType so the caller always receives a result, and returning
        // true stops the default finish.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            bigPayType();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 大额支付完成
     */
    public void bigPayType() {
        Intent data = new Intent();
        // "succeed" means only that a transfer was submitted or restored as pending review. Both
        // outcomes return RESULT_OK, so the caller must read payType.
        if(isYanzheng) {
            data.putExtra("payType", "succeed");
        }else {
            data.putExtra("payType", "defeated");
        }
        this.setResult(RESULT_OK, data);
        this.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored for every request code.
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
                // Codes 1013 and 1014 hand control back to the popup, calling openCamera and
                // openImageSelect respectively.
                case 1013:
                    publishSelectImagePopupWindow.openCamera();
                    break;
                case 1014:
                    publishSelectImagePopupWindow.openImageSelect();
                    break;
                case 10034:
                    // For 10034 only the first returned item is added. An empty or missing result
                    // returns before the adapter is refreshed.
                    List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                    if(mediaList == null || mediaList.size() == 0) return;
                    adapter.addImage(mediaList.get(0).getRealPath());
                    adapter.notifyDataSetChanged();
                    break;
                case 66:
                    // For 66 every returned item's real path is added, followed by one adapter
                    // refresh.
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    if(list != null && list.size() != 0) {
                        for(LocalMedia localMedia : list) {
                            adapter.addImage(localMedia.getRealPath());
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
