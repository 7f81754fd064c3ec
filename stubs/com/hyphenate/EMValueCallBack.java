/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory) and
 * sends nothing out.
 */
package com.hyphenate;

/**
 * Result of an asynchronous SDK call that yields a value.
 */
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String error);
}
