/*
 * Sets up the global OkGo instance with one OkHttpClient. The client has 30-second connect, write
 * and read timeouts, connection retry, TLS that trusts the system certificate store, and an
 * interceptor that replaces the User-Agent on every request. Construct it once with the
 * Application before OkGo requests are made.
 */
package com.galveria.talkart.httputil;

import android.app.Application;

import com.galveria.talkart.dao.MyApplication;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * OkGo 框架初始化：超时、HTTPS（系统信任的证书）与 User-Agent 头，与其他网络客户端一致。
 */
public class OkGoUtil {

    public OkGoUtil(Application application) {
        // All three arguments are null, meaning no pinned certificates and no client keystore, so
        // HttpsUtils uses the default trust store.
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, null, null);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Removing first leaves exactly one User-Agent header. The value is read
                        // from MyApplication on each request, so later changes to it take effect.
                        return chain.proceed(chain.request().newBuilder()
                                .removeHeader("User-Agent")//移除旧的
                                .addHeader("User-Agent", MyApplication.getInstance().getHeader())//添加真正的头部
                                .build());
                    }
                })
                .build();
        OkGo.getInstance().init(application).setOkHttpClient(okHttpClient);
    }
}
