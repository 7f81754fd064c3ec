/*
 * Holds everything one page of an exhibition work's detail view shows: the work's id and image,
 * every field of the work as a string map, likes, hot and ordinary comments, feature bar entries,
 * feature menu groups and the publisher. It has no logic; each getter returns the stored reference
 * itself, so a caller that edits a returned list or map edits this model's own copy. Fields start
 * null and stay null until set, so readers should expect null lists as well as empty ones.
 */
package com.galveria.talkart.exhibition.exmodel;

import com.galveria.talkart.base.basemvp.BaseModel;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.List;
import java.util.Map;

/**
 * 展览作品详情 (作品大图/详情页的一页)
 */
public class ExWorksInfoModel extends BaseModel {
    private String id;    //作品id
    private String image;    //作品图片 (json "picture")
    /**
     * The value type is String, so numbers and flags arrive as text and have to be parsed or
     * compared as strings by whoever reads them.
     */
    private Map<String, String> topModel;    //作品的全部字段
    private List<LoveModel> loveModels;    //点赞
    /**
     * A separate list from commentsModels; nothing here merges the two or removes a comment found
     * in both.
     */
    private List<CommentsModel> hotCommentsModels;    //热门评论
    private List<CommentsModel> commentsModels;    //评论
    private List<TalkartInfoModel.Features> features;    //功能栏
    private List<TalkartInfoModel.FeatureGroup> featureGroups;    //功能菜单
    private PublisherModel publisher_info;    //发布者

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Map<String, String> getTopModel() {
        return topModel;
    }

    public void setTopModel(Map<String, String> topModel) {
        this.topModel = topModel;
    }

    public List<LoveModel> getLoveModels() {
        return loveModels;
    }

    public void setLoveModels(List<LoveModel> loveModels) {
        this.loveModels = loveModels;
    }

    public List<CommentsModel> getHotCommentsModels() {
        return hotCommentsModels;
    }

    public void setHotCommentsModels(List<CommentsModel> hotCommentsModels) {
        this.hotCommentsModels = hotCommentsModels;
    }

    public List<CommentsModel> getCommentsModels() {
        return commentsModels;
    }

    public void setCommentsModels(List<CommentsModel> commentsModels) {
        this.commentsModels = commentsModels;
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

    public PublisherModel getPublisher_info() {
        return publisher_info;
    }

    public void setPublisher_info(PublisherModel publisher_info) {
        this.publisher_info = publisher_info;
    }

    /**
     * 发布者信息 (json "publisher_info", Gson 填充)
     */
    public static class PublisherModel extends BaseModel {
        /**
         * Gson matches JSON keys to these field names by default, so renaming user_id or any other
         * field here stops that field being filled.
         */
        private String user_id;
        private String nickname;
        private String logo;
        private String level;
        /**
         * When the JSON lacks them, real and isFeed stay 0, which reads the same as any value
         * other than 1.
         */
        private int real;    //1 已认证
        private int isFeed;    //1 已关注

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public int getReal() {
            return real;
        }

        public void setReal(int real) {
            this.real = real;
        }

        public int getIsFeed() {
            return isFeed;
        }

        public void setIsFeed(int isFeed) {
            this.isFeed = isFeed;
        }
    }
}
