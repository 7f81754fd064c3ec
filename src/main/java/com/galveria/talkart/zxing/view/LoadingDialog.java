/*
 * A centred loading dialog that a touch outside it does not dismiss. Its close icon is exposed as
 * closeView, so the caller attaches whatever close behaviour it needs.
 */
package com.galveria.talkart.zxing.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.galveria.talkart.R;

/**
 * 加载中弹窗，右上角 closeView 可由调用方设置关闭
 */
public class LoadingDialog extends Dialog {

    public View closeView;

    /**
     * @param type 弹窗类型（与 GalleryInfoDialog 同一编号），目前只有一种加载样式
     */
    public LoadingDialog(Context context, int type) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.dialog_loading);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        // Null if the layout has no view with this id, so callers should check before adding a
        // listener.
        closeView = findViewById(R.id.iv_loading_close);
    }
}
