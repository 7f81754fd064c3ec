/*
 * Stand-in for OkGo 3's GetRequest (com.lzy.net:okgo, not served): params go into the query string.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        // Only the url, the params and the tag go into the request, with no headers, unlike OkGo,
        // whose GET also appends the request's headers.
        return new okhttp3.Request.Builder().url(builder.build()).get().tag(tag).build();
    }
}
