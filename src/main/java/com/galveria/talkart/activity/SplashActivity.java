/*
 * Launch screen that gates startup on a stored privacy agreement, optionally shows a cover
 * advertisement, then routes to the guide screen or the home screen. If agreement is already
 * stored, initData runs at once; otherwise noticeConfirmDialog fetches the notice, and accepting
 * it stores agreement, passes consent to the SDKs and calls initData. initData saves deep-link
 * share info, fetches the cover on an IO thread with a timeout, and schedules startHomeActivity
 * after a delay that depends on the result. startHomeActivity either shows the advertisement
 * dialog, whose tap comes back through advertisementDialogOnclick, or calls goHome directly.
 */
package com.galveria.talkart.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.ServiceSettings;
import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.AdvertisementDialog;
import com.galveria.talkart.dialog.NoticeConfirmDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.LogUtil;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.lzy.okgo.OkGo;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 启动页：隐私协议确认、开屏广告，然后进入首页
 */
public class SplashActivity extends BaseActivity implements AdvertisementDialog.AdvertisementDialogOnclick {

    /**
     * Created only when the cover request returns a non-empty body; startHomeActivity and
     * onDestroy read it.
     */
    AdvertisementDialog advertisementDialog;
    /**
     * Created on the first notice response that asks to be shown and reused afterwards.
     */
    NoticeConfirmDialog noticeConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher reopens an already running task, the intent carries BROUGHT_TO_FRONT;
        // finishing here keeps this screen from running over the existing task.
        if((getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT){
            finish();
            return;
        }
        setContentView(R.layout.index);
        ImageView image = (ImageView) findViewById(R.id.init_image);
        image.setImageResource(R.drawable.icon_welcome_bg);
        MyApplication.getInstance().showActivityName = "SplashActivity";
        SharedPreferenceUtil shareInfo = SharedPreferenceUtil.init(this, "share_info", 0);
        boolean agreement = shareInfo.getBoolean("agreement");
        if (agreement){
            initData();
        }else {
            noticeConfirmDialog(this);
        }
    }

    /**
     * 初始化数据
     */
    private void initData(){

        // Runs before the network request so share info from a link is stored whatever the request
        // outcome.
        initIntent();//分享信息跳转段

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // execute blocks, which is why the work is subscribed on the IO scheduler; an
                // exception here, including a null body, reaches onError.
                okhttp3.Response response = OkGo.<String>get("https://www.app-server.example/")
                        .params("r", "default/picture/cover")
                        .execute();
                e.onNext(response.body().string());//加载网络数据
                e.onComplete();
            }
        }).timeout(1500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())//工作在请求线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定主线程
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) { }
                    @Override
                    public void onNext(String value) {
                        if (!TextUtils.isEmpty(value)){
                            advertisementDialog = new AdvertisementDialog(SplashActivity.this);
                            advertisementDialog.setAdvertisementDialogOnclick(SplashActivity.this);
                            // The back key is consumed so the advertisement cannot be dismissed
                            // with it.
                            advertisementDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK){
                                        return true;
                                    }else {
                                        return false;
                                    }
                                }
                            });
                            // Delays by outcome: 500 ms with advertisement data, 1000 ms with an
                            // empty or unusable body, 1500 ms after a request error.
                            if (advertisementDialog.setData(value)){
                                startHome(500);//有数据执行
                            }else {
                                startHome(1000);//无广告数据执行
                            }
                        }else {
                            startHome(1000);//无广告数据执行
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        startHome(1500);//网络异常执行
                    }
                    @Override
                    public void onComplete() { }
                });

    }

    private void startHome(long delay){
        // The timer fires off the main thread and is observed on it, so startHomeActivity can
        // start activities.
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        startHomeActivity();
                    }
                });
    }

    private void initIntent(){

        Intent intent = getIntent();
        String action = intent.getAction();
        String scheme = intent.getScheme();
        Uri data = intent.getData();

        // Only VIEW intents with a data URI are read; itype decides whether anything is saved, and
        // id is stored as given, possibly null.
        if ("android.intent.action.VIEW".equals(action) && data != null) {
            String id = data.getQueryParameter("id");
            String itype = data.getQueryParameter("itype");

            if (!TextUtils.isEmpty(itype)){
                SharedPreferenceUtil shareInfo = SharedPreferenceUtil.init(this, "share_info", 0);
                shareInfo.put("isShareInfo",true);
                shareInfo.put("info_type",itype);
                shareInfo.put("info_id",id);
            }

        }

    }

    public void startHomeActivity(){
        SharedPreferenceUtil accounts = SharedPreferenceUtil.init(this, "account_info", 0);
        // The key joins the app version with "first_login", so for a version string v the key is v
        // + "first_login", and each new version counts as a first launch once.
        String keyStr = MyApplication.getInstance().getAppVersion() + "first_login";
        boolean firstlogin = accounts.getBoolean(keyStr, true);
        if (firstlogin) {
            // The flag is written before the guide screen starts, so a later launch of this
            // version takes the other branch.
            accounts.put(keyStr, false);
            Intent intent = new Intent(this, com.galveria.talkart.splash.SplashActivity.class);
            startActivity(intent);
        }else {
            try {
                // Any exception while showing the advertisement falls back to the home screen with
                // no advertisement data.
                if (advertisementDialog != null && advertisementDialog.getIsShowDialog()) {
                    advertisementDialog.AdvertisementDialogShow();
                }else {
                    goHome(null);
                }
            }catch (Exception e){
                goHome(null);
            }
        }
    }

    @Override
    public void advertisementDialogOnclick(Map<String, String> map) {
        // The advertisement tap passes its target fields through to the home screen.
        goHome(map);
    }

    private void goHome(Map<String, String> map){
        Intent intent = new Intent(SplashActivity.this, HomeNewActivity.class);
        intent.putExtra("action", "splash_info");
        // With a map from the advertisement, its weburl, info_type and info_id are forwarded as
        // extras.
        if (map != null){
            String send = map.get("send");
            String weburl = map.get("weburl");
            String info_type = map.get("info_type");
            String info_id = map.get("info_id");
            intent.putExtra("weburl", weburl);
            intent.putExtra("info_type", info_type);
            intent.putExtra("info_id", info_id);
        }
        if (getIntent() != null){
            if (getIntent().getExtras() != null){
                String info_id = getIntent().getExtras().getString("info_id");
                String info_type = getIntent().getExtras().getString("info_type");
                // Extras on the launching intent override the advertisement's info_type and
                // info_id, but only when both are non-empty.
                if (!TextUtils.isEmpty(info_id) && !TextUtils.isEmpty(info_type)){
                    intent.putExtra("info_type", info_type);
                    intent.putExtra("info_id", info_id);
                }
            }
        }

        startActivity(intent);//跳转到首页
        // Finishing removes this screen from the back stack, so back from home does not return
        // here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (advertisementDialog != null && advertisementDialog.isShowing()){
            advertisementDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to Umeng analytics.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to the JPush SDK.
        JPushInterface.onResume(this);
    }

    /**
     * Shows the dialog only when state is 1 and is_show is "1". On any other parsed response, and
     * after a failed request, initData is called directly without storing the agreement.
     */
    public void noticeConfirmDialog(final Activity ac) {

        // Sends the current app version with the notice request, so the server can answer per
        // version.
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "default/notice/privacynotice");
        params.put("app_version", MyApplication.getInstance().getAppVersion());

        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.optInt("state", 0);
                    if (state == 1) {
                        JSONObject list = jsonObject.optJSONObject("list");
                        final String title = list.optString("title");
                        final String content = list.optString("content");
                        String isShow = list.optString("is_show");
                        if(isShow.equals("1")) {
                            if(noticeConfirmDialog == null) {
                                noticeConfirmDialog = new NoticeConfirmDialog(ac);
                            }
                            // The close and confirm button labels come from the response; only the
                            // confirm handler is given here.
                            noticeConfirmDialog.setData(title, content, list.optString("close"), list.optString("confirm"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The agreement is saved first, so the next launch goes
                                    // straight to initData in onCreate.
                                    SharedPreferenceUtil shareInfo = SharedPreferenceUtil.init(ac, "share_info", 0);
                                    shareInfo.put("agreement",true);
                                    noticeConfirmDialog.dismiss();
                                    initData();
                                    // Hands the acceptance on to Amap, whose location client and search (geocoder) do not
                                    // start without it (at later starts MyApplication hands it on).
                                    AMapLocationClient.updatePrivacyShow(ac, true, true);
                                    AMapLocationClient.updatePrivacyAgree(ac, true);
                                    ServiceSettings.updatePrivacyShow(ac, true, true);
                                    ServiceSettings.updatePrivacyAgree(ac, true);
                                    // The MobSDK grant result is only logged; success or failure
                                    // does not change the startup flow.
                                    MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                                        @Override
                                        public void onComplete(Void data) {
                                            LogUtil.i("隐私协议授权结果提交：成功");
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                            LogUtil.i("隐私协议授权结果提交：失败");
                                        }
                                    });
                                }
                            });
                            noticeConfirmDialog.show();
                        } else {
                            initData();
                        }
                    } else {
                        initData();
                    }
                }catch (Exception e){e.printStackTrace();}
            }
            @Override
            public void requestFailure() {
                initData();
            }
        });
    }
}
