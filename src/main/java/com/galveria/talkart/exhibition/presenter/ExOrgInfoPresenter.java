/*
 * Drives an exhibition organization detail screen, fetching its data over HTTP and passing parsed
 * results to the view contract. loadData fetches the first page, flattening chosen fields into a
 * string map and parsing works, comments, loves and the feature menu. loadNextData pages further
 * works with a lastid cursor. Love, comment, share, collection and the admin feature menu each
 * send their own request and report back through view callbacks. exId and infoType are shared by
 * every request. The share dialog and the admin dialogs are created lazily and reused, so
 * setShareData must run before shareShuohua does anything.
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
import com.galveria.talkart.exhibition.contract.ExOrgInfoContract;
import com.galveria.talkart.exhibition.utils.ExJsonParsUtil;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.galveria.talkart.works.model.InfoRecommendModel;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展会机构详情请求
 */

public class ExOrgInfoPresenter implements ExOrgInfoContract.Presenter {
    /**
     * Used to build every dialog and to read cached user info; postFeature may also call finish on
     * it.
     */
    private Activity context;
    private ExOrgInfoContract.View view;
    private String exId;
    private ExShareDialog shareDialog;
    /**
     * Sent under "sort" by collection but under "type" by postRecommend and postFeature.
     */
    private String infoType = "111";

    /**
     * Only stores its arguments; no request is sent until loadData is called.
     */
    public ExOrgInfoPresenter(String exId, Activity context, ExOrgInfoContract.View view) {
        this.context = context;
        this.view = view;
        this.exId = exId;
    }

    @Override
    public void loadData() {
        // The first page is requested with an empty lastid, while loadNextData sends the caller's
        // cursor on the same route.
        HashMap<String, String> parma = new HashMap<>();
        parma.put("r", "exhibition/index/organization");
        parma.put("id", exId);
        parma.put("lastid", "");
        VolleyBaseHttp.getInstance().sendGetString(parma, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String Json) {
                try {
                    JSONObject json = new JSONObject(Json);
                    int state = json.optInt("state");
                    if (state == 1) {
                        // ExJsonParsUtil copies each named key into a flat string map. Spellings
                        // such as "iscommnet" must match the server's keys, and setShareData later
                        // reads logo, name, address and id from this same map.
                        ArrayList<String> keys = new ArrayList<>();
                        keys.add("id");
                        keys.add("logo");
                        keys.add("address");
                        keys.add("signature");
                        keys.add("longitude");
                        keys.add("latitude");
                        keys.add("name");
                        keys.add("starttime");
                        keys.add("endtime");
                        keys.add("iscommnet");
                        keys.add("ispraise");
                        keys.add("tickets");
                        keys.add("parking");
                        keys.add("wifi");
                        keys.add("telephone");
                        keys.add("periphery");
                        keys.add("mappic");
                        keys.add("isCollected");
                        HashMap<String, String> map = ExJsonParsUtil.parsJsonToMap(json,keys);
                        // When present, observe is kept in the map as serialized JSON array text,
                        // not parsed.
                        if (json.has("observe")){
                            JSONArray array = json.optJSONArray("observe");
                            map.put("observe",array.toString());
                        }
                        List<Map<String, String>> works = ExJsonParsUtil.exParsJsonToList(json.optJSONArray("list"));
                        Gson gson = new Gson();

                        // The key is read as "commnets", as the server spells it. When the array
                        // is absent, comments stays null rather than becoming an empty list, and
                        // the view must accept null; loves behaves the same way.
                        JSONArray commentArray = json.optJSONArray("commnets");
                        ArrayList<CommentsModel> comments = null;
                        if (commentArray != null){
                            Type type = new TypeToken<ArrayList<CommentsModel>>(){}.getType();
                            comments = gson.fromJson(commentArray.toString(), type);
                        }

                        JSONArray loveArray = json.optJSONArray("love");
                        ArrayList<LoveModel> loves = null;
                        if (loveArray != null){
                            Type type2 = new TypeToken<ArrayList<LoveModel>>(){}.getType();
                            loves = gson.fromJson(loveArray.toString(), type2);
                        }

                        // Both stay null unless feature_info is an object; feature_panel and
                        // feature_list are then each parsed only if present, independently of each
                        // other.
                        List<TalkartInfoModel.Features> features = null;
                        List<TalkartInfoModel.FeatureGroup> featureGroups = null;
                        JSONObject featureInfo = json.optJSONObject("feature_info");
                        if (featureInfo != null){
                            JSONArray featurePanelArray = featureInfo.optJSONArray("feature_panel");
                            if (featurePanelArray != null){
                                Type typeT = new TypeToken<List<TalkartInfoModel.Features>>(){}.getType();
                                features = gson.fromJson(featurePanelArray.toString(), typeT);
                            }

                            JSONArray featureListArray = featureInfo.optJSONArray("feature_list");
                            if (featureListArray != null){
                                Type typeT2 = new TypeToken<List<TalkartInfoModel.FeatureGroup>>(){}.getType();
                                featureGroups = gson.fromJson(featureListArray.toString(), typeT2);
                            }
                        }
                        view.requestDataSuccess(map, works, loves, comments, features, featureGroups);
                    } else {
                        // A non-1 state on the first page is reported through the first-load error
                        // callback along with the server's message.
                        view.requestDataError(json.optString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed body is reported to the view as an error with an empty message.
                    e.printStackTrace();
                    view.requestDataError("");
                }
            }

            @Override
            public void requestFailure() {
            }
        });
    }

    @Override
    public void loadNextData(String lastId) {
        HashMap<String, String> parma = new HashMap<>();
        parma.put("r", "exhibition/index/organization");
        parma.put("id", exId);
        parma.put("lastid", lastId);
        VolleyBaseHttp.getInstance().sendGetString(parma, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String Json) {
                // works stays null for a non-1 state, a missing list array or a JSON error. Each
                // of those paths reaches the final requestNextDataSuccess, so the view gets null
                // for them and a list only when the list array exists.
                List<Map<String, String>> works = null;
                try {
                    JSONObject json = new JSONObject(Json);
                    int state = json.optInt("state");
                    if (state == 1) {
                        JSONArray jsonArray = json.optJSONArray("list");
                        if (jsonArray != null){
                            works = ExJsonParsUtil.exParsJsonToList(jsonArray);
                            view.requestNextDataSuccess(works);
                            // The return prevents a second callback from the fall-through call
                            // below.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.requestNextDataSuccess(works);
            }

            @Override
            public void requestFailure() {
            }
        });
    }

    @Override
    public void praiseLove(boolean isLoved) {
        // Not yet loved sends "1"; already loved sends "2". The add callback builds a LoveModel
        // from cached user info so the view can insert it without reloading; the removal callback
        // passes null instead.
        if (!isLoved) {
            RequestCommentOperation.getInstance().exhibitionOrgLove(exId, "1", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> map) {
                    LoveModel loveModel = new LoveModel();
                    loveModel.setUser_id(UserInfoBean.getUserInfo(context).getUid());
                    loveModel.setName(UserInfoBean.getUserInfo(context).getNickname());
                    loveModel.setLogo(UserInfoBean.getUserInfo(context).getLogo());
                    // The real flag is "1" when the wallet reports the user certified, otherwise
                    // "0".
                    loveModel.setReal(TalkartWalletBean.instance().isCertified() ? "1" : "0");
                    view.requestLove(loveModel);
                }
            });
        } else {
            RequestCommentOperation.getInstance().exhibitionOrgLove(exId, "2", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> map) {
                    view.requestLove(null);
                }
            });
        }
    }

    @Override
    public void sendComments(String content, String sender, String reply) {
        // On a successful send, the returned map becomes a CommentsModel and is also passed raw.
        // The cast requires the listener to supply a HashMap instance.
        RequestCommentOperation.getInstance().sendCommentExOrg(exId, content, sender, reply, "", new RequestCommentOperation.CommentOperationListen() {
            @Override
            public void commentSendSucceed(Map<String, String> map) {
                CommentsModel m = CommentsModel.init(map);

                view.requestComments(m, (HashMap<String, String>) map);
            }

            // Deletion is never issued from here, so this callback has nothing to do.
            @Override
            public void commentDelSucceed(boolean success) {
            }
        });
    }

    @Override
    public void setShareData(Map<String, String> baseData, int shareWayTag) {
        // A null map, for instance before the first load has succeeded, makes sharing a no-op.
        if (baseData == null)
            return;
        // Created once and kept for shareShuohua; the data and callback are reset on every call.
        if (shareDialog == null)
            shareDialog = new ExShareDialog(context);
        String imgUrl = baseData.get("logo");
        String remark = baseData.get("name");
        String title = baseData.get("address");
        // The organization's logo is the image, its name the remark and its address the title,
        // keyed by the id from the loaded map.
        shareDialog.setData("organization", baseData.get("id"), imgUrl, remark, title);
        shareDialog.setShareData(new ExShareDialog.ShareCallBack() {
            @Override
            public void shareCallBack(boolean success) {
                view.shareResult();
            }
        });
        // Tag 1 goes straight to shareWeixin and tag 2 to shareWeixinFriendCircle; any other
        // value, such as 0, opens the share picker instead.
        switch (shareWayTag) {
            case 1:
                shareDialog.shareWeixin();
                break;
            case 2:
                shareDialog.shareWeixinFriendCircle();
                break;
            default:
                shareDialog.show();
                break;
        }
    }

    @Override
    public void shareShuohua(ArrayList<TalkartFriendBean> friendBeans, ArrayList<FriendBean> groupBeans) {
        // Silently does nothing until setShareData has created the dialog.
        if (shareDialog != null)
            shareDialog.shareShuohua(friendBeans, groupBeans);
    }

    /**
     * 显示评论输入框
     */

    public void showCommentDialog() {
        view.showCommentDialog();
    }

    public void showShareDialog() {
        view.showShareDialog();
    }

    @Override
    public void collection(final boolean isCollection) {
        //1添加 2取消
        final String type = isCollection ? "2" : "1";
        // Tagging with the presenter lets pending OkGo requests be cancelled by this tag.
        OkGo.<Boolean>post("https://www.artapp.example/").tag(this)
                .params("id", exId)
                .params("sort", infoType)
                .params("type", type)
                .params("r", "default/keep/add")
                .execute(new TalkartBaseCallback<Boolean>() {
                    @Override
                    public Boolean convertResponse(okhttp3.Response response) throws Throwable {
                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        int state = jsonObject.optInt("state");
                        // Only state 1 counts as success; any other state leaves the view's
                        // collection state unchanged.
                        boolean success = false;
                        if (state == 1) {
                            success = true;
                        }
                        return success;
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
                        // convertResponse always returns a non-null Boolean, so unboxing here is
                        // safe from null; a parse exception goes to the error path instead.
                        if (response.body()) {
                            // The view receives the flipped state: false after removing, true
                            // after adding.
                            if (isCollection) {
                                //取消
                                view.setCollection(false);
                            } else {
                                view.setCollection(true);
                            }
                        }
                    }
                });
    }

    /**
     * Lazily built and shared across menu clicks; each confirm reuses alertDialog and replaces its
     * content and click listener before showing it.
     */
    TalkartAlertDialog alertDialog;
    InfoFeatureDialog infoDelReasonDialog, infoBannedDialog;
    InfoRecommendDialog infoRecommendDialog;

    /**
     * Button order sets the click index: 0 is 确定 and 1 is 取消, so the callbacks below treat which
     * == 0 as confirmation.
     */
    private TalkartAlertDialog getAlertDialog() {
        if (alertDialog == null) {
            alertDialog = new TalkartAlertDialog(context);
            TalkartAlertButton b1 = new TalkartAlertButton();
            b1.setText("确定");
            TalkartAlertButton b2 = new TalkartAlertButton();
            b2.setText("取消");
            alertDialog.setButtons(b1, b2);
        }
        return alertDialog;
    }

    @Override
    public void featureMenuOnClick(final TalkartInfoModel.FeatureGroup group) {
        // A null group is ignored, and sort codes without a case fall through the switch with no
        // action.
        if (group == null) return;
        switch (group.getSort()) {
            case 7210://删除
                // Without reasons, deletion uses a plain confirm; with reasons, the reason picker
                // is shown. Either way isFinish is true, so the activity closes once deletion
                // succeeds.
                List<String> reason = group.getReason();
                if (reason == null || reason.size() == 0) {
                    getAlertDialog().setContent("是否删除该作品？");
                    getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int which) {
                            if (which == 0) {
                                postFeature(group, "", true, "删除成功");
                            }
                            getAlertDialog().dismiss();
                        }
                    });
                    getAlertDialog().show();
                    return;
                }
                if (infoDelReasonDialog == null) {
                    // Created once, but its reasons and listener are reset on each click, so they
                    // always belong to the current group.
                    infoDelReasonDialog = new InfoFeatureDialog(context, "作品删除后无法恢复哦！~请选择一个您删除该作品的原因", true);
                }
                infoDelReasonDialog.setData(group.getReason());
                infoDelReasonDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                    @Override
                    public void adminDelListen(String reasons) {
                        postFeature(group, reasons, true, "删除成功");
                    }
                });
                infoDelReasonDialog.show();
                break;
            case 7211://隐藏
                getAlertDialog().setContent("是否隐藏该作品？");
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int which) {
                        if (which == 0) {
                            postFeature(group, "", true, "隐藏成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
            case 7213://禁言
                // Unlike the delete dialog, reasons and listener are bound only when the dialog is
                // first created. Later opens therefore keep the group and reasons captured on that
                // first call.
                if (infoBannedDialog == null) {
                    infoBannedDialog = new InfoFeatureDialog(context, "请选择禁言时间", false);
                    infoBannedDialog.setData(group.getReason());
                    infoBannedDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                        @Override
                        public void adminDelListen(String reasons) {
                            // The chosen duration is sent as content; the empty toast text means
                            // no toast is shown on success.
                            postFeature(group, reasons, false, "");
                        }
                    });
                }
                infoBannedDialog.show();
                break;
            case 7214://推荐
                // Recommending first fetches the available positions and only then asks for
                // confirmation or a choice.
                postRecommend(group);
                break;
            case 7215://精选
                getAlertDialog().setContent("是否将该作品设置精选？");
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int which) {
                        if (which == 0) {
                            postFeature(group, "", false, "精选成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
            case 7216://未售
                // The prompt depends on the current select value. select 1 asks to mark it unsold,
                // and a successful post flips select to 0 and retitles the entry 未售.
                if (group.getSelect() == 1) {
                    getAlertDialog().setContent("是否将该作品设置未售？");
                } else {
                    getAlertDialog().setContent("是否将该作品设置已售？");
                }

                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int which) {
                        if (which == 0) {
                            postFeature(group, "", false, "操作成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
        }
    }

    /**
     * convertResponse yields null for a non-1 state or a missing or empty list. onSuccess then
     * shows a plain confirm; otherwise it shows the position picker, whose chosen value is posted
     * as the content.
     */
    private void postRecommend(final TalkartInfoModel.FeatureGroup group) {
        OkGo.<List<InfoRecommendModel>>post("https://www.artapp.example/").tag(this)
                .params("id", exId)
                .params("type", infoType)
                .params("r", "default/show/recommend")
                .execute(new TalkartBaseCallback<List<InfoRecommendModel>>() {
                    @Override
                    public List<InfoRecommendModel> convertResponse(okhttp3.Response response) throws Throwable {
                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        int state = jsonObject.optInt("state");
                        if (state == 1) {
                            JSONArray array = jsonObject.optJSONArray("list");
                            Gson gson = new Gson();
                            if (array != null && array.length() != 0) {
                                Type type = new TypeToken<List<InfoRecommendModel>>() {
                                }.getType();
                                return gson.fromJson(array.toString(), type);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<List<InfoRecommendModel>> response) {
                        super.onError(response);
                        // Reached on network errors and on exceptions thrown while parsing in
                        // convertResponse.
                        ToastUtil.makeTextError(context, "数据异常");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<InfoRecommendModel>> response) {
                        List<InfoRecommendModel> list = response.body();
                        if (list != null) {
                            if (infoRecommendDialog == null) {
                                infoRecommendDialog = new InfoRecommendDialog(context, "请选择推荐位置");
                            }
                            infoRecommendDialog.setData(list);
                            infoRecommendDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                                @Override
                                public void adminDelListen(String reasons) {
                                    postFeature(group, reasons, false, "推荐成功");
                                }
                            });
                            infoRecommendDialog.show();
                        } else {
                            getAlertDialog().setContent("是否推荐该作品？");
                            getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                @Override
                                public void onAlertDialogClick(int which) {
                                    if (which == 0) {
                                        postFeature(group, "", false, "推荐成功");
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
     * Posts the group's sort code with an optional reason; the response becomes 1 on state 1 and
     * -1 otherwise, and only 1 triggers the follow-up below.
     */
    private void postFeature(final TalkartInfoModel.FeatureGroup group, String reason, final boolean isFinish, final String toastMsg) {
        OkGo.<Integer>post("https://www.artapp.example/").tag(this)
                .params("id", exId)
                .params("type", infoType)
                .params("r", "default/set/concentration")
                .params("sort", group.getSort())
                .params("content", reason)
                .execute(new TalkartBaseCallback<Integer>() {
                    @Override
                    public Integer convertResponse(okhttp3.Response response) throws Throwable {
                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        int state = jsonObject.optInt("state");
                        if (state == 1) {

                            return 1;
                        }
                        return -1;
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<Integer> response) {
                        if (response.body() == 1) {
                            // finish runs before the toast, which still uses the same context to
                            // show its message.
                            if (isFinish) {
                                context.finish();
                            }
                            if (!TextUtils.isEmpty(toastMsg)) {
                                ToastUtil.makeText(context, toastMsg);
                            }
                            // Flips the local select flag so the menu reflects the server change
                            // without reloading, e.g. 0 becomes 1 and 1 becomes 0.
                            if (group.getSelect() == 1)
                                group.setSelect(0);
                            else
                                group.setSelect(1);
                            // For sort 7216 the title follows the new flag: select 1 shows 售罄 and
                            // select 0 shows 未售.
                            if (group.getSort() == 7216) {
                                if (group.getSelect() == 1)
                                    group.setTitle("售罄");
                                else
                                    group.setTitle("未售");
                            }
                            // Passes the same mutated group object back so the view can refresh
                            // that menu entry.
                            view.updateFeatureGroup(group);
                        }

                    }
                });
    }
}
