/*
 * Grabs the first sync frame of a video and writes it as an image file in the app's external cache
 * directory, returning that file's path.
 */
package com.galveria.talkart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

public class VideoUtils {

    /**
     * 获取视频封面缩略图
     * @param context
     * @param videoPath
     * @return
     */
    public static String getVideoThumb(Context context, String videoPath) {
        // The name is the current epoch time in seconds, so two thumbnails made within the same
        // second share a name and the later one replaces the earlier.
        String imgName = "" + (System.currentTimeMillis() / 1000);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        // Asks for the sync frame nearest time 0, which is usually the video's first keyframe.
        Bitmap bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        File folder = new File(PathUtil.getExternalCacheDir(context));
        if (!folder.exists()) {
            folder.mkdir();
        }
        File imgFile = new File(folder, imgName + ".jpg");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned even when writing fails, since the exception is only printed.
        return imgFile.getPath();

    }
}
