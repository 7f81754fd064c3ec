/*
 * A lazily created singleton that sends the logged-in user's settings, push-registration,
 * check-in, update, mute and publish-tip requests to the server. Each method builds a parameter
 * map whose "r" entry names the server route, sends it through VolleyBaseHttp (or OkGo for push-ID
 * registration), and parses the JSON reply, where "state" 1 marks success. Results go into the
 * app-wide model, the JPush helper, the "account_info" shared preferences, or are shown as a
 * dialog or toast. Failure callbacks are empty and JSON errors are only printed, so a failed call
 * leaves stored state unchanged. Push registration keeps shared state across calls: an in-flight
 * flag and a retry budget that failures count down.
 */
package com.galveria.talkart.dao;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.SigninDialog;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.permission.PermissionDialogUtil;
import com.galveria.talkart.permission.RuntimeRationale;
import com.galveria.talkart.utils.FrescoUtil;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.utils.UpdataApkUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkartSettingRequest {

    private static TalkartSettingRequest instance=null;

    /**
     * Returns the single shared instance, creating it on the first call; later calls get the same
     * object and therefore the same cached user info and dialog.
     */
    public static TalkartSettingRequest getInstance(){
        if (instance==null){
            instance=new TalkartSettingRequest();
        }
        return instance;
    }
    /**
     * Created on the first successful check-in and kept for later check-ins, so it stays bound to
     * the activity passed that first time.
     */
    SigninDialog signinDialog;
    /**
     * Read once, when the singleton is constructed; the login, push and device-info calls send
     * this object's uid and token, while check-in and mute refresh read the user info again.
     */
    private UserInfoBean userInfoBean= UserInfoBean.getUserInfo(MyApplication.instance);

    /**
     * 登录社区请求方法
     */
    public void talkartLogin(){
        // Both requests are sent at once and do not depend on each other, so their replies can
        // arrive in either order.
        getMySetting();
        getMyDisturbingSetting();
    }

    /**
     * 获取个人设置信息
     *1可以，0不可以
     */
    private void getMySetting(){
        HashMap<String,String> params=new HashMap<>();

        params.put("uid",userInfoBean.getUid());
        params.put("token",userInfoBean.getToken());
        params.put("r","default/person/getPrivacy");
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override public void requestSuccessful(String response) {
                try {
                    // ResponseFactory turns the raw reply into a Bundle; the model is updated only
                    // when its "state" is 1.
                    Bundle bundle =ResponseFactory.parseGetPrivacyResult(response);
                    int state=bundle.getInt("state");
                    if(state==1){
                        String allow= (String) bundle.get("allow");
                        // Only the exact string "1" enables always accepting invitations; "0", a
                        // missing value or anything else disables it.
                        MyApplication.instance.getModel().setAcceptInvitationAlways("1".equals(allow));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void requestFailure() {

            }
        });

    }

    /**
     * 获取免打扰设置
     */
    private void getMyDisturbingSetting(){
        HashMap<String,String> params=new HashMap<>();

        params.put("uid",userInfoBean.getUid());
        params.put("token",userInfoBean.getToken());
        params.put("r","default/android/getDisturb");
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override public void requestSuccessful(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int state=jsonObject.optInt("state",0);
                    if(state==1){
                        // The numeric "type" is applied both to the push helper's silence time and
                        // to the stored disturb state, so the two stay in step.
                        int type= Integer.valueOf(jsonObject.optString("type"));
                        MyApplication.instance.getJpushHelper().setSilenceTime(type);
                        MyApplication.instance.getModel().setDisturbState(type);
                        // A "registrationid" of "1" clears the stored registration flag; any other
                        // value leaves that flag as it is.
                        if(jsonObject.optString("registrationid").equals("1")){
                            MyApplication.getInstance().getModel().setRegistrationIDState(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void requestFailure() {

            }
        });

    }


    /**
     * 上传极光推送的ID
     */
    private void postRegistrationId(){
        UserInfoBean userInfoBean=this.userInfoBean;
        String jpushid= MyApplication.instance.getJpushHelper().getRegistrationID();
        // Without a push registration ID or a uid the method returns before any request is sent.
        if(jpushid==null||TextUtils.isEmpty(jpushid)||TextUtils.isEmpty(userInfoBean.getUid())){
            return;
        }

        HashMap<String,String> params=new HashMap<>();
        params.put("uid",userInfoBean.getUid());
        params.put("token",userInfoBean.getToken());
        params.put("r","default/person/infoEdit");
        VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override public void requestSuccessful(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int state=jsonObject.optInt("state");
                    if(state==1){
                        // A successful edit marks the ID as registered and records "jpush" as the
                        // push type.
                        MyApplication.getInstance().getModel().setRegistrationIDState(true);
                        MyApplication.getInstance().getModel().setPushType("jpush");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void requestFailure() {

            }
        });

    }
    /**
     * Retry budget shared by every registration attempt; resetPostPushId only decrements it, so it
     * runs out after repeated failures and later failures then schedule nothing.
     */
    int pushIdPostMax=5;
    /**
     * 注册推送ID
     */
    boolean isRuning=false;

    /**
     * The caller's state is sent as "sort" and, on success, stored as the push type; id is sent as
     * "identification".
     */
    public void registrationIdPost(String state, String id){
        sendPushId(state,id);

    }
    private void sendPushId(final String state, String id){
        UserInfoBean userInfoBean=this.userInfoBean;
        String uid=userInfoBean.getUid();
        String token=userInfoBean.getToken();
        String jpushid=MyApplication.instance.getJpushHelper().getRegistrationID();

        // A call made while a request is still pending returns at once and is not retried.
        if(isRuning){
            return;
        }

        // Both the caller's id and the JPush registration ID must be non-empty, or nothing is sent
        // and the flag stays clear.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(jpushid)){
            isRuning=false;
            return;
        }
        isRuning=true;
        HashMap<String,String> map=new HashMap<>();
        map.put("uid",uid);
        map.put("token",token);
        // Device model, OS release, app version and the app's stored coordinates go along with the
        // IDs.
        map.put("devices",android.os.Build.MODEL);
        map.put("os_version",android.os.Build.VERSION.RELEASE);
        map.put("app_version",MyApplication.getInstance().getAppVersion());
        map.put("sort",state);

        map.put("identification",id);
        map.put("registrationid",jpushid);
        map.put("longitude",MyApplication.getInstance().getLongitude());
        map.put("latitude", MyApplication.getInstance().getLatitude());
        map.put("r","default/set/setidentification");
        OkGo.<String>post("https://www.api-server.example/").params(map,false).execute(new TalkartBaseCallback<String>() {
            @Override
            public String convertResponse(Response response) throws Throwable {
                // Hands back the raw body text; the JSON is parsed only in onSuccess.
                return response.body().string();
            }
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);

            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                // A transport error clears the flag but does not use up the retry budget or
                // schedule a retry.
                isRuning=false;
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                // Cleared before parsing, so the flag is free again on every path through this
                // method, including a retry.
                isRuning=false;

                try {
                    JSONObject jsonObject=new JSONObject(response.body());
                    int retCode=jsonObject.optInt("state");
                    // State 1 stores the registration and state 1001 ends without retrying; any
                    // other state, or a body that is not valid JSON, falls through to the retry.
                    if(retCode == 1){
                        MyApplication.getInstance().getModel().setRegistrationIDState(true);
                        MyApplication.getInstance().getModel().setPushType(state);
                        return;
                    } else if(retCode == 1001){
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resetPostPushId();
            }
        });

    }

    /**
     * Decrements first, then checks the budget. Starting from 5, the first four failures leave 4,
     * 3, 2 and 1 and each schedules a re-init; the fifth leaves 0 and stops, so at most four
     * delayed re-inits run.
     */
    private void resetPostPushId(){
        --pushIdPostMax;
        if(pushIdPostMax <=0){
            return;
        } else {
            /**
             * 延迟5秒执行
             */
            Observable.timer(5000,TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    // The delayed step re-initialises the push helper instead of re-posting the ID
                    // directly.
                    MyApplication.getInstance().getJpushHelper().init();
                }
            });
        }

    }

    /**
     * 提交设备信息接口，每个版本只提交一次
     */
    private void postDeviceInfo(){
        // Posts device details once per app version: with version "2.3.0" the key is
        // "2.3.0_version". Its default of true means not yet posted, and it is set to false only
        // after a state-1 reply, so a failed post is tried again on the next call.
        final SharedPreferenceUtil sp = SharedPreferenceUtil.init(MyApplication.getInstance(), "account_info", Context.MODE_APPEND);
        final String sp_key= MyApplication.getInstance().getAppVersion() + "_version";
        if(!sp.getBoolean(sp_key,true)){
            return;
        }
        UserInfoBean userInfoBean=this.userInfoBean;
        HashMap<String,String> params=new HashMap<>();
        // Without user info the request still goes out, only without a uid; no token is sent on
        // this route.
        if(userInfoBean!=null){
            params.put("uid",userInfoBean.getUid());
        }

        params.put("r","default/person/setUserDetail");
        params.put("os_version", android.os.Build.VERSION.RELEASE);
        params.put("device_version", android.os.Build.MODEL);
        params.put("app_version", MyApplication.getInstance().getAppVersion());
        params.put("jpushID",MyApplication.instance.getJpushHelper().getRegistrationID());
        params.put("sort","1");
        VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override public void requestSuccessful(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if(jsonObject.optInt("state")==1){
                        sp.put(sp_key, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void requestFailure() {

            }
        });
    }

    /**
     * 签到
     */
    public void signInTalkart(final Activity activity){
        HashMap<String,String> params=new HashMap<>();
        params.put("r","default/set/attendance");
        // Reads user info from the activity on each call rather than using the cached field, so
        // the current login is used.
        params.put("uid", UserInfoBean.getUserInfo(activity).getUid());
        params.put("token",UserInfoBean.getUserInfo(activity).getToken());
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override public void requestSuccessful(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if(jsonObject.optInt("state",0)==1){
                        String attendance=jsonObject.optString("attendance");
                        // The dialog appears only when "attendance" is "yes"; other replies show
                        // nothing.
                        if(attendance.equals("yes")){
                            String sign_days=jsonObject.optString("sign_days");
                            String add_score=jsonObject.optString("add_score");
                            // If "levelist" is absent, optJSONObject returns null and the next
                            // line throws; the broad Exception catch below absorbs it and no
                            // dialog is shown.
                            JSONObject leveListJSON=jsonObject.optJSONObject("levelist");
                            String levelSequence=leveListJSON.optString("level");
                            String   nextLevelScore= leveListJSON.optString("need_score") ;
                            HashMap<String,String> singValue=new HashMap<>();
                            singValue.put("sign_days",sign_days);
                            singValue.put("add_score",add_score);
                            singValue.put("level",levelSequence);
                            singValue.put("need_score",nextLevelScore);
                            if(signinDialog==null){
                                signinDialog=new SigninDialog(activity);
                            }
                            // setData gets the score gain, level, score needed for the next level
                            // and streak days before the dialog is shown.
                            signinDialog.setData(add_score,levelSequence,nextLevelScore,sign_days);
                            signinDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override public void requestFailure() {

            }
        });

    }

    /**
     * 更新apk安装包
     * @param activity
     */
    public void updateApk(final Activity activity) {
        // Sends the installed versionName and versionCode so the server can decide whether an
        // update exists.
        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            final String versionName = packageInfo.versionName;
            final int versionCode = packageInfo.versionCode;
            HashMap<String, String> param = new HashMap<>();
            param.put("r", "default/person/version");
            param.put("versions", versionName);
            param.put("versioncode", versionCode + "");
            VolleyBaseHttp.getInstance().sendGetString(param, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String response) {
                    // An empty reply ends here without a toast.
                    if (response == null) return;
                    try {
                        Bundle bundle = ResponseFactory.parseVersionResult(response.toString());
                        int state = bundle.getInt("state");
                        // State 1 carries the download URL, message and title for the update.
                        if (state == 1) {
                            final String updateUrl = bundle.getString("url");
                            final String message = bundle.getString("message");
                            final String version = bundle.getString("title");
                            // Storage read and write permissions must both be held before
                            // UpdataApkUtil runs; otherwise they are requested first.
                            if(AndPermission.hasPermissions(activity,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                                new UpdataApkUtil(activity).uploadApp(activity, version, message, updateUrl);
                            } else {

                                AndPermission.with(activity)
                                        .runtime()
                                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .rationale(new RuntimeRationale())
                                        .onGranted(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                new UpdataApkUtil(activity).uploadApp(activity, version, message, updateUrl);
                                            }
                                        })
                                        .onDenied(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                // Plain denial does nothing more. Only when a
                                                // permission is permanently denied is a dialog shown
                                                // that leads to the system settings.
                                                if(AndPermission.hasAlwaysDeniedPermission(activity, permissions)){
                                                    PermissionDialogUtil.getInstance().showImageSaveDialog(activity, permissions, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            AndPermission.with(activity).runtime().setting().onComeback(new Setting.Action() {
                                                                @Override
                                                                public void onAction() {
                                                                    // Returning from settings starts the update only if
                                                                    // both permissions are now granted; otherwise
                                                                    // nothing happens.
                                                                    if(AndPermission.hasPermissions(activity,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                                                                        new UpdataApkUtil(activity).uploadApp(activity, version, message, updateUrl);
                                                                    }
                                                                }
                                                            }).start();
                                                        }
                                                    },null);
                                                }
                                            }
                                        })
                                        .start();
                            }
                        } else if (state != 2) {//有其他错误信息
                            String msg = bundle.getString("message");
                            ToastUtil.makeText(activity,msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure() {
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断登陆用户禁言时间
     */
    public void refreshForbiddenTime() {
        // Returns without a request when no user is logged in.
        if(!TalkartVerificationUtil.getIsLogin()) return ;

        HashMap<String, String> param = new HashMap<>();
        param.put("r", "default/index/isforbidden");
        param.put("uid", UserInfoBean.getUserInfo(MyApplication.instance).getUid());
        param.put("token", UserInfoBean.getUserInfo(MyApplication.instance).getToken());
        VolleyBaseHttp.getInstance().sendGetString(param, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("state") && object.optInt("state") == 1) {
                        String status = object.optString("status");
                        // The "status" string is parsed as a long of milliseconds, stored on the
                        // user info and saved at once; a non-numeric status throws and the broad
                        // catch skips the rest.
                        UserInfoBean.getUserInfo(MyApplication.instance).setMilliseconds(Long.parseLong(status));
                        UserInfoBean.saveUserinfo(MyApplication.instance);
                        // Zero is stored without notice; any non-zero value also sends the
                        // "is_forbidden" broadcast.
                        if(Long.parseLong(status)!=0){
                            MyApplication.instance.sendBroadcast(new Intent("is_forbidden"));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
            }
        });
    }

    /**
     * 加载发布注意事项
     */
    public void loadPublishTips(final Context context) {
        // Uses the same "account_info" preferences file as postDeviceInfo.
        final SharedPreferenceUtil spTip = SharedPreferenceUtil.init(context, "account_info", Context.MODE_APPEND);
        HashMap<String, String> param = new HashMap<>();
        param.put("r", "default/publish/tips");
        VolleyBaseHttp.getInstance().sendGetString(param, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("state") == 1) {
                        String oldPath = spTip.getString("publish_tips_path");
                        String newPath = object.optString("picture");
                        // The new picture path is always saved. When it differs from the old one,
                        // "publish_trading_remind" is reset to false so the reminder state starts
                        // over for the new tip.
                        spTip.put("publish_tips_path", newPath);
                        if (!oldPath.equals(newPath)) {
                            spTip.put("publish_trading_remind", false);
                        }
                        // Preloads the picture through Fresco so it is ready when the tip is
                        // shown.
                        FrescoUtil.getInstance().preLoadImg(context, newPath);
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
