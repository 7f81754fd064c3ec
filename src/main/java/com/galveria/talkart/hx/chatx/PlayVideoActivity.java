/*
 * Plays a local video file whose path comes in the "url" intent extra, inside a VideoView driven
 * by a MediaController. onCreate inflates the layout and calls initView, which calls init to wire
 * the back bar and start playback. From Android N on, the path is turned into a content URI
 * through FileProvider; older versions use a plain file URI. Any exception during setup is
 * swallowed, so the screen just stays without playback.
 */
package com.galveria.talkart.hx.chatx;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;

import java.io.File;

public class PlayVideoActivity extends BaseActivity {

    private  VideoView videoView;
    private MediaController mediaController;
    private Button btn_start;
    private Button btn_end;
    RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_play_video);
        initView();
    }

    private void initView() {
        videoView = (VideoView) findViewById(R.id.videoView);
        init();
    }

    private void init() {
        relativeLayout=(RelativeLayout)findViewById(R.id.ll_title_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoView = (VideoView) findViewById(R.id.videoView);
        // 设置视频控制器
        mediaController = new MediaController(this);
        try {
            Uri  mUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getUriForFile throws if the file is outside the paths this provider authority
                // exposes, and a missing "url" extra makes new File throw. Both land in the empty
                // catch below.
                mUri =  FileProvider.getUriForFile(this,
                        "com.galveria.talkart.fileprovider",
                        new File(getIntent().getStringExtra("url")));
            } else {
                mUri = Uri.fromFile(new File(getIntent().getStringExtra("url")));
            }


            // 设置视频路径
            videoView.setVideoURI(mUri);
            // 绑定控制器
            videoView.setMediaController(mediaController);
            // The controller is bound in both directions, so its play, pause and seek buttons act
            // on this VideoView.
            mediaController.setMediaPlayer(videoView);
            videoView.requestFocus();
            videoView.start();
        } catch (Exception e) {
        }


    }


}
