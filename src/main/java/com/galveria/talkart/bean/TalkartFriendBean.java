/*
 * Serializable row of the friend table, with a nullable Long key and fifteen String columns. None
 * of the accessors converts, trims or validates a value, so each column is read and written
 * exactly as stored.
 */
package com.galveria.talkart.bean;

import java.io.Serializable;

/**
 * 好友数据库存储类（talkart_friend 表，见 greendao.TalkartFriendDao）
 */
public class TalkartFriendBean implements Serializable {

    /**
     * A boxed Long, so it can be null. All other fields are Strings that are null until set.
     */
    private Long id;
    /**
     * na is kept as it stands. Nothing in this class relates it to name or nickName.
     */
    private String na;
    private String pic;
    private String uid;
    private String nickName;
    private String name;
    private String remark;
    private String isfeed;
    private String real;
    /**
     * level is stored as text, not as a number, so ordering by it is string ordering.
     */
    private String level;
    private String color;
    /**
     * cid and city are separate columns. Neither is derived from the other here.
     */
    private String cid;
    private String city;
    /**
     * honnr is kept as it stands, with no conversion.
     */
    private String honnr;
    /**
     * cityGroup and nameGroup are grouping keys stored with the row. Nothing here computes them
     * from city or name, so they must be set whenever those change.
     */
    private String cityGroup;
    private String nameGroup;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHonnr() {
        return honnr;
    }

    public void setHonnr(String honnr) {
        this.honnr = honnr;
    }

    public String getCityGroup() {
        return cityGroup;
    }

    public void setCityGroup(String cityGroup) {
        this.cityGroup = cityGroup;
    }

    public String getNameGroup() {
        return nameGroup;
    }

    public void setNameGroup(String nameGroup) {
        this.nameGroup = nameGroup;
    }
}
