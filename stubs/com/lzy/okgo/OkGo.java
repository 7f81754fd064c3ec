/*
 * Stand-in for OkGo 3 (com.lzy.net:okgo), which is not served. Written from the app's calls only:
 * OkGo.<T>get(url) / OkGo.<T>post(url) build a request that is handed to OkHttp 3.14.9 for real;
 * callbacks are delivered on the main looper. OkGoUtil sets the client in MyApplication.onCreate.
 */
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient okHttpClient;
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().build();
        }
        return okHttpClient;
    }

    /**
     * Runs r on the main thread, posted to the main looper.
     */
    public void runOnUiThread(Runnable r) {
        delivery.post(r); // always later, as callers expect: a cached answer too comes after execute() returns
    }
}
