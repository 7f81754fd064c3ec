package com.galveria.talkart.works.model;

import com.galveria.talkart.base.basemvp.BaseModel;

/**
 * One choice of the area/price filter menus: name shown, value sent (0 means no limit); type is
 * the row kind in the menu list (1 label, 2 plain text, 3 sort row).
 */
public class InfoAreaModel extends BaseModel {
    private String name;
    private int value;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
