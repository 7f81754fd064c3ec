/*
 * Shows a dialog whose content view is inflated from a layout id at construction time. A caller
 * may call setParameter before the first show to size the window as a percentage of the screen.
 * onCreate then sets the content, turns off cancel-on-outside-touch, applies the animation and
 * sets that size. findChildById looks up views inside the inflated content.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;

public class TalkArtDialog extends Dialog
{
    private Activity ac;
    public View assitantView;
    public int mWidth, mHeight;
    public static int theme = R.style.dialog_style;
    public static int theme2 = R.style.dialog_style2;
    private static volatile TalkArtDialog dialog;

    public TalkArtDialog(Activity con, int res)
    {
        // 这里的 style 主要是用作 dialog 的属性
        super(con, theme2);
        ac = con;
        View view = LayoutInflater.from(ac).inflate(res, null);
        assitantView = view;
        DensityUtils.applyFont(con, assitantView);
    }


    /**
     * Divides before multiplying, so the result is rounded down per percent: on a 1080-pixel-wide
     * screen, 80 gives 1080/100*80 = 800 rather than 864. A height percent of 0 means
     * WRAP_CONTENT. The values only take effect if this is called before onCreate runs.
     */
    public final void setParameter(int widthPercent, int heightPercent)
    {

        int ScreenWidth = ac.getWindowManager().getDefaultDisplay().getWidth();
        int ScreenHeight = ac.getWindowManager().getDefaultDisplay().getHeight();

        mWidth = ScreenWidth / 100 * widthPercent;
        mHeight = ScreenHeight / 100 * heightPercent;
        if (mHeight == 0)
        {
            mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(assitantView);
        setCanceledOnTouchOutside(false);
        // set window params
        Window w = getWindow();
        w.setWindowAnimations(R.style.AnimBottom2);
        // The layout is applied only when both sizes are non-zero. Because a zero height is
        // replaced with WRAP_CONTENT, this is skipped only when the width percent was 0 or
        // setParameter was never called.
        if (mWidth != 0 && mHeight != 0)
        {
            // 设置一定大小
            w.setLayout(mWidth, mHeight);
        }
        w.setContentView(assitantView);
        DensityUtils.applyFont(ac, assitantView);

    }

    /**
     * If the content view was cleared, this returns null when there is no activity, or else a new
     * detached View. That View is non-null but is not part of the dialog's layout.
     */
    public final View findChildById(int id)
    {
        if (assitantView == null)
        {
            if (ac == null)
            {
                return null;
            } else
            {
                return new View(ac);
            }
        } else
        {
            return assitantView.findViewById(id);
        }
    }
}
