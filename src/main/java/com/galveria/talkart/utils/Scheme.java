package com.galveria.talkart.utils;

/**
 * 图片地址的协议头：把本地路径包装成图片加载用的 uri，例如 FILE.wrap("/sdcard/a.jpg") 为 "file:///sdcard/a.jpg"。
 */
public enum Scheme {
    FILE("file");

    private final String scheme;
    private final String uriPrefix;

    Scheme(String scheme) {
        this.scheme = scheme;
        this.uriPrefix = scheme + "://";
    }

    /**
     * 在路径前加上协议头
     */
    public String wrap(String path) {
        return uriPrefix + path;
    }

    /**
     * 去掉协议头
     */
    public String crop(String uri) {
        // Strings without the prefix pass through unchanged.
        return uri.startsWith(uriPrefix) ? uri.substring(uriPrefix.length()) : uri;
    }
}
