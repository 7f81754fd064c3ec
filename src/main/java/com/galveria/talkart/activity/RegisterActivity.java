/*
 * Drives a two-step sign-up: the send-code button requests an SMS code and starts a 60-second
 * countdown, and the register button checks the form and posts the registration. Both requests put
 * a plain payload through KeyUtil twice, sending the encrypted form as subject and the hash as
 * signature. On state 1, setUserInfo decrypts the returned data, fills and saves UserInfoBean,
 * stores the account in preferences and signals login. The third-party fields read in onCreate
 * only add keys to the register payload.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.KeyUtil;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.utils.Utils;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号 + 短信验证码注册。
 * action "register_logintype"：普通注册；
 * action "register_third_logintype"：第三方账号未绑定时注册并绑定（thirdUid, requestLoginType 4 微博 / 5 QQ / 6 微信, nickName, icon）。
 * 请求内容与登录相同，加密并签名；注册成功后按登录处理。
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    public static final String ACTION_REGISTER = "register_logintype";
    public static final String ACTION_REGISTER_THIRD = "register_third_logintype";
    /**
     * Code type placed in the plain payload built by requestCode.
     */
    private final String TYPE = "1";
    /**
     * Drives the send-code button's label and state; it is cancelled in onDestroy.
     */
    private TimeCounter timer;
    private Button btn_sendcode, btn_register;
    private EditText et_phone, et_code, et_psw, et_nickname;
    /**
     * Device identifier from Utils.getIMEIs0(30), sent as ident with the registration;
     * registration is refused while it is empty.
     */
    private String ident;
    /**
     * Set only for the third-party action; while thirdUid is empty, requestRegister adds no
     * third-party keys.
     */
    private String thirdUid, icon;
    private int requestLoginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register);
        setTitle("注册", true, getString(R.string.back), false, "");
        DensityUtils.applyFont(this, getView());
        ident = Utils.getIMEIs0(30);
        // 60 000 ms with 1 000 ms ticks, so onTick updates the label once a second.
        timer = new TimeCounter(60 * 1000, 1000);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_psw = (EditText) findViewById(R.id.et_password);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        setEditTextInhibitInputSpace(et_phone);
        setEditTextInhibitInputSpace(et_psw);
        btn_sendcode = (Button) findViewById(R.id.btn_sendcode);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_sendcode.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        Intent intent = getIntent();
        // Only the third-party action reads these extras; a prefilled nickname can still be edited
        // before submitting.
        if (ACTION_REGISTER_THIRD.equals(intent.getAction())) {
            thirdUid = intent.getStringExtra("thirdUid");
            requestLoginType = intent.getIntExtra("requestLoginType", 0);
            icon = intent.getStringExtra("icon");
            String nickName = intent.getStringExtra("nickName");
            if (!TextUtils.isEmpty(nickName)) {
                et_nickname.setText(nickName);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending onTick and onFinish calls from touching the button after the
        // page is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The phone check runs before the switch, so both buttons need a valid number first.
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.makeText(this, getTString(R.string.input_phone));
            return;
        }
        if (!StringUtil.isPhoneNumber(phone)) {
            ToastUtil.makeText(this, getTString(R.string.input_vaild_phone));
            return;
        }
        switch (v.getId()) {
            case R.id.btn_sendcode:
                requestCode(phone);
                // The countdown starts and the button is disabled right after sending, without
                // waiting for the reply, so a failed request still locks the button for 60
                // seconds; only onFinish enables it again.
                timer.start();
                btn_sendcode.setEnabled(false);
                break;
            case R.id.btn_register:
                String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.makeText(this, getTString(R.string.hint_randomcode));
                    return;
                }
                String psw = et_psw.getText().toString().trim();
                if (TextUtils.isEmpty(psw)) {
                    ToastUtil.makeText(this, getString(R.string.input_login_pwd));
                    return;
                }
                String nickname = et_nickname.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtil.makeText(this, "请输入昵称");
                    return;
                }
                // An empty device id blocks registration: the id is fetched again and the user
                // must tap register once more.
                if (TextUtils.isEmpty(ident)) {
                    ident = Utils.getIMEIs0(30);
                    ToastUtil.makeText(this, "设备id为空");
                    return;
                }
                requestRegister(phone, code, psw, nickname);
                break;
        }
    }

    /**
     * 获取注册验证码（type 1）
     */
    private void requestCode(String phone) {
        KeyUtil keyUtil = new KeyUtil();
        // The same plain string, such as phone=<number>&type=1, is encrypted into subject and
        // hashed into signature, so both describe one payload.
        String date = String.format("phone=%1$s&type=%2$s", phone, TYPE);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("r", "default/participate/getCode");
        params.put("subject", keyUtil.encryptDataByPublicKey(date));
        params.put("signature", keyUtil.shaEncrypt(date));
        VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // An error is shown only when state is not 1 and a message exists; success
                    // shows nothing because the countdown is already running.
                    if (object.optInt("state") != 1 && !TextUtils.isEmpty(object.optString("message"))) {
                        ToastUtil.makeText(RegisterActivity.this, object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                // A network failure only shows a toast; the countdown keeps running.
                ToastUtil.makeText(RegisterActivity.this, "网络连接错误，请检查网络");
            }
        });
    }

    private void requestRegister(String phone, String code, String psw, String nickname) {
        KeyUtil keyUtil = new KeyUtil();
        HashMap<String, String> subjectMap = new HashMap<>();
        subjectMap.put("r", "default/index/register");
        subjectMap.put("phone", phone);
        subjectMap.put("code", code);
        subjectMap.put("password", psw);
        subjectMap.put("nickname", nickname);
        subjectMap.put("ident", ident);
        // Third-party keys are added only when thirdUid is set, and the uid key depends on
        // requestLoginType. Any type other than 4, 5 or 6 adds no uid key but still sends the
        // logo.
        if (!TextUtils.isEmpty(thirdUid)) {
            if (requestLoginType == 4) {
                subjectMap.put("sinaWeiboUid", thirdUid);
            } else if (requestLoginType == 5) {
                subjectMap.put("QQUid", thirdUid);
            } else if (requestLoginType == 6) {
                subjectMap.put("WeixiUid", thirdUid);
            }
            if (!TextUtils.isEmpty(icon)) {
                subjectMap.put("logo", icon);
            }
        }
        // The whole map, including its own r value, is serialized with Gson and encrypted; the
        // outer request carries a different r value.
        String subject = new Gson().toJson(subjectMap);
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "default/participate/register");
        map.put("subject", keyUtil.encryptDataByPublicKey(subject));
        map.put("signature", keyUtil.shaEncrypt(subject));
        // The progress dialog is closed in both callbacks.
        showProgress();
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                dismissProgress();
                setUserInfo(response);
            }

            @Override
            public void requestFailure() {
                dismissProgress();
                ToastUtil.makeText(RegisterActivity.this, "网络连接错误，请检查网络");
            }
        });
    }

    /**
     * 注册成功的返回与登录相同：data 为加密的用户信息，保存后即为登录状态
     */
    private void setUserInfo(String str) {
        try {
            JSONObject object = new JSONObject(str);
            // Any state other than 1 shows the server message, or 注册失败 when there is none, and
            // nothing is saved.
            if (object.optInt("state") != 1) {
                String message = object.optString("message");
                ToastUtil.makeText(this, TextUtils.isEmpty(message) ? "注册失败" : message);
                return;
            }
            // data is a string that KeyUtil decrypts into JSON; if the result is not JSON, a
            // JSONException stops the method before any field is set.
            JSONObject dataObj = new JSONObject(new KeyUtil().decryptDataByPublicKey(object.optString("data")));
            UserInfoBean userInfo = UserInfoBean.getUserInfo(this);
            // The score block is optional: when present, missing numbers default to 0; when
            // absent, the stored score fields keep their earlier values.
            JSONObject score = dataObj.optJSONObject("score");
            if (score != null) {
                userInfo.setScore(score.optInt("score", 0));
                userInfo.setLevel(score.optInt("level", 0));
                userInfo.setLevelScore(score.optInt("level_score", 0));
                userInfo.setNeedScore(score.optInt("need_score", 0));
            }
            // optString returns an empty string for absent keys, so each missing field overwrites
            // the stored value with an empty one.
            userInfo.setColor(dataObj.optString("color"));
            userInfo.setSelfMotion(dataObj.optString("self-motion"));
            userInfo.setMyrole(dataObj.optString("myrole"));
            userInfo.setUid(dataObj.optString("uid"));
            userInfo.setPhone(dataObj.optString("phone"));
            userInfo.setToken(dataObj.optString("token"));
            userInfo.setName(dataObj.optString("name"));
            userInfo.setNickname(dataObj.optString("nickname"));
            userInfo.setQQ(dataObj.optString("QQ"));
            userInfo.setEmail(dataObj.optString("email"));
            userInfo.setSignature(dataObj.optString("signature"));
            userInfo.setLogo(dataObj.optString("logo"));
            userInfo.setReal(dataObj.optString("real"));
            UserInfoBean.saveUserinfo(this);

            // The phone, uid and logo are also kept in the account_info preferences.
            SharedPreferenceUtil spUtil = SharedPreferenceUtil.init(this, "account_info", Context.MODE_APPEND);
            spUtil.put("account", dataObj.optString("phone"));
            spUtil.put("uid", dataObj.optString("uid"));
            spUtil.put("account_logo", dataObj.optString("logo"));

            // Login is signalled in this order: the model flag, TalkartVerificationUtil, a toast,
            // the broadcast_login broadcast, then the chat helper login, and finally the page
            // closes.
            MyApplication.getInstance().getModel().setIsLogin(true);
            TalkartVerificationUtil.getInstance().talkartLogin();
            ToastUtil.makeTextSuccess(this, "注册成功");
            // 与登录成功相同：通知等待登录的回调
            Intent intent = new Intent();
            intent.setAction("broadcast_login");
            sendBroadcast(intent);
            MyApplication.instance.getHXSDKHelper().startLogin();
            finish();
        } catch (JSONException e) {
            // A JSON error is only logged; the page stays open and the login steps do not run.
            e.printStackTrace();
        }
    }

    /**
     * Counts down the resend wait on the send-code button.
     */
    class TimeCounter extends CountDownTimer {
        public TimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Once the 60 seconds end, the button is enabled again with its plain label and
            // background.
            btn_sendcode.setEnabled(true);
            btn_sendcode.setText(getTString(R.string.sendCode));
            btn_sendcode.setBackgroundResource(R.drawable.back_register_buton_2);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, so 44 999 ms left shows (44).
            btn_sendcode.setText(getTString(R.string.sendCode) + "(" + millisUntilFinished / 1000 + ")");
            btn_sendcode.setBackgroundResource(R.drawable.back_register_buton_1);
        }
    }
}
