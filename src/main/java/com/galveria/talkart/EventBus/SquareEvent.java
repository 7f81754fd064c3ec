/*
 * Bus event carrying a fixed action code plus several optional payloads: a string parameter map, a
 * LoveModel, an info id, a publish map and a list of share addresses. Every payload starts null
 * and is filled only by its setter. Getters hand back the stored reference itself, so a receiver
 * sees any later change the poster makes to the same map or list.
 */
package com.galveria.talkart.EventBus;

import com.galveria.talkart.base.basemvp.model.LoveModel;

import java.util.List;
import java.util.Map;

public class SquareEvent {
    public SquareEvent(int action){
        this.action=action;
    }
    private int action;
    private Map<String,String> parameter;
    private LoveModel loveModel;
    private String infoId;
    /**
     * Package-private, unlike the fields above, so classes in this package can also set these two
     * directly.
     */
    Map<String,Object> publishMap;
    List<String> publishShareAddress;
    public int getAction() {
        return action;
    }

    public Map<String, String> getParameter() {
        return parameter;
    }

    public void setParameter(Map<String, String> parameter) {
        this.parameter = parameter;
    }

    public LoveModel getLoveModel() {
        return loveModel;
    }

    public void setLoveModel(LoveModel loveModel) {
        this.loveModel = loveModel;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public Map<String, Object> getPublishMap() {
        return publishMap;
    }

    public void setPublishMap(Map<String, Object> publishMap) {
        this.publishMap = publishMap;
    }

    public List<String> getPublishShareAddress() {
        return publishShareAddress;
    }

    public void setPublishShareAddress(List<String> publishShareAddress) {
        this.publishShareAddress = publishShareAddress;
    }
}
