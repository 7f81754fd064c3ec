/*
 * Runs the wallet withdrawal screen: the user enters an amount in yuan, picks one of three payout
 * modes (weixin, ali or uppay), confirms with a pay password, and the amount is posted to the
 * server in cents. loadData fetches which modes are enabled, the bound accounts for each mode and
 * whether the user has already withdrawn today; these fill the string fields that setModeInfo and
 * setMode read. The first tap on "next" only checks the amount and reveals the mode list. The
 * second tap opens TalkartPayPassword, whose result token is passed to sendWithdrawal. The weixin
 * account comes from ShareSDK authorization, the ali account from a dialog, and the uppay card
 * from TalkartBankCardSelect through the bankCardSelect callback.
 */
package com.galveria.talkart.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartRemindWebDialog;
import com.galveria.talkart.dialog.WalletWithdrawdepositAliDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.RequestWalletInfo;
import com.galveria.talkart.wallet.util.TalkartWalletBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click handler for every tappable view and as the listener for bank card picks, so
 * the mode fields below can be changed from several entry points.
 */
public class TalkartWalletWithdrawdepositActivity extends TalkartBaseActivity implements View.OnClickListener, TalkartBankCardSelect.BankCardSelectLinsten {

    private RelativeLayout rl_title_left;
    private LinearLayout rl_title_right;
    private TextView tv_title_text;
    private TextView tv_title_right_text;
    private LinearLayout ll_withdrawdeposit_mode;
    private ImageView iv_withdrawdeposit_mode_ali_state;
    private ImageView iv_withdrawdeposit_mode_uppay_state;
    private LinearLayout ll_withdrawdeposit_mode_ali_info;
    private TextView tv_withdrawdeposit_mode_ali_account_info;
    private TextView tv_withdrawdeposit_mode_ali_change;
    private TextView tv_withdrawdeposit_mode_uppay_account_info;
    private TextView tv_withdrawdeposit_mode_uppay_change;
    private ImageView iv_withdrawdeposit_mode_weixin_state;
    private TextView tv_withdrawdeposit_mode_weixin_account_info;
    private TextView tv_withdrawdeposit_mode_weixin_change;
    private RelativeLayout rl_withdrawdeposit_mode_weixin;
    private RelativeLayout rl_withdrawdeposit_mode_ali;
    private RelativeLayout rl_withdrawdeposit_mode_uppay;
    private LinearLayout ll_withdrawdeposit_mode_ali_notinfo;
    private LinearLayout ll_withdrawdeposit_mode_uppay_info;
    private LinearLayout ll_withdrawdeposit_mode_uppay_notinfo;
    private LinearLayout ll_withdrawdeposit_mode_weixin_info;
    private LinearLayout ll_withdrawdeposit_mode_weixin_notinfo;

    private TextView tv_wallet_balance;
    private TextView t_wallet_balance;
    private EditText et_wallet_balance;
    private TextView tv_wallet_withdrawdeposit_next;
    private TalkartBankCardSelect talkartBankCardSelect;
    private WalletWithdrawdepositAliDialog walletWithdrawdepositAliDialog;
    private TalkartWalletBean talkartWalletBean;
    private VolleyBaseHttp volleyBaseHttp;
    /**
     * Withdrawable balance, read once from the wallet singleton in initViews and compared with the
     * entered yuan amount times 100, so both are in cents.
     */
    private int maxMoney = 0;

    private TalkartAlertDialog alertDialog;
    private TalkartAlertDialog alertFailDialog;

    private String weixinId = "";               //微信号
    private String weixinName = "";             //微信账户
    private String aliId = "";                  //支付宝号
    private String aliName = "";                //支付宝账户
    private String uppayId = "";                //银联id
    private String uppayName = "";              //银联绑定信息
    /**
     * Set only while setMoneyText rewrites the field, so the TextWatcher ignores the change events
     * that its own setText call fires.
     */
    boolean isChanged = false;

    /**
     * Only the exact string "0" hides a mode's row in setMode; any other value, including the
     * initial empty string, leaves the row visible.
     */
    String wechat_started = "";// 1，开启，0关闭
    String alipay_started = "";// 1，开启，0关闭
    String unionpay_started = "";// 1，开启，0关闭
    /**
     * Compared with "0" in setMode; any other value blocks the withdrawal, so it stays blocked
     * until the cashway response sets it to "0".
     */
    String today_cashed = "";

    private int modeState = -1;             //支付模式切换 -1没有选择    0 微信   1 支付宝   2 银联

    /**
     * Re-entry guard for weixinAuthorization, cleared in each of the three ShareSDK callbacks, so
     * repeated taps do not start several authorizations.
     */
    private boolean isWeixinAuthorization = false;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // The layout set here provides the views that initViews looks up by id.
        setContentView(R.layout.activity_wallet_withdrawdeposit);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        volleyBaseHttp = new VolleyBaseHttp();

        DensityUtils.applyFont(this, getView());
        alertDialog = new TalkartAlertDialog(this);
        alertFailDialog = new TalkartAlertDialog(this);
        // Kept apart from alertDialog because its button also finishes the activity, and it
        // carries its own icon.
        alertFailDialog.setIcon(R.drawable.icon_complain_yumen);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);

        rl_title_right = (LinearLayout) findViewById(R.id.rl_title_right);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("提现");

        rl_title_right.setOnClickListener(this);
        tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setText("提现说明");

        ll_withdrawdeposit_mode = (LinearLayout) findViewById(R.id.ll_withdrawdeposit_mode);

        rl_withdrawdeposit_mode_weixin = (RelativeLayout) findViewById(R.id.rl_withdrawdeposit_mode_weixin);
        rl_withdrawdeposit_mode_weixin.setOnClickListener(this);

        ll_withdrawdeposit_mode_weixin_info = (LinearLayout) findViewById(R.id.ll_withdrawdeposit_mode_weixin_info);
        tv_withdrawdeposit_mode_weixin_account_info = (TextView) findViewById(R.id.tv_withdrawdeposit_mode_weixin_account_info);
        ll_withdrawdeposit_mode_weixin_notinfo = (LinearLayout) findViewById(R.id.ll_withdrawdeposit_mode_weixin_notinfo);

        tv_withdrawdeposit_mode_weixin_change = (TextView) findViewById(R.id.tv_withdrawdeposit_mode_weixin_change);
        tv_withdrawdeposit_mode_weixin_change.setOnClickListener(this);
        iv_withdrawdeposit_mode_weixin_state = (ImageView) findViewById(R.id.iv_withdrawdeposit_mode_weixin_state);

        rl_withdrawdeposit_mode_ali = (RelativeLayout) findViewById(R.id.rl_withdrawdeposit_mode_ali);
        rl_withdrawdeposit_mode_ali.setOnClickListener(this);

        ll_withdrawdeposit_mode_ali_info = (LinearLayout) findViewById(R.id.ll_withdrawdeposit_mode_ali_info);
        ll_withdrawdeposit_mode_ali_notinfo = (LinearLayout) findViewById(R.id.ll_withdrawdeposit_mode_ali_notinfo);

        tv_withdrawdeposit_mode_ali_account_info = (TextView) findViewById(R.id.tv_withdrawdeposit_mode_ali_account_info);
        iv_withdrawdeposit_mode_ali_state = (ImageView) findViewById(R.id.iv_withdrawdeposit_mode_ali_state);
        tv_withdrawdeposit_mode_ali_change = (TextView) findViewById(R.id.tv_withdrawdeposit_mode_ali_change);
        tv_withdrawdeposit_mode_ali_change.setOnClickListener(this);

        rl_withdrawdeposit_mode_uppay = (RelativeLayout) findViewById(R.id.rl_withdrawdeposit_mode_uppay);
        rl_withdrawdeposit_mode_uppay.setOnClickListener(this);

        ll_withdrawdeposit_mode_uppay_info = (LinearLayout) findViewById(R.id.ll_withdrawdeposit_mode_uppay_info);
        ll_withdrawdeposit_mode_uppay_notinfo = (LinearLayout) findViewById(R.id.ll_withdrawdeposit_mode_uppay_notinfo);

        tv_withdrawdeposit_mode_uppay_account_info = (TextView) findViewById(R.id.tv_withdrawdeposit_mode_uppay_account_info);
        iv_withdrawdeposit_mode_uppay_state = (ImageView) findViewById(R.id.iv_withdrawdeposit_mode_uppay_state);
        tv_withdrawdeposit_mode_uppay_change = (TextView) findViewById(R.id.tv_withdrawdeposit_mode_uppay_change);

        tv_withdrawdeposit_mode_uppay_change.setOnClickListener(this);
        // The balance is taken from the shared wallet bean at view setup and is not refreshed
        // while the screen is open.
        talkartWalletBean = TalkartWalletBean.instance();
        maxMoney = talkartWalletBean.getMoney();
        tv_wallet_balance = (TextView) findViewById(R.id.tv_wallet_balance);
        tv_wallet_balance.setText(TalkartMoneyUtil.formatMoney(maxMoney + ""));

        t_wallet_balance = (TextView) findViewById(R.id.t_wallet_balance);

        et_wallet_balance = findViewById(R.id.et_wallet_balance);
        // Keeps the field a valid yuan amount as the user types: no more than the balance, at most
        // two decimals, a leading "0" before a bare ".", and no leading zero before a digit.
        et_wallet_balance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (isChanged) return;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Events caused by setMoneyText are skipped here; without this guard each
                // correction would be handled again by this same code.
                if (isChanged) return;
                String text = s.toString();

                // entered amount in cents
                float enteredCents = 0;

                try {
                    // Text is read as yuan and scaled to cents. "" or a lone "." throws, and
                    // enteredCents stays 0, which never exceeds the balance.
                    enteredCents = Float.valueOf(text) * 100;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The hint label below the field is shown only while some text is present.
                if (text.length() == 0) {
                    t_wallet_balance.setVisibility(View.GONE);
                } else {
                    t_wallet_balance.setVisibility(View.VISIBLE);
                }
                // Over the balance, the text is replaced with the formatted balance and the cursor
                // is moved to its end. The return skips the decimal checks because the replacement
                // comes from formatMoney.
                if ((enteredCents > maxMoney)) {

                    setMoneyText(TalkartMoneyUtil.formatMoney(maxMoney + ""));
                    et_wallet_balance.setSelection(et_wallet_balance.getText().length());
                    return;
                } else {

                    if (s.toString().contains(".")) {
                        // Counts the digits after the point: "12.345" has length 6 and the point
                        // at index 2, so 6 - 1 - 2 = 3 > 2, and the text is cut to subSequence(0,
                        // 5), which is "12.34".
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {

                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 2 + 1);

                            setMoneyText(s);
                            et_wallet_balance.setSelection(s.length());
                        }

                    }


                    // A lone "." becomes "0.", and the cursor goes to index 2, after the point.
                    if (s.toString().trim().substring(0).equals(".")) {

                        s = "0" + s;

                        setMoneyText(s);

                        et_wallet_balance.setSelection(2);
                    }


                    // A leading zero followed by a digit is cut back to the zero: "05" has "5" at
                    // index 1, so the text becomes "0", while "0.5" passes.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {

                        if (!s.toString().substring(1, 2).equals(".")) {
                            setMoneyText(s.subSequence(0, 1));
                            et_wallet_balance.setSelection(1);
                            return;
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_wallet_withdrawdeposit_next = (TextView) findViewById(R.id.tv_wallet_withdrawdeposit_next);
        tv_wallet_withdrawdeposit_next.setOnClickListener(this);

        // The selector loads and shows the bound cards and reports the user's pick, or a request
        // to add a card, through bankCardSelect.
        talkartBankCardSelect = new TalkartBankCardSelect(this, volleyBaseHttp, "deposit");
        talkartBankCardSelect.setBankCardSelectLinsten(this);
        walletWithdrawdepositAliDialog = new WalletWithdrawdepositAliDialog(this);
        // The dialog returns one string, so it is stored as both the ali id and the name;
        // setModeInfo then sees both as non-empty and shows the account line before the ali mode
        // is selected.
        walletWithdrawdepositAliDialog.setWalletWithdrawdepositAliInfoListen(new WalletWithdrawdepositAliDialog.WalletWithdrawdepositAliInfoListen() {
            @Override
            public void walletWithdrawdepositAliInfoListen(String aliInfo) {
                aliId = aliInfo;
                aliName = aliInfo;
                setModeInfo();
                setModeState(1);
            }
        });

    }

    /**
     * The flag is raised around setText because setText fires the TextWatcher at once; with the
     * flag set, onTextChanged returns early instead of checking its own correction.
     */
    private void setMoneyText(CharSequence s) {
        isChanged = true;
        et_wallet_balance.setText(s);
        isChanged = false;
        et_wallet_balance.invalidate();
    }

    /**
     * Fetches the withdrawal settings for the current user. Only a response with state 1 updates
     * the fields; other states, JSON errors and network failures leave the defaults in place.
     */
    @Override
    public void loadData() {

        HashMap<String, String> map = new HashMap<>();
        map.put("r", "talkartpay/wallet/cashway");

        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());

        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);

                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        // A non-empty notice is handed to TalkartRemindWebDialog.
                        String notice = jsonObject.optString("notice");
                        if (!TextUtils.isEmpty(notice))
                            new TalkartRemindWebDialog(TalkartWalletWithdrawdepositActivity.this, notice);
                        // optString yields "" for missing keys, so an absent flag keeps its row
                        // visible and an absent today_cashed still blocks withdrawal in setMode.
                        wechat_started = jsonObject.optString("wechat_started");
                        alipay_started = jsonObject.optString("alipay_started");
                        unionpay_started = jsonObject.optString("unionpay_started");
                        today_cashed = jsonObject.optString("today_cashed");

                        // Each account object is optional; when it is missing, the matching id and
                        // name keep their earlier values.
                        JSONObject weixin = jsonObject.optJSONObject("wechat");
                        if (weixin != null) {
                            weixinId = weixin.optString("account");
                            weixinName = weixin.optString("monicker");
                        }

                        JSONObject ali = jsonObject.optJSONObject("alipay");
                        if (ali != null) {
                            aliId = ali.optString("account");
                            aliName = ali.optString("monicker");
                        }

                        JSONObject unionpay = jsonObject.optJSONObject("unionpay");
                        if (unionpay != null) {
                            uppayId = unionpay.optString("id");
                            String bankname = unionpay.optString("bankname");
                            String bankno = unionpay.optString("bankno");
                            String account_type = unionpay.optString("account_type");
                            // Builds the card label, e.g. bankname "A", account_type "B" and
                            // bankno "1234" give "AB(尾号：1234)"; bankCardSelect builds the same
                            // format.
                            uppayName = bankname + account_type + "(尾号：" + bankno + ")";
                        }

                        // Refreshes the three rows so that each shows its account line or its
                        // unbound layout, matching the fields just read.
                        setModeInfo();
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.rl_title_right:
                TalkartWebActivity.start(this, "https://www.walletapp.example/cashrule.html", "提现说明");
                break;
            case R.id.tv_wallet_withdrawdeposit_next:       //下一步
                // setMode returns false when the amount is empty or too small, when today's
                // withdrawal is already used, and on the first valid tap, which only reveals the
                // mode list. Only a later tap gets past it.
                if (!setMode()) return;
                // The mode list can be visible with nothing selected, since rows are shown before
                // any row is tapped.
                if (modeState == -1) {
                    ToastUtil.makeText(this, "请选择提现方式");
                    return;
                }

                // The password screen must return a "payToken" extra; onActivityResult sends it
                // with the withdrawal under RESULT_USER_PASSWORD.
                Intent intent = new Intent(this, TalkartPayPassword.class);
                intent.putExtra("action", TalkartPayPassword.ACTION_PAY_PASSWORD_VERIFICATION);
                startActivityForResult(intent, RESULT_USER_PASSWORD);
                break;
            // The change link always starts a new authorization, while a tap on the row selects
            // weixin when both id and name are already known.
            case R.id.tv_withdrawdeposit_mode_weixin_change:
                weixinAuthorization();
                break;
            case R.id.rl_withdrawdeposit_mode_weixin:
                if (!TextUtils.isEmpty(weixinId) && !TextUtils.isEmpty(weixinName)) {
                    setModeState(0);
                } else {
                    weixinAuthorization();
                }
                break;
            case R.id.tv_withdrawdeposit_mode_ali_change:
                walletWithdrawdepositAliDialog.show();
                break;
            // An unbound ali mode opens the input dialog, whose callback both stores the account
            // and selects mode 1.
            case R.id.rl_withdrawdeposit_mode_ali:
                if (TextUtils.isEmpty(aliId) || TextUtils.isEmpty(aliName))
                    walletWithdrawdepositAliDialog.show();
                else
                    setModeState(1);
                break;
            // The current card id is passed so the selector can mark the card that is already
            // bound.
            case R.id.tv_withdrawdeposit_mode_uppay_change:
                talkartBankCardSelect.showBancCardSelect(uppayId);
                break;

            // A tap on the row selects uppay only when a card id and label exist; otherwise the
            // selector opens and bankCardSelect selects mode 2 after a pick.
            case R.id.rl_withdrawdeposit_mode_uppay:
                if (TextUtils.isEmpty(uppayId) || TextUtils.isEmpty(uppayName)) {
                    talkartBankCardSelect.showBancCardSelect(uppayId);
                } else {
                    setModeState(2);
                }
                break;
        }
    }

    /**
     * Request code that links the pay password screen's result to sendWithdrawal in
     * onActivityResult.
     */
    private static final int RESULT_USER_PASSWORD = 1502;

    /**
     * Checks the entered amount and, on the first valid call, reveals the mode list; returns true
     * only when the list is already visible. The first valid call disables the field, so the
     * amount checked then is the one later sent.
     */
    private boolean setMode() {
        String s = et_wallet_balance.getText().toString();
        if (TextUtils.isEmpty(s)) {
            ToastUtil.makeText(this, "请输入提现金额");
            return false;
        }
        if (!today_cashed.equals("0")) {
            alertDialog.setContent("您今天已经提现过了哦");
            TalkartAlertButton[] alertButtons = new TalkartAlertButton[1];
            TalkartAlertButton alertButton = new TalkartAlertButton();
            alertButton.setText("知道了");
            alertButtons[0] = alertButton;
            alertDialog.setButtons(alertButtons);
            alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                @Override
                public void onAlertDialogClick(int id) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
            return false;
        }
        // An unparseable amount leaves money at 0, which the minimum check below rejects.
        float money = 0;
        try {
            money = Float.valueOf(s) * 100;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The minimum is 1000 cents, so "9.99" gives 999 and is refused, while "10" gives 1000 and
        // passes.
        if (money < 1000) {
            alertDialog.setContent("您的提现金额低于10元，无法提现");
            TalkartAlertButton[] alertButtons = new TalkartAlertButton[1];
            TalkartAlertButton alertButton = new TalkartAlertButton();
            alertButton.setText("知道了");
            alertButtons[0] = alertButton;
            alertDialog.setButtons(alertButtons);
            alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                @Override
                public void onAlertDialogClick(int id) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
            return false;
        }
        // The amount is locked from here on, so the mode list revealed below stays valid for the
        // amount that sendWithdrawal later reads.
        et_wallet_balance.setEnabled(false);
        // This branch runs only once, because the list stays visible after it; rows hidden here
        // are never shown again.
        if (ll_withdrawdeposit_mode.getVisibility() == View.GONE) {
            ll_withdrawdeposit_mode.setVisibility(View.VISIBLE);
            // The limit 2000 * 5 is 10000 cents, i.e. 100 yuan. Below it the uppay row is hidden
            // even when its flag is on; at or above it each row follows its own flag.
            if (money < 2000 * 5) {
                if (wechat_started.equals("0"))
                    rl_withdrawdeposit_mode_weixin.setVisibility(View.GONE);
                if (alipay_started.equals("0"))
                    rl_withdrawdeposit_mode_ali.setVisibility(View.GONE);
                if (unionpay_started.equals("0"))
                    rl_withdrawdeposit_mode_uppay.setVisibility(View.GONE);
                if (rl_withdrawdeposit_mode_uppay.getVisibility() == View.VISIBLE)
                    rl_withdrawdeposit_mode_uppay.setVisibility(View.GONE);
            } else {
                if (wechat_started.equals("0"))
                    rl_withdrawdeposit_mode_weixin.setVisibility(View.GONE);
                if (alipay_started.equals("0"))
                    rl_withdrawdeposit_mode_ali.setVisibility(View.GONE);
                if (unionpay_started.equals("0"))
                    rl_withdrawdeposit_mode_uppay.setVisibility(View.GONE);
            }

            // Returning false makes the first valid tap stop after showing the list, so the user
            // can pick a mode before the password step.
            return false;
        }
        return true;
    }

    /**
     * Stores the selected mode and marks its check icon while clearing the other two. A value
     * outside -1 to 2 is stored but changes no icon.
     */
    private void setModeState(int modeState) {
        this.modeState = modeState;
        switch (modeState) {

            case -1:
                iv_withdrawdeposit_mode_weixin_state.setImageResource(R.drawable.register_checkbox_2);
                iv_withdrawdeposit_mode_ali_state.setImageResource(R.drawable.register_checkbox_2);
                iv_withdrawdeposit_mode_uppay_state.setImageResource(R.drawable.register_checkbox_2);


                break;
            case 0:
                iv_withdrawdeposit_mode_weixin_state.setImageResource(R.drawable.register_checkbox_1);
                iv_withdrawdeposit_mode_ali_state.setImageResource(R.drawable.register_checkbox_2);
                iv_withdrawdeposit_mode_uppay_state.setImageResource(R.drawable.register_checkbox_2);

                break;
            case 1:
                iv_withdrawdeposit_mode_weixin_state.setImageResource(R.drawable.register_checkbox_2);
                iv_withdrawdeposit_mode_ali_state.setImageResource(R.drawable.register_checkbox_1);
                iv_withdrawdeposit_mode_uppay_state.setImageResource(R.drawable.register_checkbox_2);


                break;
            case 2:
                iv_withdrawdeposit_mode_weixin_state.setImageResource(R.drawable.register_checkbox_2);
                iv_withdrawdeposit_mode_ali_state.setImageResource(R.drawable.register_checkbox_2);
                iv_withdrawdeposit_mode_uppay_state.setImageResource(R.drawable.register_checkbox_1);

                break;
        }
    }

    /**
     * For each mode, the account line is shown only when both id and name are non-empty; otherwise
     * the unbound layout is shown instead. It changes no selection.
     */
    private void setModeInfo() {
        if (TextUtils.isEmpty(weixinName) || TextUtils.isEmpty(weixinId)) {
            ll_withdrawdeposit_mode_weixin_info.setVisibility(View.GONE);
            ll_withdrawdeposit_mode_weixin_notinfo.setVisibility(View.VISIBLE);
        } else {
            ll_withdrawdeposit_mode_weixin_info.setVisibility(View.VISIBLE);
            ll_withdrawdeposit_mode_weixin_notinfo.setVisibility(View.GONE);
            tv_withdrawdeposit_mode_weixin_account_info.setText("微信账户：" + weixinName);
        }

        if (TextUtils.isEmpty(aliName) || TextUtils.isEmpty(aliId)) {
            ll_withdrawdeposit_mode_ali_info.setVisibility(View.GONE);
            ll_withdrawdeposit_mode_ali_notinfo.setVisibility(View.VISIBLE);
        } else {
            ll_withdrawdeposit_mode_ali_info.setVisibility(View.VISIBLE);
            ll_withdrawdeposit_mode_ali_notinfo.setVisibility(View.GONE);
            tv_withdrawdeposit_mode_ali_account_info.setText("支付宝账户：" + aliName);
        }

        if (TextUtils.isEmpty(uppayName) || TextUtils.isEmpty(uppayId)) {
            ll_withdrawdeposit_mode_uppay_info.setVisibility(View.GONE);
            ll_withdrawdeposit_mode_uppay_notinfo.setVisibility(View.VISIBLE);
        } else {
            ll_withdrawdeposit_mode_uppay_info.setVisibility(View.VISIBLE);
            ll_withdrawdeposit_mode_uppay_notinfo.setVisibility(View.GONE);
            tv_withdrawdeposit_mode_uppay_account_info.setText("银行卡账户：" + uppayName);
        }
    }


    /**
     * Binds a weixin account through ShareSDK. On success it stores the platform's user id and
     * name and selects mode 0; on error or cancel it clears them and selects no mode.
     */
    public void weixinAuthorization() {
        if (this.isWeixinAuthorization) return;
        this.isWeixinAuthorization = true;
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // The view updates in every callback are posted with runOnUiThread, so they run on the
        // main thread whichever thread ShareSDK calls from.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (platform != null) {
                    PlatformDb platDB = platform.getDb();//获取数平台数据DB
                    String userId = platDB.getUserId();
                    String userName = platDB.getUserName();
                    weixinId = userId;
                    weixinName = userName;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setModeInfo();
                            ToastUtil.makeTextSuccess(TalkartWalletWithdrawdepositActivity.this, "微信绑定成功");
                            setModeState(0);
                        }
                    });

                }
                // Cleared even when platform is null, so a new authorization can still be started
                // in that case.
                isWeixinAuthorization = false;

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                isWeixinAuthorization = false;
                weixinId = "";
                weixinName = "";

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setModeInfo();
                        ToastUtil.makeTextError(TalkartWalletWithdrawdepositActivity.this, "微信绑定失败");
                        setModeState(-1);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                weixinId = "";
                weixinName = "";
                isWeixinAuthorization = false;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setModeInfo();
                        ToastUtil.makeTextError(TalkartWalletWithdrawdepositActivity.this, "微信绑定失败");
                        setModeState(-1);
                    }
                });
            }
        });
        wechat.SSOSetting(false);
        wechat.showUser(null);//授权并获取用户信息
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the user's choice from the card selector. A null map is a request to add a card;
     * otherwise the card becomes the uppay account and mode 2 is selected.
     */
    @Override
    public void bankCardSelect(HashMap<String, String> selectBankCard) {
        if (selectBankCard == null) {
            // Request code 1230 is matched in onActivityResult, which reloads the card list
            // whatever the result.
            startActivityForResult(new Intent(this, TalkartCreatBankcardActivity.class), 1230);
            return;
        }
        String bankname = selectBankCard.get("bankname");
        String banklogo = selectBankCard.get("banklogo");
        String bankno = selectBankCard.get("bankno");
        String account_type = selectBankCard.get("account_type");
        uppayId = selectBankCard.get("id");

        // Uses the same label format as the one built in loadData, so a picked card looks like a
        // card from the server.
        uppayName = bankname + account_type + "(尾号：" + bankno + ")";

        // The popup is closed here rather than by the selector, once the pick has been stored.
        talkartBankCardSelect.popupWindow.dismiss();
        modeState = 2;
        setModeInfo();
        setModeState(2);
    }

    /**
     * After a withdrawal response has come back, isRequest is true and the back key is swallowed;
     * the screen then closes through finish in the result handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRequest) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The result code is not checked. For the password request only the presence of data matters,
     * and any return from the card creation screen reloads the card list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_USER_PASSWORD:
                if (data != null) {
                    String payToken = data.getStringExtra("payToken");
                    sendWithdrawal(payToken);
                }
                break;
            case 1230:
                talkartBankCardSelect.getBankList();
                break;
        }

    }

    boolean isRequest = false;
    /**
     * Blocks a second withdrawal post while one is in flight; it is set before the request and
     * cleared in both callbacks.
     */
    boolean isRequesting = false;

    /**
     * Posts the withdrawal in cents with the pay token. Success moves to the audit screen and
     * finishes this one; a server refusal shows its message and finishes when the user dismisses
     * it.
     */
    private void sendWithdrawal(String payToken) {
        String s = et_wallet_balance.getText().toString();
        if (TextUtils.isEmpty(s)) {
            ToastUtil.makeText(this, "输入提现金额");
            return;
        }
        // An unparseable amount is sent as 0, but setMode has already rejected such input before
        // the password step.
        int amount = 0;
        try {
            // Rounded to the nearest cent. The watcher normally keeps at most two decimals.
            amount = Math.round(Float.valueOf(s) * 100);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Checked after the amount is read, so a repeat call while a request is pending returns
        // without sending anything.
        if (isRequesting) return;
        isRequesting = true;

        HashMap<String, String> map = new HashMap<>();
        map.put("r", "talkartpay/wallet/withdrawal");

        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        // 微信1、支付宝2、银联3
        map.put("amount", amount + "");
        map.put("secret_key", payToken);
        // Maps the selected mode to the server type code: mode 0 to "1", mode 1 to "2" and mode 2
        // to "3". Uppay sends the card id as bankid in place of monicker and account.
        if (modeState == 0) {
            map.put("type", "1");
            map.put("monicker", weixinName);
            map.put("account", weixinId);
        } else if (modeState == 1) {
            map.put("type", "2");
            map.put("monicker", aliName);
            map.put("account", aliId);
        } else if (modeState == 2) {
            map.put("type", "3");
            map.put("bankid", uppayId);
        }

        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String responseString) {

                // The wallet info is requested again for every response that comes back, before
                // the state is checked, so the shared balance can reflect the withdrawal.
                RequestWalletInfo.instance().requestData();
                isRequest = true;
                isRequesting = false;
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        Intent i = new Intent(TalkartWalletWithdrawdepositActivity.this, TalkartWithdrawalAuditActivity.class);
                        i.putExtra("payType", "audit");
                        // The audit screen gets the amount as the cent string that was posted,
                        // e.g. "1234" for 12.34 yuan.
                        i.putExtra("money", map.get("amount"));
                        // The type extra is the local mode index 0 to 2, not the 1 to 3 code sent
                        // to the server.
                        i.putExtra("type", "" + modeState);
                        if (modeState == 0) {
                            i.putExtra("payName", "" + weixinName);
                        } else if (modeState == 1) {
                            i.putExtra("payName", "" + aliName);
                        } else if (modeState == 2) {
                            i.putExtra("payName", "" + uppayName);
                        }
                        startActivity(i);
                        finish();
                    } else {
                        alertFailDialog.setTitle("提现失败");
                        alertFailDialog.setContent(jsonObject.optString("message"));
                        TalkartAlertButton[] alertButtons = new TalkartAlertButton[1];
                        TalkartAlertButton alertButton = new TalkartAlertButton();
                        alertButton.setText("知道了");
                        alertButtons[0] = alertButton;
                        alertFailDialog.setButtons(alertButtons);
                        // Dismissing the failure dialog also finishes the screen, so the user must
                        // start a new withdrawal from the wallet.
                        alertFailDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int id) {
                                alertFailDialog.dismiss();
                                finish();
                            }
                        });
                        alertFailDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                isRequesting = false;
                ToastUtil.makeTextError(TalkartWalletWithdrawdepositActivity.this, "网络连接错误");
            }
        });
    }
}
