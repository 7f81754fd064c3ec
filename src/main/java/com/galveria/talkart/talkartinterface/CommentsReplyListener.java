/*
 * Callback carrying a reply's user id, its text and the target comment id.
 */
package com.galveria.talkart.talkartinterface;

public interface CommentsReplyListener {
    void commentReply(String uid, String content, String commentid);
}
