/*
 * Immutable value for one progress report: bytes so far, total length and done flag. It is carried
 * as a Message payload from the network thread to the UI thread.
 */
package com.galveria.talkart.httputil.okhttp.listener.impl.model;

import java.io.Serializable;

/**
 * 一次进度回调的数据：当前字节数、总字节数、是否完成
 */
public class ProgressModel implements Serializable {

    private long currentBytes;
    private long contentLength;
    private boolean done;

    public ProgressModel(long currentBytes, long contentLength, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
