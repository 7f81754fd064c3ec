/*
 * Callbacks for a friend being added, verified, or removed with a user name and reason.
 */
package com.galveria.talkart.hx.chatListener;

public interface TalkartFriendChangeListener {
        void talkartFriendAddListener();
        void talkartFriendVerificationListener();
        void talkartFriendRemoveListener(String userName,String reason);
}
