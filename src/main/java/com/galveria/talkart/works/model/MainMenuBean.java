/*
 * Holds the settings of one menu block as plain mutable fields with no logic or checks: each
 * setter stores its argument as given and each getter returns the stored value, so a null list or
 * header stays null. Being Serializable, with SquareMenuBean also Serializable for the item list
 * and the more item, lets a whole block be written and read by Java serialization.
 */
package com.galveria.talkart.works.model;

import java.io.Serializable;
import java.util.List;

/**
 * One menu block of the home/hotlink menus: its layout (rows, margins left/top, space between
 * items, line, background colour or image), an optional text/colour/picture header, its items and
 * the optional "more" item.
 */
public class MainMenuBean implements Serializable {
    private String linebg;
    /**
     * The int layout fields start at 0 when never set, so a block given no values has zero rows,
     * margins and space.
     */
    private int rows;
    private int left;
    private int top;
    private int space;
    private String bgcolor;
    private String bgimg;
    private String text;
    private String color;
    private String pic;
    /**
     * The getter returns this same list object, not a copy, so a caller that changes it changes
     * the block.
     */
    private List<SquareMenuBean> menuBeanList;
    /**
     * Stays null until set, which is how a block without a "more" item looks.
     */
    private SquareMenuBean moreMenu;

    public String getLinebg() {
        return linebg;
    }

    public void setLinebg(String linebg) {
        this.linebg = linebg;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getBgimg() {
        return bgimg;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<SquareMenuBean> getMenuBeanList() {
        return menuBeanList;
    }

    public void setMenuBeanList(List<SquareMenuBean> menuBeanList) {
        this.menuBeanList = menuBeanList;
    }

    public SquareMenuBean getMoreMenu() {
        return moreMenu;
    }

    public void setMoreMenu(SquareMenuBean moreMenu) {
        this.moreMenu = moreMenu;
    }
}
