/*
 * Converts between dp, sp and pixels using the context's display metrics and reports the screen
 * size in pixels. It also walks a view tree to put the app typeface on every TextView in it.
 */
package com.galveria.talkart.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galveria.talkart.dao.MyApplication;

/**
 * 尺寸换算与字体：dp/sp 与 px 互换，屏幕宽高，以及把应用字体（MyApplication.face）设到一棵 View 树的所有 TextView 上。
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so the result is 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so sp results grow with the system
        // font scale, unlike dip2px.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 给 view 及其子 View 中的每个 TextView 设置应用字体，保留原有的粗体/斜体。
     */
    public static void applyFont(Context context, View view) {
        Typeface face = MyApplication.getFontFace();
        // With no app font or a null view nothing changes. The context argument is only passed
        // down the recursion.
        if (face == null || view == null) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface old = textView.getTypeface();
            // Keeps the old style bits, so a bold TextView stays bold in the new face; a view with
            // no typeface gets NORMAL.
            textView.setTypeface(face, old != null ? old.getStyle() : Typeface.NORMAL);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses into every child, so nested groups at any depth are reached, one call per
            // view.
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(context, group.getChildAt(i));
            }
        }
    }
}
