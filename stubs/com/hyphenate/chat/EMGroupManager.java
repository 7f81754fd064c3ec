/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory) and
 * sends nothing out.
 */
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Groups known on this device. There is no server: a group created here is kept locally, and
 * "fetching from the server" gives the local group, creating an entry for an id first seen (for
 * example one the app's own backend handed out).
 */
public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    private static final AtomicLong ID_SEED = new AtomicLong(System.currentTimeMillis());

    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    public void loadAllGroups() {
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<EMGroup>(groups.values());
    }

    public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        if (groupId == null || groupId.length() == 0) {
            throw new HyphenateException(600, "invalid group id");
        }
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId);
            groups.put(groupId, group);
        }
        return group;
    }

    public synchronized EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option) throws HyphenateException {
        EMGroup group = new EMGroup(String.valueOf(ID_SEED.incrementAndGet()));
        group.setGroupName(groupName);
        group.setDescription(desc);
        group.setOwner(client.getCurrentUser());
        group.addMember(client.getCurrentUser());
        if (allMembers != null) {
            for (String member : allMembers) {
                group.addMember(member);
            }
        }
        if (option != null) {
            group.setMemberAllowToInvite(option.style == EMGroupStyle.EMGroupStylePrivateMemberCanInvite
                    || option.style == EMGroupStyle.EMGroupStylePublicOpenJoin);
        }
        groups.put(group.getGroupId(), group);
        return group;
    }

    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        getGroupFromServer(groupId).setGroupName(changedGroupName);
    }

    public void addUsersToGroup(String groupId, String[] newmembers) throws HyphenateException {
        EMGroup group = getGroupFromServer(groupId);
        for (String member : newmembers) {
            group.addMember(member);
        }
    }

    /**
     * No invitation can be delivered here, so the invitees join at once.
     */
    public void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws HyphenateException {
        addUsersToGroup(groupId, beInvitedUsernames);
    }

    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        getGroupFromServer(groupId).removeMember(username);
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        synchronized (this) {
            groups.remove(groupId);
        }
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        leaveGroup(groupId);
    }

    public void blockGroupMessage(String groupId) throws HyphenateException {
        getGroupFromServer(groupId).setMsgBlocked(true);
    }

    public void unblockGroupMessage(String groupId) throws HyphenateException {
        getGroupFromServer(groupId).setMsgBlocked(false);
    }

    public List<String> getBlockedUsers(String groupId) throws HyphenateException {
        EMGroup group = getGroupFromServer(groupId);
        synchronized (group) {
            return new ArrayList<String>(group.blockedUsers());
        }
    }

    public void unblockUser(String groupId, String username) throws HyphenateException {
        EMGroup group = getGroupFromServer(groupId);
        synchronized (group) {
            group.blockedUsers().remove(username);
        }
    }
}
