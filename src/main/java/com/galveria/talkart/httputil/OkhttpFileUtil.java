/*
 * Sends uploads and downloads through one static OkHttp client shared by every instance and
 * subclass. Uploads always POST to a single fixed endpoint, with the body wrapped by
 * ProgressHelper so the listener hears the bytes written. Downloads GET the given address through
 * a client that ProgressHelper derives for reading progress. Each operation comes in two forms:
 * one enqueues the request and reports to a Callback on OkHttp's own threads, the other executes
 * on the caller's thread and returns the Response.
 */
package com.galveria.talkart.httputil;

import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.okhttp.helper.ProgressHelper;
import com.galveria.talkart.httputil.okhttp.listener.ProgressListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okhttp文件上传下载管理类
 */
public class OkhttpFileUtil {
    //文件上传地址
    private static final String HOST = "https://www.api-host.example/index.php";
    //okhttp对象
    public static OkHttpClient client = new okhttp3.OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    // Strips any existing User-Agent before adding the application one, so each
                    // request carries exactly one, read fresh from MyApplication for every
                    // request.
                    return chain.proceed(chain.request().newBuilder()
                            .removeHeader("User-Agent")//移除旧的
                            .addHeader("User-Agent",MyApplication.getInstance().getHeader())//添加真正的头部
                            .build());
                }
            })
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * 文件上传
     * @param requestBody RequestBody类型，一般multipartBody.build()为参数
     * @param listener 进度回调
     * @param callback 请求回调
     */
    public void upload(RequestBody requestBody, ProgressListener listener, Callback callback) {
        // The callback runs on an OkHttp worker thread, not the main thread, so any view updates
        // must be posted back to the main thread.
        Request request = new Request.Builder()
                .url(HOST)
                .post(ProgressHelper.addProgressRequestListener(requestBody, listener))
                .build();
        Call call = client.newCall(request);
        call.enqueue(callback);
    }

    public Response upload(RequestBody requestBody, ProgressListener listener) throws IOException {
        Request request = new Request.Builder()
                .url(HOST)
                .post(ProgressHelper.addProgressRequestListener(requestBody, listener))
                .build();
        Call call = client.newCall(request);
        // Blocks until the response headers arrive; the caller owns the Response body and must
        // close or consume it.
        return call.execute();
    }
    public void download(String fileUrl, ProgressListener listener, Callback callback) {
        Request request = new Request.Builder()
                .url(fileUrl)
                .build();

        // Progress is tracked on the response side here, unlike upload, which wraps the request
        // body.
        ProgressHelper.addProgressResponseListener(client,listener)
                .newCall(request)
                .enqueue(callback);
    }

    public Response download(String fileUrl, ProgressListener listener) throws IOException {
        Request request = new Request.Builder()
                .url(fileUrl)
                .build();

        Call call = ProgressHelper.addProgressResponseListener(client,listener)
                .newCall(request);
        return call.execute();
    }
}
