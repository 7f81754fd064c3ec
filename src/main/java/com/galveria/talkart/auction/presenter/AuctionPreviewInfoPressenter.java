/*
 * Drives an auction preview detail screen: it loads a room's list of auction items, pages earlier
 * and later items around the one shown, and handles likes, favourites, admin feature actions,
 * complaints and comments for the item currently selected. Item lists are cached in
 * AuctionInfoData, keyed by the room id, and the view is told which index to show. auRoomId and
 * selectModel are shared by nearly every method. auRoomId comes from the constructor or from the
 * first initData response, and selectModel must be set by loadData, initData or setAuctionInfo
 * before any action that reads getSelectModel(). Comment popups, delete requests and push-comment
 * callbacks report back to this presenter through the listener interfaces it implements, and it
 * forwards their results to the view.
 */
package com.galveria.talkart.auction.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.ComplaintReasonActivity;
import com.galveria.talkart.auction.contact.AuctionPreviewInfoContract;
import com.galveria.talkart.auction.data.AuctionInfoData;
import com.galveria.talkart.auction.model.AuctionInfoModel;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.CommentsComplaintDialog;
import com.galveria.talkart.dialog.InfoFeatureDialog;
import com.galveria.talkart.dialog.InfoRecommendDialog;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.httputil.API;
import com.galveria.talkart.httputil.VolleyBaseHttp;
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
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being the contract's presenter, it is the callback target for the comment popup, the
 * comment menu, comment deletion and the push-comments service, so results from all of them arrive
 * here and are passed on to the view.
 */
public class AuctionPreviewInfoPressenter implements AuctionPreviewInfoContract.Presenter, TalkartCommentPop.TalkartCommentPopCallback,
        TalkartCommentPop.TalkartCommentMenuCallback, RequestCommentOperation.CommentDelListen, TalkartPushComments.TalkartPushCommentsListening {
    /**
     * Built lazily by sendComment and then reused; commentAddImg and commentAddImgs do nothing
     * until it exists.
     */
    TalkartCommentPop commentPop;
    private AuctionPreviewInfoContract.View view;
    private Activity context;
    /**
     * Holds the row index and model of a delete in progress, because commentDelSucceed receives no
     * arguments and reads them back from here.
     */
    private int delPosition;
    private CommentsModel delCommentsModel;
    CustomizeMenusUtil customizeMenusUtil;
    CommentsComplaintDialog commentsComplaintDialog;
    /**
     * Set only from the initData response. When 1, showCommentsMenu offers delete and report on
     * every comment; otherwise delete is offered only on the user's own comments. It stays 0 when
     * the room id was given to the constructor.
     */
    int isDeleteCommentAvaiable = 0;
    /**
     * Both reason dialogs are created on first use and kept for the life of the presenter.
     */
    InfoFeatureDialog infoDelReasonDialog;
    InfoFeatureDialog infoBannedDialog;

    InfoRecommendDialog infoRecommendDialog;

    /**
     * The item the screen currently shows; favourites, likes, feature actions, complaints and new
     * comments all use its id.
     */
    private AuctionInfoModel selectModel;
    TalkartAlertDialog alertDialog;

    /**
     * May be empty at construction, in which case initData fills it from the server's room_id;
     * every later page request and every AuctionInfoData lookup uses this value.
     */
    private String auRoomId;

    private Gson gson;

    /**
     * Registers this instance with the shared TalkartPushComments singleton so that its
     * push-comment listener callbacks reach this presenter.
     */
    public AuctionPreviewInfoPressenter(Activity context, AuctionPreviewInfoContract.View view, String auRoomId) {
        this.context = context;
        this.view = view;
        this.auRoomId = auRoomId;
        gson = new Gson();
        TalkartPushComments.getInstance().setTalkartPushCommentsListening(this);
    }

    @Override
    public void loadData(String infoId) {
        // With no room id there is no cached list to search, so the item and its room are fetched
        // from the server instead.
        if (TextUtils.isEmpty(auRoomId)) {
            initData(infoId);
            return;
        }
        List<AuctionInfoModel> datas = AuctionInfoData.getInstance(auRoomId).getList();
        // An empty or missing cache returns without any view callback, and so does an id that
        // matches no cached item.
        if (datas == null || datas.size() == 0) return;
        AuctionInfoModel model;
        for (int i = 0; i < datas.size(); i++) {
            model = datas.get(i);
            // The view receives the item's index in the cached list, not the model itself;
            // selectModel is set first so the view can read it through getSelectModel during
            // requestData.
            if (model.getId().equals(infoId)) {
                selectModel = model;
                view.requestData(i);
                break;
            }
        }
    }

    private void initData(String infoId) {
        // OkGo request tagged with this presenter, so all requests it starts share one tag and can
        // be cancelled together by tag.
        OkGo.<Integer>get("https://api.server.example/")
                .tag(this)
                .params("r","default/concert/abutment")
                .params("id",infoId)
                .execute(new TalkartBaseCallback<Integer>() {

                    @Override
                    public Integer convertResponse(okhttp3.Response response) throws Throwable {
                        // -1 is returned only when state is not 1; onSuccess turns it into
                        // requestDataError.
                        int initPosition = -1;
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.optInt("state") == 1) {
                            // falls back to the first item when the requested id is not in the list
                            initPosition = 0;
                            // The room fields sit at the top level of the same body as the list,
                            // so the whole body is parsed once more as a RoomModel and attached to
                            // every item.
                            AuctionInfoModel.RoomModel roomModel = gson.fromJson(body, new TypeToken<AuctionInfoModel.RoomModel>(){}.getType());
                            // auRoomId is replaced here, before onSuccess runs, so the
                            // AuctionInfoData key used below and in later page requests is the
                            // server's room id.
                            auRoomId = roomModel.getRoom_id();
                            isDeleteCommentAvaiable = jsonObject.optInt("isDeleteCommentAvaiable");
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            List<AuctionInfoModel> auctionInfoModels = new ArrayList<>();
                            JSONObject objInfo,objFeatureInfo;
                            JSONArray jsonArrayFP,jsonArrayPL;
                            AuctionInfoModel auctionInfoModel;
                            // Parsing stops at the requested item. For example, with five items
                            // and the match at index 2, only items 0 to 2 are stored and 2 is
                            // returned. With no match, all five are stored and the position stays
                            // 0.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                objInfo = jsonArray.optJSONObject(i);
                                auctionInfoModel = gson.fromJson(objInfo.toString(), new TypeToken<AuctionInfoModel>(){}.getType());
                                // feature_info is optional; the feature panel and the feature
                                // group list are each set only when present, so items without them
                                // keep whatever Gson gave them.
                                objFeatureInfo = objInfo.optJSONObject("feature_info");
                                if (objFeatureInfo != null) {
                                    jsonArrayFP = objFeatureInfo.optJSONArray("feature_panel");
                                    if (jsonArrayFP != null)
                                        auctionInfoModel.setFeatures(gson.fromJson(jsonArrayFP.toString(), new TypeToken<List<TalkartInfoModel.Features>>(){}.getType()));
                                    jsonArrayPL = objFeatureInfo.optJSONArray("feature_list");
                                    if (jsonArrayPL != null)
                                        auctionInfoModel.setFeatureGroups(gson.fromJson(jsonArrayPL.toString(), new TypeToken<List<TalkartInfoModel.FeatureGroup>>(){}.getType()));
                                }
                                auctionInfoModel.setRoomModel(roomModel);
                                auctionInfoModels.add(auctionInfoModel);
                                if (auctionInfoModel.getId().equals(infoId)) {
                                    initPosition = i;
                                    break;
                                }
                            }
                            // Replaces or starts the room's cache with this first page; the
                            // positions that loadPriorData and loadNextData compute later are
                            // relative to this list.
                            AuctionInfoData.getInstance(getExRoomId()).putInitPage(auctionInfoModels);
                        }
                        return initPosition;
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<Integer> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<Integer> response) {
                        // The position was computed in convertResponse, so onSuccess only chooses
                        // between the error callback and showing that index.
                        int initPosition = response.body();
                        if (initPosition == -1) {
                            view.requestDataError();
                        }
                        else {
                            // Reads the model back from the cache that was just filled, rather
                            // than from a local list, so selectModel is the same instance the view
                            // pages through.
                            selectModel = AuctionInfoData.getInstance(getExRoomId()).getList().get(initPosition);
                            view.requestData(initPosition);
                        }
                    }

                });
    }

    @Override
    public void loadPriorData(String last_id) {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("r","default/concert/detail");
        hashMap.put("room_id", getExRoomId());
        hashMap.put("lastid", last_id);
        hashMap.put("type", "prev");
        hashMap.put("uid", UserInfoBean.getUserInfo(MyApplication.instance.context).getUid());
        hashMap.put("token", UserInfoBean.getUserInfo(MyApplication.instance.context).getToken());
        VolleyBaseHttp.getInstance().sendGetString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("state") == 1) {
                        // Each page carries its own room fields, so items in this page get a fresh
                        // RoomModel rather than the one from initData.
                        AuctionInfoModel.RoomModel roomModel = gson.fromJson(response, new TypeToken<AuctionInfoModel.RoomModel>(){}.getType());
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        List<AuctionInfoModel> auctionInfoModels = new ArrayList<>();
                        JSONObject objInfo,objFeatureInfo;
                        JSONArray jsonArrayFP,jsonArrayPL;
                        AuctionInfoModel auctionInfoModel;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            objInfo = jsonArray.optJSONObject(i);
                            auctionInfoModel = gson.fromJson(objInfo.toString(), new TypeToken<AuctionInfoModel>(){}.getType());
                            auctionInfoModel.setRoomModel(roomModel);

                            objFeatureInfo = objInfo.optJSONObject("feature_info");
                            if (objFeatureInfo != null) {
                                jsonArrayFP = objFeatureInfo.optJSONArray("feature_panel");
                                if (jsonArrayFP != null)
                                    auctionInfoModel.setFeatures(gson.fromJson(jsonArrayFP.toString(), new TypeToken<List<TalkartInfoModel.Features>>(){}.getType()));
                                jsonArrayPL = objFeatureInfo.optJSONArray("feature_list");
                                if (jsonArrayPL != null)
                                    auctionInfoModel.setFeatureGroups(gson.fromJson(jsonArrayPL.toString(), new TypeToken<List<TalkartInfoModel.FeatureGroup>>(){}.getType()));
                            }

                            auctionInfoModels.add(auctionInfoModel);
                        }
                        // The earlier items go in front, so the shown item moves on by their
                        // count and requestData keeps it in view.
                        AuctionInfoData.getInstance(getExRoomId()).putPreviousPage(auctionInfoModels);
                        view.requestData(auctionInfoModels.size());
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    // Parse errors and network failures for earlier pages use the same
                    // requestNextError callback as loadNextData.
                    view.requestNextError();
                }
            }

            @Override
            public void requestFailure() {
                view.requestNextError();
            }
        });
    }

    @Override
    public void loadNextData(String last_id) {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("r","default/concert/detail");
        hashMap.put("room_id", getExRoomId());
        hashMap.put("lastid", last_id);
        hashMap.put("type", "next");
        hashMap.put("uid", UserInfoBean.getUserInfo(MyApplication.instance.context).getUid());
        hashMap.put("token", UserInfoBean.getUserInfo(MyApplication.instance.context).getToken());
        VolleyBaseHttp.getInstance().sendGetString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("state") == 1) {
                        AuctionInfoModel.RoomModel roomModel = gson.fromJson(response, new TypeToken<AuctionInfoModel.RoomModel>(){}.getType());

                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        List<AuctionInfoModel> auctionInfoModels = new ArrayList<>();
                        JSONObject objInfo, objFeatureInfo;
                        JSONArray jsonArrayFP,jsonArrayPL;
                        AuctionInfoModel auctionInfoModel;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            objInfo = jsonArray.optJSONObject(i);
                            auctionInfoModel = gson.fromJson(objInfo.toString(), new TypeToken<AuctionInfoModel>(){}.getType());

                            objFeatureInfo = objInfo.optJSONObject("feature_info");
                            if (objFeatureInfo != null) {
                                jsonArrayFP = objFeatureInfo.optJSONArray("feature_panel");
                                if (jsonArrayFP != null)
                                    auctionInfoModel.setFeatures(gson.fromJson(jsonArrayFP.toString(), new TypeToken<List<TalkartInfoModel.Features>>(){}.getType()));
                                jsonArrayPL = objFeatureInfo.optJSONArray("feature_list");
                                if (jsonArrayPL != null)
                                    auctionInfoModel.setFeatureGroups(gson.fromJson(jsonArrayPL.toString(), new TypeToken<List<TalkartInfoModel.FeatureGroup>>(){}.getType()));
                            }

                            auctionInfoModel.setRoomModel(roomModel);
                            auctionInfoModels.add(auctionInfoModel);
                        }
                        // Appending after the existing cache keeps the current item's index valid.
                        AuctionInfoData.getInstance(getExRoomId()).putNextPage(auctionInfoModels);
                        view.requestNextData();
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    view.requestNextError();
                }
            }

            @Override
            public void requestFailure() {
                view.requestNextError();
            }
        });
    }

    public String getExRoomId() {
        return auRoomId;
    }

    public AuctionInfoModel getSelectModel() {
        return selectModel;
    }

    @Override
    public void setAuctionInfo(AuctionInfoModel infoModel) {
        // Used when the user switches items; the presenter's selection and the view's display are
        // updated together so later actions target the new item.
        selectModel = infoModel;
        view.refreshAuctionInfo(infoModel);
    }

    @Override
    public void loadCommentMore(String lastid) {
        OkGo.<List<CommentsModel>>post("https://api.server.example/")
                .tag(this)
                .params("id", getExRoomId())
                .params("comm_id", lastid)
                .params("sort", "9")
                .params("r", "default/commentary/delayDiscuss")
                .execute(new TalkartBaseCallback<List<CommentsModel>>() {

                    @Override
                    public List<CommentsModel> convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.optInt("state") == 1) {
                            // A new Gson is built here instead of the shared field. A state other
                            // than 1 yields an empty list, so the view receives an empty page
                            // rather than an error.
                            return new Gson().fromJson(jsonObject.optJSONArray("list").toString(), new TypeToken<List<CommentsModel>>(){}.getType());
                        }
                        return new ArrayList<>();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<CommentsModel>> response) {
                        view.requestLoadCommentMore(response.body());
                    }

                });
    }

    @Override
    public void praiseLove(boolean isShowLove) {
        // isShowLove true sends operation 2 and passes null to the view; false sends operation 1
        // and passes a LoveModel describing the current user. The view gets either the user's
        // entry to add or null.
        if (isShowLove)
            RequestCommentOperation.getInstance().auctionPreviewShowLove(
                    getSelectModel().getId(), "2", new RequestCommentOperation.LoveOperationListen() {
                        @Override
                        public void loveOperation(Map<String, String> hashMap) {
                            view.requestLove(null);
                        }
                    });
        else
            RequestCommentOperation.getInstance().auctionPreviewShowLove(
                    getSelectModel().getId(), "1", new RequestCommentOperation.LoveOperationListen() {
                        @Override
                        public void loveOperation(Map<String, String> hashMap) {
                            LoveModel loveModel = new LoveModel();
                            loveModel.setUser_id(UserInfoBean.getUserInfo(context).getUid());
                            loveModel.setName(UserInfoBean.getUserInfo(context).getNickname());
                            loveModel.setLogo(UserInfoBean.getUserInfo(context).getLogo());
                            // Real is "1" when the wallet reports the user as certified and "0"
                            // otherwise.
                            loveModel.setReal((TalkartWalletBean.instance().isCertified())?"1":"0");
                            view.requestLove(loveModel);
                        }
                    });
    }

    @Override
    public void collection(boolean isShow) {
        // isShow true sends type 2 and, on success, marks the item not collected; false sends type
        // 1 and marks it collected. The flag therefore describes the state before the toggle.
        String type = isShow?"2":"1";
        OkGo.<Boolean>post("https://api.server.example/")
                .tag(this)
                .params("id", getSelectModel().getId())
                .params("sort", "24")
                .params("type", type)
                .params("r", "default/keep/add")
                .execute(new TalkartBaseCallback<Boolean>() {

                    @Override
                    public Boolean convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Any state other than 1 returns false, and onSuccess then leaves both the
                        // view and selectModel unchanged.
                        if (jsonObject.optInt("state") == 1)
                            return true;
                        return false;
                    }

                    @Override
                    public void onStart(Request<Boolean, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<Boolean> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<Boolean> response) {
                        if (response.body()) {
                            if (isShow) {
                                view.setCollection(false);
                                // The cached model is updated along with the view, so paging away
                                // and back shows the new favourite state.
                                selectModel.setIsCollected(0);
                            }
                            else {
                                view.setCollection(true);
                                selectModel.setIsCollected(1);
                            }
                        }
                    }

                });
    }

    /**
     * Built once with two buttons; click index 0 is the first button (confirm) and index 1 is
     * cancel. Content and click listener are replaced on every use, so the shared dialog always
     * acts for the most recent caller.
     */
    private TalkartAlertDialog getAlertDialog() {
        if (alertDialog == null) {
            alertDialog = new TalkartAlertDialog(context);

            TalkartAlertButton talkartAlertButton1 = new TalkartAlertButton();
            talkartAlertButton1.setText("确定");

            TalkartAlertButton talkartAlertButton2 = new TalkartAlertButton();
            talkartAlertButton2.setText("取消");

            alertDialog.setButtons(talkartAlertButton1,talkartAlertButton2);
        }
        return alertDialog;
    }

    @Override
    public void featureMenuOnClick(TalkartInfoModel.FeatureGroup featureGroup) {
        // A null group or an unknown sort value does nothing.
        if (featureGroup == null) return;
        switch (featureGroup.getSort()) {
            // With no reasons, a plain confirm is shown; otherwise the reason dialog collects a
            // cause. Both paths call postFeature with isFinish true, so the activity finishes
            // after a successful post.
            case 7210:
                List<String> reasonList = featureGroup.getReason();
                if (reasonList == null || reasonList.size() == 0) {
                    getAlertDialog().setContent("是否删除该作品？");
                    getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int index) {
                            if (index == 0)
                                postFeature(featureGroup,"",true,"删除成功");
                            getAlertDialog().dismiss();
                        }
                    });
                    getAlertDialog().show();
                } else {
                    // The dialog is created only once, but its data and listener are reset on each
                    // call, so each use gets the current group's reasons.
                    if (infoDelReasonDialog == null) infoDelReasonDialog = new InfoFeatureDialog(context, "作品删除后无法恢复哦！~请选择一个您删除该作品的原因", true);
                    infoDelReasonDialog.setData(featureGroup.getReason());
                    infoDelReasonDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                        @Override
                        public void adminDelListen(String cause) {
                            postFeature(featureGroup, cause, true,"删除成功");
                        }
                    });
                    infoDelReasonDialog.show();
                }
                break;
            case 7211:
                // Confirm then post with isFinish true, which closes the screen on success.
                getAlertDialog().setContent("是否隐藏该作品？");
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int index) {
                        if (index == 0)
                            postFeature(featureGroup,"",true,"隐藏成功");
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
            case 7213:
                // Data and listener are set only when the dialog is first built, so later opens
                // reuse the reasons and featureGroup captured on the first call.
                if (infoBannedDialog == null) {
                    infoBannedDialog = new InfoFeatureDialog(context, "请选择禁言时间", false);
                    infoBannedDialog.setData(featureGroup.getReason());
                    infoBannedDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                        @Override
                        public void adminDelListen(String cause) {
                            postFeature(featureGroup, cause, false, "");
                        }
                    });
                }
                infoBannedDialog.show();
                break;
            case 7214:
                // The list of possible positions is fetched before anything is confirmed; see
                // postRecommend.
                postRecommend(featureGroup);
                break;
            case 7215:
                getAlertDialog().setContent("是否将该作品设置精选？");
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int index) {
                        if (index == 0)
                            postFeature(featureGroup,"",false,"精选成功");
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
            case 7216:
                // The wording depends on the current select flag, and postFeature flips that flag
                // after the server confirms.
                if (featureGroup.getSelect() == 1)
                    getAlertDialog().setContent("是否将该作品设置未售？");
                else
                    getAlertDialog().setContent("是否将该作品设置已售？");
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int index) {
                        if (index == 0)
                            postFeature(featureGroup,"",false,"操作成功");
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
        }
    }

    private void postRecommend(TalkartInfoModel.FeatureGroup featureGroup) {
        // If the server returns a non-empty list, the user chooses a position from it and the
        // chosen value is sent as the cause. Otherwise, including when state is not 1,
        // convertResponse returns null and a plain confirm posts with an empty cause.
        String id = getSelectModel().getId();
        OkGo.<List<InfoRecommendModel>>post("https://api.server.example/")
                .tag(AuctionPreviewInfoPressenter.this)
                .params("id", id)
                .params("type", "24")
                .params("r", "default/show/recommend")
                .execute(new TalkartBaseCallback<List<InfoRecommendModel>>() {

                    @Override
                    public List<InfoRecommendModel> convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject objResult = new JSONObject(response.body().string());
                        if (objResult.optInt("state") == 1) {
                            JSONArray array = objResult.optJSONArray("list");
                            Gson gson = new Gson();
                            if (array != null && array.length() != 0) {
                                return gson.fromJson(array.toString(), new TypeToken<List<InfoRecommendModel>>(){}.getType());
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<List<InfoRecommendModel>> response) {
                        super.onError(response);
                        // A failed request or a conversion error shows an error toast, and no
                        // dialog is opened.
                        ToastUtil.makeTextError(context,"数据异常");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<InfoRecommendModel>> response) {
                        List<InfoRecommendModel> recommendModels = response.body();
                        if (recommendModels != null) {
                            // Created once; data and listener are refreshed on each call so they
                            // match the current featureGroup.
                            if (infoRecommendDialog == null) infoRecommendDialog = new InfoRecommendDialog(context, "请选择推荐位置");
                            infoRecommendDialog.setData(recommendModels);
                            infoRecommendDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                                @Override
                                public void adminDelListen(String cause) {
                                    postFeature(featureGroup, cause, false, "推荐成功");
                                }
                            });
                            infoRecommendDialog.show();
                        } else {
                            getAlertDialog().setContent("是否推荐该作品？");
                            getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                @Override
                                public void onAlertDialogClick(int index) {
                                    if (index == 0)
                                        postFeature(featureGroup,"",false,"推荐成功");
                                    getAlertDialog().dismiss();
                                }
                            });
                            getAlertDialog().show();
                        }
                    }

                });
    }

    private void postFeature(TalkartInfoModel.FeatureGroup featureGroup, String cause, final boolean isFinish, final String toastMsg) {
        // Every feature action posts here with the group's sort and an optional cause. The
        // response is reduced to 1 for state 1 and -1 for anything else, so only state 1 triggers
        // the local updates below.
        String id = getSelectModel().getId();
        OkGo.<Integer>post("https://api.server.example/")
                .tag(this)
                .params("id", id)
                .params("type","24")
                .params("r", "default/set/concentration")
                .params("sort", featureGroup.getSort())
                .params("content", cause)
                .execute(new TalkartBaseCallback<Integer>() {

                    @Override
                    public Integer convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject objResult = new JSONObject(response.body().string());
                        if (objResult.optInt("state") == 1) {
                            return 1;
                        }
                        return -1;
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<Integer> response) {
                        if (response.body() == 1) {
                            // Finishing happens before the toast, and the toast still uses the
                            // finishing activity as its context.
                            if (isFinish)
                                context.finish();
                            if (!TextUtils.isEmpty(toastMsg))
                                ToastUtil.makeText(context, toastMsg);

                            // The select flag is flipped only after the server confirms, for
                            // example 0 becomes 1. The local group then mirrors the server without
                            // a reload.
                            if (featureGroup.getSelect() == 1) featureGroup.setSelect(0);
                            else featureGroup.setSelect(1);
                            // For the 7216 group the title is also switched to match the new
                            // select value: select 1 gets the first title and select 0 the second.
                            if (featureGroup.getSort() == 7216) {
                                if (featureGroup.getSelect() == 1) featureGroup.setTitle("售罄");
                                else featureGroup.setTitle("未售");
                            }
                            view.updateFeatureGroup(featureGroup);
                        }
                    }

                });
    }

    @Override
    public void sendShare() {
        view.sendShare();
    }

    @Override
    public void complaints() {
        // A getMilliseconds value above 5 blocks complaints with a toast, and no screen is opened.
        if (UserInfoBean.getUserInfo(context).getMilliseconds() > 5) {
            ToastUtil.makeText(context, context.getString(R.string.You_have_been_banned_unable_to_use_complaint));
            return;
        }

        Intent intent = new Intent(context, ComplaintReasonActivity.class);
        // The complaint screen receives the selected item's id, an empty user id and the
        // exhibition info type; its result comes back to the activity under request code 1235.
        intent.putExtra("id", getSelectModel().getId());
        intent.putExtra("userId", "");
        intent.putExtra("infoType", "exhibition");
        context.startActivityForResult(intent, 1235);
    }

    /**
     * 评论举报
     */
    @Override
    public void reportComments(String commentId, String reason) {
        String user_id = UserInfoBean.getUserInfo(context).getUid();
        String token = UserInfoBean.getUserInfo(context).getToken();
        // Retrofit call that passes the user's id and token with fixed sort and type values. A
        // null body returns silently, a network failure is ignored, and only state 1 shows the
        // success toast.
        API.get().unsplashApi().reportComment(user_id,token,"4","exhibinfo",reason, commentId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                JSONObject jsonObject;
                try {
                    if (response.body() == null) {
                        return;
                    }
                    jsonObject = new JSONObject(response.body().toString());
                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        ToastUtil.makeTextSuccess(context,"举报成功");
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
    public void showCommentsMenu(final int position, final CommentsModel commentsModel) {
        // The menu helper is created once and reused; its titles and listener are reset on each
        // call.
        if (customizeMenusUtil == null)
            customizeMenusUtil = new CustomizeMenusUtil(this.context);
        final ArrayList<String> list = new ArrayList<>();
        String id = commentsModel.getFrom_id();
        String currentUserId = UserInfoBean.getUserInfo(context).getUid();
        /*
            权限 0:用户 1:管理员
         */
        if (isDeleteCommentAvaiable == 1) {
            if (!TextUtils.isEmpty(currentUserId) && !currentUserId.equals(id)) {
                list.add("回复该评论");
            }
            if (commentsModel.getIspraise() == 1)
                list.add("取消点赞");
            else
                list.add("点赞");
            list.add("删除");
            list.add("举报");
        }
        else {
            // Without that flag, a comment that is not the user's own (or any comment when no one
            // is logged in) offers reply, like or unlike, and report. The user's own comment
            // offers only like or unlike and delete.
            if (TextUtils.isEmpty(currentUserId) || !currentUserId.equals(id)) {
                list.add("回复该评论");
                if (commentsModel.getIspraise() == 1)
                    list.add("取消点赞");
                else
                    list.add("点赞");
                list.add("举报");
            }
            else {
                if (commentsModel.getIspraise() == 1)
                    list.add("取消点赞");
                else
                    list.add("点赞");
                list.add("删除");
            }
        }
        customizeMenusUtil.setMenusOnClickListener(new CustomizeMenusUtil.MenusOnClickListener() {
            @Override
            public void onClickListener(int which) {
                try {
                    // which is treated as 1-based, so which 1 maps to list index 0. Any exception
                    // in handling is swallowed, so the menu is still dismissed.
                    String menu = list.get(which - 1);
                    if ("回复该评论".equals(menu)) {
                        sendComment(position,commentsModel);
                    } else if ("点赞".equals(menu) || "取消点赞".equals(menu)) {
                        commentsLove(position,commentsModel);
                    } else if ("举报".equals(menu)) {
                        if (commentsComplaintDialog == null)
                            commentsComplaintDialog = new CommentsComplaintDialog(context);
                        // The complaint dialog is created once and is opened here with the
                        // comment's id.
                        commentsComplaintDialog.showCommentsComplaint(commentsModel.getId());
                    } else if ("删除".equals(menu)) {
                        delComment(position,commentsModel);
                    }
                } catch (Exception e) {}
                customizeMenusUtil.dismiss();
            }
        });
        customizeMenusUtil.setMenusTitle(list);
        customizeMenusUtil.creatMenus();
        customizeMenusUtil.show();
    }

    @Override
    public void commentsLove(final int position, final CommentsModel commentsModel) {
        // ispraise 1 sends operation 2 and decrements the count; otherwise operation 1 increments
        // it. The model changes only in the success callback, and an error leaves it and the view
        // as they were.
        if (commentsModel.getIspraise() == 1) {
            RequestCommentOperation.getInstance().postCommentLove(commentsModel.getId(), "2", new RequestCommentOperation.CommentLoveListen() {
                @Override
                public void commentLoveSucceed() {
                    commentsModel.setIspraise(0);
                    commentsModel.minusPraise_num();
                    // indexOf relies on CommentsModel equality; when the comment is found in
                    // selectModel's list, it is written back at the same index.
                    int index = selectModel.getCommentsModels().indexOf(commentsModel);
                    if (index != -1) selectModel.getCommentsModels().set(index, commentsModel);
                    view.commentsLoveSucceed(position,commentsModel);
                }

                @Override
                public void commentLoveError() {}
            });
        } else {
            RequestCommentOperation.getInstance().postCommentLove(commentsModel.getId(), "1", new RequestCommentOperation.CommentLoveListen() {
                @Override
                public void commentLoveSucceed() {
                    commentsModel.setIspraise(1);
                    commentsModel.addPraise_num();
                    view.commentsLoveSucceed(position,commentsModel);
                }

                @Override
                public void commentLoveError() {}
            });
        }
    }

    @Override
    public void commentsReply(CommentsModel commentsModel) {
        // Passes -1 as the position, so the reply is not tied to a list row.
        sendComment(-1, commentsModel);
    }

    @Override
    public void sendComment(int position, CommentsModel commentsModel) {
        if (commentPop == null)
            commentPop = new TalkartCommentPop(context,context);
        // A new draft is built for every call, stamped with sort 9 and the selected item's id.
        // When replying, the target's author, colour, text and id are copied in; a null
        // commentsModel makes it a top-level comment.
        CommentsModel commentsModel1 = new CommentsModel();
        commentsModel1.setSort("9");
        commentsModel1.setInfoId(getSelectModel().getId());
        if (commentsModel != null) {
            commentsModel1.setTo_color(commentsModel.getFrom_color());
            commentsModel1.setTo_name(commentsModel.getFrom_name());
            commentsModel1.setTo_id(commentsModel.getFrom_id());
            commentsModel1.setQuote_info(commentsModel.getContent());
            commentsModel1.setReplay_commid(commentsModel.getId());
        }
        // This presenter is the popup's callback, so talkartCommentSucceed and the menu callbacks
        // arrive here.
        commentPop.showComment(commentsModel1, this);
    }

    public void commentAddImg(WorkPublishBean.WorkImgBean workImgBean) {
        // Images go into the draft held by the currently open popup and the popup redraws them;
        // with no popup yet, the image is dropped.
        if (commentPop != null) {
            commentPop.getCommentsModel().getCommentImg().add(workImgBean);
            commentPop.updateCommentImg();
        }
    }

    public void commentAddImgs(ArrayList<String> mSelectPath) {
        WorkPublishBean.WorkImgBean imgBean;
        if (commentPop != null) {
            for (String path : mSelectPath) {
                imgBean = new WorkPublishBean.WorkImgBean();
                // Each picked path becomes an image bean of type 1 that holds the local file path.
                imgBean.setImgType(1);
                imgBean.setLocationPath(path);
                commentPop.getCommentsModel().getCommentImg().add(imgBean);
            }
            commentPop.updateCommentImg();
        }
    }

    @Override
    public void delComment(int position, CommentsModel commentsModel) {
        // Stored for commentDelSucceed, which receives no arguments; a new delete before the first
        // one answers overwrites them.
        delPosition = position;
        delCommentsModel = commentsModel;
        RequestCommentOperation.getInstance().delComment(commentsModel.getId(), this);
    }

    @Override
    public void talkartCommentSucceed(CommentsModel talkartCommentsModel, HashMap<String, String> params) {
        // The posted comment and its request params go straight to the view, which decides where
        // the reply appears.
        view.commentsReply(talkartCommentsModel, params);
    }

    @Override
    public void commentsComplete(CommentsModel talkartCommentsModel) {
        // Complete, error and progress all pass the same model to updateCommentsStart; only
        // completion adds a success toast.
        view.updateCommentsStart(talkartCommentsModel);
        ToastUtil.makeTextSuccess(context,"评论成功");
    }

    @Override
    public void commentsError(CommentsModel talkartCommentsModel) {
        view.updateCommentsStart(talkartCommentsModel);
    }

    @Override
    public void commentsProgress(CommentsModel talkartCommentsModel) {
        view.updateCommentsStart(talkartCommentsModel);
    }

    @Override
    public void commentDelSucceed() {
        // Reports the delete only when a target was stored; delPosition starts at 0, so the -1
        // check only applies if -1 was stored.
        if (delPosition != -1 && delCommentsModel != null) {
            view.commentsDelSucceed(delPosition,delCommentsModel);
            ToastUtil.makeText(context,"删除成功");
        }
    }

    @Override
    public void commentDelError() {

    }

    @Override
    public void talkartCommentError(int errorCode, String msg) {

    }

}
