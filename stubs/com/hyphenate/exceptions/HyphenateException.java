/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory) but
 * the groups, which it asks of the chat cloud that the stand-in backend plays (EMGroupManager).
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
