/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory) but
 * the groups, which it asks of the chat cloud that the stand-in backend plays (EMGroupManager).
 */
package com.hyphenate.chat;

import com.hyphenate.push.EMPushConfig;

/**
 * Client settings. Nothing here logs in automatically, acknowledges or pushes, so they only have
 * to be accepted.
 */
public class EMOptions {

    public void setAutoLogin(boolean autoLogin) {
    }

    public void setAppKey(String appKey) {
    }

    public void setPushConfig(EMPushConfig pushConfig) {
    }

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
    }

    public void setRequireAck(boolean requireAck) {
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
    }
}
