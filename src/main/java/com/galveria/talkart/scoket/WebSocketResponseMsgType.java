/*
 * Lists the kinds of WebSocket response, each tied to a fixed integer code that value() returns.
 */
package com.galveria.talkart.scoket;

public enum  WebSocketResponseMsgType {

    MESSAGE_TEXT(0),
    MESSAGE_BINARY(1),
    CONNECTSTATUS(2),
    ERROR_MESSAGE(3);

    int value;

    WebSocketResponseMsgType(int value){
        this.value=value;
    }

    public int value() {
        return value;
    }

}
