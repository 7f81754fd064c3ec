/*
 * Creates GradientDrawable backgrounds in code; every call builds a new drawable, so callers never
 * share one drawable's state.
 */
package com.galveria.talkart.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的形状背景：圆角（胶囊）、指定圆角的矩形、圆环。
 */
public class ShapeDrawableUtil {

    /**
     * 两端全圆的填充背景
     */
    public static Drawable getRoundDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // This radius is far larger than the half-height of any ordinary view, so the short sides
        // are drawn as full semicircles.
        drawable.setCornerRadius(1000);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 填充矩形，radii 为左上、右上、右下、左下四个角各 (x, y) 的半径，共 8 个值
     */
    public Drawable getRoundedRectangle(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 圆形：fillColor 填充，strokeColor 的 strokeWidth 像素宽的边
     */
    public static Drawable getRingDrawable(int fillColor, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
