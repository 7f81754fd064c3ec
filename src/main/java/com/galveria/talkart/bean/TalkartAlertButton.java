/*
 * Plain holder for one alert button's text and style. None of the three fields is validated.
 */
package com.galveria.talkart.bean;

/**
 * TalkartAlertDialog 的一个按钮：文字、文字颜色（颜色资源 id，0 为默认）与字号（0 为默认）。
 */
public class TalkartAlertButton {

    private String text;
    /**
     * A color resource id, which is 0 when never set and then treated as the default.
     */
    private int textColor;
    /**
     * It is 0 until set, which the class comment treats as the default. The unit is not fixed
     * here.
     */
    private float textSize;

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

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
