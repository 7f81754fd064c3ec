/*
 * Data holder for one comment: author and recipient details, text, time, like state, images, and
 * local sending-state fields. init builds a comment from a string map, and toMap writes selected
 * fields back. Each key matches its field name, except that key level holds from_level. Fields
 * these two methods do not touch, such as likes, pictures and the sending-state fields, keep their
 * defaults after init and are absent from toMap's output. Of the two image lists, getPic may
 * return null, while getCommentImg creates an empty list on demand.
 */
package com.galveria.talkart.base.basemvp.model;

import com.galveria.talkart.base.basemvp.BaseModel;
import com.galveria.talkart.mvp.model.WorkPublishBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentsModel extends BaseModel{

    private String id;
    private String sort;
    private String comm_time;
    private String from_id;
    private String from_name;
    private String from_color;
    private String from_logo;
    private String minfrom_logo;
    private String from_level;
    private String to_id;
    private String to_name;
    private String quote_info;
    private String replay_commid;
    private String infoId;
    private String content;
    private String real;
    private String to_color;
    private int praise_num;
    private int ispraise;
    private List<String> pic;
    private List<WorkPublishBean.WorkImgBean> commentImg;
    private String temporaryId;
    /**
     * The next four fields default to start value 0, an empty error message, type 0 and a resend
     * prompt title; neither init nor toMap carries them.
     */
    private int comentStart = 0;
    private String errorMsg = "";
    private int commentType = 0;
    private String commentTitle = "点击重发";

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getCommentTitle() {
        return commentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }

    /**
     * Uses map.get for each field, so a missing key leaves that field null; a null map throws
     * NullPointerException. praise_num and ispraise stay 0, and pic stays null.
     */
    public static CommentsModel init(Map<String, String> map) {
        CommentsModel comments = new CommentsModel();
        comments.setFrom_id(map.get("from_id"));
        comments.setFrom_name(map.get("from_name"));
        comments.setFrom_color(map.get("from_color"));
        comments.setFrom_logo(map.get("from_logo"));
        comments.setFrom_level(map.get("level"));
        comments.setTo_id(map.get("to_id"));
        comments.setTo_name(map.get("to_name"));
        comments.setContent(map.get("content"));
        comments.setTo_color(map.get("to_color"));
        comments.setComm_time(map.get("comm_time"));
        comments.setReal(map.get("real"));
        comments.setId(map.get("id"));
        return comments;
    }

    /**
     * Builds a new HashMap on each call. Each entry uses the key init reads for that field, and
     * HashMap accepts null values, so unset fields appear as null entries rather than being left
     * out.
     */
    public Map<String, String> toMap(){
        Map<String, String> map = new HashMap<>();
        map.put("from_id", from_id);
        map.put("from_name", from_name );
        map.put("from_color", from_color);
        map.put("from_logo", from_logo);
        map.put("level", from_level);
        map.put("to_id", to_id);
        map.put("content",content);
        map.put("to_color", to_color );
        map.put("comm_time", comm_time);
        map.put("real", real);
        map.put("id", id);
        return map;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getFrom_logo() {
        return from_logo;
    }

    public void setFrom_logo(String from_logo) {
        this.from_logo = from_logo;
    }

    public String getMinfrom_logo() {
        return minfrom_logo;
    }

    public void setMinfrom_logo(String minfrom_logo) {
        this.minfrom_logo = minfrom_logo;
    }

    public String getFrom_level() {
        return from_level;
    }

    public void setFrom_level(String from_level) {
        this.from_level = from_level;
    }

    public String getFrom_color() {
        return from_color;
    }

    public void setFrom_color(String from_color) {
        this.from_color = from_color;
    }

    public String getReal() {
        return real;
    }

    public void setReal(String real) {
        this.real = real;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getTo_color() {
        return to_color;
    }

    public void setTo_color(String to_color) {
        this.to_color = to_color;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComm_time() {
        return comm_time;
    }

    public void setComm_time(String comm_time) {
        this.comm_time = comm_time;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    /**
     * Neither counter method checks bounds or changes ispraise, so callers must keep the count and
     * the like flag in step; repeated minus calls can drive the count below zero.
     */
    public void addPraise_num(){ this.praise_num++;}

    public void minusPraise_num(){ this.praise_num--;}

    public int getIspraise() {
        return ispraise;
    }

    public void setIspraise(int ispraise) {
        this.ispraise = ispraise;
    }

    /**
     * May return null until setPic or addPic has been called.
     */
    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    /**
     * Creates the list on the first add, so addPic works on a model built by init or the default
     * constructor.
     */
    public void addPic(String pic){
        if (this.pic == null){
            this.pic = new ArrayList<>();
        }
        this.pic.add(pic);
    }

    public String getQuote_info() {
        return quote_info;
    }

    public void setQuote_info(String quote_info) {
        this.quote_info = quote_info;
    }

    public String getReplay_commid() {
        return replay_commid;
    }

    public void setReplay_commid(String replay_commid) {
        this.replay_commid = replay_commid;
    }

    public List<WorkPublishBean.WorkImgBean> getCommentImg() {
        // Stores the new empty list in the field, so items a caller adds to the returned list stay
        // on the model; after setCommentImg(null), the next call creates a fresh list.
        if (commentImg == null){
            commentImg = new ArrayList<>();
        }
        return commentImg;
    }

    public void setCommentImg(List<WorkPublishBean.WorkImgBean> commentImg) {
        this.commentImg = commentImg;
    }

    public String getTemporaryId() {
        return temporaryId;
    }

    public void setTemporaryId(String temporaryId) {
        this.temporaryId = temporaryId;
    }

    public int getComentStart() {
        return comentStart;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Sets the value read by getComentStart; init and toMap leave it untouched.
     */
    public void setComentStart(int comentStart) {
        this.comentStart = comentStart;
    }
}
