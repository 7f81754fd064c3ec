/*
 * Holds the scene content of one exhibition: the list of scene entries, the exhibition id and the
 * tag data string.
 */
package com.galveria.talkart.exhibition.model;

import com.galveria.talkart.base.basemvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 展览现场信息
 */
public class ExSceneModel extends BaseModel {
    private static final long serialVersionUID = 8144522860813367348L;
    List<ExScenelBean>      scenelBeans;
    String                  exId ;                  //展览ID
    /**
     * 标签数据
     */
    String  tagdata ;

    public List<ExScenelBean> getScenelBeans() {
        return scenelBeans;
    }

    public void setScenelBeans(List<ExScenelBean> scenelBeans) {
        this.scenelBeans = scenelBeans;
    }

    /**
     * Creates the list on the first add, so entries can be added even if setScenelBeans was never
     * called; until then getScenelBeans returns null.
     */
    public void addScenelBeans(ExScenelBean b){
        if (scenelBeans==null){
            scenelBeans = new ArrayList<>();
        }
        scenelBeans.add(b);
    }

    public String getExId() {
        return exId;
    }

    public void setExId(String exId) {
        this.exId = exId;
    }

    public String getTagdata() {
        return tagdata;
    }

    public void setTagdata(String tagdata) {
        this.tagdata = tagdata;
    }
}
