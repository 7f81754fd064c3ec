/*
 * Builds Hyphenate EMMessage objects locally instead of sending them. One method creates a fixed
 * pair of text messages between two user IDs and imports them through the chat manager. A private
 * method turns one JSON message record into an EMMessage. Both start from createReceiveMessage and
 * then set direction, ID, sender, recipient, time and chat type by hand.
 */
package com.galveria.talkart.hx;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageUtil {
    public void  importTestMessages(){
        // Created as a receive message but then marked SEND, so it is imported as a message sent
        // from 2888 to 1487.
        EMMessage sentMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        sentMessage.setDirection(EMMessage.Direct.SEND);
        sentMessage.setMsgId("347030669135710270");
        sentMessage.setFrom("2888");
        sentMessage.setTo("1487");
        // Each message reads System.currentTimeMillis() separately, so the reply's time is the
        // same millisecond or later.
        sentMessage.setMsgTime(System.currentTimeMillis());
        sentMessage.setChatType(EMMessage.ChatType.Chat);
        EMTextMessageBody sentBody = new EMTextMessageBody("testuserbeifen");
        sentMessage.addBody(sentBody);

        EMMessage receivedMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        receivedMessage.setDirection(EMMessage.Direct.RECEIVE);
        receivedMessage.setMsgId("347030669135710271");
        receivedMessage.setFrom("1487");
        receivedMessage.setTo("2888");
        receivedMessage.setMsgTime(System.currentTimeMillis());
        receivedMessage.setChatType(EMMessage.ChatType.Chat);
        EMTextMessageBody receivedBody = new EMTextMessageBody("asdasdasdasdasdasd");
        receivedMessage.addBody(receivedBody);

        List<EMMessage> list = new ArrayList<>();
        list.add(sentMessage);
        list.add(receivedMessage);

        // Both messages go in one call, in list order: the sent one first, then the received one.
        EMClient.getInstance().chatManager().importMessages(list);
    }

    private EMMessage jsonToMessage(JSONObject message){
        if (message == null){
            return null;
        }
        EMMessage receive = null;
        String msg_id = message.optString("msg_id");
        String timestamp = message.optString("timestamp");
        String direction = message.optString("direction");
        String to = message.optString("to");
        String from = message.optString("from");
        String chat_type = message.optString("chat_type");
        // Expects payload to be present with a bodies array; only the first body is read, and it
        // decides the type and the text.
        JSONObject payload = message.optJSONObject("payload");
        JSONObject ext = payload.optJSONObject("ext");
        JSONArray messages = payload.optJSONArray("bodies");
        JSONObject bodies = messages.optJSONObject(0);
        String type = bodies.optString("type");
        // Starts as TXT, so any type string other than img or video still yields a text message.
        EMMessage.Type types = EMMessage.Type.TXT;
        if (type.equals("txt")){
            types = EMMessage.Type.TXT;
        }else if (type.equals("img")){
            types = EMMessage.Type.IMAGE;
        }else if (type.equals("video")){
            types = EMMessage.Type.VIDEO;
        }else if (type.equals("")){
            types = EMMessage.Type.TXT;
        }else if (type.equals("")){
            types = EMMessage.Type.TXT;
        }

        receive = EMMessage.createReceiveMessage(types);
        // Only the exact string outgoing maps to SEND, and only chat maps to Chat; any other
        // value, including a missing one, gives RECEIVE or GroupChat.
        receive.setDirection(direction.equals("outgoing")? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE);
        receive.setMsgId(msg_id);
        receive.setFrom(from);
        receive.setTo(to);
        // The timestamp must be a decimal string of milliseconds; "1500000000000" becomes
        // 1500000000000L, while a missing or non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        receive.setMsgTime(Long.valueOf(timestamp));
        receive.setChatType(chat_type.equals("chat")? EMMessage.ChatType.Chat : EMMessage.ChatType.GroupChat);

        switch(types){
            case TXT:
                String msg = bodies.optString("msg");
                EMTextMessageBody textMessageBody = new EMTextMessageBody(msg);
                receive.addBody(textMessageBody);
                break;
        }
        // Every ext value is stored as a string through optString, so an ext value of 1 or true is
        // set as "1" or "true".
        if (ext != null){
            Iterator<String> keys = ext.keys();
            while (keys.hasNext()){
                String next = keys.next();
                String string = ext.optString(next);
                receive.setAttribute(next, string);

            }
        }

        return receive;
    }
}
