/*
 * Plays one chat video. onCreate picks a source from the intent extras, closes the screen when no
 * source can be found, and otherwise wires a VideoView to a MediaController and starts playback at
 * once.
 */
package com.galveria.talkart.hx.chatx;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;

import java.io.File;

/**
 * 播放聊天里的视频。extras: "localpath" 本地文件，"remotepath" 远程地址，"secret" 下载密钥。
 * 本地文件存在时播放本地文件，否则播放远程地址。
 */
public class ShowVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_play_video);
        findViewById(R.id.ll_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String localPath = getIntent().getStringExtra("localpath");
        String remotePath = getIntent().getStringExtra("remotepath");
        Uri uri = null;
        // The exists check sends a local path whose file is gone on to the remote address instead
        // of handing the player a missing file.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            uri = Uri.fromFile(new File(localPath));
        } else if (!TextUtils.isEmpty(remotePath)) {
            uri = Uri.parse(remotePath);
        }
        // Reached when both extras are null or empty, or when the local file is gone and no remote
        // path was sent. Returning here keeps the VideoView from being set up without a source.
        if (uri == null) {
            finish();
            return;
        }
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        videoView.setVideoURI(uri);
        videoView.setMediaController(mediaController);
        // This links the controller back to the view, so the controller's play, pause and seek
        // buttons act on this video.
        mediaController.setMediaPlayer(videoView);
        videoView.requestFocus();
        videoView.start();
    }
}
