/*
 * Shows a reminder dialog holding a Tencent X5 WebView that loads the given URL. The dialog calls
 * show on itself once the page reports full progress. Page script can close it by calling
 * closeWebAlert on the object registered as messageHandlers. The web view's height follows the
 * same 863:1154 ratio, taken from the screen width less 40dp.
 */
package com.galveria.talkart.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/** * * 网页提示 * */
public class TalkartRemindWebDialog extends Dialog {

    private Context context;

    View contentView;
    private WebView wv_remind_web;

    private int width;

    private int height;

    private String path;

    @SuppressLint("NewApi")
    public TalkartRemindWebDialog(Context mContext, String path) {
        super(mContext, R.style.dialog_style4);
        context = mContext;
        this.path = path;
        WindowManager windowManager = getWindow().getWindowManager();
        width = windowManager.getDefaultDisplay().getWidth()-DensityUtils.dip2px(context,40);
        // Integer math: a width of 1040 gives 1390 px. initView applies only this height to the
        // web view.
        height = width*1154/863;
        this.path = path;
        initView();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimBottom2);
        window.setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    private void initView(){
        contentView = View.inflate(context, R.layout.layout_remind_web_dialog, null);
        wv_remind_web = (WebView) contentView.findViewById(R.id.wv_remind_web);
        wv_remind_web.loadUrl(path);
        wv_remind_web.setHorizontalScrollBarEnabled(false);//水平不显示
        wv_remind_web.setVerticalScrollBarEnabled(false); //垂直不显示
        // JavaScript has to be on for the page to reach the bridge registered on the next line.
        wv_remind_web.getSettings().setJavaScriptEnabled(true);
        wv_remind_web.addJavascriptInterface(new CloseJavascriptInterface(), "messageHandlers");

        DensityUtils.applyFont(context,contentView);
        wv_remind_web.getLayoutParams().height = height;

        // 页面加载完成后再显示弹窗
        wv_remind_web.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress == 100){
                    try{
                        // show can throw when the dialog's window can no longer be attached, for
                        // example after the host activity has finished. The error is only printed.
                        show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Exposed to page script as messageHandlers. closeWebAlert lets the page dismiss the dialog,
     * since outside touches do not cancel it.
     */
    private class CloseJavascriptInterface {
        @JavascriptInterface
        public void closeWebAlert() {
            dismiss();
        }
    }
}
