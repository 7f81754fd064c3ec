/*
 * Carries one artist hit as five String fields with plain accessors and no logic. Values are
 * exactly what the result item held, or null where a key was missing.
 */
package com.galveria.talkart.works.model.search;

/**
 * An artist found by search (type 110), filled by Gson from the result item.
 */
public class SearchArtistModel {
    private String id;
    private String author;
    private String content;
    private String picture;
    /**
     * Kept as a String, so a caller that needs a number must parse it and handle null.
     */
    private String interested_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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

    public String getInterested_num() {
        return interested_num;
    }

    public void setInterested_num(String interested_num) {
        this.interested_num = interested_num;
    }
}
