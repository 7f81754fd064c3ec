/*
 * Holds an action code fixed at construction plus an id that stays null unless setExId is called
 * before posting.
 */
package com.galveria.talkart.EventBus;

/**
 * 这个是草稿的事件
 */

public class ExDraftEvent {
    public ExDraftEvent(int action){
        this.action=action;
    }
    private int action;
    private String exId;

    public int getAction() {
        return action;
    }

    public String getExId() {
        return exId;
    }

    public void setExId(String exId) {
        this.exId = exId;
    }
}
