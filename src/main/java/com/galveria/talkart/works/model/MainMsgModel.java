/*
 * Stores one message row as thirteen String fields with plain getters and setters and no logic, so
 * every value, level, add_time and info_type included, keeps the text form it was set with and
 * must be parsed by the caller before any numeric or date use. Each field starts null and stays
 * null until its setter is called.
 */
package com.galveria.talkart.works.model;

import com.galveria.talkart.base.basemvp.BaseModel;

/**
 * One row of the work messages list (someone praised or commented on a work): who (nickname,
 * user_logo, real "1", level), what (action "praise"/"comment", title, noticer) and the work
 * (info_id, info_type, info_pic, author).
 */
public class MainMsgModel extends BaseModel {
    private String user_id;
    private String nickname;
    private String user_logo;
    /**
     * Kept as text, so a verified check compares strings with equals rather than numbers; null
     * when the value was never set.
     */
    private String real;
    private String level;
    private String add_time;
    /**
     * Nothing here checks the value, so a word other than the two listed in the class comment is
     * stored as it comes.
     */
    private String action;
    private String title;
    private String noticer;
    private String author;
    /**
     * info_id and info_type together point at the work the row refers to; both stay null if never
     * set.
     */
    private String info_id;
    private String info_type;
    private String info_pic;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }

    public String getReal() {
        return real;
    }

    public void setReal(String real) {
        this.real = real;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNoticer() {
        return noticer;
    }

    public void setNoticer(String noticer) {
        this.noticer = noticer;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getInfo_type() {
        return info_type;
    }

    public void setInfo_type(String info_type) {
        this.info_type = info_type;
    }

    public String getInfo_pic() {
        return info_pic;
    }

    public void setInfo_pic(String info_pic) {
        this.info_pic = info_pic;
    }
}
