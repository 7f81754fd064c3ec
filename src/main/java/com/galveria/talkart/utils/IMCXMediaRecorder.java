/*
 * Records microphone audio into an AMR-NB file in the voice directory, and recording starts as
 * soon as an instance is built with a Handler. The constructor configures and prepares a
 * MediaRecorder, then starts it. Before starting, it suspends any earlier instance that the static
 * fields still mark as recording. Once started, a Timer posts scaled amplitude readings every 100
 * ms and counts elapsed seconds. It posts countdown reminders near the 60-second limit and a stop
 * message when the limit is reached. Callers finish with stopRecoding, which keeps the file and
 * returns the seconds, or discardRecording, which deletes it.
 */
package com.galveria.talkart.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频录制工具类
 */
public class IMCXMediaRecorder {

    /**
     * Values for Message.what that are sent to the caller's Handler. HANDLER_Amplitude carries an
     * Integer from 0 to 13, and HANDLER_Time_Remind and HANDLER_stop carry the seconds left.
     */
    public final static int HANDLER_START = 1;
    public final static int HANDLER_ERROR = -1;
    public final static int HANDLER_stop = 2;
    public final static int HANDLER_Amplitude = 3;
    public final static int HANDLER_Time_Remind = 4;

    /**
     * These static fields are shared by all instances. They hold the recorder and instance that
     * last started, so a new recording can suspend the earlier one.
     */
    private static MediaRecorder mMediaRecorder;
    private static IMCXMediaRecorder mCurrent;
    private static boolean isRecording;//正在录制
    private MediaRecorder recorder;

    //录制开始时间到结束
    public int voiceLength = 0;

    /**
     * The file name is fixed when the instance is created, from the current time in milliseconds
     * plus ".amr". The output path is built from it once, in initMediaRecorder.
     */
    public String absoluteName = System.currentTimeMillis() + ".amr";
    //录制输出文件
    private File file;
    private Handler handler;
    private Timer timer;

    //最长录制长度
    private int MaxTime = 60;

    public IMCXMediaRecorder(Handler handler) {
        this.handler = handler;
        initMediaRecorder();
    }

    /**
     * MediaRecorder needs source, format, encoder and output file set before prepare(). If prepare
     * fails, recorder becomes null, which makes startMediaRecorder and the stop methods do
     * nothing.
     */
    private void initMediaRecorder() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
        //设置编码格式
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        //单声道
        recorder.setAudioChannels(1);
        //每秒8k个采样点
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(64);
        //设置写入的文件
        file = new File(getAbsoluteFilePath());
        recorder.setOutputFile(file.getAbsolutePath());

        //监听
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mediaRecorder, int i, int i1) {
                sendHandler(HANDLER_ERROR, null);
                // Clearing recorder makes later suspended, stopRecoding and discardRecording calls
                // return early.
                recorder = null;
            }
        });

        try {
            //准备中
            recorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            sendHandler(HANDLER_ERROR, null);
            recorder = null;
        } catch (IOException e) {
            e.printStackTrace();
            sendHandler(HANDLER_ERROR, null);
            recorder = null;
        }

        startMediaRecorder();
    }

    /**
     * 开始录音
     */
    private void startMediaRecorder() {
        if (recorder != null) {
            // mCurrent's recorder equals mMediaRecorder, so its suspended() call passes its
            // ownership check and really stops the earlier recording.
            if (isRecording && mCurrent != null) {
                mCurrent.suspended();
            }

            try {
                recorder.start();
                isRecording = true;
                // After these static fields are set, suspended() on this instance sees that it
                // owns the running recorder. If start() throws, none of them is set and no timers
                // run.
                mMediaRecorder = recorder;
                mCurrent = this;
                timeTask();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 定时器
     */
    private void timeTask() {
        TimerTask timer_Amplitude = new TimerTask() {
            @Override
            public void run() {
                // A local copy is read because the error listener or stop methods may set recorder
                // to null on another thread between the check and the call.
                MediaRecorder current = recorder;
                if (isRecording && current != null) {
                    //{ 振幅 }
                    sendHandler(HANDLER_Amplitude, (13 * current.getMaxAmplitude()) / 32767);
                }
            }
        };

        TimerTask timer_Time = new TimerTask() {
            @Override
            public void run() {
                if (isRecording) {
                    voiceLength++;

                    // With MaxTime 60, reminders begin when voiceLength reaches 51, sending 9, and
                    // at 60 both a reminder and a stop message carry 0.
                    int remindTime = MaxTime - voiceLength;
                    if(remindTime < 10){
                        //开始提醒时间
                        sendHandler(HANDLER_Time_Remind, remindTime);
                    }

                    if(remindTime == 0){
                        //结束
                        sendHandler(HANDLER_stop, remindTime);
                    }
                }
            }
        };
        timer = new Timer();
        // The first amplitude reading comes after 100 ms and the first elapsed second after 1000
        // ms. Both tasks run on the Timer's thread, not the caller's.
        timer.schedule(timer_Amplitude, 100, 100);
        timer.schedule(timer_Time, 1000, 1000);
    }

    /**
     * 录音取消 则停止录音 删除录音文件
     */
    public void discardRecording() {
        if (null == recorder) return;

        suspended();
        recorder.release();
        recorder = null;

        if (null != file && file.exists() && !file.isDirectory()) {
            file.delete();
        }
        timer.cancel();
        timer = null;
        isRecording = false;
    }


    /**
     * 录音停止
     *
     * @return 录音时长
     */
    public int stopRecoding() {
        // The method returns the whole seconds counted by the timer task, or 0 if recording never
        // started or was already stopped or discarded.
        if (recorder != null) {
            suspended();
            recorder = null;
            timer = null;
            return voiceLength;
        }

        return 0;
    }

    /**
     * 更改为挂起
     */
    public void suspended() {
        // Does nothing unless this instance's recording is running, so a repeat call does not stop
        // the recorder twice.
        if (null == recorder || false == isRecording || mMediaRecorder != recorder) return;
        isRecording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no data was captured yet, e.g. a recording stopped at once.
            e.printStackTrace();
        }
        recorder.release();
        timer.cancel();
    }


    private void sendHandler(int what, Object obj) {
        // Message.obtain(handler) binds the message to the handler, so sendToTarget delivers it on
        // the handler's thread even when it is sent from the Timer thread.
        Message m = Message.obtain(handler);
        m.what = what;
        m.obj = obj;
        m.sendToTarget();
    }

    public String getAbsoluteFilePath() {
        return FileUtils.getVoicePath() + absoluteName;
    }
}
