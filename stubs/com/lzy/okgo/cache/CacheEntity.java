/*
 * Stand-in for OkGo 3's CacheEntity (com.lzy.net:okgo, not served): one cached response body.
 */
package com.lzy.okgo.cache;

public class CacheEntity<T> {

    private final String key;
    private final T data;
    private final long localExpire;

    public CacheEntity(String key, T data, long localExpire) {
        this.key = key;
        this.data = data;
        this.localExpire = localExpire;
    }

    public String getKey() {
        return key;
    }

    public T getData() {
        return data;
    }

    /**
     * cacheTime -1 never expires.
     */
    public boolean checkExpire(long cacheTime, long now) {
        return cacheTime != -1 && localExpire + cacheTime < now;
    }
}
