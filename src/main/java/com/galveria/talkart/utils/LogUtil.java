/*
 * Writes error logs to Android Log, tagged with a class's simple name. Both info methods drop
 * their message.
 */
package com.galveria.talkart.utils;

import android.util.Log;

/**
 * Desc:app log日志
 */

public class LogUtil {

    public static void i(String str) {
    }

    public static void e(String str) {
        e(LogUtil.class, str);
    }


    public static void e(Class<?> cls, String str) {
        Log.e(cls.getSimpleName(), str);
    }

    public static void i(Class<?> cls, String str) {
    }


}
