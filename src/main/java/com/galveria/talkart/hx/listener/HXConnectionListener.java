/*
 * Watches the chat SDK connection and, when a disconnect arrives with one of five error codes,
 * asks the app server whether the stored login is still valid. The check posts the saved uid and
 * token, then reads the JSON reply on the subscriber. If the reply's state is 1002, the app logs
 * out of both the chat SDK and its own session. It then tells the registered error listener, or
 * sends an "is_logout" broadcast when no listener is set.
 */
package com.galveria.talkart.hx.listener;

import android.content.Intent;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.API;
import com.galveria.talkart.httputil.retrofitclient.BaseObserver;
import com.galveria.talkart.httputil.retrofitclient.ExceptionHandle;
import com.galveria.talkart.hx.chatListener.TalkartConnectionErrorListener;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.hyphenate.EMConnectionListener;

import io.reactivex.Observable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//连接监听
public class HXConnectionListener implements EMConnectionListener {


    /**
     * Optional receiver for the forced-logout event; when it is null the app-wide "is_logout"
     * broadcast is used instead.
     */
    private TalkartConnectionErrorListener listener;
    @Override
    public void onConnected() {
    }

    /**
     * Any error code other than the five listed is ignored, so no server check happens for it.
     */
    @Override
    public void onDisconnected(int error) {

        // 用户被移除、异地登录、服务受限、被踢下线等情况下校验登录状态
        if (error == 207
                || error == 206
                || error == 305
                || error == 217
                || error == 216) {

            verificationToken();

        }
    }


    /**
     * Reads uid and token from the saved user info at the moment of the call, so it checks
     * whatever session is currently stored.
     */
    private void verificationToken() {
        String uid =  UserInfoBean.getUserInfo(MyApplication.getInstance()).getUid();
        String token =  UserInfoBean.getUserInfo(MyApplication.getInstance()).getToken();

        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("type", "FUNDPASSWORD");
        map.put("r", "default/android/check");

        // The request is posted to a fixed URL. It goes through the schedulers transformer first
        // and the error transformer second, and the reply arrives in onNext below.
        Observable<String> observable = API.get().unsplashApi()
                .requestPost("https://www.api.example/", map);
        API.get();
        Observable observable1 = observable.compose(API.schedulersTransformer);
        API.get();
        observable1.compose(API.errorTransformer)
                .subscribe(new BaseObserver<String>() {


                    @Override
                    public void onNext(String reponse){
                        try {
                            JSONObject object = new JSONObject(reponse);
                            // optInt returns 0 when "state" is absent, so a reply without that
                            // field never triggers the logout branch.
                            int state = object.optInt("state");

                            // Only state 1002 logs out, in this order: clear the model's login
                            // flag, log out of the chat SDK, run the app logout, set kickOff, then
                            // notify.
                            if (state == 1002) {
                                MyApplication.getInstance().getModel().setIsLogin(false);
                                MyApplication.getInstance().getHXSDKHelper().hxLogout();
                                TalkartVerificationUtil.getInstance().talkartLogout(true);

                                MyApplication.getInstance().kickOff = true;


                                // Exactly one path fires: the listener when set, otherwise the
                                // broadcast.
                                if (listener != null)
                                    listener.talkartConnectionConflict();
                                else {
                                    MyApplication.getInstance().sendBroadcast(new Intent("is_logout"));
                                }
                            }


                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed, and the session
                            // stays as it is.
                            e.printStackTrace();
                        }
                    }



                    // Request failures are swallowed, so a failed check leaves the user logged in.
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {

                    }


                    @Override
                    protected void showDialog() {

                    }

                    @Override
                    protected void hideDialog() {

                    }

                });
    }

    /**
     * Replaces any earlier listener; passing null falls back to the broadcast.
     */
    public void setTalkartConnectionErrorListener(TalkartConnectionErrorListener listener){
        this.listener = listener;
    }
}
