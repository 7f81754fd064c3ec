/*
 * Single no-argument callback signalling that messages changed.
 */
package com.galveria.talkart.hx.chatListener;

public interface TalkartMessageListener {
    void messageChangeListener();
}
