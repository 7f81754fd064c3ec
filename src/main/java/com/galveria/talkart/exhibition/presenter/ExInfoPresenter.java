/*
 * Drives an exhibition item detail screen and the actions a user or administrator can take on it.
 * loadData fetches one page of items around a given id and turns each JSON item into an
 * ExWorksInfoModel holding its raw fields, likes, comments, feature menus and publisher. It stores
 * the page in the ExWorkInfoData store for the exhibition and tells the view which position to
 * show. loadNextData and loadPriorData extend that store until a side runs out. The current item
 * lives in exWorksInfoModel and exInfoId, set by loadData or setExWorkInfo, so a load or
 * setExWorkInfo must come before any like, comment, collect, complaint or feature action. Each
 * network reply is parsed, then reported through the view contract.
 */
package com.galveria.talkart.exhibition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.LoveRefreshEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.ComplaintReasonActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.CommentsComplaintDialog;
import com.galveria.talkart.dialog.InfoFeatureDialog;
import com.galveria.talkart.dialog.InfoRecommendDialog;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.exhibition.contract.ExInfoContract;
import com.galveria.talkart.exhibition.data.ExWorkInfoData;
import com.galveria.talkart.exhibition.exmodel.ExWorksInfoModel;
import com.galveria.talkart.exhibition.utils.ExJsonParsUtil;
import com.galveria.talkart.exhibition.view.activity.ExSceneInfoActivity;
import com.galveria.talkart.httputil.API;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.service.TalkartPushComments;
import com.galveria.talkart.utils.CustomizeMenusUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.galveria.talkart.works.model.InfoRecommendModel;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements the comment popup, comment menu, comment delete and comment push callback interfaces,
 * so the presenter itself is passed as the listener wherever those components report back.
 */
public class ExInfoPresenter implements ExInfoContract.Presenter,TalkartCommentPop.TalkartCommentPopCallback,TalkartCommentPop.TalkartCommentMenuCallback, RequestCommentOperation.CommentDelListen, TalkartPushComments.TalkartPushCommentsListening {

    private Activity activity;
    private ExInfoContract.View view;
    TalkartCommentPop commentPop;
    CustomizeMenusUtil customizeMenusUtil;
    /**
     * The item the screen is on now. It stays null until loadData succeeds with a non-empty list
     * or setExWorkInfo runs, and most action methods dereference it without a check.
     */
    ExWorksInfoModel exWorksInfoModel;
    TalkartAlertDialog alertDialog;
    CommentsComplaintDialog commentsComplaintDialog;
    /**
     * Two dialogs of the same class: one lists delete reasons and one lists ban durations. Each is
     * built lazily in featureMenuOnClick.
     */
    InfoFeatureDialog infoDelReasonDialog, infoBannedDialog;
    InfoRecommendDialog infoRecommendDialog;
    /**
     * Starts as the constructor argument, but every successful loadData replaces it with the "id"
     * field of the response. Later pages are then stored under that value.
     */
    public String exid;
    /**
     * Id of the current item. It is sent with likes, collections and comment requests, and updated
     * together with exWorksInfoModel.
     */
    private String exInfoId;
    /**
     * Exhibition-level fields plus the "observe" array as JSON text. It is built on the first
     * successful loadData and kept as is after that, so later loads do not refresh it.
     */
    private Map<String, String> fieldMap;
    /**
     * Paging guards. They start true and are set false when a page comes back empty or with state
     * 1500. No shown code sets them back to true, so once a side is exhausted that direction is
     * never requested again for this presenter.
     */
    private boolean isHasNext = true;
    private boolean isHasPrev = true;
    /**
     * Refreshed from every successful loadData; optInt yields 0 when the key is absent, so a
     * missing flag selects the restricted comment menu in showCommentsMenu.
     */
    private int isDeleteCommentAvaiable = 0; //0不允许其他其他用户删除评论，1允许其他用户删除评论



    public ExInfoPresenter(String exid,Activity activity, ExInfoContract.View view) {
        this.activity = activity;
        this.view = view;
        this.exid = exid;

        // Hands this presenter to the shared TalkartPushComments instance as its listener, so
        // comment push callbacks arrive here for as long as that registration stands.
        TalkartPushComments.getInstance().setTalkartPushCommentsListening(this);
    }


    public String getExid() {
        return exid;
    }

    /**
     * Initial load: requests the page containing lastid with an empty type, where the paging
     * methods send "next" or "prev". On state 1 it builds every item, replaces the stored list and
     * calls view.requestData with the index of lastid; on 1500 or an empty list it calls
     * requestNotData. Other states and JSON errors end without any view call.
     */
    @Override
    public void loadData( String lastid ) {
        String uid = UserInfoBean.getUserInfo( activity ).getUid();
        String token = UserInfoBean.getUserInfo( activity ).getToken();

        OkGo.<String>post("https://www.gallery-service.example/")
                .params("r", "exhibition/index/info", new boolean[0])
                .params("id",lastid, new boolean[0])
                .params("type","",new boolean[0])
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        // Only the raw body text is returned here; all JSON parsing is done in
                        // onSuccess, which OkGo runs on the main thread.
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int state = jsonObject.optInt("state");
                            if (state == 1) {
                                // The exhibition fields are taken only once. A reload that returns
                                // different exhibition data still leaves the first values in
                                // fieldMap.
                                if (fieldMap == null) {
                                    List<String> strings = new ArrayList<>();
                                    strings.add("numbers");
                                    strings.add("id");
                                    strings.add("title");
                                    strings.add("banner");
                                    strings.add("starttime");
                                    strings.add("endtime");
                                    strings.add("intro");
                                    strings.add("telephone");
                                    strings.add("address");
                                    strings.add("longitude");
                                    strings.add("latitude");
                                    strings.add("distance");
                                    strings.add("location");
                                    strings.add("tickets");
                                    strings.add("wifi");
                                    strings.add("parking");
                                    strings.add("isCollected");
                                    fieldMap = ExJsonParsUtil.parsJsonToMap(jsonObject, strings);
                                    JSONArray jsonArray_observe = jsonObject.optJSONArray("observe");
                                    // The observe array is kept as its JSON text, because the map
                                    // holds only strings.
                                    fieldMap.put("observe", jsonArray_observe.toString());
                                }

                                isDeleteCommentAvaiable = jsonObject.optInt("isDeleteCommentAvaiable");
                                JSONArray jsonArray = jsonObject.optJSONArray("list");
                                List<ExWorksInfoModel> exWorksInfoModels = new ArrayList<>();
                                // Defaults to 0, so if no item id matches lastid the view opens on
                                // the first item.
                                int currentPosition = 0;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject_top = jsonArray.optJSONObject(i);
                                    Map<String, String> mapTop = new HashMap<>();
                                    // Copies every top-level key of the item as a string;
                                    // optString turns nested objects and arrays into their JSON
                                    // text, so mapTop is a flat view of the whole item.
                                    Iterator<String> it = jsonObject_top.keys();
                                    while (it.hasNext()) {
                                        String key = it.next();
                                        String value = jsonObject_top.optString(key);
                                        mapTop.put(key, value);
                                    }

                                    ExWorksInfoModel exWorksInfoModel = new ExWorksInfoModel();
                                    exWorksInfoModel.setImage(jsonObject_top.optString("picture"));
                                    exWorksInfoModel.setId(jsonObject_top.optString("id"));
                                    // Picks the index of the requested item. Example: ids [a, b,
                                    // c] with lastid "b" give currentPosition 1; if two items
                                    // shared that id, the later index would win.
                                    if(exWorksInfoModel.getId().equals(lastid)) {
                                        currentPosition = i;
                                    }
                                    exWorksInfoModel.setTopModel(mapTop);
                                    List<LoveModel> loveModels = ExJsonParsUtil.JsonToLoves(jsonObject_top.optJSONArray("love"));
                                    exWorksInfoModel.setLoveModels(loveModels);
                                    List<CommentsModel> commentsModels = ExJsonParsUtil.JsonToComments(jsonObject_top.optJSONArray("comments"));
                                    exWorksInfoModel.setCommentsModels(commentsModels);

                                    //浅圈添加功能
                                    JSONObject jsonObject_feature = jsonObject_top.optJSONObject(("feature_info"));
                                    // TypeToken anonymous subclasses keep the generic list type at
                                    // runtime, so Gson can build List<Features> and
                                    // List<FeatureGroup> rather than raw maps.
                                    Gson gson = new Gson();
                                    // feature_info is optional; when it or either array is absent
                                    // the model keeps whatever default feature lists it had.
                                    if (jsonObject_feature != null) {
                                        JSONArray array_feature_panel = jsonObject_feature.optJSONArray("feature_panel");
                                        if (array_feature_panel != null) {
                                            List<TalkartInfoModel.Features> features = gson.fromJson(array_feature_panel.toString(), new TypeToken<List<TalkartInfoModel.Features>>(){}.getType());
                                            exWorksInfoModel.setFeatures(features);
                                        }

                                        JSONArray array_feature_list = jsonObject_feature.optJSONArray("feature_list");
                                        if (array_feature_list != null) {
                                            List<TalkartInfoModel.FeatureGroup> groups = gson.fromJson(array_feature_list.toString(), new TypeToken<List<TalkartInfoModel.FeatureGroup>>(){}.getType());
                                            exWorksInfoModel.setFeatureGroups(groups);
                                        }
                                    }

                                    //作者信息
                                    try {
                                        // getJSONObject throws when publisher_info is missing or
                                        // not an object. The inner catch absorbs that, so the item
                                        // is still added, only without publisher data.
                                        JSONObject publisherJson = jsonObject_top.getJSONObject("publisher_info");
                                        if (publisherJson != null) {
                                            ExWorksInfoModel.PublisherModel publisherModel = gson.fromJson(publisherJson.toString(), new TypeToken<ExWorksInfoModel.PublisherModel>(){}.getType());
                                            exWorksInfoModel.setPublisher_info(publisherModel);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    exWorksInfoModels.add(exWorksInfoModel);
                                }
                                // exid is reset from the response before the store is touched, so
                                // the store key follows the server's exhibition id.
                                exid = fieldMap.get("id");
                                // The list is cleared before the empty check, so an empty reply
                                // still wipes any earlier pages, and putNextPage then holds
                                // exactly this page.
                                ExWorkInfoData.getInstance(exid).getList().clear();
                                ExWorkInfoData.getInstance(exid).putNextPage(exWorksInfoModels);
                                if (exWorksInfoModels.isEmpty()) {
                                    view.requestNotData();
                                    return;
                                }
                                // Safe to index here because the list is non-empty and
                                // currentPosition came from a loop over that same list.
                                exInfoId = exWorksInfoModels.get(currentPosition).getId();
                                exWorksInfoModel = exWorksInfoModels.get(currentPosition);
                                // Passes the position to show and the exhibition fields. The
                                // paging methods call the same view method with other arguments.
                                view.requestData(currentPosition,fieldMap);
                            }else
                            if (state == 1500) {
                                view.requestNotData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
            });
    }

    @Override
    public void loadNextData(String id){
        // Returns at once once a previous reply has shown there is no later page.
        if(!isHasNext) {
            return;
        }

        // Asks for the items after the given id with type "next". Items are parsed as in loadData,
        // but no position search is done and fieldMap is left alone.
        OkGo.<String>post("https://www.gallery-service.example/")
                .params("r", "exhibition/index/info", new boolean[0])
                .params("id",id, new boolean[0])
                .params("type","next",new boolean[0])
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int state = jsonObject.optInt("state");
                            if (state == 1) {
                                JSONArray jsonArray = jsonObject.optJSONArray("list");
                                List<ExWorksInfoModel> exWorksInfoModels = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject_top = jsonArray.optJSONObject(i);
                                    Map<String, String> mapTop = new HashMap<>();
                                    Iterator<String> it = jsonObject_top.keys();
                                    while (it.hasNext()) {
                                        String key = it.next();
                                        String value = jsonObject_top.optString(key);
                                        mapTop.put(key, value);
                                    }

                                    ExWorksInfoModel exWorksInfoModel = new ExWorksInfoModel();
                                    exWorksInfoModel.setImage(jsonObject_top.optString("picture"));
                                    exWorksInfoModel.setId(jsonObject_top.optString("id"));
                                    exWorksInfoModel.setTopModel(mapTop);
                                    List<LoveModel> loveModels = ExJsonParsUtil.JsonToLoves(jsonObject_top.optJSONArray("love"));
                                    exWorksInfoModel.setLoveModels(loveModels);
                                    List<CommentsModel> commentsModels = ExJsonParsUtil.JsonToComments(jsonObject_top.optJSONArray("comments"));
                                    exWorksInfoModel.setCommentsModels(commentsModels);

                                    //浅圈添加功能
                                    Gson gson = new Gson();
                                    JSONObject jsonObject_feature = jsonObject_top.optJSONObject(("feature_info"));
                                    if (jsonObject_feature != null) {
                                        JSONArray array_feature_panel = jsonObject_feature.optJSONArray("feature_panel");
                                        if (array_feature_panel != null) {
                                            List<TalkartInfoModel.Features> features = gson.fromJson(array_feature_panel.toString(), new TypeToken<List<TalkartInfoModel.Features>>(){}.getType());
                                            exWorksInfoModel.setFeatures(features);
                                        }

                                        JSONArray array_feature_list = jsonObject_feature.optJSONArray("feature_list");
                                        if (array_feature_list != null) {
                                            List<TalkartInfoModel.FeatureGroup> groups = gson.fromJson(array_feature_list.toString(), new TypeToken<List<TalkartInfoModel.FeatureGroup>>(){}.getType());
                                            exWorksInfoModel.setFeatureGroups(groups);
                                        }
                                    }

                                    //作者信息
                                    try {
                                        // As in loadData, a missing publisher_info throws and is
                                        // caught, leaving that item without publisher data.
                                        JSONObject publisherJson = jsonObject_top.getJSONObject("publisher_info");
                                        if (jsonObject_feature != null) {
                                            ExWorksInfoModel.PublisherModel publisherModel = gson.fromJson(publisherJson.toString(), new TypeToken<ExWorksInfoModel.PublisherModel>(){}.getType());
                                            exWorksInfoModel.setPublisher_info(publisherModel);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    exWorksInfoModels.add(exWorksInfoModel);
                                }
                                // An empty page marks the end of the forward direction. A
                                // non-empty page is appended to the store, and the view is told
                                // with position -1 and no field map rather than a target index.
                                if(exWorksInfoModels.size() == 0) {
                                    isHasNext = false; //没有下一页
                                }else {
                                    ExWorkInfoData.getInstance(exid).putNextPage(exWorksInfoModels);
                                    view.requestData(-1,null);
                                }
                            }if (state == 1500) {
                                isHasNext = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void loadPriorData(String id){
        if(!isHasPrev) {
            return;
        }

        OkGo.<String>post("https://www.gallery-service.example/")
                .params("r", "exhibition/index/info", new boolean[0])
                .params("id",id, new boolean[0])
                .params("type","prev",new boolean[0])
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int state = jsonObject.optInt("state");
                            if (state == 1) {
                                JSONArray jsonArray = jsonObject.optJSONArray("list");
                                List<ExWorksInfoModel> exWorksInfoModels = new ArrayList<>();
                                // Unlike the other two loaders, this loop reads neither
                                // feature_info nor publisher_info, so items from previous pages
                                // carry no feature lists or publisher model.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject_top = jsonArray.optJSONObject(i);
                                    Map<String, String> mapTop = new HashMap<>();
                                    Iterator<String> it = jsonObject_top.keys();
                                    while (it.hasNext()) {
                                        String key = it.next();
                                        String value = jsonObject_top.optString(key);
                                        mapTop.put(key, value);
                                    }

                                    ExWorksInfoModel exWorksInfoModel = new ExWorksInfoModel();
                                    exWorksInfoModel.setImage(jsonObject_top.optString("picture"));
                                    exWorksInfoModel.setId(jsonObject_top.optString("id"));
                                    exWorksInfoModel.setTopModel(mapTop);
                                    List<LoveModel> loveModels = ExJsonParsUtil.JsonToLoves(jsonObject_top.optJSONArray("love"));
                                    exWorksInfoModel.setLoveModels(loveModels);
                                    List<CommentsModel> commentsModels = ExJsonParsUtil.JsonToComments(jsonObject_top.optJSONArray("comments"));
                                    exWorksInfoModel.setCommentsModels(commentsModels);
                                    exWorksInfoModels.add(exWorksInfoModel);
                                }
                                if(exWorksInfoModels.size() == 0) {
                                    isHasPrev = false; //没有上一页
                                }else {
                                    ExWorkInfoData.getInstance(exid).putPreviousPage(exWorksInfoModels);
                                    // Passes how many items were just put in front. Example: a
                                    // five-item page gives 5, the number of places every earlier
                                    // item has moved.
                                    view.requestData(exWorksInfoModels.size(),null);
                                }
                            }if (state == 1500) {
                                isHasPrev = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**加载更多评论*/
    @Override
    public void loadCommentMore(String exId, String commentId){
        String uid = UserInfoBean.getUserInfo( activity ).getUid();
        String token = UserInfoBean.getUserInfo( activity ).getToken();

        OkGo.<List<CommentsModel>>post( "https://www.gallery-service.example/" )
                .tag(this)
                .params("id",getExInfoId(),new boolean[0])
                .params("comm_id",commentId,new boolean[0])
                .params("sort","exhibinfo",new boolean[0])
                .params("r", "default/commentary/delayDiscuss", new boolean[0])
                .execute(new TalkartBaseCallback<List<CommentsModel>>() {
                    @Override
                    public List<CommentsModel> convertResponse(okhttp3.Response response) throws Throwable {
                        // Parsing runs here, off the main thread. Any state other than 1 gives an
                        // empty list, so the view always receives a list for a parsed reply.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int state = jsonObject.optInt("state");
                        if (state == 1) {
                            JSONArray commentsArray = jsonObject.optJSONArray("list");
                            Gson gson = new Gson();
                            List<CommentsModel> comments = gson.fromJson(commentsArray.toString(),new TypeToken<List<CommentsModel>>(){}.getType());
                            return comments;
                        } else {
                            return new ArrayList<CommentsModel>();
                        }
                    }

                    @Override
                    public void onSuccess(Response<List<CommentsModel>> response) {
                        // Hands the list to the view as is; this method does not add it to
                        // exWorksInfoModel's comments.
                        view.requestLoadCommentMore(response.body());
                    }
                });
    }

    @Override
    public void setExWorkInfo(ExWorksInfoModel exWorksInfoModel) {
        this.exWorksInfoModel = exWorksInfoModel;
        exInfoId  = exWorksInfoModel.getId();
        view.exWorkInfo(exWorksInfoModel);
    }

    @Override
    public void praiseLove( boolean isCancel ) {
        if(!isCancel) {
            RequestCommentOperation.getInstance().exhibitionInfoShowLove(exInfoId, "1", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> map) {
                    LoveModel love = new LoveModel();
                    love.setUser_id(UserInfoBean.getUserInfo(activity).getUid());
                    love.setName(UserInfoBean.getUserInfo(activity).getNickname());
                    love.setLogo(UserInfoBean.getUserInfo(activity).getLogo());
                    // Marks the like as certified with "1" when the wallet bean reports the user
                    // as certified, otherwise "0".
                    String real = TalkartWalletBean.instance().isCertified() ? "1" : "0";
                    love.setReal(real);
                    view.requestLove(love);

                    LoveRefreshEvent event = new LoveRefreshEvent(exInfoId);
                    event.setLoveModel(love);
                    Bus.get().post(event);
                }
            });
        }else {
            RequestCommentOperation.getInstance().exhibitionInfoShowLove(exInfoId, "2", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> map) {
                    view.requestLove(null);

                    LoveRefreshEvent event = new LoveRefreshEvent(exInfoId);
                    Bus.get().post(event);
                }
            });
        }
    }

    @Override
    public void complaints() {
        // When the stored getMilliseconds value exceeds 5, the banned message is shown and the
        // complaint screen is not opened.
        if (UserInfoBean.getUserInfo( activity ).getMilliseconds()>5) {
            ToastUtil.makeText( activity,activity.getString( R.string.You_have_been_banned_unable_to_use_complaint ) );
            return;
        }
        // Opens the complaint reason screen for the current item with an empty user id and the
        // "exhibition" info type. Its result comes back to the activity under request code 1235.
        Intent intent = new Intent(activity, ComplaintReasonActivity.class);
        intent.putExtra("id", exWorksInfoModel.getId());
        intent.putExtra("userId", "");
        intent.putExtra("infoType","exhibition");
        activity.startActivityForResult(intent,1235);
    }

    @Override
    public void reportComments(String reason, String commentId) {
        String uid = UserInfoBean.getUserInfo( activity ).getUid();
        String token = UserInfoBean.getUserInfo( activity ).getToken();

        Call<String> reportComment = API.get().unsplashApi().reportComment(uid, token, "4", "exhibinfo", commentId, reason);
        reportComment.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    if (response.body() == null) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    int state = jsonObject.optInt( "state" );
                    if (state==1) {
                        ToastUtil.makeTextSuccess( activity, "举报成功" );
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

    @Override
    public void showCommentsMenu( int position, final CommentsModel commentsModel ) {
        // The menu helper is created once and reused; each call replaces its listener and titles.
        if (customizeMenusUtil==null) {
            customizeMenusUtil = new CustomizeMenusUtil( activity );
        }

        final ArrayList<String> titles = new ArrayList<>();
        final String commentFromId = commentsModel.getFrom_id();
        String currentUid = UserInfoBean.getUserInfo( activity ).getUid();
        if (isDeleteCommentAvaiable == 1) {
            if (!TextUtils.isEmpty(currentUid)) {
                if(!currentUid.equals(commentFromId)) {
                    titles.add("回复该评论");
                }
            }

            // The like title depends on the comment's current state: ispraise 1 offers unlike,
            // anything else offers like.
            if(commentsModel.getIspraise() == 1) {
                titles.add("取消点赞");
            }else {
                titles.add("点赞");
            }

            titles.add("删除");
            titles.add("举报");
        }else if (!TextUtils.isEmpty(currentUid) && currentUid.equals(commentFromId)) {
            if(commentsModel.getIspraise() == 1) {
                titles.add("取消点赞");
            }else {
                titles.add("点赞");
            }

            titles.add("删除");
        }
        else {
            titles.add("回复该评论");
            if(commentsModel.getIspraise() == 1) {
                titles.add("取消点赞");
            }else {
                titles.add("点赞");
            }

            titles.add("举报");
        }

        customizeMenusUtil.setMenusOnClickListener( new CustomizeMenusUtil.MenusOnClickListener() {
            @Override
            public void onClickListener(int index) {
                try {
                    // The menu reports a 1-based index, hence index-1. Example: titles [reply,
                    // like, delete, report] and a tap reported as 3 select "删除" and call
                    // delComment.
                    String title = titles.get( index-1 );
                    if ( "回复该评论".equals( title ) ) {
                        sendComment( position, commentsModel );
                    } else
                    if ( "举报".equals( title ) ) {
                        //举报查看

                        if (commentsComplaintDialog == null) {
                            commentsComplaintDialog = new CommentsComplaintDialog(activity);
                        }
                        commentsComplaintDialog.showCommentsComplaint(commentsModel.getId());

                    } else
                    if ( "删除".equals( title ) ) {
                        delComment(position,commentsModel);
                    } else
                    if ("点赞".equals(title) || "取消点赞".equals(title)) {
                        commentsLove(position, commentsModel);
                    }
                } catch (Exception e) {
                }
                // Runs after the try block, so the menu closes even when an action throws and its
                // exception is swallowed.
                customizeMenusUtil.dismiss();

            }
        } );
        // Titles must be set before creatMenus builds the menu entries, and the menu is shown only
        // after that.
        customizeMenusUtil.setMenusTitle( titles  );
        customizeMenusUtil.creatMenus();
        customizeMenusUtil.show();
    }

    @Override
    public void commentsLove(int position, CommentsModel commentsModel) {
        if(commentsModel.getIspraise() == 1) {
            //取消点赞
            RequestCommentOperation.getInstance().postCommentLove(commentsModel.getId(),"2", new RequestCommentOperation.CommentLoveListen() {
                @Override
                public void commentLoveSucceed() {
                    commentsModel.setIspraise(0);
                    commentsModel.minusPraise_num();
                    // indexOf uses equals on CommentsModel. The item is written back into the
                    // current item's list only when it is found there, so a comment from elsewhere
                    // is left alone.
                    int indexOf = exWorksInfoModel.getCommentsModels().indexOf(commentsModel);
                    if(indexOf != -1) {
                        exWorksInfoModel.getCommentsModels().set(indexOf,commentsModel);
                    }
                    view.commentsLoveSucceed(position, commentsModel);
                }

                @Override
                public void commentLoveError() {

                }
            });
        }else {
            //点赞
            RequestCommentOperation.getInstance().postCommentLove(commentsModel.getId(),"1", new RequestCommentOperation.CommentLoveListen() {
                @Override
                public void commentLoveSucceed() {
                    commentsModel.setIspraise(1);
                    commentsModel.addPraise_num();

                    view.commentsLoveSucceed(position, commentsModel);
                }

                @Override
                public void commentLoveError() {

                }
            });
        }
    }

    @Override
    public void commentsReply(CommentsModel commentsModel) {
        // Replies without a list position, passing -1 as sendComment does for replies opened
        // outside the menu.
        sendComment(-1,commentsModel);
    }

    @Override
    public void sendComment( int position, CommentsModel commentsModel ) {
        if (commentPop==null) {
            // The popup is built once and kept, so the image helpers below can reach its draft
            // afterwards.
            commentPop = new TalkartCommentPop( activity, activity );
        }
        CommentsModel newComment = new CommentsModel();
        newComment.setSort( "exhibinfo" );
        newComment.setInfoId( getExInfoId() );
        if (commentsModel!=null) {
            newComment.setTo_color(commentsModel.getFrom_color());
            newComment.setTo_name(commentsModel.getFrom_name());
            newComment.setTo_id(commentsModel.getFrom_id());
            newComment.setQuote_info(commentsModel.getContent());
            newComment.setReplay_commid(commentsModel.getId());
        }

        commentPop.showComment( newComment, this );
    }

    /**
     * 评论图片更新
     *
     * @param workImgBean
     */
    public void commentAddImg (final WorkPublishBean.WorkImgBean workImgBean) {
        // Does nothing until sendComment has created the popup; otherwise the image goes into the
        // popup's draft and the image strip is refreshed.
        if (commentPop!=null) {
            commentPop.getCommentsModel().getCommentImg().add( workImgBean );
            commentPop.updateCommentImg();
        }
    }

    /**
     * 评论图片更新可批量添加
     *
     * @param pathList
     */
    public void commentAddImgs (final ArrayList<String> pathList) {
        // Marks each path as image type 1 with a local path, then refreshes the popup once after
        // the whole batch rather than per image.
        if (commentPop!=null) {
            for (String path : pathList) {
                final WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                workImgBean.setImgType( 1 );
                workImgBean.setLocationPath( path );
                commentPop.getCommentsModel().getCommentImg().add( workImgBean );
            }
            commentPop.updateCommentImg();
        }
    }

    /**
     * Stashed by delComment because the delete callback receives no arguments. A second delete
     * started before the first reply overwrites them, so the callback acts on the latest pair.
     */
    private int delPosition;
    private CommentsModel delCommentsModel;
    @Override
    public void delComment(int position, CommentsModel commentsModel) {
        //删除评论
        delPosition = position;
        delCommentsModel = commentsModel;
        // Passes this presenter as the listener, so commentDelSucceed or commentDelError follows.
        RequestCommentOperation.getInstance().delComment(commentsModel.getId(), this);
    }

    @Override
    public void commentsComplete( CommentsModel commentsModel ) {
        view.updateCommentsStart( commentsModel );
        exWorksInfoModel.getCommentsModels().add(0, commentsModel );
    }

    @Override
    public void commentsProgress( CommentsModel commentsModel ) {
        view.updateCommentsStart( commentsModel );
    }

    @Override
    public void commentsError( CommentsModel commentsModel ) {
        view.updateCommentsStart( commentsModel );
    }

    @Override
    public void talkartCommentError( int state, String msg ) {

    }

    @Override
    public void talkartCommentSucceed(CommentsModel commentsModel ,HashMap<String, String> hashMap ){
        view.commentsReply(commentsModel,hashMap);
    }

    @Override
    public void collection( boolean collection ) {
        String collectionType = collection?"2":"1";
        /**如果设置为1则收藏，如果设置为2则取消*/
        OkGo.<Boolean>post( "https://www.gallery-service.example/" ).tag( this )
                .params("id", exInfoId, new boolean[0])
                .params("sort", "117", new boolean[0])
                .params("type", collectionType, new boolean[0])
                .params("r", "default/keep/add", new boolean[0])
                .execute( new TalkartBaseCallback<Boolean>() {
                    @Override
                    public Boolean convertResponse(okhttp3.Response response) throws Throwable {
                        String jsonStr = response.body().string();
                        JSONObject jsonObject = new JSONObject( jsonStr );
                        int state = jsonObject.optInt( "state" );
                        // Reduces the reply to a boolean here, off the main thread, so onSuccess
                        // only has to branch.
                        if (state==1) return true;
                        return false;
                    }

                    @Override
                    public void onStart(Request<Boolean, ? extends Request> request) {
                        super.onStart( request );
                    }

                    @Override
                    public void onCacheSuccess(Response<Boolean> response) {
                        super.onCacheSuccess( response );
                    }

                    @Override
                    public void onSuccess(Response<Boolean> response) {
                        if (response.body()) {
                            if(collection) {
                                view.setCollection(false);
                                //取消收藏
                                exWorksInfoModel.getTopModel().put("isCollected",  "2");
                            }else {
                                view.setCollection(true);
                                //收藏
                                exWorksInfoModel.getTopModel().put("isCollected",  "1");
                            }
                        }
                    }
                } );
    }

    @Override
    public void commentDelSucceed() {
        // Removes the stashed comment only when it is set and its position is not -1; a delete
        // started with position -1 leaves both model and view as they are.
        if(delPosition != -1 && delCommentsModel != null) {
            exWorksInfoModel.getCommentsModels().remove(delCommentsModel);
            view.commentsDelSucceed(delPosition, delCommentsModel);
        }
    }

    @Override
    public void commentDelError() {

    }

    public String getExInfoId() {
        return exInfoId;
    }

    @Override
    public void sendShare() {
        view.sendShare();
    }

    /**
     * Lazily builds one shared confirm dialog with confirm at button index 0 and cancel at index
     * 1. Each caller sets its own content and click listener before show, because the previous
     * ones would otherwise remain.
     */
    private TalkartAlertDialog getAlertDialog(){
        if(alertDialog == null) {
            alertDialog = new TalkartAlertDialog(activity);
            TalkartAlertButton button1 = new TalkartAlertButton();
            button1.setText("确定");
            TalkartAlertButton button2 = new TalkartAlertButton();
            button2.setText("取消");
            alertDialog.setButtons(button1, button2);
        }
        return alertDialog;
    }

    @Override
    public void featureMenuOnClick(final TalkartInfoModel.FeatureGroup featureGroup) {
        if(featureGroup == null) {
            return;
        }
        int sort = featureGroup.getSort();
        switch(sort){
            case 7210: { //删除
                List<String> reason = featureGroup.getReason();
                // With no delete reasons a plain confirm is used; otherwise the reason dialog is
                // shown and the chosen reason is sent as the content.
                if(reason == null || reason.size() == 0) {
                    getAlertDialog().setContent("是否删除该作品？");
                    getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int index) {
                            if(index == 0) {
                                postFeature(featureGroup,"", true, "删除成功");
                            }
                            getAlertDialog().dismiss();
                        }
                    });
                    getAlertDialog().show();
                }else {
                    if(infoDelReasonDialog == null) {
                        // The prompt is fixed when the dialog is first built; the reasons and the
                        // listener are set again on every call, so each use targets the current
                        // group.
                        infoDelReasonDialog = new InfoFeatureDialog(activity, "作品删除后无法恢复哦！~请选择一个您删除该作品的原因", true);
                    }
                    infoDelReasonDialog.setData(featureGroup.getReason());
                    infoDelReasonDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                        @Override
                        public void adminDelListen(String reason) {
                            postFeature(featureGroup, reason, true, "删除成功");
                        }
                    });
                    infoDelReasonDialog.show();
                }
            }break;
            case 7211: { //隐藏
                getAlertDialog().setContent("是否隐藏该作品？");
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int index) {
                        if(index == 0) {
                            postFeature(featureGroup,"", true, "隐藏成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
            }break;
            case 7212: { //管理
                //场景设置
                Intent intent = new Intent(activity, ExSceneInfoActivity.class);
                activity.startActivity(intent);
            }break;
            case 7213: { //禁言
                // The ban dialog is built once, and its durations and listener, along with the
                // featureGroup it posts, are bound only then. Later calls show that same dialog as
                // is.
                if(infoBannedDialog == null) {
                    infoBannedDialog = new InfoFeatureDialog(activity, "请选择禁言时间", false);
                    infoBannedDialog.setData(featureGroup.getReason());
                    infoBannedDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                        @Override
                        public void adminDelListen(String reason) {
                            postFeature(featureGroup, reason, false, "");
                        }
                    });
                }
                infoBannedDialog.show();
            }break;
            case 7214: { //推荐
                postRecommend(featureGroup);
            }break;
            case 7215: { //精选
                getAlertDialog().setContent("是否将该作品设置精选？");
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int index) {
                        if(index == 0) {
                            postFeature(featureGroup,"", false, "精选成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
            }break;
            case 7216: { //未/已售
                // select 1 means the item is currently marked sold, so the prompt offers unsold;
                // otherwise it offers sold.
                if(featureGroup.getSelect() == 1) {
                    getAlertDialog().setContent("是否将该作品设置未售？");
                }else {
                    getAlertDialog().setContent("是否将该作品设置已售？");
                }
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int index) {
                        if(index == 0) {
                            postFeature(featureGroup,"", false, "操作成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
            }break;
        }
    }

    private void modelToDraft(){
        if(exWorksInfoModel == null){
            return;
        }

        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                Map<String, String> stringMap = exWorksInfoModel.getTopModel();
                String title = fieldMap.get("title");
                String image = fieldMap.get("banner");
                String id = stringMap.get("id");
                String picture = stringMap.get("picture");
                String content = stringMap.get("content");
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {

            }
        });
    }

    /**
     * Asks the server for recommend positions for the current item. A non-empty list opens a
     * picker whose chosen entry is posted as the content; a null result, from an empty list or a
     * state other than 1, falls back to a plain confirm that posts an empty content.
     */
    private void postRecommend(final TalkartInfoModel.FeatureGroup featureGroup){
        String infoId = exWorksInfoModel.getId();
        OkGo.<List<InfoRecommendModel>>post("https://www.gallery-service.example/").tag(this)
                .params("id",infoId,new boolean[0])
                .params("type","117",new boolean[0])
                .params("r","default/show/recommend", new boolean[0])
                .execute(new TalkartBaseCallback<List<InfoRecommendModel>>() {

                    @Override
                    public List<InfoRecommendModel> convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int state = jsonObject.optInt("state");
                        if(state == 1) {
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            Gson gson = new Gson();
                            // Empty and missing lists both map to null, so onSuccess has only one
                            // case for no positions.
                            if(jsonArray == null || jsonArray.length() == 0) {
                                return null;
                            }else {
                                return gson.fromJson(jsonArray.toString(), new TypeToken<List<InfoRecommendModel>>(){}.getType());
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Response<List<InfoRecommendModel>> response) {
                        super.onError(response);
                        // Network or conversion failures show a data error toast and open no
                        // dialog.
                        ToastUtil.makeTextError(activity,"数据异常");
                    }

                    @Override
                    public void onSuccess(Response<List<InfoRecommendModel>> response) {
                        List<InfoRecommendModel> list = response.body();
                        if(list != null) {
                            if(infoRecommendDialog == null) {
                                infoRecommendDialog = new InfoRecommendDialog(activity, "请选择推荐位置");
                            }
                            infoRecommendDialog.setData(list);
                            infoRecommendDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                                @Override
                                public void adminDelListen(String content) {
                                    postFeature(featureGroup, content, false, "推荐成功");
                                }
                            });
                            infoRecommendDialog.show();
                        }else {
                            getAlertDialog().setContent("是否推荐该作品？");
                            getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                @Override
                                public void onAlertDialogClick(int index) {
                                    if(index == 0) {
                                        postFeature(featureGroup,"", false, "推荐成功");
                                    }
                                    getAlertDialog().dismiss();
                                }
                            });
                            getAlertDialog().show();
                        }
                    }
                });

    }

    /**
     * Posts the feature sort code and content for the current item. On state 1 it closes the
     * screen if isFinish, shows toastMsg if it is non-empty, flips the group's select flag between
     * 0 and 1, and updates the view. Any other state maps to -1 and nothing happens.
     */
    private void postFeature(final TalkartInfoModel.FeatureGroup featureGroup, String content, final boolean isFinish, final String toastMsg){
        String infoId = exWorksInfoModel.getId();
        OkGo.<Integer>post("https://www.gallery-service.example/").tag(this)
                .params("id",infoId,new boolean[0])
                .params("type","117",new boolean[0])
                .params("r","default/set/concentration", new boolean[0])
                .params("sort",featureGroup.getSort(),new boolean[0])
                .params("content",content,new boolean[0])
                .execute(new TalkartBaseCallback<Integer>() {

                    @Override
                    public Integer convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int state = jsonObject.optInt("state");
                        if(state == 1) {
                            return 1;
                        }else {
                            return -1;
                        }
                    }

                    @Override
                    public void onSuccess(Response<Integer> response) {
                        if(response.body() == 1) {
                            if(isFinish) {
                                activity.finish();
                            }
                            if(!TextUtils.isEmpty(toastMsg)) {
                                ToastUtil.makeText(activity, toastMsg);
                            }

                            // The select flag is flipped locally after success instead of being
                            // re-read from the server, so the next menu display shows the new
                            // state.
                            if(featureGroup.getSelect() == 1) {
                                featureGroup.setSelect(0);
                            }else {
                                featureGroup.setSelect(1);
                            }

                            // For the sold toggle the title follows the flipped flag. Example:
                            // select 0, the user confirms sold, the post succeeds, select becomes
                            // 1 and the title becomes "售罄"; the next confirm then offers unsold.
                            if(featureGroup.getSort() == 7216) {
                                if(featureGroup.getSelect() == 1) {
                                    featureGroup.setTitle("售罄");
                                }else {
                                    featureGroup.setTitle("未售");
                                }
                            }

                            view.updateFeatureGroup(featureGroup);
                        }
                    }
                });
    }
}
