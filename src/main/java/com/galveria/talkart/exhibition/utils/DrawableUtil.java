/*
 * Builds rounded-rectangle backgrounds in code, either filled with one colour or outlined with an
 * empty centre, returning a new GradientDrawable on every call so callers can change one without
 * affecting another.
 */
package com.galveria.talkart.exhibition.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的背景图形
 */
public class DrawableUtil {

    /**
     * 矩形__单色__圆角
     *
     * @param color  填充颜色
     * @param radius 圆角半径(px)
     */
    public static GradientDrawable cornerRectangle(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * 矩形__边框__圆角(内部透明)
     *
     * @param color       边框颜色
     * @param strokeWidth 边框宽度(px)
     * @param radius      圆角半径(px)
     */
    public static GradientDrawable strokeRectangle(int color, int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // No fill colour is set, so only the stroke draws; its width is in pixels, so 1 gives a
        // one-pixel line at every density.
        drawable.setStroke(strokeWidth, color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
