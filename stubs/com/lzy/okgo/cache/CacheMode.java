/*
 * Stand-in for OkGo 3's CacheMode (com.lzy.net:okgo, not served). NO_CACHE is the default;
 * FIRST_CACHE_THEN_REQUEST hands a cached body to onCacheSuccess before the network request.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE,
    FIRST_CACHE_THEN_REQUEST
}
