package com.galveria.talkart.customview.webutil;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the in-list news body: the page's console output goes to the log.
 */
public class MyWebChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("MyWebChromeClient", consoleMessage.message());
        return true;
    }
}
