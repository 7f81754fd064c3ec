/*
 * Holds one phone-contact entry as plain fields with getters and setters. No value is checked, so
 * group and type hold whatever text the caller sets, with the meanings listed in the class
 * comment.
 */
package com.galveria.talkart.greendao.entity;

/**
 * 通讯录好友数据库存储类（PHONE_FRIEND 表）
 * group: "users" 已注册说画, "list" 未注册, "add" 已添加；type "0" 表示已发出添加
 */
public class PhoneFriend {
    /**
     * id is a boxed Long, so it can be null, unlike a primitive long.
     */
    private Long id;
    private String uid;
    private String name;
    private String phone;
    private String group;
    private String type;

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getUid() {
        return this.uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPhone() {
        return this.phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getGroup() {
        return this.group;
    }
    public void setGroup(String group) {
        this.group = group;
    }
    public String getType() {
        return this.type;
    }
    public void setType(String type) {
        this.type = type;
    }
}
