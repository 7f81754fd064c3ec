/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory) but
 * the groups, which it asks of the chat cloud that the stand-in backend plays (EMGroupManager).
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * A group as known on this device.
 */
public class EMGroup {
    private final String groupId;
    private String groupName;
    private String description;
    private String owner;
    private final List<String> members = new ArrayList<String>();
    private boolean msgBlocked;
    private boolean memberAllowToInvite;
    private final List<String> blockedUsers = new ArrayList<String>();

    EMGroup(String groupId) {
        this.groupId = groupId;
        this.groupName = groupId;
        this.owner = "";
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    public String getOwner() {
        return owner;
    }

    void setOwner(String owner) {
        this.owner = owner;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    synchronized void addMember(String member) {
        if (member != null && !members.contains(member)) {
            members.add(member);
        }
    }

    synchronized void setMembers(List<String> members) {
        this.members.clear();
        this.members.addAll(members);
    }

    synchronized void removeMember(String member) {
        members.remove(member);
    }

    public synchronized int getMemberCount() {
        return members.size();
    }

    public boolean isMsgBlocked() {
        return msgBlocked;
    }

    void setMsgBlocked(boolean msgBlocked) {
        this.msgBlocked = msgBlocked;
    }

    void setMemberAllowToInvite(boolean memberAllowToInvite) {
        this.memberAllowToInvite = memberAllowToInvite;
    }

    public boolean isAllowInvites() {
        return memberAllowToInvite;
    }

    synchronized List<String> blockedUsers() {
        return blockedUsers;
    }

    @Override
    public String toString() {
        return groupName;
    }
}
