/*
 * Presents one exhibition's works on a detail screen: it loads pages of works, keeps the current
 * work, and handles admin feature actions, likes, collecting, comment menus, comment replies,
 * deletion and complaints. loadData fetches the page around a given work, fills the shared
 * ExWorkInfoData list kept under exid, and picks the current work; loadNextData and loadPriorData
 * add pages after or before it. setExWorkInfo changes the current work, and most later actions
 * read exWorksInfoModel or exInfoId, so one of these two must run first. Network results go back
 * to the view through ExInfoContract.View, and the dialogs are created lazily and reused.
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
import com.lzy.okgo.request.base.Request;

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
 * 展览作品详情
 */
public class ExSceneInfoPresenter implements ExInfoContract.Presenter, TalkartCommentPop.TalkartCommentPopCallback, TalkartCommentPop.TalkartCommentMenuCallback, RequestCommentOperation.CommentDelListen, TalkartPushComments.TalkartPushCommentsListening {

    /**
     * Screen callbacks for every loaded page, menu result and comment change.
     */
    private ExInfoContract.View view;
    /**
     * Host activity, used for dialogs, toasts, user info lookups, starting the complaint screen
     * and finishing the screen.
     */
    private Activity activity;
    /**
     * Exhibition-level fields, built only on the first successful loadData and handed to the view
     * once; later loads keep the first map.
     */
    private Map<String, String> fieldMap;
    /**
     * Id of the current work; set by loadData and setExWorkInfo, and sent by liking, collecting,
     * loading more comments and new comments.
     */
    private String exInfoId;
    /**
     * Cleared once the server returns an empty next page or state 1500; nothing shown sets it
     * back, so later loadNextData calls return at once.
     */
    private boolean isHasNext = true;
    /**
     * Same rule as isHasNext, for the previous-page direction.
     */
    private boolean isHasPrev = true;
    /**
     * Current work; the feature actions, collecting, comment edits and complaints all read it, so
     * it must be set before any of them run.
     */
    ExWorksInfoModel exWorksInfoModel;
    /**
     * Key used to get the shared ExWorkInfoData instance that holds the loaded works list.
     */
    private String exid;
    /**
     * Copied from each loadData response; a value of 1 switches showCommentsMenu to the fuller
     * menu that always includes delete and report.
     */
    private int isDeleteCommentAvaiable = 0;
    /**
     * Position and comment of the pending deletion, stored here because commentDelSucceed receives
     * no arguments; a second delete before the first returns replaces them.
     */
    private int delPosition;
    private CommentsModel delCommentsModel;
    /**
     * Lazily created dialogs and menus, reused across calls so their listeners and contents are
     * replaced on each use.
     */
    TalkartAlertDialog alertDialog;
    TalkartCommentPop commentPop;
    InfoRecommendDialog infoRecommendDialog;
    InfoFeatureDialog infoDelReasonDialog;
    InfoFeatureDialog infoBannedDialog;
    CustomizeMenusUtil customizeMenusUtil;
    CommentsComplaintDialog commentsComplaintDialog;

    /**
     * Stores the exhibition key and UI references; no request is made until loadData is called.
     */
    public ExSceneInfoPresenter(String exid, Activity activity, ExInfoContract.View view) {
        this.activity = activity;
        this.view = view;
        this.exid = exid;
        // Registers this presenter as the listener of the TalkartPushComments singleton, which
        // drives commentsComplete, commentsProgress and commentsError.
        TalkartPushComments.getInstance().setTalkartPushCommentsListening(this);
    }

    /**
     * Loads the page of works around lastid, rebuilds the shared list and makes the matching work
     * current.
     */
    @Override
    public void loadData(String lastid) {
        // Requests are tagged with this presenter, so OkGo can cancel them all together by tag.
        OkGo.<String>post("https://www.artshow.example/")
                .tag(this)
                .params("r", "exhibition/index/liveinfo", new boolean[0])
                .params("id", lastid, new boolean[0])
                .execute(new TalkartBaseCallback<String>() {
                    // Returns the raw body so onSuccess can parse the JSON itself.
                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // A JSONException is only printed, so a malformed body leaves the list and
                        // view untouched.
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int state = object.optInt("state");
                            if (state == 1) {
                                // The exhibition-level fields are read from the first response
                                // only; later calls skip this block.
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
                                    // Copies the listed top-level keys into the map, and the raw
                                    // observe array is then added as a JSON string under
                                    // "observe".
                                    fieldMap = ExJsonParsUtil.parsJsonToMap(object, strings);
                                    JSONArray observe = object.optJSONArray("observe");
                                    fieldMap.put("observe", observe.toString());
                                }
                                // Read on every successful load, unlike fieldMap, so the
                                // comment-menu permission follows the latest response.
                                isDeleteCommentAvaiable = object.optInt("isDeleteCommentAvaiable");
                                JSONArray jsonArray = object.optJSONArray("list");
                                List<ExWorksInfoModel> data = new ArrayList<>();
                                // Defaults to 0, so when no returned work has the id lastid, the
                                // first work becomes current.
                                int index = 0;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    HashMap<String, String> model = new HashMap<>();
                                    // Each work's JSON is flattened into string key/value pairs
                                    // kept as the top model; nested objects become their JSON
                                    // text.
                                    Iterator<String> iterator = jsonObject.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        String value = jsonObject.optString(key);
                                        model.put(key, value);
                                    }
                                    ExWorksInfoModel exWorksInfoModel = new ExWorksInfoModel();
                                    exWorksInfoModel.setImage(jsonObject.optString("picture"));
                                    exWorksInfoModel.setId(jsonObject.optString("id"));
                                    // Finds where the requested work sits in the page, for example
                                    // ids a, b, c with lastid b gives index 1.
                                    if (exWorksInfoModel.getId().equals(lastid)) {
                                        index = i;
                                    }
                                    exWorksInfoModel.setTopModel(model);
                                    // Feature data is optional; the panel and group lists are set
                                    // only when present, so works without them keep the model's
                                    // defaults.
                                    JSONObject feature_info = jsonObject.optJSONObject("feature_info");
                                    Gson gson = new Gson();
                                    if (feature_info != null) {
                                        JSONArray feature_panel = feature_info.optJSONArray("feature_panel");
                                        if (feature_panel != null) {
                                            List<TalkartInfoModel.Features> features = gson.fromJson(feature_panel.toString(), new TypeToken<List<TalkartInfoModel.Features>>() {
                                            }.getType());
                                            exWorksInfoModel.setFeatures(features);
                                        }
                                        JSONArray feature_list = feature_info.optJSONArray("feature_list");
                                        if (feature_list != null) {
                                            List<TalkartInfoModel.FeatureGroup> featureGroups = gson.fromJson(feature_list.toString(), new TypeToken<List<TalkartInfoModel.FeatureGroup>>() {
                                            }.getType());
                                            exWorksInfoModel.setFeatureGroups(featureGroups);
                                        }
                                    }
                                    // getJSONObject throws when publisher_info is missing; the
                                    // catch keeps one such work from stopping the whole page,
                                    // leaving its publisher unset.
                                    try {
                                        JSONObject publisher_info = jsonObject.getJSONObject("publisher_info");
                                        if (publisher_info != null) {
                                            ExWorksInfoModel.PublisherModel publisherModel = gson.fromJson(publisher_info.toString(), new TypeToken<ExWorksInfoModel.PublisherModel>() {
                                            }.getType());
                                            exWorksInfoModel.setPublisher_info(publisherModel);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Likes and comments are converted by ExJsonParsUtil from the
                                    // arrays, which may be null when absent.
                                    exWorksInfoModel.setLoveModels(ExJsonParsUtil.JsonToLoves(jsonObject.optJSONArray("love")));
                                    exWorksInfoModel.setCommentsModels(ExJsonParsUtil.JsonToComments(jsonObject.optJSONArray("comments")));
                                    data.add(exWorksInfoModel);
                                }
                                // Clears the per-exid shared list before adding this page, so a
                                // fresh load replaces any earlier next or prior pages. An empty
                                // list leaves the shared list as it was and closes the screen.
                                if (data.isEmpty()) {
                                    view.requestNotData();
                                    return;
                                }
                                // Runs only for a non-empty page; the new page goes into the
                                // cleared list through putNextPage.
                                ExWorkInfoData.getInstance(exid).getList().clear();
                                ExWorkInfoData.getInstance(exid).putNextPage(data);
                                // The work at index becomes current, and the view gets that index
                                // with the field map to show it.
                                exInfoId = data.get(index).getId();
                                exWorksInfoModel = data.get(index);
                                view.requestData(index, fieldMap);
                            } else if (state == 1500) {
                                ToastUtil.makeText(activity, "找不到作品");
                                activity.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the page after lastId and adds it to the shared list through putNextPage.
     */
    @Override
    public void loadNextData(String lastId) {
        // Returns without a request once an earlier next page came back empty or with state 1500.
        if (!isHasNext) return;
        OkGo.<String>post("https://www.artshow.example/")
                .tag(this)
                .params("r", "exhibition/index/liveinfo", new boolean[0])
                .params("id", lastId, new boolean[0])
                .params("type", "next", new boolean[0])
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int state = object.optInt("state");
                            if (state == 1) {
                                JSONArray jsonArray = object.optJSONArray("list");
                                List<ExWorksInfoModel> data = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    HashMap<String, String> model = new HashMap<>();
                                    Iterator<String> iterator = jsonObject.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        String value = jsonObject.optString(key);
                                        model.put(key, value);
                                    }
                                    ExWorksInfoModel exWorksInfoModel = new ExWorksInfoModel();
                                    exWorksInfoModel.setImage(jsonObject.optString("picture"));
                                    exWorksInfoModel.setId(jsonObject.optString("id"));
                                    exWorksInfoModel.setTopModel(model);
                                    Gson gson = new Gson();
                                    JSONObject feature_info = jsonObject.optJSONObject("feature_info");
                                    if (feature_info != null) {
                                        JSONArray feature_panel = feature_info.optJSONArray("feature_panel");
                                        if (feature_panel != null) {
                                            List<TalkartInfoModel.Features> features = gson.fromJson(feature_panel.toString(), new TypeToken<List<TalkartInfoModel.Features>>() {
                                            }.getType());
                                            exWorksInfoModel.setFeatures(features);
                                        }
                                        JSONArray feature_list = feature_info.optJSONArray("feature_list");
                                        if (feature_list != null) {
                                            List<TalkartInfoModel.FeatureGroup> featureGroups = gson.fromJson(feature_list.toString(), new TypeToken<List<TalkartInfoModel.FeatureGroup>>() {
                                            }.getType());
                                            exWorksInfoModel.setFeatureGroups(featureGroups);
                                        }
                                    }
                                    try {
                                        JSONObject publisher_info = jsonObject.getJSONObject("publisher_info");
                                        if (publisher_info != null) {
                                            ExWorksInfoModel.PublisherModel publisherModel = gson.fromJson(publisher_info.toString(), new TypeToken<ExWorksInfoModel.PublisherModel>() {
                                            }.getType());
                                            exWorksInfoModel.setPublisher_info(publisherModel);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    exWorksInfoModel.setLoveModels(ExJsonParsUtil.JsonToLoves(jsonObject.optJSONArray("love")));
                                    exWorksInfoModel.setCommentsModels(ExJsonParsUtil.JsonToComments(jsonObject.optJSONArray("comments")));
                                    data.add(exWorksInfoModel);
                                }
                                // An empty page ends forward paging; a non-empty one is added and
                                // the view is told with -1 and no field map, unlike the initial
                                // load.
                                if (data.size() == 0) {
                                    isHasNext = false;
                                } else {
                                    ExWorkInfoData.getInstance(exid).putNextPage(data);
                                    view.requestData(-1, null);
                                }
                            }
                            // Checked apart from state 1, so a 1500 response also stops forward
                            // paging.
                            if (state == 1500) {
                                isHasNext = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the shared confirm dialog once, with "确定" at button index 0 and "取消" at index 1;
     * callers set content and click listener each time before show.
     */
    private TalkartAlertDialog getAlertDialog() {
        if (alertDialog == null) {
            alertDialog = new TalkartAlertDialog(activity);
            TalkartAlertButton talkartAlertButton1 = new TalkartAlertButton();
            talkartAlertButton1.setText("确定");
            TalkartAlertButton talkartAlertButton2 = new TalkartAlertButton();
            talkartAlertButton2.setText("取消");
            alertDialog.setButtons(talkartAlertButton1, talkartAlertButton2);
        }
        return alertDialog;
    }

    /**
     * Runs the admin action chosen by the feature group's sort value; a null group or an unlisted
     * sort does nothing.
     */
    @Override
    public void featureMenuOnClick(TalkartInfoModel.FeatureGroup featureGroup) {
        if (featureGroup == null) {
            return;
        }
        // Most cases confirm first and call postFeature only when button 0 is pressed;
        // postFeature's isFinish flag decides whether the screen closes afterwards.
        switch (featureGroup.getSort()) {
            case 7215:
                getAlertDialog().setContent("是否将该作品设置精选？");
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int buttonIndex) {
                        if (buttonIndex == 0) {
                            postFeature(featureGroup, "", false, "精选成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
            case 7216:
                // The prompt depends on the current select value: 1 asks to set the work unsold,
                // any other value asks to set it sold; postFeature flips the value after success.
                if (featureGroup.getSelect()==1){
                    getAlertDialog().setContent("是否将该作品设置未售？");
                }else {
                    getAlertDialog().setContent("是否将该作品设置已售？");
                }
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int buttonIndex) {
                        if (buttonIndex == 0) {
                            postFeature(featureGroup, "", false, "操作成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
            // Fetches the possible recommendation positions before asking; see postRecommend.
            case 7214:
                postRecommend(featureGroup);
                break;
            case 7213:
                // The ban dialog is built, filled and given its listener only on its first use, so
                // later calls reuse the reasons and feature group from that first call.
                if (infoBannedDialog == null) {
                    infoBannedDialog = new InfoFeatureDialog(activity, "请选择禁言时间", false);
                    infoBannedDialog.setData(featureGroup.getReason());
                    infoBannedDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                        @Override
                        public void adminDelListen(String data) {
                            postFeature(featureGroup, data, false, "");
                        }
                    });
                }
                infoBannedDialog.show();
                break;
            case 7210:
                List<String> reason = featureGroup.getReason();
                // With no reasons, a plain confirm is shown; otherwise the reason dialog is used
                // and the chosen reason is sent as content; both paths close the screen on
                // success.
                if (reason == null || reason.size() == 0) {
                    getAlertDialog().setContent("是否删除该作品？");
                    getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int buttonIndex) {
                            if (buttonIndex == 0) {
                                postFeature(featureGroup, "", true, "删除成功");
                            }
                            getAlertDialog().dismiss();
                        }
                    });
                    getAlertDialog().show();
                } else {
                    if (infoDelReasonDialog == null) {
                        infoDelReasonDialog = new InfoFeatureDialog(activity, "作品删除后无法恢复哦！~请选择一个您删除该作品的原因", true);
                    }
                    // Unlike the ban dialog, reasons and listener are refreshed on every call, so
                    // the latest feature group is always the one posted.
                    infoDelReasonDialog.setData(featureGroup.getReason());
                    infoDelReasonDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                        @Override
                        public void adminDelListen(String data) {
                            postFeature(featureGroup, data, true, "删除成功");
                        }
                    });
                    infoDelReasonDialog.show();
                }
                break;
            // Hiding also passes isFinish true, so a successful hide closes the screen.
            case 7211:
                getAlertDialog().setContent("是否隐藏该作品？");
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int buttonIndex) {
                        if (buttonIndex == 0) {
                            postFeature(featureGroup, "", true, "隐藏成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
        }
    }

    /**
     * Asks the server for recommendation positions for the current work, then shows a choice
     * dialog or a plain confirm.
     */
    private void postRecommend(TalkartInfoModel.FeatureGroup featureGroup) {
        // Reads the current work's id, so loadData or setExWorkInfo must have run first.
        String id = exWorksInfoModel.getId();
        OkGo.<List<InfoRecommendModel>>post("https://www.artshow.example/")
                .tag(this)
                .params("id", id, new boolean[0])
                .params("type", "118", new boolean[0])
                .params("r", "default/show/recommend", new boolean[0])
                .execute(new TalkartBaseCallback<List<InfoRecommendModel>>() {
                    // Parsing happens in OkGo's convertResponse, which runs off the main thread;
                    // null stands for "no positions" and also for any state other than 1.
                    @Override
                    public List<InfoRecommendModel> convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject object = new JSONObject(response.body().string());
                        int state = object.optInt("state");
                        if (state == 1) {
                            JSONArray list = object.optJSONArray("list");
                            Gson gson = new Gson();
                            // An empty or missing list gives null, which makes onSuccess fall back
                            // to the plain confirm dialog.
                            if (list != null && list.length() != 0) {
                                List<InfoRecommendModel> recommends =
                                        gson.fromJson(list.toString(), new TypeToken<List<InfoRecommendModel>>() {
                                        }.getType());
                                return recommends;
                            }
                            return null;
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public void onError(Response<List<InfoRecommendModel>> response) {
                        super.onError(response);
                        ToastUtil.makeTextError(activity, "数据异常");
                    }

                    // With positions, the chosen one is posted as content; without them, a confirm
                    // posts an empty content. Both show the success toast.
                    @Override
                    public void onSuccess(Response<List<InfoRecommendModel>> response) {
                        List<InfoRecommendModel> recommends = response.body();
                        if (recommends != null) {
                            if (infoRecommendDialog == null) {
                                infoRecommendDialog = new InfoRecommendDialog(activity, "请选择推荐位置");
                            }
                            infoRecommendDialog.setData(recommends);
                            infoRecommendDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                                @Override
                                public void adminDelListen(String data) {
                                    postFeature(featureGroup, data, false, "推荐成功");
                                }
                            });
                            infoRecommendDialog.show();
                        } else {
                            getAlertDialog().setContent("是否推荐该作品？");
                            getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                @Override
                                public void onAlertDialogClick(int buttonIndex) {
                                    if (buttonIndex == 0) {
                                        postFeature(featureGroup, "", false, "推荐成功");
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
     * Posts one admin action for the current work with the group's sort and the given content,
     * then updates the group's state on success.
     */
    private void postFeature(TalkartInfoModel.FeatureGroup featureGroup, String data, boolean isFinish, String toastMsg) {
        String id = exWorksInfoModel.getId();
        OkGo.<Integer>post("https://www.artshow.example/")
                .tag(this)
                .params("id", id, new boolean[0])
                .params("type", "118", new boolean[0])
                .params("r", "default/set/concentration", new boolean[0])
                .params("sort", featureGroup.getSort(), new boolean[0])
                .params("content", data, new boolean[0])
                .execute(new TalkartBaseCallback<Integer>() {
                    // The body is reduced to 1 for state 1 and -1 for anything else.
                    @Override
                    public Integer convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject object = new JSONObject(response.body().string());
                        int state = object.optInt("state");
                        if (state == 1) {
                            return 1;
                        } else return -1;
                    }

                    // Nothing happens when the state is -1; failures show no message here.
                    @Override
                    public void onSuccess(Response<Integer> response) {
                        int state = response.body();
                        if (state == 1) {
                            // The screen is closed first, yet the toast and the view update below
                            // still run.
                            if (isFinish) {
                                activity.finish();
                            }
                            // An empty message skips the toast, as used by the ban action.
                            if (!TextUtils.isEmpty(toastMsg)) {
                                ToastUtil.makeText(activity, toastMsg);
                            }
                            // Flips select between 0 and 1 so the next menu prompt matches the new
                            // state.
                            if (featureGroup.getSelect() == 1) {
                                featureGroup.setSelect(0);
                            } else {
                                featureGroup.setSelect(1);
                            }
                            // Only for sort 7216 the title follows the new select value, for
                            // example 0 becomes 1 and the title becomes "售罄"; 1 becomes 0 and the
                            // title becomes "未售".
                            if (featureGroup.getSort() == 7216) {
                                if (featureGroup.getSelect() == 1) {
                                    featureGroup.setTitle("售罄");
                                } else {
                                    featureGroup.setTitle("未售");
                                }
                            }
                            view.updateFeatureGroup(featureGroup);
                        }
                    }
                });
    }

    /**
     * Sharing is handled entirely by the view.
     */
    @Override
    public void sendShare() {
        view.sendShare();
    }

    /**
     * Loads the page before lastId and adds it to the shared list through putPreviousPage.
     */
    @Override
    public void loadPriorData(String lastId) {
        // Returns without a request once an earlier previous page came back empty or with state
        // 1500.
        if (!isHasPrev) return;
        OkGo.<String>post("https://www.artshow.example/")
                .tag(this)
                .params("r", "exhibition/index/liveinfo", new boolean[0])
                .params("id", lastId, new boolean[0])
                .params("type", "prev", new boolean[0])
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int state = object.optInt("state");
                            if (state == 1) {
                                JSONArray jsonArray = object.optJSONArray("list");
                                List<ExWorksInfoModel> data = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    HashMap<String, String> model = new HashMap<>();
                                    Iterator<String> iterator = jsonObject.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        String value = jsonObject.optString(key);
                                        model.put(key, value);
                                    }
                                    // Works from this page get only image, id, top model, likes
                                    // and comments; feature and publisher fields are not set here.
                                    ExWorksInfoModel exWorksInfoModel = new ExWorksInfoModel();
                                    exWorksInfoModel.setImage(jsonObject.optString("picture"));
                                    exWorksInfoModel.setId(jsonObject.optString("id"));
                                    exWorksInfoModel.setTopModel(model);
                                    exWorksInfoModel.setLoveModels(ExJsonParsUtil.JsonToLoves(jsonObject.optJSONArray("love")));
                                    exWorksInfoModel.setCommentsModels(ExJsonParsUtil.JsonToComments(jsonObject.optJSONArray("comments")));
                                    data.add(exWorksInfoModel);
                                }
                                // An empty page ends backward paging; otherwise the view is given
                                // the number of added works, for example 3 for a three-work page.
                                if (data.size() == 0) {
                                    isHasPrev = false;
                                } else {
                                    ExWorkInfoData.getInstance(exid).putPreviousPage(data);
                                    view.requestData(data.size(), null);
                                }
                            }
                            // Checked apart from state 1, so a 1500 response also stops backward
                            // paging.
                            if (state == 1500) {
                                isHasPrev = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests more comments for the current work after comment commId and hands the list to the
     * view.
     */
    @Override
    public void loadCommentMore(String id, String commId) {
        UserInfoBean.getUserInfo(activity).getUid();
        UserInfoBean.getUserInfo(activity).getToken();
        // The id sent is the current exInfoId from getExInfoId, not the id parameter.
        OkGo.<List<CommentsModel>>post("https://www.artshow.example/")
                .tag(this)
                .params("id", getExInfoId(), new boolean[0])
                .params("comm_id", commId, new boolean[0])
                .params("sort", "exhibliveinfo", new boolean[0])
                .params("r", "default/commentary/delayDiscuss", new boolean[0])
                .execute(new TalkartBaseCallback<List<CommentsModel>>() {
                    @Override
                    public List<CommentsModel> convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject object = new JSONObject(response.body().string());
                        int state = object.optInt("state");
                        // A non-1 state turns into an empty list, so the view still gets a
                        // non-null list in that case.
                        if (state == 1) {
                            Gson gson = new Gson();
                            List<CommentsModel> list =
                                    gson.fromJson(object.optJSONArray("list").toString(), new TypeToken<List<CommentsModel>>() {
                                    }.getType());
                            return list;
                        } else {
                            return new ArrayList<>();
                        }
                    }

                    @Override
                    public void onSuccess(Response<List<CommentsModel>> response) {
                        view.requestLoadCommentMore(response.body());
                    }
                });
    }

    /**
     * Makes the given work current; later likes, collects, comments and feature actions use it and
     * its id.
     */
    @Override
    public void setExWorkInfo(ExWorksInfoModel exWorksInfoModel) {
        this.exWorksInfoModel = exWorksInfoModel;
        exInfoId = exWorksInfoModel.getId();
        view.exWorkInfo(exWorksInfoModel);
    }

    /**
     * Adds a like when islove is false, with operation "1", or removes it when true, with "2",
     * then updates the view and posts a LoveRefreshEvent.
     */
    @Override
    public void praiseLove(boolean islove) {
        // On an added like, a LoveModel is built from the stored user info so the view can show
        // the user without a reload.
        if (!islove) {
            RequestCommentOperation.getInstance().exhibitionSceneInfoShowLove(exInfoId,
                    "1", new RequestCommentOperation.LoveOperationListen() {
                        @Override
                        public void loveOperation(Map<String, String> map) {
                            LoveModel loveModel = new LoveModel();
                            loveModel.setUser_id(UserInfoBean.getUserInfo(activity).getUid());
                            loveModel.setName(UserInfoBean.getUserInfo(activity).getNickname());
                            loveModel.setLogo(UserInfoBean.getUserInfo(activity).getLogo());
                            // Real is "1" when the wallet singleton reports the user as certified,
                            // else "0".
                            loveModel.setReal(TalkartWalletBean.instance().isCertified()?"1":"0");
                            view.requestLove(loveModel);
                            // The event carries the work id so other Bus subscribers can match it;
                            // only the add case attaches the love model.
                            LoveRefreshEvent event = new LoveRefreshEvent(exInfoId);
                            event.setLoveModel(loveModel);
                            Bus.get().post(event);
                        }
                    });
        } else {
            // Removal gives the view null and posts an event without a love model.
            RequestCommentOperation.getInstance().exhibitionSceneInfoShowLove(exInfoId,
                    "2", new RequestCommentOperation.LoveOperationListen() {
                        @Override
                        public void loveOperation(Map<String, String> map) {
                            view.requestLove(null);
                            LoveRefreshEvent event = new LoveRefreshEvent(exInfoId);
                            Bus.get().post(event);
                        }
                    });
        }
    }

    /**
     * Reports a comment through the Retrofit API with fixed type "4" and sort "exhibliveinfo" and
     * the given reason.
     */
    @Override
    public void reportComments(String reason, String commId) {
        String uid = UserInfoBean.getUserInfo(activity).getUid();
        String token = UserInfoBean.getUserInfo(activity).getToken();
        API.get().unsplashApi().reportComment(uid, token, "4", "exhibliveinfo", commId, reason)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        try {
                            // A null body is ignored; only state 1 shows a success toast, and any
                            // other state is silent.
                            if (response.body() == null) {
                                return;
                            }
                            JSONObject object = new JSONObject(response.body().toString());
                            int state = object.optInt("state");
                            if (state == 1) {
                                ToastUtil.makeTextSuccess(activity, "举报成功");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures are ignored, so the user gets no feedback.
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
    }

    /**
     * Builds the long-press menu for one comment from the user's relation to it and the moderation
     * flag, then wires its click actions.
     */
    @Override
    public void showCommentsMenu(int position, CommentsModel commentsModel) {
        if (customizeMenusUtil == null) {
            customizeMenusUtil = new CustomizeMenusUtil(activity);
        }

        // Menu titles are kept in this list, and the click handler maps a clicked item back to its
        // action by title.
        final ArrayList<String> list = new ArrayList<String>();
        String from_id = commentsModel.getFrom_id();
        String uid = UserInfoBean.getUserInfo(activity).getUid();
        // With the flag set to 1, delete and report are always offered, and reply is added only
        // for a logged-in user on someone else's comment.
        if (isDeleteCommentAvaiable == 1) {
            if (!TextUtils.isEmpty(uid) && !uid.equals(from_id)) {
                list.add("回复该评论");
            }
            if (commentsModel.getIspraise() == 1) {
                list.add("取消点赞");
            } else {
                list.add("点赞");
            }
            list.add("删除");
            list.add("举报");
        } else {
            // Without the flag, a logged-out user or another author's comment gets reply, like and
            // report; the user's own comment gets like and delete, for example just "点赞" and "删除".
            if (TextUtils.isEmpty(uid) || !uid.equals(from_id)) {
                list.add("回复该评论");
                if (commentsModel.getIspraise() == 1) {
                    list.add("取消点赞");
                } else {
                    list.add("点赞");
                }
                list.add("举报");
            } else {
                if (commentsModel.getIspraise() == 1) {
                    list.add("取消点赞");
                } else {
                    list.add("点赞");
                }
                list.add("删除");
            }
        }

        // The listener is replaced on each call, so it always acts on the comment and position
        // passed this time.
        customizeMenusUtil.setMenusOnClickListener(new CustomizeMenusUtil.MenusOnClickListener() {
            @Override
            public void onClickListener(int position1) {
                try {
                    // position1 is one-based, so 1 selects the first title; an out-of-range value
                    // throws and is swallowed by the catch below.
                    String title = list.get(position1 - 1);
                    if ("回复该评论".equals(title)) {
                        sendComment(position, commentsModel);
                    } else if ("点赞".equals(title) || "取消点赞".equals(title)) {
                        commentsLove(position, commentsModel);
                    } else if ("举报".equals(title)) {
                        if (commentsComplaintDialog == null) {
                            commentsComplaintDialog = new CommentsComplaintDialog(activity);
                        }
                        commentsComplaintDialog.showCommentsComplaint(commentsModel.getId());
                    } else if ("删除".equals(title)) {
                        delComment(position, commentsModel);
                    }
                } catch (Exception e) {

                }
                // The menu closes after every click, including one whose action threw.
                customizeMenusUtil.dismiss();
            }

        });
        customizeMenusUtil.setMenusTitle(list);
        customizeMenusUtil.creatMenus();
        customizeMenusUtil.show();
    }

    /**
     * Toggles the user's like on a comment: ispraise 1 sends "2" to remove it, otherwise "1" to
     * add it, and the view updates only after success.
     */
    @Override
    public void commentsLove(int position, CommentsModel commentsModel) {
        if (commentsModel.getIspraise() == 1) {
            RequestCommentOperation.getInstance().postCommentLove(commentsModel.getId(),
                    "2", new RequestCommentOperation.CommentLoveListen() {
                        @Override
                        public void commentLoveSucceed() {
                            commentsModel.setIspraise(0);
                            commentsModel.minusPraise_num();
                            // indexOf uses CommentsModel equality to find the entry in the current
                            // work's comments and stores it back when found.
                            int index = exWorksInfoModel.getCommentsModels().indexOf(commentsModel);
                            if (index != -1) {
                                exWorksInfoModel.getCommentsModels().set(index, commentsModel);
                            }
                            view.commentsLoveSucceed(position, commentsModel);
                        }

                        @Override
                        public void commentLoveError() {
                        }
                    });
        } else {
            // The add branch updates the model and the view but does not look the comment up in
            // the current work's list.
            RequestCommentOperation.getInstance().postCommentLove(commentsModel.getId(),
                    "1", new RequestCommentOperation.CommentLoveListen() {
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

    /**
     * Replies from outside the menu pass -1 as position.
     */
    @Override
    public void commentsReply(CommentsModel commentsModel) {
        sendComment(-1, commentsModel);
    }

    /**
     * Errors from the comment popup are ignored.
     */
    @Override
    public void talkartCommentError(int code, String msg) {

    }

    /**
     * Forwards a sent comment and its extra map to the view.
     */
    @Override
    public void talkartCommentSucceed(CommentsModel commentsModel, HashMap<String, String> map) {
        view.commentsReply(commentsModel, map);
    }

    /**
     * Opens the comment popup with a fresh comment for the current work, addressed to
     * commentsModel's author when one is given.
     */
    @Override
    public void sendComment(int position, CommentsModel commentsModel) {
        // The popup is created once and reused, so images added through commentAddImg go to
        // whichever comment it currently holds.
        if (commentPop == null) {
            commentPop = new TalkartCommentPop(activity, activity);
        }
        CommentsModel newComment = new CommentsModel();
        newComment.setSort("exhibliveinfo");
        newComment.setInfoId(getExInfoId());
        // A null commentsModel starts a top-level comment; otherwise the author, colour, quoted
        // text and comment id are copied into the reply fields.
        if (commentsModel != null) {
            newComment.setTo_color(commentsModel.getFrom_color());
            newComment.setTo_name(commentsModel.getFrom_name());
            newComment.setTo_id(commentsModel.getFrom_id());
            newComment.setQuote_info(commentsModel.getContent());
            newComment.setReplay_commid(commentsModel.getId());
        }
        // This presenter is passed as the popup's callback, so talkartCommentSucceed and
        // talkartCommentError come back here.
        commentPop.showComment(newComment, this);
    }

    /**
     * Adds one picked image to the open popup's comment and refreshes its image strip; nothing
     * happens if the popup has not been created.
     */
    public void commentAddImg(WorkPublishBean.WorkImgBean workImgBean) {
        if (commentPop != null) {
            commentPop.getCommentsModel().getCommentImg().add(workImgBean);
            commentPop.updateCommentImg();
        }
    }

    /**
     * Wraps each path as an image with type 1 and a local path, adds them all, then refreshes the
     * popup once.
     */
    public void commentAddImgs(ArrayList<String> path) {
        if (commentPop != null) {
            for (String str : path) {
                WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                workImgBean.setImgType(1);
                workImgBean.setLocationPath(str);
                commentPop.getCommentsModel().getCommentImg().add(workImgBean);
            }
            commentPop.updateCommentImg();
        }
    }

    /**
     * Saves the position and comment for the result callback, then asks the server to delete the
     * comment with this presenter as listener.
     */
    @Override
    public void delComment(int delPosition, CommentsModel delCommentsModel) {
        this.delPosition = delPosition;
        this.delCommentsModel = delCommentsModel;
        RequestCommentOperation.getInstance().delComment(delCommentsModel.getId(), this);
    }

    /**
     * Runs after the server deletes the comment; it uses the saved fields because this callback
     * receives no arguments.
     */
    @Override
    public void commentDelSucceed() {
        // A position of -1 or a missing comment skips both the list removal and the view update.
        if (delPosition != -1 && delCommentsModel != null) {
            // Removes the comment from the current work's list by equality, then tells the view
            // which row to drop.
            exWorksInfoModel.getCommentsModels().remove(delCommentsModel);
            view.commentsDelSucceed(delPosition, delCommentsModel);
            ToastUtil.makeText(activity, "删除成功");
        }
    }

    /**
     * Failed deletions are ignored.
     */
    @Override
    public void commentDelError() {

    }

    /**
     * Null until loadData succeeds or setExWorkInfo is called.
     */
    public String getExInfoId() {
        return exInfoId;
    }

    /**
     * Toggles the collect state of the current work: isCollection true sends type "2" to remove
     * it, false sends "1" to add it.
     */
    @Override
    public void collection(boolean isCollection) {
        String type = "";
        if (isCollection) {
            type = "2";
        } else {
            type = "1";
        }
        OkGo.<Boolean>post("https://www.artshow.example/")
                .tag(this)
                .params("id", exInfoId, new boolean[0])
                .params("sort", "118", new boolean[0])
                .params("type", type, new boolean[0])
                .params("r", "default/keep/add", new boolean[0])
                .execute(new TalkartBaseCallback<Boolean>() {
                    @Override
                    public Boolean convertResponse(okhttp3.Response response) throws Throwable {
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        int state = jsonObject.optInt("state");
                        // Only state 1 counts as success; any other state gives false and leaves
                        // the view unchanged.
                        if (state == 1) {
                            return true;
                        }
                        return false;
                    }

                    // Overrides only call the parent implementation.
                    @Override
                    public void onStart(Request<Boolean, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onCacheSuccess(Response<Boolean> response) {
                        super.onCacheSuccess(response);
                    }

                    // On success the view and the top model's "isCollected" value are flipped, for
                    // example collected becomes "2" and the view shows not collected.
                    @Override
                    public void onSuccess(Response<Boolean> response) {
                        boolean state = response.body();
                        if (state) {
                            if (isCollection) {
                                view.setCollection(false);
                                exWorksInfoModel.getTopModel().put("isCollected", "2");
                            } else {
                                view.setCollection(true);
                                exWorksInfoModel.getTopModel().put("isCollected", "1");
                            }
                        }
                    }
                });
    }

    /**
     * A push finished: the view refreshes the comment and it is put at the front of the current
     * work's list.
     */
    @Override
    public void commentsComplete(CommentsModel commentsModel) {
        view.updateCommentsStart(commentsModel);
        // Index 0 keeps the newest comment first in the stored list.
        exWorksInfoModel.getCommentsModels().add(0, commentsModel);
    }

    /**
     * A failed push only refreshes the comment's view state; the stored list is not changed.
     */
    @Override
    public void commentsError(CommentsModel commentsModel) {
        view.updateCommentsStart(commentsModel);
    }

    /**
     * Progress updates only refresh the view; the list gains the comment only on completion.
     */
    @Override
    public void commentsProgress(CommentsModel commentsModel) {
        view.updateCommentsStart(commentsModel);
    }

    /**
     * Opens the complaint screen for the current work unless the user's getMilliseconds value is
     * above 5, which shows the banned message.
     */
    @Override
    public void complaints() {
        if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
            ToastUtil.makeText(activity, activity.getString(R.string.You_have_been_banned_unable_to_use_complaint));
            return;
        }
        exWorksInfoModel.getId();
        String userId = "";
        // A missing publisher makes this throw; the catch leaves userId empty so the complaint
        // screen still opens.
        try {
            userId = exWorksInfoModel.getPublisher_info().getUser_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(activity, ComplaintReasonActivity.class);
        intent.putExtra("id", exWorksInfoModel.getId());
        intent.putExtra("userId", userId);
        intent.putExtra("infoType", "exhibliveinfo");
        // Started for a result, so the activity's result handling receives this request code when
        // the complaint screen closes.
        activity.startActivityForResult(intent, 0x4d3);
    }
}
