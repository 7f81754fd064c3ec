/*
 * Parses color strings with Color.parseColor after adding a missing '#', and falls back to a color
 * resource.
 */
package com.galveria.talkart.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.galveria.talkart.R;

/**
 * 服务器下发的颜色字符串（"#RRGGBB"、"RRGGBB"、"#AARRGGBB"）转成颜色值；空或无法解析时用默认颜色资源。
 */
public class TalkartColorUtil {

    public static int getColorByString(Context context, String color) {
        return getColorByString(context, color, R.color.shuohua_gray_1);
    }

    public static int getColorByString(Context context, String color, int defColorRes) {
        if (!TextUtils.isEmpty(color)) {
            String c = color.trim();
            // Surrounding spaces are trimmed first; then "ff0000" becomes "#ff0000".
            if (!c.startsWith("#")) {
                c = "#" + c;
            }
            try {
                return Color.parseColor(c);
            } catch (IllegalArgumentException e) {
                // 落到默认颜色
            }
        }
        // Reached for null, empty or unparsable input, such as "#12" or "zz0000".
        return ContextCompat.getColor(context, defColorRes);
    }
}
