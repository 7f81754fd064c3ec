package com.galveria.talkart.auction.model;

import com.galveria.talkart.base.basemvp.BaseModel;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One work of an auction room as the big-picture pager keeps it (AuctionWorkInfoData): its picture,
 * its id, every field of the item as strings (topModel), its likes and its comments.
 */
public class AuctionWorkInfoModel extends BaseModel {
    private String id;
    private String image;//作品图片
    private HashMap<String, String> topModel;//顶部信息(ispraise, praisenum, iscommnet ...)
    private List<LoveModel> loveModels;//喜欢的人
    private List<CommentsModel> commentsModels;//评论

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

    public HashMap<String, String> getTopModel() {
        if (topModel == null) {
            topModel = new HashMap<>();
        }
        return topModel;
    }

    public void setTopModel(HashMap<String, String> topModel) {
        this.topModel = topModel;
    }

    public List<LoveModel> getLoveModels() {
        if (loveModels == null) {
            loveModels = new ArrayList<>();
        }
        return loveModels;
    }

    public void setLoveModels(List<LoveModel> loveModels) {
        this.loveModels = loveModels;
    }

    public List<CommentsModel> getCommentsModels() {
        if (commentsModels == null) {
            commentsModels = new ArrayList<>();
        }
        return commentsModels;
    }

    public void setCommentsModels(List<CommentsModel> commentsModels) {
        this.commentsModels = commentsModels;
    }
}
