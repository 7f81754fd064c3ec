/*
 * Describes one scene entry: its image paths, its text, and the labels the user selected or
 * entered for it. The edit state is computed from the content and the two label maps, and each map
 * is created on first access through its getter.
 */
package com.galveria.talkart.exhibition.model;

import android.text.TextUtils;

import com.galveria.talkart.base.basemvp.BaseModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 展览现场的一项内容
 */
public class ExScenelBean       extends BaseModel {
    private static final long serialVersionUID = -2742352435423811469L;

    private String id;
    private String imgLocalPath = "";   //本地图片路径
    private String imgHttpPath  = "";   //网络图片路径
    private String content      = "";   //文字内容
    private int editStart = 0;      //编辑状态

    /**
     * 关键字与数据组
     */
    private HashMap<String, SceneLabelModel> selectLab;  //已选择的标签

    /**
     * 用户自定义关键字与数据组
     */
    private HashMap<String, Set<String>>     customLab;  //自定义标签

    public  ExScenelBean(){
        // The id is the creation time in milliseconds as text, so two entries built in the same
        // millisecond get the same id.
        id = "" +System.currentTimeMillis();
    }

    public String getId() {
        return id;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public String getImgHttpPath() {
        return imgHttpPath;
    }

    public void setImgHttpPath(String imgHttpPath) {
        this.imgHttpPath = imgHttpPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns 0 only when content is null or empty and both label maps are null or empty;
     * otherwise it returns 1. For example, empty content with one selected label gives 1.
     */
    public int getEditStart() {

        if ( TextUtils.isEmpty(content) &&  mapIsEmpty(selectLab) && mapIsEmpty(customLab)){
            return 0;
        }else {
            return 1;
        }
    }

    public boolean mapIsEmpty(Map<String, ?> map){
        if (map==null || map.size() == 0){
            return true;
        }else {
            return false;
        }
    }


    public void setEditStart(int editStart) {
        this.editStart = editStart;
    }



    /**
     * Stores the new map in the field, so callers can add labels to the returned map directly; an
     * empty map created here still counts as empty in getEditStart.
     */
    public HashMap<String, SceneLabelModel> getSelectLab() {
        if (selectLab == null){
            return  selectLab = new HashMap<>();
        }
        return selectLab;
    }

    public void setSelectLab(HashMap<String, SceneLabelModel> selectLab) {
        this.selectLab = selectLab;
    }

    public HashMap<String, Set<String>> getCustomLab() {
        if (customLab == null){
            return  customLab = new HashMap<>();
        }
        return customLab;
    }

    public void setCustomLab(HashMap<String, Set<String>> customLab) {
        this.customLab = customLab;
    }
}
