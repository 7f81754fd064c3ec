/*
 * Pairs a label shown to the user with the value sent back as the request parameter for that
 * option; both are plain fields with no checks.
 */
package com.galveria.talkart.exhibition.exmodel;

import com.galveria.talkart.base.basemvp.BaseModel;

/**
 * 展览分类/排序选项 (exhibition/index/getoptoins, Gson 填充)
 */
public class ExSortModel extends BaseModel {
    private String name;    //显示名称
    private String value;    //请求参数值

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
