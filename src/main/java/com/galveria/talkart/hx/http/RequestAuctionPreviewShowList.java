/*
 * Fetches the paged list of works shown in an auction preview room, stores them in the shared
 * AuctionPreviewShowListData.instance holder and tells a registered PreviewShowDataListen where
 * the new rows start and how many arrived. requestAuctionPreviewShow loads the first page.
 * requestAuctionPreviewShowMore asks for the page after the holder's last id and is guarded by
 * isLodding, so one load-more runs at a time. delayDiscuss separately fetches more comments for
 * one work, guarded by isRuning, and hands the result to the holder's commentMore. No list data is
 * stored while the holder instance is null.
 */
package com.galveria.talkart.hx.http;

import android.text.TextUtils;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.AuctionPreviewShowListData;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestAuctionPreviewShowList {

    /**
     * Set by load-more and cleared on every completion path of request, including the early return
     * for a last id of "-1". The first-page call neither checks nor sets it, so it can overlap a
     * load-more.
     */
    private boolean isLodding = false;

    private PreviewShowDataListen listen;

    public void setPreviewShowDataListen(PreviewShowDataListen listen) {
        this.listen = listen;
    }

    /**
     * Passing an empty last id makes request omit the lastid parameter, which requests the first
     * page.
     */
    public void requestAuctionPreviewShow(String roomid) {
        request(roomid, "");
    }

    public void requestAuctionPreviewShowMore(String roomid) {
        if (!isLodding) {
            isLodding = true;
            if (AuctionPreviewShowListData.instance != null) {
                request(roomid, AuctionPreviewShowListData.instance.getLastId());
            }
        }
    }

    /**
     * A last id of "-1" stops paging: no request is sent and the loading flag is released. For
     * example, once the holder reports "-1", further load-more calls return here without network
     * traffic.
     */
    private void request(String roomid, String lastId) {
        if (lastId.equals("-1")) {
            isLodding = false;
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("r", "default/expo/regional");
        params.put("room_id", roomid);
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastid", lastId);
        }
        params.put("uid", UserInfoBean.getUserInfo(MyApplication.instance.context).getUid());
        params.put("token", UserInfoBean.getUserInfo(MyApplication.instance.context).getToken());
        // A parse error and a network failure both report previewShowDataFail. A response whose
        // state is not 1 ends without either listener call.
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    parseAuctionShowList(result);
                    isLodding = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listen != null) {
                        listen.previewShowDataFail();
                    }
                    isLodding = false;
                }
            }
            @Override
            public void requestFailure() {
                isLodding = false;
                if (listen != null) {
                    listen.previewShowDataFail();
                }
            }
        });
    }

    /**
     * Returns without touching the holder or the listener when state is not 1 or no holder exists.
     * Header fields are copied into the holder's top-info map only when the response has both
     * room_name and company_name; otherwise that map is left as it was.
     */
    public void parseAuctionShowList(String string) throws JSONException {
        JSONObject obj = new JSONObject(string);
        int state = obj.optInt("state");
        if (state != 1) return;
        if (AuctionPreviewShowListData.instance == null) return;
        if (obj.has("room_name") && obj.has("company_name")) {
            String room_name = obj.optString("room_name");
            String company_name = obj.optString("company_name");
            String logo = obj.optString("logo");
            String expo_name = obj.optString("expo_name");
            String count = obj.optString("count");
            String thumbnail = obj.optString("thumbnail");
            AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().put("room_name", room_name);
            AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().put("room_id", obj.optString("room_id"));
            AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().put("company_name", company_name);
            AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().put("logo", logo);
            AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().put("expo_name", expo_name);
            AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().put("count", count);
            AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().put("thumbnail", thumbnail);

            AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().put("previewtime", obj.optString("previewtime"));
            AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().put("preview_longitude", obj.optString("preview_longitude"));
            AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().put("preview_latitude", obj.optString("preview_latitude"));
            AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().put("preview_addr", obj.optString("preview_addr"));

            AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().put("auctiontime", obj.optString("auctiontime"));
            AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().put("auction_longitude", obj.optString("auction_longitude"));
            AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().put("auction_latitude", obj.optString("auction_latitude"));
            AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().put("auction_addr", obj.optString("auction_addr"));
        }

        // "list" and each item's "love" array may be absent and are then treated as empty. "comments"
        // is optional and yields an empty list when absent.
        JSONArray array = obj.optJSONArray("list");
        ArrayList<Map<String, Object>> showList = new ArrayList<Map<String, Object>>();

        // Each item becomes a map of strings plus two nested lists under "loves" and "comments".
        // optString yields an empty string for any missing field, so no value in the map is null.
        for (int i = 0; array != null && i < array.length(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject object = array.optJSONObject(i);
            String id = object.optString("id");
            String title = object.optString("title");
            String content = object.optString("content");
            String author = object.optString("author");
            String type = object.optString("type");
            String dimension = object.optString("dimension");
            String currency = object.optString("currency");
            String price = object.optString("price");
            String appraisal = object.optString("appraisal");
            String salesroom_id = object.optString("salesroom_id");
            String companies_id = object.optString("companies_id");
            String ispraise = object.optString("ispraise");
            String iscomment = object.optString("iscomment");

            map.put("id", id);
            map.put("title", title);
            map.put("content", content);
            map.put("author", author);
            map.put("type", type);
            map.put("dimension", dimension);
            map.put("currency", currency);
            map.put("price", price);
            map.put("appraisal", appraisal);
            map.put("salesroom_id", salesroom_id);
            map.put("companies_id", companies_id);
            map.put("ispraise", ispraise);
            map.put("iscomment", iscomment);
            map.put("lot", object.optString("lot"));
            map.put("picture", object.optString("picture"));
            // optInt falls back to 0, so a missing or non-numeric love_number is stored as "0".
            // from_level in the comments is handled the same way.
            map.put("love_number", object.optInt("love_number") + "");

            JSONArray ndArray = object.optJSONArray("love");
            ArrayList<Map<String, Object>> praiseList = new ArrayList<Map<String, Object>>();
            for (int m = 0; ndArray != null && m < ndArray.length(); m++) {
                JSONObject ob = ndArray.optJSONObject(m);
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("user_id", ob.optString("user_id"));
                params.put("name", ob.optString("name"));
                params.put("logo", ob.optString("logo"));
                params.put("real", ob.optString("real"));
                params.put("color", ob.optString("color"));
                praiseList.add(params);
            }
            map.put("loves", praiseList);

            JSONArray comments = object.optJSONArray("comments");
            ArrayList<Map<String, Object>> commentList = new ArrayList<Map<String, Object>>();
            if (comments != null && comments.length() != 0) {
                for (int j = 0; j < comments.length(); j++) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    JSONObject comment = comments.optJSONObject(j);
                    params.put("from_logo", comment.optString("from_logo"));
                    params.put("content", comment.optString("content"));
                    params.put("id", comment.optString("id"));
                    params.put("to_id", comment.optString("to_id"));
                    params.put("from_name", comment.optString("from_name"));
                    params.put("from_id", comment.optString("from_id"));
                    params.put("comm_time", comment.optString("comm_time"));
                    params.put("to_name", comment.optString("to_name"));
                    params.put("real", comment.optString("real"));
                    params.put("from_level", comment.optInt("from_level") + "");
                    params.put("from_color", comment.optString("from_color"));
                    params.put("to_color", comment.optString("to_color"));
                    commentList.add(params);
                }
            }
            map.put("comments", commentList);
            showList.add(map);
        }
        // offsetIndex is the holder's row count read before this page is handed over, so the
        // listener knows where the new rows begin. For example, 20 existing rows and a 10-item
        // page give previewShowDataSucceed(20, 10).
        int offsetIndex = AuctionPreviewShowListData.instance.getShowListCount();
        if (AuctionPreviewShowListData.instance != null) {
            AuctionPreviewShowListData.instance.setAuctionPreviewShowList(showList);
        }
        // An empty page fires no listener call at all, neither success nor failure.
        if (showList.size() != 0) {
            if (listen != null) {
                listen.previewShowDataSucceed(offsetIndex, showList.size());
            }
        }
    }

    boolean isRuning = false;

    /**
     * A call made while an earlier one is pending is dropped, not queued. Every outcome ends in
     * commentMore for the same id: the parsed list on success, and null when parsing returns null,
     * throws, or the request fails.
     */
    public void delayDiscuss(final String id, String comm_id) {
        if (isRuning) {
            return;
        }
        isRuning = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserInfoBean.getUserInfo(MyApplication.instance.context).getUid());
        params.put("token", UserInfoBean.getUserInfo(MyApplication.instance.context).getToken());
        params.put("id", id);
        params.put("comm_id", comm_id);
        params.put("sort", "9");
        params.put("r", "default/picture/delayDiscuss");

        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                // The flag is released before parsing, so the next call is allowed whatever the
                // parse outcome.
                isRuning = false;
                try {
                    ArrayList<Map<String, Object>> list = ResponseFactory.parseComments(result);
                    if (list != null && AuctionPreviewShowListData.instance != null) {
                        AuctionPreviewShowListData.instance.commentMore(id, list);
                        return;
                    } else {
                        if (AuctionPreviewShowListData.instance != null) {
                            AuctionPreviewShowListData.instance.commentMore(id, null);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (AuctionPreviewShowListData.instance != null) {
                    AuctionPreviewShowListData.instance.commentMore(id, null);
                }
            }

            @Override
            public void requestFailure() {
                isRuning = false;
                if (AuctionPreviewShowListData.instance != null) {
                    AuctionPreviewShowListData.instance.commentMore(id, null);
                }
            }
        });
    }

    /**
     * previewShowDataSucceed gets the start index and count of the rows just added.
     * previewShowDataFail is called on a network failure or an unparseable response.
     */
    public interface PreviewShowDataListen {
        void previewShowDataSucceed(int offsetIndex, int addCount);

        void previewShowDataFail();
    }


}
