/*
 * Builds Hyphenate chat messages of several kinds (text, voice, video, image, location and
 * command) and sends each through one private helper. Each public method only creates the message,
 * using the matching EMMessage factory or, for commands, a hand-built CMD message, and then passes
 * it to sendMsg. sendMsg sets the chat type, copies ext into attributes, adds notification
 * attributes and hands the message to the chat manager. The class holds no state, so its methods
 * can be called in any order.
 */
package com.galveria.talkart.hx;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class HxSendMsgUtil {
    /**
     * 发送文本消息
     */
    public void sendTextMessage(String content, String toUsername, HashMap<String, String> ext){
        // Shorthand for a one-to-one text message: isGroup and isNoticy are both false, so sendMsg
        // adds only em_force_notification.
        sendTextMessage(content, toUsername, false, ext, false);
    }

    /**
     * 发送文本消息
     */
    public void sendTextMessage(String content, String toUsername, boolean isGroup, HashMap<String, String> ext, boolean isNoticy){
        EMMessage message = EMMessage.createTxtSendMessage(content, toUsername);
        sendMsg(isGroup, ext, message, isNoticy);
    }

    /**
     * 发送语音消息
     */
    public void sendVoiceMessage(String toUsername, String filePath, int lenght, boolean isGroup, HashMap<String, String> ext, boolean isNoticy){
        //filePath为语音文件路径，lenght为录音时长
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, lenght, toUsername);
        sendMsg(isGroup, ext, message, isNoticy);
    }

    /**
     * 发送视频消息
     */
    public void sendVideoMessage(String toUsername, String videoPath, String thumbPath, int lenght, boolean isGroup, HashMap<String, String> ext, boolean isNoticy){
        //videoPath为视频本地地址，thumbPath为视频预览图本地地址，lenght为视频时间长度
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, lenght, toUsername);
        sendMsg(isGroup, ext, message, isNoticy);
    }

    /**
     * 发送图片消息
     */
    public void sendImageMessage(String toUsername, String imagePath, boolean sendOriginalImage, boolean isGroup, HashMap<String, String> ext, boolean isNoticy){
        EMMessage message = EMMessage.createImageSendMessage(imagePath, sendOriginalImage, toUsername);
        sendMsg(isGroup, ext, message, isNoticy);
    }

    /**
     * 发送位置消息
     */
    public void sendLocationMessage(String toUsername, String address, double latitude, double longitude, boolean isGroup, HashMap<String, String> ext, boolean isNoticy){
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, address, toUsername);
        sendMsg(isGroup, ext, message, isNoticy);
    }

    /**
     * 自定义行为交互消息消息
     */
    public void sendCmdMessage(String toUsername, String message, boolean isGroup, HashMap<String, String> ext, boolean isNoticy){
//action可以自定义，在接收方会回调这个字段
        EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // The message string becomes the command body's action rather than shown text; the
        // recipient is set by hand because createSendMessage takes only the type.
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(message);
        cmdMessage.setTo(toUsername);
        cmdMessage.addBody(cmdBody);
        sendMsg(isGroup, ext, cmdMessage, isNoticy);
    }

    private void sendMsg(boolean isGroup, HashMap<String, String> ext, EMMessage message, boolean isNoticy){
        if (isGroup){
            message.setChatType(EMMessage.ChatType.GroupChat);
        }else {
            message.setChatType(EMMessage.ChatType.Chat);
        }
        // A null or empty ext map adds no attributes; otherwise each key is copied with its value,
        // and an ext key named em_force_notification is overwritten by the fixed value set below.
        if (ext != null && ext.size() != 0) {
            Set<String> keyset = ext.keySet();
            Iterator<String> iterator = keyset.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                message.setAttribute(next, ext.get(next));

            }
        }
        //设置强制通知
        message.setAttribute("em_force_notification", true);
        // The force flag goes on every message; when isNoticy is true, em_ignore_notification is
        // added as well, so such a message carries both attributes.
        if (isNoticy){
            message.setAttribute("em_ignore_notification", true);
        }
        // Chat type and all attributes must be set before this call, since the message is handed
        // off here.
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
