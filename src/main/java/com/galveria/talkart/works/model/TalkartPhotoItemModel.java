/*
 * Holds one album work as plain fields with getters and setters, plus two helpers that move
 * love_number by one so a list can update its shown count without a reload. Field names match the
 * JSON keys, which is why several use underscores. Only type, praise, love_number and share_num
 * are ints. Every other value stays a String, so callers parse starting_price and the sizes
 * themselves.
 */
package com.galveria.talkart.works.model;

import com.galveria.talkart.base.basemvp.BaseModel;
import java.util.List;

/**
 * One work in a person's album list, filled by Gson. praise is 1 when the viewer loves it; sale
 * is "1" while it is on sale.
 */
public class TalkartPhotoItemModel extends BaseModel {
    private String id;
    private int type;
    private String title;
    private String author;
    private String nickname;
    private String content;
    /**
     * Gson leaves this null when the key is absent, not empty, so check it before indexing or
     * iterating.
     */
    private List<String> pic;
    private String add_time;
    private String size1;
    private String size2;
    private String size3;
    private String starting_price;
    private String sale;
    /**
     * Neither addLoveNumber nor minusLoveNumber changes praise. A caller that toggles a like must
     * set praise itself to keep it in step with love_number.
     */
    private int praise;
    private int love_number;
    private int share_num;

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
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

    public String getStarting_price() {
        return starting_price;
    }

    public void setStarting_price(String starting_price) {
        this.starting_price = starting_price;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getLove_number() {
        return love_number;
    }

    public void setLove_number(int love_number) {
        this.love_number = love_number;
    }

    public int getShare_num() {
        return share_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    /**
     * Adds one with no upper bound; as an int it would only wrap past Integer.MAX_VALUE.
     */
    public void addLoveNumber() {
        love_number++;
    }

    /**
     * Subtracts one with no floor: called on 0 it gives -1. Nothing here keeps the count at or
     * above zero, so it should only follow a matching like.
     */
    public void minusLoveNumber() {
        love_number--;
    }
}
