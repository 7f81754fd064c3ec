/*
 * Carries the exhibition home data: a state code, a message and three lists of rows, each row a
 * map from string keys to string values. The lists are plain references that stay null until a
 * setter stores one, and the getters return the stored list itself.
 */
package com.galveria.talkart.exhibition.exmodel;

import com.galveria.talkart.base.basemvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ExMainModel extends BaseModel {
    /**
     * State code as received; its values are not interpreted anywhere in this class.
     */
    int state;
    String message;
    ArrayList<HashMap<String, String>>  hotList;
    ArrayList<HashMap<String, String>>  upcomingList;
    ArrayList<HashMap<String, String>>  exMainData;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<HashMap<String, String>> getHotList() {
        return hotList;
    }

    public void setHotList(ArrayList<HashMap<String, String>> hotList) {
        this.hotList = hotList;
    }

    public ArrayList<HashMap<String, String>> getUpcomingList() {
        return upcomingList;
    }

    public void setUpcomingList(ArrayList<HashMap<String, String>> upcomingList) {
        this.upcomingList = upcomingList;
    }

    public ArrayList<HashMap<String, String>> getExMainData() {
        return exMainData;
    }

    public void setExMainData(ArrayList<HashMap<String, String>> exMainData) {
        this.exMainData = exMainData;
    }
}
