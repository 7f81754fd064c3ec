/*
 * Forwards debug messages to LogUtil at info level.
 */
package com.galveria.talkart.utils;

/**
 * 调试日志
 */
public class DebugLog {

    public static void log(String msg) {
        LogUtil.i(msg);
    }
}
