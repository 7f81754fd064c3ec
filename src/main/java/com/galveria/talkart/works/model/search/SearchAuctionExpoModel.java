/*
 * Carries one auction preview hit as five String fields with plain accessors and no logic. A field
 * stays null when the result item lacks its key.
 */
package com.galveria.talkart.works.model.search;

/**
 * An auction preview (expo) found by search (type 22), filled by Gson from the result item.
 */
public class SearchAuctionExpoModel {
    private String id;
    private String name;
    private String picture;
    /**
     * A raw String with no parsing here; its format is whatever the result item sent.
     */
    private String addtime;
    private String organname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getOrganname() {
        return organname;
    }

    public void setOrganname(String organname) {
        this.organname = organname;
    }
}
