/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory). Its
 * groups come from the chat cloud, over the network as the SDK's do: the stand-in backend plays the
 * cloud (host a1.easemob.example) from the same groups as the app's backend, as the real backend keeps
 * EaseMob's groups in step with its own.
 */
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Groups known on this device: the current user's groups, loaded from the cloud at login (the SDK
 * keeps them from earlier sessions) and brought up to date by each fetch from the server. The cloud
 * tells a member's device of each group it is made a member of (made or joined through the backend
 * during the session); no such notice reaches this stand-in, so a group it doesn't hold is asked of
 * the cloud when first wanted (getGroup), as the device would have been told. A group created here is
 * kept on the device only; the app makes its groups through its backend.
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
        synchronized (this) {
            groups.clear();
        }
        try {
            JSONArray joined = cloud("easemob/joined", "username", client.getCurrentUser()).getJSONArray("list");
            for (int i = 0; i < joined.length(); i++) {
                learn(joined.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One call to the chat cloud, on a connection of its own; a refusal (state other than 1) is a
     * HyphenateException.
     */
    private static JSONObject cloud(String route, String key, String value) throws Exception {
        URLConnection call = new URL("https://a1.easemob.example/?r=" + route + "&" + key + "="
                + URLEncoder.encode(value, "UTF-8")).openConnection();
        call.setRequestProperty("Connection", "close");
        try (InputStream in = call.getInputStream()) {
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (answer.optInt("state") != 1) {
                throw new HyphenateException(600, answer.optString("message"));
            }
            return answer;
        }
    }

    /** The cloud's group as this device keeps it: kept while the current user is a member. */
    private synchronized EMGroup learn(JSONObject g) {
        String id = g.optString("group_id");
        EMGroup group = groups.containsKey(id) ? groups.get(id) : new EMGroup(id);
        group.setGroupName(g.optString("groupname"));
        group.setDescription(g.optString("desc"));
        group.setOwner(g.optString("owner"));
        List<String> members = new ArrayList<String>();
        JSONArray list = g.optJSONArray("members");
        for (int i = 0; list != null && i < list.length(); i++) {
            members.add(list.optJSONObject(i).optString("uid"));
        }
        group.setMembers(members);
        group.setMemberAllowToInvite(true); // the backend lets any member invite (inviteMembers)
        if (members.contains(client.getCurrentUser())) {
            groups.put(id, group);
        } else {
            groups.remove(id);
        }
        return group;
    }

    /**
     * The group as this device holds it; one it doesn't hold is asked of the cloud, kept if the current
     * user is a member (the notice the cloud would have sent), else null.
     */
    public EMGroup getGroup(String groupId) {
        if (groupId == null) {
            return null;
        }
        synchronized (this) {
            if (groups.containsKey(groupId) || client.getCurrentUser() == null) {
                return groups.get(groupId);
            }
        }
        try {
            learn(cloud("easemob/group", "group_id", groupId));
        } catch (Exception e) {
            // not a group the cloud knows
        }
        synchronized (this) {
            return groups.get(groupId);
        }
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<EMGroup>(groups.values());
    }

    /**
     * From the cloud, a round trip as the SDK's (a screen that asked its backend first has that answer
     * first); a group made on this device only is answered from the device.
     */
    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        if (groupId == null || groupId.length() == 0) {
            throw new HyphenateException(600, "invalid group id");
        }
        try {
            return learn(cloud("easemob/group", "group_id", groupId));
        } catch (Exception e) {
            EMGroup local;
            synchronized (this) {
                local = groups.get(groupId);
            }
            if (local == null) {
                throw e instanceof HyphenateException ? (HyphenateException) e : new HyphenateException(600, String.valueOf(e));
            }
            return local;
        }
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
