/*
 * Launches the system video recorder, copies the recorded clip into an app-owned "video" folder,
 * reads its length with MediaMetadataRetriever and returns the file path and length to the caller
 * as string extras. onCreate starts the capture. onActivityResult does the copy and the
 * measurement, then reaches finish on every path, so this activity never shows a screen of its
 * own. If the recording is cancelled or the copy fails, setResult is never called, so the caller
 * receives RESULT_CANCELED.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.galveria.talkart.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 聊天录视频：用系统相机录制，录好的视频复制到应用目录，
 * 返回 "filePath"（视频文件路径）、"duration" 与 "size"（时长，毫秒）
 */
public class VideoActivity extends BaseActivity {

    /**
     * Checked in onActivityResult, so results for any other request skip the copy and only lead to
     * finish.
     */
    private static final int REQUEST_CODE_RECORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the activity is recreated, the capture request is already pending and its result
        // still arrives in onActivityResult, so launching again would open a second recorder.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // When no app handles ACTION_VIDEO_CAPTURE, starting it would throw, so the user is told
        // and the activity closes.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.makeText(this, "无法打开相机");
            finish();
            return;
        }
        startActivityForResult(intent, REQUEST_CODE_RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RECORD && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = copyVideo(data.getData());
            if (file != null) {
                long duration = 0;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(file.getAbsolutePath());
                    // extractMetadata returns the length in milliseconds as text; if it is null or
                    // not a number, the parse throws and duration stays 0.
                    duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Released in finally so the native retriever is freed even when reading
                        // the metadata fails.
                        retriever.release();
                    } catch (Exception e) {
                    }
                }
                Intent result = new Intent();
                result.putExtra("filePath", file.getAbsolutePath());
                result.putExtra("duration", String.valueOf(duration));
                result.putExtra("size", String.valueOf(duration));
                setResult(RESULT_OK, result);
            }
        }
        finish();
    }

    private File copyVideo(Uri uri) {
        // Prefers app storage on external media; getExternalFilesDir returns null when that is
        // unavailable, and then the internal files folder is used. mkdirs creates the folder when
        // it is missing.
        File dir = getExternalFilesDir("video");
        if (dir == null) {
            dir = new File(getFilesDir(), "video");
        }
        dir.mkdirs();
        // The current time in the name keeps successive recordings from overwriting each other.
        File file = new File(dir, "video" + System.currentTimeMillis() + ".mp4");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
