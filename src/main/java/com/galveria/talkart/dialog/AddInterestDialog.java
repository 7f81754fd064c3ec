package com.galveria.talkart.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * TalkArtDialog over a caller-given layout (the "add interest" prompt, the logistics price input):
 * the caller finds its views with findView or through contentView and wires their clicks.
 */
public class AddInterestDialog extends TalkArtDialog {

    public View contentView;
    private int offsetY;

    public AddInterestDialog(Activity activity, int layoutRes) {
        super(activity, layoutRes);
        contentView = assitantView;
    }

    public View findView(int id) {
        return findChildById(id);
    }

    /**
     * Width and height in percent of the screen (height 0 = as tall as the content).
     */
    public void setSize(int widthPercent, int heightPercent) {
        setParameter(widthPercent, heightPercent);
    }

    /**
     * Width in percent of the screen, as tall as the content, moved down by offsetY pixels from
     * the middle.
     */
    public void setPosition(int widthPercent, int offsetY) {
        setParameter(widthPercent, 0);
        this.offsetY = offsetY;
    }

    @Override
    public void show() {
        super.show();
        if (offsetY != 0 && getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.y = offsetY;
            getWindow().setAttributes(lp);
        }
    }
}
