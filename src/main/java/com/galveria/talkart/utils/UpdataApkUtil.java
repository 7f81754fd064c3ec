/*
 * Shows an update prompt with the version notes and, depending on the button chosen, downloads the
 * APK with or without a progress dialog and then opens the system installer on it. uploadApp
 * builds the dialog and fixes the target file path, download streams the HTTP body into that path,
 * and installApk picks a content or file URI by API level. The activity, context, path and
 * progress dialog are kept in fields, so uploadApp must run before download and installApk use
 * them.
 */
package com.galveria.talkart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartProgressDialog;
import com.galveria.talkart.httputil.OkhttpFileUtil;
import com.galveria.talkart.httputil.okhttp.listener.impl.UIProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UpdataApkUtil {

    private Activity activity;
    private Context mContext;
    /**
     * Set in uploadApp and read again after the download completes, so each uploadApp call
     * replaces the target used by later downloads.
     */
    private String saveFileName;
    TalkartProgressDialog progressDialog;

    public UpdataApkUtil(Activity activity) {
        this.activity = activity;
    }

    public void uploadApp(Context context, String versionTitle, String versionInfo, String apkUrl) {
        mContext = context;
        // No separator is added between the directory part and the name; for versionTitle "2.1"
        // the name part is "talkart_2.1.apk".
        saveFileName = FileUtils.getUpdateApk()+"talkart_"+versionTitle+".apk";
        final TalkartAlertDialog dialog = new TalkartAlertDialog(activity);
        TextView view = dialog.setContent("新版本增加：\n" + versionInfo);
        view.setGravity(Gravity.LEFT);
        view.setTextColor(activity.getResources().getColor(R.color.qian_ka));
        MovementMethod movementMethod = ScrollingMovementMethod.getInstance();
        // The returned flag is not used; the scrolling movement method is what lets long version
        // notes scroll inside the capped height set below.
        movementMethod.canSelectArbitrarily();
        view.setMovementMethod(movementMethod);
        view.setPadding(10,0,10,0);
        view.setMaxHeight(DensityUtils.dip2px(activity,160));
        TalkartAlertButton updateNowButton = new TalkartAlertButton();
        updateNowButton.setText("马上更新");
        TalkartAlertButton backgroundButton = new TalkartAlertButton();
        backgroundButton.setText("后台下载");
        TalkartAlertButton laterButton = new TalkartAlertButton();
        laterButton.setText("一会再说");
        // Button order sets the click index: 0 updates with a progress dialog, 1 downloads in the
        // background, and 2 only closes the prompt.
        dialog.setButtons(updateNowButton, backgroundButton,laterButton);
        dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int index) {
                if (index == 0) {
                    download(apkUrl, true);
                } else if (index == 1) {
                    download(apkUrl, false);
                }
                // Runs for every index, so the prompt closes whichever button was pressed.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * When showProgress is false no dialog is created here, and the listener callbacks only touch
     * the dialog when the field is non-null.
     */
    private void download(String apkUrl, final boolean showProgress) {
        if (showProgress) {
            progressDialog = new TalkartProgressDialog(activity);
        }
        UIProgressListener uiProgressListener = new UIProgressListener() {
            @Override
            public void onUIProgress(long current, long total, boolean isDownload) {
                if (progressDialog != null) {
                    progressDialog.setContent("正在下载...");
                    progressDialog.setProgress(current);
                }
            }

            @Override
            public void onUIStart(long current, long total, boolean isDownload) {
                super.onUIStart(current, total, isDownload);
                if (progressDialog != null) {
                    // The maximum is set to the total byte count before showing, so later
                    // setProgress calls take raw byte counts.
                    progressDialog.setMaxLength(total);
                    progressDialog.show();
                }
            }

            @Override
            public void onUIFinish(long current, long total, boolean isDownload) {
                super.onUIFinish(current, total, isDownload);
            }
        };
        OkhttpFileUtil okhttpFileUtil = new OkhttpFileUtil();
        okhttpFileUtil.download(apkUrl, uiProgressListener, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp delivers callbacks on a background thread, so the toast is posted to the
                // UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.makeTextError(activity, "下载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Copies the body to saveFileName in 1024-byte chunks, then starts installation
                // once the whole file is written.
                InputStream is = response.body().byteStream();
                int len;
                File file = new File(saveFileName);
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                is.close();
                fos.close();
                installApk();
            }
        });
    }

    private void installApk() {
        try {
            File apkfile = new File(saveFileName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android N 及以上使用 FileProvider
                Uri contentUri = FileProvider.getUriForFile(mContext, "com.galveria.talkart.fileprovider", apkfile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Grants the installer temporary read access to the content URI; without it the
                // installer could not open the file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                mContext.startActivity(intent);

            } else {
                //小于等于 Api 23
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception while building or starting the install intent falls back to opening a
            // fixed web page in the browser.
            Intent intent = new Intent();
            //系统默认的action，用来打开默认的浏览器
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.app.example"));
            mContext.startActivity(intent);
        }


    }

}
