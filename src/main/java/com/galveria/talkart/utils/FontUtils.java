/*
 * Loads a font from assets and writes it into Typeface's static MONOSPACE field by reflection, so
 * text that uses the monospace family picks up the new face. Failures are logged and leave the
 * fonts as they were. The single instance is created lazily under a class lock.
 */
package com.galveria.talkart.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * 把系统默认字体换成 assets 里的字体：替换 Typeface 的静态默认字体（主题里用 monospace 的文字随之改变）。
 * 系统不允许替换时保持原字体。
 */
public class FontUtils {

    private static FontUtils instance;

    public static synchronized FontUtils getInstance() {
        if (instance == null) {
            instance = new FontUtils();
        }
        return instance;
    }

    public void replaceSystemDefaultFontFromAsset(Context context, String path) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);
            replaceTypefaceField("MONOSPACE", typeface);
        } catch (RuntimeException e) {
            LogUtil.i("FontUtils: " + e);
        }
    }

    private void replaceTypefaceField(String fieldName, Object value) {
        try {
            // getDeclaredField finds the static field by name. setAccessible allows writing a
            // non-public field, and set with a null target writes the static value.
            Field defaultField = Typeface.class.getDeclaredField(fieldName);
            defaultField.setAccessible(true);
            defaultField.set(null, value);
        } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
            LogUtil.i("FontUtils: " + e);
        }
    }
}
