/*
 * Carries one auction room hit as seven String fields with plain accessors and no logic. Fields
 * missing from the result item stay null.
 */
package com.galveria.talkart.works.model.search;

/**
 * An auction room found by search (type 23), filled by Gson from the result item.
 */
public class SearchAuctionSaleroomModel {
    private String id;
    /**
     * The field name has to match its JSON key for Gson to fill it. Renaming it would leave it
     * null after parsing.
     */
    private String apellation;
    private String status;
    private String color;
    /**
     * Spelled add_time here, while the expo and lot models use addtime. Each follows its own keys,
     * so take care when copying values between them.
     */
    private String add_time;
    private String picture;
    private String expo_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApellation() {
        return apellation;
    }

    public void setApellation(String apellation) {
        this.apellation = apellation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getExpo_name() {
        return expo_name;
    }

    public void setExpo_name(String expo_name) {
        this.expo_name = expo_name;
    }
}
