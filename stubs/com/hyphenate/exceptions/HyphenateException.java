/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory) and
 * sends nothing out.
 */
package com.hyphenate.exceptions;

/**
 * Thrown by the synchronous SDK calls.
 */
public class HyphenateException extends Exception {

    public HyphenateException(int errorCode, String description) {
        super(description);
    }
}
