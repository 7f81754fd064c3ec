/*
 * Runs the account top-up screen. The user types an amount, picks a payment method from
 * TalkartRechargeSelectPop, and taps next. That asks the server to create a recharge order, and
 * pay() then routes it by payMode to offline remittance, to WeChat or Alipay through BeeCloud, or
 * to a UnionPay web page. The amount, limits, mode and order fields live in fields shared by all
 * the listeners, so pay() launches nothing until a selector callback has set payMode. WeChat and
 * Alipay results, and the confirm dialog shown in onRestart, lead to a server status query that
 * MyHandler repeats until it reports success or the retries run out; success opens the result
 * screen and finishes this one.
 */
package com.galveria.talkart.wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkartRechargeActivity extends BaseActivity implements View.OnClickListener, BCCallback {
    /**
     * Credentials handed to BeeCloud in onCreate, before any BCPay request is made.
     */
    private String BEECLOUD_APP_ID = "YOUR_BEECLOUD_APP_ID";
    private String BEECLOUD_APP_SECRET = "YOUR_BEECLOUD_APP_SECRET";

    private RelativeLayout rl_title_left;
    private LinearLayout rl_title_right;
    private TextView tv_title_right_text;
    private TextView tv_title_text;
    private TextView tv_model_title;
    private TextView tv_model_remark;
    private RelativeLayout rl_model;
    private EditText et_recharge_money;
    private TextView tv_recharge_money_next;
    TextView recharge_record;
    /**
     * Entered amount in hundredths of the currency unit, recomputed on every text change. This
     * value is sent to the server and passed to the remittance and result screens.
     */
    private long rechargeMoney = 0;
    private TalkartRechargeSelectPop talkartRechargeSelectPop;
    /**
     * Selected method code, -1 until the selector reports one. pay() has no case for -1 or 5, so
     * neither launches a payment.
     */
    int payMode = -1;
    String bankId = "";
    /**
     * Limits of the selected method in whole currency units. A single_limit of zero or less means
     * the amount is not capped.
     */
    long single_limit, daily_limit;
    /**
     * Filled from the order reply in setrechargepayinfo. tradeid is passed to pay() as the order
     * id and is also sent as "tranid" in every status query.
     */
    String subject, order_sn, total_fee, tradeid;
    private MyHandler payQueryHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talkart_recharge);

        // Must run before the first BCPay request, since reqWXPaymentAsync and reqAliPaymentAsync
        // rely on these credentials.
        BeeCloud.setAppIdAndSecret(BEECLOUD_APP_ID, BEECLOUD_APP_SECRET);
        BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID"); // 微信registerId

        DensityUtils.applyFont(this, getView());

        // Created before any query can be issued, so requestPayQuery can always schedule retries
        // through it.
        payQueryHandler = new MyHandler(this);
        initView();
    }

    private void initView() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        rl_title_right = (LinearLayout) findViewById(R.id.rl_title_right);
        rl_title_right.setOnClickListener(this);
        tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setText("充值说明");
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("账户充值");

        rl_model = (RelativeLayout) findViewById(R.id.rl_model);
        rl_model.setOnClickListener(this);
        tv_model_title = (TextView) findViewById(R.id.tv_model_title);
        tv_model_remark = (TextView) findViewById(R.id.tv_model_remark);
        recharge_record = (TextView) findViewById(R.id.recharge_record);

        recharge_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(TalkartRechargeActivity.this, TalkartRemittanceInfoActivity.class);
                startActivity(i);
            }
        });

        et_recharge_money = (EditText) findViewById(R.id.et_recharge_money);
        et_recharge_money.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips a leading zero as soon as a second character arrives, so "05" becomes
                // "5". Calling setText here fires this watcher again for the new text before the
                // lines below run.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    et_recharge_money.setText(s.subSequence(1, s.length()));
                    et_recharge_money.setSelection(1);
                }

                // Re-reads the field rather than using s, because the setText above may have
                // replaced the text.
                String textmoney = et_recharge_money.getText().toString();
                try {
                    // Converts to hundredths with rounding: "12.3" gives 1230. Text that is not a
                    // number, such as "" or ".", throws and leaves the amount at 0.
                    Double incomeFloat = Double.valueOf(textmoney) * 100;
                    rechargeMoney = Math.round(incomeFloat);
                } catch (NumberFormatException e) {
                    rechargeMoney = 0;
                    e.printStackTrace();
                }

                // The next button's alpha doubles as its enabled flag, and onClick checks for
                // exactly 1f. With no limit, any nonzero amount enables it.
                if (single_limit <= 0) {
                    if (rechargeMoney != 0) {
                        tv_recharge_money_next.setAlpha(1f);
                    } else {
                        tv_recharge_money_next.setAlpha(0.3f);
                    }
                } else {
                    // The limit is scaled to hundredths to match rechargeMoney, and the comparison
                    // is strict. With single_limit 5000, "4999.99" (499999) enables the button but
                    // "5000" (500000) does not.
                    if (rechargeMoney != 0 && rechargeMoney < single_limit * 100) {
                        tv_recharge_money_next.setAlpha(1f);
                    } else {
                        tv_recharge_money_next.setAlpha(0.3f);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_recharge_money.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // When delete is pressed on text ending in a dot, such as "12.", this sets "12"
                // and moves the cursor to the end. Returning true stops the EditText from also
                // handling the key.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    String str = et_recharge_money.getText().toString();
                    if (str.contains(".") && str.indexOf(".") == str.length() - 1) {
                        et_recharge_money.setText(str.substring(0, str.indexOf(".")));
                        et_recharge_money.setSelection(et_recharge_money.length());
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });


        tv_recharge_money_next = (TextView) findViewById(R.id.tv_recharge_money_next);
        tv_recharge_money_next.setOnClickListener(this);

        // Stays visible until the popup reports its default method through defaultSelectLinsten,
        // which dismisses it.
        showProgress();
        talkartRechargeSelectPop = new TalkartRechargeSelectPop(TalkartRechargeActivity.this);

        // Both callbacks store the chosen method's id, mode and limits. Only the user-pick
        // callback closes the popup, and only the default callback clears the progress indicator.
        talkartRechargeSelectPop.setPayPopSelectLinsten(new TalkartRechargeSelectPop.PayPopSelectLinsten() {
            @Override
            public void payPopSelectLinsten(TalkartRechargeSelectPop.BackModel backModel) {
                //1汇款 2微信 3支付宝 4银联 5绑卡
                bankId = backModel.getBackId();
                payMode = backModel.getType();
                single_limit = backModel.getSingle_limit();
                daily_limit = backModel.getDaily_limit();

                String title = "";
                String remark = "";
                // Mode 5 opens the bind-card screen under request code 1230 (123 * 10). The title
                // and remark are then set to empty strings until a method is picked again.
                if (payMode == 5) {
                    Intent i = new Intent(TalkartRechargeActivity.this, TalkartCreatBankcardActivity.class);
                    startActivityForResult(i, 123 * 10);
                } else if (payMode == 1) {
                    title = backModel.getBankname();
                    remark = "ATM机转账，柜台转账，网银转账";
                } else {
                    // A method without a bank id shows only the per-transaction limit. A bound
                    // card also shows its account type, its number suffix and the daily limit.
                    if (TextUtils.isEmpty(bankId)) {
                        title = backModel.getBankname();
                        remark = "单笔交易￥" + single_limit;
                    } else {
                        title = backModel.getBankname() + backModel.getAccount_type() + "(尾号" +
                                backModel.getBankno() + ")";
                        remark = "单笔交易￥" + single_limit + ",单日交易￥" + daily_limit;
                    }
                }

                tv_model_title.setText(title);
                tv_model_remark.setText(remark);

                talkartRechargeSelectPop.dismiss();
            }

            @Override
            public void defaultSelectLinsten(TalkartRechargeSelectPop.BackModel backModel) {
                //1汇款 2微信 3支付宝 4银联 5绑卡
                bankId = backModel.getBackId();
                payMode = backModel.getType();
                single_limit = backModel.getSingle_limit();
                daily_limit = backModel.getDaily_limit();

                String title = "";
                String remark = "";
                // Same branching as the user-pick callback above, for the method the popup selects
                // by default.
                if (payMode == 5) {//绑定新卡
                    Intent i = new Intent(TalkartRechargeActivity.this, TalkartCreatBankcardActivity.class);
                    startActivityForResult(i, 123 * 10);
                } else if (payMode == 1) {
                    title = backModel.getBankname();
                    remark = "ATM机转账，柜台转账，网银转账";

                } else {
                    if (TextUtils.isEmpty(bankId)) {
                        title = backModel.getBankname();
                        remark = "单笔交易￥" + single_limit;
                    } else {
                        title = backModel.getBankname() + backModel.getAccount_type() + "(尾号" +
                                backModel.getBankno() + ")";
                        remark = "单笔交易￥" + single_limit + ",单日交易￥" + daily_limit;
                    }
                }

                tv_model_title.setText(title);
                tv_model_remark.setText(remark);
                dismissProgress();
            }
        });

        // Starts disabled, because the amount is empty until the watcher computes one.
        tv_recharge_money_next.setAlpha(0.3f);

    }

    /**
     * Set to true by pay() for modes 2, 3 and 4, and to false for mode 1. It is read when the user
     * comes back to this screen.
     */
    boolean isShow = false;//返回本页时是否展示支付确认弹框
    @Override
    protected void onRestart() {
        super.onRestart();
        // Cleared before showing, so each payment attempt brings up the confirm dialog at most
        // once on return.
        if (isShow) {
            isShow = false;
            zhifuDialog();
        }
    }

    TalkartAlertDialog alertDialog;
    private void zhifuDialog() {
        // Built on first use and reused afterwards, so its buttons and listener are attached only
        // once.
        if(alertDialog == null) {
            alertDialog = new TalkartAlertDialog(this);
            // Returning true consumes every key, including back. The dialog can then only close
            // through its buttons or through requestPayQuery's outcome.
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    //拦截所有按键，弹窗不能用返回键关闭
                    return true;
                }
            });

            alertDialog.setContent("支付完成前，请不要关闭此窗口");
            TalkartAlertButton alertButton1 = new TalkartAlertButton();
            alertButton1.setText("已完成支付");
            TalkartAlertButton alertButton2 = new TalkartAlertButton();
            alertButton2.setText("更换支付方式");

            alertDialog.setButtons(alertButton1, alertButton2);
            alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                @Override
                public void onAlertDialogClick(int position) {
                    // Position 0 ("payment done") starts a status query and leaves the dialog open
                    // until that query ends it. Position 1 ("change method") just closes the
                    // dialog.
                    switch (position) {
                        case 0:
                            requestPayQuery();
                            break;
                        case 1:
                            alertDialog.dismiss();
                            break;
                    }
                }
            });
        }

        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the bind-card screen returns, the bank list is reloaded and the selector is
        // reopened so the new card can be picked.
        if (requestCode == 123 * 10) {//绑卡请求
            talkartRechargeSelectPop.getBankList();
            talkartRechargeSelectPop.showBancCardSelect("");
        } else if (requestCode == 1503) {//银联支付返回
            refreshUppPay(data);
        }
    }

    private void refreshUppPay(Intent data) {
        if(data != null) {
            String type = data.getStringExtra("type");
            // Only the extra value "succeed" counts as success. Any other value shows a failure
            // toast and keeps this screen open.
            if(type.equals("succeed")) {
                ToastUtil.makeTextSuccess(this, "充值成功");
                rechargeSuccess();
            } else {
                ToastUtil.makeTextError(this, "充值失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left://返回
                finish();
                break;
            case R.id.rl_title_right://充值说明
                TalkartWebActivity.start(this, "https://shop.example/showfill.html",
                        "充值说明");
                break;
            case R.id.rl_model://充值方式
                talkartRechargeSelectPop.showBancCardSelect("");
                break;
            case R.id.tv_recharge_money_next:
                // Proceeds only when the text watcher has enabled the button (alpha 1f). The
                // dimmed 0.3f state ignores taps.
                if (tv_recharge_money_next.getAlpha() == 1f) {
                    setrechargepayinfo();
                }
                break;
        }
    }

    private void setrechargepayinfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "talkartpay/recharge/setrechargepayinfo");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        // Sent in hundredths, so "12.3" is posted as "1230".
        map.put("amount", rechargeMoney + "");

        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                // 解析结果
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    int state = json.optInt("state");
                    // Only state 1 leads to pay(). getString throws if any of the four fields is
                    // missing, which skips pay() through the catch block. Any other state, and
                    // requestFailure, leave the screen unchanged.
                    if (state == 1) {
                        subject = json.getString("subject");
                        order_sn = json.getString("order_sn");
                        tradeid = json.getString("tradeid");
                        total_fee = json.getString("total_fee");
                        pay(subject, order_sn, tradeid, total_fee);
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

    private void pay(String subject, String order_sn, String orderid, String total_fee) {
        // The mode chosen in the selector decides the channel. Modes 2 and 3 report back through
        // done(), mode 4 through onActivityResult with code 1503, and mode 1 hands the order to
        // the remittance screen without any query.
        switch (payMode) {
            case 1:
                //线下汇款
                isShow = false;
                Intent i = new Intent(TalkartRechargeActivity.this, TalkartRemittanceActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("price", rechargeMoney);
                i.putExtra("orderid", orderid);
                startActivity(i);
                break;
            case 2:
                //微信
                isShow = true;
                // Without a supported WeChat install, only a toast is shown. isShow is already
                // true, though, so the confirm dialog still appears the next time this screen
                // restarts.
                if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
                    showProgress();

                    HashMap<String, String> optional = new HashMap<String, String>();
                    BCPay.getInstance(TalkartRechargeActivity.this).reqWXPaymentAsync(
                            subject,
                            Integer.valueOf(total_fee),
                            order_sn,
                            optional,
                            this);
                    // payType is the "type" value sent by requestPayQuery, so it tells the server
                    // which channel to check.
                    payType = "WECHAT";
                } else {
                    ToastUtil.makeText(this, "您尚未安装微信或者安装的微信版本不支持");
                }
                break;
            case 3:
                //支付宝
                isShow = true;
                payType = "ALIPAY";
                HashMap<String, String> optional = new HashMap<String, String>();
                showProgress();
                BCPay.getInstance(TalkartRechargeActivity.this).reqAliPaymentAsync(
                        subject,
                        Integer.valueOf(total_fee),
                        order_sn,
                        optional,
                        this);
                break;
            case 4:
                //银联，跳到充值页 onrestart中回来
                isShow = true;
                // The UnionPay page receives the bank id and order id. Its result comes back with
                // request code 1503.
                Intent i2 = new Intent(TalkartRechargeActivity.this, TalkartUppWebActivity.class);
                i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                i2.putExtra("type", 2);
                i2.putExtra("bankid", bankId);
                i2.putExtra("orderid", orderid);
                startActivityForResult(i2, 1503);
                break;
        }
    }

    private String payType = "";
    //beecloud检查支付结果回调
    @Override
    public void done(BCResult bcResult) {
        final BCPayResult bcPayResult = (BCPayResult) bcResult;
        // Every branch touches views and toasts, so the work is posted to the main thread whatever
        // thread BeeCloud calls done() on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String result = bcPayResult.getResult();
                // Only SUCCESS goes on to the server query, with the progress indicator kept
                // visible. Every other result clears the progress and shows a toast.
                if (result.equals("SUCCESS")) {
                    showProgress();
                    requestPayQuery();
                } else if (result.equals("CANCEL")) {
                    dismissProgress();
                    ToastUtil.makeText(TalkartRechargeActivity.this, "取消支付");
                } else if (result.equals("FAIL")) {
                    dismissProgress();
                    String errMsg = "支付失败, 原因: " +
                            bcPayResult.getDetailInfo();
                    ToastUtil.makeTextError(TalkartRechargeActivity.this, errMsg);
                } else if (result.equals("UNKNOWN")) {
                    dismissProgress();
                    ToastUtil.makeTextError(TalkartRechargeActivity.this, "订单状态未知");
                } else {
                    dismissProgress();
                    ToastUtil.makeTextError(TalkartRechargeActivity.this, "invalid return");
                }
            }
        });
    }

    /**
     * Decremented before each request, and a retry is scheduled only while it stays above zero.
     * Starting at 6, the counts go 5, 4, 3, 2, 1, 0, which means at most six requests with five
     * 500 ms gaps. The field is not restored anywhere in this class.
     */
    public int payQueryMaxCount = 6;   //定义轮询次数为6次，正好3s
    private void requestPayQuery() {
        payQueryMaxCount--;
        HashMap<String, String> map = new HashMap();
        map.put("r", "reward/pay/query");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());

        map.put("type", payType);
        // tradeid comes from the last order reply, so this query only makes sense after
        // setrechargepayinfo has succeeded.
        map.put("tranid", tradeid);

        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    int state = json.optInt("state");
                    // 请求失败
                    if (state != 1) {
                        // State other than 1 is a request-level error: it ends polling at once
                        // with the server's message and does not touch the dialog.
                        dismissProgress();
                        ToastUtil.makeTextError(TalkartRechargeActivity.this, json.optString("message"));
                        return;
                    }
                    // Status 1 means the payment is confirmed. The confirm dialog is closed here
                    // because, once rechargeSuccess has started, nothing else would close it.
                    if (json.optInt("status") == 1) {
                        dismissProgress();
                        ToastUtil.makeTextSuccess(TalkartRechargeActivity.this, "充值成功");
                        rechargeSuccess();
                        //都成功了，弹窗一定要消失
                        if(alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    } else {
                        // A pending status with retries left schedules message 32, which MyHandler
                        // turns back into this method after 500 ms.
                        if (payQueryMaxCount > 0) {
                            payQueryHandler.sendEmptyMessageDelayed(32, 500);
                        } else {
                            // Once retries run out, the server's message is shown, or a fixed
                            // fallback text when it is empty.
                            String alert = json.optString("message");
                            if(TextUtils.isEmpty(alert)) {
                                alert = "支付查询失败，请联系说画客服";
                            }
                            dismissProgress();
                            ToastUtil.makeTextError(TalkartRechargeActivity.this, alert);
                            if(alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                // A network failure uses the same retry budget and delay as a pending status.
                if (payQueryMaxCount > 0) {
                    payQueryHandler.sendEmptyMessageDelayed(32, 500);
                } else {
                    dismissProgress();
                    ToastUtil.makeTextError(TalkartRechargeActivity.this, "充值查询失败，请联系说画客服");
                    if(alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            }
        });
    }

    private void rechargeSuccess() {
        // The result screen gets the amount in hundredths, the mode code and the displayed method
        // title, all as strings.
        Intent i = new Intent(TalkartRechargeActivity.this, TalkartWithdrawalAuditActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("payType", "recharge");
        i.putExtra("money", rechargeMoney + "");
        i.putExtra("type", payMode + "");
        i.putExtra("payName", tv_model_title.getText().toString());
        startActivity(i);

        // This screen is closed, so going back from the result screen does not land on a finished
        // payment form.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops any queued retry message, so no query is sent after the activity is destroyed.
        payQueryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    static class MyHandler extends Handler {
        /**
         * Holds the activity only weakly, so a delayed message in the queue does not keep a
         * destroyed activity in memory.
         */
        private WeakReference<TalkartRechargeActivity> mOuter;

        public MyHandler(TalkartRechargeActivity activity) {
            mOuter = new WeakReference<TalkartRechargeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TalkartRechargeActivity talkartRechargeActivity = mOuter.get();
            // If the activity has been collected, the message is ignored.
            if (talkartRechargeActivity != null) {
                switch (msg.what) {
                    // Message 32 is the only one handled. It is posted by requestPayQuery to run
                    // itself again.
                    case 32:
                        talkartRechargeActivity.requestPayQuery();
                        break;
                }
            }
        }
    }
}
