/*
 * Stand-in for OkGo 3's request.base.Request (com.lzy.net:okgo, not served). Keeps the url, params,
 * tag and cache settings; execute() runs the call on OkHttp 3.14.9 and returns OkHttp's response,
 * execute(callback) runs it asynchronously and reports to the callback on the main thread.
 * Subclasses decide where the params go (GET: query string, POST: form body).
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected String url;
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
    protected Object tag;
    protected String cacheKey;
    protected long cacheTime = -1;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /**
     * Milliseconds a cached body stays valid; -1 never expires.
     */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /**
     * Adds a param; a null key or value is skipped. isReplace (default true) replaces earlier
     * values of the key, false adds another value.
     */
    public R params(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
            List<String> values = params.get(key);
            if (values == null || replace) {
                values = new ArrayList<>();
                params.put(key, values);
            }
            values.add(value);
        }
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, char value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(Map<String, String> map, boolean... isReplace) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params(entry.getKey(), entry.getValue(), isReplace);
            }
        }
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * The OkHttp request with the params as they are now.
     */
    protected abstract okhttp3.Request generateRequest();

    private Call newCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
    }

    /**
     * Synchronous call on the calling thread.
     */
    public okhttp3.Response execute() throws IOException {
        return newCall().execute();
    }

    /**
     * Asynchronous call: onStart first (on the main thread, so params it adds are sent), then the
     * OkHttp call; results come back on the main thread.
     */
    public void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                if (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
                    // With no cacheKey, CacheManager gives null and later skips the store, so
                    // nothing is cached; OkGo instead uses the url with its params as the key.
                    CacheEntity<T> cache = (CacheEntity<T>) CacheManager.getInstance().get(cacheKey);
                    if (cache != null && !cache.checkExpire(cacheTime, System.currentTimeMillis())) {
                        callback.onCacheSuccess(Response.success(true, cache.getData(), null));
                    }
                }
                Call call;
                try {
                    call = newCall();
                } catch (final RuntimeException e) {
                    callback.onError(Response.<T>error(false, null, e));
                    callback.onFinish();
                    return;
                }
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failure goes straight to onError, unlike OkGo, which first re-enqueues
                        // a call that timed out, up to its retry count.
                        deliverError(callback, null, e);
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) {
                        int code = response.code();
                        if (code == 404 || code >= 500) {
                            // OkGo gives these codes the same treatment but reports an
                            // HttpException; here the exception is a plain IOException, so a check
                            // for HttpException in onError does not match.
                            deliverError(callback, response, new IOException("network error, response code " + code));
                            response.close();
                            return;
                        }
                        try {
                            final T body = callback.convertResponse(response);
                            if (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
                                CacheManager.getInstance().replace(cacheKey,
                                        new CacheEntity<>(cacheKey, body, System.currentTimeMillis()));
                            }
                            final Response<T> success = Response.success(false, body, response);
                            okGo.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(success);
                                    callback.onFinish();
                                }
                            });
                        } catch (Throwable throwable) {
                            deliverError(callback, response, throwable);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }

    private void deliverError(final AbsCallback<T> callback, okhttp3.Response response, Throwable throwable) {
        final Response<T> error = Response.error(false, response, throwable);
        OkGo.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
                callback.onFinish();
            }
        });
    }
}
