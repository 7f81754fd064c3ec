/*
 * Holds one news article as Gson fills it, plus two feature lists that are set separately. All
 * members are plain getters and setters. The two viewer flags have different types and so are
 * tested differently: praise as text and isCollected as an int.
 */
package com.galveria.talkart.mvp.model;

import com.galveria.talkart.base.basemvp.BaseModel;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.works.model.TalkartInfoModel;
import java.util.List;

/**
 * A news article with its reactions, filled by Gson: praise is "1" when the viewer praised it,
 * isCollected 1 when collected; features/featureGroups are the admin menu of feature_info, set
 * by hand.
 */
public class TalkartNewsModel extends BaseModel {
    private String id;
    private int type;
    private String title;
    private String source;
    private String picture;
    /**
     * Testing with "1".equals(praise) rather than praise.equals("1") avoids a NullPointerException
     * when the key was absent and praise is null.
     */
    private String praise;
    /**
     * isCollected is an int, so test it with == 1; an absent key leaves 0.
     */
    private int isCollected;
    /**
     * This int flag is kept as sent and reads 0 when the key is absent.
     */
    private int isDeleteCommentAvaiable;
    private List<LoveModel> love;
    private List<CommentsModel> comment;
    /**
     * hotComment and comment are filled independently, and nothing here keeps them apart or in any
     * order.
     */
    private List<CommentsModel> hotComment;
    /**
     * Features and FeatureGroup are nested types of TalkartInfoModel, so these lists share that
     * class's menu types. Both stay null until their setters are called.
     */
    private List<TalkartInfoModel.Features> features;
    private List<TalkartInfoModel.FeatureGroup> featureGroups;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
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

    public List<CommentsModel> getComment() {
        return comment;
    }

    public void setComment(List<CommentsModel> comment) {
        this.comment = comment;
    }

    public List<CommentsModel> getHotComment() {
        return hotComment;
    }

    public void setHotComment(List<CommentsModel> hotComment) {
        this.hotComment = hotComment;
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
}
