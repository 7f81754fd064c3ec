/*
 * Contract for feed item views: initView builds the view, setData fills it from a map, and
 * getResultString builds image paths.
 */
package com.galveria.talkart.squareutil;

import android.view.View;

import java.util.Map;

/**
 * 动态中作品所有分类的接口
 *
 */

public interface ObjectShowItemImp {
    View initView();
    /**
     * 每个接口需要设置给定的信息
     * @param info
     */
    void setData(Map<String, Object> info);

    String getResultString(String originPath,String type);
}
