/*
 * Wraps OkHttp bodies so bytes passing through them are counted and reported to a ProgressListener
 * as (bytes so far, total length, done). Uploads wrap a RequestBody whose writes go through a
 * counting sink. Downloads use a derived client whose network interceptor swaps each response body
 * for one whose reads go through a counting source. Callbacks run on whatever thread OkHttp is
 * writing or reading on.
 */
package com.galveria.talkart.httputil.okhttp.helper;

import com.galveria.talkart.httputil.okhttp.listener.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * 给上传的请求体与下载的响应体加上进度回调
 */
public class ProgressHelper {

    /**
     * 包装请求体，写出时回调上传进度
     */
    public static RequestBody addProgressRequestListener(final RequestBody requestBody, final ProgressListener listener) {
        // Content type and length are delegated, so the request headers match the wrapped body.
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return requestBody.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Read once per write so every callback reports the same total; when it is -1
                // (unknown), done never becomes true.
                final long contentLength = contentLength();
                Sink counting = new ForwardingSink(sink) {
                    long written = 0L;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        // The count grows only after the delegate accepts the bytes, so a failed
                        // write is not reported.
                        super.write(source, byteCount);
                        written += byteCount;
                        if (listener != null) {
                            // If a 10,000-byte body reaches the sink in writes of 8,192 and 1,808
                            // bytes, the listener gets (8192, 10000, false) then (10000, 10000,
                            // true).
                            listener.onProgress(written, contentLength, written == contentLength);
                        }
                    }
                };
                BufferedSink bufferedSink = Okio.buffer(counting);
                requestBody.writeTo(bufferedSink);
                // Without this flush, bytes still in the Okio buffer would not reach the real sink
                // and the final callback would not fire.
                bufferedSink.flush();
            }
        };
    }

    /**
     * 返回一个新的 client（与原 client 共用连接池等），其响应体读取时回调下载进度
     */
    public static OkHttpClient addProgressResponseListener(OkHttpClient client, final ProgressListener listener) {
        // newBuilder shares the original client's connection pool and dispatcher; only the
        // returned client reports progress. Network interceptors do not run for responses served
        // from cache, so cached responses give no progress.
        return client.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response original = chain.proceed(chain.request());
                // Only the body is replaced; status and headers stay as received.
                return original.newBuilder().body(progressBody(original.body(), listener)).build();
            }
        }).build();
    }

    private static ResponseBody progressBody(final ResponseBody body, final ProgressListener listener) {
        return new ResponseBody() {
            BufferedSource bufferedSource;

            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public BufferedSource source() {
                // The counting source is built once and reused, so repeated source() calls keep
                // one running total.
                if (bufferedSource == null) {
                    Source counting = new ForwardingSource(body.source()) {
                        long totalRead = 0L;

                        @Override
                        public long read(Buffer sink, long byteCount) throws IOException {
                            long read = super.read(sink, byteCount);
                            // -1 marks end of stream and is not added to the total; the callback
                            // for that read reports done as true.
                            totalRead += read != -1 ? read : 0;
                            if (listener != null) {
                                // contentLength() is -1 when the server sends no length, and
                                // listeners receive it as is.
                                listener.onProgress(totalRead, body.contentLength(), read == -1);
                            }
                            return read;
                        }
                    };
                    bufferedSource = Okio.buffer(counting);
                }
                return bufferedSource;
            }
        };
    }
}
