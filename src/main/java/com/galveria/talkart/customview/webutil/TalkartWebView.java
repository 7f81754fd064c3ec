/*
 * A WebView built on the Tencent X5 (smtt) SDK, configured once in initSetting by every
 * constructor. Its client sends tel: links to the dialer and news-host links to an outside viewer.
 * Before loading any other link, it removes the page element with id gotodownloadapp. Page
 * completion goes to an optional WebviewListen.
 */
package com.galveria.talkart.customview.webutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;

import com.galveria.talkart.utils.FileUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class TalkartWebView extends WebView {

    WebSettings settings;

    public TalkartWebView(Context context) {
        super(context);
        initSetting();
    }

    public TalkartWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSetting();
    }

    public TalkartWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSetting();
    }

    private void initSetting() {
        settings = this.getSettings();
        // The later call below with true is the one that takes effect.
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        //允许js
        settings.setJavaScriptEnabled(true);
        //允许JavaScript执行window.open()打开窗口。
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置编码
        settings.setDefaultTextEncodingName("UTF-8");
        //HTML5的地理位置服务
        settings.setGeolocationEnabled(true);
        // Asks the engine to give rendering high priority.
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //缓存
        settings.setAppCacheMaxSize(1024 * 1024 * 20);
        String appCachePath = FileUtils.getWebviewCrashPath();
        settings.setAppCachePath(appCachePath);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        //开启数据库
        settings.setDatabaseEnabled(true);
        // Cached copies are preferred over the network, though clearCache(true) below empties the
        // cache at each construction.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //清理缓存
        this.clearCache(true);

        // A plain WebChromeClient, so no custom handling of dialogs, titles or progress.
        this.setWebChromeClient(new WebChromeClient());
        this.setWebViewClient(new TalkartWebViewClient());

    }

    class TalkartWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("tel:")) {
                String telUrl = url.replace("//", "");
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(telUrl));
                TalkartWebView.this.getContext().startActivity(intent);
                return true;
            }

            // Links containing the news host leave this view for an outside ACTION_VIEW activity.
            if (url.contains("news.artapp.example")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                TalkartWebView.this.getContext().startActivity(intent);
                return true;
            }

            // This script runs against the page still shown, removing its gotodownloadapp element
            // before the next URL loads.
            view.loadUrl("javascript:document.getElementById('gotodownloadapp').remove()");
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);

            // Called only when a listener has been set through setWebviewFinished.
            if (webviewListen != null)
                webviewListen.onPageFinished();
        }

        public void onReceivedSslError(android.webkit.WebView webView, SslErrorHandler handler, SslError error) {
            handler.cancel();  //拒绝无效证书
        }
    }

    WebviewListen webviewListen;

    public void setWebviewFinished(WebviewListen p) {
        webviewListen = p;
    }

    public interface WebviewListen {
        void onPageFinished();
    }


}
