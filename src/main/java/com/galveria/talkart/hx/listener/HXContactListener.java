/*
 * Turns chat SDK friend-relationship events into stored friend-request records and user-facing
 * notifications. Invitations can be auto-accepted when the model's setting allows it. Acceptances
 * also send a text message back to the friend. Each handled event builds a NewFriendMsg, which is
 * saved through the application's DAO session. It is then announced with the sender's nickname,
 * taken from the local Users cache or fetched from the server.
 */
package com.galveria.talkart.hx.listener;

import android.content.Context;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.entity.NewFriendMsg;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.hx.HxSendMsgUtil;
import com.galveria.talkart.hx.TalkarkHXNotify;
import com.galveria.talkart.hx.TalkartHXHelper;
import com.galveria.talkart.hx.TalkartHXModel;
import com.galveria.talkart.hx.http.RequsetUser;
import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;

/*
 * 好友关系变化监听
 * */
public class HXContactListener implements EMContactListener {


    private Context context;
    private TalkartHXHelper hxHelper;
    private TalkartHXModel hxModel;
    private TalkarkHXNotify hxNotify;
    private HxSendMsgUtil hxSendMsgUtil;

    /**
     * Collaborators come from the helper passed in, and the model comes from the application
     * singleton, so both must exist before the listener is built.
     */
    public HXContactListener(TalkartHXHelper hxHelper) {
        this.hxHelper = hxHelper;

        hxModel = MyApplication.getInstance().getModel();

        hxNotify = hxHelper.getTalkarkHXNotify();

        hxSendMsgUtil = hxHelper.getHxSendMsgUtil();

        context = hxHelper.getContext();

    }





    /*
     * 好友邀请监听
     * */
    @Override
    public void onContactInvited(String s, String s1) {

        // With auto-accept on, the invitation is accepted at once. The status becomes AGREED even
        // if acceptInvitation threw, because the exception is only printed.
        boolean always = hxModel.getAcceptInvitationAlways();//是否自动接受好友邀请
        NewFriendMsg.InviteMesageStatus status = NewFriendMsg.InviteMesageStatus.BEINVITEED;

        if (always) {

            try {
                EMClient.getInstance().contactManager().acceptInvitation(s);
            } catch (HyphenateException e) {
                e.printStackTrace();
            }

            status = NewFriendMsg.InviteMesageStatus.AGREED;
        }

        //保存好友请求到数据库表
        final NewFriendMsg msg = new NewFriendMsg();
        // s is the inviting user's name and s1 the invitation text. A read flag of "0" marks the
        // record as unread.
        msg.setUsername(s);
        msg.setTime(System.currentTimeMillis());
        msg.setReason(s1);
        msg.setStatus(status.name());
        msg.setRead("0");
        notifyNewIviteMessage(msg);

    }


    /*
     * 好友申请同意监听
     *
     * */
    @Override
    public void onFriendRequestAccepted(String s) {


        // Builds "friendNickname,myNickname", for example "Ann,Bob". If the friend is not cached
        // locally the first part is empty, giving ",Bob".
        UserInfoBean model = UserInfoBean.getUserInfo(context);
        Users users = Users.getUsers(s);

        String nickname = "";
        if (users != null)
            nickname = users.getNickName();

        String msg = nickname + "," + model.getNickname();

        HashMap<String, String> extMap = new HashMap<>();
        // The "operation" type attribute is what HXMessageListener.onMessageReceived checks to
        // give a message special handling.
        extMap.put("type", "operation");
        hxSendMsgUtil.sendTextMessage(msg, s, extMap);


        //保存同意通知
        final NewFriendMsg msg1 = new NewFriendMsg();
        msg1.setUsername(s);
        msg1.setTime(System.currentTimeMillis());
        // This record carries no reason and no read flag, unlike the invitation record.
        msg1.setStatus(NewFriendMsg.InviteMesageStatus.BEAGREED.name());
        notifyNewIviteMessage(msg1);

    }

    /*
     * 好友申请拒绝监听
     * */
    @Override
    public void onFriendRequestDeclined(String s) {

        //保存拒绝通知
        final NewFriendMsg msg = new NewFriendMsg();
        msg.setUsername(s);
        msg.setTime(System.currentTimeMillis());
        msg.setStatus(NewFriendMsg.InviteMesageStatus.BEREFUSED.name());
        notifyNewIviteMessage(msg);
    }

    //删除好友监听
    @Override
    public void onContactDeleted(String s) {


    }

    //添加好友监听
    @Override
    public void onContactAdded(String s) {

    }


    //保存通知到数据库
    private void notifyNewIviteMessage(NewFriendMsg msg) {

        // Every event is saved as its own record, with no lookup for an earlier row from the same
        // user, unlike the group listener.
        MyApplication.getInstance().getDaoSession().getNewFrienMsgDao().save(msg);
        notify(msg.getUsername(), msg);

    }


    //发通知
    private void notify(String userID, final NewFriendMsg msg) {


        // When the user is cached, the notification is sent at once. Otherwise it is sent only
        // after requestUser calls back, so it can arrive later than the event.
        final Users users = Users.getUsers(userID);

        if (users == null) {

            RequsetUser.instance().requestUser(userID, "user", new RequsetUser.UserResponse() {
                @Override
                public void response(Users user) {

                    MyApplication.instance.getHXSDKHelper().getTalkarkHXNotify().sendNotificationFriend(msg,user.getNickName());
                }
            });
        } else {
            MyApplication.instance.getHXSDKHelper().getTalkarkHXNotify().sendNotificationFriend(msg, users.getNickName());
        }
    }


}
