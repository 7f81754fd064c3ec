/*
 * Keeps only one AuctionWorkInfoData in a static field. getInstance returns it while the same exId
 * is requested, and replaces it with a fresh, empty one for any other exId. Pages go at the front
 * or the end of the list, and null pages are ignored.
 */
package com.galveria.talkart.auction.data;

import com.galveria.talkart.auction.model.AuctionWorkInfoModel;

import java.util.ArrayList;
import java.util.List;

public class AuctionWorkInfoData {

    private static AuctionWorkInfoData instance;

    private String exId = "";

    private List<AuctionWorkInfoModel> list = new ArrayList<>();

    public static AuctionWorkInfoData getInstance(String exId){
        if(instance == null) {
            instance = new AuctionWorkInfoData(exId);
        }else if(!instance.getExId().equals(exId)){
            instance = new AuctionWorkInfoData(exId);
        }
        return instance;
    }

    public AuctionWorkInfoData(String exId){
        this.exId = exId;
    }

    public String getExId() {
        return exId;
    }

    public void putPreviousPage(List<AuctionWorkInfoModel> data){
        if(data != null){
            list.addAll(0, data);
        }
    }

    public void putNextPage(List<AuctionWorkInfoModel> data){
        if(data != null){
            list.addAll(data);
        }
    }

    public List<AuctionWorkInfoModel> getList() {
        return list;
    }

}
