/*
 * Builds the About screen: it shows the installed version, sends every menu row to one click
 * handler, and right away asks the server whether a newer build exists. The version check sends
 * the installed versionCode. On state 1 it stores the download url, message and title in fields
 * and marks the row as having a new version. State 2 says the build is current, and any other
 * state toasts the server message. Tapping the update row reads those stored fields: with no url
 * it reports the app is current, otherwise it secures storage read and write permission before
 * handing the values to UpdataApkUtil.
 */
package com.galveria.talkart.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.permission.PermissionDialogUtil;
import com.galveria.talkart.permission.RuntimeRationale;
import com.galveria.talkart.splash.SplashActivity;
import com.galveria.talkart.utils.ActivityCompatUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.utils.UpdataApkUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.HashMap;
import java.util.List;

/**
 * 关于应用
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {


    TextView tv_acout_talkart_version;//Talkart版本

    RelativeLayout ll_about_introduce;//Talkart介绍
    RelativeLayout ll_about_gaide;// 用户协议
    RelativeLayout ll_about_gaide0;// 隐私条款
    RelativeLayout ll_about_feedback;// 用户反馈
    LinearLayout ll_about_phone;//联系我们
    RelativeLayout ll_about_zhinan;
    RelativeLayout ll_update_version;
    RelativeLayout ll_about_splash;

    TextView tv_newversion;//有新版本

    /**
     * Filled from the reply's title field in updateApp; stays null until a state-1 reply arrives.
     */
    private String version;
    /**
     * Empty until a state-1 version reply supplies a url; onClick uses this emptiness to choose
     * between the already-newest toast and the download flow.
     */
    String updateUrl = "";
    /**
     * Upgrade notes from a state-1 reply, later passed to UpdataApkUtil together with version and
     * updateUrl.
     */
    String message= "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.talkart_about, true, R.string.back, false, R.string.ok);

        tv_acout_talkart_version = (TextView) findViewById(R.id.tv_acout_talkart_version);
        // If the package lookup fails, the label shows only the prefix with an empty version.
        String appVersionName = "";
        try {
            appVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        tv_acout_talkart_version.setText(getString(R.string.talkart_about_version) + appVersionName);
        ll_update_version = (RelativeLayout) findViewById(R.id.ll_update_version);
        ll_update_version.setOnClickListener(this);
        ll_about_splash=(RelativeLayout)findViewById(R.id.ll_about_splash);
        ll_about_splash.setOnClickListener(this);
        ll_about_introduce = (RelativeLayout) findViewById(R.id.ll_about_introduce);
        ll_about_introduce.setOnClickListener(this);
        ll_about_gaide = (RelativeLayout) findViewById(R.id.ll_about_gaide);
        ll_about_gaide.setOnClickListener(this);
        ll_about_gaide0 = (RelativeLayout) findViewById(R.id.ll_about_gaide0);
        ll_about_gaide0.setOnClickListener(this);
        ll_about_feedback = (RelativeLayout) findViewById(R.id.ll_about_feedback);
        ll_about_feedback.setOnClickListener(this);

        tv_newversion= (TextView) findViewById(R.id.tv_newversion);

        ll_about_phone= (LinearLayout) findViewById(R.id.ll_about_phone);
        ll_about_phone.setOnClickListener(this);
        ll_about_zhinan = (RelativeLayout) findViewById(R.id.ll_about_zhinan);
        ll_about_zhinan.setOnClickListener(this);

        // Runs on every creation and fills the label and updateUrl asynchronously, so tapping the
        // update row before the reply arrives behaves as if no update exists.
        updateApp();

    }

    /**
     * 软件版本升级
     */
    private void updateApp() {

        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName=pi.versionName;
            int versioncode = pi.versionCode;

            HashMap<String, String> map = new HashMap<>();
            // The server route travels in the r parameter. versioncode is the installed build
            // number sent as text, so build 18 is sent as "18".
            map.put("r", "default/person/version");
            map.put("versioncode", versioncode + "");

            VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String result) {
                    // A null body is ignored, leaving the label and updateUrl unchanged.
                    if (result == null) {
                        return;
                    }
                    try {
                        Bundle bundle = ResponseFactory.parseVersionResult(result);
                        int state = bundle.getInt("state");
                        // Only this branch sets updateUrl, message and version, which is what
                        // enables the download flow in onClick.
                        if (state == 1) {
                            String update = getString(R.string.has_new_version);
                            tv_newversion.setText(update);
                            updateUrl = bundle.getString("url");
                            message = bundle.getString("message");
                            version = bundle.getString("title");
                            Resources res = getResources();
                            Drawable drawable = res.getDrawable(R.drawable.icon_new_app);
                            int w = DensityUtils.dip2px(AboutActivity.this, 30);
                            // setCompoundDrawables draws using the drawable's own bounds, so they
                            // must be set here. The icon is 30dp wide and 0.38554 of that tall: if
                            // dip2px returns 90px, the height is (int) 34.6986 = 34px.
                            drawable.setBounds(0, 0, w, (int) (w * 0.38554));
                            tv_newversion.setCompoundDrawables(drawable, null, null, null);
                        }
                        else if (state == 2) {
                            String update = getString(R.string.current_version_is_themost_newversion);
                            tv_newversion.setText(update);
                        }
                        else {
                            // This local variable shadows the message field, so a failure text
                            // shown here never reaches the upgrade dialog.
                            String message = bundle.getString("message");
                            ToastUtil.makeText(AboutActivity.this, message);
                        }

                    } catch (Exception e) {
                        // Any parse or bundle error is only logged, and the label keeps its
                        // previous text.
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure() {
                    // On a network failure only a toast is shown, and updateUrl stays empty.
                    ToastUtil.makeTextError(AboutActivity.this, getString(R.string.get_version_fail));
                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            // Reached when the app's own package cannot be looked up, in which case no version
            // request is sent at all.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_about_splash:
                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("action", false);
                startActivity(intent);
                break;
            case R.id.ll_about_introduce:
                TalkartWebActivity.start(this, "https://www.painting.example/?r=default/news/help", getString(R.string.talkart_help));
                break;
            case R.id.ll_about_gaide:
                TalkartWebActivity.start(this, "https://www.painting.example/terms-of-use.html");
                break;
            case R.id.ll_about_gaide0:
                TalkartWebActivity.start(this, "https://www.painting.example/privacy-notice.html");
                break;
            case R.id.ll_about_feedback:
                Intent intent1 = new Intent(this, AdviseActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
            case R.id.ll_update_version:
                // An empty url means no state-1 reply has been stored, so the user is only told
                // the build is current and nothing is downloaded.
                if (TextUtils.isEmpty(updateUrl)) {
                    String info = getString(R.string.current_version_is_themost_newversion);
                    ToastUtil.makeTextSuccess(this, info);
                } else {
                    //检查SD卡读写权限
                    if (!AndPermission.hasPermissions(this,
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        // Both permissions are missing, so they are requested at runtime. The
                        // upgrade dialog opens only from onGranted or after a later successful
                        // recheck.
                        AndPermission.with(this)
                                .runtime()
                                .permission("android.permission.READ_EXTERNAL_STORAGE",
                                        "android.permission.WRITE_EXTERNAL_STORAGE")
                                .rationale(new RuntimeRationale())
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        showAlertDialog();
                                    }
                                }).onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                //如果有权限被永久拒绝
                                if (AndPermission.hasAlwaysDeniedPermission(AboutActivity.this, permissions)) {
                                    // Only a permanent denial leads to a dialog whose button opens
                                    // the system settings; an ordinary denial ends without any
                                    // message.
                                    PermissionDialogUtil.getInstance().showImageSaveDialog(AboutActivity.this, permissions, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AndPermission.with(AboutActivity.this).runtime().setting().onComeback(new Setting.Action() {
                                                @Override
                                                public void onAction() {
                                                    //从设置回来的回调，重新判断下有没有权限
                                                    if (AndPermission.hasPermissions(AboutActivity.this,
                                                            "android.permission.READ_EXTERNAL_STORAGE",
                                                            "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                                        showAlertDialog();
                                                    } else {
                                                        ToastUtil.makeText(AboutActivity.this, "权限获取失败");
                                                    }
                                                }
                                            }).start();
                                        }
                                    }, null);

                                }
                            }
                        }).start();
                    }else {
                        // Both permissions are already granted, so the request is skipped and the
                        // upgrade dialog opens at once.
                        showAlertDialog();
                    }

                }
                break;
            case R.id.ll_about_phone:
                callPhone();
                break;
            case R.id.ll_about_zhinan:
                Intent intent2 = new Intent(this, TalkartNews2Activity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Opens TalkartNews2Activity with the fixed id extra "15", also with CLEAR_TOP.
                intent2.putExtra("id", "15");
                startActivity(intent2);
                break;

        }
    }

    //拨号到说画服务热线
    private void callPhone() {
        final TalkartAlertDialog dialog = new TalkartAlertDialog(this);
        TalkartAlertButton button1 = new TalkartAlertButton();
        button1.setText("确定");
        TalkartAlertButton button2 = new TalkartAlertButton();
        button2.setText("取消");
        dialog.setContent("是否呼叫说画服务热线？");
        dialog.setButtons(button1, button2);
        // Only position 0 dials the fixed number, and the dialog is dismissed whichever button is
        // pressed.
        dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int position) {
                if (position == 0) {
                    ActivityCompatUtil.getInstance().callPhone(AboutActivity.this, "4000000000");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提示升级
     */
    private void showAlertDialog() {
        // Reached only when updateUrl is non-empty, so it passes on the version, message and url
        // stored from the last state-1 reply.
        UpdataApkUtil util=new UpdataApkUtil(this);
        util.uploadApp(this,version,message,updateUrl);
    }
}
