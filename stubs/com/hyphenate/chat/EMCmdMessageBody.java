/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory) but
 * the groups, which it asks of the chat cloud that the stand-in backend plays (EMGroupManager).
 */
package com.hyphenate.chat;

/**
 * A command (no content shown to the user); the action names what to do.
 */
public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
