/*
 * Plain holder for one user entry; Gson fills its string fields and its int and double fields
 * directly.
 */
package com.galveria.talkart.works.model;

import com.galveria.talkart.base.basemvp.BaseModel;

/**
 * A user in the work list search results (server type 14), filled by Gson from the list item;
 * isFeed 1 when followed, distance in km.
 */
public class FriendWorksBean extends BaseModel {
    private String id;
    private String nickname;
    private String logo;
    /**
     * real and isFeed are primitives, so a missing key leaves them at 0 rather than null; for
     * isFeed, 0 is not the followed value 1.
     */
    private int real;
    /**
     * level and sex are kept as strings, so callers compare them as text.
     */
    private String level;
    private String sex;
    private String signature;
    private int isFeed;
    /**
     * distance defaults to 0.0 when the key is absent, which cannot be told apart from a user at
     * zero distance.
     */
    private double distance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getReal() {
        return real;
    }

    public void setReal(int real) {
        this.real = real;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getIsFeed() {
        return isFeed;
    }

    public void setIsFeed(int isFeed) {
        this.isFeed = isFeed;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
