/*
 * Wraps the Hyphenate group manager for a single group and shares one instance, which is replaced
 * whenever a different group id is requested. The constructor reads the locally cached group,
 * works out once whether the current user owns it, and starts a background refresh from the
 * server. Adding, removing, renaming, deleting and leaving each call the SDK on a new thread. Add
 * and remove results reach an optional Handler as GroupOperationState codes, while delete and exit
 * post a ConversationEvent and close a ChatActivity open on this group. Add and remove also set a
 * flag so that a later updateGroupLogo sends a logo built from up to nine member ids.
 */
package com.galveria.talkart.hx.chatx;

import android.os.Handler;
import android.os.Message;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.ConversationEvent;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.entity.Users;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class GroupOperationUtil {

    /**
     * Shared instance. Callers that kept an earlier reference go on working with the old group
     * after getInstance switches ids.
     */
    private static GroupOperationUtil instance = null;

    public static GroupOperationUtil getInstance(String gid) {
        if (instance == null) {
            instance = new GroupOperationUtil(gid);
        } else {
            boolean equals = instance.getGroupId().equals(gid);
            if (!equals) {
                instance = new GroupOperationUtil(gid);
            }
        }
        return instance;
    }

    private String groupId;
    EMGroupManager groupManager;
    EMGroup group;
    private boolean isMeGroup;
    private GroupOperationMessageUtil groupOperationMessageUtil;
    private boolean isRefreshGroupLog = false;

    public GroupOperationUtil(String groupId) {
        this.groupId = groupId;
        this.groupManager = EMClient.getInstance().groupManager();
        this.group = groupManager.getGroup(groupId);
        // Ownership is worked out once from the cached group, and initGroup does not recompute it;
        // it is true only when the owner equals the logged-in uid.
        this.isMeGroup = group.getOwner().equals(UserInfoBean.getUserInfo(MyApplication.instance).getUid());
        initGroup();
        UserInfoBean u = UserInfoBean.getUserInfo(MyApplication.instance);
        this.nickName = u.getNickname();
        this.uid = u.getUid();
        this.token = u.getUid();
        this.groupOperationMessageUtil = new GroupOperationMessageUtil();
    }

    /**
     * Values are copied from the stored user info when the object is built, so later profile
     * changes are not seen here.
     */
    String nickName, uid, token;

    /**
     * Fetches the group on a worker thread and then re-reads the local cache into group. Reads
     * made before that thread finishes still see the earlier object, and on a HyphenateException
     * the old object is kept.
     */
    public void initGroup() {
        new Thread() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    group = groupManager.getGroup(groupId);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Receives the GroupOperationState codes through sendHandler; while it is null, results are
     * dropped.
     */
    public Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public String getGroupName() {
        return group.getGroupName();
    }

    /**
     * 更改群名称
     *
     * @param groupName
     */
    public void setGroupName(final String groupName) {
        sendUpdateGroupName(groupName);
    }

    /**
     * 更改群名称
     *
     * @param groupName
     */
    private void sendUpdateGroupName(final String groupName) {
        // The SDK rename runs on its own thread, while the notification and chat refresh below run
        // straight away without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    groupManager.changeGroupName(groupId, groupName);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        //通知更改讨论组名称
        groupOperationMessageUtil.updateGroupName(groupId, groupName);
        if (ChatActivity.activityInstance != null) {//刷新聊天界面
            ChatActivity.activityInstance.refreshChatData();
        }
    }

    /**
     * @return 返回是否有群删除权限
     */
    public boolean isMeGroup() {
        return isMeGroup;
    }

    /**
     * A limit of 0 returns all members. With 12 members and a limit of 9 the first 9 come back as
     * a subList view; with 5 members and a limit of 9 all 5 come back. Returns null before any
     * group is loaded.
     */
    public List<String> getGroupMember(int limit) {
        if (group == null) {//未获取到群信息
            return null;
        }
        if (limit == 0) {//获取全部成员
            return group.getMembers();
        }
        if (group.getMembers().size() < limit) {//群成员小于获取的数量
            return group.getMembers();
        }
        return group.getMembers().subList(0, limit);
    }

    public List<String> getGroupMemberAll() {
        return getGroupMember(0);
    }

    /**
     * 群删除
     */
    public void groupDelete() {
        // Deletes only the local conversation together with its messages; the group itself is left
        // on the server.
        EMClient.getInstance().chatManager().deleteConversation(group.getGroupId(), true);
        // Posts ConversationEvent code 7020 on the bus, the same code that deleteGrop and exitGrop
        // post.
        Bus.get().post(new ConversationEvent(7020));
        if (ChatActivity.activityInstance != null && ChatActivity.activityInstance.toChatUserId.equals(groupId)) {
            ChatActivity.activityInstance.finish();
        }
    }

    //删除群
    public void deleteGrop() {
        // destroyGroup runs in the background; the notification, event and finish below run
        // without waiting for its result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    groupManager.destroyGroup(groupId);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        groupOperationMessageUtil.deleteGroup(groupId);
        Bus.get().post(new ConversationEvent(7020));
        if (ChatActivity.activityInstance != null && ChatActivity.activityInstance.toChatUserId.equals(groupId)) {
            ChatActivity.activityInstance.finish();
        }
    }

    //退出群
    public void exitGrop() {
        // Any failure from leaveGroup is swallowed, so the caller gets no result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    groupManager.leaveGroup(groupId);
                } catch (Exception e) {
                }
            }
        }).start();
        Bus.get().post(new ConversationEvent(7020));
        if (ChatActivity.activityInstance != null && ChatActivity.activityInstance.toChatUserId.equals(groupId)) {
            ChatActivity.activityInstance.finish();
        }
    }

    /**
     * 添加群成员
     *
     * @param newmembers     uid
     * @param newmembersName 被邀请人名称
     */
    public void addMembersToGroup(final String[] newmembers, final String[] newmembersName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Owners add users directly; other members send an invitation with a null
                    // reason.
                    if (isMeGroup) {
                        groupManager.addUsersToGroup(groupId, newmembers);
                    } else {
                        //调用sdk的邀请进群方法
                        groupManager.inviteUser(groupId, newmembers, null);
                    }
                    // Starts another background refresh, so group may not list the new members yet
                    // when the handler is told.
                    initGroup();
                    String gLogo = "";//群logo
                    // Falls back to an empty logo when no Users entry exists for the group id.
                    if (Users.getUsers(groupId) != null) {
                        gLogo = Users.getUsers(groupId).getLogo();
                    }
                    // One add message is sent per invited name, independent of the uid array.
                    for (String q : newmembersName) {
                        groupOperationMessageUtil.sendAddGroupMessage(nickName, q, groupId, gLogo);
                    }
                    //刷新ui
                    sendHandler(GroupOperationState.STATE_ADD_MEMBER_OK);
                    isRefreshGroupLog = true;

                } catch (final HyphenateException e) {
                    e.printStackTrace();
                    // A failed add or invite skips the messages and leaves the logo flag unset.
                    sendHandler(GroupOperationState.STATE_ADD_MEMBER_NO);
                }

            }
        }).start();

    }

    /**
     * 删除群成员
     *
     * @param user
     */
    public void removeUsers(ArrayList<String> user) {
        // Each uid is removed on its own thread, so the handler can get one OK or NO code per
        // user, in any order.
        for (String userId : user) {
            removeUser(userId);
        }
    }

    /**
     * 删除群成员
     *
     * @param user
     */
    public void removeUser(String user) {
        removeUserFromGroup(user);
    }

    /**
     * 删除群成员
     *
     * @param uid
     */
    private void removeUserFromGroup(final String uid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    groupManager.removeUserFromGroup(groupId, uid);
                    sendHandler(GroupOperationState.STATE_REMOVE_MEMBER_OK);
                } catch (Exception e) {
                    sendHandler(GroupOperationState.STATE_REMOVE_MEMBER_NO);
                }
            }
        }).start();
        // Set at once on the calling thread, whether or not the removal later succeeds.
        isRefreshGroupLog = true;

    }

    /**
     * 更新讨论组logo
     */
    public void updateGroupLogo() {
        // Sends only after an add or remove has set the flag, which is never cleared here.
        if (!isRefreshGroupLog) {
            return;
        }
        // Uses whatever group object is current, which may lag behind a refresh that is still
        // running.
        final List<String> members = group.getMembers();
        StringBuffer membersIds = new StringBuffer();
        // Takes at most the first nine ids. For example, members a, b, c give "a,b,c,", and twelve
        // members give only the first nine.
        if (members.size() > 9) {//大于9个人
            for (int i = 0; i < 9; i++) {
                membersIds.append(members.get(i) + ",");
            }
        } else {
            for (String userId : members) {
                membersIds.append(userId + ",");
            }
        }
        String logoIds = membersIds.toString();

        // Strips the trailing comma; with no members the ids stay an empty string.
        if (membersIds.length() != 0) {
            logoIds = membersIds.substring(0, membersIds.length() - 1);
        }
        //发送通知
        groupOperationMessageUtil.updateGroupLogo(groupId, logoIds);
    }

    /**
     * Clears local messages and refreshes the chat screen, but unlike groupDelete it posts no
     * event and closes nothing.
     */
    public void clearGroupHistory() {
        EMClient.getInstance().chatManager().deleteConversation(group.getGroupId(), true);
        if (ChatActivity.activityInstance != null) {//刷新聊天界面
            ChatActivity.activityInstance.refreshChatData();
        }
    }

    /**
     * Codes delivered as Message.what to the handler set through setHandler.
     */
    public static class GroupOperationState {
        /**
         * 添加群成员成功
         */
        public static final int STATE_ADD_MEMBER_OK = 10201;
        /**
         * 添加群成员失败
         */
        public static final int STATE_ADD_MEMBER_NO = 10202;
        /**
         * 删除群成员成功
         */
        public static final int STATE_REMOVE_MEMBER_OK = 10203;
        /**
         * 删除群成员失败
         */
        public static final int STATE_REMOVE_MEMBER_NO = 10204;

    }

    private void sendHandler(int what) {
        if (handler != null) {
            // Obtaining the message with the handler sets its target, so sendToTarget posts it to
            // that handler's thread.
            Message msg = Message.obtain(handler);
            msg.what = what;
            msg.sendToTarget();
        }
    }
}
