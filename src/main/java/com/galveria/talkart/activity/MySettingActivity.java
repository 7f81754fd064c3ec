/*
 * Settings screen that sends taps on its rows to other activities and handles two actions itself:
 * clearing the app cache and logging out. Both actions open a two-button TalkartAlertDialog and
 * act only when its click callback reports index 0. Cache clearing shows a progress indicator,
 * deletes files under the app directory and clears Fresco's image caches on a background thread,
 * then hides the progress and shows a toast on the UI thread. Logout sends a server request whose
 * reply is ignored, calls TalkartVerificationUtil's logout and finishes the screen. The
 * BaseActivity.Response callback is implemented with an empty body.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.FileUtils;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.util.HashMap;

public class MySettingActivity extends BaseActivity implements View.OnClickListener, BaseActivity.Response {

    private Button btnLogout;
    private RelativeLayout rl_privacySetting;
    private RelativeLayout ll_disturb_setting;
    private RelativeLayout rl_pswSetting;
    private RelativeLayout rl_recordMove;
    private RelativeLayout rl_clean;
    private RelativeLayout rl_adviceFeedback;
    private TextView tvNewVersion;
    private String updateUrl;
    private boolean isUpdate = false;
    /**
     * Kept as a field rather than a local so the anonymous listener in showAlertDialog can dismiss
     * the dialog it belongs to; each logout tap replaces it with a new dialog.
     */
    TalkartAlertDialog exitDialog;

    private int requestIdVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setting_layout);
        setTitle(R.string.mySetting, true, R.string.back, false, R.string.complete);
        init();
    }

    /**
     * Every clickable row and the logout button share this activity as their listener, so onClick
     * tells them apart by view id.
     */
    protected void init() {
        btnLogout = (Button) findViewById(R.id.btn_logout);
        rl_privacySetting = (RelativeLayout) findViewById(R.id.ll_privacy_setting);
        rl_pswSetting = (RelativeLayout) findViewById(R.id.ll_psw_setting);
        rl_recordMove = (RelativeLayout) findViewById(R.id.ll_record_move);
        rl_clean = (RelativeLayout) findViewById(R.id.ll_clean);
        rl_adviceFeedback = (RelativeLayout) findViewById(R.id.ll_advice_feedback);
        tvNewVersion = (TextView) findViewById(R.id.tv_newversion);
        ll_disturb_setting = (RelativeLayout) findViewById(R.id.ll_disturb_setting);
        ll_disturb_setting.setOnClickListener(this);

        btnLogout.setOnClickListener(this);
        rl_privacySetting.setOnClickListener(this);
        rl_pswSetting.setOnClickListener(this);
        rl_recordMove.setOnClickListener(this);
        rl_clean.setOnClickListener(this);
        rl_adviceFeedback.setOnClickListener(this);
    }

    @Override
    public void response(Object response, int requestId) {
    }

    @Override
    public void onClick(View view) {
        // Ids without a case, including tv_newversion which gets no listener, fall through and
        // nothing happens.
        switch (view.getId()) {
            case R.id.btn_logout:
                showAlertDialog();
                break;

            case R.id.ll_privacy_setting:
                startActivity(new Intent(this, PrivacySettingActivity.class));
                break;

            case R.id.ll_disturb_setting:
                startActivity(new Intent(this, DisturbActivity.class));
                break;

            case R.id.ll_psw_setting:
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            case R.id.ll_record_move:
                startActivity(new Intent(this, ConversationRecordMoveActivity.class));
                break;
            case R.id.ll_clean:
                // Declared final so the anonymous callback below can dismiss this same dialog
                // instance.
                final TalkartAlertDialog alertDialog = new TalkartAlertDialog(this);
                alertDialog.setTitle("温馨提示");
                alertDialog.setContent("确定要清除缓存吗？");
                TalkartAlertButton talkartAlertButton = new TalkartAlertButton();
                talkartAlertButton.setText("确定");
                TalkartAlertButton talkartAlertButton2 = new TalkartAlertButton();
                talkartAlertButton2.setText("取消");
                // Passes a color resource id, not a resolved color value.
                talkartAlertButton2.setTextColor(R.color.shuohua_gray_1);
                alertDialog.setButtons(talkartAlertButton, talkartAlertButton2);
                alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int which) {
                        // Only index 0 starts the cache clear; any other index just closes the
                        // dialog.
                        if (which == 0) {
                            clear();
                        }
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
                break;

            case R.id.ll_advice_feedback:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    /**
     * showProgress runs on the UI thread before the work starts, and dismissProgress is posted
     * back with runOnUiThread because view changes must not be made from the worker thread.
     */
    private void clear() {
        showProgress();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Recursive deletion removes only plain files; the app directory and its
                // subfolders are left in place, emptied.
                String dir = FileUtils.getAppDir();
                performDeletet(dir);
                // Clears the image pipeline's memory and disk caches, so images shown from cache
                // must be fetched again.
                Fresco.getImagePipeline().clearCaches();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        ToastUtil.makeTextSuccess(MySettingActivity.this, "已清空");
                    }
                });
            }
        }.start();
    }

    /**
     * Walks the tree depth-first, deleting each file and recursing into each subdirectory. A
     * missing path returns at once. For a path that is a plain file, listFiles returns null, so
     * reading its length throws, the exception is caught and printed, and nothing is deleted.
     */
    private void performDeletet(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return;
        }
        try {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    files[i].delete();
                } else {
                    // 递规的方式删除文件夹
                    performDeletet(files[i].getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new confirmation dialog on each tap, with the confirming button passed first to
     * setButtons.
     */
    private void showAlertDialog() {
        exitDialog = new TalkartAlertDialog(this);
        exitDialog.setContent("确认退出登录吗？");
        TalkartAlertButton talkartAlertButton = new TalkartAlertButton();
        talkartAlertButton.setText("马上退出");
        TalkartAlertButton talkartAlertButton2 = new TalkartAlertButton();
        talkartAlertButton2.setText("一会再说");
        exitDialog.setButtons(talkartAlertButton, talkartAlertButton2);
        exitDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int which) {
                if (which == 0) {
                    // postLogout reads the uid from UserInfoBean before talkartLogout runs, so the
                    // uid that is sent is the one stored before logout.
                    postLogout();
                    TalkartVerificationUtil.getInstance().talkartLogout(false);
                    MySettingActivity.this.finish();
                }
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * Sends the userExit route with the current uid as a GET. The listener is null, so no result
     * is reported and logout goes ahead whether or not the request succeeds.
     */
    private void postLogout() {
        UserInfoBean userInfo = UserInfoBean.getUserInfo(this);
        String uid = userInfo.getUid();
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "default/index/userExit");
        map.put("uid", uid);
        VolleyBaseHttp.getInstance().sendGetString(map, null);
    }
}
