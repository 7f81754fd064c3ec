/*
 * Holds one cached user profile, stored as a row keyed by _id but looked up by uid. The static
 * getUsers and setUser reach the database through the application's DaoSession and return quietly
 * when it is null. setUser calls getUsers first to find an existing row for the uid, copies that
 * row's id, and then replaces the whole row. getIsWatch is the one accessor that converts,
 * reducing the stored text to 1 or 0.
 */
package com.galveria.talkart.greendao.entity;

import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.DaoSession;
import com.galveria.talkart.greendao.UserDao;

import java.util.List;

/**
 * 用户资料数据库存储类（USERS 表），按 uid 缓存好友、群成员和群的名称头像
 */
public class Users {
    private Long id;
    private String uid;        //用户id
    private String name;
    private String nickName;        //昵称
    private String logo;        //头像
    private String signature;        //签名
    private String email;
    private String city;
    private String area;
    private String qq;
    private String phone;
    private String type;
    private String sex;        //1 男 0 女
    private String is_black;        //是否拉黑 0否 1是
    private String remark;        //备注
    private String gallery;        //画廊名
    private String gallery_id;        //画廊id
    private String level;
    private String hxid;        //环信id
    private String userType;        //user
    private String isfeed;        //上新提醒
    private String real;        //认证
    private String isWatch;        //扩散 1是
    private String infoCount;        //作品数
    private String color;

    /**
     * 按 uid 取本地存的用户，数据库未打开或没有时返回 null
     */
    public static Users getUsers(String uid) {
        DaoSession session = MyApplication.getInstance().getDaoSession();
        if (session == null || uid == null) {
            return null;
        }
        // limit(1) has no ordering, so if several rows share the uid, SQLite decides which one
        // comes back.
        List<Users> list = session.getUserDao().queryBuilder().where(UserDao.Properties.uid.eq(uid)).limit(1).list();
        return list.size() == 0 ? null : list.get(0);
    }

    /**
     * 存入用户：同一 uid 已有记录时沿用它的 id 覆盖，否则新增（id 由数据库分配）
     */
    public static void setUser(Users user) {
        DaoSession session = MyApplication.getInstance().getDaoSession();
        if (session == null || user == null || user.getUid() == null) {
            return;
        }
        // Copying the old id into the caller's object makes insertOrReplace overwrite that row. It
        // also changes the id of the user that was passed in.
        Users old = getUsers(user.getUid());
        if (old != null) {
            user.setId(old.getId());
        }
        // Unlike saveFriendBean, this replaces the whole row from user, so any field left null on
        // user becomes NULL in the table and isWatch is written as "1" or "0". A user with no
        // existing row keeps a null id, gets a new row, and has the new id written back into it.
        session.getUserDao().insertOrReplace(user);
    }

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
    public String getNickName() {
        return this.nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public String getLogo() {
        return this.logo;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public String getSignature() {
        return this.signature;
    }
    public void setSignature(String signature) {
        this.signature = signature;
    }
    public String getEmail() {
        return this.email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getCity() {
        return this.city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getArea() {
        return this.area;
    }
    public void setArea(String area) {
        this.area = area;
    }
    public String getQq() {
        return this.qq;
    }
    public void setQq(String qq) {
        this.qq = qq;
    }
    public String getPhone() {
        return this.phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getType() {
        return this.type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getSex() {
        return this.sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public String getIs_black() {
        return this.is_black;
    }
    public void setIs_black(String is_black) {
        this.is_black = is_black;
    }
    public String getRemark() {
        return this.remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getGallery() {
        return this.gallery;
    }
    public void setGallery(String gallery) {
        this.gallery = gallery;
    }
    public String getGallery_id() {
        return this.gallery_id;
    }
    public void setGallery_id(String gallery_id) {
        this.gallery_id = gallery_id;
    }
    public String getLevel() {
        return this.level;
    }
    public void setLevel(String level) {
        this.level = level;
    }
    public String getHxid() {
        return this.hxid;
    }
    public void setHxid(String hxid) {
        this.hxid = hxid;
    }
    public String getUserType() {
        return this.userType;
    }
    public void setUserType(String userType) {
        this.userType = userType;
    }
    public String getIsfeed() {
        return this.isfeed;
    }
    public void setIsfeed(String isfeed) {
        this.isfeed = isfeed;
    }
    public String getReal() {
        return this.real;
    }
    public void setReal(String real) {
        this.real = real;
    }
    /**
     * 1 扩散，其它 0
     */
    public int getIsWatch() {
        // "1" gives 1; null, "0", "true" or any other text gives 0.
        return "1".equals(this.isWatch) ? 1 : 0;
    }
    public void setIsWatch(String isWatch) {
        // Stores the text as given; only the getter normalises it.
        this.isWatch = isWatch;
    }
    public String getInfoCount() {
        return this.infoCount;
    }
    public void setInfoCount(String infoCount) {
        this.infoCount = infoCount;
    }
    public String getColor() {
        return this.color;
    }
    public void setColor(String color) {
        this.color = color;
    }
}
