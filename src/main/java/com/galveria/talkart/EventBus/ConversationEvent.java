/*
 * Bus event whose only content is the integer action code given at construction.
 */
package com.galveria.talkart.EventBus;

public class ConversationEvent {
    public ConversationEvent(int action){
        this.action=action;
    }
    int action;

    public int getAction() {
        return action;
    }
}
