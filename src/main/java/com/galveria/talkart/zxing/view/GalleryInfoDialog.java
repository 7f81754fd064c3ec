/*
 * A bottom-anchored dialog whose layout depends on type: TYPE_DINGWEI chooses the location layout,
 * and any other value chooses the follow-success layout. Each public button field holds the view
 * with that id, looked up in the dialog's inflated view.
 */
package com.galveria.talkart.zxing.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Button;

import com.galveria.talkart.R;
import com.galveria.talkart.dialog.TalkArtDialog;

/**
 * 底部提示弹窗：type 2 画廊定位提示（dingwei_bt 去定位），type 5 关注成功提示（claim_bt 知道了）
 */
public class GalleryInfoDialog extends TalkArtDialog {

    public static final int TYPE_DINGWEI = 2;
    public static final int TYPE_FOCUS = 5;

    public Button dingwei_bt;
    public Button claim_bt;

    public GalleryInfoDialog(Activity activity, int type) {
        // Any type other than 2 falls through to the focus-success layout, including TYPE_FOCUS.
        super(activity, type == TYPE_DINGWEI ? R.layout.dialog_dingwei : R.layout.dialog_focus_success);
        setParameter(Gravity.BOTTOM, 35);
        dingwei_bt = (Button) assitantView.findViewById(R.id.dingwei_bt);
        claim_bt = (Button) assitantView.findViewById(R.id.claim_bt);
    }
}
