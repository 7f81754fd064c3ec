/*
 * Bus event pairing a constructor-set action code with an info id that remains null until
 * setInfoId is called.
 */
package com.galveria.talkart.EventBus;

public class TalkartInfoEvent {
    public TalkartInfoEvent(int action){
        this.action=action;
    }
    int action;
    String infoId;

    public int getAction() {
        return action;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }
}
