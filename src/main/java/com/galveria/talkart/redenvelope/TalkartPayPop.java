/*
 * Shows a full-screen payment popup for a single order and follows it through to success or
 * failure. setPayData fills in the title, amount and order ids, then does one of three things:
 * shows the popup with the in-app wallet selected, shows it with another way chosen through
 * TalkartPaySelectPop, or offers a recharge dialog instead. With the wallet, the user types a
 * password on the popup's own keypad, the server checks it, and the returned key pays the order.
 * WeChat and Alipay go through BCPay, whose done callback starts a server status poll paced by
 * MyHandler; bank cards open a web activity whose result the host passes back. Every outcome that
 * reaches the owner goes through TalkartPayPopCallback with the order's tranid.
 */
package com.galveria.talkart.redenvelope;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.CustomProgressDialog;
import com.galveria.talkart.customview.TalkartKeyBoardView;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.TalkartCreatBankcardActivity;
import com.galveria.talkart.wallet.TalkartRechargeActivity;
import com.galveria.talkart.wallet.TalkartRechargeSelectPop;
import com.galveria.talkart.wallet.TalkartUppWebActivity;
import com.galveria.talkart.wallet.util.GridPasswordView;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BCCallback so that BCPay's WeChat and Alipay requests report back through done on
 * this same object.
 */
public class TalkartPayPop extends PopupWindow implements BCCallback {
    /**
     * Passed to BeeCloud in the constructor, before any BCPay request is made.
     */
    private String BEECLOUD_APP_ID = "YOUR_BEECLOUD_APP_ID";
    private String BEECLOUD_APP_SECRET = "YOUR_BEECLOUD_APP_SECRET";
    /**
     * Order id sent with every server request and handed to the callback; while it is empty the
     * pay button does nothing.
     */
    String tranid = "";
    /**
     * payNumber, payTitle and payMoney are passed unchanged to BCPay as the bill number, title and
     * amount for WeChat and Alipay.
     */
    String payNumber = "";
    String payTitle = "";
    int payMoney = 0;
    /**
     * Selected payment way, -1 until one is chosen; per the switch labels, 1 is the wallet, 2
     * WeChat, 3 Alipay, 4 a bank card and 5 adding a new card.
     */
    private int payMode = -1;
    /**
     * Status queries left for the current attempt; the pay button resets it to 6 and
     * requestPayQuery decrements it before each query.
     */
    public int payQueryMaxCount = 6;
    /**
     * Sent as "type" on the status query; only the WeChat and Alipay branches set it.
     */
    private String payType = "";
    TalkartPayPopCallback callback;
    private Activity context;
    private TextView tv_pay_pop_validation_title;
    private TextView tv_pay_pop_validation_price;
    private RelativeLayout rl_pay_pop_validation_way;
    private GridPasswordView gpv_pay_pop_pwd;
    private TextView rl_pay_pop_validation_pay;
    private SimpleDraweeView iv_pay_pop_way_img;
    private TextView tv_pay_pop_way_title;
    private RelativeLayout rl_talkart_pay_pawword_keyboard_title;
    private TalkartKeyBoardView rv_talkart_pay_pawword_keyboard;
    private TalkartPaySelectPop talkartPaySelectPop;
    /**
     * Card id reported by the select popup, forwarded to the bank-card web activity.
     */
    private String bankId;
    private View rootView;
    /**
     * Recharge prompt, built once on first use and reused afterwards.
     */
    TalkartAlertDialog dialog;
    /**
     * Payment-waiting dialog built by zhifuDialog; showProgressDialog and dismissProgressDialog
     * operate on this one.
     */
    TalkartAlertDialog alertDialog;
    /**
     * Paces status retries through message code 32.
     */
    private Handler handler;

    public TalkartPayPop(Activity context) {
        this.context = context;
        // Credentials and WeChat setup run on every construction, so BCPay is ready before the
        // first pay click.
        BeeCloud.setAppIdAndSecret(BEECLOUD_APP_ID, BEECLOUD_APP_SECRET);
        BCPay.initWechatPay(context, "YOUR_WECHAT_APP_ID");
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_pay_pop_validation, null);
        DensityUtils.applyFont(context, rootView);
        handler = new MyHandler(this);
        initView();


        setContentView(rootView);
        setTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.AnimBottom);
        // A background drawable is set because PopupWindow needs one for outside touches and the
        // back key to dismiss it on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        progressDialog = new CustomProgressDialog(context);
        progressDialog.setCancelable(false);

        //支付选择界面
        talkartPaySelectPop = new TalkartPaySelectPop(context);
        // Both listeners store the card id and the way, then refresh the popup's views; only an
        // explicit pick closes the chooser, while the default report leaves it as it is.
        talkartPaySelectPop.setPayPopSelectLinsten(new TalkartPaySelectPop.PayPopSelectLinsten() {
            @Override
            public void payPopSelectLinsten(TalkartRechargeSelectPop.BackModel model) {
                bankId = model.getBackId();
                payMode = model.getType();
                setPayWay(model.getType(), model.getBankname(), model.getBanklogo());
                talkartPaySelectPop.dismiss();
            }

            @Override
            public void defaultSelectLinsten(TalkartRechargeSelectPop.BackModel model) {
                bankId = model.getBackId();
                payMode = model.getType();
                setPayWay(model.getType(), model.getBankname(), model.getBanklogo());
            }
        });

    }

    private void initView() {
        // Lets the popup take input focus and resize when a soft keyboard appears.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tv_pay_pop_validation_title = (TextView) rootView.findViewById(R.id.tv_pay_pop_validation_title);
        tv_pay_pop_validation_price = (TextView) rootView.findViewById(R.id.tv_pay_pop_validation_price);
        rl_pay_pop_validation_way = (RelativeLayout) rootView.findViewById(R.id.rl_pay_pop_validation_way);
        rl_pay_pop_validation_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser opens only when the select popup reports more than one entry;
                // otherwise tapping the way row does nothing.
                if (talkartPaySelectPop.getBankSize() > 1) {
                    talkartPaySelectPop.showBancCardSelect("");
                }
            }
        });
        gpv_pay_pop_pwd = (GridPasswordView) rootView.findViewById(R.id.gpv_pay_pop_pwd);
        gpv_pay_pop_pwd.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String s) {

            }

            // Fires once the grid is full, so a completed password goes straight to server
            // verification with no extra confirm tap.
            @Override
            public void onInputFinish(String s) {
                veryPaySecret(s);
            }
        });
        rl_pay_pop_validation_pay = (TextView) rootView.findViewById(R.id.rl_pay_pop_validation_pay);
        rl_pay_pop_validation_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is visible only for ways 2 to 4; the wallet hides it and pays from
                // the password grid instead.
                if (TextUtils.isEmpty(tranid)) {
                    return;
                }
                // Each new attempt gets a fresh budget of six status queries.
                payQueryMaxCount = 6;
                switch (payMode) {
                    case 2://微信
                        // WeChat is requested only when the app is installed and supports payment;
                        // otherwise a toast is shown and no request or dialog is started.
                        if (BCPay.isWXAppInstalledAndSupported() &&
                                BCPay.isWXPaySupported()) {
                            showProgressDialog();
                            HashMap<String, String> optional = new HashMap<String, String>();
                            BCPay.getInstance(context).reqWXPaymentAsync(payTitle, payMoney, payNumber, optional, TalkartPayPop.this);
                            // payType is set only on the branch where the request is actually
                            // made.
                            payType = "WECHAT";
                        } else {
                            ToastUtil.makeText(context, "您尚未安装微信或者安装的微信版本不支持");
                        }
                        break;
                    case 3://支付宝
                        payType = "ALIPAY";
                        HashMap<String, String> optional1 = new HashMap<>();
                        showProgressDialog();
                        BCPay.getInstance(context).reqAliPaymentAsync(payTitle, payMoney, payNumber, optional1, TalkartPayPop.this);
                        break;
                    case 4://银行卡
                        // The bank-card payment runs in a web activity. Its result under request
                        // code 1503 goes to the host activity, not to this popup, so the host has
                        // to pass the returned Intent to refreshUppPay.
                        Intent intent2 = new Intent(context, TalkartUppWebActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent2.putExtra("type", 2);
                        intent2.putExtra("bankid", bankId);
                        intent2.putExtra("orderid", tranid);
                        context.startActivityForResult(intent2, 1503);
                        break;
                }
            }
        });
        iv_pay_pop_way_img = (SimpleDraweeView) rootView.findViewById(R.id.iv_pay_pop_way_img);
        tv_pay_pop_way_title = (TextView) rootView.findViewById(R.id.tv_pay_pop_way_title);
        rl_talkart_pay_pawword_keyboard_title = (RelativeLayout) rootView.findViewById(R.id.rl_talkart_pay_pawword_keyboard_title);
        rv_talkart_pay_pawword_keyboard = (TalkartKeyBoardView) rootView.findViewById(R.id.rv_talkart_pay_pawword_keyboard);
        rv_talkart_pay_pawword_keyboard.setOnItemClick(new TalkartKeyBoardView.OnItemClick() {
            @Override
            public void onItemClick(String text) {
                // The keypad sends its labels as text: the delete label removes one digit, the
                // clear label empties the grid, and anything else is appended as a digit.
                if (text.equals("删除")) {
                    gpv_pay_pop_pwd.removeLastPassword();
                } else if (text.equals("清空")) {
                    gpv_pay_pop_pwd.clearPassword();
                } else {
                    gpv_pay_pop_pwd.appendPassword(text);
                }
            }
        });
    }

    public void show() {
        // Anchored on the activity's decor view and centred; the window itself fills the screen.
        showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Built on first call only. Tag 0, the first button, opens the recharge screen, and either
     * button closes the dialog.
     */
    private void showRechargeDialog() {
        if (dialog == null) {
            dialog = new TalkartAlertDialog(context);
            dialog.setContent("钱包余额不足，请充值后发红包");
            TalkartAlertButton talkartAlertButton = new TalkartAlertButton();
            talkartAlertButton.setText("马上充值");
            TalkartAlertButton talkartAlertButton1 = new TalkartAlertButton();
            talkartAlertButton1.setText("一会再说");
            dialog.setButtons(talkartAlertButton, talkartAlertButton1);
            dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                @Override
                public void onAlertDialogClick(int tag) {
                    if (tag == 0) {
                        context.startActivity(new Intent(context, TalkartRechargeActivity.class));
                    }
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Must be called before the pay button does anything, since it sets tranid. It also decides
     * whether the popup is shown at all.
     */
    public void setPayData(String payTitle, int money, String tran_id, String num_iid) {
        this.payTitle = payTitle;
        this.payNumber = num_iid;
        this.tranid = tran_id;
        this.payMoney = money;
        talkartPaySelectPop.setMoney(money);
        TalkartWalletBean talkartWalletBean = TalkartWalletBean.instance();
        tv_pay_pop_validation_title.setText(payTitle);
        tv_pay_pop_validation_price.setTypeface(Typeface.create("System", Typeface.BOLD));
        tv_pay_pop_validation_price.setText("￥" + TalkartMoneyUtil.formatMoney("" + money));
        // Example: money 500 with a wallet balance of 800 on a certified wallet picks the wallet
        // and shows the popup. A balance of 300, or an uncertified wallet, falls through to the
        // bank-count check.
        if (money <= talkartWalletBean.getMoney() && talkartWalletBean.isCertified()) {
            setPayWay(1, "说画支付", "");
            show();
        } else {
            // With at most one entry in the select popup, only the recharge dialog appears and
            // this popup stays hidden.
            if (talkartPaySelectPop.getBankSize() <= 1) {
                showRechargeDialog();
            } else {
                // No way is chosen here, so payMode keeps whatever the select popup last reported
                // through its listeners.
                talkartPaySelectPop.setPalyModel(1);
                show();
            }
        }


    }

    /**
     * Switches the popup between wallet mode (password grid and keypad shown, pay button hidden)
     * and button mode for the other ways. Type 5 only starts the card-creation screen under
     * request code 1230, leaves the views untouched and still sets payMode to 5, which the pay
     * button's switch has no branch for.
     */
    private void setPayWay(int type, String title, String url) {
        tv_pay_pop_way_title.setText(title);
        payMode = type;
        switch (type) {
            case 1://说画支付
                iv_pay_pop_way_img.setImageResource(R.drawable.icon_me_talkart_wallet);
                rl_pay_pop_validation_pay.setVisibility(View.GONE);
                gpv_pay_pop_pwd.setVisibility(View.VISIBLE);
                rl_talkart_pay_pawword_keyboard_title.setVisibility(View.VISIBLE);
                rv_talkart_pay_pawword_keyboard.setVisibility(View.VISIBLE);
                break;
            case 2://微信
                iv_pay_pop_way_img.setImageResource(R.drawable.icon_pay_weixin);
                rl_pay_pop_validation_pay.setVisibility(View.VISIBLE);
                rl_pay_pop_validation_pay.setText("微信支付");
                gpv_pay_pop_pwd.setVisibility(View.GONE);
                rl_talkart_pay_pawword_keyboard_title.setVisibility(View.GONE);
                rv_talkart_pay_pawword_keyboard.setVisibility(View.GONE);
                break;
            case 3://支付宝
                iv_pay_pop_way_img.setImageResource(R.drawable.icon_pay_ali);
                rl_pay_pop_validation_pay.setVisibility(View.VISIBLE);
                rl_pay_pop_validation_pay.setText("支付宝支付");
                gpv_pay_pop_pwd.setVisibility(View.GONE);
                rl_talkart_pay_pawword_keyboard_title.setVisibility(View.GONE);
                rv_talkart_pay_pawword_keyboard.setVisibility(View.GONE);
                break;
            case 4://银行卡

                // For bank cards the icon comes from the logo URL the select popup supplied, not
                // from a bundled drawable.
                iv_pay_pop_way_img.setImageURI(Uri.parse(url));
                rl_pay_pop_validation_pay.setVisibility(View.VISIBLE);
                rl_pay_pop_validation_pay.setText("银行卡支付");
                gpv_pay_pop_pwd.setVisibility(View.GONE);
                rl_talkart_pay_pawword_keyboard_title.setVisibility(View.GONE);
                rv_talkart_pay_pawword_keyboard.setVisibility(View.GONE);
                break;
            case 5://绑定新银行卡
                Intent intent = new Intent(context, TalkartCreatBankcardActivity.class);
                context.startActivityForResult(intent, 1230);
                break;
        }
    }

    /**
     * 验证支付密码
     */
    private void veryPaySecret(final String pwd) {
        // Shows the waiting dialog, then posts the password. The grid is cleared on every response
        // so the next attempt starts empty. With state 1 the returned secret_key goes to
        // payBuyTalkart and the dialog stays up until that call answers; any other state closes
        // the dialog and shows the server message.
        showProgressDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("r", "talkartpay/wallet/veryPaySecret");
        param.put("uid", UserInfoBean.getUserInfo(context).getUid());
        param.put("token", UserInfoBean.getUserInfo(context).getToken());
        param.put("password", pwd);
        VolleyBaseHttp.getInstance().sendPostString(param, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                gpv_pay_pop_pwd.clearPassword();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int state = jsonObject.optInt("state");
                    String message = jsonObject.optString("message");
                    if (state == 1) {
                        payBuyTalkart(jsonObject.optString("secret_key"));
                    } else {
                        dismissProgressDialog();
                        ToastUtil.makeTextError(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                gpv_pay_pop_pwd.clearPassword();
                dismissProgressDialog();
            }
        });
    }

    private CustomProgressDialog progressDialog;

    /**
     * Pays tranid with the key from password verification and closes the waiting dialog on any
     * response. State 1 reports success; any other state shows the server message and reports
     * failure. A network failure also reports failure.
     */
    private void payBuyTalkart(String payToken) {
        HashMap<String, String> param = new HashMap<>();
        param.put("r", "reward/reward/pay");
        param.put("uid", UserInfoBean.getUserInfo(context).getUid());
        param.put("token", UserInfoBean.getUserInfo(context).getToken());
        param.put("payToken", payToken);
        param.put("tranid", tranid);

        VolleyBaseHttp.getInstance().sendPostString(param, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int state = jsonObject.optInt("state");
                    String message = jsonObject.optString("message");
                    if (state == 1) {
                        if (callback != null) {
                            callback.paySucceed(tranid);
                        }
                    } else {
                        ToastUtil.makeText(context, message);
                        if (callback != null) {
                            callback.payDefeated(tranid);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                dismissProgressDialog();
                if (callback != null) {
                    callback.payDefeated(tranid);
                }
            }
        });
    }

    /**
     * Reloads the card list and reopens the chooser. Card creation is started under request code
     * 1230 from the activity, so its result reaches the host, which has to call this.
     */
    public void refreshBankCreate() {
        talkartPaySelectPop.getBankList();
        talkartPaySelectPop.showBancCardSelect("");
    }

    /**
     * Reads the "type" extra of the bank-card activity's result: "succeed" reports success, any
     * other value reports failure, and null data reports nothing.
     */
    public void refreshUppPay(Intent data) {
        if (data != null) {
            if (data.getStringExtra("type").equals("succeed")) {
                if (callback != null) {
                    callback.paySucceed(tranid);
                }
            } else {
                if (callback != null) {
                    callback.payDefeated(tranid);
                }
            }
        }
    }

    /**
     * Built once. Its key listener consumes every key, so the back key cannot close it. The first
     * button cancels any queued retry and queries at once; the second just closes the dialog so
     * another way can be picked.
     */
    private void zhifuDialog() {
        if (alertDialog == null) {
            alertDialog = new TalkartAlertDialog(context);
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            alertDialog.setContent("支付完成前，请不要关闭此窗口");
            TalkartAlertButton talkartAlertButton = new TalkartAlertButton();
            talkartAlertButton.setText("已完成支付");
            TalkartAlertButton talkartAlertButton1 = new TalkartAlertButton();
            talkartAlertButton1.setText("更换支付方式");
            alertDialog.setButtons(talkartAlertButton, talkartAlertButton1);
            alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                @Override
                public void onAlertDialogClick(int tag) {
                    switch (tag) {
                        case 0://已完成支付
                            // Dropping the queued message 32 first keeps a pending retry from
                            // running alongside this manual query and using up a second count.
                            handler.removeMessages(32);
                            requestPayQuery();
                            break;
                        case 1://更换支付方式
                            alertDialog.dismiss();
                            break;
                    }
                }
            });
        }
        alertDialog.show();
    }

    private void showProgressDialog() {
        // Progress is shown with the payment-waiting dialog, so the same dialog both blocks the
        // screen and offers the manual check.
        zhifuDialog();
    }

    private void dismissProgressDialog() {
        // Guarded so it is safe to call before the dialog was ever built or after it was closed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void done(BCResult bcResult) {
        // The result is cast to BCPayResult and handled on the UI thread, because it touches
        // dialogs and toasts. A SDK "SUCCESS" does not report success by itself; it only starts
        // the server status poll. CANCEL, FAIL, UNKNOWN and any other value close the dialog and
        // show a toast without calling the callback.
        final BCPayResult bcPayResult = (BCPayResult) bcResult;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String result = bcPayResult.getResult();
                if (result.equals("SUCCESS")) {
                    showProgressDialog();
                    requestPayQuery();
                }
                else if (result.equals("CANCEL")) {
                    dismissProgressDialog();
                    ToastUtil.makeText(context, "取消支付");
                }
                else if (result.equals("FAIL")) {
                    dismissProgressDialog();
                    ToastUtil.makeTextError(context, "支付失败, 原因: " + bcPayResult.getDetailInfo());
                }
                else if (result.equals("UNKNOWN")) {
                    dismissProgressDialog();
                    ToastUtil.makeTextError(context, "订单状态未知");
                }
                else {
                    dismissProgressDialog();
                    ToastUtil.makeTextError(context, "invalid return");
                }
            }
        });
    }


    /**
     * Static and holding the popup only weakly, so a delayed retry message does not keep the popup
     * reachable. If the popup is already gone, the message is dropped.
     */
    static class MyHandler extends Handler {

        private WeakReference<TalkartPayPop> mOuter;

        public MyHandler(TalkartPayPop talkartPayPop) {
            mOuter = new WeakReference<>(talkartPayPop);
        }

        @Override
        public void handleMessage(Message msg) {

            TalkartPayPop outer = mOuter.get();
            if (outer == null) {
                return;
            }
            switch (msg.what) {
                // Code 32 is the delayed retry posted by requestPayQuery.
                case 32://再次查询支付状态
                    outer.requestPayQuery();
                    break;
            }
        }
    }

    /**
     * 支付状态查询
     */
    private void requestPayQuery() {
        // Decremented before the request. Starting from 6, queries run with the counter at 5, 4,
        // 3, 2, 1 and 0; the one at 0 no longer retries, which gives six queries at most, with
        // five 500 ms gaps between them.
        payQueryMaxCount--;
        HashMap<String, String> param = new HashMap<>();
        param.put("r", "reward/pay/query");
        param.put("uid", UserInfoBean.getUserInfo(context).getUid());
        param.put("token", UserInfoBean.getUserInfo(context).getToken());
        param.put("type", payType);
        param.put("tranid", tranid);

        VolleyBaseHttp.getInstance().sendPostString(param, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int state = jsonObject.optInt("state");
                    String message = jsonObject.optString("message");
                    // state tells whether the query itself succeeded; status tells whether the
                    // order is paid, with 1 meaning paid.
                    if (state == 1) {
                        int status = jsonObject.optInt("status");
                        if (status == 1) {
                            dismissProgressDialog();
                            ToastUtil.makeTextSuccess(context, "支付成功");
                            if (callback != null) {
                                callback.paySucceed(tranid);
                            }
                        } else {//查询的状态
                            // Not yet paid: retry after 500 ms while queries remain. Otherwise
                            // show the server message, or a default text when it is empty, close
                            // the dialog and report failure.
                            if (payQueryMaxCount > 0) {
                                handler.sendEmptyMessageDelayed(32, 500);
                            } else {
                                message = TextUtils.isEmpty(message) ? "支付查询失败，请联系说画客服" : message;
                                ToastUtil.makeTextSuccess(context, message);
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                if (callback != null) {
                                    callback.payDefeated(tranid);
                                }
                            }
                        }
                    } else {
                        // When the query itself is rejected, only a toast is shown; no retry is
                        // scheduled and the callback is not called.
                        ToastUtil.makeTextError(context, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                // Network failures use the same retry budget as unpaid answers, so six failed
                // requests in a row end the poll and report failure.
                if (payQueryMaxCount > 0) {
                    handler.sendEmptyMessageDelayed(32, 500);
                } else {
                    ToastUtil.makeTextSuccess(context, "支付查询失败，请联系说画客服");
                    if (callback != null) {
                        callback.payDefeated(tranid);
                    }
                }
            }
        });
    }

    /**
     * Without a callback every outcome is limited to toasts and dialogs, since each report is
     * null-checked.
     */
    public void setTalkartPayPopCallback(TalkartPayPopCallback callback) {
        this.callback = callback;
    }

    /**
     * Both methods receive the tranid from setPayData, so one owner can tell orders apart.
     */
    public interface TalkartPayPopCallback {
        void paySucceed(String tranid);

        void payDefeated(String tranid);
    }

    // 销毁微信相关接口
    protected void onDestroy() {
        // Releases BCPay's static references and detaches WeChat; WeChat is set up again only by
        // the constructor.
        BCPay.clear(); // 清理所有内存静态引用

        // 微信独有的接口
        BCPay.detachWechat();
    }
}
