package com.galveria.talkart.works.model;

import com.galveria.talkart.base.basemvp.BaseModel;

/**
 * A gallery in the work list search results (server type 19), filled by Gson from the list item;
 * distance in km.
 */
public class GalleryWorksBean extends BaseModel {
    private String id;
    private String name;
    private String logo;
    private String address;
    private double distance;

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

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
