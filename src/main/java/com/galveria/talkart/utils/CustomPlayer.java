/*
 * Plays one audio URI at a time per instance through a MediaPlayer held in a field. play first
 * stops and releases any current player, and stop does nothing once the field is null. The
 * completion listener is static, so a single listener hears the end of playback from every
 * instance.
 */
package com.galveria.talkart.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 播放语音：play 播放一个音频（先停掉正在放的），stop 停止；播放完成时通知 setOnCustomCompletionListener 设置的监听。
 */
public class CustomPlayer {

    /**
     * Shared by all instances; each call to setOnCustomCompletionListener replaces the previous
     * listener.
     */
    private static OnCustomCompletionListener completionListener;

    private final String tag;
    private MediaPlayer mediaPlayer;

    public CustomPlayer(String tag) {
        this.tag = tag;
    }

    public static void setOnCustomCompletionListener(OnCustomCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * @param looping    是否循环
     * @param streamType 音频流类型，如 AudioManager.STREAM_MUSIC
     */
    @SuppressWarnings("deprecation")
    public void play(Context context, Uri uri, boolean looping, int streamType) {
        // Releasing the previous player first makes a second play call replace the sound instead
        // of overlapping it.
        stop();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build());
            player.setDataSource(context, uri);
            player.setLooping(looping);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released and the field cleared before the listener runs, so
                    // the listener sees this instance as idle.
                    stop();
                    if (completionListener != null) {
                        completionListener.onCompletion();
                    }
                }
            });
            // prepare is synchronous and blocks the calling thread until the source is ready. The
            // field is assigned only after start succeeds, so on failure the catch releases the
            // local player and stop has nothing to release.
            player.prepare();
            player.start();
            mediaPlayer = player;
        } catch (Exception e) {
            LogUtil.e(tag + ": " + e);
            player.release();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public interface OnCustomCompletionListener {
        void onCompletion();
    }
}
