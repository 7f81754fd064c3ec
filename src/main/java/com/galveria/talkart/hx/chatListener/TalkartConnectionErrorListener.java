/*
 * Single callback for a connection conflict, taking no arguments.
 */
package com.galveria.talkart.hx.chatListener;

public interface TalkartConnectionErrorListener {
    void talkartConnectionConflict();
}
