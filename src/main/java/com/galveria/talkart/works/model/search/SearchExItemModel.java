/*
 * Carries one exhibition hit as twelve String fields and one list, with plain accessors and no
 * logic. Flags, distance and times all stay Strings. A caller compares wifi and parking with "1"
 * rather than reading a boolean, and parses distance or times itself.
 */
package com.galveria.talkart.works.model.search;

import java.util.List;

/**
 * An exhibition found by search (type 116), filled by Gson from the result item. wifi and
 * parking are "1" when offered; observe holds the extra labels.
 */
public class SearchExItemModel {
    private String id;
    private String title;
    private String banner;
    /**
     * A String here, unlike the int type in SearchInfoModel, so comparisons must use equals rather
     * than ==.
     */
    private String type;
    private String distance;
    private String starttime;
    private String endtime;
    private String sponsor;
    private String sponsorid;
    private String tickets;
    /**
     * Null when the key is absent, not an empty list, so iterate only after a null check.
     */
    private List<String> observe;
    /**
     * Any value other than "1", null included, counts as not offered.
     */
    private String wifi;
    private String parking;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getSponsorid() {
        return sponsorid;
    }

    public void setSponsorid(String sponsorid) {
        this.sponsorid = sponsorid;
    }

    public String getTickets() {
        return tickets;
    }

    public void setTickets(String tickets) {
        this.tickets = tickets;
    }

    public List<String> getObserve() {
        return observe;
    }

    public void setObserve(List<String> observe) {
        this.observe = observe;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }
}
