/*
 * Plays a chat voice file when its view is clicked and animates the bubble's icon while it plays.
 * The static chatPlayVoiceListener and isPlaying fields are shared by every instance, so a click
 * first stops whichever instance is playing, and only one clip plays at a time. Playback ends
 * through stopAudio, which is reached from a new click, from the player's completion callback, or
 * from the static onDestroy. stopAudio resets the icon and reports playEnd.
 */
package com.galveria.talkart.hx.chatx;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.CustomPlayer;

import java.io.File;

public class ChatPlayVoiceOnClickListener implements View.OnClickListener {
    private String local_path;
    private ImageView imgViewVoiceIcon;
    private boolean isMe;
    private AnimationDrawable anim;
    private Context context;
    private PlayVoiceListener listener;
    private CustomPlayer player;
    private final String LOG_TAG = "MediaManager";
    /**
     * Last instance that started playback; onClick and onDestroy use it to stop that clip.
     */
    private static ChatPlayVoiceOnClickListener chatPlayVoiceListener;
    private static boolean isPlaying;

    public ChatPlayVoiceOnClickListener(Context context,ImageView imgViewVoiceIcon,boolean isMe,String local_path){
        this.context = context;
        this.imgViewVoiceIcon = imgViewVoiceIcon;
        this.isMe = isMe;
        this.local_path = local_path;
    }

    public void setPlayListener(PlayVoiceListener listener){
        this.listener = listener;
    }

    /**
     * 播放音频
     *
     * @param view 监听view
     */
    @Override
    public void onClick(View view) {
        // This also covers a second click on the same bubble: the bubble stops its own clip, then
        // plays it again from the start.
        if(isPlaying) {
            chatPlayVoiceListener.stopAudio();
        }
        if(listener != null) {
            listener.playStart();
        }
        if(!TextUtils.isEmpty(local_path)) {
            play(local_path);
        }
    }

    /**
     * 停止播放
     */
    private void stopAudio(){
        if(player != null) {
            player.stop();
            player = null;
        }
        if(listener != null) {
            listener.playEnd();
        }
        // anim is set by showAnimation in play before this instance becomes reachable through
        // chatPlayVoiceListener or the completion callback.
        anim.stop();
        if (isMe) {
            imgViewVoiceIcon.setImageResource(R.drawable.voice_right_3);
        } else {
            imgViewVoiceIcon.setImageResource(R.drawable.voice_left_3);

        }
        isPlaying = false;
    }

    /**
     * 展示播放中动画
     */
    private void showAnimation(){
        if (isMe) {
            imgViewVoiceIcon.setImageResource(R.drawable.anim_playaudio_right);
        } else {
            imgViewVoiceIcon.setImageResource(R.drawable.anim_playaudio_left);
        }
        anim = (AnimationDrawable) imgViewVoiceIcon.getDrawable();
        anim.start();
    }

    /**
     * 开始播放音频
     *
     * @param filePath path
     */
    private void play(String filePath){
        File file = new File(filePath);
        if(!file.exists()){
            return;
        }

        if(player == null) {
            player = new CustomPlayer(LOG_TAG);
        }
        showAnimation();
        Uri contentUri = Uri.fromFile(file);
        player.play(context, contentUri, false, AudioManager.STREAM_MUSIC);
        // The completion listener is set through a static method, so each play replaces it, and on
        // completion only the latest instance's stopAudio runs.
        CustomPlayer.setOnCustomCompletionListener(new CustomPlayer.OnCustomCompletionListener() {
            @Override
            public void onCompletion() {
                stopAudio();
                player = null;
            }
        });
        chatPlayVoiceListener = this;
        isPlaying = true;
    }

    /**
     * 页面回收
     */
    public static void onDestroy(){
        if(chatPlayVoiceListener != null) {
            chatPlayVoiceListener.stopAudio();
        }
    }

    public interface PlayVoiceListener{
        void playStart();
        void playEnd();
    }
}
