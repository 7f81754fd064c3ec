package com.galveria.talkart.works.model;

import com.galveria.talkart.base.basemvp.BaseModel;
import java.util.List;

/**
 * One work label (tag) of the label menu: name shown, value sent, link the menu_id of its sub
 * group, pid the group it sits in. A main item (isMain 1) holds its sub labels in lables and how
 * many of them may be selected in selectedNum; open is whether it is unfolded on screen.
 */
public class InfoLableModel extends BaseModel {
    private String name;
    private String value;
    private String type;
    private String link;
    private String pid;
    private int isMain;
    private int selectedNum;
    private boolean open;
    private List<InfoLableModel> lables;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getIsMain() {
        return isMain;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public List<InfoLableModel> getLables() {
        return lables;
    }

    public void setLables(List<InfoLableModel> lables) {
        this.lables = lables;
    }
}
