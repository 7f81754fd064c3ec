/*
 * Holds the draft of a work to be published: text fields from the form, a list of image paths and
 * three share flags. Only the image list is converted: getImageText and setImageText turn it into
 * one comma-joined string and back for storage, while getImage and setImage hand out and replace
 * the list itself. Every other field passes through unchanged.
 */
package com.galveria.talkart.greendao.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 发布作品数据库存储类（PUBLISH 表）
 */
public class PublishBean {
    private Long id;
    private String infoId;        //作品id，编辑时有值
    private String infoType;        //1 拍卖 2 出售 ...
    private String content;
    private String author;
    /**
     * price, range, the sizes and the picture dimensions are all kept as text, and this class
     * never parses them into numbers.
     */
    private String price;
    private String range;        //加价幅度
    private String endTime;        //拍卖结束时间
    private String address;
    private String ban_look;        //不给谁看
    private String labelCategory;
    private String labelSort;
    private String labelTimes;
    private String agreement;
    private String publishFreight;
    private String fidelity;
    private String size1;
    private String size2;
    private String size3;
    private String picWidth;
    private String picHeight;
    private String senseid;        //红包秀id
    /**
     * Starts as an empty, mutable list, so getImage returns non-null unless setImage(null) was
     * called. setImage keeps the caller's list itself, so later changes the caller makes to that
     * list show up here.
     */
    private List<String> image = new ArrayList<String>();        //图片路径
    /**
     * The three share flags are primitive booleans, so they start false and can never be null.
     */
    private boolean shareWeixin;
    private boolean shareWeibo;
    private boolean shareQzone;

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getInfoId() {
        return this.infoId;
    }
    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }
    public String getInfoType() {
        return this.infoType;
    }
    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }
    public String getContent() {
        return this.content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getAuthor() {
        return this.author;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    public String getPrice() {
        return this.price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getRange() {
        return this.range;
    }
    public void setRange(String range) {
        this.range = range;
    }
    public String getEndTime() {
        return this.endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getAddress() {
        return this.address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getBan_look() {
        return this.ban_look;
    }
    public void setBan_look(String ban_look) {
        this.ban_look = ban_look;
    }
    public String getLabelCategory() {
        return this.labelCategory;
    }
    public void setLabelCategory(String labelCategory) {
        this.labelCategory = labelCategory;
    }
    public String getLabelSort() {
        return this.labelSort;
    }
    public void setLabelSort(String labelSort) {
        this.labelSort = labelSort;
    }
    public String getLabelTimes() {
        return this.labelTimes;
    }
    public void setLabelTimes(String labelTimes) {
        this.labelTimes = labelTimes;
    }
    public String getAgreement() {
        return this.agreement;
    }
    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }
    public String getPublishFreight() {
        return this.publishFreight;
    }
    public void setPublishFreight(String publishFreight) {
        this.publishFreight = publishFreight;
    }
    public String getFidelity() {
        return this.fidelity;
    }
    public void setFidelity(String fidelity) {
        this.fidelity = fidelity;
    }
    public String getSize1() {
        return this.size1;
    }
    public void setSize1(String size1) {
        this.size1 = size1;
    }
    public String getSize2() {
        return this.size2;
    }
    public void setSize2(String size2) {
        this.size2 = size2;
    }
    public String getSize3() {
        return this.size3;
    }
    public void setSize3(String size3) {
        this.size3 = size3;
    }
    public String getPicWidth() {
        return this.picWidth;
    }
    public void setPicWidth(String picWidth) {
        this.picWidth = picWidth;
    }
    public String getPicHeight() {
        return this.picHeight;
    }
    public void setPicHeight(String picHeight) {
        this.picHeight = picHeight;
    }
    public String getSenseid() {
        return this.senseid;
    }
    public void setSenseid(String senseid) {
        this.senseid = senseid;
    }
    public List<String> getImage() {
        return this.image;
    }
    public void setImage(List<String> image) {
        this.image = image;
    }
    /**
     * 图片路径以逗号连接，存入 image 列
     */
    public String getImageText() {
        // A null list gives null, an empty list gives "", and ["/a.jpg", "/b.jpg"] gives
        // "/a.jpg,/b.jpg". A path that itself contains a comma comes back split in two through
        // setImageText.
        return image == null ? null : TextUtils.join(",", image);
    }
    public void setImageText(String imageText) {
        // Null or "" gives an empty list, so a null image list stored as null reads back as empty,
        // not null. split drops trailing empty pieces: "a,b," gives [a, b], while "a,,b" keeps an
        // empty middle entry. The pieces are copied into an ArrayList because the list from
        // Arrays.asList alone is fixed-size and cannot be added to.
        this.image = TextUtils.isEmpty(imageText) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(imageText.split(",")));
    }
    public boolean isShareWeixin() {
        return this.shareWeixin;
    }
    public void setShareWeixin(boolean shareWeixin) {
        this.shareWeixin = shareWeixin;
    }
    public boolean isShareWeibo() {
        return this.shareWeibo;
    }
    public void setShareWeibo(boolean shareWeibo) {
        this.shareWeibo = shareWeibo;
    }
    public boolean isShareQzone() {
        return this.shareQzone;
    }
    public void setShareQzone(boolean shareQzone) {
        this.shareQzone = shareQzone;
    }
}
