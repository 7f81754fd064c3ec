package com.galveria.talkart.hx.chatListener;

/**
 * Callbacks for contact state, failed add requests and contact refresh.
 */
public interface TalkartContactListener {
    /**
     * 联系人状态监听
     * @param type 状态类型
     */
    void contactStateListener(int type);

    /**
     * 添加联系人请求失败的监听
     * @param info 信息
     */
    void contactRequestFailureListener(String info);

    /**
     * 刷新获取到的通信录好友
     */
    void contactRefreshListener();
}
