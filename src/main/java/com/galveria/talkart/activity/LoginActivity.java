/*
 * Login screen that signs a user in either with account and password or through Weibo, QQ or
 * WeChat via ShareSDK. A password login sends an encrypted, signed payload through VolleyBaseHttp;
 * a third-party login first gets the platform's user id, then asks the server whether that id is
 * bound. Both success paths copy the server's user fields into UserInfoBean, save them and store
 * the account, logo and (for password login) uid in the "account_info" preferences. They then flag
 * the app as logged in, finish the screen and broadcast "broadcast_login". The saved account
 * decides at start-up whether the screen shows the returning user's avatar and name or the empty
 * account entry.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.KeyUtil;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号及qq、微信、微博登陆
 */
public class LoginActivity extends BaseActivity implements android.view.View.OnClickListener, PlatformActionListener, Handler.Callback {

    private EditText et_account, et_psw;
    private TextView regist, tv_forgotPsw;
    private Button btn_login;
    private ImageButton weibo_login, qq_login, weixin_login;
    private Intent mIntent;
    private String account;
    private VolleyBaseHttp volleyBaseHttp;
    private TelephonyManager tm;
    private LinearLayout accounts_ll;
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    private TextView switchover_user_tv;
    private TextView name_textview;
    /**
     * What value tags a message for the third-party success path; both onComplete and toThirdLogin
     * post it, and handleMessage only acts on this value.
     */
    public final int MSG_ACTION_CCALLBACK = 2;
    /**
     * Preferences store opened in onCreate before init and iflogin; the "account" and
     * "account_logo" keys read there are the ones written after a successful login.
     */
    private SharedPreferenceUtil spUtil;
    private SimpleDraweeView head_iv;
    private ImageView head_two_iv;
    private int mRequestConnectLogin;
    /**
     * Device identifier sent with every login request; set by initIdent, and each login path
     * re-reads it and abandons the click when it is empty.
     */
    private String ident;
    /**
     * Selects where the password login takes the account from: 1 (start) and 2 (set after "switch
     * user") read the text field, any other value falls back to the saved account.
     */
    private int mart = 1;
    /**
     * Platform code chosen in requestOtherLogin (4 Weibo, 5 QQ, 6 WeChat) and kept in a field so
     * the request callback can pass it to the registration screen.
     */
    private int requestLoginType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: preferences must exist before init reads the saved account, the
        // animations before iflogin uses mHiddenAction, and the views from init before iflogin and
        // initListener touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        DensityUtils.applyFont(LoginActivity.this, getView());
        volleyBaseHttp = VolleyBaseHttp.getInstance();
        initIdent();
        spUtil = SharedPreferenceUtil.init(this, "account_info",
                Context.MODE_APPEND);
        initAnimation();
        init();
        iflogin();
        initListener();


    }

    private void initIdent() {
        // The argument 30 is passed through to Utils.getIMEIs0 as given; an empty result leaves
        // ident empty, which the login paths check for.
        ident = Utils.getIMEIs0(30);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from request code 103 triggers a fresh read of the identifier, so a value that
        // was empty before can become available without restarting the screen.
        if (requestCode == 103) {
            initIdent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initAnimation() {
        // Slides a view from its place up by its own full height (Y from 0 to -1 relative to
        // itself) over 500 ms; used when hiding a view.
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        // Reverse of the hidden animation: the view enters from one height above (Y from -1 to 0)
        // down into place over 500 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
    }

    /**
     * 当Activity调用onDestroy事件的时候
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    protected void init() {
        regist = (TextView) findViewById(R.id.register_tv);
        accounts_ll = (LinearLayout) findViewById(R.id.accounts_ll);
        name_textview = (TextView) findViewById(R.id.name_textview);
        switchover_user_tv = (TextView) findViewById(R.id.switchover_user_tv);
        head_iv = (SimpleDraweeView) findViewById(R.id.head_iv);
        head_two_iv = (ImageView) findViewById(R.id.head_two_iv);

        et_account = (EditText) findViewById(R.id.et_account);
        setEditTextInhibitInputSpace(et_account);
        et_psw = (EditText) findViewById(R.id.et_password);
        setEditTextInhibitInputSpace(et_psw);
        tv_forgotPsw = (TextView) findViewById(R.id.tv_forget_psw);
        btn_login = (Button) findViewById(R.id.btn_login);

        weibo_login = (ImageButton) findViewById(R.id.weibo_login);
        qq_login = (ImageButton) findViewById(R.id.qq_login);
        weixin_login = (ImageButton) findViewById(R.id.weixin_login);
        // Starts dimmed because both fields are empty; updateLoginState raises alpha to 1.0 once
        // they are filled and the agreement box is checked.
        btn_login.setAlpha(0.3f);
        et_psw.addTextChangedListener(tw);
        et_account.addTextChangedListener(tw);

        // Pre-fills the last logged-in account and puts the cursor at its end. The watchers are
        // already attached, so this setText calls updateLoginState while cb_register_explain is
        // still null; that is why updateLoginState returns early when it is null.
        String string = spUtil.getString("account");
        if (!TextUtils.isEmpty(string)) {
            et_account.setText(string);
            et_account.setSelection(string.length());
        }
        TextView tv_register_exlain = (TextView) findViewById(R.id.tv_register_explain);
        tv_register_exlain.setMovementMethod(LinkMovementMethod.getInstance());
        // One string holds both links: span 0..4 covers the four characters of "用户协议", index 4 is
        // the separator "、", and span 5..9 covers "隐私政策"; setMovementMethod above is what makes
        // these spans react to taps.
        SpannableString spannableString = new SpannableString("用户协议、隐私政策");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.zise));
            }

            @Override
            public void onClick(View widget) {
                TalkartWebActivity.start(LoginActivity.this, "https://www.site.example/terms-of-use.html",
                        "用户协议");
            }
        }, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.zise));
            }

            @Override
            public void onClick(View widget) {
                TalkartWebActivity.start(LoginActivity.this, "https://www.site.example/privacy-notice.html"
                        , "隐私政策");
            }
        }, 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_register_exlain.setText(spannableString);

        cb_register_explain = (CheckBox) findViewById(R.id.cb_register_explain);
        // The agreement starts checked; unchecking it dims the login button and makes a login tap
        // return silently.
        cb_register_explain.setChecked(true);
        cb_register_explain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateLoginState();
            }
        });
    }

    CheckBox cb_register_explain;

    TextWatcher tw = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateLoginState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Recomputes only the button's look: full opacity needs the box checked and both fields
     * non-empty, otherwise 0.3. The button stays clickable either way, so onClick repeats its own
     * checks.
     */
    private void updateLoginState() {
        if (et_psw == null || et_account == null) {
            return;
        }
        if (cb_register_explain == null) {
            return;
        }
        // Example: account "138…" typed, password empty, box checked gives 0.3; typing one
        // password character triggers onTextChanged and gives 1.0.
        if (cb_register_explain.isChecked()
                && et_psw.length() != 0 && et_account.length() != 0) {
            btn_login.setAlpha(1.0f);

        } else {
            btn_login.setAlpha(0.3f);
        }
    }

    private void iflogin() {
        // A saved account means a returning user: the account row and default avatar are hidden
        // and the stored nickname and logo URI are shown. The switch-user link stays visible so
        // the user can go back to manual entry.
        if (!TextUtils.isEmpty(spUtil.getString("account"))) {

            accounts_ll.setAnimation(mHiddenAction);
            accounts_ll.setVisibility(View.GONE);
            head_two_iv.setVisibility(View.GONE);

            name_textview.setText(UserInfoBean.getUserInfo(LoginActivity.this).getNickname());
            head_iv.setImageURI(spUtil.getString("account_logo"));
        } else {
            // No saved account: shows the default avatar and hides the switch-user link, leaving
            // the account row visible for typing.
            head_iv.setVisibility(View.GONE);
            head_two_iv.setVisibility(View.VISIBLE);
            switchover_user_tv.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化监听器
     */
    protected void initListener() {

        regist.setOnClickListener(this);
        switchover_user_tv.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_forgotPsw.setOnClickListener(this);
        weibo_login.setOnClickListener(this);
        qq_login.setOnClickListener(this);
        weixin_login.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.register_tv:
                mIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                mIntent.setAction("register_logintype");
                startActivity(mIntent);
                break;
            case R.id.btn_login:
                // The agreement check is repeated here because the dimmed button still receives
                // clicks.
                if (!cb_register_explain.isChecked()) {
                    return;
                }
                // After "switch user" mart is 2 and the typed account is used; the trimmed field
                // is also what the returning-user case reads because mart starts at 1.
                if (mart == 1 || mart == 2) {
                    account = et_account.getText().toString().trim();
                } else {
                    account = spUtil.getString("account");
                }
                String psw = et_psw.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.makeText(LoginActivity.this, getString(R.string.input_login_account));
                    return;
                } else if (TextUtils.isEmpty(psw)) {
                    ToastUtil.makeText(LoginActivity.this, getString(R.string.input_login_pwd));
                    return;
                }
                // Hides the keyboard before the request so the progress indicator and any toast
                // are not covered.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                requestLogin(account, psw);

                break;
            case R.id.tv_forget_psw:
                mIntent = new Intent(LoginActivity.this, FindPasswordActivity.class);
                startActivity(mIntent);
                break;
            case R.id.weibo_login:
                // Without an identifier the third-party flow is not started; the click only
                // retries initIdent, and the user has to tap again.
                if (TextUtils.isEmpty(ident)) {
                    initIdent();
                    return;
                }
                toThirdLogin(LoginActivity.this, SinaWeibo.NAME, this);
                break;
            case R.id.qq_login:
                if (TextUtils.isEmpty(ident)) {
                    initIdent();
                    return;
                }
                toThirdLogin(LoginActivity.this, QQ.NAME, this);
                break;
            case R.id.weixin_login:
                if (TextUtils.isEmpty(ident)) {
                    initIdent();
                    return;
                }
                toThirdLogin(LoginActivity.this, Wechat.NAME, this);
                break;
            case R.id.switchover_user_tv:
                // Undoes the returning-user layout: the account row slides down into view, the
                // switch link slides up and disappears, the field is cleared and focused, and mart
                // becomes 2 so the typed account is used.
                head_two_iv.setVisibility(View.VISIBLE);
                accounts_ll.startAnimation(mShowAction);
                accounts_ll.setVisibility(View.VISIBLE);
                name_textview.setText(getString(R.string.talkart_welcome));
                switchover_user_tv.startAnimation(mHiddenAction);
                switchover_user_tv.setVisibility(View.GONE);
                head_iv.setVisibility(View.GONE);
                et_account.setText("");
                et_account.requestFocus();
                mart = 2;
                break;
        }
    }

    /**
     * 账号密码登录，请求内容加密并签名
     *
     * @param phone
     * @param psw
     */
    private void requestLogin(String phone, String psw) {
        // The request is two layers: dataMap (route, phone, password, ident) is serialized to JSON
        // by Gson and sent as "subject" after encryptDataByPublicKey. "signature" is shaEncrypt of
        // the same plain JSON, and only the outer map's "r" is visible to the transport.
        KeyUtil keyUtil = new KeyUtil();
        // The progress indicator is shown only after this check, so an empty identifier returns
        // without leaving a spinner to dismiss.
        if (TextUtils.isEmpty(ident)) {
            initIdent();
            ToastUtil.makeText(this, "设备id为空");
            return;
        }
        showProgress();
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("r", "default/index/doLogin");
        dataMap.put("phone", phone);
        dataMap.put("password", psw);
        dataMap.put("ident", ident);
        String dataJson = new Gson().toJson(dataMap);
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "default/participate/doLogin");
        map.put("subject", keyUtil.encryptDataByPublicKey(dataJson));
        map.put("signature", keyUtil.shaEncrypt(dataJson));
        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {

            @Override
            public void requestSuccessful(String response) {

                // All handling of the body, including dismissing progress and showing server
                // errors, happens in setUserInfo.
                setUserInfo(response);
                return;
            }

            @Override
            public void requestFailure() {
                dismissProgress();
                ToastUtil.makeText(LoginActivity.this, "网络连接错误，请检查网络");
            }
        });

    }

    public void setUserInfo(String str) {
        KeyUtil keyUtil = new KeyUtil();
        // Progress is dismissed first so it disappears on every outcome, including a JSONException
        // that is only printed.
        dismissProgress();
        try {
            JSONObject object = new JSONObject(str);
            int state = object.optInt("state");
            // Only state 1 counts as success; its "data" field is passed through
            // decryptDataByPublicKey and the result is parsed as a second JSON object holding the
            // user fields. Any other state shows the server's "message", or a default text when
            // that is empty.
            if (state == 1) {
                String dataStr = object.optString("data");
                byte[] bytes = keyUtil.decryptDataByPublicKey(dataStr).getBytes();
                String s = new String(bytes);
                JSONObject dataObj = new JSONObject(s);
                String password = dataObj.optString("password");
                String uid = dataObj.optString("uid");
                String myaccount = dataObj.optString("phone");
                String token = dataObj.optString("token");
                String name = dataObj.optString("name");
                String nickname = dataObj.optString("nickname");
                String QQ = dataObj.optString("QQ");
                String email = dataObj.optString("email");
                String signature = dataObj.optString("signature");
                String logo = dataObj.optString("logo");
                String sex = dataObj.optString("sex");
                String real = dataObj.optString("real");
                String color = dataObj.optString("color");
                String selfMotion = dataObj.optString("self-motion");
                String myrole = dataObj.optString("myrole");
                UserInfoBean userInfo = UserInfoBean.getUserInfo(this);

                // Score values are copied only when "score" is present; each missing sub-key
                // becomes 0 through the optInt default.
                if (dataObj.has("score")) {
                    JSONObject score = dataObj.optJSONObject("score");
                    int level = score.optInt("level", 0);
                    int need_score = score.optInt("need_score", 0);
                    int level_score = score.optInt("level_score", 0);
                    int scoreS = score.optInt("score", 0);
                    userInfo.setScore(scoreS);
                    userInfo.setLevel(level);
                    userInfo.setLevelScore(level_score);
                    userInfo.setNeedScore(need_score);
                }

                userInfo.setColor(color);
                userInfo.setSelfMotion(selfMotion);
                userInfo.setMyrole(myrole);
                userInfo.setUid(uid);
                userInfo.setPhone(myaccount);
                userInfo.setToken(token);
                userInfo.setName(name);
                userInfo.setNickname(nickname);
                userInfo.setQQ(QQ);
                userInfo.setEmail(email);
                userInfo.setSignature(signature);
                userInfo.setLogo(logo);
                userInfo.setReal(real);
                // Saves the filled bean, then stores account, uid and logo so the next start of
                // this screen takes the returning-user path in iflogin.
                UserInfoBean.saveUserinfo(this);

                spUtil.put("account", myaccount);
                spUtil.put("uid", uid);
                spUtil.put("account_logo", logo);

                MyApplication.getInstance().getModel().setIsLogin(true);
                TalkartVerificationUtil.getInstance().talkartLogin();

                // finish runs before the broadcast and the startLogin call, but those calls still
                // run on this activity instance within the same method.
                finish();

                Intent intent = new Intent();
                intent.setAction("broadcast_login");
                sendBroadcast(intent);
                MyApplication.instance.getHXSDKHelper().startLogin();
            } else {
                String message = object.optString("message");
                if (TextUtils.isEmpty(message)) {
                    message = "登录失败，请检查帐号和密码是否正确";
                }
                ToastUtil.makeText(this, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {

    }

    @Override
    public void onComplete(Platform platform, int actions, HashMap<String, Object> arg2) {

        // Successful authorization is not handled here; the platform is handed through UIHandler
        // to handleMessage, the same path toThirdLogin uses for an already-authorized platform.
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {

        arg2.printStackTrace();
        String msg = arg2.getMessage();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message; only MSG_ACTION_CCALLBACK with a non-null Platform
        // leads to a server request, built from the platform's stored user id, name and icon.
        switch (msg.what) {
            case MSG_ACTION_CCALLBACK: { // 成功
                Platform mPlatform = (Platform) msg.obj;
                if (null != mPlatform) {
                    String userId = mPlatform.getDb().getUserId();
                    String userIcon = mPlatform.getDb().getUserIcon();
                    String userName = mPlatform.getDb().getUserName();
                    requestOtherLogin(mPlatform.getDb().getPlatformNname(), userId, userName, userIcon);// 请求快捷登录
                }
            }
            break;

        }
        return false;
    }

    /**
     * 调用第三方登录的方法
     *
     * @param platName
     */
    private void requestOtherLogin(String platName, String thirdUid, final String nickName, final String icon) {

        // An empty platform name stops the flow with an error toast before any request or progress
        // indicator is started.
        if (TextUtils.isEmpty(platName)) {
            ToastUtil.makeTextError(this, "授权错误，请尝试重新授权");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // Each platform name selects both the login type code and the parameter key under which
        // the third-party id is sent; a name matching none still sends the request, without an id
        // key and with the previous requestLoginType.
        if (platName.equals("SinaWeibo")) {
            requestLoginType = 4;
            map.put("sinaWeiboUid", thirdUid);
        } else if (platName.equals("QQ")) {
            requestLoginType = 5;
            map.put("QQUid", thirdUid);
        } else if (platName.equals("Wechat")) {
            requestLoginType = 6;
            map.put("WeixiUid", thirdUid);
        }
        map.put("r", "default/index/connecctLogin");
        map.put("ident", ident);
        showProgress();
        // The anonymous callback can only use final locals, so the id is copied here, like the
        // final nickName and icon parameters, to be forwarded to registration.
        final String uid = thirdUid;
        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {

            @Override
            public void requestSuccessful(String str) {
                try {
                    JSONObject object = new JSONObject(str);
                    int state = object.optInt("state");
                    // State 1 means the third-party id is bound to an account and the user is
                    // logged in. State 2 means it is not bound: registration opens with the id,
                    // type code, nickname and icon so the new account can be linked.
                    if (state == 1) {
                        setUserInfo2(str);
                    } else if (state == 2) {
                        // 第三方账号未绑定，转到注册
                        Intent mIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                        mIntent.putExtra("thirdUid", uid);
                        mIntent.putExtra("requestLoginType", requestLoginType);
                        mIntent.putExtra("nickName", nickName);
                        mIntent.putExtra("icon", icon);
                        mIntent.setAction("register_third_logintype");
                        startActivity(mIntent);
                    }
                    // Runs after either state, but is skipped when parsing throws; state 1 has
                    // already dismissed progress inside setUserInfo2.
                    dismissProgress();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure() {
                dismissProgress();
            }
        });
    }

    public void setUserInfo2(String str) {
        dismissProgress();
        try {
            JSONObject object = new JSONObject(str);
            int state = object.optInt("state");
            // Unlike setUserInfo, the user fields are read from the top-level response object
            // without decryption, and uid is not saved to the preferences.
            if (state == 1) {

                String password = object.optString("password");
                String uid = object.optString("uid");
                String myaccount = object.optString("phone");
                String token = object.optString("token");
                String name = object.optString("name");
                String nickname = object.optString("nickname");
                String QQ = object.optString("QQ");
                String email = object.optString("email");
                String signature = object.optString("signature");
                String logo = object.optString("logo");
                String sex = object.optString("sex");
                String real = object.optString("real");
                String color = object.optString("color");

                UserInfoBean userInfo = UserInfoBean.getUserInfo(this);
                // Score is copied the same way as in the password login, with 0 for any missing
                // sub-key.
                if (object.has("score")) {
                    JSONObject score = object.optJSONObject("score");
                    int level = score.optInt("level", 0);
                    int need_score = score.optInt("need_score", 0);
                    int level_score = score.optInt("level_score", 0);
                    int scoreS = score.optInt("score", 0);
                    userInfo.setScore(scoreS);
                    userInfo.setLevel(level);
                    userInfo.setLevelScore(level_score);
                    userInfo.setNeedScore(need_score);
                }

                userInfo.setColor(color);
                userInfo.setUid(uid);
                userInfo.setPhone(myaccount);
                userInfo.setToken(token);
                userInfo.setName(name);
                userInfo.setNickname(nickname);
                userInfo.setQQ(QQ);
                userInfo.setEmail(email);
                userInfo.setSignature(signature);
                userInfo.setLogo(logo);
                userInfo.setReal(real);

                UserInfoBean.saveUserinfo(this);

                // Stores account and logo so iflogin shows the returning-user layout on the next
                // start.
                spUtil.put("account", myaccount);
                spUtil.put("account_logo", logo);

                MyApplication.getInstance().getModel().setIsLogin(true);
                TalkartVerificationUtil.getInstance().talkartLogin();

                finish();

                Intent intent = new Intent();
                intent.setAction("broadcast_login");
                sendBroadcast(intent);
                MyApplication.instance.getHXSDKHelper().startLogin();
            } else {
                String message = object.optString("message");
                if (TextUtils.isEmpty(message)) {
                    message = "登录失败，请检查帐号和密码是否正确";
                }
                ToastUtil.makeText(this, message);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    //登陆
    public void toThirdLogin(Context context, String platform,
                             PlatformActionListener actionListener) {
        // An unknown platform name returns null and the click does nothing.
        Platform plat = ShareSDK.getPlatform(platform);
        if (null == plat) {
            return;
        }

        // A still-valid earlier authorization skips the platform UI and posts the success message
        // directly, so handleMessage runs exactly as after a fresh authorization.
        if (plat.isAuthValid()) {
            Message msg = new Message();
            msg.what = MSG_ACTION_CCALLBACK;
            msg.obj = plat;
            UIHandler.sendMessage(msg,LoginActivity.this);
        } else {
            // 如果没有授权，则进行授权
            plat.setPlatformActionListener(this);
            plat.SSOSetting(false);
            plat.showUser(null);
        }
    }
}
