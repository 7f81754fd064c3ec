/*
 * Runs the checkout screen for an order payment or a wallet recharge: it reads the bill from the
 * launching intent, asks the server which payment methods to offer, and lets the user pick wallet
 * balance, WeChat, Alipay, a bank card or large-sum remittance. The chosen method index is kept in
 * payStart and acted on by sendPay, which either calls BeeCloud directly or starts another screen
 * whose answer comes back in onActivityResult under a request code. BeeCloud answers arrive in
 * done, after which requestPayQuery polls the server, retrying through PayHandler. On success
 * paySuccess refreshes any open order screens and closes; a Timer posting to MyHandler shows an
 * expiry dialog, and onDestroy always asks the server to close the bill.
 */
package com.galveria.talkart.wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.activity.OrderFormAllListActivity;
import com.galveria.talkart.activity.OrderFormPayActivity;
import com.galveria.talkart.activity.OrderListActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartRemindWebDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.RequestWalletInfo;
import com.galveria.talkart.wallet.util.TalkartWalletBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, BeeCloud callback, bank-card picker listener and wallet-info
 * listener, so every asynchronous answer lands back in this activity's methods.
 */
public class TalkartModePaymentActivity extends BaseActivity implements View.OnClickListener, BCCallback, TalkartBankCardSelect.BankCardSelectLinsten, RequestWalletInfo.WalletInfoLintener {


    /**
     * Intent extra key whose value must be one of the two action constants below; initView
     * compares against it without a null check, so launchers must supply it.
     */
    public static final String PAYACTION = "action";

    /**
     * Recharge mode hides the wallet row, since paying a recharge from the wallet itself is not
     * offered.
     */
    public static final String ACTION_PAY_TYPE_RECHARGE = "recharge";

    public static final String ACTION_PAY_TYPE_TRANSACTION = "transaction";

    /**
     * Intent extra key for the order id, sent with every server request this screen makes.
     */
    public static final String ORDERID = "orderid";

    /**
     * Bill extras passed straight to the BeeCloud WeChat and Alipay calls; the price arrives as a
     * string and is parsed in initIntent.
     */
    public static final String BILL_TITLE = "bill_title";
    public static final String BILL_PRICE = "bill_price";
    public static final String BILL_NUMBER = "bill_number";

    private String BEECLOUD_APP_ID = "YOUR_BEECLOUD_APP_ID";
    private String BEECLOUD_APP_SECRET = "YOUR_BEECLOUD_APP_SECRET";
    private String BEECLOUD_TEST_SECRET = "YOUR_BEECLOUD_TEST_SECRET";

    TextView tv_title_text;
    private RelativeLayout rl_payment_mode_wallet;
    private ImageView iv_payment_mode_wallet_state;
    private TextView tv_payment_mode_wallet_remark;

    private RelativeLayout rl_payment_mode_weixin;
    private ImageView iv_payment_mode_weixin_state;
    private TextView tv_payment_mode_weixin_remark;

    private RelativeLayout rl_payment_mode_ali;
    private ImageView iv_payment_mode_ali_state;
    private TextView tv_payment_mode_ali_remark;

    private RelativeLayout rl_payment_mode_uppay;
    private ImageView iv_payment_mode_uppay_state;
    private TextView tv_payment_mode_uppay_remark;

    private RelativeLayout rl_payment_mode_uppay_add;

    private RelativeLayout rl_payment_mode_bigpayment;
    private ImageView iv_payment_mode_bigpayment_state;

    private TextView tv_payment_mode_bottom_price;
    private TextView tv_payment_mode_bottom_send;
    RelativeLayout rl_title_left;

    private String action = "";
    private String orderid = "";
    private String billTitle = "";
    /**
     * Stays 0 when the price extra is missing or not an integer, because initIntent swallows the
     * parse error.
     */
    private int billPrice = 0;
    private String billNumber = "";

    private VolleyBaseHttp volleyBaseHttp;

    //0余额    1微信    2支付宝    3银联    4企业大额
    private int payStart;
    //退出确认弹框
    private TalkartAlertDialog finashAlertDialog;
    //支付弹框
    private TalkartAlertDialog payAlertDialog;
    //超时弹框
    private TalkartAlertDialog talkartAlertDialog;
    //返回页面时的支付确认弹框
    TalkartAlertDialog alertDialog;

    private MyHandler myHandler;

    /**
     * Fires the expiry dialog; the schedule is set in onCreate and the timer is cancelled on its
     * first run or in onDestroy, whichever comes first.
     */
    private Timer timer = new Timer();

    /**
     * Runs on the Timer's own thread, so it only posts an empty message and leaves all UI work to
     * MyHandler on the main thread.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            myHandler.sendMessage(message);

        }
    };
    /**
     * Comes from the "type" intent extra; when it is 1, paySuccess just returns RESULT_OK to the
     * caller instead of opening order screens.
     */
    int type = -1;
    /**
     * True when the wallet balance is below billPrice (set in setMoney); while true, tapping the
     * wallet row only shows a toast.
     */
    private boolean isSufficientFunds = false; // 余额不足

    private TalkartBankCardSelect talkartBankCardSelect;

    /**
     * Id of the bank card last picked in the card popup; empty until bankCardSelect receives a
     * card, and passed to the card popup and the bank web payment screen.
     */
    String bankCardId = "";

    /**
     * Guards sendPay against a second tap while a payment is being started; each path resets it
     * once its step finishes or hands off.
     */
    private boolean isRunPaying = false;

    /**
     * Budget for server payment queries, shared by the automatic retries and the confirm dialog;
     * it is decremented before each query and never refilled.
     */
    public int payQueryMaxCount = 6;

    /**
     * Channel name ("WECHAT" or "ALIPAY") set by sendPay and sent by requestPayQuery so the server
     * checks the right channel.
     */
    private String payType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_mode);
        // BeeCloud and WeChat pay must be set up before any sendPay call reaches BCPay.
        BeeCloud.setAppIdAndSecret(BEECLOUD_APP_ID, BEECLOUD_APP_SECRET);
        BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");

        volleyBaseHttp = new VolleyBaseHttp();

        DensityUtils.applyFont(this, getView());

        myHandler = new MyHandler(this);

        // Both handlers are created here on the main thread, so their messages are handled there
        // even when posted from the Timer thread.
        payQueryHandler = new PayHandler(this);

        // initIntent must run before initView, because initView shows billPrice, checks action and
        // sends orderid to the server.
        initIntent();

        initView();

        talkartBankCardSelect = new TalkartBankCardSelect(TalkartModePaymentActivity.this, volleyBaseHttp);
        talkartBankCardSelect.setBankCardSelectLinsten(this);

        // Registers for wallet updates before requesting them, so refreshWalletInfo can re-run
        // setMoney with fresh balance once the data arrives.
        RequestWalletInfo.instance().setWalletInfoLintener(this);
        RequestWalletInfo.instance().requestData();

        // Confirmation dialog: button 0 ("已完成支付") goes straight to paySuccess without a server
        // query, button 1 only dismisses.
        payAlertDialog = new TalkartAlertDialog(TalkartModePaymentActivity.this);
        payAlertDialog.setTitle("支付确认");
        payAlertDialog.setContent("支付完成前，请不要关闭此窗口");
        TalkartAlertButton button = new TalkartAlertButton();
        button.setText("已完成支付");
        TalkartAlertButton cancelButton = new TalkartAlertButton();
        cancelButton.setText("更换支付方式");
        payAlertDialog.setButtons(button, cancelButton);
        payAlertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int index) {
                if (index == 0) {
                    paySuccess();
                }
                payAlertDialog.dismiss();
            }
        });

        // Expiry dialog shown by MyHandler; its only button finishes the screen.
        talkartAlertDialog = new TalkartAlertDialog(TalkartModePaymentActivity.this);
        talkartAlertDialog.setContent("本次付款已失效，请重新付款。");
        TalkartAlertButton button1 = new TalkartAlertButton();
        button1.setText("知道了");
        talkartAlertDialog.setButtons(button1);
        talkartAlertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int index) {
                finish();
                talkartAlertDialog.dismiss();
            }
        });

        // 定时器调用
        timer.schedule(task, 1200 * 1000, 600 * 1000); // 20分钟后首次执行TimeTask的run方法，之后每10分钟执行一次
        // Consuming every key, including Back, leaves the button as the only way out of the expiry
        // dialog.
        talkartAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        // Leave-confirmation dialog used by the title back button and the hardware Back key: index
        // 0 keeps paying, index 1 finishes the screen.
        finashAlertDialog = new TalkartAlertDialog(TalkartModePaymentActivity.this);
        finashAlertDialog.setContent("嗨！中意的宝贝就像爱情，最大的过错就是错过");
        TalkartAlertButton button2 = new TalkartAlertButton();
        button2.setText("继续支付");
        TalkartAlertButton button3 = new TalkartAlertButton();
        button3.setText("狠心错过");
        button3.setTextColor(R.color.shuohua_gray_1);
        finashAlertDialog.setButtons(button2, button3);
        finashAlertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int index) {
                if (index == 1) {
                    finish();
                }
                finashAlertDialog.dismiss();
            }
        });
    }

    /**
     * Copies the launch extras into fields; any missing string extra becomes null.
     */
    private void initIntent() {
        action = getIntent().getStringExtra(PAYACTION);
        orderid = getIntent().getStringExtra(ORDERID);
        billTitle = getIntent().getStringExtra(BILL_TITLE);
        String price = getIntent().getStringExtra(BILL_PRICE);
        type = getIntent().getIntExtra("type", -1);
        // Integer.valueOf throws NumberFormatException for null or non-numeric text, so a bad
        // price leaves billPrice at 0 rather than crashing.
        try {
            billPrice = Integer.valueOf(price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        billNumber = getIntent().getStringExtra(BILL_NUMBER);
    }

    /**
     * Binds every payment row to this listener, shows the price, then sets the default selection.
     */
    private void initView() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("说画收银台");

        rl_payment_mode_wallet = (RelativeLayout) findViewById(R.id.rl_payment_mode_wallet);
        rl_payment_mode_wallet.setOnClickListener(this);
        tv_payment_mode_wallet_remark = (TextView) findViewById(R.id.tv_payment_mode_wallet_remark);
        iv_payment_mode_wallet_state = (ImageView) findViewById(R.id.iv_payment_mode_wallet_state);

        rl_payment_mode_weixin = (RelativeLayout) findViewById(R.id.rl_payment_mode_weixin);
        rl_payment_mode_weixin.setOnClickListener(this);
        iv_payment_mode_weixin_state = (ImageView) findViewById(R.id.iv_payment_mode_weixin_state);
        tv_payment_mode_weixin_remark = (TextView) findViewById(R.id.tv_payment_mode_weixin_remark);

        rl_payment_mode_ali = (RelativeLayout) findViewById(R.id.rl_payment_mode_ali);
        rl_payment_mode_ali.setOnClickListener(this);
        iv_payment_mode_ali_state = (ImageView) findViewById(R.id.iv_payment_mode_ali_state);
        tv_payment_mode_ali_remark = (TextView) findViewById(R.id.tv_payment_mode_ali_remark);

        rl_payment_mode_uppay = (RelativeLayout) findViewById(R.id.rl_payment_mode_uppay);
        rl_payment_mode_uppay.setOnClickListener(this);
        tv_payment_mode_uppay_remark = (TextView) findViewById(R.id.tv_payment_mode_uppay_remark);
        iv_payment_mode_uppay_state = (ImageView) findViewById(R.id.iv_payment_mode_uppay_state);

        rl_payment_mode_uppay_add = (RelativeLayout) findViewById(R.id.rl_payment_mode_uppay_add);
        rl_payment_mode_uppay_add.setOnClickListener(this);

        rl_payment_mode_bigpayment = (RelativeLayout) findViewById(R.id.rl_payment_mode_bigpayment);
        rl_payment_mode_bigpayment.setOnClickListener(this);
        iv_payment_mode_bigpayment_state = (ImageView) findViewById(R.id.iv_payment_mode_bigpayment_state);

        tv_payment_mode_bottom_send = (TextView) findViewById(R.id.tv_payment_mode_bottom_send);
        tv_payment_mode_bottom_send.setOnClickListener(this);

        tv_payment_mode_bottom_price = (TextView) findViewById(R.id.tv_payment_mode_bottom_price);
        // The bill price is formatted from the same integer later sent to BeeCloud.
        tv_payment_mode_bottom_price.setText("￥" + TalkartMoneyUtil.formatMoney(billPrice + ""));
        tv_payment_mode_bottom_price.setTypeface(Typeface.create("System", Typeface.BOLD));

        // Runs with whatever balance TalkartWalletBean already holds; refreshWalletInfo repeats
        // this once the wallet request answers.
        setMoney();

        // Row visibility is decided later by the server answer, so rows may change after the first
        // draw.
        initPayData();

        // Runs after setMoney, so in order mode the wallet is preselected here even if setMoney
        // had just picked WeChat for low balance; a later refreshWalletInfo can switch it back.
        if (action.equals(ACTION_PAY_TYPE_RECHARGE)) {
            rl_payment_mode_wallet.setVisibility(View.GONE);
            setSelectStart(1);
        } else {
            setSelectStart(0);
        }
    }

    /**
     * Asks the server which methods this order may use; the answer only changes row visibility and
     * limit text.
     */
    private void initPayData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "order/order/paymethd");
        params.put("uid", UserInfoBean.getUserInfo(TalkartModePaymentActivity.this).getUid());
        params.put("token", UserInfoBean.getUserInfo(TalkartModePaymentActivity.this).getToken());
        params.put("orderid", orderid);

        // On failure nothing changes, so the rows keep the visibility set in the layout.
        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String info) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        String notice = jsonObject.optString("notice");
                        // A non-empty notice is passed to TalkartRemindWebDialog; the dialog
                        // object is not kept here.
                        if(!TextUtils.isEmpty(notice))
                        {
                            TalkartRemindWebDialog talkartRemindWebDialog = new TalkartRemindWebDialog(TalkartModePaymentActivity.this,notice);
                        }

                        // Each method follows the same rule: the row is shown only if its object
                        // exists and "show" equals "1"; for example {"wechat":{"show":"0"}} or no
                        // "wechat" key both hide the WeChat row.
                        JSONObject wechat = jsonObject.optJSONObject("wechat");
                        if (wechat != null) {
                            String show = wechat.optString("show");
                            String limit = wechat.optString("limit");
                            if (show.equals("1")) {
                                rl_payment_mode_weixin.setVisibility(View.VISIBLE);
                                tv_payment_mode_weixin_remark.setText(limit);
                            } else {
                                rl_payment_mode_weixin.setVisibility(View.GONE);
                            }
                        } else {
                            rl_payment_mode_weixin.setVisibility(View.GONE);
                        }

                        JSONObject alipay = jsonObject.optJSONObject("alipay");
                        if (alipay != null) {
                            String show = alipay.optString("show");
                            String limit = alipay.optString("limit");
                            if (show.equals("1")) {
                                rl_payment_mode_ali.setVisibility(View.VISIBLE);
                                tv_payment_mode_ali_remark.setText(limit);
                            } else {
                                rl_payment_mode_ali.setVisibility(View.GONE);
                            }
                        } else {
                            rl_payment_mode_ali.setVisibility(View.GONE);
                        }

                        // Bank and remittance rows carry no limit text; only their visibility is
                        // set.
                        JSONObject uppay = jsonObject.optJSONObject("unionpay");
                        if (uppay != null) {
                            String show = uppay.optString("show");
                            if (show.equals("1")) {
                                rl_payment_mode_uppay.setVisibility(View.VISIBLE);
                            } else {
                                rl_payment_mode_uppay.setVisibility(View.GONE);
                            }
                        } else {
                            rl_payment_mode_uppay.setVisibility(View.GONE);
                        }

                        JSONObject remittance = jsonObject.optJSONObject("remittance");
                        if (remittance != null) {
                            String show = remittance.optString("show");
                            if (show.equals("1")) {
                                rl_payment_mode_bigpayment.setVisibility(View.VISIBLE);
                            } else {
                                rl_payment_mode_bigpayment.setVisibility(View.GONE);
                            }
                        } else {
                            rl_payment_mode_bigpayment.setVisibility(View.GONE);
                        }

                    } else {
                        String state_txt = jsonObject.optString("message");
                        ToastUtil.makeTextError(TalkartModePaymentActivity.this, state_txt);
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
     * Wallet-info callback; re-evaluates balance against price with the updated wallet data.
     */
    @Override
    public void refreshWalletInfo() {
        setMoney();
    }

    /**
     * Shows the balance and sets the low-balance flag; for example a balance of 500 against a
     * price of 1200 sets the flag to true and moves the selection to WeChat.
     */
    private void setMoney() {
        TalkartWalletBean instance = TalkartWalletBean.instance();
        tv_payment_mode_wallet_remark.setText("当前余额：" + TalkartMoneyUtil.formatMoney(instance.getMoney() + "") + "元");

        // An equal balance counts as enough, so a balance of exactly billPrice keeps the wallet
        // usable.
        if (instance.getMoney() >= billPrice) {
            isSufficientFunds = false;
        } else {
            isSufficientFunds = true;
            setSelectStart(1);
        }
    }

    /**
     * Marks one row as chosen by swapping check images and records the index in payStart; cases 3
     * and 4 also open further screens.
     */
    private void setSelectStart(int select) {
        switch (select) {
            //0余额    1微信    2支付宝    3银联    4企业大额
            case 0:
                iv_payment_mode_wallet_state.setImageResource(R.drawable.register_checkbox_1);
                iv_payment_mode_weixin_state.setImageResource(R.drawable.register_checkbox_2);
                iv_payment_mode_ali_state.setImageResource(R.drawable.register_checkbox_2);
                iv_payment_mode_uppay_state.setImageResource(R.drawable.register_checkbox_2);
                iv_payment_mode_bigpayment_state.setImageResource(R.drawable.register_checkbox_2);
                payStart = 0;
                break;
            case 1:
                iv_payment_mode_wallet_state.setImageResource(R.drawable.register_checkbox_2);
                iv_payment_mode_weixin_state.setImageResource(R.drawable.register_checkbox_1);
                iv_payment_mode_ali_state.setImageResource(R.drawable.register_checkbox_2);
                iv_payment_mode_uppay_state.setImageResource(R.drawable.register_checkbox_2);
                iv_payment_mode_bigpayment_state.setImageResource(R.drawable.register_checkbox_2);
                payStart = 1;
                break;
            case 2:
                iv_payment_mode_wallet_state.setImageResource(R.drawable.register_checkbox_2);
                iv_payment_mode_weixin_state.setImageResource(R.drawable.register_checkbox_2);
                iv_payment_mode_ali_state.setImageResource(R.drawable.register_checkbox_1);
                iv_payment_mode_uppay_state.setImageResource(R.drawable.register_checkbox_2);
                iv_payment_mode_bigpayment_state.setImageResource(R.drawable.register_checkbox_2);
                payStart = 2;
                break;
            // Bank card selection only opens the card popup; payStart changes to 3 later in
            // bankCardSelect when a card is actually picked.
            case 3:
                talkartBankCardSelect.showBancCardSelect(bankCardId);
                break;
            // Remittance is marked chosen and immediately handed to TalkartBigPaymentActivity; its
            // result under 1504 decides whether this screen closes.
            case 4:
                iv_payment_mode_wallet_state.setImageResource(R.drawable.register_checkbox_2);
                iv_payment_mode_weixin_state.setImageResource(R.drawable.register_checkbox_2);
                iv_payment_mode_ali_state.setImageResource(R.drawable.register_checkbox_2);
                iv_payment_mode_uppay_state.setImageResource(R.drawable.register_checkbox_2);
                iv_payment_mode_bigpayment_state.setImageResource(R.drawable.register_checkbox_1);
                payStart = 4;

                Intent intent = new Intent(this, TalkartBigPaymentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("price", billPrice);
                intent.putExtra("orderid", orderid);
                startActivityForResult(intent, 1504);
                break;
        }
    }

    /**
     * Card popup callback: null means the user wants to add a card, otherwise the map holds the
     * chosen card's fields.
     */
    @Override
    public void bankCardSelect(HashMap<String, String> selectBank) {
        // The new-card screen returns under 1230, where onActivityResult reloads the card list.
        if (selectBank == null) {
            Intent intent = new Intent(this, TalkartCreatBankcardActivity.class);
            startActivityForResult(intent, 1230);
        } else {
            bankCardId = selectBank.get("id");
            String bankname = selectBank.get("bankname");
            String banklogo = selectBank.get("banklogo");
            String bankno = selectBank.get("bankno");
            String account_type = selectBank.get("account_type");

            // Builds the row label from bank name, account type and the tail digits supplied in
            // "bankno".
            tv_payment_mode_uppay_remark.setText(bankname + account_type + "(尾号：" + bankno + ")");

            iv_payment_mode_wallet_state.setImageResource(R.drawable.register_checkbox_2);
            iv_payment_mode_weixin_state.setImageResource(R.drawable.register_checkbox_2);
            iv_payment_mode_ali_state.setImageResource(R.drawable.register_checkbox_2);
            iv_payment_mode_uppay_state.setImageResource(R.drawable.register_checkbox_1);
            payStart = 3;

            // Closes the popup only after payStart is set to 3, so the next pay tap uses the card.
            talkartBankCardSelect.popupWindow.dismiss();
        }
    }

    /**
     * Row taps only change the selection; payment starts only from the bottom send button with the
     * current payStart.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_left:
                finashAlertDialog.show();
                break;
            case R.id.tv_payment_mode_bottom_send:
                sendPay(payStart);
                break;
            // Insufficient balance blocks choosing the wallet and keeps the previous selection.
            case R.id.rl_payment_mode_wallet:
                if (isSufficientFunds) {
                    ToastUtil.makeText(TalkartModePaymentActivity.this, "钱包余额不足");
                    isRunPaying = false;
                } else {
                    setSelectStart(0);
                }
                break;
            case R.id.rl_payment_mode_weixin:
                setSelectStart(1);
                break;
            case R.id.rl_payment_mode_ali:
                setSelectStart(2);
                break;
            case R.id.rl_payment_mode_uppay:
                setSelectStart(3);
                break;
            // Adding a card uses the same request code as the popup path, so the card list reloads
            // on return.
            case R.id.rl_payment_mode_uppay_add:
                Intent intent = new Intent(this, TalkartCreatBankcardActivity.class);
                startActivityForResult(intent, 1230);
                break;

            case R.id.rl_payment_mode_bigpayment:
                setSelectStart(4);
                break;
        }
    }

    /**
     * Back goes through the leave-confirmation dialog instead of closing the screen directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finashAlertDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts payment for the given method index; each case either finishes its step at once or
     * continues in onActivityResult or done.
     */
    private void sendPay(int start) {
        // A second tap while a payment is starting is ignored.
        if (isRunPaying) {
            return;
        }
        isRunPaying = true;
        // Marks that a payment was attempted, so coming back to this screen (onRestart) shows the
        // query dialog.
        isShow = true;
        switch (start) {
            // Wallet payment needs the payment password: verification returns a payToken under
            // 1502, otherwise the user is sent to set one up and returns under 1234.
            case 0:
                if (TalkartWalletBean.instance().isCertified()) {
                    Intent tintent = new Intent(this, TalkartPayPassword.class);
                    tintent.putExtra("action", TalkartPayPassword.ACTION_PAY_PASSWORD_VERIFICATION);
                    startActivityForResult(tintent, 1502);
                } else {
                    TalkartAlertDialog talkartAlertDialog = new TalkartAlertDialog(TalkartModePaymentActivity.this);
                    talkartAlertDialog.setContent("您还没有设置支付密码");
                    TalkartAlertButton button = new TalkartAlertButton();
                    button.setText("去设置");
                    TalkartAlertButton cancelButton = new TalkartAlertButton();
                    cancelButton.setText("稍后设置");
                    talkartAlertDialog.setButtons(button, cancelButton);
                    talkartAlertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int index) {
                            if (index == 0) {
                                Intent intent = new Intent(TalkartModePaymentActivity.this, TalkartCreatBankcardActivity.class);
                                startActivityForResult(intent, 1234);
                            }
                            talkartAlertDialog.dismiss();
                        }
                    });
                    talkartAlertDialog.show();
                }
                // The wallet path continues through activity results, so the guard is released
                // here rather than later.
                isRunPaying = false;
                break;
            case 1:
                HashMap<String, String> optional1 = new HashMap<String, String>();
                // Both checks are needed: WeChat installed and a version that supports payment;
                // otherwise a toast explains and the guard is released.
                if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
                    showProgress();
                    BCPay.getInstance(TalkartModePaymentActivity.this).reqWXPaymentAsync(
                            billTitle,
                            billPrice,
                            billNumber,
                            optional1,
                            TalkartModePaymentActivity.this);
                    // Recorded so requestPayQuery asks the server about the WeChat channel once
                    // done reports success.
                    payType = "WECHAT";
                } else {
                    ToastUtil.makeText(TalkartModePaymentActivity.this, "您尚未安装微信或者安装的微信版本不支持");
                    isRunPaying = false;
                }
                break;
            // Alipay has no install check here; the BeeCloud answer in done reports failure if
            // payment cannot proceed.
            case 2:
                HashMap<String, String> optional2 = new HashMap<String, String>();

                showProgress();
                payType = "ALIPAY";
                BCPay.getInstance(TalkartModePaymentActivity.this).reqAliPaymentAsync(
                        billTitle,
                        billPrice,
                        billNumber,
                        optional2,
                        TalkartModePaymentActivity.this);
                break;
            // Bank card payment runs in a web screen; the guard is released when its 1503 result
            // arrives.
            case 3:
                Intent intent = new Intent(this, TalkartUppWebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("bankid", bankCardId);
                intent.putExtra("orderid", orderid);
                startActivityForResult(intent, 1503);
                break;
            // Remittance was already handed off when the row was selected, so pressing pay does
            // nothing but release the guard.
            case 4:
                isRunPaying = false;
                break;
        }
    }

    /**
     * Dispatches on the request codes used by this screen: 1502 password, 1230 card added, 1503
     * bank web pay, 1234 password setup, 1504 remittance.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data (user backed out of the password screen) no payment request is sent.
        if (requestCode == 1502) {
            if (data != null) {
                String payToken = data.getStringExtra("payToken");
                sendWalletPay(payToken);
            }
        } else if (requestCode == 1230) {
            talkartBankCardSelect.getBankList();
        } else if (requestCode == 1503) {
            if (data != null) {
                String type = data.getStringExtra("type");
                if (type.equals("succeed")) {
                    paySuccess();
                }
            }
            isRunPaying = false;
        } else if (requestCode == 1234) {
            if (TalkartWalletBean.instance().isCertified()) {
                Intent tintent = new Intent(this, TalkartPayPassword.class);
                tintent.putExtra("action", TalkartPayPassword.ACTION_PAY_PASSWORD_VERIFICATION);
                startActivityForResult(tintent, 1502);
            }
        } else if (requestCode == 1504) {
            if (data != null) {
                String payType = data.getStringExtra("payType");
                if (payType != null && payType.equals("succeed")) {
                    finish();
                }
            }
        }
    }

    /**
     * Pays the order from the wallet using the token from the password screen; the server answer
     * decides success.
     */
    private void sendWalletPay(String payToken) {
        showProgress();
        // The guard is released before the request, so the pay button works again while this
        // request is pending.
        isRunPaying = false;
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "order/order/pay");
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("orderid", orderid);
        params.put("payToken", payToken);

        // Progress is dismissed after the JSON handling in the success path, so a malformed answer
        // still hides it.
        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String info) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    int state = jsonObject.optInt("state");
                    if (state == 1) {

                        paySuccess();

                        ToastUtil.makeTextSuccess(TalkartModePaymentActivity.this, "支付成功");

                    } else {
                        if (jsonObject.has("message")) {
                            ToastUtil.makeTextError(TalkartModePaymentActivity.this, jsonObject.optString("message"));
                        } else {
                            ToastUtil.makeTextError(TalkartModePaymentActivity.this, "支付失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void requestFailure() {
                dismissProgress();
            }
        });
    }

    /**
     * Finishes the flow after a confirmed payment: either report back to the caller (type 1) or
     * refresh open order screens and show the order form.
     */
    private void paySuccess() {
        if (type == 1) {
            setResult(RESULT_OK);
            finish();
        } else {
            // These screens register static instances; each is refreshed only if currently alive.
            if (OrderListActivity.instance != null) {
                OrderListActivity.instance.updataRequest(1);
            }
            if (OrderFormAllListActivity.instance != null) {
                OrderFormAllListActivity.instance.updataRequest();
            }
            // An open order form reloads itself; otherwise a new one is started with CLEAR_TOP so
            // an older copy above it in the stack is cleared.
            if (OrderFormPayActivity.instance != null) {
                OrderFormPayActivity.instance.loadData();
            } else {
                Intent intent1 = new Intent(this, OrderFormPayActivity.class);
                intent1.putExtra("order_form_id", orderid);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
            }

            finish();
        }
    }

    /**
     * BeeCloud result callback for WeChat and Alipay; UI work is moved to the main thread with
     * runOnUiThread.
     */
    @Override
    public void done(final BCResult bcResult) {
        // The guard is released for every outcome, so the user can retry after cancel or failure.
        isRunPaying = false;
        final BCPayResult bcPayResult = (BCPayResult) bcResult;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String result = bcPayResult.getResult();

                // A client-side SUCCESS is not taken as final: the order is confirmed by polling
                // the server with requestPayQuery.
                if (result.equals("SUCCESS")) {
                    showProgress();
                    requestPayQuery();
                } else if (result.equals("CANCEL")) {
                    dismissProgress();
                    ToastUtil.makeText(TalkartModePaymentActivity.this, "取消支付");
                } else if (result.equals("FAIL")) {
                    dismissProgress();
                    String failMsg = "支付失败, 原因: " + bcPayResult.getDetailInfo();
                    ToastUtil.makeTextError(TalkartModePaymentActivity.this, failMsg);
                } else if (result.equals("UNKNOWN")) {
                    dismissProgress();
                    ToastUtil.makeTextError(TalkartModePaymentActivity.this, "订单状态未知");
                } else { // 不应该会出现的情况
                    dismissProgress();
                    ToastUtil.makeTextError(TalkartModePaymentActivity.this, "invalid return");
                }
            }
        });
    }

    /**
     * Asks the server whether the order is paid; an unpaid answer or a network failure retries
     * after 500 ms via PayHandler until the budget runs out.
     */
    private void requestPayQuery() {
        // Decrementing first bounds the total: starting from 6, the sixth query leaves the count
        // at 0, and if it still reports unpaid the screen shows a message and finishes.
        payQueryMaxCount--;
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "talkartpay/pay/query");
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("type", payType);
        params.put("orderid", orderid);

        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {

            @Override
            public void requestSuccessful(String info) {

                try {
                    JSONObject object = new JSONObject(info);
                    int state = object.optInt("state");
                    if (state == 1) {
                        String status = object.optString("status");
                        if (status.equals("1")) {
                            dismissProgress();
                            ToastUtil.makeTextSuccess(TalkartModePaymentActivity.this, "支付成功");
                            paySuccess();
                        } else {
                            // The retry goes through PayHandler with message 32 rather than
                            // calling this method directly, giving the 500 ms delay.
                            if (payQueryMaxCount > 0) {
                                payQueryHandler.sendEmptyMessageDelayed(32, 500);
                            } else {
                                String message = object.optString("message");
                                if (TextUtils.isEmpty(message)) {
                                    message = "支付查询失败，请联系说画客服";
                                }
                                ToastUtil.makeTextSuccess(TalkartModePaymentActivity.this, message);
                                finish();
                            }
                        }
                    } else {
                        ToastUtil.makeTextError(TalkartModePaymentActivity.this, object.optString("message"));
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }

            // Network failures use the same budget and delay as unpaid answers.
            @Override
            public void requestFailure() {
                if (payQueryMaxCount > 0) {
                    payQueryHandler.sendEmptyMessageDelayed(32, 500);
                } else {
                    ToastUtil.makeTextSuccess(TalkartModePaymentActivity.this, "支付查询失败，请联系说画客服");
                    finish();
                }
            }
        });
    }

    /**
     * Runs on every destroy, including after success or when the user gives up.
     */
    @Override
    protected void onDestroy() {
        // Sends the close-bill request for this order before the activity is torn down; its answer
        // is ignored.
        orderPay(orderid);
        super.onDestroy();
        BCPay.clear();
        BCPay.detachWechat();
        // MyHandler may already have cancelled and cleared the timer when the expiry dialog
        // appeared.
        if (timer != null) {// 定时器可能已在超时处理时被取消并置空
            timer.cancel(); // 将原任务从队列中移除
            timer = null;
        }
    }

    /**
     * Posts order/order/closebill for the given order id; both result callbacks are empty.
     */
    public void orderPay(String oderPay) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoBean.getUserInfo(TalkartModePaymentActivity.this).getUid());
        params.put("token", UserInfoBean.getUserInfo(TalkartModePaymentActivity.this).getToken());
        params.put("orderid", oderPay);
        params.put("r", "order/order/closebill");
        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {

            @Override
            public void requestSuccessful(String info) {

            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * Receives the Timer's message on the main thread; the weak reference lets the activity be
     * collected even if a message is still queued.
     */
    static class MyHandler extends Handler {

        private WeakReference<TalkartModePaymentActivity> mOuter;

        public MyHandler(TalkartModePaymentActivity activity) {
            mOuter = new WeakReference<TalkartModePaymentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TalkartModePaymentActivity out = mOuter.get();
            if (out != null) {
                // Any exception from showing the dialog is swallowed so that the timer is still
                // cancelled below.
                try {
                    out.talkartAlertDialog.show();
                } catch (Exception r) {
                }
                // Cancelling on first run makes the expiry one-shot: with the schedule set in
                // onCreate the dialog appears once, 20 minutes after the screen opened, and the
                // 10-minute repeat never runs.
                if (out.timer != null) {// 定时器可能已在页面销毁时被取消并置空
                    out.timer.cancel(); // 将原任务从队列中移除
                    out.timer = null;
                }
            }
        }
    }

    /**
     * Set by sendPay and never cleared here, so every later return to this screen reopens the
     * query dialog.
     */
    boolean isShow = false;

    /**
     * Called when the user comes back from another app or screen, such as after paying in WeChat
     * or Alipay.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isShow) {
            zhifuDialog();
        }
    }

    /**
     * Lets the user confirm payment after returning; the dialog is built once and reused on later
     * restarts.
     */
    private void zhifuDialog() {
        // Back and other keys are consumed, so only the buttons close this dialog.
        if (alertDialog == null) {
            alertDialog = new TalkartAlertDialog(TalkartModePaymentActivity.this);
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            alertDialog.setContent("支付完成前，请不要关闭此窗口");
            TalkartAlertButton button = new TalkartAlertButton();
            button.setText("已完成支付");
            TalkartAlertButton cancelButton = new TalkartAlertButton();
            cancelButton.setText("更换支付方式");
            alertDialog.setButtons(button, cancelButton);
            alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                @Override
                public void onAlertDialogClick(int index) {
                    // "已完成支付" starts a server query without dismissing the dialog, and uses up one
                    // unit of the shared query budget.
                    if (index == 0) {
                        requestPayQuery();
                    } else if (index == 1) {
                        alertDialog.dismiss();
                    }
                }
            });
        }
        alertDialog.show();

    }

    /**
     * Delivers delayed retry messages to requestPayQuery; the weak reference avoids running a
     * query for an activity that has been collected.
     */
    static class PayHandler extends Handler {

        private WeakReference<TalkartModePaymentActivity> mOuter;

        public PayHandler(TalkartModePaymentActivity activity) {
            mOuter = new WeakReference<TalkartModePaymentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TalkartModePaymentActivity out = mOuter.get();
            // Only message 32, the retry code sent by requestPayQuery, triggers a query.
            if (out != null && msg.what == 32) {
                out.requestPayQuery();
            }
        }

    }

    /**
     * Assigned in onCreate before any query can run; typed as Handler although it always holds a
     * PayHandler.
     */
    Handler payQueryHandler;

}
