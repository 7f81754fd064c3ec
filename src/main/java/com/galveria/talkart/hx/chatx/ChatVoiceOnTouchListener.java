/*
 * Implements hold-to-talk on a button. Pressing starts a new recorder and shows the mic overlay,
 * and dragging above the button's top edge switches the hint to cancel. Releasing either discards
 * the recording or stops it and hands its duration and paths to the callback. The recorder reports
 * errors, countdown and max length as messages to a main-thread handler, and the activity should
 * call recordDestroy when it is torn down.
 */
package com.galveria.talkart.hx.chatx;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galveria.talkart.utils.IMCXMediaRecorder;
import com.galveria.talkart.utils.ToastUtil;

/**
 * 按住说话：按下开始录音，松开发送，上滑到按钮外松开取消。
 * mic 为录音时显示的 {容器, 话筒图, 提示文字}。
 */
public class ChatVoiceOnTouchListener implements View.OnTouchListener {

    public interface VoiceClientCallback {
        /**
         * @param time       录音时长（秒）
         * @param localPath  录音文件路径
         * @param remotePath 录音文件名
         */
        void onSuccess(int time, String localPath, String remotePath);
    }

    /**
     * Request code for the microphone prompt. This listener only asks; the press is abandoned and
     * the user must press again after granting.
     */
    private static final int REQUEST_RECORD_AUDIO = 1201;

    private final ChatActivity activity;
    /**
     * mic[0] must exist because finishRecord uses it unchecked; mic[2] is used only when it is a
     * TextView.
     */
    private final View[] mic;
    private final VoiceClientCallback callback;
    /**
     * Non-null only while a recording is active; finishRecord and recordDestroy clear it so a
     * recording is finished only once.
     */
    private IMCXMediaRecorder recorder;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IMCXMediaRecorder.HANDLER_ERROR:
                    ToastUtil.makeText(activity, "录音失败");
                    // recordDestroy discards the recording and clears queued messages, so nothing
                    // more from this recorder is handled.
                    recordDestroy();
                    break;
                case IMCXMediaRecorder.HANDLER_Time_Remind:
                    // msg.obj is the remaining seconds, shown as it arrives.
                    setHint("还可以说" + msg.obj + "秒", false);
                    break;
                // At max length the recording is sent as if released normally. The later ACTION_UP
                // then finds recorder null and only hides the overlay.
                case IMCXMediaRecorder.HANDLER_stop:
                    // 到最长时长，按松开处理
                    finishRecord(false);
                    break;
            }
        }
    };

    public ChatVoiceOnTouchListener(ChatActivity activity, View[] mic, VoiceClientCallback callback) {
        this.activity = activity;
        this.mic = mic;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                    // Returning false drops the rest of this gesture, so no recording starts.
                    return false;
                }
                v.setPressed(true);
                // Clears any leftover recording and pending messages first, so two recorders never
                // run at once.
                recordDestroy();
                // The recorder gets the main-thread handler, so its error, countdown and stop
                // messages are handled on the UI thread.
                recorder = new IMCXMediaRecorder(handler);
                mic[0].setVisibility(View.VISIBLE);
                setHint("手指上滑，取消发送", false);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recorder != null) {
                    // Y is relative to the touched view, so a negative value means the finger is
                    // above its top edge.
                    if (event.getY() < 0) {
                        setHint("松开手指，取消发送", true);
                    } else {
                        setHint("手指上滑，取消发送", false);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                // A system CANCEL always discards the recording; UP discards only above the
                // button. For example, release at y = -40 cancels and at y = 10 sends.
                finishRecord(event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < 0);
                return true;
        }
        return false;
    }

    private void setHint(String hint, boolean cancel) {
        // The hint is skipped when the array has fewer than three views or the third is not a
        // TextView.
        if (mic.length > 2 && mic[2] instanceof TextView) {
            ((TextView) mic[2]).setText(hint);
            // A tinted background marks the cancel state; otherwise the background is cleared.
            mic[2].setBackgroundColor(cancel ? Color.parseColor("#99E74C3C") : Color.TRANSPARENT);
        }
    }

    /**
     * 结束录音：取消则删除文件，否则不足 1 秒提示太短，够长则交给回调发送
     */
    private void finishRecord(boolean cancel) {
        mic[0].setVisibility(View.INVISIBLE);
        if (recorder == null) {
            return;
        }
        // Clearing the field before stopping makes a second call, such as ACTION_UP after a
        // max-length stop, return early.
        IMCXMediaRecorder current = recorder;
        recorder = null;
        if (cancel) {
            current.discardRecording();
            return;
        }
        // A duration under 1 second is dropped with a toast and never reaches the callback.
        int length = current.stopRecoding();
        if (length < 1) {
            ToastUtil.makeText(activity, "录音时间太短");
            return;
        }
        if (callback != null) {
            callback.onSuccess(length, current.getAbsoluteFilePath(), current.absoluteName);
        }
    }

    /**
     * 页面销毁时停止并丢弃正在进行的录音
     */
    public void recordDestroy() {
        // Removing every message stops a queued error or stop from acting on the next recording.
        handler.removeCallbacksAndMessages(null);
        if (recorder != null) {
            recorder.discardRecording();
            recorder = null;
        }
        // The guards allow a call with a null, empty or partly filled mic array.
        if (mic != null && mic.length > 0 && mic[0] != null) {
            mic[0].setVisibility(View.INVISIBLE);
        }
    }
}
