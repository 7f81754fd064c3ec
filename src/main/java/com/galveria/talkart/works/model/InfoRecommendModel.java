package com.galveria.talkart.works.model;

import com.galveria.talkart.base.basemvp.BaseModel;

/**
 * One preset choice of the admin recommend/delete dialog: title shown, position sent,
 * selected_status 1 when it is chosen already.
 */
public class InfoRecommendModel extends BaseModel {
    private String title;
    private String position;
    private int selected_status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getSelected_status() {
        return selected_status;
    }

    public void setSelected_status(int selected_status) {
        this.selected_status = selected_status;
    }
}
