/*
 * Bus event keyed by an info id given at construction. A LoveModel can be attached afterwards and
 * stays null if setLoveModel is never called, and both fields can be reset by setters.
 */
package com.galveria.talkart.EventBus;

import com.galveria.talkart.base.basemvp.model.LoveModel;

public class LoveRefreshEvent {
    private String infoId;

    public LoveModel getLoveModel() {
        return loveModel;
    }

    public void setLoveModel(LoveModel loveModel) {
        this.loveModel = loveModel;
    }

    private LoveModel loveModel;

    public LoveRefreshEvent(String infoId){
        this.infoId=infoId;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }
}
