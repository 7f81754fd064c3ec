/*
 * Carries one news hit as five String fields with plain accessors and no logic. A missing key
 * leaves its field null.
 */
package com.galveria.talkart.works.model.search;

/**
 * A news article found by search (type 4), filled by Gson from the result item.
 */
public class SearchNewsModel {
    private String id;
    private String title;
    /**
     * Kept exactly as sent; no trimming or markup removal happens here.
     */
    private String content;
    private String picture;
    private String add_time;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
