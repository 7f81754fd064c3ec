/*
 * Stand-in for Tencent X5's WebViewClient; WebView in this package calls it from the system
 * WebView's client.
 */
package com.tencent.smtt.sdk;

public class WebViewClient {

    /**
     * true when the app handled the url itself; false lets the WebView load it.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
