/*
 * Carries one entry's data as Gson fills it, with only getters and setters. Under Gson's default
 * naming each field name is also its JSON key, so renaming a field such as user_id or add_time
 * stops it from being filled.
 */
package com.galveria.talkart.mvp.model;

import com.galveria.talkart.base.basemvp.model.CommentsModel;
import java.util.List;

/**
 * A banned-post (log cabin) entry as default/picture/getBanned sends it, filled by Gson: its
 * author, the texts, the flowers and eggs thrown (isflower/isegg are the viewer's own), and its
 * comments.
 */
public class LogCabinDetailsModel {
    private String user_id;
    private String nickname;
    private String logo;
    private String add_time;
    /**
     * contents is a list of strings and is null, not empty, when the key is absent, so check it
     * before iterating.
     */
    private List<String> contents;
    /**
     * flower and egg are ints, so a missing key leaves 0. isflower and isegg are Strings and stay
     * null when absent.
     */
    private int flower;
    private int egg;
    private String isflower;
    private String isegg;
    /**
     * comnum arrives on its own, and nothing here keeps it equal to comments.size().
     */
    private int comnum;
    /**
     * This list is null when the key is absent.
     */
    private List<CommentsModel> comments;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public List<String> getContents() {
        return contents;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    public int getFlower() {
        return flower;
    }

    public void setFlower(int flower) {
        this.flower = flower;
    }

    public int getEgg() {
        return egg;
    }

    public void setEgg(int egg) {
        this.egg = egg;
    }

    public String getIsflower() {
        return isflower;
    }

    public void setIsflower(String isflower) {
        this.isflower = isflower;
    }

    public String getIsegg() {
        return isegg;
    }

    public void setIsegg(String isegg) {
        this.isegg = isegg;
    }

    public int getComnum() {
        return comnum;
    }

    public void setComnum(int comnum) {
        this.comnum = comnum;
    }

    public List<CommentsModel> getComments() {
        return comments;
    }

    public void setComments(List<CommentsModel> comments) {
        this.comments = comments;
    }
}
