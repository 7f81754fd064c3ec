/*
 * Holds one square post as Gson fills it, with a getter and setter per field and no logic of its
 * own. The counters arrive as Strings while praise and complain are ints, and love and comment
 * hold the lists themselves apart from their counters. Under Gson's default naming the field names
 * are also the JSON keys, which is why they keep the backend's snake_case; renaming a field stops
 * it from being filled.
 */
package com.galveria.talkart.mvp.model;

import com.galveria.talkart.base.basemvp.BaseModel;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import java.util.ArrayList;
import java.util.List;

/**
 * One post of the square (painting/interest circles) lists, filled by Gson: its author, content
 * and pictures, the counters the backend sends as strings, and the viewer's praise/complain
 * flags (1 when done). love and comment are kept up to date on screen.
 */
public class SquareModel extends BaseModel {
    /**
     * id is a String, so compare ids with equals, not ==.
     */
    private String id;
    private String type;
    private String user_id;
    private String nickname;
    private String logo;
    /**
     * level, real and color are kept as the text that was sent; nothing here parses them.
     */
    private String level;
    private String real;
    private String remark;
    private String color;
    private String author;
    private String content;
    private String add_time;
    private String address;
    /**
     * new_price is text, so any formatting or arithmetic must parse it first and cope with null or
     * non-numeric values.
     */
    private String new_price;
    /**
     * The three size values are independent Strings; nothing here combines or checks them.
     */
    private String size1;
    private String size2;
    private String size3;
    /**
     * hpic and wpic are Strings like the counters, so any numeric use must parse them first.
     */
    private String hpic;
    private String wpic;
    /**
     * pic is declared as ArrayList, not List. It can therefore go straight to methods that need an
     * ArrayList, such as Intent.putStringArrayListExtra.
     */
    private ArrayList<String> pic;
    /**
     * To update a counter on screen, parse it, change it and set it back; for example, "12"
     * becomes "13" after one more love. Integer.parseInt throws on null, empty or non-numeric
     * text, so handle those cases first.
     */
    private String love_number;
    private String comment_number;
    private String grade_number;
    private String collect_number;
    /**
     * A missing praise or complain key leaves 0, which the 1-when-done rule reads as not done.
     */
    private int praise;
    private int complain;
    /**
     * love and comment are null, not empty, when the keys are absent. Check them before iterating,
     * or before adding to them to keep the screen up to date.
     */
    private List<LoveModel> love;
    private List<CommentsModel> comment;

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

    public String getReal() {
        return real;
    }

    public void setReal(String real) {
        this.real = real;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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

    public String getNew_price() {
        return new_price;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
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

    public ArrayList<String> getPic() {
        return pic;
    }

    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }

    public String getLove_number() {
        return love_number;
    }

    public void setLove_number(String love_number) {
        this.love_number = love_number;
    }

    public String getComment_number() {
        return comment_number;
    }

    public void setComment_number(String comment_number) {
        this.comment_number = comment_number;
    }

    public String getGrade_number() {
        return grade_number;
    }

    public void setGrade_number(String grade_number) {
        this.grade_number = grade_number;
    }

    public String getCollect_number() {
        return collect_number;
    }

    public void setCollect_number(String collect_number) {
        this.collect_number = collect_number;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getComplain() {
        return complain;
    }

    public void setComplain(int complain) {
        this.complain = complain;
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
}
