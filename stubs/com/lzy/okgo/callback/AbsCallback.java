/*
 * Stand-in for OkGo 3's AbsCallback (com.lzy.net:okgo, not served). Order of calls for one request,
 * all on the main thread except convertResponse (OkHttp's thread): onStart (params added there are
 * sent), onCacheSuccess (FIRST_CACHE_THEN_REQUEST with a cached body), then onSuccess or onError,
 * then onFinish.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    /**
     * Turns the raw OkHttp response into the body handed to onSuccess.
     */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
        Throwable throwable = response.getException();
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

    public void onFinish() {
    }
}
