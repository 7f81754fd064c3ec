/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory) but
 * the groups, which it asks of the chat cloud that the stand-in backend plays (EMGroupManager).
 */
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

/**
 * A body that carries a file. Nothing is uploaded, so the remote URL is the local file's URI.
 */
public abstract class EMFileMessageBody extends EMMessageBody {
    String localUrl;
    String remoteUrl;

    EMFileMessageBody(String localPath) {
        this.localUrl = localPath;
        this.remoteUrl = localPath == null ? null : Uri.fromFile(new File(localPath)).toString();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /**
     * The download key of the uploaded file; nothing is uploaded, so there is none.
     */
    public String getSecret() {
        return "";
    }
}
