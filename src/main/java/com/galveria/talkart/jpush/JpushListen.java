package com.galveria.talkart.jpush;

/**
 * Listener registered through JpushHelper.registerJpushListen for push-driven events.
 */
public interface JpushListen {
    void jpushLoveOrComments();

    /**
     * 关注event消息
     */
    void jpushFriends();

    /**
     * 我的通知中拍卖成交 event
     */
    void jpushAuctionEnd();

    /**
     * 我的通知中 me-------我的订单 event
     */
    void jpushMeOrderMsgCount();

    /**
     * 我的消息 感兴趣 event
     */
    void jpushInterest();

    void jpushAuctionOut();

    void jpushLevel(String key);
}
