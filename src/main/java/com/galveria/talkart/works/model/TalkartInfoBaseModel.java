package com.galveria.talkart.works.model;

import com.galveria.talkart.base.basemvp.BaseModel;

/**
 * One row of the work list: infoType says which holder shows it (1 work, 2 gallery, 3 user, 4
 * exhibition, 5 organiser) and body holds the matching bean.
 */
public class TalkartInfoBaseModel extends BaseModel {
    private String id;
    private int infoType;
    private Object body;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
