/*
 * Carries one exhibited-work hit as six String fields with plain accessors. title and
 * exhibit_title are separate values, and nothing here is parsed.
 */
package com.galveria.talkart.works.model.search;

/**
 * An exhibited work found by search (type 117), filled by Gson from the result item.
 */
public class SearchExInfoModel {
    private String id;
    private String title;
    private String exhibit_title;
    private String picture;
    /**
     * starttime and endtime stay raw Strings, and nothing checks their order. A caller comparing
     * dates must parse both and handle null.
     */
    private String starttime;
    private String endtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExhibit_title() {
        return exhibit_title;
    }

    public void setExhibit_title(String exhibit_title) {
        this.exhibit_title = exhibit_title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
