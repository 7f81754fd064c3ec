/*
 * Opens ShowBigImageActivity with a one-item list that holds this thumbnail's image at position 0.
 */
package com.galveria.talkart.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * 点击已选图片的缩略图，大图预览这张图片
 */
public class PreviewClickListener implements View.OnClickListener {

    private Activity activity;
    private String path;

    public PreviewClickListener(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(path.contains("http") || path.startsWith("file://") ? path : "file://" + path);
        Intent intent = new Intent(activity, ShowBigImageActivity.class);
        intent.putExtra("list", list);
        intent.putExtra("position", 0);
        activity.startActivity(intent);
    }
}
