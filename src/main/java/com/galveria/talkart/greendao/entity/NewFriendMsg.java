/*
 * Holds one friend or group invitation record as plain fields with getters and setters, and stores
 * every value as given, nulls included. status holds an InviteMesageStatus constant as its name()
 * text, and read holds "0" or "1", so callers compare both as strings rather than as enum or
 * boolean values.
 */
package com.galveria.talkart.greendao.entity;

/**
 * 新朋友/群邀请消息数据库存储类（NEW_FRIEND_MSG 表）
 */
public class NewFriendMsg {
    private Long id;
    private String username;        //对方id
    private String groupid;
    private String groupname;
    /**
     * time is a boxed Long, so a record set without a time keeps null rather than 0.
     */
    private Long time;
    private String reason;
    private String status;          //InviteMesageStatus 的名字
    /**
     * Kept as text like the other flags in this class. This class does not restrict its values.
     */
    private String isInviteFromMe;
    private String read;            //"0" 未读 "1" 已读

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getUsername() {
        return this.username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getGroupid() {
        return this.groupid;
    }
    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
    public String getGroupname() {
        return this.groupname;
    }
    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }
    public Long getTime() {
        return this.time;
    }
    public void setTime(Long time) {
        this.time = time;
    }
    public String getReason() {
        return this.reason;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
    public String getStatus() {
        return this.status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getIsInviteFromMe() {
        return this.isInviteFromMe;
    }
    public void setIsInviteFromMe(String isInviteFromMe) {
        this.isInviteFromMe = isInviteFromMe;
    }
    public String getRead() {
        return this.read;
    }
    public void setRead(String read) {
        this.read = read;
    }

    /**
     * 邀请状态，以 name() 存入 status 列
     */
    public enum InviteMesageStatus {
        /**被邀请*/
        BEINVITEED,
        /**被拒绝*/
        BEREFUSED,
        /**对方同意*/
        BEAGREED,
        /**被申请（加群）*/
        BEAPPLYED,
        /**我同意了*/
        AGREED,
        /**我拒绝了*/
        REFUSED
    }
}
