/*
 * Reports whether external storage is mounted, and returns a device identifier kept in the
 * "device_info" preferences.
 */
package com.galveria.talkart.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.galveria.talkart.dao.MyApplication;

import java.util.UUID;

/**
 * 设备相关的小工具：存储卡是否可用，设备标识。
 */
public class Utils {

    /**
     * 外部存储是否已挂载可用
     */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 设备标识（登录、注册时上传的 ident），length 位十六进制字符。
     * 系统不再允许应用读取 IMEI，所以首次使用时随机生成一个并保存，以后一直用同一个。
     */
    public static String getIMEIs0(int length) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String ident = sp.getString("ident", "");
        // A stored value is only ever extended, never replaced, so shorter results stay prefixes
        // of longer ones. For example, a first call with 15 stores one 32-hex-character UUID and
        // returns its first 15 characters; a later call with 40 appends a second UUID and stores
        // 64 characters.
        if (ident.length() < length) {
            StringBuilder sb = new StringBuilder(ident);
            while (sb.length() < length) {
                sb.append(UUID.randomUUID().toString().replace("-", ""));
            }
            ident = sb.toString();
            sp.edit().putString("ident", ident).commit();
        }
        return ident.substring(0, length);
    }
}
