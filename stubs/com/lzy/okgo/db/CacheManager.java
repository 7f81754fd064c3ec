/*
 * Stand-in for OkGo 3's CacheManager (com.lzy.net:okgo, not served). The real one keeps cached
 * bodies in a database; this one keeps them in memory for the life of the process.
 */
package com.lzy.okgo.db;

import com.lzy.okgo.cache.CacheEntity;

import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();
    private final ConcurrentHashMap<String, CacheEntity<?>> entities = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public CacheEntity<?> get(String key) {
        return key == null ? null : entities.get(key);
    }

    public <T> void replace(String key, CacheEntity<T> entity) {
        if (key != null) {
            entities.put(key, entity);
        }
    }
}
