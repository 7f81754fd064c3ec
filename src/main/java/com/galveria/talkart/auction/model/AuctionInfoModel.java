/*
 * Holds one record as a BaseModel subclass, with a static nested RoomModel attached through
 * setRoomModel. Apart from plain accessors, three list getters create and store an empty ArrayList
 * when their field is null, and addPraise and reductionPraise change the like flag and the like
 * count together. Some accessor names differ from their fields: getIspraise wraps isPraise,
 * getLove_number wraps love_num and getLoveModels wraps love_list.
 */
package com.galveria.talkart.auction.model;

import com.galveria.talkart.base.basemvp.BaseModel;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.works.model.MainMenuBean;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.ArrayList;
import java.util.List;

public class AuctionInfoModel extends BaseModel{
    private String title;//标题
    private String content;//文字介绍
    private String author;//作者
    private String picture;//作品图片
    private String lot;//拍品编码
    /**
     * Held as an int; nothing in this class checks it against the two values the note gives.
     */
    private int type;//拍品尺寸(0全4尺寸 1定制)
    private String size;//尺寸
    private String dimension;//拍品尺寸
    private String appraisal;//鉴定证书
    /**
     * Both this and new_price are Strings, so ordering them needs parsing first; compared as text,
     * "100" sorts before "20".
     */
    private String price;//参考价
    private String companies_id;//机构
    private String salesroom_id;//机构场次id
    /**
     * Written as 1 by addPraise and as 0 by reductionPraise; setIspraise stores any int it is
     * given.
     */
    private int isPraise;//是否点赞1赞过0没赞过
    private int iscomment;//是否评论
    /**
     * Changed through setLove_number, addPraise and reductionPraise; no bound is kept, so
     * reductionPraise from 0 leaves -1.
     */
    private int love_num;//点赞数
    /**
     * Two separate ids, each with its own accessor; nothing in this class links them.
     */
    private String id;
    private String info_id;
    /**
     * Kept as a String with no format enforced here; its getter and setter are split apart in the
     * class body.
     */
    private String end_time;
    private int end;//是否拍卖结束(0否1是)
    private String new_price;//最新出价
    /**
     * May hold null until getLoveModels runs; if setLoveModels stores null again, the next get
     * replaces it with a new empty list.
     */
    private List<LoveModel> love_list;//喜欢的人
    /**
     * Follows the same lazy rule as love_list through getHotCommentsModels; the list returned is
     * the stored one, so adding to it changes this model.
     */
    private List<CommentsModel> hotCommentsModels;
    /**
     * Filled the same way as hotCommentsModels but kept as a separate list, so an item added to
     * one is not added to the other here.
     */
    private List<CommentsModel> commentsModels;
    /**
     * Unlike the lists, this has no fallback: getRoomModel returns null until setRoomModel runs.
     */
    private RoomModel roomModel;
    private String currency;//货币
    private String nowNum; //举牌号
    private int isCollected;                    //是否收藏
    /**
     * Neither feature list is created on demand; getFeatureGroups and getFeatures return null
     * until set.
     */
    private List<TalkartInfoModel.FeatureGroup> featureGroups;//拍品详情功能
    private List<TalkartInfoModel.Features> features;//场次主页功能

    public List<TalkartInfoModel.Features> getFeatures() {
        return features;
    }

    public void setFeatures(List<TalkartInfoModel.Features> features) {
        this.features = features;
    }

    public List<TalkartInfoModel.FeatureGroup> getFeatureGroups() {
        return featureGroups;
    }

    public void setFeatureGroups(List<TalkartInfoModel.FeatureGroup> featureGroups) {
        this.featureGroups = featureGroups;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public String getNowNum() {
        return nowNum;
    }

    public void setNowNum(String nowNum) {
        this.nowNum = nowNum;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public String getAppraisal() {
        return appraisal;
    }

    public void setAppraisal(String appraisal) {
        this.appraisal = appraisal;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSalesroom_id() {
        return salesroom_id;
    }

    public void setSalesroom_id(String salesroom_id) {
        this.salesroom_id = salesroom_id;
    }

    public String getCompanies_id() {
        return companies_id;
    }

    public void setCompanies_id(String companies_id) {
        this.companies_id = companies_id;
    }

    /**
     * Reads isPraise; the accessor name is spelled with a lowercase p, unlike the field.
     */
    public int getIspraise() {
        return isPraise;
    }

    public void setIspraise(int ispraise) {
        this.isPraise = ispraise;
    }

    public int getIscomment() {
        return iscomment;
    }

    public void setIscomment(int iscomment) {
        this.iscomment = iscomment;
    }

    /**
     * Returns love_num despite the love_number name.
     */
    public int getLove_number() {
        return love_num;
    }

    public void setLove_number(int love_number) {
        this.love_num = love_number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getEnd() {
        return end;
    }

    public String getNew_price() {
        return new_price;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
    }

    /**
     * Creates and stores an empty list on the first call when the field is null, so the result is
     * not null and later calls return that same object.
     */
    public List<LoveModel> getLoveModels() {
        if(love_list == null){
            love_list = new ArrayList<>();
        }
        return love_list;
    }

    public void setLoveModels(List<LoveModel> loveModels) {
        this.love_list = loveModels;
    }

    public List<CommentsModel> getHotCommentsModels() {
        if(hotCommentsModels == null){
            hotCommentsModels = new ArrayList<>();
        }
        return hotCommentsModels;
    }

    public void setHotCommentsModels(List<CommentsModel> hotCommentsModels) {
        this.hotCommentsModels = hotCommentsModels;
    }

    public List<CommentsModel> getCommentsModels() {
        if(commentsModels == null){
            commentsModels = new ArrayList<>();
        }
        return commentsModels;
    }

    public void setCommentsModels(List<CommentsModel> commentsModels) {
        this.commentsModels = commentsModels;
    }

    public RoomModel getRoomModel() {
        return roomModel;
    }

    public void setRoomModel(RoomModel roomModel) {
        this.roomModel = roomModel;
    }

    /**
     * 自增点赞数,并设置点赞状态
     */
    public int addPraise(){
        // Sets the flag to 1 without checking its previous value, so two calls in a row count two
        // likes: from 5, the calls return 6 and then 7.
        isPraise = 1;
        return ++love_num;
    }

    /**
     * 自减点赞数，并设置取消点赞状态
     */
    public int reductionPraise(){
        // Clears the flag unconditionally, then pre-decrements and returns the new count: from 6
        // it returns 5, and from 0 it returns -1.
        isPraise = 0;
        return --love_num;
    }

    /**
     * Static, so it needs no enclosing AuctionInfoModel to be built; all its fields are Strings
     * except hotlink, and every getter returns the field as stored, with no null fallback.
     */
    public static class RoomModel extends BaseModel{

        private String room_id;             //场次id
        private String room_name;           //场次名称
        private String thumbnail;           //场次缩略图
        private String company_name;        //机构名称
        private String logo;                //机构logo
        private String expo_name;           //所属专场
        /**
         * Kept as a String, so arithmetic on it needs parsing and a null check.
         */
        private String count;               //拍品数量
        /**
         * Both times are Strings with no format checked here.
         */
        private String previewtime;         //预展时间
        /**
         * Coordinates are stored as Strings; each stays null until its setter runs, and any
         * numeric use needs parsing.
         */
        private String preview_longitude;   //预展经度
        private String preview_latitude;    //预展纬度
        private String preview_addr;        //预展地址
        private String auctiontime;         //拍卖时间
        /**
         * Kept separate from the preview pair, so the preview place and the auction place can
         * differ.
         */
        private String auction_longitude;   //拍卖经度
        private String auction_latitude;    //拍卖纬度
        private String auction_addr;        //拍卖地址
        /**
         * The one non-String field; getHotlink returns null until setHotlink is called.
         */
        private MainMenuBean hotlink;

        public MainMenuBean getHotlink() {
            return hotlink;
        }

        public void setHotlink(MainMenuBean hotlink) {
            this.hotlink = hotlink;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getExpo_name() {
            return expo_name;
        }

        public void setExpo_name(String expo_name) {
            this.expo_name = expo_name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getPreviewtime() {
            return previewtime;
        }

        public void setPreviewtime(String previewtime) {
            this.previewtime = previewtime;
        }

        public String getPreview_longitude() {
            return preview_longitude;
        }

        public void setPreview_longitude(String preview_longitude) {
            this.preview_longitude = preview_longitude;
        }

        public String getPreview_latitude() {
            return preview_latitude;
        }

        public void setPreview_latitude(String preview_latitude) {
            this.preview_latitude = preview_latitude;
        }

        public String getPreview_addr() {
            return preview_addr;
        }

        public void setPreview_addr(String preview_addr) {
            this.preview_addr = preview_addr;
        }

        public String getAuctiontime() {
            return auctiontime;
        }

        public void setAuctiontime(String auctiontime) {
            this.auctiontime = auctiontime;
        }

        public String getAuction_longitude() {
            return auction_longitude;
        }

        public void setAuction_longitude(String auction_longitude) {
            this.auction_longitude = auction_longitude;
        }

        public String getAuction_latitude() {
            return auction_latitude;
        }

        public void setAuction_latitude(String auction_latitude) {
            this.auction_latitude = auction_latitude;
        }

        public String getAuction_addr() {
            return auction_addr;
        }

        public void setAuction_addr(String auction_addr) {
            this.auction_addr = auction_addr;
        }
    }
}
