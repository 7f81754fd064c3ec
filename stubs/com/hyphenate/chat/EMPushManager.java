/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory) and
 * sends nothing out.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

/**
 * Push settings of the current user. The nickname shown in push notifications is only kept.
 */
public class EMPushManager {
    public boolean updatePushNickname(String nickname) throws HyphenateException {
        return true;
    }

}
