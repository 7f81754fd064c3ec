/*
 * Plain holder for one dialog option's text and its color resource id.
 */
package com.galveria.talkart.bean;

/**
 * ActionDialog 的一个选项：文字与文字颜色（颜色资源 id，0 为默认）。
 */
public class DialogItem {

    private String text;
    /**
     * This is 0 when never set, which the class comment treats as the default color.
     */
    private int textColor;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
