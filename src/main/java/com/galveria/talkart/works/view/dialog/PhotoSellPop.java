/*
 * Shows a small guide popup, 200dp wide and 86dp tall, next to a given view. The constructor
 * inflates the layout and configures the window once. showPop then places it against the anchor
 * view, and the layout's button dismisses it.
 */
package com.galveria.talkart.works.view.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;

/**
 * 图片出售前的引导
 */
public class PhotoSellPop extends PopupWindow {


    Activity context;

    public PhotoSellPop(Activity context) {
        this.context = context;
        initPopupWindow();
    }

    private void initPopupWindow() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.item_photo_sell_popup, null);
        this.setContentView(popupView);
        this.setWidth(DensityUtils.dip2px(context,200));
        this.setHeight(DensityUtils.dip2px(context,86));

        DensityUtils.applyFont(context, popupView);

        TextView tvGuide2 = popupView.findViewById(R.id.tv_photo_sell_guide_2);
        TextView tvButton = popupView.findViewById(R.id.tv_photo_sell_guide__button);
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Outside touches, focus and a non-null background together let a tap outside the popup or
        // the back key close it.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.AnimBottom);

    }


    /**
     * 显示popupWindow
     */
    public void showPop(View view) {
        int[] location = new int[2];
        //获取视图在屏幕中绝对位置(该视图在屏幕中的x，y坐标)
        //传入长度为2的数组，会将x,y值分别写到第1、2位
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The popup sits 10dp from the screen's left edge, and its top is 86dp above the view's
        // top. That equals its own height, so its bottom edge meets the view. For example, with
        // the view's top at y 900px and 86dp converting to 258px, the popup's y is 642px.
        this.showAtLocation(view, Gravity.NO_GRAVITY, DensityUtils.dip2px(context, 10),
                y-DensityUtils.dip2px(context,86));

    }
}
