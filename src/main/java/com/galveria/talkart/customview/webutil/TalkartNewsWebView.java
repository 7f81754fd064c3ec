/*
 * A WebView that shows news articles through a parser rather than loading URLs directly.
 * loadWebUrl hands the URL to TalkartNewsHtmlParser, which reports back through newsDataSucceed
 * with HTML and an image list, or through newsDataError. The HTML is rendered here, and page
 * script calls back through the JsUseJava bridge to open an image viewer or to close the screen.
 * Results reach an optional TalkartNewsWebviewListen, which must be set before loading or those
 * events are dropped.
 */
package com.galveria.talkart.customview.webutil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galveria.talkart.activity.ShowBigImageActivity;
import com.galveria.talkart.utils.FileUtils;

import java.util.ArrayList;

public class TalkartNewsWebView extends WebView implements TalkartNewsHtmlParser.NewsHtmlParserListen {

    WebSettings webSettings;
    TalkartNewsHtmlParser parser;
    TalkartNewsChromeClient chromeClient;

    TWebViewClient client;

    ArrayList<String> imagePaths;

    TalkartNewsWebviewListen newsWebviewListen;

    public TalkartNewsWebView(Context context) {
        super(context);
        setWebSeting();
    }

    public TalkartNewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebSeting();
    }

    public TalkartNewsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWebSeting();
    }


    /**
     * Every constructor calls this, so each instance gets the same settings, clients, parser and
     * bridge before any loadWebUrl call can reach the parser.
     */
    private void setWebSeting() {
        webSettings = getSettings();
        //允许js
        webSettings.setJavaScriptEnabled(true);
        //允许JavaScript执行window.open()打开窗口。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置编码
        webSettings.setDefaultTextEncodingName("UTF-8");

        //缓存
        webSettings.setAppCacheMaxSize(1024 * 1024 * 20);
        // Cache directory from FileUtils, capped just above at 1024*1024*20 = 20,971,520 bytes.
        String appCachePath = FileUtils.getWebviewCrashPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy before the network, but clearCache(true)
        // just below empties the memory and disk cache whenever a view is constructed.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        this.clearCache(true);

        //webview事件监听
        chromeClient = new TalkartNewsChromeClient();
        this.setWebChromeClient(chromeClient);

        client = new TWebViewClient(getContext(), this);
        this.setWebViewClient(client);

        parser = new TalkartNewsHtmlParser(getContext(), this);

        // Page script sees the bridge as window.JsUseJava and can call only its
        // @JavascriptInterface methods.
        addJavascriptInterface(new MyJavascriptInterface(getContext()), "JsUseJava");

    }

    public void loadWebUrl(String url) {
        parser.loadData(url);
    }


    @Override
    public void newsDataSucceed(String html, ArrayList<String> imgPaths) {
        // Replaced on each successful parse and read later by setImgSrc.
        imagePaths = imgPaths;
        // The asset base URL lets relative links in the parsed HTML resolve to files under the
        // app's assets folder.
        loadDataWithBaseURL("file:///android_asset", html, "text/html", "utf-8", null);
    }

    @Override
    public void newsDataError() {
        if (newsWebviewListen != null) {
            newsWebviewListen.newsWebviewError();
        }
    }

    class TWebViewClient extends WebViewClient {
        Context context;
        TalkartNewsWebView webView;

        public TWebViewClient(Context c, TalkartNewsWebView web) {
            webView = web;
            context = c;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bm) {
            super.onPageStarted(webView, s, bm);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Success is reported only after rendering finishes, not when the parser returns.
            if (newsWebviewListen != null)
                newsWebviewListen.newsWebviewSucceed();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                String telUrl = url.replace("//", "");
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(telUrl));
                view.getContext().startActivity(intent);
                return true;
            }

            // Links containing the news host open in an outside ACTION_VIEW activity instead of
            // this view.
            if (url.contains("news.artapp.example")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            }
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // Any certificate error aborts the load with no prompt.
            handler.cancel();  //拒绝无效证书
        }
    }


    private class MyJavascriptInterface {
        private Context context;

        public MyJavascriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void setImgSrc(String imgSrc) {
            // Clicks are ignored before the first successful parse or when the article has no
            // images.
            if (imagePaths == null || imagePaths.size() == 0) {
                return;
            }
            Intent intent = new Intent(context, ShowBigImageActivity.class);
            // The position is an exact match on the full source string; with list [a, b], a click
            // on b sends 1, and a source not in the list sends -1.
            intent.putExtra("position", imagePaths.indexOf(imgSrc));
            intent.putExtra("list", imagePaths);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

        @JavascriptInterface
        public void close() {
            if (newsWebviewListen != null)
                newsWebviewListen.activityClose();
        }
    }

    /**
     * Success follows page rendering, error follows a parser failure, and activityClose follows a
     * close() call from page script.
     */
    public interface TalkartNewsWebviewListen {
        void newsWebviewSucceed();

        void newsWebviewError();

        void activityClose();
    }

    public void setTalkartNewsWebviewListen(TalkartNewsWebviewListen p) {
        newsWebviewListen = p;
    }


}
