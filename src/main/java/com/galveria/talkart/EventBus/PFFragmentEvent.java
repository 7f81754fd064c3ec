/*
 * Event with an int action code fixed at construction and an optional string map for details of
 * the change, which stays null until setParameter stores one.
 */
package com.galveria.talkart.EventBus;

import java.util.Map;

/**
 * 通知朋友页（FriendFragment）刷新：9021 好友列表已重新载入，9022 单个好友变化（parameter 带其信息）。
 */
public class PFFragmentEvent {
    private int action;
    /**
     * Held by reference; setParameter stores the caller's map object.
     */
    private Map<String, String> parameter;

    public PFFragmentEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public Map<String, String> getParameter() {
        return parameter;
    }

    public void setParameter(Map<String, String> parameter) {
        this.parameter = parameter;
    }
}
