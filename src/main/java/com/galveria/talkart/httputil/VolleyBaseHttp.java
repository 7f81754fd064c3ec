/*
 * Sends GET or POST requests through OkGo to one fixed host, with parameters from a map. It hands
 * the raw response body, or a bare failure, to a listener. Both methods use TalkartBaseCallback,
 * so the saved user's uid and token are added to every request before it is sent. getInstance
 * hands out one shared instance.
 */
package com.galveria.talkart.httputil;

import android.text.TextUtils;

import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;

import java.util.HashMap;
import java.util.Random;

import okhttp3.Response;

public class VolleyBaseHttp {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static VolleyBaseHttp volleyBaseHttp;

    /**
     * Source of the numbers returned by the send methods.
     */
    Random sRandom = new Random();

    public static VolleyBaseHttp getInstance() {
        if (volleyBaseHttp == null)
            volleyBaseHttp = new VolleyBaseHttp();
        return volleyBaseHttp;
    }

    private HashMap<String, String> toEmpty(HashMap<String, String> map){
        HashMap<String, String> hashMap = new HashMap<>();
        for(String key: map.keySet()){
            if(!TextUtils.isEmpty(map.get(key))){
                hashMap.put(key, map.get(key));
            }
        }
        return hashMap;
    }

    /**
     * Returns at once while OkGo runs the request asynchronously; a null listener means the
     * outcome is simply dropped.
     */
    public int sendGetString(final HashMap<String, String> map, final VolleyHttpRequestListener listener) {
        OkGo.<String>get("https://www.api-host.example/").params(map, false).execute(new TalkartBaseCallback<String>() {
            @Override
            public String convertResponse(Response response) throws Throwable {
                // Reads the whole body as one string, which becomes response.body() in onSuccess.
                return response.body().string();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // Calling super is what adds uid and token to the request.
                super.onStart(request);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (null != listener) {
                    listener.requestSuccessful(response.body());
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // The listener gets no error detail, only the fact that the request failed.
                super.onError(response);
                if (null != listener) {
                    listener.requestFailure();
                }
            }
        });
        // The returned value, from 0 to 999999, is drawn from sRandom and does not depend on the
        // request or its outcome.
        return sRandom.nextInt(1000000);
    }

    public int sendPostString(final HashMap<String, String> map, final VolleyHttpRequestListener listener) {
        // Same flow as sendGetString, except the request is a POST.
        OkGo.<String>post("https://www.api-host.example/").params(map, false).execute(new TalkartBaseCallback<String>() {
            @Override
            public String convertResponse(Response response) throws Throwable {
                return response.body().string();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (null != listener) {
                    listener.requestSuccessful(response.body());
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                if (null != listener) {
                    listener.requestFailure();
                }
            }
        });
        return sRandom.nextInt(1000000);
    }

    /**
     * Exactly one of the two methods is called per request, and only when a listener was given.
     */
    public interface VolleyHttpRequestListener {
        /**
         * 网络请求成功时相应
         * @param response 服务器返回的数据
         */
        void requestSuccessful(String response);
        /**
         * 网络请求失败时相应
         */
        void requestFailure();
    }
}
