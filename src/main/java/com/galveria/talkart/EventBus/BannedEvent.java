/*
 * Carries no fields, so receiving an instance is the whole signal.
 */
package com.galveria.talkart.EventBus;

/**
 * 界面被封禁通知
 */

public class BannedEvent {
    public BannedEvent(){}
}
