/*
 * Resets a password by phone number: the user requests a verification code, then submits the
 * phone, the code and a new password. Button clicks in onClick check the fields and call loadData,
 * whose first argument chooses between the code request and the reset request. Both requests pass
 * a payload through KeyUtil and send the public key encryption as subject and the SHA result as
 * signature. Sending a code also starts the TimeCounter, which keeps the send button disabled and
 * shows the remaining seconds for one minute.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galveria.talkart.R;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.KeyUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity implements
        View.OnClickListener {

    private TimeCounter timer;
    /**
     * Sent as the type value of the code request.
     */
    private final String TYPE = "2";
    private Button btn_sendcode;
    private EditText et_phone, et_code, et_psw;
    private Button btn_complete;
    private String phone, code;
    /**
     * Values of loadData's type argument that pick the code request or the reset request.
     */
    protected final int REQUEST_ID_GET_CODE = 1;
    protected final int REQUEST_ID_FORGET_PWD = 2;
    private int requestIdGetCode;
    private int requestIdForgetPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forget_psw);
        setTitle(R.string.find_password, true, R.string.back, false,
                R.string.complete);
        ((LinearLayout) findViewById(R.id.ll_title_back))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        init();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any type other than the two constants sends nothing.
     */
    private void loadData(int type, final String phone, String sms_type,
                          String code, String new_password){
        KeyUtil keyUtil = new KeyUtil();
        if (type == REQUEST_ID_GET_CODE) {

            // The code payload is a query-style string, for example phone=X&type=2. The signature
            // is computed on the same plain text that is encrypted.
            String data = String.format("phone=%1$s&type=%2$s", phone, TYPE);
            String subject = keyUtil.encryptDataByPublicKey(data);
            String signature = keyUtil.shaEncrypt(data);
            HashMap params = new HashMap();
            params.put("r", "default/participate/getCode");
            params.put("subject", subject);
            params.put("signature", signature);
            // The response to the code request is ignored, so the countdown starts even when
            // sending fails.
            VolleyBaseHttp.getInstance().sendPostString(params,new VolleyBaseHttp.VolleyHttpRequestListener() {

                @Override
                public void requestSuccessful(String response) {

                }

                @Override
                public void requestFailure() {

                }
            });
        }else if (type == REQUEST_ID_FORGET_PWD) {
            // The reset payload is a JSON object built by Gson from the phone, the code and the
            // password, and it is signed the same way as the code request.
            HashMap<String,String> dataMap = new HashMap<String,String>();
            dataMap.put("phone",phone);
            dataMap.put("code",code);
            dataMap.put("password",new_password);
            Gson gson = new Gson();
            String dataJson = gson.toJson(dataMap);
            HashMap params = new HashMap();
            params.put("r","default/participate/forgetPassword");
            params.put("subject",keyUtil.encryptDataByPublicKey(dataJson));
            params.put("signature",keyUtil.shaEncrypt(dataJson));
            VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int state = jsonObject.optInt("state");
                        // On state 1 the screen closes after a success toast. Otherwise the error
                        // text sits in the data field, which is passed through
                        // keyUtil.decryptDataByPublicKey before its message is read. A JSON error
                        // there is only printed.
                        if (state == 1){
                            ToastUtil.makeTextSuccess(FindPasswordActivity.this, getTString(R.string.modify_success));
                            finish();
                        }else{
                            String data = new String(keyUtil.decryptDataByPublicKey(jsonObject.optString("data")));
                            String message = new JSONObject(data).getString("message");
                            ToastUtil.makeText(FindPasswordActivity.this,message);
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
    }

    protected void init() {
        // Counts down 60 seconds, with one tick per second.
        timer = new TimeCounter(60 * 1000, 1000);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_psw = (EditText) findViewById(R.id.et_new_psw);
        btn_sendcode = (Button) findViewById(R.id.btn_sendcode);
        btn_complete = (Button) findViewById(R.id.btn_complete);
    }

    protected void initListener() {
        btn_sendcode.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sendcode:
                // The phone is checked first for emptiness, then for format; the first check that
                // fails shows a toast and stops.
                phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.makeText(this, getTString(R.string.input_phone));
                    return;
                }
                if (!StringUtil.isPhoneNumber(phone)) {
                    ToastUtil.makeText(this,
                            getTString(R.string.input_vaild_phone));
                    return;
                }
                loadData(REQUEST_ID_GET_CODE, phone, TYPE, "", "");
                // The button is disabled right after the request is sent and enabled again only by
                // TimeCounter.onFinish, which allows at most one code request per minute from this
                // screen.
                timer.start();
                btn_sendcode.setEnabled(false);
                break;

            case R.id.btn_complete:
                phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.makeText(this, getTString(R.string.input_phone));
                    return;
                }
                if (!StringUtil.isPhoneNumber(phone)) {
                    ToastUtil.makeText(this,
                            getTString(R.string.input_vaild_phone));
                    return;
                }
                // The checks run in the order phone, code, new password. Values are trimmed, so
                // input made only of spaces counts as empty.
                String randomCode = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(randomCode)) {
                    ToastUtil.makeText(this, getTString(R.string.hint_randomcode));
                    return;
                }
                String new_password = et_psw.getText().toString().trim();
                if (TextUtils.isEmpty(new_password)) {
                    ToastUtil.makeText(this,getTString(R.string.hint_new_psw));
                    return;
                }
                loadData(REQUEST_ID_FORGET_PWD, phone, "", randomCode,
                        new_password);
                break;
        }
    }

    /**
     * Inner class, so its callbacks can change btn_sendcode directly.
     */
    class TimeCounter extends CountDownTimer {
        public TimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and the background that onTick changed.
            btn_sendcode.setEnabled(true);
            btn_sendcode.setText(getTString(R.string.sendCode));
            btn_sendcode
                    .setBackgroundResource(R.drawable.back_register_buton_2);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns the remaining milliseconds into whole seconds, shown after
            // the label; for example, 42500 gives 42.
            btn_sendcode.setText(getTString(R.string.sendCode) + "("
                    + millisUntilFinished / 1000 + ")");
            btn_sendcode.setBackgroundResource(R.drawable.back_register_buton_1);
        }

    }
}
