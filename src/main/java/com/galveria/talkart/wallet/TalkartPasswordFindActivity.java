/*
 * Drives the recovery of a wallet's payment password in four server steps: the user's real name
 * and ID number are checked, an SMS code is requested, that code is checked in exchange for a
 * secret key, and a new password from the TalkartPayPassword screen is posted with that key. The
 * isVerifyMyself flag gates the next button, and the secret_key field carries the result of the
 * code check to the final request. The steps run strictly in order, each one started only from the
 * success callback or result of the one before.
 */
package com.galveria.talkart.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回支付密码
 */

public class TalkartPasswordFindActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_title_left;
    private TextView tv_title_text;
    private EditText et_wallet_password_find_code,et_wallet_password_find_name,et_wallet_password_find_idcardno;
    private TextView tv_wallet_password_find_phone,tv_wallet_password_find_code_send,tv_wallet_password_find_next;
    private VolleyBaseHttp volleyBaseHttp;
    private CountDownTimer countDownTimer;// 倒计时
    /**
     * Set only after the server accepts the name and ID number; until then the next button stays
     * dimmed whatever code is typed.
     */
    private boolean isVerifyMyself = false;
    /**
     * Filled from a successful code check and sent with the new password; it stays null if the
     * password screen somehow returns before a code check succeeds.
     */
    String secret_key;
    /**
     * Used both to start the password screen and to recognise its result in onActivityResult, so
     * the two uses must keep the same value.
     */
    int ACTIVITY_REQUEST_GET_PASSWORD = 1253;// 获取支付密码页面请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_password_find);
        DensityUtils.applyFont(this, getView());
        volleyBaseHttp = new VolleyBaseHttp();
        initView();
    }

    private void initView() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("找回支付密码");

        et_wallet_password_find_name = (EditText) findViewById(R.id.et_wallet_password_find_name);
        et_wallet_password_find_idcardno = (EditText) findViewById(R.id.et_wallet_password_find_idcardno);
        tv_wallet_password_find_phone = (TextView) findViewById(R.id.tv_wallet_password_find_phone);
        // Masks the middle of the phone number by replacing characters 3 to 6, so a number such as
        // 12345678901 is shown as 123****8901; this assumes the stored phone has at least seven
        // characters.
        String phone = UserInfoBean.getUserInfo(this).getPhone();
        StringBuffer sb = new StringBuffer(phone);
        sb.replace(3,7,"****");
        tv_wallet_password_find_phone.setText("验证钱包手机号：" + sb.toString());
        et_wallet_password_find_code = (EditText) findViewById(R.id.et_wallet_password_find_code);
        et_wallet_password_find_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button's alpha doubles as its enabled state: full opacity only when exactly
                // six characters are entered and identity was already verified. The check runs
                // only when the text changes, so a code typed before verification needs another
                // edit to light the button.
                if(charSequence.length()==6&&isVerifyMyself) {
                    tv_wallet_password_find_next.setAlpha(1.0f);
                } else {
                    tv_wallet_password_find_next.setAlpha(0.3f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });
        tv_wallet_password_find_code_send = (TextView) findViewById(R.id.tv_wallet_password_find_code_send);
        tv_wallet_password_find_code_send.setOnClickListener(this);
        tv_wallet_password_find_next = (TextView) findViewById(R.id.tv_wallet_password_find_next);
        tv_wallet_password_find_next.setOnClickListener(this);
        // Starts dimmed, which onClick reads as disabled.
        tv_wallet_password_find_next.setAlpha(0.3f);
        // Runs sixty seconds in one-second ticks while the send button is disabled, so codes
        // cannot be requested repeatedly.
        countDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long l) {
                // Shows whole seconds left by integer division; for example 59400 ms remaining
                // shows as "59S".
                tv_wallet_password_find_code_send.setText(l/1000+"S");
            }
            @Override
            public void onFinish() {
                // Re-enables the send button, since a successful verification disables it.
                tv_wallet_password_find_code_send.setEnabled(true);
                tv_wallet_password_find_code_send.setText("获取验证码");
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.tv_wallet_password_find_code_send:
                verifyMyself();
                break;
            case R.id.tv_wallet_password_find_next:
                // Compares alpha exactly against 1.0f because only the text watcher sets it, to
                // either 1.0f or 0.3f.
                if(tv_wallet_password_find_next.getAlpha()==1.0f) {
                    checkMyselfCode();
                }
                break;
        }
    }

    /**
     * 验证身份
     */
    private void verifyMyself() {
        String name = et_wallet_password_find_name.getText().toString();
        String idcardno = et_wallet_password_find_idcardno.getText().toString();
        // Checks only that each field is non-empty; the format of the ID number is left to the
        // server.
        if(TextUtils.isEmpty(name)) {
            ToastUtil.makeText(this,"请输入真实姓名");
            return;
        }
        if(TextUtils.isEmpty(idcardno)) {
            ToastUtil.makeText(this,"请输入身份证号");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "talkartpay/wallet/verifyMyself");
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("card",idcardno);
        params.put("realname",name);
        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-numeric state yields 0, which falls into the error branch.
                    int state = jsonObject.optInt("state");
                    if(state==1) {
                        // Sets the flag before asking for the SMS code, so the next button can
                        // light up once six digits are typed.
                        isVerifyMyself = true;
                        sendCheckMyselfCode();
                        countDownTimer.start();
                        tv_wallet_password_find_code_send.setEnabled(false);
                    } else {
                        // Shows the server's own message when one is given, and otherwise a
                        // generic prompt for correct identity details.
                        if(jsonObject.has("message")) {
                            String message = jsonObject.optString("message");
                            ToastUtil.makeText(TalkartPasswordFindActivity.this, message);
                        } else {
                            ToastUtil.makeText(TalkartPasswordFindActivity.this,"请输入正确的身份信息");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                ToastUtil.makeTextError(TalkartPasswordFindActivity.this,"网络异常，请稍后再试");
            }
        });
    }


    /**
     * 发送验证找回密码验证码
     */
    private void sendCheckMyselfCode() {
        // Starts the countdown and disables the send button itself, so it also throttles when
        // called on its own.
        countDownTimer.start();
        tv_wallet_password_find_code_send.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "talkartpay/wallet/sendCheckMyselfCode");
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        // The response is not read, so the user gets no notice here whether the SMS was sent; an
        // error only appears at the later code check.
        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {

            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * 验证验证码
     */
    private void checkMyselfCode() {
        // Reached only through the next button, so the code is six characters and identity was
        // verified by the time this runs.
        String code = et_wallet_password_find_code.getText().toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "talkartpay/wallet/checkMyselfCode");
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("checkcode",code);
        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.optInt("state");
                    if(state==1) {
                        // Kept in a field because it is needed only after the password screen
                        // returns, in alterPatPassword.
                        secret_key = jsonObject.optString("secret_key");
                        Intent intent = new Intent(TalkartPasswordFindActivity.this, TalkartPayPassword.class);
                        // Opens the password screen in its "set" mode; it is expected to return
                        // the chosen password as the "password" extra.
                        intent.putExtra("action",TalkartPayPassword.ACTION_PAY_PASSWORD_SET);
                        startActivityForResult(intent,ACTIVITY_REQUEST_GET_PASSWORD);
                    } else {
                        String message = jsonObject.optString("message");
                        ToastUtil.makeText(TalkartPasswordFindActivity.this,message);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 获取到要修改的支付密码，去修改
         */
        if(ACTIVITY_REQUEST_GET_PASSWORD==requestCode&&data!=null) {
            String password = data.getStringExtra("password");
            alterPatPassword(password);
        }
    }
    /**
     * 修改支付密码
     */
    private void alterPatPassword(String password) {
        // Needs secret_key from a successful checkMyselfCode, together with the current uid and
        // token.
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "talkartpay/wallet/setPaySecret");
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("password", password);
        params.put("secret_key", secret_key);
        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.optInt("state");
                    if(state==1) {
                        // Success only shows a message; the screen stays open until the user
                        // leaves it.
                        ToastUtil.makeTextSuccess(TalkartPasswordFindActivity.this,"密码修改成功");
                    } else {
                        String message = jsonObject.optString("message");
                        ToastUtil.makeTextError(TalkartPasswordFindActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                ToastUtil.makeTextError(TalkartPasswordFindActivity.this,"网络异常，请稍后再试");
            }
        });
    }
}
