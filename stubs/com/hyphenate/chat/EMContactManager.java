/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory) and
 * sends nothing out.
 */
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Contacts of the current user, kept locally. Invitations never arrive (no server), and
 * accepting or declining one only updates the local list.
 */
public class EMContactManager {
    private final List<String> contacts = new CopyOnWriteArrayList<String>();
    private final List<EMContactListener> listeners = new CopyOnWriteArrayList<EMContactListener>();

    public void setContactListener(EMContactListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeContactListener(EMContactListener listener) {
        listeners.remove(listener);
    }

    public void addContact(String username, String reason) throws HyphenateException {
    }

    public void deleteContact(String username) throws HyphenateException {
        contacts.remove(username);
    }

    public void acceptInvitation(String username) throws HyphenateException {
        if (!contacts.contains(username)) {
            contacts.add(username);
        }
    }

    public void declineInvitation(String username) throws HyphenateException {
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        return new ArrayList<String>(contacts);
    }
}
