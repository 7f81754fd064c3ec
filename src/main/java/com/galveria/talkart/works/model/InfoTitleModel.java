package com.galveria.talkart.works.model;

import com.galveria.talkart.base.basemvp.BaseModel;

/**
 * One tab of a work list screen: title shown, res the list it loads, menu_id its label menu.
 */
public class InfoTitleModel extends BaseModel {
    private String title;
    private String res;
    private String menu_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }
}
