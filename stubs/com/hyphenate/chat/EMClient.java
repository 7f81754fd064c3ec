/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory) but
 * the groups, which it asks of the chat cloud that the stand-in backend plays (EMGroupManager).
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the SDK. Login and logout succeed locally: login makes the user current and
 * "connected" (answering on a thread of its own, as the SDK does), logout clears it. Messages stay
 * in the local conversations of chatManager().
 */
public class EMClient {
    private static EMClient instance;

    private Context context;
    private String currentUser;
    private boolean connected;
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMContactManager contactManager = new EMContactManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final EMCallManager callManager = new EMCallManager(this);

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public void setDebugMode(boolean debugMode) {
    }

    /**
     * Succeeds for any non-empty user name and password.
     */
    public void login(final String username, String password, final EMCallBack callback) {
        if (username == null || username.length() == 0) {
            if (callback != null) callback.onError(101, "invalid user name");
            return;
        }
        if (password == null || password.length() == 0) {
            if (callback != null) callback.onError(102, "invalid password");
            return;
        }
        new Thread(new Runnable() { // the SDK answers on a thread of its own
            @Override
            public void run() {
                synchronized (EMClient.this) {
                    currentUser = username;
                    connected = true;
                }
                if (callback != null) callback.onSuccess();
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }
        }).start();
    }

    public int logout(boolean unbindToken) {
        synchronized (this) {
            currentUser = null;
            connected = false;
        }
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) callback.onSuccess();
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }
}
