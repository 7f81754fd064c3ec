/*
 * Stand-in for OkGo 3's PostRequest (com.lzy.net:okgo, not served): params go into a
 * form-url-encoded body.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        // The body is always a url-encoded form with no headers, unlike OkGo, whose POST can also
        // send multipart, JSON or raw bodies and appends the request's headers.
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                body.add(entry.getKey(), value);
            }
        }
        return new okhttp3.Request.Builder().url(url).post(body.build()).tag(tag).build();
    }
}
