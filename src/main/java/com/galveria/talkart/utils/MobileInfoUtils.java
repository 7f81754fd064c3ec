/*
 * Returns the device manufacturer string exactly as the system reports it, with no change of case.
 */
package com.galveria.talkart.utils;

import android.os.Build;

/**
 * 手机信息
 */
public class MobileInfoUtils {

    /**
     * 手机厂商（Build.MANUFACTURER，如 "Xiaomi"、"HUAWEI"、"Meizu"、"OPPO"、"vivo"），用来选择厂商推送通道
     */
    public static String getMobileType() {
        return Build.MANUFACTURER;
    }
}
