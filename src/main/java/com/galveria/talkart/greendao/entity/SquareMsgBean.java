/*
 * Holds one square activity message as a mutable record of text fields, read and written through
 * plain getter and setter pairs with no checks or conversions. The fields describe who acted
 * (fromId, nickName, logo) and what was acted on (squareMsgId, squareMsgPic, squareContent,
 * squareMsgContent). They also record which square the message belongs to and the page to open.
 * Every value except id is a String, and null is stored and returned as given.
 */
package com.galveria.talkart.greendao.entity;

/**
 * 广场数据库存储
 */
public class SquareMsgBean {
    /**
     * Boxed Long, so it can be null. It is separate from squareMsgId and jpushId, which are string
     * identifiers.
     */
    private Long id;
    private String time;
    private String nickName;
    private String logo;
    private String squareType;      //哪个广场的动态
    private String squareMsgType;   //消息内容类型
    /**
     * There are three separate type fields: squareType, squareMsgType and this one. Setting one
     * never changes the others.
     */
    private String type;            //跳转到哪个页面
    private String squareMsgId;     //被赞的评论
    private String fromId;          //点赞者
    private String squareMsgPic;    //被赞的图片
    private String squareContent;   //点赞动态内容
    private String squareMsgContent;    //点赞评论内容
    private String jpushId;
    private String squareMsgPromulgator;  //创建者
    /**
     * Nothing in this class reads it; it is only stored and returned.
     */
    private String real;

    public String getReal() {
        return real;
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

    public String getSquareType() {
        return squareType;
    }

    public void setSquareType(String squareType) {
        this.squareType = squareType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSquareMsgId() {
        return squareMsgId;
    }

    public void setSquareMsgId(String squareMsgId) {
        this.squareMsgId = squareMsgId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getSquareMsgPic() {
        return squareMsgPic;
    }

    public void setSquareMsgPic(String squareMsgPic) {
        this.squareMsgPic = squareMsgPic;
    }

    public String getSquareMsgContent() {
        return squareMsgContent;
    }

    public void setSquareMsgContent(String squareMsgContent) {
        this.squareMsgContent = squareMsgContent;
    }

    public String getSquareMsgType() {
        return squareMsgType;
    }

    public void setSquareMsgType(String squareMsgType) {
        this.squareMsgType = squareMsgType;
    }

    public String getSquareMsgPromulgator() {
        return squareMsgPromulgator;
    }

    public void setSquareMsgPromulgator(String squareMsgPromulgator) {
        this.squareMsgPromulgator = squareMsgPromulgator;
    }

    public String getJpushId() {
        return jpushId;
    }

    public void setJpushId(String jpushId) {
        this.jpushId = jpushId;
    }

    public String getSquareContent() {
        return squareContent;
    }

    public void setSquareContent(String squareContent) {
        this.squareContent = squareContent;
    }
}
