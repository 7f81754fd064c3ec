/*
 * Shows a web page in a WebView that is built at runtime and added to a LinearLayout container,
 * with buttons to go back, go forward and close. Callers launch it through the start overloads,
 * which put "url" and "title" extras on the intent. initVariables sets the layout and reads the
 * url, initViews binds the buttons and creates the WebView, and loadData then loads the page.
 * loadData uses the webview field that initViews assigns, so it relies on initViews having run
 * first. When isLogin is 1 the stored user's uid and token are added to the request.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.webutil.TalkartWebView;

public class TalkartNewWebActivity extends TalkartBaseActivity implements TalkartWebView.WebviewListen, View.OnClickListener {
    private TextView mIvWebBl;
    private TextView mIvWebGo;
    private TextView mIvWebClose;
    private LinearLayout mLine1;
    String url;
    String title;
    private TextView mTvTitleText;
    private WebView webview;

    public static void start(Context context, String url) {
        start(context, url, "");
    }

    public static void start(Context context, String url, String title) {
        start(context, url, title, null);
    }

    /**
     * Extras from the optional bundle are merged after "url" and "title", so a bundle key with
     * either name replaces the value set here.
     */
    public static void start(Context context, String url, String title, Bundle bundle) {
        Intent intent = new Intent(context, TalkartNewWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void initView() {
        mIvWebBl = (TextView) findViewById(R.id.iv_web_bl);
        mIvWebBl.setOnClickListener(this);
        mIvWebGo = (TextView) findViewById(R.id.iv_web_go);
        mIvWebGo.setOnClickListener(this);
        mIvWebClose = (TextView) findViewById(R.id.iv_web_close);
        mIvWebClose.setOnClickListener(this);
        mLine1 = (LinearLayout) findViewById(R.id.line1);
        mTvTitleText = (TextView) findViewById(R.id.tv_title_text);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_web_bl:
                if (webview.canGoBack())
                    webview.goBack();   //后退
                break;
            case R.id.iv_web_go:
                if (webview.canGoForward())
                    webview.goForward();//前进
                break;
            // moveTaskToBack(true) sends the whole task to the background and leaves this activity
            // alive, unlike the back key, which finishes it.
            case R.id.iv_web_close:
                moveTaskToBack(true);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null)
            webview.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed only after super.onDestroy, and the null check covers the case
        // where initViews never created it.
        if (webview != null)
            webview.destroy();
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_talkart_new_webview);
        // The "title" extra is not read here, so the title view is not filled from the intent.
        url = getIntent().getStringExtra("url");

        if (savedInstanceState != null) {
            // isLogin is restored only from a saved state, so on a fresh launch it stays 0 and
            // loadData loads the url unchanged.
            isLogin = savedInstanceState.getInt("isLogin", 0);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initView();

        webview = setWebView(this, webview, mLine1);

    }

    public WebView setWebView(Context context, WebView view, LinearLayout line) {
        // The WebView is built on the application context rather than the activity, and the view
        // parameter is not used; the caller keeps the returned instance.
        WebView webView = new WebView(getApplicationContext());
        line.addView(webView);

        WebSettings settings = webView.getSettings();
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        // Returning true after loadUrl keeps every followed link inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        return webView;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity at once instead of stepping back through the WebView history,
        // which the back button handles.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void webviewBack() {

        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    int isLogin = 0;

    @Override
    protected void loadData() {
        if (isLogin == 1) {
            // indexOf returns -1 when the url has no query string, and formatUrl uses that to pick
            // the separator.
            int isFirst = url.indexOf("?");
            webview.loadUrl(formatUrl(isFirst, url));

            String postData = String.format("uid=%1$s&token=%2$s", UserInfoBean.getUserInfo(this).getUid(),
                    UserInfoBean.getUserInfo(this).getToken());
            // After loading the extended URL, the same uid and token are also posted as a form
            // body to the url without the added parameters.
            webview.postUrl(url, postData.getBytes());
        } else {

            webview.loadUrl(url);
        }
    }

    private String formatUrl(int isFirst, String url) {
        String uid = UserInfoBean.getUserInfo(this).getUid();
        String token = UserInfoBean.getUserInfo(this).getToken();
        // With uid U and token T, "host/page" becomes "host/page?uid=U&token=T", while
        // "host/page?a=1" becomes "host/page?a=1&uid=U&token=T".
        if (isFirst == -1) {
            return String.format("%1$s?uid=%2$s&token=%3$s", url, uid, token);
        } else {
            return String.format("%1$s&uid=%2$s&token=%3$s", url, uid, token);
        }

    }

    @Override
    public void onPageFinished() {

    }
}
