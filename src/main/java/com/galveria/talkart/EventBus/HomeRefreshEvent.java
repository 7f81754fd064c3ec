/*
 * Event object carrying one int action code, fixed at construction, that tells its receiver why to
 * refresh.
 */
package com.galveria.talkart.EventBus;

/**
 * 通知首页（HomeNewActivity）刷新：action 说明刷新的原因（如 7010 登录状态、7012 会话未读、7020 好友列表）。
 */
public class HomeRefreshEvent {
    private int action;

    public HomeRefreshEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
