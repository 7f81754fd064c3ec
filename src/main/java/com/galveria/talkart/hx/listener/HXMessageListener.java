/*
 * Receives chat SDK message batches. For normal messages it refreshes group data for "operation"
 * messages and filters out muted or disabled senders. It then posts a notification marked by
 * whether the app is in the foreground. After each batch it tells the optional message listener
 * once. Command messages are routed by action string to a group refresh, a stored ban time,
 * contact handling or a server group reload.
 */
package com.galveria.talkart.hx.listener;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.GroupManager;
import com.galveria.talkart.hx.HxContactUtil;
import com.galveria.talkart.hx.TalkarkHXNotify;
import com.galveria.talkart.hx.TalkartHXHelper;
import com.galveria.talkart.hx.TalkartHXModel;
import com.galveria.talkart.hx.chatListener.TalkartMessageListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EasyUtils;

import java.util.List;
import java.util.Set;

public class HXMessageListener implements EMMessageListener {

    private TalkartHXHelper hxHelper;
    private TalkarkHXNotify notify;
    private TalkartHXModel model;
    private HxContactUtil hxContactUtil;

    /**
     * Optional; when set it is called once per received batch, not once per message.
     */
    private TalkartMessageListener messageListener;

    public HXMessageListener(TalkartHXHelper hxSDKHelper){

        this.hxHelper = hxSDKHelper;
        notify = hxSDKHelper.getTalkarkHXNotify();
        model = MyApplication.getInstance().getModel();
        hxContactUtil = hxSDKHelper.getHxContactUtil();
    }


    //接到消息
    @Override
    public void onMessageReceived(List<EMMessage> messages) {


        for(EMMessage message : messages){

            // "operation" messages, such as the ones HXContactListener sends on friend acceptance,
            // trigger a reload of the group named in "group_id".
            if(message != null && message.getStringAttribute("type","").equals("operation")){
                String gId = message.getStringAttribute( "group_id", "" );
                message.getStringAttribute( "group_logo", "" );
                GroupManager.getInstance().getGroupFromService(gId);
            }


            // Ignored messages skip only the notification; they still count toward the batch
            // callback after the loop.
            boolean isIgnored = message.getBooleanAttribute("em_ignore_notification", false);
            if(isIgnored){
                continue;
            }
            //判断消息是否屏蔽
            String username = "";

            // The disable check is keyed by the sender for one-to-one chats and by the target, the
            // group, for any other chat type.
            if (message.getChatType() == EMMessage.ChatType.Chat)
                username = message.getFrom();
            else
                username = message.getTo();

            Set<String> disabledSet = message.getChatType() == EMMessage.ChatType.Chat ?
                    model.getDisabledIds() : model.getDisabledGroups();

            if(disabledSet != null && disabledSet.contains(username)){
                continue;
            }

            // The second argument tells the notifier whether the app is in the foreground, for
            // example false when the app is in the background.
            if(!EasyUtils.isAppRunningForeground(hxHelper.getContext())){

                notify.sendNotification(message, false);
            }else {

                notify.sendNotification(message, true);

            }

        }


        // Fires even when every message in the batch was skipped.
        if(messageListener != null)
            messageListener.messageChangeListener();



    }

    //透传消息
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {

        for(EMMessage message : messages){

            // The cast expects every message in this batch to carry a command body.
            EMCmdMessageBody body = (EMCmdMessageBody) message.getBody();
            final String action = body.action();//获取自定义action

            // Unrecognised actions fall through every branch and are ignored.
            if ("hx_cmd_action_group_logo".equals(action)) {
                String gId = message.getStringAttribute( "group_id", "" );
                message.getStringAttribute( "group_logo", "" );
                GroupManager.getInstance().getGroupFromService(gId);
            }else if ("forbiden".equals(action)) {
                String info_id = message.getStringAttribute( "info_id", "" );
                UserInfoBean userInfo = UserInfoBean.getUserInfo(hxHelper.getContext());
                // info_id must be a decimal long. A missing value defaults to "", which makes
                // Long.parseLong throw NumberFormatException, and nothing here catches it.
                userInfo.setMilliseconds(Long.parseLong(info_id));
                // Persists the updated value so it outlives this process.
                UserInfoBean.saveUserinfo(hxHelper.getContext());
            }else if ("friendsys".equals(action)){//好友消息
                hxContactUtil.hxContactMessage(message);

            } else if ("groupChange".equals(action)){
                String gId = message.getStringAttribute("group_id","");
                try {

                    // A synchronous server fetch; a failure is printed and the loop moves on to
                    // the next message.
                    EMClient.getInstance().groupManager().getGroupFromServer(gId);//群被修改

                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

            }

        }


    }

    /**
     * Read, delivery, recall and change events are left empty.
     */
    @Override
    public void onMessageRead(List<EMMessage> list) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }


    /**
     * Replaces any earlier listener; null turns the batch callback off.
     */
    public void setTalkartMessageListener(TalkartMessageListener messageListener){

        this.messageListener = messageListener;
    }
}
