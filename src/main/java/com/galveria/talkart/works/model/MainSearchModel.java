package com.galveria.talkart.works.model;

/**
 * One row of the search result list. itemType is the result type (0 for a title row that shows
 * title and leads to pager page position), sort the result group, contentMode the parsed
 * Search*Model of that type.
 */
public class MainSearchModel {
    private int itemType;
    private String sort;
    private String title;
    private int position = -1;
    private Object contentMode;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getContentMode() {
        return contentMode;
    }

    public void setContentMode(Object contentMode) {
        this.contentMode = contentMode;
    }
}
