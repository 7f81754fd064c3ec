/*
 * Holds one auction expo parsed from JSON. This covers header fields such as name, organisation,
 * time and place, the viewer's like and collect flags, the like and comment lists, and the
 * sessions as ListBean items. Every member is a plain getter or setter with no checks. The list
 * getters return the stored list itself, so edits through them change the model. Fields with no
 * matching key stay null, and int flags with no key stay 0.
 */
package com.galveria.talkart.auction.model;

import com.galveria.talkart.base.basemvp.BaseModel;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.List;

/**
 * An auction expo / special page (专场), filled by Gson from the whole reply of default/concert/index:
 * the expo's own fields at the top level, its sessions in "list", likes in "love" and comments in
 * "hot_comment" / "comment_list". features and featureGroups are set by hand from "feature_info".
 */
public class AuctionOrgModel extends BaseModel {
    private int state;
    private String id;
    private String expo_name;//专场名称
    private String apellation;//机构名称
    private String logo;
    private String expo_time;//拍卖时间
    private String address;//拍卖地点
    /**
     * tel, longitude and latitude are kept as strings, so the coordinates must be parsed before
     * any numeric use.
     */
    private String tel;
    private String longitude;
    private String latitude;
    /**
     * When the key is missing the flag reads 0, the same as not liked.
     */
    private int ispraise;//是否点赞1赞过0没赞过
    private int isCollected;//是否收藏(1收藏)
    /**
     * Taken as sent and not derived from the size of the love list.
     */
    private int love_number;//点赞数
    private int isDeleteCommentAvaiable;//是否可删除评论
    private List<LoveModel> love;//喜欢的人
    private List<CommentsModel> hot_comment;//热门评论
    private List<CommentsModel> comment_list;//评论
    /**
     * The expo's sessions from the "list" key; null when the reply has none.
     */
    private List<ListBean> list;//场次
    private List<TalkartInfoModel.Features> features;//场次主页功能
    private List<TalkartInfoModel.FeatureGroup> featureGroups;//功能

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExpo_name() {
        return expo_name;
    }

    public void setExpo_name(String expo_name) {
        this.expo_name = expo_name;
    }

    public String getApellation() {
        return apellation;
    }

    public void setApellation(String apellation) {
        this.apellation = apellation;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getExpo_time() {
        return expo_time;
    }

    public void setExpo_time(String expo_time) {
        this.expo_time = expo_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getIspraise() {
        return ispraise;
    }

    public void setIspraise(int ispraise) {
        this.ispraise = ispraise;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public int getLove_number() {
        return love_number;
    }

    public void setLove_number(int love_number) {
        this.love_number = love_number;
    }

    public int getIsDeleteCommentAvaiable() {
        return isDeleteCommentAvaiable;
    }

    public void setIsDeleteCommentAvaiable(int isDeleteCommentAvaiable) {
        this.isDeleteCommentAvaiable = isDeleteCommentAvaiable;
    }

    public List<LoveModel> getLove() {
        return love;
    }

    public void setLove(List<LoveModel> love) {
        this.love = love;
    }

    public List<CommentsModel> getHot_comment() {
        return hot_comment;
    }

    public void setHot_comment(List<CommentsModel> hot_comment) {
        this.hot_comment = hot_comment;
    }

    public List<CommentsModel> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentsModel> comment_list) {
        this.comment_list = comment_list;
    }

    /**
     * May return null, so callers check it before iterating.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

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

    /**
     * One session (场次) of the expo.
     */
    public static class ListBean extends BaseModel {
        private String id;
        private String room_name;//场次名称
        private String count;//拍品数
        /**
         * Kept as the server's text, without parsing or formatting.
         */
        private String previewtime;//预展时间
        private String address;//预展地点
        /**
         * Path or URL as sent; no URL is built here.
         */
        private String thumbnail;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }
}
