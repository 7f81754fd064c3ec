/*
 * Holds one friend as plain fields, with a getter and setter for each field and no logic, so any
 * normalising or validation must happen in the code that fills it.
 */
package com.galveria.talkart.mvp.model;

/**
 * A friend as stored by FriendDao (greendao entity, one column per field, id the row key): who
 * (uid, name, nickname, remark, pic, real, color), isfeed, and the sort keys headerChar (name
 * initial) and cityChar with province/city.
 */
public class FriendModel {
    /**
     * id is a boxed Long rather than long, so an unset id reads as null instead of 0.
     */
    private Long id;
    private String uid;
    private String name;
    private String nickname;
    private String remark;
    private String pic;
    /**
     * headerChar and cityChar are plain Strings. Nothing here derives them from name or city, so
     * whoever sets name or city must also set the matching key, or sorting uses the stale one.
     */
    private String headerChar;
    private String cityChar;
    private String province;
    private String city;
    /**
     * isfeed is a String, not a boolean, so it holds whatever text was stored and must be compared
     * as text.
     */
    private String isfeed;
    /**
     * real and color are also kept as text exactly as set; nothing here parses or checks them.
     */
    private String real;
    private String color;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getHeaderChar() {
        return headerChar;
    }

    public void setHeaderChar(String headerChar) {
        this.headerChar = headerChar;
    }

    public String getCityChar() {
        return cityChar;
    }

    public void setCityChar(String cityChar) {
        this.cityChar = cityChar;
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

    public String getIsfeed() {
        return isfeed;
    }

    public void setIsfeed(String isfeed) {
        this.isfeed = isfeed;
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
}
