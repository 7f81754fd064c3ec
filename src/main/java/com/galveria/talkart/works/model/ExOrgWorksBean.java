/*
 * Plain holder for one organiser entry, with getters and setters only and no logic.
 */
package com.galveria.talkart.works.model;

import com.galveria.talkart.base.basemvp.BaseModel;

/**
 * An exhibition organiser in the work list search results (server type 111), filled by Gson from
 * the list item: num exhibitions, nownum of them running.
 */
public class ExOrgWorksBean extends BaseModel {
    /**
     * Every field starts as null, and the setters store values unchanged.
     */
    private String id;
    private String name;
    private String logo;
    private String address;
    /**
     * num and nownum are strings, so callers must parse them before comparing or adding; a missing
     * key leaves them null.
     */
    private String num;
    private String nownum;
    /**
     * distance is a string here, whereas FriendWorksBean keeps it as a double.
     */
    private String distance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNownum() {
        return nownum;
    }

    public void setNownum(String nownum) {
        this.nownum = nownum;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
