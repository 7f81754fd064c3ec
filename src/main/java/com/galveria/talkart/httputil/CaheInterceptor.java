/*
 * Makes each OkHttp request use only the HTTP cache when the device reports no connected network.
 * When a connection exists, the request passes through unchanged. The check runs on every call,
 * using the connectivity service from the stored Context.
 */
package com.galveria.talkart.httputil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存拦截器：没有网络时只从缓存取，有网络时正常请求。
 */
public class CaheInterceptor implements Interceptor {

    private final Context context;

    public CaheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!isNetworkAvailable()) {
            // FORCE_CACHE lets OkHttp answer only from cache; with no cached copy the call gets an
            // error response instead of reaching the network.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            // If there is no connectivity service to ask, the network is treated as available, so
            // requests are not forced to the cache.
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
