/*
 * Serializable description of a push dialog. Its HashMap field is Serializable too, so the whole
 * bean can travel in an Intent extra.
 */
package com.galveria.talkart.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 推送弹窗：样式、分组（如订单号）、推送 id 与参数。
 */
public class JpushDialogBean implements Serializable {

    private int dialogStyle;
    private String group;
    private String jpushId;
    /**
     * The getter returns this map as-is, so it is null until setParameter is called. Its String
     * values keep it serializable.
     */
    private HashMap<String, String> parameter;

    public int getDialogStyle() {
        return dialogStyle;
    }

    public void setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getJpushId() {
        return jpushId;
    }

    public void setJpushId(String jpushId) {
        this.jpushId = jpushId;
    }

    public HashMap<String, String> getParameter() {
        return parameter;
    }

    public void setParameter(HashMap<String, String> parameter) {
        this.parameter = parameter;
    }
}
