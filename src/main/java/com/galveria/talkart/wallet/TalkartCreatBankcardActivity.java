/*
 * A three-step wizard for binding a bank card to the user's wallet. The steps are card number,
 * then holder and card details, then an SMS code, and they are held as three inflated pages in a
 * pager that cannot be swiped. Each page's text watchers recompute whether its "next" button is
 * active, and an active button is shown at full alpha and a dimmed one at 0.3. Tapping an active
 * button sends a request to the wallet backend, and a successful reply moves the pager forward
 * with setIndex. The last step binds the card, first opening a pay-password screen when the server
 * asks for one, then updates the shared wallet singleton and finishes with RESULT_OK.
 */
package com.galveria.talkart.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.adapter.CreateBankcardAdapter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.ManualViewPager;
import com.galveria.talkart.dialog.CreateBankcardHelpDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.KeyUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every tappable view on all three pages and the title bar, so
 * all click handling goes through onClick's switch on view id.
 */
public class TalkartCreatBankcardActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_title_left;
    private TextView tv_title_text;

    private TextView tv_create_bankcard_index_1;
    private TextView tv_create_bankcard_index_2;
    private TextView tv_create_bankcard_index_3;
    private View v_create_bankcard_index_lin_1;
    private View v_create_bankcard_index_lin_2;

    private ManualViewPager vp_create_bankcard_info;
    private List<View> views;

    //第二页
    private RelativeLayout rl_create_bankcard_item2_cardtype;
    private TextView tv_create_bankcard_item2_cardtype; //银行卡类型
    private RelativeLayout rl_create_bankcard_item2_holder;
    private EditText et_create_bankcard_item2_holder; //持卡人
    private RelativeLayout rl_create_bankcard_item2_idnumber;
    private EditText et_create_bankcard_item2_idnumber; //身份证号
    private RelativeLayout rl_create_bankcard_item2_securitycode;
    private EditText et_create_bankcard_item2_securitycode; //安全码
    private RelativeLayout rl_create_bankcard_item2_validity;
    private EditText et_create_bankcard_item2_validity; //有效期
    private EditText et_create_bankcard_item2_phone; //预留手机号
    private TextView tv_create_bankcard_item2_securitycode_help;
    private TextView tv_create_bankcard_item2_validity_help;
    private TextView tv_create_bankcard_item2_next;
    private CreateBankcardHelpDialog createBankcardHelpDialog;

    //第三页
    private TextView tv_create_bankcard_item3_phone;
    private EditText et_create_bankcard_item3_code;
    private TextView tv_create_bankcard_item3_send_code;
    private TextView tv_create_bankcard_item3_next;

    //第一页
    private LinearLayout ll_create_bankcard_item1_name;
    private EditText et_create_bankcard_item1_name;
    private EditText et_create_bankcard_item1_edit;
    private TextView tv_create_bankcard_item1_protocol;
    private ImageView iv_create_bankcard_item1_protocol;
    private TextView tv_create_bankcard_item1_next;
    /**
     * Whether the agreement checkbox is ticked; it starts ticked, so step 1 only needs a card
     * number (and a name, when the name row shows) to become active.
     */
    private boolean isProtocol = true;

    /**
     * Re-entrancy guard for the card-number watcher; it flips on each call so the nested callback
     * caused by that watcher's own setText returns at once.
     */
    private boolean isRun = false;
    /**
     * Card number as displayed, in groups of four digits separated by single spaces; every request
     * strips the spaces before sending.
     */
    private String backCardNumber = "";

    /**
     * Built once in initView and restarted by each sendCheckCode call, so only one countdown
     * drives the send-code button.
     */
    private CountDownTimer countDownTimer;

    /**
     * Shared wallet state; its certified flag decides which name and ID fields show on pages 1 and
     * 2 and which get sent.
     */
    private TalkartWalletBean walletBean;

    private VolleyBaseHttp volleyBaseHttp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_bankcard_create);
        walletBean = TalkartWalletBean.instance();

        volleyBaseHttp = new VolleyBaseHttp();
        createBankcardHelpDialog = new CreateBankcardHelpDialog(this);

        vp_create_bankcard_info = (ManualViewPager) findViewById(R.id.vp_create_bankcard_info);
        // Turns off swiping so the user can only change steps through setIndex or the back key.
        vp_create_bankcard_info.setScanScroll(false);

        DensityUtils.applyFont(this, getView());
        initView();
    }

    private void initView() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);

        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("绑定银行卡");

        tv_create_bankcard_index_1 = (TextView) findViewById(R.id.tv_create_bankcard_index_1);
        tv_create_bankcard_index_2 = (TextView) findViewById(R.id.tv_create_bankcard_index_2);
        tv_create_bankcard_index_3 = (TextView) findViewById(R.id.tv_create_bankcard_index_3);

        v_create_bankcard_index_lin_1 = findViewById(R.id.v_create_bankcard_index_lin_1);
        v_create_bankcard_index_lin_2 = findViewById(R.id.v_create_bankcard_index_lin_2);

        views = new ArrayList<>();
        // Page 1 (card number, optional name, agreement); pages 2 and 3 are inflated the same way
        // further down and only attached once the adapter gets the views list.
        View view_1 = LayoutInflater.from(this).inflate(R.layout.layout_create_bankcard_item_1, null);

        ll_create_bankcard_item1_name = (LinearLayout) view_1.findViewById(R.id.ll_create_bankcard_item1_name);
        et_create_bankcard_item1_name = (EditText) view_1.findViewById(R.id.et_create_bankcard_item1_name);

        //如果已实名
        if (walletBean.isCertified()){
            ll_create_bankcard_item1_name.setVisibility(View.VISIBLE);
            et_create_bankcard_item1_name.setText(walletBean.getRealname());
            et_create_bankcard_item1_name.setEnabled(false);
        }else {
            //未实名
            ll_create_bankcard_item1_name.setVisibility(View.GONE);
        }
        et_create_bankcard_item1_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when the name row is visible and editable, because a certified user's
                // field is disabled after being prefilled.
                itemVerificationNext();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_create_bankcard_item1_edit = (EditText) view_1.findViewById(R.id.et_create_bankcard_item1_edit);
        et_create_bankcard_item1_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // setText below fires this watcher again with the formatted text; the flag makes
                // that nested call return right away, and it resets the flag so the next user edit
                // is processed.
                if (isRun) {
                    isRun = false;
                    return;
                } else {
                    isRun = true;
                }

                backCardNumber = "";
                // Rebuilds the grouping from bare digits, so spaces typed, pasted or left behind
                // by deletion are dropped and re-inserted in the right places.
                String number = charSequence.toString().replace(" ", "");
                int nextIndex = 0;

                // The strict < keeps a full last group free of a trailing space. For example, 13
                // digits give "6222 0200 1234 5", and 16 digits stop the loop at 12 and end in
                // "…1234 5678" with no space after.
                while (nextIndex + 4 < number.length()) {
                    backCardNumber += (number.substring(nextIndex, nextIndex + 4)) + " ";
                    nextIndex += 4;
                }
                backCardNumber += number.substring(nextIndex, number.length());
                // The cursor position is read before setText, which would move it to the start, so
                // it can be restored relative to the formatted text.
                int index = et_create_bankcard_item1_edit.getSelectionStart();
                et_create_bankcard_item1_edit.setText(backCardNumber);

                try {
                    // i1 is the count of characters removed, so 0 means an insertion. A cursor at
                    // a multiple of 5 sits where a space was just inserted, so it moves one
                    // further: typing a 5th digit gives "6222 0" with index 5, and the cursor goes
                    // to 6.
                    if ((index % 5) == 0 && i1 == 0) {
                        if (index + 1 <= backCardNumber.length()) {
                            et_create_bankcard_item1_edit.setSelection(index + 1);
                        } else {
                            et_create_bankcard_item1_edit.setSelection(backCardNumber.length());
                        }
                    } else if (i1 == 1 && index < backCardNumber.length()) {
                        et_create_bankcard_item1_edit.setSelection(index);
                    } else if (i1 == 0 && index < backCardNumber.length()) {
                        et_create_bankcard_item1_edit.setSelection(index);
                    } else {
                        // Any other case, or an old index past the new end, puts the cursor at the
                        // end of the formatted number.
                        et_create_bankcard_item1_edit.setSelection(backCardNumber.length());
                    }
                } catch (Exception e) {

                }

                // Runs on every edit so the step-1 button tracks both the card number and the
                // checkbox state.
                itemVerificationNext();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        iv_create_bankcard_item1_protocol = (ImageView) view_1.findViewById(R.id.iv_create_bankcard_item1_protocol);
        iv_create_bankcard_item1_protocol.setOnClickListener(this);
        tv_create_bankcard_item1_protocol = (TextView) view_1.findViewById(R.id.tv_create_bankcard_item1_protocol);
        tv_create_bankcard_item1_protocol.setOnClickListener(this);

        tv_create_bankcard_item1_next = (TextView) view_1.findViewById(R.id.tv_create_bankcard_item1_next);
        tv_create_bankcard_item1_next.setOnClickListener(this);
        // Every "next" button starts dimmed; onClick acts only when its alpha is exactly 1, so the
        // alpha doubles as the enabled flag.
        tv_create_bankcard_item1_next.setAlpha(0.3f);


        View view_2 = LayoutInflater.from(this).inflate(R.layout.layout_create_bankcard_item_2, null);

        rl_create_bankcard_item2_cardtype = (RelativeLayout) view_2.findViewById(R.id.rl_create_bankcard_item2_cardtype);
        tv_create_bankcard_item2_cardtype = (TextView) view_2.findViewById(R.id.tv_create_bankcard_item2_cardtype);
        rl_create_bankcard_item2_holder = (RelativeLayout) view_2.findViewById(R.id.rl_create_bankcard_item2_holder);
        et_create_bankcard_item2_holder = (EditText) view_2.findViewById(R.id.et_create_bankcard_item2_holder);
        tv_create_bankcard_item2_securitycode_help = (TextView) view_2.findViewById(R.id.tv_create_bankcard_item2_securitycode_help);
        tv_create_bankcard_item2_securitycode_help.setOnClickListener(this);
        tv_create_bankcard_item2_validity_help = (TextView) view_2.findViewById(R.id.tv_create_bankcard_item2_validity_help);
        tv_create_bankcard_item2_validity_help.setOnClickListener(this);
        // Each page-2 input re-runs item2VerificationNext, which looks only at the fields that
        // initItem2 made visible.
        et_create_bankcard_item2_holder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                item2VerificationNext();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rl_create_bankcard_item2_idnumber = (RelativeLayout) view_2.findViewById(R.id.rl_create_bankcard_item2_idnumber);
        et_create_bankcard_item2_idnumber = (EditText) view_2.findViewById(R.id.et_create_bankcard_item2_idnumber);
        et_create_bankcard_item2_idnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                item2VerificationNext();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        rl_create_bankcard_item2_securitycode = (RelativeLayout) view_2.findViewById(R.id.rl_create_bankcard_item2_securitycode);
        et_create_bankcard_item2_securitycode = (EditText) view_2.findViewById(R.id.et_create_bankcard_item2_securitycode);
        et_create_bankcard_item2_securitycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                item2VerificationNext();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        rl_create_bankcard_item2_validity = (RelativeLayout) view_2.findViewById(R.id.rl_create_bankcard_item2_validity);
        et_create_bankcard_item2_validity = (EditText) view_2.findViewById(R.id.et_create_bankcard_item2_validity);
        et_create_bankcard_item2_validity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                item2VerificationNext();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_create_bankcard_item2_phone = (EditText) view_2.findViewById(R.id.et_create_bankcard_item2_phone);
        et_create_bankcard_item2_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                item2VerificationNext();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tv_create_bankcard_item2_next = (TextView) view_2.findViewById(R.id.tv_create_bankcard_item2_next);
        tv_create_bankcard_item2_next.setOnClickListener(this);
        tv_create_bankcard_item2_next.setAlpha(0.3f);

        View view_3 = LayoutInflater.from(this).inflate(R.layout.layout_create_bankcard_item_3, null);

        tv_create_bankcard_item3_phone = (TextView) view_3.findViewById(R.id.tv_create_bankcard_item3_phone);
        et_create_bankcard_item3_code = (EditText) view_3.findViewById(R.id.et_create_bankcard_item3_code);
        tv_create_bankcard_item3_send_code = (TextView) view_3.findViewById(R.id.tv_create_bankcard_item3_send_code);
        tv_create_bankcard_item3_send_code.setOnClickListener(this);
        et_create_bankcard_item3_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The step-3 button becomes active only when the code is exactly six characters
                // long; any other length dims it again.
                if (charSequence.length() == 6) {
                    tv_create_bankcard_item3_next.setAlpha(1);
                } else {
                    tv_create_bankcard_item3_next.setAlpha(0.3f);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tv_create_bankcard_item3_next = (TextView) view_3.findViewById(R.id.tv_create_bankcard_item3_next);
        tv_create_bankcard_item3_next.setAlpha(0.3f);
        tv_create_bankcard_item3_next.setOnClickListener(this);

        DensityUtils.applyFont(this, view_1);
        DensityUtils.applyFont(this, view_2);
        DensityUtils.applyFont(this, view_3);

        // Runs 60 s in 1 s ticks and shows whole seconds left with an "S" suffix; onFinish
        // re-enables the button that sendCheckCode disabled.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_create_bankcard_item3_send_code.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                tv_create_bankcard_item3_send_code.setEnabled(true);
                tv_create_bankcard_item3_send_code.setText("获取验证码");
            }
        };

        views.add(view_1);
        DensityUtils.applyFont(this, view_1);
        views.add(view_2);
        DensityUtils.applyFont(this, view_2);
        views.add(view_3);
        DensityUtils.applyFont(this, view_3);

        // Page order in the list sets the pager indices that setIndex and onKeyDown use: 0 is the
        // card number, 1 the details, 2 the SMS code.
        vp_create_bankcard_info.setAdapter(new CreateBankcardAdapter(views));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.iv_create_bankcard_item1_protocol:
                // The image is swapped before the flag is inverted, so register_checkbox_2 is
                // shown when going from ticked to unticked.
                if (isProtocol) {
                    iv_create_bankcard_item1_protocol.setImageResource(R.drawable.register_checkbox_2);
                } else {
                    iv_create_bankcard_item1_protocol.setImageResource(R.drawable.register_checkbox_1);
                }
                isProtocol = !isProtocol;
                // Re-checks step 1 so unticking the agreement dims the button at once.
                itemVerificationNext();
                break;
            case R.id.tv_create_bankcard_item1_protocol:
                // Opens the bank-card agreement page in the in-app web screen; this does not
                // change isProtocol.
                TalkartWebActivity.start(this, "https://www.artapp.example/bankagreement.html"); //银行卡规则
                break;
            case R.id.tv_create_bankcard_item1_next:
                // The alpha test blocks the request while required step-1 input is missing.
                if (tv_create_bankcard_item1_next.getAlpha() == 1) {
                    sendBankCardVery();

                }
                break;
            case R.id.tv_create_bankcard_item2_securitycode_help:
                // The help dialog gets 2 for the security-code hint and 1 for the validity hint.
                createBankcardHelpDialog.showBankHelp(2);
                break;
            case R.id.tv_create_bankcard_item2_validity_help:
                createBankcardHelpDialog.showBankHelp(1);
                break;
            case R.id.tv_create_bankcard_item2_next:
                if (tv_create_bankcard_item2_next.getAlpha() == 1) {
                    sendRealNameAndBankCard();

                }
                break;
            case R.id.tv_create_bankcard_item3_send_code:
                // Re-sends the SMS code; the button is disabled during the countdown, so further
                // taps are ignored until onFinish.
                sendCheckCode();
                break;
            case R.id.tv_create_bankcard_item3_next:
                if (tv_create_bankcard_item3_next.getAlpha() == 1) {
                    sendBankCardCheckCode();
                }
                break;
            default:
                break;
        }
    }

    private void itemVerificationNext() {

        // The name row is hidden (GONE) only for users who are not yet certified, so then only the
        // card number and the agreement count. Otherwise the prefilled name must also be
        // non-empty.
        if (ll_create_bankcard_item1_name.getVisibility() == View.GONE) {
            if (backCardNumber.length() != 0 && isProtocol) {
                tv_create_bankcard_item1_next.setAlpha(1);
            } else {
                tv_create_bankcard_item1_next.setAlpha(0.3f);
            }
        } else {
            if (backCardNumber.length() != 0 && et_create_bankcard_item1_name.getText().toString().length()!=0 && isProtocol) {
                tv_create_bankcard_item1_next.setAlpha(1);
            } else {
                tv_create_bankcard_item1_next.setAlpha(0.3f);
            }
        }


    }

    /**
     * Step 1 request: sends the bare card number. On state 1 it fills page 2 from the reply. State
     * 1010 means the card is already added. Any other state shows the server's message if one is
     * present. Network failure does nothing.
     */
    private void sendBankCardVery() {
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "talkartpay/wallet/bankCardVery");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("bankno", backCardNumber.replace(" ", ""));

        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        String cardType = jsonObject.optString("VeryInfo");
                        int verycode = jsonObject.optInt("verycode");
                        // VeryInfo is shown as the card-type label; verycode chooses whether page
                        // 2 also asks for security code and validity.
                        initItem2(cardType, verycode);
                    } else if (state == 1010) {
                        ToastUtil.makeText(TalkartCreatBankcardActivity.this, "银行卡已添加");
                    } else {
                        if (jsonObject.has("message")) {
                            ToastUtil.makeText(TalkartCreatBankcardActivity.this, jsonObject.optString("message"));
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
     * Sets up page 2 and switches to it. verycode 1 hides the security-code and validity rows.
     * Certified users also lose the holder and ID rows, since the server already has their
     * identity.
     */
    private void initItem2(String cardType, int verycode) {
        tv_create_bankcard_item2_cardtype.setText(cardType);
        if (verycode == 1) {
            rl_create_bankcard_item2_securitycode.setVisibility(View.GONE);
            rl_create_bankcard_item2_validity.setVisibility(View.GONE);
        } else {
            rl_create_bankcard_item2_securitycode.setVisibility(View.VISIBLE);
            rl_create_bankcard_item2_validity.setVisibility(View.VISIBLE);
        }
        if (walletBean.isCertified()){
            rl_create_bankcard_item2_holder.setVisibility(View.GONE);
            rl_create_bankcard_item2_idnumber.setVisibility(View.GONE);
        }else {
            rl_create_bankcard_item2_holder.setVisibility(View.VISIBLE);
            rl_create_bankcard_item2_idnumber.setVisibility(View.VISIBLE);
        }
        setIndex(1);
    }

    /**
     * Mirrors initItem2's layout. The phone is always required, security code and validity only
     * when their row is visible, and holder and ID only for users who are not certified. Every
     * visible field just has to be non-empty.
     */
    private void item2VerificationNext() {
        if (walletBean.isCertified()){
            if (rl_create_bankcard_item2_securitycode.getVisibility() == View.GONE) {

                if (et_create_bankcard_item2_phone.getText().toString().length() != 0) {
                    tv_create_bankcard_item2_next.setAlpha(1);
                } else {
                    tv_create_bankcard_item2_next.setAlpha(0.3f);
                }

            } else {

                String phone = et_create_bankcard_item2_phone.getText().toString();
                String securitycode = et_create_bankcard_item2_securitycode.getText().toString();
                String validity = et_create_bankcard_item2_validity.getText().toString();

                if (phone.length() != 0 && securitycode.length() != 0 && validity.length() != 0) {
                    tv_create_bankcard_item2_next.setAlpha(1);
                } else {
                    tv_create_bankcard_item2_next.setAlpha(0.3f);
                }

            }
        }else {
            String holder = et_create_bankcard_item2_holder.getText().toString();
            String idnumber = et_create_bankcard_item2_idnumber.getText().toString();
            if (rl_create_bankcard_item2_securitycode.getVisibility() == View.GONE) {

                if (et_create_bankcard_item2_phone.getText().toString().length() != 0 && holder.length() != 0 && idnumber.length() != 0) {
                    tv_create_bankcard_item2_next.setAlpha(1);
                } else {
                    tv_create_bankcard_item2_next.setAlpha(0.3f);

                }

            } else {

                String phone = et_create_bankcard_item2_phone.getText().toString();
                String securitycode = et_create_bankcard_item2_securitycode.getText().toString();
                String validity = et_create_bankcard_item2_validity.getText().toString();

                if (phone.length() != 0 && securitycode.length() != 0 && validity.length() != 0  && holder.length() != 0 && idnumber.length() != 0) {
                    tv_create_bankcard_item2_next.setAlpha(1);
                } else {
                    tv_create_bankcard_item2_next.setAlpha(0.3f);

                }

            }
        }


    }

    /**
     * Snapshot of what step 2 sent, kept so sendBindMyself can send the same values after the SMS
     * step and the optional password screen.
     */
    String cardNumber = "";
    String realname = "";
    String bankno = "";
    String phone = "";
    String bankcode = "";
    String valid = "";

    /**
     * Step 2 request: the assignments inside each put store every sent value in the member strings
     * above. Card and realname are only sent, and only updated, for users who are not certified.
     */
    private void sendRealNameAndBankCard() {
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "talkartpay/wallet/bindingDataCheck");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        if (!walletBean.isCertified()){
            map.put("card", cardNumber = et_create_bankcard_item2_idnumber.getText().toString());
            map.put("realname", realname = et_create_bankcard_item2_holder.getText().toString());
        }
        map.put("bankno", bankno = backCardNumber.replace(" ", ""));
        map.put("phone", phone = et_create_bankcard_item2_phone.getText().toString());
        if (et_create_bankcard_item2_securitycode.getVisibility() != View.GONE) {
            map.put("bankcode", bankcode = et_create_bankcard_item2_securitycode.getText().toString());
            map.put("valid", valid = et_create_bankcard_item2_validity.getText().toString());
        }

        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.optInt("state", 0) == 1) {
                        // The phone shown on page 3 is the one just checked by the server, and it
                        // is also the number sendCheckCode reads.
                        tv_create_bankcard_item3_phone.setText(et_create_bankcard_item2_phone.getText().toString());
                        setIndex(2);
                        // The first SMS code is sent automatically on reaching page 3, which also
                        // starts the countdown.
                        sendCheckCode();
                    } else {
                        if (jsonObject.has("message")) {
                            ToastUtil.makeText(TalkartCreatBankcardActivity.this, jsonObject.optString("message"));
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
     * Disables the button and starts the countdown before the request, so the countdown runs even
     * if the request fails. The phone and type are not posted as plain fields: they are serialized
     * to JSON and passed through KeyUtil to produce the subject and signature, and only those go
     * out with the route.
     */
    private void sendCheckCode() {
        tv_create_bankcard_item3_send_code.setEnabled(false);
        countDownTimer.start();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("phone", et_create_bankcard_item2_phone.getText().toString());
        params.put("type", "1");

        KeyUtil keyUtil = new KeyUtil();
        Gson gson = new Gson();

        String content = gson.toJson(params);
        String subject = keyUtil.encryptDataByPublicKey(content);
        // the signature is taken over the plain JSON, not the encrypted subject
        String endCode = keyUtil.shaEncrypt(content);

        HashMap<String, String> map = new HashMap<>();
        map.put("r", "talkartpay/wallet/sendMyCode");
        map.put("subject", subject);
        map.put("signature", endCode);

        // The reply is not read; whether the code arrives shows only when step 3 is submitted.
        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {

            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * Step 3 request: sends the entered code. On state 1, type 0 opens the pay-password setup
     * screen first, and any other type binds straight away with no password. Otherwise the message
     * is shown (optString gives "" when it is missing).
     */
    private void sendBankCardCheckCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "talkartpay/wallet/setCheckCode");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("checkcode", et_create_bankcard_item3_code.getText().toString());

        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("state", 0) == 1) {
                        int type = jsonObject.optInt("type", 0);
                        if (type == 0){
                            Intent intent = new Intent(TalkartCreatBankcardActivity.this,TalkartPayPassword.class);
                            intent.putExtra("action",TalkartPayPassword.ACTION_PAY_PASSWORD_SET);
                            // The result comes back through onActivityResult under this request
                            // code, which then calls sendBindMyself with the chosen password.
                            startActivityForResult(intent, ACTIVITY_REQUEST_GET_PASSWORD);
                        }else {
                            sendBindMyself("");
                        }
                    } else {
                        ToastUtil.makeText(TalkartCreatBankcardActivity.this, jsonObject.optString("message"));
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
     * Request code that matches the pay-password screen's result in onActivityResult.
     */
    int ACTIVITY_REQUEST_GET_PASSWORD = 1253;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying data leads to binding; closing the password screen without an
        // intent leaves the user on page 3.
        if (ACTIVITY_REQUEST_GET_PASSWORD == requestCode
                && data!=null){
            String password = data.getStringExtra("password");
            sendBindMyself(password);
        }
    }

    /**
     * Final binding request built from the values saved in step 2. Card, realname and password are
     * added only when a non-empty password is passed, so the no-password path sends just the card
     * and phone. Bankcode and valid are added only when both were saved non-empty.
     */
    private void sendBindMyself(String password) {

        HashMap<String, String> map = new HashMap<>();
        map.put("r", "talkartpay/wallet/bindingMyself");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        if (!TextUtils.isEmpty(password)){
            map.put("card", cardNumber);
            map.put("realname", realname);
            map.put("password", password);
        }
        map.put("bankno", bankno);
        map.put("phone", phone);
        if (!TextUtils.isEmpty(bankcode) && !TextUtils.isEmpty(valid) ){
            map.put("bankcode", bankcode);
            map.put("valid", valid);
        }

        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On success it copies the bound card number and real name into the wallet
                    // singleton and marks it certified. Later screens and a reopened wizard then
                    // see a certified user, which hides the name and ID inputs.
                    if (jsonObject.optInt("state") == 1){
                        String cardno = jsonObject.optString("cardno");
                        String realname = jsonObject.optString("realname");
                        TalkartWalletBean.instance().setCardno(cardno);
                        TalkartWalletBean.instance().setCertified(true);
                        TalkartWalletBean.instance().setRealname(realname);
                        setResult(RESULT_OK);
                        finish();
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
     * The pager's scroll flag is switched on only around this jump and then off again. This keeps
     * swipe navigation blocked while still letting this method move between steps without
     * animation.
     */
    private void setIndex(int index) {
        vp_create_bankcard_info.setScanScroll(true);
        vp_create_bankcard_info.setCurrentItem(index, false);
        vp_create_bankcard_info.setScanScroll(false);
        // The step indicator fills up to the current step. Connecting lines up to it turn red, and
        // each number bubble at or before it gets the index_1 background while later ones get
        // index_2.
        if (index == 0) {
            v_create_bankcard_index_lin_1.setBackgroundResource(R.color.gray);
            v_create_bankcard_index_lin_2.setBackgroundResource(R.color.gray);
            tv_create_bankcard_index_1.setBackgroundResource(R.drawable.back_create_bankcard_index_1);
            tv_create_bankcard_index_2.setBackgroundResource(R.drawable.back_create_bankcard_index_2);
            tv_create_bankcard_index_3.setBackgroundResource(R.drawable.back_create_bankcard_index_2);
        } else if (index == 1) {
            v_create_bankcard_index_lin_1.setBackgroundResource(R.color.shuohua_red);
            v_create_bankcard_index_lin_2.setBackgroundResource(R.color.gray);
            tv_create_bankcard_index_1.setBackgroundResource(R.drawable.back_create_bankcard_index_1);
            tv_create_bankcard_index_2.setBackgroundResource(R.drawable.back_create_bankcard_index_1);
            tv_create_bankcard_index_3.setBackgroundResource(R.drawable.back_create_bankcard_index_2);
        } else if (index == 2) {
            v_create_bankcard_index_lin_1.setBackgroundResource(R.color.shuohua_red);
            v_create_bankcard_index_lin_2.setBackgroundResource(R.color.shuohua_red);
            tv_create_bankcard_index_1.setBackgroundResource(R.drawable.back_create_bankcard_index_1);
            tv_create_bankcard_index_2.setBackgroundResource(R.drawable.back_create_bankcard_index_1);
            tv_create_bankcard_index_3.setBackgroundResource(R.drawable.back_create_bankcard_index_1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back moves one step back in the wizard and leaves entered data as it is; only on the
        // first page does it fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int pager = vp_create_bankcard_info.getCurrentItem();
            if (pager == 0){
                return super.onKeyDown(keyCode, event);
            }else {
                setIndex(pager-1);
                // Returning false after setIndex keeps the super call, and so its default back
                // handling, out of the way of this step change.
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
