/*
 * Serializable holder for one friend or group row, so it can be put into Intent extras or a
 * Bundle. Every field is a String that stays null until set, and no accessor parses, trims or
 * checks its value.
 */
package com.galveria.talkart.bean;

import java.io.Serializable;

/**
 * 好友（或群）列表的一项；headerChar 是分组字母。
 */
public class FriendBean implements Serializable {

    private String uid;
    private String name;
    /**
     * name, nickname and remark are independent fields. Nothing here picks which one to display.
     */
    private String nickname;
    private String remark;
    private String pic;
    private String province;
    private String city;
    private String real;
    private String color;
    /**
     * isfeed, real and type are strings, not booleans or numbers, so callers compare their text.
     */
    private String isfeed;
    private String type;
    /**
     * headerChar is set on its own. Nothing in this class derives it from name or nickname.
     */
    private String headerChar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getReal() {
        return real;
    }

    public void setReal(String real) {
        this.real = real;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIsfeed() {
        return isfeed;
    }

    public void setIsfeed(String isfeed) {
        this.isfeed = isfeed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHeaderChar() {
        return headerChar;
    }

    public void setHeaderChar(String headerChar) {
        this.headerChar = headerChar;
    }
}
