/*
 * Carries one menu item as plain fields with getters and setters and no checks, so each value is
 * stored exactly as given. Implementing Serializable lets it be written inside a serialized
 * MainMenuBean, whose item list and more item are of this type. The int fields type, width, height
 * and isLogin start at 0 and the String fields at null until set.
 */
package com.galveria.talkart.works.model;

import java.io.Serializable;

/**
 * One item of a menu block: what it opens (type, res, content, congregation, searchSort), how it
 * shows (title, picture, font colour, width/height in the grid) and whether it needs a login
 * (isLogin 1).
 */
public class SquareMenuBean implements Serializable {
    private String id;
    /**
     * type is only stored here as a number; this class maps no code to a target and does not check
     * it against res or content.
     */
    private int type;
    /**
     * width and height are whole numbers; an unset size reads as 0, so layout code that divides by
     * them has to handle that case.
     */
    private int width;
    private int height;
    private String res;
    private String content;
    private String congregation;
    private String title;
    private String text;
    private String picture;
    /**
     * searchSort is text like res and content, kept exactly as set.
     */
    private String searchSort;
    private String fontcolor;
    /**
     * isLogin is an int, not a boolean, so a login check compares it with 1; any other value,
     * including the default 0, means no login is asked for.
     */
    private int isLogin;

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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCongregation() {
        return congregation;
    }

    public void setCongregation(String congregation) {
        this.congregation = congregation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSearchSort() {
        return searchSort;
    }

    public void setSearchSort(String searchSort) {
        this.searchSort = searchSort;
    }

    public String getFontcolor() {
        return fontcolor;
    }

    public void setFontcolor(String fontcolor) {
        this.fontcolor = fontcolor;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }
}
