/*
 * Serializable id and name pair for a city. Both fields stay null until set, and nothing is
 * validated.
 */
package com.galveria.talkart.bean;

import java.io.Serializable;

/**
 * 城市（省份的下级）
 */
public class City implements Serializable {

    private String city_id;
    private String cityname;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
