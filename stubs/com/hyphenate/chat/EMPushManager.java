/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory) but
 * the groups, which it asks of the chat cloud that the stand-in backend plays (EMGroupManager).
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
