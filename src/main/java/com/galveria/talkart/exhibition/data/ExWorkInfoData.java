/*
 * Caches the works of one exhibition as pages load in either direction. getInstance keeps a single
 * instance keyed by exhibition id, and asking for a different id replaces it, which drops the
 * cached list.
 */
package com.galveria.talkart.exhibition.data;

import com.galveria.talkart.exhibition.exmodel.ExWorksInfoModel;

import java.util.ArrayList;
import java.util.List;

public class ExWorkInfoData {
    private String exId = "";
    private List<ExWorksInfoModel> list = new ArrayList<>();

    private static ExWorkInfoData instance;

    public static ExWorkInfoData getInstance(String exId){
        if (instance==null){
            instance = new ExWorkInfoData(exId);
        }else {
            if (!instance.getExId().equals(exId)){
                instance = new ExWorkInfoData(exId);
            }
        }
        return instance;
    }

    public ExWorkInfoData(String exId){
        this.exId = exId;
    }

    public String getExId(){
        return exId;
    }

    /**
     * Prepends the page so that earlier pages stay ahead of later ones; a null page is ignored.
     */
    public void putPreviousPage(List<ExWorksInfoModel> itemList){
        if (itemList!=null) {
            list.addAll(0, itemList);
        }
    }
    public void putNextPage(List<ExWorksInfoModel> itemList){
        if (itemList!=null) {
            list.addAll(itemList);
        }
    }

    public List<ExWorksInfoModel> getList(){
        return list;
    }
}
