/*
 * Loads one preview show's lots from the server by show id and keeps them in a shared singleton
 * that a screen reads and listens to. initData() fetches the first batch; once that batch parses
 * with items, it starts the page requests that extend the list around it, using the first or last
 * item id and the room_id saved from the header fields. Every page answer goes through
 * parseAuctionShowList, which fills topInfoMap, builds item maps with their loves and comments,
 * merges them into auctionList and calls the registered listeners. isLodding lets only one page
 * request run at a time, while loadMoreComment runs on its own and appends comments to matching
 * items.
 */
package com.galveria.talkart.data;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过ID加载预展内容 内容数据层处理
 */
public class AuctionPreviewShowByIdListData {

    /**
     * Sent as "id" only by the initial request; page requests use room_id and an anchor item id
     * instead.
     */
    private String showId = "";
    /**
     * Shared instance: init() creates it once and destroy() clears it.
     */
    public static AuctionPreviewShowByIdListData instance;
    //预览列表头部拍品基本信息
    private HashMap<String, String> topInfoMap = new HashMap<>();
    //预览拍品列表
    public ArrayList<Map<String, Object>> auctionList = new ArrayList<>();
    /**
     * Comment listener stored by loadMoreComment; each call replaces the previous one.
     */
    private AuctionPreviewShowListData.PreviewShowCommentDataChange dataChange;
    PreviewShowByIdChangeDataAdapter previewShowDataChange;
    PreviewShowByIdInitAdapterListen previewShowByIdInitAdapter;
    /**
     * Per-direction guards that block a repeat next or prev request until its callback or the
     * parse step clears them.
     */
    boolean isRequestNext = false;
    boolean isRequestPrev = false;
    int request_id_comment_more = 0;
    /**
     * 当前更多评论拍品ID
     */
    String commentRelyId = "";


    /**
     * 获取预展通过ID请求数据
     */
    int reuqestidNext = 0, reuqestidPrev = 0, reuqestidInit = 0;
    /**
     * 是否正在加载数据
     */
    boolean isLodding = false;


    /**
     * construction
     */
    public AuctionPreviewShowByIdListData(String showId) {
        this.showId = showId;
    }

    /**
     * 初始化
     */
    public static AuctionPreviewShowByIdListData init(String showId) {
        // The showId argument is used only when no instance exists, so destroy() must run before a
        // different show can be loaded.
        if (instance == null) {
            instance = new AuctionPreviewShowByIdListData(showId);
        }
        return instance;
    }


    /**
     * initData
     */
    public void initData() {
        // An empty string matches neither "next" nor "prev", so loadData takes its initial-request
        // branch.
        loadData("");
    }

    /**
     * 获取预展通过ID 下一页
     */
    public void requestNextData() {
        // This flag is cleared once a "next" request has finished, whether it succeeded or not.
        if (isRequestNext || isLodding) return;
        isRequestNext = true;
        loadData("next");
    }

    /**
     * 获取预展通过ID 上一页
     */
    public void requestPrevData() {
        // This flag is cleared once a "prev" request has finished, whether it succeeded or not.
        if (isRequestPrev || isLodding) return;
        isRequestPrev = true;
        loadData("prev");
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


    /**
     * 評論更多
     *
     * @param appraisal   拍品ID
     * @param request_id  评论ID，"-1" 时不请求
     * @param previewShow 评论加载完成监听
     */
    public void loadMoreComment(String appraisal, String request_id, AuctionPreviewShowListData.PreviewShowCommentDataChange previewShow) {
        // A request_id of "-1" returns before the listener and item id are stored, so the earlier
        // listener stays in place.
        if (request_id.equals("-1")) return;
        this.dataChange = previewShow;
        // Stored in a field that the callback reads when the answer arrives, so the answer is
        // applied to the item from the most recent call.
        commentRelyId = appraisal;
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserInfo(MyApplication.instance).getUid());
        map.put("token", UserInfoBean.getUserInfo(MyApplication.instance).getToken());
        map.put("id", appraisal);
        map.put("comm_id", request_id);
        map.put("sort", "9");
        map.put("r", "default/picture/delayDiscuss");
        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    ArrayList<Map<String, Object>> comments = null;
                    comments = ResponseFactory.parseComments(response);
                    // A null result from parseComments leaves the list and listener untouched.
                    if (comments != null) {
                        // Appends the parsed comments to the matching items and notifies the
                        // listener stored above.
                        commentMore(commentRelyId, comments);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }


    /**
     * 评论更多
     *
     * @param id       拍品ID
     * @param comments 追加的评论
     */
    private void commentMore(String id, ArrayList<Map<String, Object>> comments) {
        // A null or empty batch returns before the listener is called, so the screen gets no
        // refresh.
        if (comments == null) return;
        if (comments.size() == 0) return;

        // The loop does not stop at the first match, so every item with an equal id receives the
        // same comments.
        for (int i = 0; i < auctionList.size(); i++) {
            Map<String, Object> map = auctionList.get(i);
            // Item ids are stored as strings by parseAuctionShowList, so toString() compares them
            // as text.
            if (id.equals(map.get("id").toString())) {
                ((ArrayList<Map<String, Object>>) map.get("comments")).addAll(comments);
            }
        }
        if (dataChange != null) {
            dataChange.previewShowCommentDataChange();
        }
    }


    /**
     * 获取预展通过ID初始化数据
     */
    private void loadData(String send) {
        // A call made while any page request is outstanding is dropped, not queued.
        if (isLodding) {
            return;
        }
        // Set before sending; every callback of each branch clears it on success and on failure.
        isLodding = true;

        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserInfo(MyApplication.instance).getUid());
        map.put("token", UserInfoBean.getUserInfo(MyApplication.instance).getToken());
        if (send.equals("next")) {
            map.put("r", "default/expo/getCollectbles");
            // Anchors on the last loaded item, e.g. ids 10 to 14 give lastid 14, so auctionList
            // must be non-empty and room_id must already come from an earlier header.
            map.put("lastid", "" + auctionList.get(auctionList.size() - 1).get("id"));
            map.put("type", "next");
            map.put("room_id", topInfoMap.get("room_id"));
            VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String response) {
                    // Cleared before parsing so that the init branch of the parse step can start
                    // the next request.
                    isLodding = false;
                    try {
                        parseAuctionShowList(response, "next");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        isRequestNext = false;
                    }
                }

                @Override
                public void requestFailure() {
                    isLodding = false;
                    isRequestNext = false;
                }
            });
        } else if (send.equals("prev")) {
            map.put("r", "default/expo/getCollectbles");
            // Anchors on the first loaded item, so older items come back to be prepended.
            map.put("lastid", "" + auctionList.get(0).get("id"));
            map.put("type", "prev");
            map.put("room_id", topInfoMap.get("room_id"));
            VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String response) {
                    isLodding = false;
                    try {
                        parseAuctionShowList(response, "prev");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        isRequestPrev = false;
                    }
                }

                @Override
                public void requestFailure() {
                    isLodding = false;
                    isRequestPrev = false;
                }
            });
        } else {
            // The initial request uses the show id and its own route, with no anchor or room_id.
            map.put("id", showId);
            map.put("r", "default/expo/collectibles");
            VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String response) {
                    isLodding = false;
                    try {
                        parseAuctionShowList(response, "init");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure() {
                    isLodding = false;
                }
            });
        }
    }


    /**
     * 解析
     *
     * @param response
     * @param send     "prev"、"next" 或 "init"
     */

    private void parseAuctionShowList(String response, String send) throws JSONException {
        // The JSONObject constructor throws JSONException on text that is not a JSON object, and
        // each caller catches and prints it.
        JSONObject object = new JSONObject(response);
        // Any state other than 1 returns here; the next and prev callbacks then reset their flag.
        if (object.optInt("state") != 1) {
            return;
        }

        // The header is rewritten only when both fields are present; otherwise the earlier values,
        // room_id included, stay in place.
        if (object.has("room_name") && object.has("company_name")) {
            String room_name = object.optString("room_name");
            String company_name = object.optString("company_name");
            String logo = object.optString("logo");
            String expo_name = object.optString("expo_name");
            String count = object.optString("count");
            String thumbnail = object.optString("thumbnail");
            topInfoMap.put("room_id", object.optString("room_id"));
            topInfoMap.put("room_name", room_name);
            topInfoMap.put("company_name", company_name);
            topInfoMap.put("logo", logo);
            topInfoMap.put("expo_name", expo_name);
            topInfoMap.put("count", count);
            topInfoMap.put("thumbnail", thumbnail);
            topInfoMap.put("previewtime", object.optString("previewtime"));
            topInfoMap.put("preview_longitude", object.optString("preview_longitude"));
            topInfoMap.put("preview_latitude", object.optString("preview_latitude"));
            topInfoMap.put("preview_addr", object.optString("preview_addr"));
            topInfoMap.put("auctiontime", object.optString("auctiontime"));
            topInfoMap.put("auction_longitude", object.optString("auction_longitude"));
            topInfoMap.put("auction_latitude", object.optString("auction_latitude"));
            topInfoMap.put("auction_addr", object.optString("auction_addr"));
        }

        // A missing "list" is treated as empty.
        JSONArray array = object.optJSONArray("list");
        ArrayList<Map<String, Object>> itemArray = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            Map<String, Object> itemMap = new HashMap<>();
            JSONObject itemObject = array.optJSONObject(i);
            String id = itemObject.optString("id");
            String title = itemObject.optString("title");
            String content = itemObject.optString("content");
            String author = itemObject.optString("author");
            String type = itemObject.optString("type");
            String dimension = itemObject.optString("dimension");
            String currency = itemObject.optString("currency");
            String appraisal = itemObject.optString("appraisal");
            String salesroom_id = itemObject.optString("salesroom_id");
            String companies_id = itemObject.optString("companies_id");
            String ispraise = itemObject.optString("ispraise"); //已点赞
            String iscomment = itemObject.optString("iscomment");//已评论

            itemMap.put("id", id);
            itemMap.put("title", title);
            itemMap.put("content", content);
            itemMap.put("author", author);
            itemMap.put("type", type);
            itemMap.put("dimension", dimension);
            itemMap.put("currency", currency);
            itemMap.put("appraisal", appraisal);
            itemMap.put("salesroom_id", salesroom_id);
            itemMap.put("companies_id", companies_id);
            itemMap.put("ispraise", ispraise);
            itemMap.put("iscomment", iscomment);

            String lot = itemObject.optString("lot");
            String pictutrs = itemObject.optString("picture");
            //喜欢拍品
            String love_number = itemObject.optString("love_number");
            String price = itemObject.optString("price");
            // optInt yields 0 when the field is missing or not numeric, so the item then stores
            // "0".
            int nowNum = itemObject.optInt("nowNum");
            itemMap.put("lot", lot);
            itemMap.put("picture", pictutrs);
            itemMap.put("love_number", love_number);
            itemMap.put("price", price);
            itemMap.put("nowNum", "" + nowNum);

            // Like "comments", a missing "love" array is treated as empty.
            JSONArray loveArray = itemObject.optJSONArray("love");
            ArrayList<Map<String, String>> loves = new ArrayList<>();
            // The null check in the loop condition makes a missing array give an empty list.
            for (int j = 0; loveArray != null && j < loveArray.length(); j++) {
                JSONObject opt = loveArray.optJSONObject(j);
                Map<String, String> love = new HashMap<>();

                String user_id = opt.optString("user_id");
                String love_name = opt.optString("name");
                String love_logo = opt.optString("logo");
                String real = opt.optString("real");
                love.put("user_id", user_id);
                love.put("name", love_name);
                love.put("logo", love_logo);
                love.put("real", real);

                loves.add(love);
            }

            itemMap.put("loves", loves);


            JSONArray comments = itemObject.optJSONArray("comments");
            ArrayList<Map<String, String>> commentsArray = new ArrayList<>();
            if (comments != null && comments.length() != 0) {
                for (int j = 0; j < comments.length(); j++) {
                    Map<String, String> commentMap = new HashMap<>();
                    JSONObject rComment = comments.optJSONObject(j);
                    String from_logo = rComment.optString("from_logo");
                    String comm_content = rComment.optString("content");
                    String comment_id = rComment.optString("id");
                    String to_id = rComment.optString("to_id");
                    String from_name = rComment.optString("from_name");
                    String from_id = rComment.optString("from_id");
                    String comm_time = rComment.optString("comm_time");
                    String to_name = rComment.optString("to_name");
                    String real = rComment.optString("real");
                    // Like nowNum, a missing level becomes "0" before it is stored as text.
                    String from_level = rComment.optInt("from_level") + "";

                    commentMap.put("from_logo", from_logo);
                    commentMap.put("content", comm_content);
                    commentMap.put("id", comment_id);
                    commentMap.put("to_id", to_id);
                    commentMap.put("from_name", from_name);
                    commentMap.put("from_id", from_id);
                    commentMap.put("comm_time", comm_time);
                    commentMap.put("to_name", to_name);
                    commentMap.put("real", real);
                    commentMap.put("from_level", "" + from_level);

                    commentsArray.add(commentMap);
                }
            }
            // This mutable list is the one that commentMore later appends to through the item map.
            itemMap.put("comments", commentsArray);
            itemArray.add(itemMap);

            // Each item is inserted at the front as it is read, so an answer [A, B, C] leaves the
            // list as C, B, A followed by the old items.
            if (send.equals("prev")) {
                auctionList.add(0, itemMap);
            }
        }

        if (send.equals("prev")) {
            if (previewShowDataChange != null) {
                // Passes the number of items added at the front; an empty answer passes 0.
                previewShowDataChange.changeDataAdapter(itemArray.size());
            }
            isRequestPrev = false;
        } else if (send.equals("next")) {
            // Appends in answer order and passes -1 in place of a count.
            auctionList.addAll(itemArray);
            if (previewShowDataChange != null) {
                previewShowDataChange.changeDataAdapter(-1);
            }
            isRequestNext = false;
        } else {
            // An empty first answer starts no page requests and does not call the init listener.
            if (itemArray.size() == 0)
                return;
            //初始化ID数据
            auctionList.addAll(itemArray);
            // These run after addAll because both read the first or last item and the room_id from
            // the header just parsed.
            requestNextData();
            requestPrevData();
            if (previewShowByIdInitAdapter != null) {
                previewShowByIdInitAdapter.initAdapterListen();
            }
        }

    }


    /**
     * Receives the prepended count after a prev page and -1 after a next page.
     */
    public interface PreviewShowByIdChangeDataAdapter {
        void changeDataAdapter(int action);
    }

    public void setPreviewShowDataChange(PreviewShowByIdChangeDataAdapter previewShowChange) {
        this.previewShowDataChange = previewShowChange;
    }

    /**
     * Called only after a non-empty initial answer has been added to auctionList.
     */
    public interface PreviewShowByIdInitAdapterListen {
        void initAdapterListen();
    }

    public void setPreviewShowByIdInitAdapter(PreviewShowByIdInitAdapterListen previewShowAdapter) {
        this.previewShowByIdInitAdapter = previewShowAdapter;
    }

    /**
     * 销毁重置
     */
    public void destroy() {
        // The list is cleared in place, so any holder of the reference returned by
        // getAuctionPreviewShowList sees it empty.
        auctionList.clear();
        // The screen's callbacks are dropped, so an answer still on its way reaches no destroyed
        // screen. topInfoMap goes with the dropped instance, and the next init() builds a fresh one.
        previewShowByIdInitAdapter = null;
        previewShowDataChange = null;
        instance = null;
    }

}
