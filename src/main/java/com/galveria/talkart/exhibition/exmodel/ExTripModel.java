/*
 * Plain holder for one planned exhibition visit, combining the exhibition's details with the
 * user's plan, review and calendar link. Every value stays as the server's string and nothing is
 * parsed, so dates, flags and ids need converting where they are used.
 */
package com.galveria.talkart.exhibition.exmodel;

import com.galveria.talkart.base.basemvp.BaseModel;
import java.util.List;

/**
 * 展览行程(看展计划), 由接口数据经 Gson 填充
 */
public class ExTripModel extends BaseModel {
    /**
     * Gson fills fields by name by default, so renaming any field, including schedule_id and
     * plan_time, stops it from receiving its json value.
     */
    private String id;    //展览id
    private String title;    //展览名称
    private String banner;    //展览图
    private String starttime;    //开始时间
    private String endtime;    //结束时间
    private String address;    //地址
    private String sponsor;    //主办方
    private String tickets;    //门票
    private String wifi;    //1 有wifi
    private String parking;    //1 有停车场
    /**
     * Null when the json has no such key, since Gson leaves missing fields unset.
     */
    private List<String> observe;    //观展标签
    private String schedule_id;    //行程id
    private String plan_time;    //计划观展时间
    private String mark;    //日历事件id
    private String content;    //点评内容
    private String remind;    //提醒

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getTickets() {
        return tickets;
    }

    public void setTickets(String tickets) {
        this.tickets = tickets;
    }

    /**
     * Raw string, for example "1" when the venue has wifi; callers compare it themselves.
     */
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

    /**
     * Returns the list itself, so changes made through it change this model.
     */
    public List<String> getObserve() {
        return observe;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setObserve(List<String> observe) {
        this.observe = observe;
    }

    public String getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    /**
     * Unparsed time string in whatever format the server sends.
     */
    public String getPlan_time() {
        return plan_time;
    }

    public void setPlan_time(String plan_time) {
        this.plan_time = plan_time;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returned as the server sent it; nothing here interprets the reminder value.
     */
    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }
}
