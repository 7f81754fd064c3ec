/*
 * Plain holder for one liking user's fields, all kept as the raw strings the server sends, with no
 * parsing or checks in the accessors.
 */
package com.galveria.talkart.base.basemvp.model;

import com.galveria.talkart.base.basemvp.BaseModel;

/**
 * 点赞的用户（服务器 love 列表的一项：user_id、name、logo、minlogo、real、color）。
 */
public class LoveModel extends BaseModel {

    private String user_id;
    private String name;
    private String logo;
    /**
     * minlogo is stored next to logo. Nothing here derives either value from the other.
     */
    private String minlogo;
    /**
     * real and color stay strings, so any comparison must be done on their text.
     */
    private String real;
    private String color;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMinlogo() {
        return minlogo;
    }

    public void setMinlogo(String minlogo) {
        this.minlogo = minlogo;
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
