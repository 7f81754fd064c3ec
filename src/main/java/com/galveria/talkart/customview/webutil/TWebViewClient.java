package com.galveria.talkart.customview.webutil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of a news body shown inside a list: setData loads the page, and once it has finished
 * onContentHeight gets the page's content height (px) so the rest of the list can be shown under it.
 */
public abstract class TWebViewClient extends WebViewClient {

    protected Activity activity;
    protected WebView webView;

    public TWebViewClient(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void setData(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        float scale = view.getResources().getDisplayMetrics().density;
        onContentHeight((int) (view.getContentHeight() * scale));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url.replace("//", ""))));
            return true;
        }
        return false;
    }

    public abstract void onContentHeight(int scrollHeight);
}
