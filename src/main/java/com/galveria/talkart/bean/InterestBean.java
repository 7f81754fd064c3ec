/*
 * Plain row holder for the interest list. It is not Serializable, so it cannot be passed as a
 * Serializable extra.
 */
package com.galveria.talkart.bean;

/**
 * 我的兴趣列表的一项：type 为行的类型，interestText 为作者名，groupName 为分组名。
 */
public class InterestBean {

    /**
     * A plain int with no constants defined here. It is 0 until set.
     */
    private int type;
    private String interestText;
    private String groupName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInterestText() {
        return interestText;
    }

    public void setInterestText(String interestText) {
        this.interestText = interestText;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
