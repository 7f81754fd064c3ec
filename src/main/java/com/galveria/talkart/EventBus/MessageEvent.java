/*
 * Public-field message holding a code plus optional text and an arbitrary object payload.
 */
package com.galveria.talkart.EventBus;

public class MessageEvent {
    public MessageEvent(int what){
        this.what=what;
    }
    public int what;
    public String message;
    public Object obj;
}
