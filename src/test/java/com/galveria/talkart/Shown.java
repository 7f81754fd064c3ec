package com.galveria.talkart;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/** What the app shows the user: the text of its latest toast (utils.ToastUtil's own view, or a plain one). */
public final class Shown {
    private Shown() {
    }

    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        View content = view == null ? null : view.findViewById(R.id.iv_toast_content);
        return content instanceof TextView ? ((TextView) content).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
