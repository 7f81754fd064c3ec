/*
 * Drives the bank-remittance screen for one order. It reads the order id and price from the
 * launching Intent, then asks the server for the list of receiving bank accounts and for any
 * existing offline-payment record. It switches between a bank-picker panel (ll_big_payment_compay)
 * and a remittance form (ll_big_payment_bank). Tapping a bank row records selectBankId, the next
 * button confirms through a dialog and copies that bank's details from bankData into the form, and
 * the send button checks the form and posts it. Once a record is under review, succeeded or
 * failed, the form is disabled and isYanzheng blocks further sending and time picking. Images are
 * picked through PublishSelectImagePopupWindow and come back via onActivityResult into
 * TalkartBigpayImageAdapter.
 */
package com.galveria.talkart.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.dialog.PublishSelectImagePopupWindow;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.TimeCalendarUtil;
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
 * 汇款
 */
public class TalkartRemittanceActivity extends BaseActivity implements View.OnClickListener{


    private RelativeLayout rl_title_left;
    private TextView tv_title_text;
    private LinearLayout rl_title_right;
    private TextView tv_title_right_text;
    /**
     * Made visible for status 1 from loadPayOffLine, and hidden when a bank is confirmed or when a
     * record with status 3, 4 or 5 arrives.
     */
    private LinearLayout ll_big_payment_compay;
    /**
     * setPaymentCompay appends one inflated row per bank here; the shown code only adds rows and
     * never removes them.
     */
    private LinearLayout ll_big_payment_compay_info;
    private TextView tv_big_payment_bank_next;
    /**
     * These bank views belong to the form panel and show the single confirmed or recorded bank;
     * setPaymentCompay looks up views with the same ids inside each inflated row, and those are
     * separate instances.
     */
    private SimpleDraweeView iv_big_payment_bank_logo;
    private TextView tv_big_payment_bank_num;//银行卡号
    private TextView tv_big_payment_bank_company;//开户公司
    private TextView tv_big_payment_bank_address;//银行账号
    /**
     * Hidden in initView, so the form panel shows no selection mark; only the rows in the list
     * carry one.
     */
    private ImageView iv_big_payment_bank_address_state;
    /**
     * Form panel, shown after the confirm dialog or when the server reports a record with status
     * 3, 4 or 5.
     */
    private LinearLayout ll_big_payment_bank;
    private EditText et_big_payment_bank_name;//汇款姓名
    /**
     * Prefilled from the Intent price in initView, and later from the server's money field; before
     * sending, its text is only checked for being empty.
     */
    private MoneyEditText tv_big_payment_bank_price;//汇款金额
    /**
     * Filled either by the TimeCalendarUtil listener as year-month-day hour:minute:second or by
     * the server's payedtime; it is sent as the payedtime parameter.
     */
    private TextView tv_big_payment_bank_time;//汇款时间
    private EditText et_big_payment_bank_remark;//备注
    private ImageView iv_big_payment_add_img;//添加付款凭证按钮
    private TextView tv_big_payment_add_img;//添加付款凭证描述
    /**
     * Shows the voucher images held by the adapter, which also supplies the payedpic value sent to
     * the server.
     */
    private RecyclerView rv_big_payment_img;//添加付款凭证的图片列表
    private TextView tv_big_payment_bank_send;//提交申请按钮

    /**
     * Limited to one image in onCreate; its results come back through onActivityResult.
     */
    private PublishSelectImagePopupWindow publishSelectImagePopupWindow;//选择图片工具类
    private TalkartBigpayImageAdapter adapter;


    /**
     * Selection marks from every bank row, each tagged with its row's bank id so MyOnclick can
     * tick the matching one; rebuilt on each setPaymentCompay call.
     */
    private ArrayList<ImageView> stateArrayList;
    /**
     * Maps a bank id to a map with the keys id, cashier, bankno, address and banklogo; a repeated
     * id in the list overwrites the earlier entry. It stays null until the bank list arrives, and
     * the confirm dialog checks for that.
     */
    private HashMap<String,HashMap<String,String>> bankData;//公司银行相关数据

    private String orderid;//订单号
    /**
     * Read from the Intent with a default of 0; it is shown formatted in the amount field and sent
     * as money as a plain decimal string.
     */
    private long price;//订单费用
    /**
     * Null until a bank row is tapped; while it has no entry in bankData, the confirm dialog only
     * closes.
     */
    private String selectBankId;//选中的银行id
    /**
     * Default text for the confirm dialog, replaced by the server's message when the bank list
     * loads successfully.
     */
    private String bigPaymentMessage = "是否提交银行汇款申请？提交申请后请在2小时内完成支付，逾期未付款将导致购买失败";

    private InputMethodManager imm;
    private TalkartAlertDialog alertDialog;

    /**
     * Set by dengdaishenhe and by statuses 4 and 5, and never cleared, so the send button and the
     * time picker stay inert for the life of the screen.
     */
    private boolean isYanzheng = false;//汇款信息是否已锁定，不可再修改

    /**
     * Created on the first tap on the time field and reused, so its range and listener are set
     * only once.
     */
    private TimeCalendarUtil timeCalendarUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: orderid, price and the picker window must exist before initView,
        // because initView formats price, hands the window to the adapter and starts both requests
        // that send orderid.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_payment);

        DensityUtils.applyFont(this, getView());
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        orderid = getIntent().getStringExtra("orderid");
        price = getIntent().getLongExtra("price",0);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        alertDialog = new TalkartAlertDialog(this);

        publishSelectImagePopupWindow = new PublishSelectImagePopupWindow(this);
        // The picker allows one image at a time.
        publishSelectImagePopupWindow.setMaxSize(1);
        initView();
    }

    /**
     * Binds the views and routes their clicks to this activity's onClick, then starts the two
     * network requests; their responses are independent, so either may arrive first.
     */
    private void initView(){
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("银行汇款");
        rl_title_right = (LinearLayout) findViewById(R.id.rl_title_right);
        tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setTextColor(getResources().getColor(R.color.title_bg));

        ll_big_payment_compay = (LinearLayout) findViewById(R.id.ll_big_payment_compay);
        ll_big_payment_compay_info = (LinearLayout) findViewById(R.id.ll_big_payment_compay_info);
        tv_big_payment_bank_next = (TextView) findViewById(R.id.tv_big_payment_bank_next);
        tv_big_payment_bank_next.setOnClickListener(this);


        iv_big_payment_bank_logo = (SimpleDraweeView) findViewById(R.id.iv_big_payment_bank_logo);
        tv_big_payment_bank_num = (TextView) findViewById(R.id.tv_big_payment_bank_num);
        tv_big_payment_bank_company = (TextView) findViewById(R.id.tv_big_payment_bank_company);
        tv_big_payment_bank_address = (TextView) findViewById(R.id.tv_big_payment_bank_address);
        iv_big_payment_bank_address_state = (ImageView) findViewById(R.id.iv_big_payment_bank_address_state);
        iv_big_payment_bank_address_state.setVisibility(View.GONE);

        ll_big_payment_bank = (LinearLayout) findViewById(R.id.ll_big_payment_bank);
        et_big_payment_bank_name = (EditText) findViewById(R.id.et_big_payment_bank_name);
        tv_big_payment_bank_price = (MoneyEditText) findViewById(R.id.tv_big_payment_bank_price);
        // "" + price turns the long into its decimal string (for example "0" when the Intent
        // carried no price) before formatting.
        tv_big_payment_bank_price.setText(TalkartMoneyUtil.formatMoney("" + price));
        tv_big_payment_bank_time = (TextView) findViewById(R.id.tv_big_payment_bank_time);
        tv_big_payment_bank_time.setOnClickListener(this);
        et_big_payment_bank_remark = (EditText) findViewById(R.id.et_big_payment_bank_remark);
        iv_big_payment_add_img = (ImageView) findViewById(R.id.iv_big_payment_add_img);
        iv_big_payment_add_img.setOnClickListener(this);
        tv_big_payment_add_img = (TextView) findViewById(R.id.tv_big_payment_add_img);
        rv_big_payment_img = (RecyclerView) findViewById(R.id.rv_big_payment_img);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        rv_big_payment_img.setLayoutManager(linearLayoutManager);
        // Shares the picker window created in onCreate.
        adapter = new TalkartBigpayImageAdapter(this,publishSelectImagePopupWindow);
        rv_big_payment_img.setAdapter(adapter);

        tv_big_payment_bank_send = (TextView) findViewById(R.id.tv_big_payment_bank_send);
        tv_big_payment_bank_send.setOnClickListener(this);

        // The bank list and the record status are requested back to back, and neither waits for
        // the other.
        loadPayBankList();
        loadPayOffLine();
    }

    /**
     * 判断是否有正在验证的汇款记录
     */
    private void loadPayOffLine(){
        // Looks up the offline-payment record for this order. Only a response with state 1 is
        // acted on, and within it status picks the panel: 1 shows the bank list and toasts the
        // message, 3 fills the form and locks it as under review, and 4 and 5 fill and lock it
        // with a success or failure label. Any other status, another state, a parse error or a
        // failed request leaves the screen unchanged.
        HashMap<String, String> map = new HashMap<>();
        map.put("tradeid", orderid);//订单号
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());

        map.put("r", "talkartpay/recharge/applyOfflineStatusById");
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // optInt yields 0 when the key is missing, so a response without state is
                    // ignored.
                    int state = obj.optInt("state");
                    if(state == 1){
                        int status = obj.optInt("status");
                        switch (status){
                            case 1:
                                // Status 1 shows the bank list and hides the form, then shows the
                                // server's message as a toast.
                                ll_big_payment_compay.setVisibility(View.VISIBLE);
                                ll_big_payment_bank.setVisibility(View.GONE);

                                String message = obj.optString("message");
                                ToastUtil.makeText(TalkartRemittanceActivity.this,message);
                                break;
                            case 3://审核中
                                ll_big_payment_compay.setVisibility(View.GONE);
                                ll_big_payment_bank.setVisibility(View.VISIBLE);
                                // The form is filled from the bank recorded on the server, not
                                // from bankData, so selectBankId is not touched on this path.
                                String bankNo = obj.optString("bankno");//银行卡号
                                String address = obj.optString("address");//开户账号
                                String cashier = obj.optString("cashier");//开户公司
                                String banklogo = obj.optString("banklogo");//logo url

                                tv_big_payment_bank_num.setText(bankNo);
                                tv_big_payment_bank_address.setText(address);
                                tv_big_payment_bank_company.setText(cashier);
                                iv_big_payment_bank_logo.setImageURI(Uri.parse(banklogo));

                                String user = obj.optString("name");
                                String money = obj.optString("money");
                                String payedTime = obj.optString("payedtime");
                                String desc = obj.optString("desc");
                                String payedpic = obj.optString("payedpic");

                                // The voucher value from the server is passed straight to the
                                // adapter for display.
                                adapter.setData(payedpic);
                                et_big_payment_bank_name.setText(user);
                                tv_big_payment_bank_price.setText(TalkartMoneyUtil.formatMoney(money));
                                try {
                                    tv_big_payment_bank_time.setText(obj.optString("payedtime"));
                                } catch (NumberFormatException e) {

                                }
                                et_big_payment_bank_remark.setText(desc);

                                // Locks the form and sets isYanzheng, so the record under review
                                // cannot be submitted again.
                                dengdaishenhe();
                                break;
                            case 4://充值成功
                                ll_big_payment_compay.setVisibility(View.GONE);
                                ll_big_payment_bank.setVisibility(View.VISIBLE);
                                String bankNo2 = obj.optString("bankno");//银行卡号
                                String address2 = obj.optString("address");//开户账号
                                String cashier2 = obj.optString("cashier");//开户公司
                                String banklogo2 = obj.optString("banklogo");//logo url

                                tv_big_payment_bank_num.setText(bankNo2);
                                tv_big_payment_bank_address.setText(address2);
                                tv_big_payment_bank_company.setText(cashier2);
                                iv_big_payment_bank_logo.setImageURI(Uri.parse(banklogo2));

                                String user2 = obj.optString("name");
                                String money2 = obj.optString("money");
                                String desc2 = obj.optString("desc");
                                String payedpic2 = obj.optString("payedpic");

                                adapter.setData(payedpic2);
                                et_big_payment_bank_name.setText(user2);
                                tv_big_payment_bank_price.setText(TalkartMoneyUtil.formatMoney(money2));
                                try {
                                    tv_big_payment_bank_time.setText(obj.optString("payedtime"));
                                } catch (NumberFormatException e) {

                                }
                                et_big_payment_bank_remark.setText(desc2);

                                // Same locking steps as dengdaishenhe, but with the success label
                                // instead of the review label.
                                tv_big_payment_add_img.setVisibility(View.GONE);
                                iv_big_payment_add_img.setVisibility(View.GONE);
                                tv_big_payment_bank_send.setText("充值成功...");
                                tv_big_payment_bank_send.setAlpha(0.3f);

                                et_big_payment_bank_name.setEnabled(false);
                                tv_big_payment_bank_price.setEnabled(false);
                                et_big_payment_bank_remark.setEnabled(false);
                                tv_big_payment_bank_time.setEnabled(false);

                                isYanzheng = true;
                                break;
                            case 5://充值失败
                                ll_big_payment_compay.setVisibility(View.GONE);
                                ll_big_payment_bank.setVisibility(View.VISIBLE);
                                String bankNo3 = obj.optString("bankno");//银行卡号
                                String address3 = obj.optString("address");//开户账号
                                String cashier3 = obj.optString("cashier");//开户公司
                                String banklogo3 = obj.optString("banklogo");//logo url

                                tv_big_payment_bank_num.setText(bankNo3);
                                tv_big_payment_bank_address.setText(address3);
                                tv_big_payment_bank_company.setText(cashier3);
                                iv_big_payment_bank_logo.setImageURI(Uri.parse(banklogo3));

                                String user3 = obj.optString("name");
                                String money3 = obj.optString("money");
                                String desc3 = obj.optString("desc");
                                String payedpic3 = obj.optString("payedpic");

                                adapter.setData(payedpic3);
                                et_big_payment_bank_name.setText(user3);
                                tv_big_payment_bank_price.setText(TalkartMoneyUtil.formatMoney(money3));
                                tv_big_payment_bank_time.setText(obj.optString("payedtime"));
                                et_big_payment_bank_remark.setText(desc3);

                                tv_big_payment_add_img.setVisibility(View.GONE);
                                iv_big_payment_add_img.setVisibility(View.GONE);
                                // A failed record is locked the same way; no path on this screen
                                // reopens the form after this.
                                tv_big_payment_bank_send.setText("充值失败...");
                                tv_big_payment_bank_send.setAlpha(0.3f);

                                et_big_payment_bank_name.setEnabled(false);
                                tv_big_payment_bank_price.setEnabled(false);
                                et_big_payment_bank_remark.setEnabled(false);
                                tv_big_payment_bank_time.setEnabled(false);
                                isYanzheng = true;
                                break;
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
     * 获取收款银行列表
     */
    private void loadPayBankList(){
        // Fetches the receiving banks for the order. With state 1 the server's message replaces
        // the dialog text and setPaymentCompay renders the list; any other outcome leaves bankData
        // null, so the confirm dialog cannot open the form.
        HashMap<String, String> map = new HashMap<>();
        map.put("tranid", orderid);//订单号
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());

        map.put("r", "talkartpay/recharge/payBankList");
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    int state = obj.optInt("state");
                    if(state == 1){
                        // optJSONArray returns null for a missing or non-array list, which
                        // setPaymentCompay turns into an early return.
                        JSONArray listArray = obj.optJSONArray("list");
                        String message = obj.optString("message");
                        // Replaced without a check, so the next confirm dialog shows whatever
                        // message text came back.
                        bigPaymentMessage = message;

                        setPaymentCompay(listArray);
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
     * 设置收款银行信息
     * @param jsonArray
     */
    private void setPaymentCompay(JSONArray jsonArray){
        // A null array returns before the list and map are created, which leaves bankData and
        // stateArrayList as they were.
        if(jsonArray == null){
            return;
        }
        // The list and map are built in the same loop as the rows, so every checkbox tag matches a
        // bankData key.
        stateArrayList = new ArrayList<>();
        bankData = new HashMap<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            // Inflated without a parent; the row is attached only by the addView below.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_big_payment_item,null);
            DensityUtils.applyFont(this,view);
            SimpleDraweeView iv_big_payment_bank_logo = (SimpleDraweeView) view.findViewById(R.id.iv_big_payment_bank_logo);
            TextView tv_big_payment_bank_num = (TextView) view.findViewById(R.id.tv_big_payment_bank_num);//银行卡号
            TextView tv_big_payment_bank_company = (TextView) view.findViewById(R.id.tv_big_payment_bank_company);//开户公司
            TextView tv_big_payment_bank_address = (TextView)view.findViewById(R.id.tv_big_payment_bank_address);//银行账号
            ImageView iv_big_payment_bank_address_state = (ImageView) view.findViewById(R.id.iv_big_payment_bank_address_state);

            HashMap<String,String> bankMap = new HashMap<>();
            String bankId = obj.optString("id");//银行id
            String bankCompay = obj.optString("cashier");//银行开户公司
            String bankNO = obj.optString("bankno");//银行卡号
            String bankAddress = obj.optString("address");//开户账号
            String bankLogo = obj.optString("banklogo");//银行logo  URL
            String bankColor = obj.optString("black");

            bankMap.put("id",bankId);
            bankMap.put("cashier",bankCompay);
            bankMap.put("bankno",bankNO);
            bankMap.put("address",bankAddress);
            bankMap.put("banklogo",bankLogo);
            // A later entry with the same id replaces this map.
            bankData.put(bankId,bankMap);

            tv_big_payment_bank_num.setText(bankNO);
            tv_big_payment_bank_address.setText(bankAddress);
            tv_big_payment_bank_company.setText(bankCompay);
            iv_big_payment_bank_logo.setImageURI(Uri.parse(bankLogo));

            // The tag links a row's checkbox to its bankData entry; MyOnclick compares it with the
            // tapped row's id.
            iv_big_payment_bank_address_state.setTag(bankId);
            stateArrayList.add(iv_big_payment_bank_address_state);

            // Each row's listener carries its own bank id, so a tap identifies the bank without
            // reading the row's views.
            view.setOnClickListener(new MyOnclick(bankId));
            ll_big_payment_compay_info.addView(view);
        }
    }
    /**
     * 选择银行信息
     */
    class MyOnclick implements View.OnClickListener {

        /**
         * Bank id of the row this listener is attached to.
         */
        private String id;

        public MyOnclick(String id){
            this.id = id;
        }
        @Override
        public void onClick(View view) {
            // Resets every checkbox to register_checkbox_2, then gives register_checkbox_1 to each
            // one whose tag equals this row's id and stores that id in selectBankId. Example: with
            // rows tagged a, b and c, tapping b leaves a and c reset and sets selectBankId to b;
            // two rows sharing an id would both be marked.
            for (ImageView iv_big_payment_bank_address_state: stateArrayList) {
                iv_big_payment_bank_address_state.setImageResource(R.drawable.register_checkbox_2);
                String tag = (String) iv_big_payment_bank_address_state.getTag();
                if(tag.equals(id)){
                    selectBankId = tag;
                    iv_big_payment_bank_address_state.setImageResource(R.drawable.register_checkbox_1);
                }
            }
        }
    }

    /**
     * 选择时间
     **/
    private void getTime(){
        // Built once: the lower bound passed is 0, and max is the current millisecond time plus
        // TimeCalendarUtil.PUBLISH_MAX_DAY.
        if(timeCalendarUtil == null){
            long time = System.currentTimeMillis();
            long max = TimeCalendarUtil.PUBLISH_MAX_DAY + time;
            timeCalendarUtil = new TimeCalendarUtil(TalkartRemittanceActivity.this, 0, max);
            timeCalendarUtil.setOnTimeCalenderChangeListen(new TimeCalendarUtil.TimeCalenderChangeListen() {
                @Override
                public void onTimeCalendChange(String year, String month, String day, String hour, String mimu, String sec) {
                    // Joins the six parts exactly as passed, using dashes, a space and colons; any
                    // zero padding must already be in the strings.
                    tv_big_payment_bank_time.setText(year + "-" + month + "-"+ day +" "+ hour +":"+mimu+":"+sec);
                }
            });
        }
        // Shown on every call, including the first one, after the one-time setup.
        timeCalendarUtil.showTimeCalendar();
    }

    /**
     * 提交汇款申请
     */
    private void sendPaymenthod(){
        // Posts the form to the offLinePay route. Name, time and remark come from the views, while
        // money is the order price from the Intent, bankid is selectBankId and payedpic comes from
        // the adapter.
        String name = et_big_payment_bank_name.getText().toString();
        String time = tv_big_payment_bank_time.getText().toString();
        String desc = et_big_payment_bank_remark.getText().toString();

        HashMap<String,String> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("r", "talkartpay/recharge/offLinePay");
        map.put("tradeid",orderid);//订单号
        map.put("name",name);//汇款人姓名
        map.put("money",""+price);//汇款金额
        map.put("bankid",selectBankId);//选择银行id
        map.put("payedtime",time);//汇款时间
        map.put("desc",desc);//备注
        map.put("payedpic",adapter.getImagePath());

        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int state = object.optInt("state");
                    if(state == 1){
                        // Once the server accepts, the adapter is reloaded from its own image URLs
                        // and the form is locked as under review.
                        adapter.setData(adapter.getImageUrl());
                        dengdaishenhe();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the progress started in onClick closes whether state was
                // 1, some other value, or the body failed to parse; only state 1 locks the form.
                TalkartRemittanceActivity.this.dismissProgress();
            }

            @Override
            public void requestFailure() {
                TalkartRemittanceActivity.this.dismissProgress();
                // A failed request closes the progress and leaves the form editable, so the user
                // can tap send again.
                ToastUtil.makeText(TalkartRemittanceActivity.this,"提交失败，请稍后重试");
            }
        });
    }

    private void dengdaishenhe(){

        // Shared lock for the under-review state: it hides the add-image controls, relabels and
        // dims the send button, disables the four inputs and sets isYanzheng. It is called from
        // the status 3 response and after a successful submit.
        tv_big_payment_add_img.setVisibility(View.GONE);
        iv_big_payment_add_img.setVisibility(View.GONE);
        tv_big_payment_bank_send.setText("审核中...");
        tv_big_payment_bank_send.setAlpha(0.3f);

        et_big_payment_bank_name.setEnabled(false);
        tv_big_payment_bank_price.setEnabled(false);
        et_big_payment_bank_remark.setEnabled(false);
        tv_big_payment_bank_time.setEnabled(false);

        isYanzheng = true;
    }

    @Override
    public void onClick(View v) {
        // One handler for the back area, the next button, the add-image button, the send button
        // and the time field.
        switch (v.getId()){
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.tv_big_payment_bank_next://下一步
                // The dialog shows whatever bigPaymentMessage holds at the moment of the tap, so
                // the default text appears until the bank list has loaded.
                alertDialog.setContent(bigPaymentMessage);
                TalkartAlertButton btn_complete = new TalkartAlertButton();
                btn_complete.setText("确定");
                TalkartAlertButton btn_cancel = new TalkartAlertButton();
                btn_cancel.setText("取消");
                // Confirm is passed first and cancel second, and the listener below treats index 0
                // as confirm.
                alertDialog.setButtons(btn_complete,btn_cancel);
                alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int index) {
                        switch (index){
                            case 0:
                                // bankData is null until the bank list loads, so this guard also
                                // covers a tap that comes before that response.
                                HashMap<String, String> selectBankInfo = bankData == null ? null : bankData.get(selectBankId);
                                // 未选择收款银行时不切换界面
                                if(selectBankInfo == null){
                                    break;
                                }
                                String selectBankLogo = selectBankInfo.get("banklogo");
                                String selectBankNO = selectBankInfo.get("bankno");
                                String selectBankCompay = selectBankInfo.get("cashier");
                                String selectBankAddress = selectBankInfo.get("address");

                                // Switches panels and copies the chosen bank's stored fields into
                                // the form views.
                                ll_big_payment_compay.setVisibility(View.GONE);
                                ll_big_payment_bank.setVisibility(View.VISIBLE);
                                tv_big_payment_bank_num.setText(selectBankNO);
                                tv_big_payment_bank_address.setText(selectBankAddress);
                                tv_big_payment_bank_company.setText(selectBankCompay);
                                iv_big_payment_bank_logo.setImageURI(Uri.parse(selectBankLogo));
                                break;
                        }
                        // Reached for both buttons and after the no-selection break, so the dialog
                        // always closes.
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
                break;
            case R.id.iv_big_payment_add_img:
                publishSelectImagePopupWindow.showSelectImagePopup();
                break;
            case R.id.tv_big_payment_bank_send:
                // A locked form ignores taps, so a record that is under review, succeeded or
                // failed cannot be sent again.
                if(isYanzheng){
                    return;
                }
                // Checks run in the order name, amount text, time; the first empty one shows its
                // toast and stops.
                String name = et_big_payment_bank_name.getText().toString();
                if(TextUtils.isEmpty(name)){
                    ToastUtil.makeText(this,"请填写汇款人姓名");
                    return;
                }
                // This local price shadows the price field and is only tested for emptiness;
                // sendPaymenthod sends the field.
                String price = tv_big_payment_bank_price.getText().toString();
                if(TextUtils.isEmpty(price)){
                    ToastUtil.makeText(this,"请填写汇款金额");
                    return;
                }

                String time = tv_big_payment_bank_time.getText().toString();
                if(TextUtils.isEmpty(time)){
                    ToastUtil.makeText(this,"请选择汇款时间");
                    return;
                }
                // The request starts only when the adapter reports true; otherwise this tap does
                // nothing more here.
                boolean imageState = adapter.getImageState();
                if(imageState){
                    // The progress shown here is dismissed in requestSuccessful or requestFailure
                    // of sendPaymenthod.
                    this.showProgress();
                    sendPaymenthod();
                }
                break;
            case R.id.tv_big_payment_bank_time:
                if(isYanzheng){
                    return;
                }
                // Hides the keyboard first so it does not cover the picker.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                getTime();

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes the key straight to the base handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker or camera results are ignored.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                // For request 66 every returned item is added to the adapter; a null or empty
                // result returns before the refresh.
                case 66:
                    List<LocalMedia> singleMedias = PictureSelector.obtainMultipleResult(data);
                    if(singleMedias == null || singleMedias.size() == 0){
                        return;
                    }

                    for (LocalMedia option : singleMedias) {
                        adapter.addImage(option.getRealPath());
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // Only the first returned item is added, even if more come back.
                case 10034://选择图片
                    List<LocalMedia> multipleResult = PictureSelector.obtainMultipleResult(data);
                    if(multipleResult == null || multipleResult.size() == 0){
                        return;
                    }
                    adapter.addImage(multipleResult.get(0).getRealPath());
                    adapter.notifyDataSetChanged();
                    break;
                // These two codes hand control back to the picker window, which then opens the
                // camera or the image selector.
                case 1013:
                    publishSelectImagePopupWindow.openCamera();
                    break;
                case 1014:
                    publishSelectImagePopupWindow.openImageSelect();
                    break;
            }
        }
    }
}
