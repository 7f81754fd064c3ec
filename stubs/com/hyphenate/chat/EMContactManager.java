/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory) but
 * the groups, which it asks of the chat cloud that the stand-in backend plays (EMGroupManager).
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

/**
 * Contact invitations. None arrive here (no server), and answering one has nobody to tell; the
 * app keeps its friends through its own backend.
 */
public class EMContactManager {

    public void acceptInvitation(String username) throws HyphenateException {
    }

    public void declineInvitation(String username) throws HyphenateException {
    }
}
