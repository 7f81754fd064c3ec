/*
 * Collects the envelope count, money and note for a single or group red envelope, checks them on
 * every keystroke, and turns a valid form into a paid envelope. Both text watchers update redCount
 * and redMoney (money held in fen) and then call redCreatState, which shows a limit message and
 * sets the send button's alpha. sendRedCreate treats alpha 1 as the only enabled state. Tapping
 * send needs a certified wallet; it then asks the server for a pay order and hands it to
 * TalkartPayPop. Only that popup's paySucceed callback calls createRed, which posts the
 * transaction id and returns the new envelope id and note to the calling screen through setResult.
 */
package com.galveria.talkart.redenvelope;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.TalkartCreatBankcardActivity;
import com.galveria.talkart.wallet.TalkartPayPassword;
import com.galveria.talkart.wallet.util.RequestWalletInfo;
import com.galveria.talkart.wallet.util.TalkartWalletBean;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkartRedEnvelopeCreate extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initView, dismissed by both of its callbacks and released in onDestroy.
     */
    TalkartPayPop talkartPayPop;

    /**
     * Read from the "action" extra; any value other than red_single gets the group layout, the
     * group checks and request type 2.
     */
    private String redAction;
    private String TALKART_RED_ACTION_SINGLE = "red_single";
    private String TALKART_RED_ACTION_MULTI = "red_multi";
    /**
     * Group member count from the "amount" extra, used only in the "本群共N人" label; defaults to 1.
     */
    private int redAmount = 1;
    /**
     * Amount in fen, so 12.50 yuan is 1250; stays 0 while the money field is empty or not a
     * number.
     */
    private int redMoney = 0;
    /**
     * Parsed from the count field; falls back to 1 when the text is not an integer. In single mode
     * the field is hidden, so the value stays 1.
     */
    private int redCount = 1;

    /**
     * Upper bound on redCount; going past it shows COUNT_MESSAGE and disables send.
     */
    private int MAX_COUNT = 100;
    /**
     * Per-envelope cap in fen (20000 fen = 200 yuan), multiplied by redCount to give the cap on
     * the total.
     */
    private int MAX_MONEY = 20000;

    private String COUNT_MESSAGE = "一次最多可发100个红包";
    private String MONEY_MESSAGE = "单个红包金额不可超过200元";

    //TALKART初始化视图
    private RelativeLayout rl_title_left;//退出
    private TextView tv_red_create_remark;//提示
    private RelativeLayout rl_red_create_number;//红包个数
    private TextView tv_red_create_number;
    private TextView tv_red_create_number_title;
    private EditText et_red_create_number_count;
    private TextView tv_red_create_number_unit;
    private TextView tv_red_create_money_title;
    private EditText et_red_create_money;
    private RelativeLayout rl_red_create_money;
    private TextView tv_red_create_money_unit;
    private EditText et_red_create_leave_note;//留言
    private RelativeLayout rl_red_create_leave;
    private TextView tv_red_create_money_amount;
    private TextView tv_red_create_leave_title;
    private TextView tv_red_create_send;//发送


    //TALKART设置涉及参数
    String leaveNote = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_envelope_create);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Both extras are read before initView, because initView picks the layout from redAction.
        redAction = getIntent().getStringExtra("action");
        redAmount = getIntent().getIntExtra("amount", 1);
        DensityUtils.applyFont(this, getView());
        initView();
    }

    //TALKART视图初始化
    private void initView() {
        //TALKART初始化返回按钮
        rl_title_left = findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        //TALKART初始化备注
        tv_red_create_remark = findViewById(R.id.tv_red_create_remark);
        //TALKART初始化红包数量
        rl_red_create_number = findViewById(R.id.rl_red_create_number);
        tv_red_create_number_title = findViewById(R.id.tv_red_create_number_title);
        et_red_create_number_count = findViewById(R.id.et_red_create_number_count);
        // Runs on every edit of the count field, so the send state follows the typing.
        et_red_create_number_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Text such as "", "12a" or a value beyond int range throws here and resets
                    // the count to 1.
                    redCount = Integer.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    redCount = 1;
                }
                redCreatState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_red_create_number_unit = findViewById(R.id.tv_red_create_number_unit);
        tv_red_create_number = findViewById(R.id.tv_red_create_number);
        //TALKART初始化金额
        rl_red_create_money = findViewById(R.id.rl_red_create_money);
        tv_red_create_money_title = findViewById(R.id.tv_red_create_money_title);
        et_red_create_money = findViewById(R.id.et_red_create_money);
        et_red_create_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Drops a leading zero unless a dot follows it, so "05" becomes "5" and "0.5" is
                // kept. The setText call fires this watcher again with the shorter text, and
                // setSelection(1) puts the cursor after the first character.
                if (s.toString().startsWith("0") && !s.toString().startsWith("0.") && s.toString().trim().length() > 1) {
                    et_red_create_money.setText(s.subSequence(1, s.length()));
                    et_red_create_money.setSelection(1);
                }
                // Reads the field rather than s, because the setText above may have changed the
                // text after s was captured.
                String moneyString = et_red_create_money.getText().toString();
                try {
                    // Yuan to fen, truncating any fraction of a cent: "1.005" gives 100.
                    redMoney = new BigDecimal(moneyString).movePointRight(2)
                            .min(BigDecimal.valueOf(Integer.MAX_VALUE)).intValue();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    redMoney = 0;
                }
                // An empty field shows ￥0.00 directly. Otherwise the fen value is passed to
                // formatMoney as a string.
                if (TextUtils.isEmpty(moneyString)) {
                    tv_red_create_money_amount.setText("￥0.00");
                } else {
                    tv_red_create_money_amount.setText("￥" + TalkartMoneyUtil.formatMoney(redMoney + ""));
                }
                redCreatState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_red_create_money_unit = findViewById(R.id.tv_red_create_money_unit);
        //TALKART初始化留言
        rl_red_create_leave = findViewById(R.id.rl_red_create_leave);
        tv_red_create_leave_title = findViewById(R.id.tv_red_create_leave_title);
        et_red_create_leave_note = findViewById(R.id.et_red_create_leave_note);
        //TALKART初始化红包显示金额
        tv_red_create_money_amount = findViewById(R.id.tv_red_create_money_amount);
        // The total label uses a bold typeface.
        tv_red_create_money_amount.setTypeface(Typeface.create("System", Typeface.BOLD));
        //TALKART初始化发送按钮
        tv_red_create_send = findViewById(R.id.tv_red_create_send);
        tv_red_create_send.setOnClickListener(this);
        // The button starts dimmed; its alpha is the flag that sendRedCreate checks, not just a
        // look.
        tv_red_create_send.setAlpha(0.3f);
        //TALKART通过参数适配红包的显示方式
        if (redAction.equals(TALKART_RED_ACTION_SINGLE)) {//TALKART红包类型属于单发
            rl_red_create_number.setVisibility(View.GONE);//TALKART隐藏红包个数
            tv_red_create_number.setVisibility(View.GONE);
            tv_red_create_money_title.setText("单个金额");
            tv_red_create_money_unit.setText("元");
        } else {
            rl_red_create_number.setVisibility(View.VISIBLE);//TALKART显示红包个数
            tv_red_create_number.setVisibility(View.VISIBLE);
            // For example, with amount extra 8 the label shows the group has 8 people.
            tv_red_create_number.setText("本群共" + redAmount + "人");
            tv_red_create_number_title.setText("红包个数");
            tv_red_create_number_unit.setText("个");
            tv_red_create_money_title.setText("总金额");
            tv_red_create_money_unit.setText("元");
        }
        // The wallet data is requested when the screen opens, before onClick checks
        // TalkartWalletBean for certification.
        RequestWalletInfo.instance().requestData();
        talkartPayPop = new TalkartPayPop(this);
        // A successful payment creates the envelope with the returned transaction id. A failed
        // payment only closes the popup and leaves the form as it is.
        talkartPayPop.setTalkartPayPopCallback(new TalkartPayPop.TalkartPayPopCallback() {
            @Override
            public void paySucceed(String tranid) {
                createRed(tranid);
                talkartPayPop.dismiss();
            }

            @Override
            public void payDefeated(String payAmount) {
                talkartPayPop.dismiss();
            }
        });
    }

    //TALKART红包状态 只要输入面额数量就变化
    private void redCreatState() {
        if (redCount > MAX_COUNT) {
            tv_red_create_remark.setVisibility(View.VISIBLE);
            tv_red_create_remark.setText(COUNT_MESSAGE);
            tv_red_create_send.setAlpha(0.3f);
        } else if (redMoney > (MAX_MONEY * redCount)) {
            tv_red_create_remark.setVisibility(View.VISIBLE);
            tv_red_create_remark.setText(MONEY_MESSAGE);
            tv_red_create_send.setAlpha(0.3f);
        } else {
            tv_red_create_remark.setVisibility(View.GONE);
            if (redAction.equals(TALKART_RED_ACTION_SINGLE)) {//TALKART红包类型属于单发
                if (redMoney == 0) {
                    tv_red_create_send.setAlpha(0.3f);
                } else {
                    tv_red_create_send.setAlpha(1f);
                }
            } else {
                // redCount is 0 only when the user typed "0", because text that does not parse
                // gives 1.
                if (redMoney == 0 || redCount == 0) {
                    tv_red_create_send.setAlpha(0.3f);
                } else {
                    // Float division gives the average per envelope in fen. For example, 25 fen
                    // over 3 envelopes is 8.33, below the 10-fen (0.1 yuan) minimum, so send stays
                    // dimmed.
                    float redAve = (float) redMoney / redCount;
                    if (redAve >= 10) {
                        tv_red_create_send.setAlpha(1f);
                    } else {
                        tv_red_create_remark.setVisibility(View.VISIBLE);
                        tv_red_create_remark.setText("单个金额不低于0.1元");
                        tv_red_create_send.setAlpha(0.3f);
                    }
                }
            }
        }
    }

    private void sendRedCreate() {
        // The button is always tappable, so this alpha check is what blocks sending an invalid
        // form. It compares against the exact 1f literal that redCreatState sets.
        if (tv_red_create_send.getAlpha() != 1f) {
            return;
        }
        showProgress();
        // The note is captured here, and an empty field gets the default greeting, so later steps
        // never send an empty message.
        leaveNote = et_red_create_leave_note.getText().toString();
        if (TextUtils.isEmpty(leaveNote)) {
            leaveNote = "恭喜发财，大吉大利！";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("r", "reward/reward/setrewardpayinfo");
        // The amount goes to the server in fen, matching what the form validated.
        map.put("amount", redMoney + "");
        map.put("numbers", et_red_create_number_count.getText().toString());
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String bean) {
                try {
                    JSONObject object = new JSONObject(bean);
                    int state = object.optInt("state");
                    // Only state 1 opens the pay popup, with the subject, the fen amount, the
                    // trade id and the order number; any other state shows the server's message.
                    if (state == 1) {
                        String subject = object.optString("subject");
                        String order_sn = object.optString("order_sn");
                        String tradeid = object.optString("tradeid");
                        String total_fee = object.optString("total_fee");
                        talkartPayPop.setPayData(subject, redMoney, tradeid, order_sn);
                    } else {
                        ToastUtil.makeText(TalkartRedEnvelopeCreate.this, object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both success and a JSON parse error, so the progress indicator is
                // always cleared once a response arrives.
                dismissProgress();
            }

            @Override
            public void requestFailure() {
                dismissProgress();
            }
        });
    }

    /**
     * Reached only from paySucceed. It sends the transaction id with type 1 and one envelope for
     * single mode, or type 2 and redCount for group mode.
     */
    private void createRed(String tranid) {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("r", "reward/reward/setreward");
        map.put("tranid", tranid);
        if (redAction.equals(TALKART_RED_ACTION_SINGLE)) {
            map.put("type", "1");
            map.put("numbers", "1");
        } else {
            map.put("type", "2");
            map.put("numbers", redCount + "");
        }
        // Uses the note captured in sendRedCreate, so edits made while paying are not sent.
        map.put("message", leaveNote);
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String bean) {
                try {
                    JSONObject object = new JSONObject(bean);
                    int state = object.optInt("state");
                    // On success the server's rewid becomes the result id; any other state shows
                    // the server message and keeps the screen open.
                    if (state == 1) {
                        String rewid = object.optString("rewid");
                        redCreateSuccessful(rewid);
                    } else {
                        ToastUtil.makeText(TalkartRedEnvelopeCreate.this, object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.makeText(TalkartRedEnvelopeCreate.this, "数据错误,请联系说画");
                }
                dismissProgress();
            }

            @Override
            public void requestFailure() {
                ToastUtil.makeText(TalkartRedEnvelopeCreate.this, "支付失败,请联系说画");
                dismissProgress();
            }
        });
    }

    /**
     * Returns RESULT_OK with the envelope id under "redId" and the note under "redLeave", then
     * closes the screen.
     */
    private void redCreateSuccessful(String rewid) {
        Intent intent = new Intent();
        intent.putExtra("redId", rewid);
        intent.putExtra("redLeave", leaveNote);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.tv_red_create_send:
                // A certified wallet goes straight to the order request. Otherwise a dialog offers
                // to start verification first.
                if (TalkartWalletBean.instance().isCertified()) {
                    sendRedCreate();
                } else {
                    TalkartAlertDialog alertDialog = new TalkartAlertDialog(this);
                    alertDialog.setContent("根据国家相关法律规定，进行本地支付需要进行实名认证，是否继续");
                    TalkartAlertButton talkartAlertButton1 = new TalkartAlertButton();
                    talkartAlertButton1.setText("继续");
                    TalkartAlertButton talkartAlertButton2 = new TalkartAlertButton();
                    talkartAlertButton2.setText("取消");
                    alertDialog.setButtons(talkartAlertButton1, talkartAlertButton2);
                    alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int buttonIndex) {
                            // Index 0 is the first button passed to setButtons, "继续". It opens the
                            // bank card screen in pay-password verification mode with
                            // startActivity, not for a result.
                            if (buttonIndex == 0) {
                                Intent intent = new Intent(TalkartRedEnvelopeCreate.this, TalkartCreatBankcardActivity.class);
                                intent.putExtra("action", TalkartPayPassword.ACTION_PAY_PASSWORD_VERIFICATION);
                                startActivity(intent);
                            }
                            // The dialog closes for either button.
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both handled codes are passed on to the pay popup; any other request code only reaches
        // the base class.
        super.onActivityResult(requestCode, resultCode, data);
        // 1230: pay password flow returned, 1503: bank selection returned
        if (requestCode == 1230) {
            talkartPayPop.refreshBankCreate();
        } else if (requestCode == 1503) {
            talkartPayPop.refreshUppPay(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup gets its own release call when the activity is destroyed.
        if (talkartPayPop != null) {
            talkartPayPop.onDestroy();
        }
    }
}
