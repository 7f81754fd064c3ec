/*
 * Data holder that bundles a count and list of TalkartInfoModel items, news entries as string
 * maps, four MainMenuBean menus and five top-menu strings. Each field has a plain getter and
 * setter, and no method derives one field from another.
 */
package com.galveria.talkart.works.model;

import com.galveria.talkart.base.basemvp.BaseModel;

import java.util.List;
import java.util.Map;

public class MainModel extends BaseModel {

    /**
     * Stored apart from interestedList; nothing here keeps it equal to that list's size.
     */
    private int interestedNumber;
    /**
     * Each news entry is an untyped map from string keys to string values, so its keys are not
     * checked here.
     */
    private List<Map<String, String>> newsData;
    /**
     * The four menu beans and the two lists start as null and stay null until their setters are
     * called.
     */
    private MainMenuBean textMenuBean;
    private MainMenuBean actionMenuBean;
    private MainMenuBean sortMenuBean;
    private MainMenuBean linkMenuBean;
    private List<TalkartInfoModel> interestedList;
    /**
     * The five top-menu strings start as empty strings rather than null, so their getters return a
     * non-null value unless a setter has stored null.
     */
    private String topMenuImgLeft = "";
    private String topMenuImgRight = "";
    private String topMenubg = "";
    private String topMenufont = "";
    private String topMenuword = "";

    public String getTopMenuImgLeft() {
        return topMenuImgLeft;
    }

    public void setTopMenuImgLeft(String topMenuImgLeft) {
        this.topMenuImgLeft = topMenuImgLeft;
    }

    public String getTopMenuImgRight() {
        return topMenuImgRight;
    }

    public void setTopMenuImgRight(String topMenuImgRight) {
        this.topMenuImgRight = topMenuImgRight;
    }

    public String getTopMenubg() {
        return topMenubg;
    }

    public void setTopMenubg(String topMenubg) {
        this.topMenubg = topMenubg;
    }

    public String getTopMenufont() {
        return topMenufont;
    }

    public void setTopMenufont(String topMenufont) {
        this.topMenufont = topMenufont;
    }

    public String getTopMenuword() {
        return topMenuword;
    }

    public void setTopMenuword(String topMenuword) {
        this.topMenuword = topMenuword;
    }

    public int getInterestedNumber() {
        return interestedNumber;
    }

    public void setInterestedNumber(int interestedNumber) {
        this.interestedNumber = interestedNumber;
    }



    public List<Map<String, String>> getNewsData() {
        return newsData;
    }

    public void setNewsData(List<Map<String, String>> newsData) {
        this.newsData = newsData;
    }

    public MainMenuBean getTextMenuBean() {
        return textMenuBean;
    }

    public void setTextMenuBean(MainMenuBean textMenuBean) {
        this.textMenuBean = textMenuBean;
    }

    public MainMenuBean getActionMenuBean() {
        return actionMenuBean;
    }

    public void setActionMenuBean(MainMenuBean actionMenuBean) {
        this.actionMenuBean = actionMenuBean;
    }

    public MainMenuBean getSortMenuBean() {
        return sortMenuBean;
    }

    public void setSortMenuBean(MainMenuBean sortMenuBean) {
        this.sortMenuBean = sortMenuBean;
    }

    public MainMenuBean getLinkMenuBean() {
        return linkMenuBean;
    }

    public void setLinkMenuBean(MainMenuBean linkMenuBean) {
        this.linkMenuBean = linkMenuBean;
    }

    public List<TalkartInfoModel> getInterestedList() {
        return interestedList;
    }

    public void setInterestedList(List<TalkartInfoModel> interestedList) {
        this.interestedList = interestedList;
    }

    /**
     * Fixed so the serialized form of this class keeps the same version identifier.
     */
    private static final long serialVersionUID = 8176809082309278312L;
}
