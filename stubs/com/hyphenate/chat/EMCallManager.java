/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory) but
 * the groups, which it asks of the chat cloud that the stand-in backend plays (EMGroupManager).
 */
package com.hyphenate.chat;

/**
 * Voice/video calls. There is no call service here, so no incoming call is ever broadcast; the
 * action name is still given so the app can register its receiver.
 */
public class EMCallManager {
    private final EMClient client;

    EMCallManager(EMClient client) {
        this.client = client;
    }

    public String getIncomingCallBroadcastAction() {
        String packageName = client.getContext() != null ? client.getContext().getPackageName() : "";
        return packageName + ".em_internal.call.invite";
    }
}
