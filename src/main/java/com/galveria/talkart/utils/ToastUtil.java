/*
 * Shows toasts through one lazily created shared instance. That instance inflates a custom layout
 * with an icon and a text once and reuses the same centred Toast for every message. The three
 * static entry points differ only in the icon id they pass to the private makeText, where 0 hides
 * the icon.
 */
package com.galveria.talkart.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;

public class ToastUtil {

    private View view;
    private Toast toast;
    private ImageView iv_toast_img;
    private TextView iv_toast_content;
    public static ToastUtil instance;

    public static ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    /**
     * Builds the view and the Toast from the application instance rather than from a caller's
     * context, so they do not depend on any one caller.
     */
    public ToastUtil() {
        view = LayoutInflater.from(MyApplication.instance).inflate(R.layout.layout_toast, null);
        iv_toast_img = (ImageView) view.findViewById(R.id.iv_toast_img);
        iv_toast_content = (TextView) view.findViewById(R.id.iv_toast_content);
        toast = new Toast(MyApplication.instance);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
    }

    /**
     * Each call overwrites the icon and the text on the single shared view before showing it, so
     * the shared toast displays whatever the latest call set.
     */
    private void makeText(Context context, String content, int imgId) {
        if (imgId == 0) {
            iv_toast_img.setVisibility(View.GONE);
        } else {
            iv_toast_img.setVisibility(View.VISIBLE);
            iv_toast_img.setImageResource(imgId);
        }
        iv_toast_content.setText(content);
        toast.show();
    }

    public static void makeText(Context context, String content) {
        getInstance().makeText(context, content, 0);
    }

    public static void makeTextError(Context context, String content) {
        getInstance().makeText(context, content, R.drawable.icon_toast_error);
    }

    public static void makeTextSuccess(Context context, String content) {
        getInstance().makeText(context, content, R.drawable.icon_toast_success);
    }

}
