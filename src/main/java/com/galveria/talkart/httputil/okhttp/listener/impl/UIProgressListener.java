/*
 * Base for progress listeners whose callbacks must run on the UI thread. onProgress is called on
 * the network thread and packs each update into a ProgressModel message posted through a
 * ProgressHandler subclass. That subclass calls onUIStart, onUIProgress or onUIFinish by message
 * code. Subclasses must implement onUIProgress and may override the other two.
 */
package com.galveria.talkart.httputil.okhttp.listener.impl;

import android.os.Message;

import com.galveria.talkart.httputil.okhttp.listener.ProgressListener;
import com.galveria.talkart.httputil.okhttp.listener.impl.handler.ProgressHandler;
import com.galveria.talkart.httputil.okhttp.listener.impl.model.ProgressModel;

/**
 * 在 UI 线程回调的进度监听：OkHttp 线程上的进度经 ProgressHandler 转到主线程，
 * 第一次进度前回调 onUIStart，每次回调 onUIProgress，完成时回调 onUIFinish。
 */
public abstract class UIProgressListener implements ProgressListener {

    /**
     * Set on the first onProgress call, so START is sent once per listener instance; a listener
     * reused for a second transfer gets no second start.
     */
    private boolean isFirst = false;

    /**
     * Routes each message code from ProgressHandler to the matching UI method of the listener it
     * is given.
     */
    private static class UIHandler extends ProgressHandler {

        UIHandler(UIProgressListener listener) {
            super(listener);
        }

        @Override
        public void start(UIProgressListener listener, long currentBytes, long contentLength, boolean done) {
            listener.onUIStart(currentBytes, contentLength, done);
        }

        @Override
        public void progress(UIProgressListener listener, long currentBytes, long contentLength, boolean done) {
            listener.onUIProgress(currentBytes, contentLength, done);
        }

        @Override
        public void finish(UIProgressListener listener, long currentBytes, long contentLength, boolean done) {
            listener.onUIFinish(currentBytes, contentLength, done);
        }
    }

    /**
     * The handler is created with this listener when the listener is constructed.
     */
    private final ProgressHandler mHandler = new UIHandler(this);

    @Override
    public void onProgress(long currentBytes, long contentLength, boolean done) {
        // For one call the messages go START (first call only), UPDATE, then FINISH if done, so a
        // single call with done true sends all three.
        if (!isFirst) {
            isFirst = true;
            send(ProgressHandler.START, currentBytes, contentLength, done);
        }
        send(ProgressHandler.UPDATE, currentBytes, contentLength, done);
        if (done) {
            send(ProgressHandler.FINISH, currentBytes, contentLength, done);
        }
    }

    private void send(int what, long currentBytes, long contentLength, boolean done) {
        // Each message gets its own new ProgressModel, so later updates cannot change values
        // already queued.
        Message message = Message.obtain();
        message.obj = new ProgressModel(currentBytes, contentLength, done);
        message.what = what;
        mHandler.sendMessage(message);
    }

    /**
     * UI 线程的进度回调
     */
    public abstract void onUIProgress(long currentBytes, long contentLength, boolean done);

    /**
     * UI 线程的开始回调
     */
    public void onUIStart(long currentBytes, long contentLength, boolean done) {

    }

    /**
     * UI 线程的完成回调
     */
    public void onUIFinish(long currentBytes, long contentLength, boolean done) {

    }
}
