/*
 * Logs the current user into the Hyphenate chat service through a chain of retried steps.
 * startLogin() reads uid, token and nickname and, when the app reports a login, asks the server
 * for the chat password; loginHX() then calls EMClient login, and some error codes go through
 * missHxPassword(), which asks the server to reset the password and then logs in again. Each step
 * has its own attempt counter kept in fields, and delayed retries run on RxJava timers. On success
 * groups and conversations are loaded, the push nickname is set and a HomeRefreshEvent(7012) is
 * posted on the bus.
 */
package com.galveria.talkart.hx.http;

import android.content.Context;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.HomeRefreshEvent;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.API;
import com.galveria.talkart.httputil.retrofitclient.BaseObserver;
import com.galveria.talkart.httputil.retrofitclient.ExceptionHandle;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHxLogin {
    /**
     * Starting value copied into all three attempt counters below.
     */
    private int AUTO_LOGIN_COUNT = 5;
    String uid;
    String token;
    String nickName;
    String hxPwd;
    Context context;
    /**
     * The counters start at 5 and are checked with "< 0", so each path makes up to 6 attempts.
     * Nothing here resets them, so a second startLogin() on the same instance only gets the
     * attempts that are left.
     */
    int countHXPWD = AUTO_LOGIN_COUNT;
    int countMissHx = AUTO_LOGIN_COUNT;
    int countLoginHx = AUTO_LOGIN_COUNT;

    public RequestHxLogin(Context context) {
        this.context = context;
    }

    /**
     * Does nothing beyond reading the user fields when getIsLogin() is false.
     */
    public void startLogin() {


        uid = UserInfoBean.getUserInfo(context).getUid();
        token = UserInfoBean.getUserInfo(context).getToken();
        nickName = UserInfoBean.getUserInfo(context).getNickname();

        if (TalkartVerificationUtil.getIsLogin()) {
            initHxPwd();
        }
    }

    /**
     * 获取环信密码
     */
    private void initHxPwd() {
        if (countHXPWD < 0) {
            return;
        }
        countHXPWD--;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        hashMap.put("token", token);
        hashMap.put("type", "FUNDPASSWORD");
        hashMap.put("r", "default/android/check");
        // The reply is handled after API.schedulersTransformer, and errors passed through
        // API.errorTransformer arrive in onError.
        API.get().unsplashApi().requestPost("https://www.gallery.example/", hashMap)
                .compose(API.schedulersTransformer)      //线程调度
                .compose(API.errorTransformer)
                .subscribe(new BaseObserver<String>() {


                    @Override
                    protected void showDialog() {
                    }

                    @Override
                    public void onNext(String data) {

                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int state = jsonObject.optInt("state");
                            // State 1 carries the chat password in "message" and moves on to the
                            // chat login; state 1002 logs the app user out and stops without a
                            // retry.
                            if (state == 1) {

                                hxPwd = jsonObject.getString("message");
                                loginHX();
                                return;
                            } else if (state == 1002) {
                                TalkartVerificationUtil.getInstance().talkartLogout(false);
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Any other state or a JSON error tries again after 5000 ms; the counter
                        // check at the top of initHxPwd bounds the total.
                        Observable.timer(5000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                initHxPwd();
                            }
                        });
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        // Request errors retry on the same 5 second delay.
                        Observable.timer(5000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                initHxPwd();
                            }
                        });
                    }

                    @Override
                    protected void hideDialog() {
                    }
                });
    }


    /**
     * 登录环信
     */
    private void loginHX() {

        // The app uid is used as the chat user name, with the password fetched from the server.
        EMClient.getInstance().login(uid, hxPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded before the refresh event is posted, so
                // listeners of that event can read them.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                try {
                    EMClient.getInstance().pushManager().updatePushNickname(nickName);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                Bus.get().post(new HomeRefreshEvent(7012));
            }

            @Override
            public void onError(int i, String s) {
                // Codes 102, 202 and 204 ask the server to reset the password before trying again.
                // Any other code calls loginHX() again after 5 seconds, within the countLoginHx limit.
                switch (i) {
                    case 102:
                    case 202:
                    case 204:
                        // This path does not use countLoginHx; missHxPassword has its own counter
                        // and calls loginHX() again on state 1.
                        missHxPassword();
                        break;
                    default:
                        if (countLoginHx < 0) {
                            break;
                        }
                        countLoginHx--;
                        Observable.timer(5000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                loginHX();
                            }
                        });

                }

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * POSTs a password reset with only the uid, then logs in again on state 1.
     */
    private void missHxPassword() {

        if (countMissHx < 0) {
            return;
        }

        countMissHx--;

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("r", "default/person/missPassword");
        hashMap.put("uid", uid);
        API.get().unsplashApi().requestPost("https://www.gallery.example/", hashMap)
                .compose(API.schedulersTransformer)      //线程调度
                .compose(API.errorTransformer)
                .subscribe(new BaseObserver<String>() {


                    @Override
                    protected void showDialog() {

                    }

                    @Override
                    public void onNext(String s) {

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int state = jsonObject.optInt("state");
                            if (state == 1) {
                                loginHX();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Unlike initHxPwd, this retries at once with no delay, so the attempts
                        // stop only when countMissHx drops below 0.
                        missHxPassword();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        // A request error also retries at once.
                        missHxPassword();
                    }

                    @Override
                    protected void hideDialog() {

                    }
                });
    }
}
