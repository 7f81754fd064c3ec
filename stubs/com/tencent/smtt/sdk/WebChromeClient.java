/*
 * Stand-in for Tencent X5's WebChromeClient; WebView in this package calls it from the system
 * WebView's chrome client.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
