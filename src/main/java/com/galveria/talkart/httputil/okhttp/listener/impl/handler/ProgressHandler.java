/*
 * Delivers progress to a UIProgressListener on the Android main thread. A sender posts a Message
 * whose `what` is START, UPDATE or FINISH and whose obj is a ProgressModel. handleMessage unpacks
 * the model into the matching abstract start, progress or finish call, which a subclass
 * implements. The listener is held only weakly: once it is collected, later messages are dropped
 * without effect.
 */
package com.galveria.talkart.httputil.okhttp.listener.impl.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galveria.talkart.httputil.okhttp.listener.impl.UIProgressListener;
import com.galveria.talkart.httputil.okhttp.listener.impl.model.ProgressModel;

import java.lang.ref.WeakReference;

/**
 * 进度回调处理的handler
 */

public abstract class ProgressHandler extends Handler
{

    /**
     * Message codes that senders must put in msg.what; any other value goes to the base Handler.
     */
    public static final int                       UPDATE      = 0x01;
    public static final int                       START        = 0x02;
    public static final int                       FINISH      = 0x03;

    /**
     * A weak reference keeps pending messages from holding the listener, and anything that owns
     * it, in memory.
     */
    private final WeakReference<UIProgressListener> mUIProgressListenerWeakReference;

    public ProgressHandler(UIProgressListener progressListener)
    {
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // posted the message.
        super(Looper.getMainLooper());
        this.mUIProgressListenerWeakReference = new WeakReference<>(progressListener);
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Each branch re-reads the weak reference, because the listener can be collected between
        // two messages.
        switch (msg.what)
        {
            case START:
                UIProgressListener uiProgressListenerStart = mUIProgressListenerWeakReference.get();
                if (null != uiProgressListenerStart)
                {
                    // msg.obj must be a ProgressModel for these codes, or the cast throws
                    // ClassCastException.
                    ProgressModel progressModelStart = (ProgressModel) msg.obj;
                    // The model's bytes read so far, total length and done flag are passed
                    // unchanged, so a subclass can compute a fraction such as 512 / 2048 = 25%.
                    start(
                            uiProgressListenerStart,
                            progressModelStart.getCurrentBytes(),
                            progressModelStart.getContentLength(),
                            progressModelStart.isDone()
                    );
                }
                break;
            case UPDATE:
                UIProgressListener uiProgressListenerUpdate = mUIProgressListenerWeakReference.get();
                if (null != uiProgressListenerUpdate)
                {
                    ProgressModel progressModelUpdate = (ProgressModel) msg.obj;
                    progress(
                            uiProgressListenerUpdate,
                            progressModelUpdate.getCurrentBytes(),
                            progressModelUpdate.getContentLength(),
                            progressModelUpdate.isDone()
                    );
                }
                break;
            case FINISH:
                UIProgressListener uiProgressListenerFinish = mUIProgressListenerWeakReference.get();
                if (null != uiProgressListenerFinish)
                {
                    ProgressModel progressModelFinish = (ProgressModel) msg.obj;
                    finish(
                            uiProgressListenerFinish,
                            progressModelFinish.getCurrentBytes(),
                            progressModelFinish.getContentLength(),
                            progressModelFinish.isDone()
                    );
                }
                break;
            // Unknown codes fall through to Handler's own handling.
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * 开始回调
     *
     * @param listener      回调
     * @param currentBytes  当前字节长度
     * @param contentLength 总字节长度
     * @param done          是否完成
     */
    public abstract void start(UIProgressListener listener, long currentBytes, long contentLength, boolean done);

    /**
     * 进度回调
     *
     * @param listener      回调
     * @param currentBytes  当前字节长度
     * @param contentLength 总字节长度
     * @param done          是否完成
     */
    public abstract void progress(UIProgressListener listener, long currentBytes, long contentLength, boolean done);

    /**
     * 完成回调
     *
     * @param listener      回调
     * @param currentBytes  当前字节长度
     * @param contentLength 总字节长度
     * @param done          是否完成
     */
    public abstract void finish(UIProgressListener listener, long currentBytes, long contentLength, boolean done);
}
