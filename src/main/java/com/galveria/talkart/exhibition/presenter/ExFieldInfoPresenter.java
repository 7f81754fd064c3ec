/*
 * Presenter behind an exhibition detail screen: it fetches the exhibition record and its paged
 * preview and live-scene lists over HTTP with OkGo, parses the JSON with org.json and Gson, and
 * pushes the results into the ExFieldInfoContract.View. It also sends likes, collection toggles,
 * comments and admin feature actions for the same exhibition, and drives the share, alert and
 * selection dialogs. Every request targets the exId fixed in the constructor. Dialogs and the
 * comment pop-up are created lazily and then reused, so their content and listeners are set on
 * each call, and some methods do nothing until an earlier call has created them.
 */
package com.galveria.talkart.exhibition.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.ExShareDialog;
import com.galveria.talkart.dialog.InfoFeatureDialog;
import com.galveria.talkart.dialog.InfoRecommendDialog;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.exhibition.contract.ExFieldInfoContract;
import com.galveria.talkart.exhibition.utils.ExJsonParsUtil;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.galveria.talkart.works.model.InfoRecommendModel;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展览，展厅详情
 */
public class ExFieldInfoPresenter implements ExFieldInfoContract.Presenter,
        TalkartCommentPop.TalkartContrtactPresenter,
        TalkartCommentPop.TalkartCommentPopCallback {

    /**
     * The Activity builds every dialog and toast here and is also finished by postFeature; the
     * presenter holds it for its whole lifetime.
     */
    private Activity context;
    private ExFieldInfoContract.View view;
    private String exId;
    /**
     * Created on the first setShareData call and reused afterwards; shareShuohua depends on it
     * already existing.
     */
    private ExShareDialog shareDialog;
    /**
     * Created by the first sendComment; the image-adding methods act only on the model this pop-up
     * currently holds, so they do nothing before that call.
     */
    TalkartCommentPop commentPop;

    /**
     * Stores the exhibition id that every request and comment in this presenter targets; nothing
     * is loaded until loadData or another method is called.
     */
    public ExFieldInfoPresenter(String exId, Activity context, ExFieldInfoContract.View view) {
        this.context = context;
        this.view = view;
        this.exId = exId;
    }

    /**
     * 获取界面信息
     */
    @Override
    public void loadData() {
        // First-page request on the detail route; unlike the paging calls it sends no lastid and
        // sets no tag.
        GetRequest<String> stringGetRequest = OkGo.<String>get("https://www.server.example/")
                .params("r", "exhibition/index/particular")
                .params("id", exId);
        // convertResponse below produces the raw body string first, and onSuccess then parses that
        // same string into JSON.
        stringGetRequest.execute(new TalkartBaseCallback<String>() {

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // A state of 1 marks success; any other value, including a missing field for
                    // which optInt gives 0, goes to the error branch.
                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        // Top-level keys handed to ExJsonParsUtil.parsJsonToMap to build the flat
                        // string map from which the view reads the base fields.
                        ArrayList<String> header = new ArrayList<>();
                        header.add("id");
                        header.add("title");
                        header.add("banner");
                        header.add("starttime");
                        header.add("endtime");
                        header.add("address");
                        header.add("ispraise");
                        header.add("intro");
                        header.add("telephone");
                        header.add("address");
                        header.add("longitude");
                        header.add("latitude");
                        header.add("ispraise");
                        header.add("iscommnet");
                        header.add("tickets");
                        header.add("wifi");
                        header.add("parking");
                        header.add("periphery");
                        header.add("fulladdress");
                        header.add("schedule_id");
                        header.add("plan_time");
                        header.add("content");
                        header.add("remind");
                        header.add("mark");
                        header.add("mappic");
                        header.add("opentime");
                        header.add("sponsor_name");
                        header.add("sponsor_logo");
                        header.add("notes");
                        header.add("openingtime");
                        header.add("preface");
                        //是否收藏
                        header.add("isCollected");
                        header.add("exhibitinfo_num");
                        //基础信息
                        HashMap<String, String> stringStringHashMap = ExJsonParsUtil.parsJsonToMap(jsonObject, header);
                        //observe 数组拼接为逗号分隔的字符串
                        JSONArray jsonArray = jsonObject.getJSONArray("observe");
                        // getJSONArray above throws when observe is missing or is not an array,
                        // which lands in the catch block with an empty error message. The loop
                        // joins the entries with a trailing comma, so ["a","b"] becomes "a,b,"
                        // before the trim below.
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String string = jsonArray.optString(i);
                            buffer.append(string + ",");
                        }
                        // Removes only the final comma, so "a,b," becomes "a,b"; an empty array
                        // leaves the buffer empty and no observe key is added.
                        if (buffer.length() != 0) {
                            String substring = buffer.delete(buffer.length() - 1, buffer.length()).toString();
                            stringStringHashMap.put("observe", substring);
                        }
                        // Schedule fields are flattened into the same map, and putAll lets a
                        // schedule key overwrite a base value that has the same name.
                        if (jsonObject.has("schedule")) {
                            JSONObject schedule = jsonObject.optJSONObject("schedule");
                            HashMap<String, String> hashMap = ExJsonParsUtil.GsonToMaps(schedule.toString());
                            stringStringHashMap.putAll(hashMap);
                        }
                        // Recommendations stay a raw JSON array string inside the map; an absent
                        // or empty array adds no recommend key.
                        JSONArray recommendArray = jsonObject.optJSONArray("recommend");
                        if (recommendArray != null && recommendArray.length() != 0) {
                            String recommendBean = recommendArray.toString();
                            stringStringHashMap.put("recommend", recommendBean);
                        }
                        //艺术家信息
                        ArrayList<Map<String, String>> artistList = ExJsonParsUtil.parsJsonToList(jsonObject.optJSONArray("artist"));
                        //展览预览
                        ArrayList<Map<String, String>> exhibList = ExJsonParsUtil.parsJsonToList(jsonObject.optJSONArray("list"));
                        //现场主题实况
                        ArrayList<Map<String, String>> actualList = ExJsonParsUtil.parsJsonToList(jsonObject.optJSONArray("livelist"));

                        // A missing comments array is parsed as "[]", so the view receives an
                        // empty list rather than null; the love array below is handled the same
                        // way.
                        JSONArray commentsArray = jsonObject.optJSONArray("comments");
                        Gson gson = new Gson();
                        ArrayList<CommentsModel> commentsModels = gson.fromJson(commentsArray != null ? commentsArray.toString() : "[]",
                                new TypeToken<ArrayList<CommentsModel>>() {
                                }.getType());


                        //点赞
                        JSONArray loveArray = jsonObject.optJSONArray("love");
                        ArrayList<LoveModel> loveModels = gson.fromJson(loveArray != null ? loveArray.toString() : "[]",
                                new TypeToken<ArrayList<LoveModel>>() {
                                }.getType());

                        // Unlike comments and love, both feature lists stay null when feature_info
                        // or either inner array is absent, so the view has to accept null for
                        // them.
                        List<TalkartInfoModel.Features> features = null;
                        List<TalkartInfoModel.FeatureGroup> featureGroups = null;
                        JSONObject feature_info = jsonObject.optJSONObject("feature_info");
                        if (feature_info != null) {
                            JSONArray feature_panel = feature_info.optJSONArray("feature_panel");
                            if (feature_panel != null) {
                                features = gson.fromJson(feature_panel.toString(),
                                        new TypeToken<List<TalkartInfoModel.Features>>() {
                                        }.getType());
                            }
                            JSONArray feature_list = feature_info.optJSONArray("feature_list");
                            if (feature_list != null) {
                                featureGroups = gson.fromJson(feature_list.toString(),
                                        new TypeToken<List<TalkartInfoModel.FeatureGroup>>() {
                                        }.getType());
                            }
                        }

                        // The live-scene list is delivered twice: once inside requestDataSuccess
                        // and again through requestSceneData, the same entry point that
                        // loadSceneData uses for its first page.
                        view.requestDataSuccess(stringStringHashMap, exhibList, actualList, artistList,
                                loveModels, commentsModels, features, featureGroups);
                        view.requestSceneData(actualList);
                    } else {
                        // Non-success state: the server's message is passed through when the key
                        // exists, otherwise an empty string is sent.
                        if (jsonObject.has("message")) {
                            String message = jsonObject.optString("message");
                            view.requestDataError(message);
                        } else {
                            view.requestDataError("");
                        }
                    }
                } catch (JSONException e) {
                    // Any JSON failure, including a missing observe array, still reaches the view
                    // as an error with an empty message.
                    e.printStackTrace();
                    view.requestDataError("");
                }
            }

            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                // Reads the whole body as a string during OkGo's conversion step; this string is
                // what response.body() returns in onSuccess.
                return response.body().string();
            }
        });
    }

    /**
     * 获取展览预览
     */
    public void loadNextData() {
        // Overload for callers without a cursor: it asks the view for the id of the last loaded
        // preview item and delegates to the paging request.
        String lastId = view.getLastId();
        loadNextData(lastId);
    }

    /**
     * 获取展览预览下一页数据
     */
    @Override
    public void loadNextData(String lastId) {
        // Same detail route as loadData plus a lastid cursor, and only the list array of the reply
        // is used. Tagging with this groups the request under the presenter in OkGo.
        OkGo.<ArrayList<Map<String, String>>>get("https://www.server.example/")
                .tag(this)
                .params("lastid", lastId)
                .params("id", exId)
                .params("r", "exhibition/index/particular")
                .execute(new TalkartBaseCallback<ArrayList<Map<String, String>>>() {

                    @Override
                    public ArrayList<Map<String, String>> convertResponse(okhttp3.Response response) throws Throwable {
                        // Conversion runs before onSuccess. A state of 1 yields the parsed list,
                        // while any other state or a JSONException yields null, and that null is
                        // what requestNextDataSuccess receives.
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            int state = object.optInt("state");
                            if (state == 1) {
                                return ExJsonParsUtil.parsJsonToList(object.optJSONArray("list"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onError(Response<ArrayList<Map<String, String>>> response) {
                        // Network and conversion errors surface here as an empty error message
                        // after the base class has handled them.
                        super.onError(response);
                        view.requestNextDataError("");
                    }

                    @Override
                    public void onSuccess(Response<ArrayList<Map<String, String>>> response) {
                        view.requestNextDataSuccess(response.body());
                    }
                });
    }

    /**
     * 获取现场主题实况
     */
    @Override
    public void loadSceneData() {
        // First page of the live-scene list from the aspect route, sent with an empty lastid;
        // loadNextSceneData is the paging form of the same call.
        OkGo.<ArrayList<Map<String, String>>>get("https://www.server.example/")
                .tag(this)
                .params("lastid", "")
                .params("id", exId)
                .params("r", "exhibition/index/aspect")
                .execute(new TalkartBaseCallback<ArrayList<Map<String, String>>>() {

                    @Override
                    public ArrayList<Map<String, String>> convertResponse(okhttp3.Response response) throws Throwable {
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            int state = object.optInt("state");
                            // Parsing matches the preview paging: state 1 gives the list, anything
                            // else gives null, which onSuccess forwards unchanged.
                            if (state == 1) {
                                return ExJsonParsUtil.parsJsonToList(object.optJSONArray("list"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onError(Response<ArrayList<Map<String, String>>> response) {
                        super.onError(response);
                        // Both scene loaders report failure through this same
                        // requestNextSceneError callback, first page and next pages alike.
                        view.requestNextSceneError("");
                    }

                    @Override
                    public void onSuccess(Response<ArrayList<Map<String, String>>> response) {
                        // The first page goes to requestSceneData, the method loadData also calls,
                        // so both first-page sources reach the view through one method.
                        view.requestSceneData(response.body());
                    }
                });
    }

    /**
     * 获取现场主题实况下一页数据
     */
    @Override
    public void loadNextSceneData(String lastId) {
        // Paging form of loadSceneData: the request is identical except for the lastid cursor that
        // the caller supplies.
        OkGo.<ArrayList<Map<String, String>>>get("https://www.server.example/")
                .tag(this)
                .params("lastid", lastId)
                .params("id", exId)
                .params("r", "exhibition/index/aspect")
                .execute(new TalkartBaseCallback<ArrayList<Map<String, String>>>() {

                    @Override
                    public ArrayList<Map<String, String>> convertResponse(okhttp3.Response response) throws Throwable {
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            int state = object.optInt("state");
                            if (state == 1) {
                                return ExJsonParsUtil.parsJsonToList(object.optJSONArray("list"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onError(Response<ArrayList<Map<String, String>>> response) {
                        super.onError(response);
                        view.requestNextSceneError("");
                    }

                    @Override
                    public void onSuccess(Response<ArrayList<Map<String, String>>> response) {
                        // Next pages use requestNextSceneSuccess rather than requestSceneData, so
                        // the view can tell them apart from a first page.
                        view.requestNextSceneSuccess(response.body());
                    }
                });
    }

    /**
     * 点赞
     * 1  点赞
     * 2 取消赞
     *
     * @param isLoved 当前是否已赞
     */
    @Override
    public void praiseLove(boolean isLoved) {
        // isLoved is the current state, so the request sends the opposite action: false sends "1"
        // to like and true sends "2" to unlike.
        if (!isLoved)
            RequestCommentOperation.getInstance().exhibitionShowLove(exId, "1", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> map) {
                    // After a successful like, a LoveModel for the signed-in user is built locally
                    // from UserInfoBean, so the view can show the new like without reloading the
                    // screen.
                    LoveModel loveModel = new LoveModel();
                    loveModel.setUser_id(UserInfoBean.getUserInfo(context).getUid());
                    loveModel.setName(UserInfoBean.getUserInfo(context).getNickname());
                    loveModel.setLogo(UserInfoBean.getUserInfo(context).getLogo());
                    // Real is "1" when the wallet account is certified and "0" otherwise.
                    loveModel.setReal(TalkartWalletBean.instance().isCertified() ? "1" : "0");
                    view.requestLove(loveModel);
                }
            });
        else
            RequestCommentOperation.getInstance().exhibitionShowLove(exId, "2", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> map) {
                    // Unliking hands the view null instead of a model.
                    view.requestLove(null);
                }
            });
    }

    /**
     * 分享的内容
     *
     * @param type 1 为展览对象
     */
    @Override
    public void setShareData(String type, String sortValue, Map<String, String> map, String infoId, int shareWay) {
        // The dialog is reused across calls; only its data and callback change below.
        if (shareDialog == null) {
            shareDialog = new ExShareDialog(context);
        }
        // type must not be null here. "1" shares the exhibition itself from the detail map; any
        // other value shares an item whose map supplies id, title, picture and content.
        if (type.equals("1")) {
            //展览
            String title = map.get("title");
            String banner = map.get("banner");
            String id = map.get("id");
            String starttime = map.get("starttime");
            String endtime = map.get("endtime");
            // Start and end times from the map are converted by TalkartTimeUtil into a date range,
            // which goes into the share caption together with the address.
            String dateRange = TalkartTimeUtil.exDateFormat(TalkartTimeUtil.timeToDate(starttime), TalkartTimeUtil.timeToDate(endtime));
            String address = "时间：" + dateRange + "  地点：" + map.get("address");
            shareDialog.setData("exhibition", id, banner, title, address);
        } else {
            String id = map.get("id");
            String title = map.get("title");
            String picture = map.get("picture");
            String caption = map.get("content");

            // For items that are not the exhibition, sortValue must not be null; "118" picks the
            // exhibliveinfo share kind and every other value picks exhibinfo.
            if (sortValue.equals("118")) {
                shareDialog.setData("exhibliveinfo", id, picture, title, caption);
            } else {
                shareDialog.setData("exhibinfo", id, picture, title, caption);
            }
        }
        // The callback is replaced on every call and reports type and infoId to the view whatever
        // the boolean result is.
        shareDialog.setShareData(new ExShareDialog.ShareCallBack() {
            @Override
            public void shareCallBack(boolean result) {
                view.shareResult(type, infoId);
            }
        });
        // shareWay 1 and 2 share directly through the dialog's two share methods without showing
        // it; 3 and any other value open the dialog so the user can choose.
        switch (shareWay) {
            case 1://微信分享
                shareDialog.shareWeixin();
                break;
            case 2://朋友圈分享
                shareDialog.shareWeixinFriendCircle();
                break;
            case 3:
            default:

                shareDialog.show();
                break;
        }
    }

    @Override
    public void shareShuohua(ArrayList<TalkartFriendBean> data, ArrayList<FriendBean> hxUsers) {
        // This works only after setShareData has created the dialog; before that the friend lists
        // are silently dropped.
        if (shareDialog != null) {
            shareDialog.shareShuohua(data, hxUsers);
        }
    }

    @Override
    public void collection(boolean isCollection) {
        // isCollection is the current state, so true sends type "2" and false sends "1"; sort
        // "116" is the same value that is kept in infoType.
        String type = isCollection ? "2" : "1";
        OkGo.<Boolean>post("https://www.server.example/").tag(this)
                .params("id", exId)
                .params("sort", "116")
                .params("type", type)
                .params("r", "default/keep/add")
                .execute(new TalkartBaseCallback<Boolean>() {
                    @Override
                    public Boolean convertResponse(okhttp3.Response response) throws Throwable {
                        // Turns state 1 into true and anything else into false; a body that is not
                        // JSON throws here and goes to OkGo's error path instead of onSuccess.
                        String body = response.body().string();
                        JSONObject object = new JSONObject(body);
                        int state = object.optInt("state");
                        if (state == 1) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                    @Override
                    public void onStart(Request<Boolean, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onCacheSuccess(Response<Boolean> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public void onSuccess(Response<Boolean> response) {
                        // The view is flipped only on a true result, so a collected item becomes
                        // uncollected and the reverse; a false result leaves the view as it was.
                        if (response.body()) {
                            if (isCollection) {
                                view.setCollection(false);
                            } else {
                                view.setCollection(true);
                            }
                        }
                    }
                });
    }

    @Override
    public void sendComment(int type, CommentsModel comm) {
        // The pop-up is built once, on first use, with the Activity passed as both arguments, and
        // is then reused.
        if (commentPop == null) {
            commentPop = new TalkartCommentPop(context, context);
        }
        // Each call starts from a new model with sort "exhibition" and this exhibition as the
        // target, so nothing from an earlier reply carries over.
        CommentsModel commentsModel = new CommentsModel();
        commentsModel.setSort("exhibition");
        commentsModel.setInfoId(exId);
        // With comm set, this becomes a reply: the replied-to comment's author fills the to_
        // fields, its content is quoted and its id is stored as replay_commid. A null comm posts a
        // top-level comment.
        if (comm != null) {
            commentsModel.setTo_color(comm.getFrom_color());
            commentsModel.setTo_name(comm.getFrom_name());
            commentsModel.setTo_id(comm.getFrom_id());
            commentsModel.setQuote_info(comm.getContent());
            commentsModel.setReplay_commid(comm.getId());
        }
        // Passing this registers the presenter with the pop-up for the comment's outcome.
        commentPop.showComment(commentsModel, this);
    }

    @Override
    public void commentAddImg(WorkPublishBean.WorkImgBean imgUrl) {
        if (commentPop != null) {
            // Appends to the image list of the model the pop-up currently holds, then refreshes
            // its preview; nothing happens without a prior sendComment.
            commentPop.getCommentsModel().getCommentImg().add(imgUrl);
            commentPop.updateCommentImg();
        }
    }

    @Override
    public void commentAddImgs(ArrayList<String> imgPaths) {
        if (commentPop != null) {
            for (String path : imgPaths) {
                // Each local path becomes a WorkImgBean marked with image type 1 and that location
                // path. One refresh follows after all are added, and an empty list still triggers
                // it.
                WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                imgBean.setImgType(1);
                imgBean.setLocationPath(path);
                commentPop.getCommentsModel().getCommentImg().add(imgBean);
            }
            commentPop.updateCommentImg();
        }
    }

    @Override
    public void commentsReply(CommentsModel commentsModel) {

    }

    @Override
    public void commentsLove(int type, CommentsModel commentsModel) {

    }

    @Override
    public void delComment(int type, CommentsModel commentsModel) {

    }

    @Override
    public void showCommentsMenu(int type, CommentsModel commentsModel) {

    }

    @Override
    public void talkartCommentError(int sort, String msg) {

    }

    @Override
    public void talkartCommentSucceed(CommentsModel commentsModel, HashMap<String, String> map) {
        // Shows a toast and then hands the posted comment and the server's map to the view.
        ToastUtil.makeText(context, "评论成功");
        view.requestComments(commentsModel, map);
    }

    public void sendShare() {
        // Only asks the view to open its share UI; the share data itself is set through
        // setShareData.
        view.showShareDialog();
    }

    TalkartAlertDialog alertDialog;

    /**
     * One alert dialog with a confirm button and a cancel button is built on first use and shared
     * by every confirmation below. Each caller replaces its text and click listener, so only the
     * most recent listener is active.
     */
    private TalkartAlertDialog getAlertDialog() {
        if (alertDialog == null) {
            alertDialog = new TalkartAlertDialog(context);
            TalkartAlertButton yesAlertButton = new TalkartAlertButton();
            yesAlertButton.setText("确定");

            TalkartAlertButton noAlertButton = new TalkartAlertButton();
            noAlertButton.setText("取消");
            alertDialog.setButtons(yesAlertButton, noAlertButton);
        }
        return alertDialog;
    }


    /**
     * The selection dialogs are created lazily and kept for reuse across menu clicks.
     */
    InfoFeatureDialog infoBannedDialog;
    /**
     * Sent as the type parameter of the recommend and feature requests; collection sends the same
     * value as sort.
     */
    private String infoType = "116";
    InfoFeatureDialog infoDelReasonDialog;
    InfoRecommendDialog infoRecommendDialog;

    @Override
    public void featureMenuOnClick(TalkartInfoModel.FeatureGroup f) {
        // A null group is ignored, and sort values without a case fall through the switch with no
        // action.
        if (f == null) return;
        switch (f.getSort()) {
            case 7210://删除
                List<String> reason = f.getReason();
                // Without reasons, a plain confirmation is shown; with reasons, the user must pick
                // one, and that text becomes the request content. Both paths pass isFinish true,
                // so a successful delete closes the screen.
                if (reason == null || reason.size() == 0) {//没有删除理由
                    getAlertDialog().setContent("是否删除该作品？");
                    getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int id) {
                            // Id 0 is treated as the confirm choice; any click, confirm or cancel,
                            // dismisses the shared dialog.
                            if (id == 0) {
                                postFeature(f, "", true, "删除成功");
                            }
                            getAlertDialog().dismiss();
                        }
                    });
                    getAlertDialog().show();
                } else {
                    // The reason dialog is reused, but it gets the current reasons and a listener
                    // bound to the current f on every click.
                    if (infoDelReasonDialog == null) {
                        infoDelReasonDialog = new InfoFeatureDialog(context, "作品删除后无法恢复哦！~请选择一个您删除该作品的原因", true);
                    }
                    infoDelReasonDialog.setData(f.getReason());
                    infoDelReasonDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                        @Override
                        public void adminDelListen(String reason) {
                            postFeature(f, reason, true, "删除成功");
                        }
                    });
                    infoDelReasonDialog.show();
                }
                break;
            case 7211://隐藏
                // Hiding also passes isFinish true, so a successful hide closes the Activity just
                // as a delete does.
                getAlertDialog().setContent("是否隐藏该作品？");
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int id) {
                        if (id == 0) {
                            postFeature(f, "", true, "隐藏成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
            case 7213://禁言
                // Unlike the delete dialog, this one gets its reasons and listener only when it is
                // first created, so later clicks reuse the first FeatureGroup and its reason list.
                // The picked entry is sent as content, and no toast follows because msg is empty.
                if (infoBannedDialog == null) {
                    infoBannedDialog = new InfoFeatureDialog(context, "请选择禁言时间", false);
                    infoBannedDialog.setData(f.getReason());
                    infoBannedDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                        @Override
                        public void adminDelListen(String reason) {
                            postFeature(f, reason, false, "");
                        }
                    });
                }
                infoBannedDialog.show();
                break;
            case 7214://推荐
                // Recommending needs the list of positions first, so a request runs before any
                // dialog is shown.
                postRecommend(f);
                break;
            case 7215://精选
                // Featuring passes isFinish false, so the screen stays open after success.
                getAlertDialog().setContent("是否将该作品设置精选？");
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int id) {
                        if (id == 0) {
                            postFeature(f, "", false, "精选成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
            case 7216://设置售罄
                // The prompt follows the current select flag: 1 asks to mark the item unsold and
                // any other value asks to mark it sold. postFeature then flips both the flag and
                // the title.
                if (f.getSelect() == 1) {
                    getAlertDialog().setContent("是否将该作品设置未售？");
                } else {
                    getAlertDialog().setContent("是否将该作品设置已售？");
                }
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int id) {
                        if (id == 0) {
                            postFeature(f, "", false, "操作成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
        }
    }

    /**
     * Requests the available recommendation positions for this exhibition, then shows either a
     * position picker or a plain confirmation; both end in postFeature with the same FeatureGroup.
     */
    private void postRecommend(TalkartInfoModel.FeatureGroup f) {
        OkGo.<List<InfoRecommendModel>>post("https://www.server.example/")
                .tag(this)
                .params("id", exId)
                .params("type", infoType)
                .params("r", "default/show/recommend")
                .execute(new TalkartBaseCallback<List<InfoRecommendModel>>() {
                    @Override
                    public List<InfoRecommendModel> convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject object = new JSONObject(response.body().string());
                        int state = object.optInt("state");
                        // State 1 with a non-empty list yields the parsed positions. An empty or
                        // missing list, or another state, yields null, which selects the plain
                        // confirmation below; a body that is not JSON throws and reaches onError.
                        if (state == 1) {
                            JSONArray jsonArray = object.optJSONArray("list");
                            Gson gson = new Gson();
                            if (jsonArray == null || jsonArray.length() == 0) return null;
                            String jsonString = jsonArray.toString();
                            List<InfoRecommendModel> minInfoList = gson.fromJson(jsonString,
                                    new TypeToken<List<InfoRecommendModel>>() {
                                    }.getType());
                            return minInfoList;
                        }
                        return null;
                    }

                    @Override
                    public void onError(Response<List<InfoRecommendModel>> response) {
                        super.onError(response);
                        // A network or parse failure shows an error toast and opens no dialog.
                        ToastUtil.makeTextError(context, "数据异常");
                    }


                    @Override
                    public void onSuccess(Response<List<InfoRecommendModel>> response) {
                        List<InfoRecommendModel> m = response.body();
                        // The picked position text is sent as the feature content; the listener is
                        // reset each time so it captures the current f.
                        if (m != null) {
                            if (infoRecommendDialog == null) {
                                infoRecommendDialog = new InfoRecommendDialog(context, "请选择推荐位置");

                            }
                            infoRecommendDialog.setData(m);
                            infoRecommendDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                                @Override
                                public void adminDelListen(String reason) {
                                    postFeature(f, reason, false, "推荐成功");
                                }
                            });
                            infoRecommendDialog.show();
                        } else {
                            // When there are no positions, a plain confirmation posts the
                            // recommendation with empty content.
                            getAlertDialog().setContent("是否推荐该作品？");
                            getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                @Override
                                public void onAlertDialogClick(int id) {
                                    if (id == 0) {
                                        postFeature(f, "", false, "推荐成功");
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
     * Posts one admin action. The FeatureGroup's sort selects the action, content carries the
     * chosen reason or position or is empty, msg is the success toast text, and isFinish closes
     * the Activity on success.
     */
    private void postFeature(TalkartInfoModel.FeatureGroup f, String content, boolean isFinish, String msg) {
        OkGo.<Integer>post("https://www.server.example/")
                .tag(this)
                .params("id", exId)
                .params("type", infoType)
                .params("r", "default/set/concentration")
                .params("sort", f.getSort())
                .params("content", content)
                .execute(new TalkartBaseCallback<Integer>() {
                    @Override
                    public Integer convertResponse(okhttp3.Response response) throws Throwable {
                        // State 1 maps to 1 and every other state to -1, so onSuccess acts only on
                        // a server success; a body that is not JSON throws into OkGo's error path
                        // instead.
                        JSONObject object = new JSONObject(response.body().string());
                        int state = object.optInt("state");
                        if (state == 1) {
                            return 1;
                        }
                        return -1;
                    }

                    @Override
                    public void onSuccess(Response<Integer> response) {
                        // finish is called first, yet the toast, the flag flip and the view update
                        // below still run afterwards.
                        if (response.body() == 1) {
                            if (isFinish) {
                                context.finish();
                            }
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.makeText(context, msg);
                            }
                            // Each successful action toggles select: 1 becomes 0 and any other
                            // value becomes 1. For example, a 7216 item with select 0 becomes 1
                            // and is retitled "售罄"; with select 1 it becomes 0 and is retitled
                            // "未售".
                            if (f.getSelect() == 1) {
                                f.setSelect(0);
                            } else {
                                f.setSelect(1);
                            }
                            if (f.getSort() == 7216) {
                                if (f.getSelect() == 1) {
                                    f.setTitle("售罄");
                                } else {
                                    f.setTitle("未售");
                                }
                            }
                            // The same mutated FeatureGroup object is handed back to the view so
                            // the menu can redraw its state.
                            view.updateFeatureGroup(f);
                        }
                    }


                });
    }
}
