/*
 * Drives a swipeable detail screen for the works of one auction room. It fetches a first page
 * around a chosen work, then pages forward and backward from the id of an edge item. Every page
 * goes into the AuctionWorkInfoData instance keyed by the room id, and after each change the view
 * is told where to position itself. Liking, sending comments and loading more comments all act on
 * exInfoId. loadData seeds exInfoId with the first loaded item, and setExWorkInfo replaces it as
 * the user moves between works. Results reach the view from network callbacks, after the request
 * method has already returned.
 */
package com.galveria.talkart.auction.presenter;

import android.content.Context;

import com.galveria.talkart.auction.contact.AuctionInfoContract;
import com.galveria.talkart.auction.data.AuctionWorkInfoData;
import com.galveria.talkart.auction.model.AuctionWorkInfoModel;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.exhibition.utils.ExJsonParsUtil;
import com.galveria.talkart.httputil.API;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class AuctionInfoPresenter implements AuctionInfoContract.Presenter {

    private Context context;

    private AuctionInfoContract.View view;
    /**
     * Id of the work that likes, new comments and comment paging act on. It is null until a
     * loadData succeeds or setExWorkInfo is called.
     */
    private String exInfoId;
    /**
     * Room-level header fields. They are built only while this is null, so a repeated loadData
     * keeps the header taken from the first successful response.
     */
    private Map<String, String> fieldMap;
    /**
     * Room id. It keys the shared AuctionWorkInfoData store and is sent as room_id on both paging
     * requests.
     */
    private String exid;
    /**
     * Paging flags. Each is set false by an empty page or by state 1500, and nothing in this class
     * sets it back to true, so an exhausted direction is never requested again by this presenter
     * instance.
     */
    private boolean isHasNext = true;
    private boolean isHasPrev = true;

    public AuctionInfoPresenter(String id, Context context, AuctionInfoContract.View view) {
        this.context = context;
        this.view = view;
        this.exid = id;
    }

    //获取 初始位置列表数据
    @Override
    public void loadData(String id) {
        // Credentials are read from UserInfoBean again for each request rather than being kept in
        // fields.
        String uid = UserInfoBean.getUserInfo(context).getUid();
        String token = UserInfoBean.getUserInfo(context).getToken();
        HashMap<String, String> m = new HashMap<>();
        m.put("uid", uid);
        m.put("token", token);
        m.put("r", "default/expo/collectibles");
        // The initial route gets the id of the chosen work, and the response list is searched for
        // that id below to find the starting position.
        m.put("id", id);
        VolleyBaseHttp.getInstance().sendGetString(m, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    int state = object.optInt("state");
                    if (state == 1) {
                        //topModel封装 设计列表顶部的模型
                        if (fieldMap == null) {
                            List<String> filedList = new ArrayList<>();
                            filedList.add("room_name");
                            filedList.add("company_name");
                            filedList.add("logo");
                            filedList.add("expo_name");
                            filedList.add("count");
                            filedList.add("thumbnail");
                            filedList.add("room_id");
                            //抬头拍卖信息
                            filedList.add("previewtime");
                            filedList.add("preview_longitude");
                            filedList.add("preview_latitude");
                            filedList.add("preview_addr");
                            filedList.add("auctiontime");
                            filedList.add("auction_longitude");
                            filedList.add("auction_latitude");
                            filedList.add("auction_addr");
                            fieldMap = ExJsonParsUtil.parsJsonToMap(object,filedList);
                        }
                        //list数组
                        JSONArray listArray = object.optJSONArray("list");
                        List<AuctionWorkInfoModel> dataList = new ArrayList<>();
                        int currentPosition = 0;
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject obj = listArray.optJSONObject(i);
                            HashMap<String, String> workMap = new HashMap<>();
                            // Every key of the item is copied as a string, so the top model
                            // carries all raw item fields, not just the ones read explicitly
                            // below.
                            Iterator<String> iterator = obj.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = obj.optString(key);
                                workMap.put(key, value);
                            }
                            //初始化data list
                            AuctionWorkInfoModel model = new AuctionWorkInfoModel();
                            String picture = obj.optString("picture");
                            model.setImage(picture);
                            String idFromItem = obj.optString("id");
                            model.setId(idFromItem);
                            //判断当前位置
                            if (model.getId().equals(id)) {
                                currentPosition = i;
                            }
                            //设置顶部tip
                            workMap.putAll(fieldMap);
                            model.setTopModel(workMap);
                            //获取点赞人列表
                            JSONArray loveArray = obj.optJSONArray("love");
                            List<LoveModel> loveModels = ExJsonParsUtil.JsonToLoves(loveArray);
                            model.setLoveModels(loveModels);
                            //获取评论列表
                            JSONArray commentsArray = obj.optJSONArray("comments");
                            List<CommentsModel> commentsModels = ExJsonParsUtil.JsonToComments(commentsArray);
                            model.setCommentsModels(commentsModels);
                            dataList.add(model);
                        }
                        // The shared list is cleared before the page is stored, so a repeated
                        // loadData replaces earlier content instead of appending to it.
                        AuctionWorkInfoData.getInstance(exid).getList().clear();
                        AuctionWorkInfoData.getInstance(exid).putNextPage(dataList);
                        //赋值给当前展示第一项model的id
                        exInfoId =dataList.get(0).getId();
                        //初始的tip
                        view.requestData(currentPosition,fieldMap);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure is ignored, and the view gets no callback.
            @Override
            public void requestFailure() {

            }
        });
    }

    // 加载下一页数据（分页）
    @Override
    public void loadNextData(final String lastid) {
        // Once forward paging has ended, the call returns without making a request.
        if (!isHasNext) {
            return;
        }
        String uid = UserInfoBean.getUserInfo(context).getUid();
        String token = UserInfoBean.getUserInfo(context).getToken();
        HashMap<String, String> m = new HashMap<>();
        m.put("uid", uid);
        m.put("token", token);
        // Paging uses a different route from the initial load. It is anchored on lastid, with type
        // "next" and the room id.
        m.put("r", "default/expo/getCollectbles");
        m.put("lastid", lastid);
        m.put("type", "next");
        m.put("room_id", exid);
        VolleyBaseHttp.getInstance().sendGetString(m, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String s) {

                try {
                    JSONObject object = new JSONObject(s);
                    int state = object.optInt("state");
                    if (state == 1) {
                        //list数组
                        JSONArray listArray = object.optJSONArray("list");
                        List<AuctionWorkInfoModel> dataList = new ArrayList<>();
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject obj = listArray.optJSONObject(i);
                            HashMap<String, String> workMap = new HashMap<>();
                            Iterator<String> iterator = obj.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = obj.optString(key);
                                workMap.put(key, value);
                            }
                            //初始化data list
                            AuctionWorkInfoModel model = new AuctionWorkInfoModel();
                            String picture = obj.optString("picture");
                            model.setImage(picture);
                            String id = obj.optString("id");
                            model.setId(id);
                            //设置tip
                            model.setTopModel(workMap);
                            //获取点赞人列表
                            JSONArray loveArray = obj.optJSONArray("love");
                            List<LoveModel> loveModels = ExJsonParsUtil.JsonToLoves(loveArray);
                            model.setLoveModels(loveModels);
                            //获取评论列表
                            JSONArray commentsArray = obj.optJSONArray("comments");
                            List<CommentsModel> commentsModels = ExJsonParsUtil.JsonToComments(commentsArray);
                            model.setCommentsModels(commentsModels);
                            dataList.add(model);
                        }
                        // An empty page stops forward paging without calling the view. A non-empty
                        // page is appended to the shared store.
                        if (dataList.size() == 0) {
                            isHasNext = false;
                        } else {
                            AuctionWorkInfoData.getInstance(exid).putNextPage(dataList);
                            // Paging forward passes -1 and a null header, unlike the position and
                            // map passed by the initial load.
                            view.requestData(-1, null);
                        }
                    }
                    // State 1500 also ends paging. It is checked separately from state 1, so it
                    // applies even without a list.
                    if (state == 1500) {
                        isHasNext = false;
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

    //获取更多评论分页
    @Override
    public void loadCommentMore(String exWorkId, String commentId) {

        // The request is tagged with this presenter, so OkGo can cancel it by tag. The id sent is
        // exInfoId, the current work, and comm_id is the comment to page from.
        OkGo.<List<CommentsModel>>post("https://www.auction-api.example/")
                .tag(this)
                .params("id", exInfoId)
                .params("comm_id", commentId)
                .params("sort", "9")
                .params("r", "default/commentary/delayDiscuss")
                .execute(new TalkartBaseCallback<List<CommentsModel>>() {
                    @Override
                    public List<CommentsModel> convertResponse(Response response) throws Throwable {
                        // convertResponse turns the raw body into the comment list before
                        // onSuccess receives it.
                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        int state = jsonObject.optInt("state");
                        // Only state 1 is parsed, with Gson reading the list array into
                        // CommentsModel objects.
                        if (state == 1) {
                            JSONArray array = jsonObject.optJSONArray("list");
                            String body = array.toString();//获取list数组
                            Gson gson = new Gson();
                            TypeToken<List<CommentsModel>> listType =
                                    new TypeToken<List<CommentsModel>>() {
                                    };
                            List<CommentsModel> commentsModels = gson.fromJson(body, listType.getType());
                            return commentsModels;
                        }
                        // Any other state yields an empty list, so the view receives an empty list
                        // rather than null.
                        return new ArrayList<CommentsModel>();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<CommentsModel>> response) {
                        view.requestLoadCommentMore(response.body());
                    }
                });

    }

    //加载上一页数据（分页）
    @Override
    public void loadPriorData(final String lastid) {
        // Once backward paging has ended, the call returns without making a request.
        if (!isHasPrev) {
            return;
        }
        String uid = UserInfoBean.getUserInfo(context).getUid();
        String token = UserInfoBean.getUserInfo(context).getToken();
        HashMap<String, String> m = new HashMap<>();
        m.put("uid", uid);
        m.put("token", token);
        m.put("r", "default/expo/getCollectbles");
        m.put("lastid", lastid);
        // Same route as forward paging, with type "prev", so the server returns items before
        // lastid.
        m.put("type", "prev");
        m.put("room_id", exid);
        VolleyBaseHttp.getInstance().sendGetString(m, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    int state = object.optInt("state");
                    if (state == 1) {
                        //list数组
                        JSONArray listArray = object.optJSONArray("list");
                        List<AuctionWorkInfoModel> dataList = new ArrayList<>();
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject obj = listArray.optJSONObject(i);
                            HashMap<String, String> workMap = new HashMap<>();
                            Iterator<String> iterator = obj.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = obj.optString(key);
                                workMap.put(key, value);
                            }
                            //初始化data list
                            AuctionWorkInfoModel model = new AuctionWorkInfoModel();
                            String picture = obj.optString("picture");
                            model.setImage(picture);
                            String id = obj.optString("id");
                            model.setId(id);
                            //设置tip
                            model.setTopModel(workMap);
                            //获取点赞人列表
                            JSONArray loveArray = obj.optJSONArray("love");
                            List<LoveModel> loveModels = ExJsonParsUtil.JsonToLoves(loveArray);
                            model.setLoveModels(loveModels);
                            //获取评论列表
                            JSONArray commentsArray = obj.optJSONArray("comments");
                            List<CommentsModel> commentsModels = ExJsonParsUtil.JsonToComments(commentsArray);
                            model.setCommentsModels(commentsModels);

                            dataList.add(model);
                        }
                        // An empty page stops backward paging. Otherwise the page goes in through
                        // putPreviousPage instead of putNextPage.
                        if (dataList.size() == 0) {
                            isHasPrev = false;
                        } else {
                            AuctionWorkInfoData.getInstance(exid).putPreviousPage(dataList);
                            // Passes how many items were added, for example 5 for a five-item
                            // page, together with a null header.
                            view.requestData(dataList.size(), null);
                        }
                    }
                    // State 1500 ends backward paging, just as it ends forward paging.
                    if (state == 1500) {
                        isHasPrev = false;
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

    //设置当前作品的信息
    @Override
    public void setExWorkInfo(AuctionWorkInfoModel model) {
        // This must be called when the shown work changes. Otherwise likes, comments and comment
        // paging keep going to the previous work.
        this.exInfoId = model.getId();
        view.exWorkInfo(model);
    }

    //点赞操作
    @Override
    public void praiseLove(boolean isTo) {
        // "1" is sent to add a like and "2" to remove it, both for the current exInfoId.
        if (isTo) {
            RequestCommentOperation.getInstance().exhibitionInfoShowLove(exInfoId, "1", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> map) {
                    // The response map is not read. The new like entry is built from the locally
                    // stored user profile.
                    LoveModel l = new LoveModel();
                    String uId = UserInfoBean.getUserInfo(context).getUid();
                    l.setUser_id(uId);
                    String nickname = UserInfoBean.getUserInfo(context).getNickname();
                    l.setName(nickname);
                    String logUrl = UserInfoBean.getUserInfo(context).getLogo();
                    l.setLogo(logUrl);
                    boolean isCertified = TalkartWalletBean.instance().isCertified();
                    // The real-name flag is encoded as "1" or "0" from the wallet's certification
                    // state.
                    l.setReal(isCertified ? "1" : "0");
                    view.requestLove(l);
                }
            });
        } else {
            RequestCommentOperation.getInstance().exhibitionInfoShowLove(exInfoId, "2", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> map) {
                    // A null like tells the view that the current user's like was removed.
                    view.requestLove(null);
                }
            });
        }

    }

    public String getExInfoId() {
        return exInfoId;
    }

    //发送评论
    @Override
    public void sendComments(String content, String replycontent, String parentId, String id) {

        // The comment goes to the current exInfoId. parentId and id are passed through unchanged
        // for replies.
        RequestCommentOperation.getInstance().sendCommentExhibitionWork(exInfoId, content, replycontent, parentId, id, new RequestCommentOperation.CommentOperationListen() {
            @Override
            public void commentSendSucceed(Map<String, String> map) {
                // The view gets a model built from the server's result map, along with the raw map
                // itself.
                CommentsModel commentsModel = CommentsModel.init(map);
                view.requestComments(commentsModel, (HashMap<String, String>) map);
            }

            @Override
            public void commentDelSucceed(boolean b) {

            }
        });
    }


    //举报评论
    @Override
    public void reportComments(String content, String commentId) {
        String uid = UserInfoBean.getUserInfo(context).getUid();
        String token = UserInfoBean.getUserInfo(context).getToken();
        // Every report from this screen sends the fixed values "4" and "exhibinfo" with the
        // comment id and reason text.
        API.get().unsplashApi().reportComment(uid, token, "4", "exhibinfo", commentId, content).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    // A response without a body ends silently, with no toast.
                    if (response.body() == null) {
                        return;
                    }
                    JSONObject object = new JSONObject(response.body().toString());//结果JSON
                    int state = object.optInt("state");
                    if (state == 1) {
                        // Only state 1 shows the success toast. Other states and failures give no
                        // feedback.
                        ToastUtil.makeTextSuccess(context, "举报成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

}
