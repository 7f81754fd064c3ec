/*
 * Stores every part of one work as mutable fields reached only through getters and setters, with
 * no logic, checks or copying between them. Gson sets the fields by reflection from the item JSON,
 * so a renamed field reads nothing from its old key and stays at its default: 0 for ints, 0 for
 * end_time, null for Strings, lists and objects. The two static nested types describe the admin
 * feature entries and are Serializable on their own, holding no reference to an outer instance.
 * List getters return the stored list itself, so a caller that adds to it changes the model.
 */
package com.galveria.talkart.works.model;

import com.galveria.talkart.base.basemvp.BaseModel;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One published work (item) as the backend sends it, filled by Gson from the item JSON (field names
 * are the JSON keys). The counters and is* flags are kept up to date by the list and detail screens
 * after praise, comment, follow and collect actions. features/featureGroups are the admin menu of
 * "feature_info" (feature_panel / feature_list), hotlink the hot menu parsed by hand.
 */
public class TalkartInfoModel extends BaseModel {

    /**
     * state and message are stored as set; no method of this class reads or checks them.
     */
    private int state;
    private String message;
    private String id;
    /**
     * type is a String while genre is an int, so type is tested with equals on text and genre with
     * a numeric compare.
     */
    private String type;
    private int genre;
    private String user_id;
    private String nickname;
    private String logo;
    /**
     * real and level are stored as text, like the other user fields, with no parsing.
     */
    private String real;
    private String level;
    private String color;
    private String remark;
    private String author;
    private String name;
    private String title;
    private String content;
    /**
     * add_time is text, so comparing two values as strings gives time order only if every value
     * has the same fixed-width format.
     */
    private String add_time;
    private String address;
    /**
     * pic keeps the picture addresses in the order given; it is null, not empty, when unset, so
     * callers test for null before size or get.
     */
    private List<String> pic;
    private String movie;
    private String thumb;
    private String hpic;
    private String wpic;
    /**
     * The three size fields and range, freight, fidelity and proportion are Strings, so values
     * keep their sent text and any arithmetic needs parsing first.
     */
    private String size1;
    private String size2;
    private String size3;
    private String range;
    private String freight;
    private String fidelity;
    private String proportion;
    /**
     * Prices are text as well; parsing one that is not a number throws, so that case falls to the
     * caller that does the maths.
     */
    private String new_price;
    private String starting_price;
    private String peak_price;
    /**
     * love_num is a count kept beside love_list, not derived from it; setting one leaves the other
     * as it was, so after one more praise on a work with love_num 5 the caller sets 6 itself.
     */
    private int love_num;
    private List<LoveModel> love_list;
    /**
     * comment_num, comment_list and hot_comment are three separate fields that nothing here keeps
     * in step with one another.
     */
    private int comment_num;
    private List<CommentsModel> comment_list;
    private List<CommentsModel> hot_comment;
    private int share_num;
    private int grade_num;
    private int appraiser_num;
    /**
     * The is* flags are ints, so 0 is both the "no" value and what an unset field reads; a flag
     * left out of the data looks the same as one sent as 0.
     */
    private int isPraise;
    private int isCommented;
    private int isRewardCommented;
    private int isComplain;
    private int isCollected;
    private int isFeed;
    private int isFocus;
    private int isSale;
    private int isTagAvaiable;
    private int isDeleteCommentAvaiable;
    /**
     * isTagAvaiable, isDeleteCommentAvaiable and info_airist_edit must keep their exact spelling,
     * since the field name is what the data is matched on.
     */
    private int info_airist_edit;
    private List<TagList> taglist;
    /**
     * artist is a nested object, null when no artist data was set.
     */
    private ArtistBean artist;
    private int isBidder;
    /**
     * bail and bail_status are ints beside isBidder; like the flags, an unset value reads as 0.
     */
    private int bail;
    private int bail_status;
    /**
     * Each bidder is a Map from String to String rather than a typed bean, so values are looked up
     * by key name and every value, numbers included, arrives as text.
     */
    private List<Map<String, String>> bidder_list;
    private int defer_times;
    private String disjunctor;
    private int end;
    /**
     * end_time is the only long field, so it can hold values above 2147483647 where an int would
     * overflow; end is a separate int and is not derived from it.
     */
    private long end_time;
    private int rounds;
    private String orderid;
    /**
     * isidentify is a String, unlike the int is* flags, so it is tested as text; identify_true and
     * identify_false are text as well.
     */
    private String isidentify;
    private String identify_true;
    private String identify_false;
    /**
     * identify and interested_list share the InterestedListBean type; interested_num is a separate
     * count, not the size of either list.
     */
    private List<InterestedListBean> identify;
    private List<InterestedListBean> interested_list;
    private int interested_num;
    /**
     * features and featureGroups use the nested types below and stay null unless set.
     */
    private List<Features> features;
    private List<FeatureGroup> featureGroups;
    /**
     * hotlink reuses MainMenuBean, so the hot menu has the same layout fields, header and
     * SquareMenuBean items as a menu block.
     */
    private MainMenuBean hotlink;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGenre() {
        return genre;
    }

    public void setGenre(int genre) {
        this.genre = genre;
    }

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

    public String getReal() {
        return real;
    }

    public void setReal(String real) {
        this.real = real;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public String getMovie() {
        return movie;
    }

    public void setMovie(String movie) {
        this.movie = movie;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getHpic() {
        return hpic;
    }

    public void setHpic(String hpic) {
        this.hpic = hpic;
    }

    public String getWpic() {
        return wpic;
    }

    public void setWpic(String wpic) {
        this.wpic = wpic;
    }

    public String getSize1() {
        return size1;
    }

    public void setSize1(String size1) {
        this.size1 = size1;
    }

    public String getSize2() {
        return size2;
    }

    public void setSize2(String size2) {
        this.size2 = size2;
    }

    public String getSize3() {
        return size3;
    }

    public void setSize3(String size3) {
        this.size3 = size3;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getFidelity() {
        return fidelity;
    }

    public void setFidelity(String fidelity) {
        this.fidelity = fidelity;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getNew_price() {
        return new_price;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
    }

    public String getStarting_price() {
        return starting_price;
    }

    public void setStarting_price(String starting_price) {
        this.starting_price = starting_price;
    }

    public String getPeak_price() {
        return peak_price;
    }

    public void setPeak_price(String peak_price) {
        this.peak_price = peak_price;
    }

    public int getLove_num() {
        return love_num;
    }

    public void setLove_num(int love_num) {
        this.love_num = love_num;
    }

    public List<LoveModel> getLove_list() {
        return love_list;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show through this
     * model; love_num is not touched, and a null argument clears the list.
     */
    public void setLove_list(List<LoveModel> love_list) {
        this.love_list = love_list;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public List<CommentsModel> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentsModel> comment_list) {
        this.comment_list = comment_list;
    }

    public List<CommentsModel> getHot_comment() {
        return hot_comment;
    }

    public void setHot_comment(List<CommentsModel> hot_comment) {
        this.hot_comment = hot_comment;
    }

    public int getShare_num() {
        return share_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public int getGrade_num() {
        return grade_num;
    }

    public void setGrade_num(int grade_num) {
        this.grade_num = grade_num;
    }

    public int getAppraiser_num() {
        return appraiser_num;
    }

    public void setAppraiser_num(int appraiser_num) {
        this.appraiser_num = appraiser_num;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsCommented() {
        return isCommented;
    }

    public void setIsCommented(int isCommented) {
        this.isCommented = isCommented;
    }

    public int getIsRewardCommented() {
        return isRewardCommented;
    }

    public void setIsRewardCommented(int isRewardCommented) {
        this.isRewardCommented = isRewardCommented;
    }

    public int getIsComplain() {
        return isComplain;
    }

    public void setIsComplain(int isComplain) {
        this.isComplain = isComplain;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public int getIsFeed() {
        return isFeed;
    }

    public void setIsFeed(int isFeed) {
        this.isFeed = isFeed;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public int getIsSale() {
        return isSale;
    }

    public void setIsSale(int isSale) {
        this.isSale = isSale;
    }

    public int getIsTagAvaiable() {
        return isTagAvaiable;
    }

    public void setIsTagAvaiable(int isTagAvaiable) {
        this.isTagAvaiable = isTagAvaiable;
    }

    public int getIsDeleteCommentAvaiable() {
        return isDeleteCommentAvaiable;
    }

    public void setIsDeleteCommentAvaiable(int isDeleteCommentAvaiable) {
        this.isDeleteCommentAvaiable = isDeleteCommentAvaiable;
    }

    public int getInfo_airist_edit() {
        return info_airist_edit;
    }

    public void setInfo_airist_edit(int info_airist_edit) {
        this.info_airist_edit = info_airist_edit;
    }

    public List<TagList> getTaglist() {
        return taglist;
    }

    public void setTaglist(List<TagList> taglist) {
        this.taglist = taglist;
    }

    public ArtistBean getArtist() {
        return artist;
    }

    public void setArtist(ArtistBean artist) {
        this.artist = artist;
    }

    public int getIsBidder() {
        return isBidder;
    }

    public void setIsBidder(int isBidder) {
        this.isBidder = isBidder;
    }

    public int getBail() {
        return bail;
    }

    public void setBail(int bail) {
        this.bail = bail;
    }

    public int getBail_status() {
        return bail_status;
    }

    public void setBail_status(int bail_status) {
        this.bail_status = bail_status;
    }

    public List<Map<String, String>> getBidder_list() {
        return bidder_list;
    }

    public void setBidder_list(List<Map<String, String>> bidder_list) {
        this.bidder_list = bidder_list;
    }

    public int getDefer_times() {
        return defer_times;
    }

    public void setDefer_times(int defer_times) {
        this.defer_times = defer_times;
    }

    public String getDisjunctor() {
        return disjunctor;
    }

    public void setDisjunctor(String disjunctor) {
        this.disjunctor = disjunctor;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getIsidentify() {
        return isidentify;
    }

    public void setIsidentify(String isidentify) {
        this.isidentify = isidentify;
    }

    public String getIdentify_true() {
        return identify_true;
    }

    public void setIdentify_true(String identify_true) {
        this.identify_true = identify_true;
    }

    public String getIdentify_false() {
        return identify_false;
    }

    public void setIdentify_false(String identify_false) {
        this.identify_false = identify_false;
    }

    public List<InterestedListBean> getIdentify() {
        return identify;
    }

    public void setIdentify(List<InterestedListBean> identify) {
        this.identify = identify;
    }

    public List<InterestedListBean> getInterested_list() {
        return interested_list;
    }

    public void setInterested_list(List<InterestedListBean> interested_list) {
        this.interested_list = interested_list;
    }

    public int getInterested_num() {
        return interested_num;
    }

    public void setInterested_num(int interested_num) {
        this.interested_num = interested_num;
    }

    public List<Features> getFeatures() {
        return features;
    }

    public void setFeatures(List<Features> features) {
        this.features = features;
    }

    public List<FeatureGroup> getFeatureGroups() {
        return featureGroups;
    }

    public void setFeatureGroups(List<FeatureGroup> featureGroups) {
        this.featureGroups = featureGroups;
    }

    public MainMenuBean getHotlink() {
        return hotlink;
    }

    public void setHotlink(MainMenuBean hotlink) {
        this.hotlink = hotlink;
    }

    /**
     * One button of the feature panel; select 1 means shown/selected (icon "iconed").
     */
    public static class Features implements Serializable {
        /**
         * sort is a plain int; nothing here keeps the values of different entries distinct.
         */
        private int sort;
        private String title;
        private String icon;
        private String iconed;
        /**
         * An unset select reads as 0, the not-selected value, so such a button uses icon rather
         * than iconed.
         */
        private int select;

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIconed() {
            return iconed;
        }

        public void setIconed(String iconed) {
            this.iconed = iconed;
        }

        public int getSelect() {
            return select;
        }

        /**
         * Any int is accepted; a caller toggling the button writes 0 or 1 itself.
         */
        public void setSelect(int select) {
            this.select = select;
        }
    }

    /**
     * One entry of the admin feature list; sort is the action code, reason the preset reasons.
     */
    public static class FeatureGroup implements Serializable {
        /**
         * sort as an action code is an int, so a switch on it matches exact numbers, and an unset
         * sort is 0.
         */
        private int sort;
        private String title;
        private String icon;
        private String iconed;
        private int select;
        /**
         * reason is the only field FeatureGroup has beyond those of Features; the two types share
         * no parent, so code handling both reads the shared fields per type.
         */
        private List<String> reason;

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIconed() {
            return iconed;
        }

        public void setIconed(String iconed) {
            this.iconed = iconed;
        }

        public int getSelect() {
            return select;
        }

        public void setSelect(int select) {
            this.select = select;
        }

        /**
         * Null when no reasons were set, not an empty list, so callers check before listing them.
         */
        public List<String> getReason() {
            return reason;
        }

        public void setReason(List<String> reason) {
            this.reason = reason;
        }
    }
}
