/*
 * Loads and acts on an exhibition artist page, sitting between the view in ArtistInfoContract and
 * the HTTP helpers. loadData fetches the first page and parses it into maps, Gson models,
 * feature-menu lists and a hot-link menu, then passes them all to the view in one callback;
 * loadNextData fetches further "exhibit" pages by last id. Like, comment, favourite and share
 * actions each send one request and report the outcome back to the view. The feature menu opens a
 * confirm, reason or recommend dialog, and each dialog ends in postFeature, which flips the
 * group's select flag and hands the group back to the view. Every request is keyed by the same
 * exhibition id held from construction.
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
import com.galveria.talkart.exhibition.contract.ArtistInfoContract;
import com.galveria.talkart.exhibition.utils.ExJsonParsUtil;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.galveria.talkart.works.model.InfoRecommendModel;
import com.galveria.talkart.works.model.MainMenuBean;
import com.galveria.talkart.works.model.SquareMenuBean;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展览：艺术家信息
 */

public class ExArtistInfoPresenter implements ArtistInfoContract.Presenter {

    /**
     * Receives every result; each network callback calls back into it.
     */
    private ArtistInfoContract.View view;
    /**
     * Created lazily by setShareData and reused; shareShuohua depends on it already existing.
     */
    private ExShareDialog shareDialog;
    /**
     * Used as the Context for dialogs and toasts, and finished after a successful delete or hide.
     */
    private Activity context;
    /**
     * Sent as "id" in every request this presenter makes.
     */
    private String exId;

    /**
     * Sent as "type" by postRecommend and postFeature; collection sends the same "110" as a
     * literal "sort" value instead.
     */
    private String infoType = "110";

    /**
     * The id and activity are fixed for the presenter's life, so a presenter serves one artist
     * page only.
     */
    public ExArtistInfoPresenter(String id, Activity activity, ArtistInfoContract.View view) {
        this.context = activity;
        this.view = view;
        exId = id;
    }

    /**
     * Loads the first page: an empty "lastid" marks the request as the start of the list, while
     * loadNextData passes a real one.
     */
    @Override
    public void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "exhibition/index/artist");
        map.put("id", exId);
        map.put("lastid", "");
        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccessful(String result) {
                // A JSONException is only printed here, so a malformed body reaches neither
                // requestDataSuccess nor requestDataError.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only state 1 counts as success; a missing "state" reads as 0 through optInt
                    // and takes the error branch.
                    if (jsonObject.optInt("state") == 1) {
                        // Key names for the page's scalar fields, handed to
                        // ExJsonParsUtil.parsJsonToMap together with the response object; the
                        // resulting map is also what setShareData later reads "name", "id", "logo"
                        // and "resume" from.
                        ArrayList<String> list = new ArrayList<>();
                        list.add("logowidth");
                        list.add("logoheight");
                        list.add("ismyfaverote");
                        list.add("faverotnum");
                        list.add("iscommnet");
                        list.add("ispraise");

                        list.add("id");
                        list.add("type");

                        list.add("logo");
                        list.add("banner");
                        list.add("name");
                        list.add("birthtime");
                        list.add("resume");
                        list.add("tickets");
                        list.add("wifi");
                        list.add("parking");
                        list.add("periphery");

                        list.add("isCollected");
                        HashMap<String, String> stringHashMap = ExJsonParsUtil.parsJsonToMap(jsonObject, list);

                        JSONArray array = jsonObject.optJSONArray("list");
                        // "list" and "exhibit" go through different ExJsonParsUtil parsers;
                        // "exhibit" is the array that loadNextData pages through.
                        ArrayList<Map<String, String>> arrayList = ExJsonParsUtil.parsJsonToList(array);

                        JSONArray ehibitArray = jsonObject.optJSONArray("exhibit");
                        List<Map<String, String>> ehibit = ExJsonParsUtil.exParsJsonToList(ehibitArray);

                        //评论
                        Gson gson = new Gson();
                        // The key is spelled "commnets" as the server sends it; if the array is
                        // absent, commentList stays null rather than empty, and the view must
                        // accept that.
                        JSONArray commentArray = jsonObject.optJSONArray("commnets");
                        ArrayList<CommentsModel> commentList = null;
                        if (commentArray != null) {
                            commentList = gson.fromJson(commentArray.toString(), new TypeToken<ArrayList<CommentsModel>>() {
                            }.getType());
                        }
                        // 点赞
                        JSONArray loveArray = jsonObject.optJSONArray("love");
                        ArrayList<LoveModel> loveList = null;
                        if (loveArray != null) {
                            loveList = gson.fromJson(loveArray.toString(), new TypeToken<ArrayList<LoveModel>>() {
                            }.getType());
                        }
                        // 功能栏
                        JSONObject featureInfo = jsonObject.optJSONObject("feature_info");
                        List<TalkartInfoModel.Features> featureList = null;
                        List<TalkartInfoModel.FeatureGroup> featureGroup = null;
                        // Without "feature_info", both featureList and featureGroup stay null;
                        // with it, each one is filled only if its own array is present.
                        if (featureInfo != null) {
                            // 主功能菜单按钮
                            JSONArray featureArray = featureInfo.optJSONArray("feature_panel");
                            if (featureArray != null) {
                                featureList = gson.fromJson(featureArray.toString(), new TypeToken<List<TalkartInfoModel.Features>>() {
                                }.getType());
                            }
                            // 功能菜单列表（下拉）数据
                            JSONArray featureListArray = featureInfo.optJSONArray("feature_list");
                            if (featureListArray != null) {
                                featureGroup = gson.fromJson(featureListArray.toString(),
                                        new TypeToken<List<TalkartInfoModel.FeatureGroup>>() {
                                        }.getType());
                            }
                        }

                        // analyHotMenu returns null when "hotlink" is missing, so menuBean may be
                        // null.
                        JSONObject hotlink = jsonObject.optJSONObject("hotlink");
                        MainMenuBean menuBean = analyHotMenu(hotlink);

                        // One callback carries everything, so any of the list arguments may be
                        // null when its key was absent.
                        view.requestDataSuccess(stringHashMap,
                                arrayList, ehibit, loveList, commentList, featureList, featureGroup, menuBean);
                    } else {
                        // Falls back to this default text only when the body has no "message" key
                        // at all.
                        String message = "数据错误";
                        if (jsonObject.has("message")) {
                            message = jsonObject.optString("message");
                        }
                        view.requestDataError(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the page after the item whose id is passed as "lastid"; the view gets only the parsed
     * "exhibit" list.
     */
    @Override
    public void loadNextData(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "exhibition/index/artist");
        map.put("id", exId);
        // lastid is the caller's cursor, typically the id of the last exhibit already shown.
        map.put("lastid", id);
        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success needs both state 1 and an "exhibit" array; the early return skips
                    // the null callback below.
                    if (jsonObject.optInt("state") == 1) {
                        JSONArray ehibitArray = jsonObject.optJSONArray("exhibit");
                        if (ehibitArray != null) {
                            List<Map<String, String>> ehibit = ExJsonParsUtil.exParsJsonToList(ehibitArray);
                            view.requestNextDataSuccess(ehibit);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached when the state is not 1, "exhibit" is missing or parsing threw, so the
                // view always gets an answer and can stop its paging spinner; a transport failure,
                // by contrast, is ignored by requestFailure.
                view.requestNextDataSuccess(null);
            }
        });
    }

    /**
     * praise is the current state: false sends action "1" to like, true sends "2" to undo the
     * like.
     */
    @Override
    public void praiseLove(boolean praise) {
        if (!praise) {
            // On success the view receives a LoveModel built locally from the signed-in user, not
            // from the response map.
            RequestCommentOperation.getInstance().exhibitionArtistLove(
                    exId, "1", new RequestCommentOperation.LoveOperationListen() {
                        @Override
                        public void loveOperation(Map<String, String> map) {
                            LoveModel loveModel = new LoveModel();
                            loveModel.setUser_id(UserInfoBean.getUserInfo(context).getUid());
                            loveModel.setName(UserInfoBean.getUserInfo(context).getNickname());
                            loveModel.setLogo(UserInfoBean.getUserInfo(context).getLogo());
                            // Real is "1" only when the wallet reports the user as certified,
                            // otherwise "0".
                            loveModel.setReal(TalkartWalletBean.instance().isCertified() ? "1" : "0");
                            view.requestLove(loveModel);
                        }
                    });
        } else {
            // Undoing a like passes null to requestLove instead of a model.
            RequestCommentOperation.getInstance().exhibitionArtistLove(
                    exId, "2", new RequestCommentOperation.LoveOperationListen() {
                        @Override
                        public void loveOperation(Map<String, String> map) {
                            view.requestLove(null);
                        }
                    });
        }
    }

    /**
     * Forwards start, content and isforward unchanged, with an empty string as the extra argument;
     * comment deletion callbacks are ignored here.
     */
    @Override
    public void sendComments(String start, String content, String isforward) {
        RequestCommentOperation.getInstance().sendCommentExArtist(
                exId, start, content, isforward, "", new RequestCommentOperation.CommentOperationListen() {
                    @Override
                    public void commentSendSucceed(Map<String, String> map) {
                        // The model is built from the response map, and the same map is passed
                        // along so the view can read fields the model lacks.
                        CommentsModel commentsModel = CommentsModel.init(map);
                        view.requestComments(commentsModel, (HashMap) map);
                    }

                    @Override
                    public void commentDelSucceed(boolean dest) {

                    }
                });
    }

    /**
     * Fills the shared share dialog from the page's field map, then shares directly or shows the
     * dialog depending on type.
     */
    @Override
    public void setShareData(Map<String, String> map, int type) {
        // A null map (for example, before loadData has succeeded) does nothing and leaves
        // shareDialog uncreated.
        if (map == null) {
            return;
        }
        // The dialog is created once; later calls overwrite its data and callback.
        if (shareDialog == null) {
            shareDialog = new ExShareDialog(context);
        }
        String name = map.get("name");
        String shareId = map.get("id");
        String shareImage = map.get("logo");
        String description = map.get("resume");
        // "artist" is the share kind, followed by the id, the logo as image, the name as title and
        // the resume as description.
        shareDialog.setData("artist", shareId, shareImage, name, description);
        // Whatever boolean the dialog reports, the view only gets shareResult.
        shareDialog.setShareData(new ExShareDialog.ShareCallBack() {
            @Override
            public void shareCallBack(boolean dest) {
                view.shareResult();
            }
        });
        // 1 calls shareWeixin, 2 calls shareWeixinFriendCircle, and any other value, 0 included,
        // opens the dialog for the user to choose.
        switch (type) {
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

    /**
     * Shares to the given friends through the dialog that setShareData set up.
     */
    @Override
    public void shareShuohua(ArrayList<TalkartFriendBean> fPhone, ArrayList<FriendBean> fHuanxin) {
        // Without a prior setShareData call there is no dialog, so the share is silently dropped.
        if (shareDialog != null) {
            shareDialog.shareShuohua(fPhone, fHuanxin);
        }
    }

    /**
     * isCollection is the current state; a true value sends type "2" and a false one "1",
     * following the codes noted below.
     */
    @Override
    public void collection(boolean isCollection) {
        //成功返回状态码
        //收藏状态2 ，未收藏状态1
        String isCollected = isCollection ? "2" : "1";
        // tag(this) groups the request under this presenter so OkGo can cancel it by tag.
        OkGo.<Boolean>post("https://api.example/")
                .tag(this)
                .params("id", exId)
                .params("sort", "110")
                .params("type", isCollected)
                .params("r", "default/keep/add")
                .execute(new TalkartBaseCallback<Boolean>() {
                    // Runs before onSuccess and reduces the body to a flag: true only for state 1,
                    // false for any other state.
                    @Override
                    public Boolean convertResponse(Response response) throws Throwable {
                        String stringBody = response.body().string();
                        JSONObject jsonObject = new JSONObject(stringBody);
                        int state = jsonObject.optInt("state");

                        if (state == 1) {//成功
                            return true;
                        }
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
                        // On success the view is set to the opposite of isCollection; for example,
                        // true (collected) leads to setCollection(false). A false body leaves the
                        // view unchanged.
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

    /**
     * One alert dialog shared by every confirm branch; each use overwrites its content and click
     * listener before showing it.
     */
    TalkartAlertDialog alertDialog;

    /**
     * Creates the dialog on first use with "确定" as the first button and "取消" as the second; the
     * handlers below act only on tag 0.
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

    /**
     * These dialogs are also created lazily and kept for reuse across clicks.
     */
    InfoFeatureDialog infoDelReasonDialog;// 删除
    InfoFeatureDialog infoBannedDialog;//禁言
    InfoRecommendDialog infoRecommendDialog;// 推荐

    /**
     * Dispatches one feature-menu click by its sort code; null does nothing, and codes not listed
     * in either switch fall through silently.
     */
    @Override
    public void featureMenuOnClick(final TalkartInfoModel.FeatureGroup featureGroup) {
        if (featureGroup == null) {
            return;
        }
        // Delete (7210) and hide (7211) pass isFinish=true, so a successful request closes the
        // activity; the other actions keep it open.
        switch (featureGroup.getSort()) {
            case 7210: // 删除
                List<String> reason = featureGroup.getReason();
                // With no reasons supplied, a plain confirm is shown and sends an empty content;
                // otherwise the user's chosen reason becomes the content.
                if (reason == null || reason.size() == 0) {
                    getAlertDialog().setContent("是否删除该作品？");
                    getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int tag) {
                            if (tag == 0) {
                                postFeature(featureGroup, "", true, "删除成功");
                            }
                            getAlertDialog().dismiss();
                        }
                    });
                    getAlertDialog().show();
                    return;
                }

                // The reason list and listener are refreshed on every click, so the cached dialog
                // always reflects the current group.
                if (infoDelReasonDialog == null) {
                    infoDelReasonDialog = new InfoFeatureDialog(context, "作品删除后无法恢复哦！~请选择一个您删除该作品的原因", true);
                }
                infoDelReasonDialog.setData(featureGroup.getReason());
                infoDelReasonDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                    @Override
                    public void adminDelListen(String content) {
                        postFeature(featureGroup, content, true, "删除成功");
                    }
                });
                infoDelReasonDialog.show();
                break;
            // Hide goes straight to a confirm dialog, even when reasons are present.
            case 7211: // 隐藏
                getAlertDialog().setContent("是否隐藏该作品？");
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int tag) {
                        if (tag == 0) {
                            postFeature(featureGroup, "", true, "隐藏成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
            // Mute sends the chosen duration as content, with isFinish=false and an empty toast,
            // so success shows no message.
            case 7213: // 禁言
                // The reason list and listener are attached only when this dialog is first
                // created; later clicks just show it again.
                if (infoBannedDialog == null) {
                    infoBannedDialog = new InfoFeatureDialog(context, "请选择禁言时间", false);
                    infoBannedDialog.setData(featureGroup.getReason());
                    infoBannedDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                        @Override
                        public void adminDelListen(String content) {
                            postFeature(featureGroup, content, false, "");
                        }
                    });
                }
                infoBannedDialog.show();
                break;
            default:
                // 推荐、精选、设为未售已售
                switch (featureGroup.getSort()) {
                    // 7214 first asks the server for recommendation slots, and postRecommend then
                    // picks which dialog to show.
                    case 7214:
                        postRecommend(featureGroup);
                        break;
                    case 7215:
                        getAlertDialog().setContent("是否将该作品设置精选？");
                        getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int tag) {
                                if (tag == 0) {
                                    postFeature(featureGroup, "", false, "精选成功");
                                }
                                getAlertDialog().dismiss();
                            }
                        });
                        getAlertDialog().show();
                        break;
                    // The prompt follows the current select flag: 1 asks to set the item to
                    // unsold, and any other value asks to set it to sold.
                    case 7216:
                        if (featureGroup.getSelect() == 1) {
                            getAlertDialog().setContent("是否将该作品设置未售？");
                        } else {
                            getAlertDialog().setContent("是否将该作品设置已售？");
                        }
                        getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int tag) {
                                if (tag == 0) {
                                    postFeature(featureGroup, "", false, "操作成功");
                                }
                                getAlertDialog().dismiss();
                            }
                        });
                        getAlertDialog().show();
                        break;
                }
                break;
        }
    }

    /**
     * 请求推荐
     * 成功返回数据列表，失败数据为null
     */
    private void postRecommend(final TalkartInfoModel.FeatureGroup featureGroup) {
        // Asks for the recommendation slots for this id and type; the result decides between a
        // slot picker and a plain confirm.
        OkGo.<List<InfoRecommendModel>>post("https://api.example/")
                .tag(this)
                .params("id", exId)
                .params("type", infoType)
                .params("r", "default/show/recommend")
                .execute(new TalkartBaseCallback<List<InfoRecommendModel>>() {
                    // Returns the parsed list only for state 1 with a non-empty "list"; a failed
                    // state, a missing list or an empty one all return null.
                    @Override
                    public List<InfoRecommendModel> convertResponse(Response response) throws Throwable {
                        String string = response.body().string();
                        JSONObject jsonObject = new JSONObject(string);
                        int state = jsonObject.optInt("state");
                        List<InfoRecommendModel> modelList = null;
                        if (state == 1) {
                            JSONArray list = jsonObject.optJSONArray("list");
                            Gson gson = new Gson();
                            // An empty array is turned into null so that onSuccess treats "no
                            // slots" the same as a failed state.
                            if (list != null && list.length() != 0) {
                                modelList = gson.fromJson(list.toString(), new TypeToken<List<InfoRecommendModel>>() {
                                }.getType());
                            }
                        }
                        return modelList;
                    }

                    // Shows a generic data error toast after the base handling; no dialog opens.
                    @Override
                    public void onError(com.lzy.okgo.model.Response<List<InfoRecommendModel>> response) {
                        super.onError(response);
                        ToastUtil.makeTextError(context, "数据异常");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<InfoRecommendModel>> response) {
                        List<InfoRecommendModel> models = response.body();
                        // With slots, the chosen one is sent as content; with null, a plain
                        // confirm sends an empty content instead.
                        if (models != null) {
                            if (infoRecommendDialog == null) {
                                infoRecommendDialog = new InfoRecommendDialog(context, "请选择推荐位置");
                            }
                            infoRecommendDialog.setData(models);
                            infoRecommendDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                                @Override
                                public void adminDelListen(String content) {
                                    postFeature(featureGroup, content, false, "推荐成功");
                                }
                            });
                            infoRecommendDialog.show();
                        } else {
                            getAlertDialog().setContent("是否推荐该作品？");
                            getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                @Override
                                public void onAlertDialogClick(int tag) {
                                    if (tag == 0) {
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
     * 功能选项请求
     * 删除
     * 公开/隐藏
     * 禁言时长
     * 推荐
     * 精选
     * 设置已售/未售
     */

    private void postFeature(final TalkartInfoModel.FeatureGroup featureGroup,
                             String content, final boolean isFinish, final String toastMsg) {
        // Applies one feature action: the group's sort code selects it and content carries the
        // reason, duration or slot, which may be empty.
        OkGo.<Integer>post("https://api.example/")
                .tag(this)
                .params("id", exId)
                .params("type", infoType)
                .params("r", "default/set/concentration")
                .params("sort", featureGroup.getSort())
                .params("content", content)
                .execute(new TalkartBaseCallback<Integer>() {
                    // Maps the body to 1 for state 1 and -1 for anything else, so onSuccess needs
                    // only a single comparison.
                    @Override
                    public Integer convertResponse(Response response) throws Throwable {
                        String string = response.body().string();
                        JSONObject jsonObject = new JSONObject(string);
                        int state = jsonObject.optInt("state");
                        if (state == 1) {
                            return 1;
                        }
                        return -1;
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<Integer> response) {
                        // Nothing local changes unless the server returned state 1.
                        if (response.body() == 1) {
                            // The activity is finished before the toast and the view update below;
                            // both still run against it.
                            if (isFinish) {
                                context.finish();
                            }
                            if (!TextUtils.isEmpty(toastMsg)) {
                                ToastUtil.makeText(context, toastMsg);
                            }
                            // Flips the flag between 1 and 0; any value other than 1 becomes 1.
                            if (featureGroup.getSelect() == 1) {
                                featureGroup.setSelect(0);
                            } else {
                                featureGroup.setSelect(1);
                            }
                            // 设置已售/未售
                            if (featureGroup.getSort() == 7216) {
                                // Uses the flag after it was flipped: for example, select 0
                                // becomes 1 and the title becomes "售罄", while 1 becomes 0 and the
                                // title becomes "未售".
                                if (featureGroup.getSelect() == 1) {
                                    featureGroup.setTitle("售罄");
                                } else {
                                    featureGroup.setTitle("未售");
                                }
                            }
                            // The same, now mutated group object goes back to the view so the menu
                            // can redraw it.
                            view.updateFeatureGroup(featureGroup);
                        }
                    }
                });
    }

    /**
     * Forwards straight to the view; the presenter itself does no share work here.
     */
    public void showShareDialog() {
        view.showShareDialog();
    }

    public void showCommentDialog() {
        view.showCommentDialog();
    }

    /**
     * Builds the hot-link menu from the "hotlink" object; missing numeric keys become 0 and
     * missing string keys become empty strings through optInt and optString.
     */
    private MainMenuBean analyHotMenu(JSONObject jsonObject) {
        // A null object returns null, so loadData may pass a null menu to the view.
        if (jsonObject != null) {
            MainMenuBean menuBean = new MainMenuBean();
            String linebg = jsonObject.optString("linebg");
            int rows = jsonObject.optInt("rows");
            menuBean.setLinebg(linebg);
            menuBean.setRows(rows);
            int left = jsonObject.optInt("left");
            int top = jsonObject.optInt("top");
            int space = jsonObject.optInt("space");
            menuBean.setLeft(left);
            menuBean.setTop(top);
            menuBean.setSpace(space);
            String bgcolor = jsonObject.optString("bgcolor");
            String bgimg = jsonObject.optString("bgimg");
            menuBean.setBgcolor(bgcolor);
            menuBean.setBgimg(bgimg);
            // Without a "list" array, the menu list is never set and keeps whatever MainMenuBean
            // starts with.
            JSONArray array = jsonObject.optJSONArray("list");
            if (array != null) {
                List<SquareMenuBean> menuBeanList = new ArrayList<>();
                // Each entry becomes one SquareMenuBean in the same order as the array, with every
                // field copied one to one.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    SquareMenuBean squareMenuBean = new SquareMenuBean();
                    String id = object.optString("id");
                    int type = object.optInt("type");
                    int height = object.optInt("height");
                    int width = object.optInt("width");
                    String res = object.optString("res");
                    String content = object.optString("content");
                    String congregation = object.optString("congregation");
                    int isLogin = object.optInt("isLogin");
                    String title = object.optString("title");
                    String fontColor = object.optString("fontcolor");
                    String picture = object.optString("picture");
                    String searchSort = object.optString("searchSort");

                    squareMenuBean.setId(id);
                    squareMenuBean.setType(type);
                    squareMenuBean.setHeight(height);
                    squareMenuBean.setWidth(width);
                    squareMenuBean.setRes(res);
                    squareMenuBean.setContent(content);
                    squareMenuBean.setCongregation(congregation);
                    squareMenuBean.setTitle(title);
                    squareMenuBean.setPicture(picture);
                    squareMenuBean.setSearchSort(searchSort);
                    squareMenuBean.setFontcolor(fontColor);
                    squareMenuBean.setIsLogin(isLogin);

                    menuBeanList.add(squareMenuBean);
                }
                menuBean.setMenuBeanList(menuBeanList);
            }
            return menuBean;
        }
        // Reached only when "hotlink" was absent or not an object.
        return null;
    }
}
