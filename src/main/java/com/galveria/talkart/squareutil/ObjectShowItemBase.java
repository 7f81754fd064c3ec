/*
 * Gives every feed item view the activity, a LayoutInflater built from it and a preferences
 * helper, plus shared helpers for resource lookups and image path building.
 */
package com.galveria.talkart.squareutil;

import android.app.Activity;
import android.view.LayoutInflater;

import com.galveria.talkart.utils.SharedPreferenceUtil;

/**
 * 动态中对应 作品基类adapter
 *
 */

public abstract class ObjectShowItemBase implements ObjectShowItemImp {
    public SharedPreferenceUtil spUtil;
    public LayoutInflater inflater;//on 视图的转换器
    public Activity context;

    public ObjectShowItemBase(Activity context) {
        inflater = LayoutInflater.from(context);
        this.context=context;
        spUtil=SharedPreferenceUtil.init(context, "login_sp", 32768);
    }

    /**
     * 按照自己的需求获取对应的图片地址
     *
     * @param path 初始的路径地址
     * @param type 比如100_
     * @return 获取一个图片地址
     */
    public String getResultString(String path, String type) {//150/16141/5d025b985c66e.jpg
        // Null or empty paths give "". Otherwise type goes in place of the last "/":
        // "150/16141/5d025b985c66e.jpg" with "100_" becomes "150/16141100_5d025b985c66e.jpg".
        String url = "";
        if (path == null || path.equals("")) {
            return url;
        }
        int index = path.lastIndexOf("/");
        url = path.substring(0, index) + type + path.substring(index + 1, path.length());

        return url;
    }
    public String getStringById(int id){
        return context.getResources().getString(id);
    }
    public int getColoById(int id){
        return context.getResources().getColor(id);
    }
}
