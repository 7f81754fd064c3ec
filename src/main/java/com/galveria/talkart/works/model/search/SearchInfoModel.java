/*
 * Carries one work hit with plain accessors: nine String fields and two int fields, type and real.
 * Because one class covers several result types, the type travels with each item, and callers
 * branch on getType() to pick a layout or target.
 */
package com.galveria.talkart.works.model.search;

/**
 * A work found by search (types 1-3, 6, 7, 10, 11), filled by Gson from the result item.
 */
public class SearchInfoModel {
    private String id;
    /**
     * An int, so a missing key reads as 0, which matches none of the types this class is used for.
     */
    private int type;
    private String title;
    private String author;
    private String content;
    private String picture;
    /**
     * Camel-cased here, while other models use nickname. The field must match its key exactly, or
     * Gson leaves it null.
     */
    private String nickName;
    private String remark;
    /**
     * An int here but a String in TalkartPhotoModel; a missing key reads as 0.
     */
    private int real;
    private String add_time;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getReal() {
        return real;
    }

    public void setReal(int real) {
        this.real = real;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
