/*
 * Keeps one process-wide TextToSpeech engine built on the application context. init creates the
 * engine only once. onInit runs later and sets ready, and the Chinese locale, only on success, so
 * the engine is not usable as soon as init returns.
 */
package com.galveria.talkart.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 导航语音播报：用系统的文字转语音（TextToSpeech）读出导航提示。
 */
public class TTSController {

    private static TTSController instance;

    private final Context context;
    private TextToSpeech tts;
    private boolean ready;

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            // The singleton stores the application context, so it holds no reference to an
            // activity.
            instance = new TTSController(context.getApplicationContext());
        }
        return instance;
    }

    private TTSController(Context context) {
        this.context = context;
    }

    public void init() {
        if (tts != null) {
            return;
        }
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                ready = status == TextToSpeech.SUCCESS;
                if (ready) {
                    tts.setLanguage(Locale.CHINA);
                }
            }
        });
    }

    public void stopSpeaking() {
        if (tts != null) {
            tts.stop();
        }
    }
}
