/*
 * Event with a single int action code, set at construction and read back through getAction.
 */
package com.galveria.talkart.EventBus;

/**
 * 通知“我”页（MeInfoNewFragment）刷新，action 说明原因（如 9030 钱包信息已更新）。
 */
public class MeInfoEvent {
    private int action;

    public MeInfoEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
