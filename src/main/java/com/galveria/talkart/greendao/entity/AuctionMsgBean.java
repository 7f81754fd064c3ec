/*
 * Holds one auction message as a mutable record of text fields, each read and written through a
 * plain getter and setter pair. No method checks, converts or combines values, so whatever a
 * caller stores is returned unchanged, including null. Price, time and type are all kept as
 * strings, so code that compares, sorts or computes with them must parse them first.
 */
package com.galveria.talkart.greendao.entity;

/**
 * 拍卖关注信息数据库
 */
public class AuctionMsgBean {
    /**
     * Boxed Long, so unlike a primitive it can be null. It is separate from auctionMsgid, which
     * holds the auction's own string identifier.
     */
    private Long id;
    private String time;
    private String nickName;
    private String logo;
    private String userId;
    /**
     * Stored as text, so a value such as 1200.50 must be parsed before any arithmetic or numeric
     * comparison.
     */
    private String auctionMsgNewPrice;  //拍卖新价格
    private String auctionMsgAuthor;    //拍卖创建人
    private String auctionMsgPic;       //消息图片
    private String auctionMsgType;      //拍卖的类型
    private String typeAction;          //跳转到那个页面
    private String jpushMessageId;      //jpush的消息id
    private String jpushMessageTitle;   //jpush的消息标题
    /**
     * Nothing in this class reads or interprets it; the bean only stores and returns it.
     */
    private String real;
    private String auctionMsgid;    //拍卖唯一id
    public String getReal() {
        return this.real;
    }
    public void setReal(String real) {
        this.real = real;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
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
    public String getTime() {
        return this.time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getUserId() {
        return this.userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getAuctionMsgNewPrice() {
        return this.auctionMsgNewPrice;
    }
    public void setAuctionMsgNewPrice(String auctionMsgNewPrice) {
        this.auctionMsgNewPrice = auctionMsgNewPrice;
    }
    public String getAuctionMsgType() {
        return this.auctionMsgType;
    }
    public void setAuctionMsgType(String auctionMsgType) {
        this.auctionMsgType = auctionMsgType;
    }
    public String getTypeAction() {
        return this.typeAction;
    }
    public void setTypeAction(String typeAction) {
        this.typeAction = typeAction;
    }
    public String getAuctionMsgPic() {
        return this.auctionMsgPic;
    }
    public void setAuctionMsgPic(String auctionMsgPic) {
        this.auctionMsgPic = auctionMsgPic;
    }
    public String getJpushMessageId() {
        return this.jpushMessageId;
    }
    public void setJpushMessageId(String jpushMessageId) {
        this.jpushMessageId = jpushMessageId;
    }
    public String getJpushMessageTitle() {
        return this.jpushMessageTitle;
    }
    public void setJpushMessageTitle(String jpushMessageTitle) {
        this.jpushMessageTitle = jpushMessageTitle;
    }
    public String getAuctionMsgAuthor() {
        return this.auctionMsgAuthor;
    }
    public void setAuctionMsgAuthor(String auctionMsgAuthor) {
        this.auctionMsgAuthor = auctionMsgAuthor;
    }
    public String getAuctionMsgid() {
        return this.auctionMsgid;
    }
    public void setAuctionMsgid(String auctionMsgid) {
        this.auctionMsgid = auctionMsgid;
    }

}
