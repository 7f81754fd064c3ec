/*
 * Caches one AuctionInfoData per exId in a static HashMap, each holding an ordered list of
 * AuctionInfoModel. putInitPage replaces the contents, putPreviousPage prepends and putNextPage
 * appends. getList returns the stored list itself, so edits made through it persist in the cached
 * object.
 */
package com.galveria.talkart.auction.data;

import com.galveria.talkart.auction.model.AuctionInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuctionInfoData {

    private static Map<String, AuctionInfoData> auctionInfoDataMap = new HashMap<>();

    private static AuctionInfoData instance;

    private String exId = "";

    private List<AuctionInfoModel> list = new ArrayList<>();

    public static AuctionInfoData getInstance(String exId){
        // Also overwrites the static instance field on each call, so it refers to the object last
        // returned.
        if((instance = auctionInfoDataMap.get(exId)) == null){
            instance = new AuctionInfoData(exId);
            auctionInfoDataMap.put(exId, instance);
        }
        return instance;
    }

    public AuctionInfoData(String exId){
        this.exId = exId;
    }

    public String getExId() {
        return exId;
    }

    public void putInitPage(List<AuctionInfoModel> data){
        // Null leaves the list unchanged, but an empty list clears it.
        if(data != null){
            list.clear();
            list.addAll(data);
        }
    }

    public void putPreviousPage(List<AuctionInfoModel> data){
        if(data != null){
            list.addAll(0, data);
        }
    }

    public void putNextPage(List<AuctionInfoModel> data){
        if(data != null){
            list.addAll(data);
        }
    }

    public List<AuctionInfoModel> getList() {
        return list;
    }

}
