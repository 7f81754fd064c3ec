/*
 * Handles chat SDK group events and keeps two sets of app callbacks informed. Invitation,
 * application, acceptance and refusal events are written as NewFriendMsg records. Each record
 * either updates an existing row with the same username and group name or is inserted new. A
 * notification with the user's nickname follows. Most of these events then call groupVerification
 * on the change listeners, while a joined-group acceptance calls groupChangeAdd instead. Removal
 * and dissolution go through groupRemove, which informs change listeners first and removal
 * listeners second.
 */
package com.galveria.talkart.hx.listener;

import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.NewFrienMsgDao;
import com.galveria.talkart.greendao.entity.NewFriendMsg;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.hx.TalkarkHXNotify;
import com.galveria.talkart.hx.TalkartHXHelper;
import com.galveria.talkart.hx.chatListener.TalkartGroupChangeListener;
import com.galveria.talkart.hx.chatListener.TalkartGroupRemoveListener;
import com.galveria.talkart.hx.http.RequsetUser;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class HXGroupListener implements EMGroupChangeListener {


    /**
     * Registered callbacks, iterated directly by the dispatch methods below. Adding or removing a
     * listener from inside its own callback would make that for-each loop throw
     * ConcurrentModificationException, and a HashSet keeps each instance only once.
     */
    HashSet<TalkartGroupRemoveListener> groupRemoveListenerSet;
    HashSet<TalkartGroupChangeListener> groupChangeListenerSet;

    private TalkarkHXNotify hxNoyify;
    private TalkartHXHelper hxHealper;

    /**
     * The notifier is read from the helper once, here, and reused by every notification below.
     */
    public HXGroupListener(TalkartHXHelper hxHealper) {

        this.hxHealper = hxHealper;
        hxNoyify = hxHealper.getTalkarkHXNotify();

        groupRemoveListenerSet = new HashSet<>();
        groupChangeListenerSet = new HashSet<>();

    }


    /*
     * 接到邀请入群通知
     * */
    @Override
    public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {


        EMClient.getInstance().groupManager().getGroup(groupId);

        // The record is keyed by the inviter plus the group name; see notifyNewIviteMessage for
        // how repeats are merged.
        final NewFriendMsg msg = new NewFriendMsg();
        msg.setUsername(inviter);
        msg.setTime(System.currentTimeMillis());
        msg.setGroupid(groupId);
        msg.setGroupname(groupName);
        msg.setReason(reason);
        msg.setStatus(NewFriendMsg.InviteMesageStatus.BEINVITEED.name());

        notifyNewIviteMessage(msg);

        groupVerification();

    }

    /*
     * 接受入群申请
     * */
    @Override
    public void onRequestToJoinReceived(String groupId, String groupName, String applyer, String reason) {

        final NewFriendMsg msg = new NewFriendMsg();
        msg.setUsername(applyer);
        msg.setTime(System.currentTimeMillis());
        msg.setGroupid(groupId);
        msg.setGroupname(groupName);
        msg.setReason(reason);
        msg.setStatus(NewFriendMsg.InviteMesageStatus.BEAPPLYED.name());
        notifyNewIviteMessage(msg);

        groupVerification();
    }

    /*
     * 同意入群邀请
     * */
    @Override
    public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {

        // Only this callback signals groupChangeAdd; the other request and invitation outcomes
        // signal groupVerification.
        final NewFriendMsg msg = new NewFriendMsg();
        msg.setUsername(accepter);
        msg.setTime(System.currentTimeMillis());
        msg.setGroupid(groupId);
        msg.setGroupname(groupName);
        msg.setStatus(NewFriendMsg.InviteMesageStatus.BEAGREED.name());

        notifyNewIviteMessage(msg);

        groupChangeAdd();//执行群增加

    }

    /*
     * 拒绝入群申请
     * */
    @Override
    public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {

        final NewFriendMsg msg = new NewFriendMsg();
        msg.setUsername(decliner);
        msg.setTime(System.currentTimeMillis());
        msg.setGroupid(groupId);
        msg.setGroupname(groupName);
        msg.setReason(reason);
        msg.setStatus(NewFriendMsg.InviteMesageStatus.BEREFUSED.name());
        notifyNewIviteMessage(msg);

        groupVerification();
    }

    /*
     * 同意邀请加入群
     * */
    @Override
    public void onInvitationAccepted(String groupId, String inviter, String reason) {

        // The group name is fetched from the server synchronously. If that fails the name stays
        // "", and the record is matched under an empty group name.
        String groupName = "";
        try {
            groupName = EMClient.getInstance().groupManager().getGroupFromServer(groupId).getGroupName();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

        final NewFriendMsg msg = new NewFriendMsg();
        msg.setUsername(inviter);
        msg.setTime(System.currentTimeMillis());
        msg.setGroupid(groupId);
        msg.setGroupname(groupName);
        msg.setReason(reason);
        msg.setStatus(NewFriendMsg.InviteMesageStatus.BEAGREED.name());
        notifyNewIviteMessage(msg);

        groupVerification();

    }

    //邀请加入群被拒绝
    @Override
    public void onInvitationDeclined(String groupId, String invitee, String reason) {

        // Same server lookup as onInvitationAccepted, with the same fallback to "" on failure.
        String groupName = "";
        try {
            groupName = EMClient.getInstance().groupManager().getGroupFromServer(groupId).getGroupName();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

        final NewFriendMsg msg = new NewFriendMsg();
        msg.setUsername(invitee);
        msg.setTime(System.currentTimeMillis());
        msg.setGroupid(groupId);
        msg.setGroupname(groupName);
        msg.setReason(reason);
        msg.setStatus(NewFriendMsg.InviteMesageStatus.BEREFUSED.name());
        notifyNewIviteMessage(msg);

        groupVerification();
    }

    /*
     * 群里被移除用户
     * */
    @Override
    public void onUserRemoved(String groupId, String groupName) {

        // Both removal and dissolution go through groupRemove, told apart only by the type
        // constant.
        groupRemove(TalkartGroupChangeListener.GROUP_CHANGE_REMOVED, groupId, groupName);

    }

    /*
     * 群创建者解散群
     * */
    @Override
    public void onGroupDestroyed(String groupId, String groupName) {

        groupRemove(TalkartGroupChangeListener.GROUP_CHANGE_DESTROY, groupId, groupName);//群解散

    }

    /**
     * Auto-accepted invitations create no record and notify no one.
     */
    @Override
    public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {

    }

    //保存通知到数据库
    private void notifyNewIviteMessage(NewFriendMsg msg) {

        // Merges repeats by username and group name only, not group id. For example, if user "u1"
        // is recorded for group "Art" and then sends a second event for "Art", the first row's id
        // is reused and the row is updated with read "1". Any new pair is inserted with read "0".
        NewFrienMsgDao dao = MyApplication.getInstance().getDaoSession().getNewFrienMsgDao();
        QueryBuilder<NewFriendMsg> queryBuilder = dao.queryBuilder();

        queryBuilder.where(NewFrienMsgDao.Properties.username.eq(msg.getUsername()),
                NewFrienMsgDao.Properties.groupname.eq(msg.getGroupname()));

        List<NewFriendMsg> newFriendMsgList = queryBuilder.list();

        if (newFriendMsgList != null && newFriendMsgList.size() != 0) {

            msg.setRead("1");
            msg.setId(newFriendMsgList.get(0).getId());
            dao.update(msg);
        } else {
            msg.setRead("0");
            dao.save(msg);
        }

        // The notification is sent only after the record is stored, whether it was updated or
        // inserted.
        notify(msg.getUsername(), msg);

    }

    //发通知
    private void notify(String userID, final NewFriendMsg msg) {

        // A cached user is notified immediately; an uncached one only once requestUser returns
        // that user.
        final Users users = Users.getUsers(userID);

        if (users == null) {


            RequsetUser.instance().requestUser(userID, "user", new RequsetUser.UserResponse() {
                @Override
                public void response(Users user) {

                    hxNoyify.sendNotificationFriend(msg, user.getNickName());


                }
            });


        } else {
            hxNoyify.sendNotificationFriend(msg, users.getNickName());
        }

    }


    /*
     * 添加接收群被移除回调
     * */
    public void addGroupRemoveListener(TalkartGroupRemoveListener listener) {
        groupRemoveListenerSet.add(listener);
    }


    /*
     * 移除接收群被移除回调
     * */
    public void removeGroupRemoveListener(TalkartGroupRemoveListener listener) {
        groupRemoveListenerSet.remove(listener);
    }


    /*
     * 添加群变化回调
     * */
    public void addGroupChangeListener(TalkartGroupChangeListener listener) {
        groupChangeListenerSet.add(listener);

    }


    /*
     * 移除群变化回调
     * */
    public void removeGroupChangeListener(TalkartGroupChangeListener listener) {
        groupChangeListenerSet.remove(listener);
    }

    private void groupChangeAdd() {

        for (TalkartGroupChangeListener listener : groupChangeListenerSet) {

            if (listener != null) {

                listener.groupAddListener();//有群被添加
            }
        }
    }

    /**
     * Called after invitation, application and refusal events so screens listing pending group
     * requests can refresh.
     */
    public void groupVerification() {

        for (TalkartGroupChangeListener listener : groupChangeListenerSet) {

            if (listener != null) {

                listener.groupVerificationListener();//有群验证啦
            }


        }

    }

    /**
     * Change listeners always run before removal listeners. GROUP_CHANGE_DESTROY maps to
     * onGroupDestroy, and any other type maps to onUserRemoved.
     */
    public void groupRemove(int type, String groupId, String groupName) {

        //变动监听

        for (TalkartGroupChangeListener listener : groupChangeListenerSet) {

            if (listener != null) {

                listener.groupRemoveListener(type, groupId, groupName);//有群解散
            }
        }

        //去除监听
        for (TalkartGroupRemoveListener listener : groupRemoveListenerSet) {

            if (listener != null) {

                if (type == TalkartGroupChangeListener.GROUP_CHANGE_DESTROY) {
                    listener.onGroupDestroy(groupId, groupName);
                } else {
                    listener.onUserRemoved(groupId, groupName);
                }
            }
        }


    }


    /**
     * The remaining group callbacks are left empty, so those events have no effect in the app.
     */
    @Override
    public void onMuteListAdded(String s, List<String> list, long l) {

    }

    @Override
    public void onMuteListRemoved(String s, List<String> list) {

    }

    @Override
    public void onAdminAdded(String s, String s1) {

    }

    @Override
    public void onAdminRemoved(String s, String s1) {

    }

    @Override
    public void onOwnerChanged(String s, String s1, String s2) {

    }

    @Override
    public void onMemberJoined(String s, String s1) {

    }

    @Override
    public void onMemberExited(String s, String s1) {

    }

    @Override
    public void onAnnouncementChanged(String s, String s1) {

    }

    @Override
    public void onSharedFileAdded(String s, EMMucSharedFile emMucSharedFile) {

    }

    @Override
    public void onSharedFileDeleted(String groupId, String fileId) {

    }

    @Override
    public void onAllMemberMuteStateChanged(String s, boolean b) {

    }

    @Override
    public void onWhiteListAdded(String s, List<String> list) {

    }

    @Override
    public void onWhiteListRemoved(String s, List<String> list) {

    }
}
