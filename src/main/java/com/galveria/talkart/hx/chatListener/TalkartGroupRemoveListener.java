/*
 * Callbacks for leaving a group by removal or by destruction, each given the group's id and name.
 */
package com.galveria.talkart.hx.chatListener;

/**
 * talkart群组离开
 */
public interface TalkartGroupRemoveListener {

    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroy(String groupId, String groupName);

}
