/*
 * Holds one official, system or order message. The numeric fields are primitives whose setters
 * take Integer and turn null into a sentinel. The body is kept as a MsgBody built from its JSON
 * text: setMsgBody parses the text at once into title, content, reason, info_id, info_type and a
 * picture list. MsgBody.toString hands back the original text unchanged so it can be written out
 * again.
 */
package com.galveria.talkart.greendao.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统/官方/订单消息数据库存储类（TALKART_MESSAGE 表）
 */
public class TalkartMessageBean {
    /** sys_type 的取值，与 position 一致：1 官方消息 2 系统通知 3 订单通知 */
    public static final String SYS_TYPE_TALKART = "1";
    public static final String SYS_TYPE_SYSTEM = "2";
    public static final String SYS_TYPE_ORDER = "3";

    /**
     * Absent values keep the sentinels the DAO leaves out: msgId 0, isRead and msgType -1.
     */
    private Long id;
    private int msgId = 0;          //消息id
    private String sysType;         //消息分类
    private String addTime;         //添加时间
    private int isRead = -1;        //是否已读
    private int msgType = -1;       //消息类型
    private String send;            //发送人信息
    /**
     * Starts as a MsgBody of null text, with parsed fields null, pic empty and toString null.
     * Because setMsgBody always builds a new MsgBody, getMsgBody never returns null.
     */
    private MsgBody msgBody = new MsgBody(null);        //消息内容

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public int getMsgId() {
        return this.msgId;
    }
    public void setMsgId(Integer msgId) {
        // setMsgId(null) stores 0 and setMsgId(5) stores 5. Assigning the Integer without this
        // check would throw on null during unboxing.
        this.msgId = msgId == null ? 0 : msgId;
    }
    public String getSysType() {
        return this.sysType;
    }
    public void setSysType(String sysType) {
        this.sysType = sysType;
    }
    public String getAddTime() {
        return this.addTime;
    }
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
    public int getIsRead() {
        return this.isRead;
    }
    public void setIsRead(Integer isRead) {
        // setIsRead(null) stores -1; any non-null value is stored unchanged.
        this.isRead = isRead == null ? -1 : isRead;
    }
    public int getMsgType() {
        return this.msgType;
    }
    public void setMsgType(Integer msgType) {
        // setMsgType(null) stores -1, the same as a new object.
        this.msgType = msgType == null ? -1 : msgType;
    }
    public String getSend() {
        return this.send;
    }
    public void setSend(String send) {
        this.send = send;
    }
    public MsgBody getMsgBody() {
        return this.msgBody;
    }
    /**
     * msg_body 的 JSON 文本
     */
    public void setMsgBody(String msgBody) {
        // Parses at once. Invalid JSON does not throw out of here: it leaves the parsed fields
        // null, while toString still returns the text given.
        this.msgBody = new MsgBody(msgBody);
    }

    /**
     * msg_body 解析后的内容；toString 返回原 JSON 文本，供数据库存储
     */
    public static class MsgBody {
        private String json;
        private String title;
        private String content;
        private String reason;
        private String info_id;
        private String info_type;
        private ArrayList<String> pic = new ArrayList<String>();

        public MsgBody(String json) {
            this.json = json;
            // A null text skips parsing, leaving every parsed field null and pic empty.
            if (json == null) {
                return;
            }
            try {
                JSONObject obj = new JSONObject(json);
                // optString returns "" for a missing key, so after a successful parse an absent
                // field reads "" rather than null.
                title = obj.optString("title");
                content = obj.optString("content");
                reason = obj.optString("reason");
                info_id = obj.optString("info_id");
                info_type = obj.optString("info_type");
                // pic may be a JSON array or a single string. {"pic":["a.jpg","b.jpg"]} gives
                // [a.jpg, b.jpg], {"pic":"a.jpg"} gives [a.jpg], and a missing or empty pic leaves
                // the list empty.
                JSONArray array = obj.optJSONArray("pic");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        pic.add(array.optString(i));
                    }
                } else if (obj.optString("pic").length() != 0) {
                    pic.add(obj.optString("pic"));
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor throws in this block, so on failure every parsed
                // field stays null and pic stays empty.
                e.printStackTrace();
            }
        }

        public String getTitle() {
            return title;
        }
        public String getContent() {
            return content;
        }
        public String getReason() {
            return reason;
        }
        public String getInfo_id() {
            return info_id;
        }
        public String getInfo_type() {
            return info_type;
        }
        public ArrayList<String> getPic() {
            // Returns the internal list, not a copy, so changes to it alter this MsgBody.
            return pic;
        }

        @Override
        public String toString() {
            return json;
        }
    }
}
