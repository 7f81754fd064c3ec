/*
 * Bus event whose sole content is the action code given at construction.
 */
package com.galveria.talkart.EventBus;

public class TalkartListEvent {
    public TalkartListEvent(int action){
        this.action=action;
    }
    private int action;

    public int getAction() {
        return action;
    }
}
