/*
 * Wraps the one SharedPreferences file chosen in init. put maps a value's runtime type to the
 * matching editor call and commits synchronously, and the getters supply fixed defaults. Instances
 * hold no other state, so two instances made with the same name read and write the same
 * preferences.
 */
package com.galveria.talkart.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * SharedPreferences 的简单封装：init(context, 文件名, 模式) 取得一个实例，put 按值的类型写入并立即提交。
 */
public class SharedPreferenceUtil {

    private final SharedPreferences sp;

    private SharedPreferenceUtil(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SharedPreferenceUtil init(Context context, String name, int mode) {
        return new SharedPreferenceUtil(context.getSharedPreferences(name, mode));
    }

    /**
     * 按值的类型写入；null 删除该键。返回是否提交成功。
     */
    @SuppressWarnings("unchecked")
    public boolean put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // The type checks run in order; any value they don't match, such as a Double, is stored
        // through toString and must be read back with getString.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }
        // commit writes before it returns, so the boolean tells whether the write succeeded.
        return editor.commit();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    /**
     * Returns null, not an empty set, when the key is missing.
     */
    public Set<String> getSet(String key) {
        return sp.getStringSet(key, null);
    }

    /**
     * Also commits synchronously; the result is discarded.
     */
    public void clear() {
        sp.edit().clear().commit();
    }
}
