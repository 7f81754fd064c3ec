/*
 * Abstract base activity that handles lifecycle work shared by the screens built on it. onCreate
 * adds the activity to the application's activity list, subscribes to EventBus when useEventBus
 * allows, and creates the broadcast receiver. It then runs initVariables with the intent extras,
 * initViews and loadData, in that order. onDestroy pops the activity, unsubscribes and unregisters
 * the receiver. A forbidden notice, from a bus event or a broadcast, shows a banner for five
 * seconds; a logout broadcast opens a dialog once per kick-off flag; pausing releases every video
 * player.
 */
package com.galveria.talkart.base.basemvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.ForbiddenInfoActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.CustomProgressDialog;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.LogOutDialog;
import com.galveria.talkart.receiver.GmsBroadCastReceiver;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public abstract class TalkartBaseActivity extends AppCompatActivity implements GmsBroadCastReceiver.OnIntentReceiver {

    /**
     * Created on the first showProgress call and reused afterwards.
     */
    CustomProgressDialog progressDialog;
    LogOutDialog logOutDialog;
    /**
     * Created in onCreate and unregistered in onDestroy, so its callbacks reach onReceive only
     * while the activity is alive.
     */
    GmsBroadCastReceiver receiver;
    /**
     * Bound by setContentView through ButterKnife as an optional view, so it stays null when the
     * layout has no such id; forbiden checks for that.
     */
    @BindView(R.id.tv_forbiden_info)
    TextView tv_forbiden_info;

    /**
     * 是否监听EventBus消息，如果监听的话，重写onEventMainThread(MessageEvent event)方法实现消息回传
     */
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initVariables runs before initViews, so fields parsed from the extras are ready when
        // views are set up; loadData comes last, once views exist.
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        if (useEventBus()) {
            Bus.getOn(this);
        }
        receiver = new GmsBroadCastReceiver(this, this);
        initVariables(getBundle());
        initViews(savedInstanceState);
        loadData();
    }

    public View getView() {
        return getWindow().getDecorView();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView; before the layout is inflated, the banner
        // lookup would find nothing and the field would stay null.
        ButterKnife.bind(getActivity());
    }

    /**
     * Returns null both when there is no intent and when the intent has no extras, so
     * initVariables implementations must accept a null bundle.
     */
    public Bundle getBundle() {
        Intent intent = getIntent();
        if (intent != null) {
           return intent.getExtras();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().popActivity(this);
        if (useEventBus()) {
            Bus.getOff(this);
        }
        if (receiver != null) {
            // Skipped when the receiver is null, which only happens if onCreate did not reach its
            // creation.
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Resets the chat notifier's state each time the screen leaves the foreground.
        MyApplication.instance.getHXSDKHelper().getTalkarkHXNotify().reset();
        // Stops any playing video so playback does not continue after the screen is left.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * @Description : 展开加载狂
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            // Cancelable, so the back key can close the dialog without dismissProgress being
            // called.
            progressDialog.setCancelable(true);
        }

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * @Description : 关闭加载狂
     */
    public void dismissProgress() {
        // Any exception thrown while dismissing, for example after the window is gone, is
        // swallowed so that closing the dialog never crashes the caller.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e){

        }

    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // 用户被禁言
        switch (event.what) {
            // Only this event code triggers the banner; every other value of what is ignored.
            case 39168:
                forbiden();
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        // The two action strings come from the receiver; other actions do nothing.
        String action = intent.getAction();
        if ("is_forbidden".equals(action)) {
            forbiden();

        } else if ("is_logout".equals(action)) {
            logoutDialog();
        }
    }

    public void forbiden() {
        // Screens whose layout lacks the banner return here silently.
        if (tv_forbiden_info == null) return;
        UserInfoBean userInfo = UserInfoBean.getUserInfo(this);
        long milliseconds = userInfo.getMilliseconds();
        // Values below 3 show no banner.
        if (milliseconds < 3) return;
        // The divisions amount to dividing by 86400, so the value is treated as seconds: 90000
        // gives 1.04, rounded up to 2.0, and the text receives "2.0" because a double is
        // concatenated.
        double days = Math.ceil(milliseconds / 24.0 / 60 / 60); // 开小数点往上取整，减少误差
        String s = String.format(getString(R.string.forbidden_info), "" + days);
        tv_forbiden_info.setText(s);
        tv_forbiden_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TalkartBaseActivity.this, ForbiddenInfoActivity.class));
            }
        });
        tv_forbiden_info.setVisibility(View.VISIBLE);
        // RxJava's timer emits on a background scheduler, which is why the view is hidden through
        // runOnUiThread.
        Observable.timer(5, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // 主线程更新ui
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_forbiden_info.setVisibility(View.GONE);
                    }
                });

            }
        });
    }

    public void logoutDialog() {
        // Created once and reused for later logout broadcasts.
        if (logOutDialog == null)
            logOutDialog = new LogOutDialog(this);
        // The flag is cleared after showing, so repeated logout broadcasts open the dialog only
        // once until the flag is set again.
        if (MyApplication.getInstance().kickOff) {
            logOutDialog.showDialog();
            MyApplication.getInstance().kickOff = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first, for example to leave fullscreen; the
        // activity closes only when the player does not consume it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * @Description : 初始化参数
     */
    protected abstract void initVariables(Bundle bundle);


    /**
     * @Description : 初始化控件，业务逻辑处理
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * @Description : 加载数据
     */
    protected abstract void loadData();

    /**
     * Returns this as the base type; setContentView passes it to ButterKnife.
     */
    public TalkartBaseActivity getActivity() {
        return this;
    }

}
