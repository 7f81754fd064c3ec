/*
 * Gates actions behind login and resets shared app state on login and logout. The instance from
 * getInstance registers itself, when built, as a receiver for "broadcast_login" on the
 * application. verification runs the callback at once if the user is logged in; otherwise it
 * stores the callback and shows a login, register or later dialog. When a login broadcast arrives
 * and the login check passes, the stored callback runs once. Being logged in needs both the
 * "is_login" preference and UserInfoBean's flag to be true.
 */
package com.galveria.talkart.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.HomeRefreshEvent;
import com.galveria.talkart.activity.LoginActivity;
import com.galveria.talkart.activity.RegisterActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dao.TalkartSettingRequest;
import com.galveria.talkart.data.FriendNewData;
import com.galveria.talkart.data.TalkartDraftData;
import com.galveria.talkart.data.TalkartSystemData;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.wallet.util.RequestWalletInfo;

/**
 * 说画（TalkartVerification）相关登陆验证
 */
public class TalkartVerificationUtil extends BroadcastReceiver {


    private static TalkartVerificationUtil instance;
    /**
     * Creates the shared instance on first use. Creation registers a receiver and opens
     * preferences, so MyApplication.instance must already be set.
     */
    public static TalkartVerificationUtil getInstance(){
        if(instance==null){
            instance = new TalkartVerificationUtil();
        }
        return instance;
    }
    private SharedPreferenceUtil spUtil;
    /**
     * Each construction registers this object with the application for "broadcast_login". An
     * instance made directly through this public constructor is therefore a separate receiver from
     * the shared one.
     */
    public TalkartVerificationUtil(){

        IntentFilter filter = new IntentFilter();
        filter.setPriority(500);
        filter.addAction("broadcast_login");
        MyApplication.instance.registerReceiver(this, filter);

        // This "account_info" store is where isLogin reads "is_login".
        spUtil = SharedPreferenceUtil.init(MyApplication.instance.context, "account_info", Context.MODE_APPEND);
    }
    /**
     * 登录验证
     * @param ctx
     * @param callback
     */
    public void verification(final Activity ctx, final VerificationCallback callback){
        if(isLogin()){
            if(callback!=null){
                callback.verficationCallback();
            }
        }else{
            // Only the latest callback is kept. Picking the later button leaves it stored, so it
            // still runs on a later login broadcast.
            verificationCallback = callback;
        final    TalkartAlertDialog dialog = new TalkartAlertDialog(ctx);
            dialog.setContent("登录以后 解锁更多精彩~");
            TalkartAlertButton loginButton= new TalkartAlertButton();
            loginButton.setText("登录");
            TalkartAlertButton registerButton= new TalkartAlertButton();
            registerButton.setText("马上注册");
            TalkartAlertButton laterButton= new TalkartAlertButton();
            laterButton.setText("一会再说");

            dialog.setButtons(loginButton, registerButton, laterButton);
            dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                @Override
                public void onAlertDialogClick(int position) {
                    // Positions follow the setButtons order: 0 opens login, 1 opens registration
                    // with the "register_logintype" action, and 2 only closes the dialog.
                    if(position==0){
                        Intent intent = new Intent(ctx, LoginActivity.class);

                        ctx.startActivity(intent);

                    }else if(position==1){
                        Intent intent = new Intent(ctx, RegisterActivity.class);
                        intent.setAction("register_logintype");
                        ctx.startActivity(intent);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * UserInfoBean.getUserInfo is called with the application before UserInfoBean.getIsLogin is
     * read, and both flags must be true.
     */
    private boolean isLogin(){
        boolean isLogin = spUtil.getBoolean("is_login");
        UserInfoBean.getUserInfo(MyApplication.instance);
        return isLogin && UserInfoBean.getIsLogin();
    }

    /**
     * Static form for callers that do not hold the instance. Any exception, including one thrown
     * while the instance is first built, reads as logged out.
     */
    public static boolean getIsLogin(){
        boolean isLogin;
        try {
            isLogin = getInstance().isLogin();
        }catch (Exception e){
            isLogin = false;
        }
        return isLogin;
    }
    /**
     * 退出登录
     */
    public void talkartLogout(boolean kickOff) {
        UserInfoBean.clearUserInfo(MyApplication.instance);
        MyApplication.getInstance().getModel().setIsLogin(false);
        MyApplication.getInstance().getModel().setRegistrationIDState(false);
        SharedPreferenceUtil spUtil = SharedPreferenceUtil.init(MyApplication.instance,"login_sp",Context.MODE_APPEND);
        spUtil.put("login_sp",false);
        MyApplication.getInstance().getJpushHelper().init();
        MyApplication.Strs.put("isSuccess", "true");
        MyApplication.Strs.put("deleteWorksSuccess", "true");
        MyApplication.instance.getHXSDKHelper().hxLogout();
        MyApplication.getInstance().setDatabase();
        TalkartSystemData.getInstance().loginInitData();
        MyApplication.instance.getJpushHelper().getJpushMeMsgCount().clearJpushMeMsgCount();
        Bus.get().post(new HomeRefreshEvent(7010));
        FriendNewData.getInstance().talkarkLogout();
        TalkartDraftData.getInstance().initData();


        initDeviceInfo();
    }

    /**
     * Writes true into "account_info" under a key made from the application object's string form
     * plus "_version". Both login and logout call it.
     */
    private void initDeviceInfo(){
        SharedPreferenceUtil.init(MyApplication.getInstance(), "account_info", Context.MODE_APPEND).put(MyApplication.getInstance() + "_version", true);
    }
    /**
     * 登录
     */
    public void talkartLogin() {
        initDeviceInfo();

        MyApplication.getInstance().getModel().setIsLogin(true);
        MyApplication.getInstance().getModel().setRegistrationIDState(false);
        TalkartSettingRequest.getInstance().talkartLogin();
        MyApplication.getInstance().setDatabase();

        TalkartSystemData.getInstance().loginInitData();
        MyApplication.getInstance().kickOff = false;


        /*更新登录sp-布尔值*/
        SharedPreferenceUtil spUtil = SharedPreferenceUtil.init(MyApplication.instance, "login_sp", Context.MODE_APPEND);
        spUtil.put("login_sp", true);
        // Re-inits the same "login_sp" file before writing "kick_off", so both keys end up in one
        // preferences file.
        spUtil = SharedPreferenceUtil.init(MyApplication.instance, "login_sp", Context.MODE_APPEND);
        spUtil.put("kick_off", false);
        MyApplication.Strs.put("isSuccess", "true");
        MyApplication.Strs.put("deleteWorksSuccess", "true");

        RequestWalletInfo.instance().requestData();
        Bus.get().post(new HomeRefreshEvent(7010));
        TalkartSettingRequest.getInstance().refreshForbiddenTime();


        FriendNewData.getInstance().getFriendDataFromService();

        MyApplication.getInstance().getJpushHelper().init();

        TalkartDraftData.getInstance().initData();
    }

    /**
     * Pending action saved by verification when the user was not logged in. It is set only there
     * and cleared only in onReceive.
     */
    private TalkartVerificationUtil.VerificationCallback verificationCallback;

    /**
     * Does nothing unless a callback is pending. If the user is still not logged in when the
     * broadcast arrives, the callback stays stored for the next one.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The stored callback is cleared before it runs, so a later broadcast_login does not run
        // it again.
        if(verificationCallback!=null){
            // Exceptions from the login check or the callback are printed, not rethrown. Because
            // the field is cleared before the call, a callback that throws is not run again.
            try{
                if(isLogin()){
                    VerificationCallback callback = verificationCallback;
                    verificationCallback = null;
                    callback.verficationCallback();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Implemented by callers of verification. It runs once the user is logged in, either at once
     * or after the login broadcast.
     */
    public interface VerificationCallback{
        void verficationCallback();
    }
}
