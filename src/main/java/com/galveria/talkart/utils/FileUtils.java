/*
 * Resolves the app's storage folders under a "talkart" folder in app-specific external storage. It
 * falls back to internal storage when external storage is not mounted or getExternalFilesDir
 * returns null. Each getter creates its folder on demand and returns an absolute path; the voice,
 * crash and apk paths end with "/".
 */
package com.galveria.talkart.utils;

import android.os.Environment;

import com.galveria.talkart.dao.MyApplication;

import java.io.File;

/**
 * 应用的本地目录：保存的图片、拍卖图片、聊天图片、语音、崩溃日志、WebView 缓存、更新安装包。
 * 都在应用的外部文件目录下（不可用时用内部文件目录），取用时建好目录。
 */
public class FileUtils {

    /**
     * 应用根目录
     */
    public static String getAppDir() {
        MyApplication app = MyApplication.getInstance();
        File dir = null;
        // getExternalFilesDir can return null even when storage is mounted, so the null check
        // below covers both cases.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = app.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = app.getFilesDir();
        }
        // Storage state is checked again on every call, so the returned root can change if
        // external storage mounts or unmounts between calls.
        return mkdirs(new File(dir, "talkart"));
    }

    /**
     * 保存的作品图片目录（调用方再拼 "/文件名"）
     */
    public static String getProductionPath() {
        return mkdirs(new File(getAppDir(), "production"));
    }

    /**
     * 保存的拍卖图片目录（调用方再拼 "/文件名"）
     */
    public static String getAuctionPath() {
        return mkdirs(new File(getAppDir(), "auction"));
    }

    /**
     * 保存的聊天图片目录（调用方再拼 "/文件名"）
     */
    public static String getChatSavePath() {
        return mkdirs(new File(getAppDir(), "chat"));
    }

    /**
     * 语音文件目录，以 "/" 结尾
     */
    public static String getVoicePath() {
        return mkdirs(new File(getAppDir(), "voice")) + "/";
    }

    /**
     * 崩溃日志目录，以 "/" 结尾
     */
    public static String getCrashPath() {
        return mkdirs(new File(getAppDir(), "crash")) + "/";
    }

    /**
     * WebView 缓存目录
     */
    public static String getWebviewCrashPath() {
        return mkdirs(new File(getAppDir(), "webcache"));
    }

    /**
     * 更新安装包目录，以 "/" 结尾
     */
    public static String getUpdateApk() {
        return mkdirs(new File(getAppDir(), "apk")) + "/";
    }

    private static String mkdirs(File dir) {
        if (!dir.exists()) {
            // The boolean result of mkdirs is not used; an existing directory is returned as is.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
