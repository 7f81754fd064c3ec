/*
 * Carries one auction lot hit as ten String fields with plain accessors. Nothing is parsed or
 * checked, so a missing key leaves its field null.
 */
package com.galveria.talkart.works.model.search;

/**
 * An auction lot found by search (type 24), filled by Gson from the result item.
 */
public class SearchAuctionInfoModel {
    private String id;
    private String title;
    private String author;
    private String picture;
    private String addtime;
    /**
     * status and color are kept as separate raw Strings. Turning a status into a label or colour
     * is left to the caller.
     */
    private String status;
    private String color;
    /**
     * currency and price are separate Strings that nothing here combines or formats. A caller
     * shows or parses both itself, and must handle null in either.
     */
    private String currency;
    private String price;
    private String organname;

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrganname() {
        return organname;
    }

    public void setOrganname(String organname) {
        this.organname = organname;
    }
}
