/*
 * Shows a small delete bubble just above a tapped view and reports the item's type and key to a
 * listener when the bubble is tapped.
 */
package com.galveria.talkart.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;

public class DelPop extends PopupWindow {

    DelOnClickListen delOnClickListen;

    int type;
    String key;

    public DelPop(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_click_del_dialog, null);
        DensityUtils.applyFont(context,view);//字体适配
        setContentView(view);
        setTouchable(true);
        setFocusable(true);


        setBackgroundDrawable(new BitmapDrawable());
        // The size is fixed at 53 by 34 dp, and showDel's offsets depend on it.
        setWidth(DensityUtils.dp2px(context, 53));
        setHeight(DensityUtils.dp2px(context, 34));

        // Without a listener the tap does nothing and the bubble stays open.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delOnClickListen != null) {
                    delOnClickListen.delOnClick(type, key);
                    dismiss();
                }
            }
        });

    }


    /**
     * Closes any bubble already showing and keeps type and key for the click. It then centres the
     * bubble over v and lifts it 55 dp above v's top. Example at density 2: v at x 100 and 200 px
     * wide gives 100 + 100 - 52 = 148, so the 106 px bubble spans 148 to 254, centred at 201, next
     * to v's middle at 200.
     */
    public void showDel(View v, int type, String key) {
        if(isShowing()){
            dismiss();
        }
        this.key = key;
        this.type = type;
        int[] wh = new int[2];
        v.getLocationOnScreen(wh);
        int x = wh[0];
        int y = wh[1];


        showAtLocation(v, Gravity.NO_GRAVITY, x + v.getWidth()/2 - DensityUtils.dp2px(v.getContext(), 26), y - DensityUtils.dp2px(v.getContext(), 55));
    }


    public void setDelOnClickListen(DelOnClickListen delOnClickListen) {
        this.delOnClickListen = delOnClickListen;
    }


    public static interface DelOnClickListen {
        void delOnClick(int type, String key);
    }
}
