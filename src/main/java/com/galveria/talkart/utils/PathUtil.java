/*
 * Builds image addresses for the server's thumbnail levels and finds a cache directory. Each
 * getUrlPathN method passes its own level marker to getLevelPath, which splices the marker in
 * place of the last slash. getExternalCacheDir works on its own and needs only a Context.
 */
package com.galveria.talkart.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 图片地址的缩略图级别：服务器的缩略图放在原图同目录，文件名前加 "N_"，
 * 例如 "a/b/c.jpg" 的 150 级缩略图是 "a/b/150_c.jpg"（与各处传给大图页的 level "/150_" 相同）。
 */
public class PathUtil {

    /**
     * Only turns null into the empty string; unlike the level variants, it leaves the address
     * unchanged.
     */
    public static String getUrlPath(String url) {
        return url == null ? "" : url;
    }

    public static String getUrlPath11(String url) {
        return getLevelPath(url, "/11_");
    }

    public static String getUrlPath32(String url) {
        return getLevelPath(url, "/32_");
    }

    public static String getUrlPath64(String url) {
        return getLevelPath(url, "/64_");
    }

    public static String getUrlPath150(String url) {
        return getLevelPath(url, "/150_");
    }

    public static String getUrlPath175(String url) {
        return getLevelPath(url, "/175_");
    }

    /**
     * level 替换最后一个 '/'；没有 '/' 的地址原样返回。
     */
    private static String getLevelPath(String url, String level) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int index = url.lastIndexOf("/");
        if (index < 0) {
            return url;
        }
        // A slash as the last character leaves the marker with nothing after it: for example, "a/"
        // with "/11_" becomes "a" + "/11_" + "", which is "a/11_".
        return url.substring(0, index) + level + url.substring(index + 1);
    }

    /**
     * 应用的外部缓存目录（不可用时用内部缓存目录）。
     */
    public static String getExternalCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // Falls back to the internal cache both when storage is not mounted and when
        // getExternalCacheDir returns null; the result of mkdirs is not checked.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
