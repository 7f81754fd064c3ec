/*
 * Callbacks for a group being added, verified or removed; the removal's int reason can be compared
 * with the constants declared here.
 */
package com.galveria.talkart.hx.chatListener;

/**
 * talkart群组监听
 */
public interface TalkartGroupChangeListener {
    // 群定义的常量
    int GROUP_CHANGE_REMOVED = 1;
    int GROUP_CHANGE_DESTROY = 2;

    /**群添加监听*/
    void groupAddListener();

    /**群验证监听*/
    void groupVerificationListener();

    /**群删除监听*/
    void groupRemoveListener(int reason, String groupId, String groupName);
}
