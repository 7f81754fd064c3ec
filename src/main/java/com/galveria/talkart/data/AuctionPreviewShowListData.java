/*
 * Holds a room's preview list in a replaceable singleton and passes its requests to a
 * RequestAuctionPreviewShowList object together with room_id. setAuctionPreviewShowList appends a
 * batch of items and tells the PreviewShowDataChange listener. loadMoreComment stores a comment
 * listener and forwards the request, and commentMore appends returned comments to the items with a
 * matching id before notifying that listener.
 */
package com.galveria.talkart.data;

import com.galveria.talkart.hx.http.RequestAuctionPreviewShowList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 預展列表數據處理
 */
public class AuctionPreviewShowListData {

    private RequestAuctionPreviewShowList data;
    public static AuctionPreviewShowListData instance;
    private String room_id = "";

    //预览列表头部拍品基本信息
    private HashMap<String, String> topInfoMap = new HashMap<>();
    //预览拍品列表
    public ArrayList<Map<String, Object>> auctionList = new ArrayList<>();
    /**
     * 數據加載完成監聽
     */
    private PreviewShowDataChange previewShowDataChange;
    /**
     * 評論加載完成監聽
     */
    PreviewShowCommentDataChange previewShowCommentDataChange;


    public AuctionPreviewShowListData(String room_id) {
        data = new RequestAuctionPreviewShowList();
        this.room_id = room_id;
    }

    public static void initInstance(String room_id) {
        // Always replaces any existing instance, so lists and listeners held by the old one are no
        // longer reachable through instance.
        instance = new AuctionPreviewShowListData(room_id);
    }

    /**
     * 初始化數據
     */
    public void initData() {
        data.requestAuctionPreviewShow(room_id);
    }

    /**
     * 加載更多數據
     */
    public void loadMoreData() {
        data.requestAuctionPreviewShowMore(room_id);
    }

    /**
     * @return the topInfoMap
     */
    public HashMap<String, String> getAuctionPreviewShowListTopInfo() {
        return topInfoMap;
    }


    /**
     * @return the auctionList
     */
    public ArrayList<Map<String, Object>> getAuctionPreviewShowList() {
        return auctionList;
    }


    public void setAuctionPreviewShowList(ArrayList<Map<String, Object>> auctionList) {
        // The parameter shadows the field; a null or empty batch is neither appended nor reported.
        if (auctionList == null) return;
        if (auctionList.size() == 0) return;
        this.auctionList.addAll(auctionList);
        if (previewShowDataChange != null) {
            // The listener receives only the new batch, not the whole accumulated list.
            previewShowDataChange.previewShowDataChange(auctionList);
        }
    }

    public void loadMoreComment(String appraisal, String id, PreviewShowCommentDataChange previewShow) {
        this.previewShowCommentDataChange = previewShow;
        data.delayDiscuss(appraisal, id);
    }


    /**
     * 评论更多
     *
     * @param id       拍品ID
     * @param comments 追加的评论
     */
    public void commentMore(String id, ArrayList<Map<String, Object>> comments) {
        if (comments == null) return;
        if (comments.size() == 0) return;

        // The loop does not stop at the first match, so every item with an equal id gets the
        // comments.
        for (int i = 0; i < auctionList.size(); i++) {
            Map<String, Object> map = auctionList.get(i);
            if (id.equals(map.get("id").toString())) {
                ((ArrayList<Map<String, Object>>) map.get("comments")).addAll(comments);
            }
        }
        if (previewShowCommentDataChange != null) {
            previewShowCommentDataChange.previewShowCommentDataChange();
        }
    }

    public int getShowListCount() {
        try {
            if (auctionList.size() == 0) return 0;
            // A non-empty list reports one more than its size, e.g. 5 items give 6, while an empty
            // list gives 0.
            return auctionList.size() + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getLastId() {
        // An empty list yields "-1", the same value that
        // AuctionPreviewShowByIdListData.loadMoreComment treats as "do not request".
        if (auctionList.size() == 0) return "-1";
        return auctionList.get(auctionList.size() - 1).get("id").toString();
    }

    /**
     * 销毁重置
     */
    public void destroy() {
        // Only the static reference is cleared; the list and listeners remain on the dropped
        // object.
        instance = null;
    }


    public void setPreviewShowDataListen(RequestAuctionPreviewShowList.PreviewShowDataListen listen) {
        if (data != null) {
            data.setPreviewShowDataListen(listen);
        }
    }

    public void setPreviewShowDataChange(PreviewShowDataChange listen) {
        this.previewShowDataChange = listen;
    }


    /**
     * 接口改变
     */
    public interface PreviewShowDataChange {
        void previewShowDataChange(List<Map<String, Object>> list);
    }

    public interface PreviewShowCommentDataChange {
        void previewShowCommentDataChange();
    }

}
