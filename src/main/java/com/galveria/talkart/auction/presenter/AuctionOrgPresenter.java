/*
 * Runs an auction organisation page: it loads the page model and its admin feature menu, pages
 * through comments, and turns user actions (likes, collecting, replies, deletes, reports and admin
 * features) into network calls whose results go back to the view. Requests go through three
 * channels: VolleyBaseHttp for the page load, OkGo posts for comment paging, collecting and admin
 * features, and the RequestCommentOperation singleton for comment likes, page likes and deletes.
 * State carries over between calls: the comment-delete permission read in loadData, the pending
 * delete target, and popups and dialogs that are built lazily and reused across clicks. loadData
 * has to succeed before showCommentsMenu can offer the admin entries.
 */
package com.galveria.talkart.auction.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.galveria.talkart.auction.contact.AuctionOrgContract;
import com.galveria.talkart.auction.model.AuctionOrgModel;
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
import com.lzy.okgo.request.PostRequest;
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
 * Implements the contract presenter and also listens to the comment popup, the delete operation
 * and the push-comments service, so results from those parts come back here and are passed on to
 * the view.
 */
public class AuctionOrgPresenter implements AuctionOrgContract.Presenter, TalkartCommentPop.TalkartCommentMenuCallback, TalkartCommentPop.TalkartCommentPopCallback, RequestCommentOperation.CommentDelListen, TalkartPushComments.TalkartPushCommentsListening {
    Activity activity;
    /**
     * Sent as the "type" parameter by postFeature and postRecommend. collection sends the same
     * literal "22" as its "sort" instead of reading this field.
     */
    String infoType = "22";
    /**
     * Page id; every request made here identifies the page with this value.
     */
    String expo_id;
    AuctionOrgContract.View view;
    CustomizeMenusUtil customizeMenusUtil;
    /**
     * Created on the first sendComment and then reused. commentAddImg and commentAddImgs add
     * images to whatever draft it currently holds.
     */
    TalkartCommentPop commentPop;
    /**
     * The pending delete target. delComment stores it here, together with delPosition, because
     * commentDelSucceed receives no arguments. Only one delete is tracked at a time, so a second
     * delComment before the first reply replaces the stored target.
     */
    private CommentsModel delCommentsModel;
    private int delPosition;
    /**
     * Used by loadData's parser; the OkGo converters below build their own Gson instances.
     */
    Gson gson;
    CommentsComplaintDialog commentsComplaintDialog;
    // 信息权限
    int isDeleteCommentAvaiable = 0;


    /**
     * Built on first use and kept for later clicks: the delete-reason picker, the mute-duration
     * picker and the recommend-position picker.
     */
    InfoFeatureDialog infoDelReasonDialog;
    InfoFeatureDialog infoBannedDialog;
    InfoRecommendDialog infoRecommendDialog;
    /**
     * A single confirm dialog shared by all feature actions. Each caller replaces its text and
     * click listener before showing it, so only the most recent listener is active.
     */
    TalkartAlertDialog alertDialog;

    /**
     * Registers this presenter as the listener of the TalkartPushComments singleton, so the
     * singleton holds a reference to it from construction on.
     */
    public AuctionOrgPresenter(String id, Activity activity, AuctionOrgContract.View view) {
        this.activity = activity;
        this.expo_id = id;
        this.view = view;
        gson = new Gson();
        TalkartPushComments.getInstance().setTalkartPushCommentsListening(this);
    }

    @Override
    public void loadData() {
        // Fetches the page with the stored user's uid and token. The response is parsed twice:
        // Gson fills AuctionOrgModel, and a JSONObject pass pulls out the nested feature_info
        // arrays, which are then set on the model explicitly. Only a state of 1 reaches the view.
        HashMap<String, String> data = new HashMap<>();
        data.put("r", "default/concert/index");
        data.put("expo_id", expo_id);
        data.put("uid", UserInfoBean.getUserInfo(MyApplication.instance).getUid());
        data.put("token", UserInfoBean.getUserInfo(MyApplication.instance).getToken());
        VolleyBaseHttp.getInstance().sendGetString(data, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject jobjData = new JSONObject(response);
                    AuctionOrgModel model = gson.fromJson(response, new TypeToken<AuctionOrgModel>() {
                    }.getType());
                    if (model.getState() == 1) {
                        // If feature_info or either of its arrays is missing, the model keeps
                        // whatever Gson produced for those fields.
                        JSONObject fi = jobjData.optJSONObject("feature_info");
                        if (fi != null) {
                            JSONArray jfp = fi.optJSONArray("feature_panel");
                            if (jfp != null) {
                                model.setFeatures(gson.fromJson(jfp.toString(), new TypeToken<List<TalkartInfoModel.Features>>() {
                                }.getType()));
                            }
                            JSONArray jfl = fi.optJSONArray("feature_list");
                            if (jfl != null) {
                                model.setFeatureGroups(gson.fromJson(jfl.toString(), new TypeToken<List<TalkartInfoModel.FeatureGroup>>() {
                                }.getType()));
                            }
                        }
                        view.setData(model);
                        // Stored after the view has the data. showCommentsMenu reads this flag, so
                        // until a successful load the menus use the non-admin layouts.
                        isDeleteCommentAvaiable = model.getIsDeleteCommentAvaiable();

                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the view gets nothing and the permission flag
                    // keeps its earlier value.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    @Override
    public void loadCommentMore(String id) {
        // Loads the next batch of comments. expo_id identifies the page, and the id argument is
        // sent as comm_id to say where the batch continues.
        OkGo.<List<CommentsModel>>post("https://www.backend.example/")
                .tag(this)
                .params("id", expo_id)
                .params("comm_id", id)
                .params("sort", "expo")
                .params("r", "default/commentary/delayDiscuss")
                .execute(new TalkartBaseCallback<List<CommentsModel>>() {

                    @Override
                    public List<CommentsModel> convertResponse(Response response) throws Throwable {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Any state other than 1 produces an empty list, so setCommentMore
                        // receives an empty list rather than null.
                        if (jsonObject.optInt("state") == 1) {
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            Gson gson = new Gson();
                            List<CommentsModel> data = gson.fromJson(jsonArray.toString(), new TypeToken<List<CommentsModel>>() {
                            }.getType());
                            return data;
                        }
                        return new ArrayList<>();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<CommentsModel>> response) {
                        view.setCommentMore(response.body());
                    }
                });
    }

    @Override
    public void sendComment(int position, CommentsModel commentsModel) {
        // Opens the comment popup with a fresh draft each time, so text from earlier replies is
        // not carried over. The position argument is not used here.
        if (commentPop == null) {
            commentPop = new TalkartCommentPop(activity, activity);
        }
        CommentsModel commentsModel1 = new CommentsModel();
        commentsModel1.setSort("expo");
        commentsModel1.setInfoId(expo_id);
        // With a target comment the draft becomes a reply. The target's sender (color, name, id)
        // becomes the recipient, its content becomes the quote, and its id is kept as
        // replay_commid. A null target produces a top-level comment on the page.
        if (commentsModel != null) {
            commentsModel1.setTo_color(commentsModel.getFrom_color());
            commentsModel1.setTo_name(commentsModel.getFrom_name());
            commentsModel1.setTo_id(commentsModel.getFrom_id());
            commentsModel1.setQuote_info(commentsModel.getContent());
            commentsModel1.setReplay_commid(commentsModel.getId());
        }
        commentPop.showComment(commentsModel1, this);
    }
    /**
     * Adds the image to the popup's current draft and refreshes it. Does nothing if sendComment
     * has never been called.
     */
    public void commentAddImg(WorkPublishBean.WorkImgBean workImgBean) {
        if (commentPop != null) {
            commentPop.getCommentsModel().getCommentImg().add(workImgBean);
            commentPop.updateCommentImg();
        }
    }

    /**
     * Each path becomes an image of type 1 holding the local path. The popup is refreshed once
     * after the loop, so an empty list still triggers a refresh.
     */
    public void commentAddImgs(ArrayList<String> images) {
        if (commentPop != null) {
            for (String path : images) {
                WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                workImgBean.setImgType(1);
                workImgBean.setLocationPath(path);
                commentPop.getCommentsModel().getCommentImg().add(workImgBean);
            }
            commentPop.updateCommentImg();
        }
    }

    @Override
    public void delComment(int position, CommentsModel commentsModel) {
        // Stores the row and model first so the argument-less success callback knows which row to
        // remove, then asks the server to delete by comment id.
        this.delPosition = position;
        this.delCommentsModel = commentsModel;
        RequestCommentOperation.getInstance().delComment(commentsModel.getId(), this);
    }


    @Override
    public void commentDelSucceed() {
        // The view removes the stored row and a toast confirms. A failed delete leaves the list
        // unchanged.
        if (delPosition != -1 && delCommentsModel != null) {

            view.commentsDelSucceed(delPosition, delCommentsModel);
            ToastUtil.makeText(activity, "删除成功");
        }
    }

    @Override
    public void commentDelError() {

    }

    @Override
    public void praiseLove(boolean isLove) {
        // isLove is the current state. false sends "1" to add the page like, and true sends "2" to
        // remove it.
        if (!isLove) {
            RequestCommentOperation.getInstance().auctionPreviewOrgLove(expo_id, "1", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> data) {
                    // Builds the liker entry from the stored user. "real" is "1" when the wallet
                    // reports the user as certified and "0" otherwise.
                    LoveModel model = new LoveModel();
                    model.setUser_id(UserInfoBean.getUserInfo(activity).getUid());
                    model.setName(UserInfoBean.getUserInfo(activity).getNickname());
                    model.setLogo(UserInfoBean.getUserInfo(activity).getLogo());
                    model.setReal(TalkartWalletBean.instance().isCertified() ? ("1") : ("0"));
                    view.requestLove(model);
                }
            });
        } else {
            RequestCommentOperation.getInstance().auctionPreviewOrgLove(expo_id, "2", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> data) {
                    // Passing null tells the view that the current user's like was removed.
                    view.requestLove(null);
                }
            });
        }
    }

    @Override
    public void showCommentsMenu(int position, CommentsModel commentsModel) {
        if (customizeMenusUtil == null) {
            customizeMenusUtil = new CustomizeMenusUtil(activity);
        }
        // Builds the menu labels from two facts: the admin flag from loadData, and whether the
        // signed-in uid equals the comment's sender id.
        final ArrayList<String> stringList = new ArrayList<>();
        String id = commentsModel.getFrom_id();
        String userID = UserInfoBean.getUserInfo(activity).getUid();
        // Admin layouts: on an admin's own comment the menu is like or unlike, delete, report,
        // with no reply entry. On someone else's comment it is reply, like or unlike, delete,
        // report. An admin with an empty uid also gets no reply entry.
        if (isDeleteCommentAvaiable == 1) {
            // 管理员权限
            if (!TextUtils.isEmpty(userID) && !userID.equals(id)) {
                stringList.add("回复该评论");
            }
            if (commentsModel.getIspraise() == 1) {
                stringList.add("取消点赞");
            } else {
                stringList.add("点赞");
            }
            stringList.add("删除");
            stringList.add("举报");
        } else if (!TextUtils.isEmpty(userID) && userID.equals(id)) {
            if (commentsModel.getIspraise() == 1) {
                stringList.add("取消点赞");
            } else {
                stringList.add("点赞");
            }
            stringList.add("删除");
        } else {
            stringList.add("回复该评论");
            if (commentsModel.getIspraise() == 1) {
                stringList.add("取消点赞");
            } else {
                stringList.add("点赞");
            }
            stringList.add("举报");
        }

        customizeMenusUtil.setMenusOnClickListener(new CustomizeMenusUtil.MenusOnClickListener() {
            @Override
            public void onClickListener(int index) {
                try {
                    // The click index is treated as one-based, so index 1 maps to
                    // stringList.get(0). Actions are chosen by matching label text, so these
                    // labels must stay identical to the ones added above. Any exception, such as
                    // an index out of range, is swallowed, and the menu is still dismissed.
                    String string = stringList.get(index - 1);
                    if ("回复该评论".equals(string)) {
                        sendComment(position, commentsModel);
                    } else if ("点赞".equals(string) || "取消点赞".equals(string)) {
                        commentsLove(position, commentsModel);
                    } else if ("举报".equals(string)) {
                        if (commentsComplaintDialog == null) {
                            commentsComplaintDialog = new CommentsComplaintDialog(activity);
                        }
                        commentsComplaintDialog.showCommentsComplaint(commentsModel.getId());
                    } else if ("删除".equals(string)) {
                        delComment(position, commentsModel);
                    }
                } catch (Exception e) {

                }
                customizeMenusUtil.dismiss();
            }
        });
        customizeMenusUtil.setMenusTitle(stringList);
        customizeMenusUtil.creatMenus();
        customizeMenusUtil.show();
    }

    @Override
    public void reportComments(String id, String content) {

    }

    @Override
    public void commentsLove(int position, CommentsModel commentsModel) {
        // Uses the same convention as the page like: "2" removes a like and "1" adds one. The
        // local model changes only after the server confirms, with the flag and the count moved
        // together through minusPraise_num or addPraise_num before the row is redrawn.
        if (commentsModel.getIspraise() == 1) {
            RequestCommentOperation.getInstance().postCommentLove(commentsModel.getId(), "2", new RequestCommentOperation.CommentLoveListen() {
                @Override
                public void commentLoveSucceed() {
                    commentsModel.setIspraise(0);
                    commentsModel.minusPraise_num();
                    view.commentsLoveSucceed(position, commentsModel);
                }

                @Override
                public void commentLoveError() {

                }
            });
        } else {
            RequestCommentOperation.getInstance().postCommentLove(commentsModel.getId(), "1", new RequestCommentOperation.CommentLoveListen() {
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
        // Passes -1 as the position because sendComment does not use it; only the target comment
        // matters for building the reply draft.
        sendComment(-1, commentsModel);
    }

    @Override
    public void talkartCommentError(int position, String info) {

    }

    @Override
    public void commentsComplete(CommentsModel commentsModel) {
        // Completion, progress and error all refresh the same view entry with the model's current
        // state. Only completion adds a success toast.
        view.updateCommentsStart(commentsModel);
        ToastUtil.makeTextSuccess(activity, "评论成功");
    }

    @Override
    public void commentsProgress(CommentsModel commentsModel) {
        view.updateCommentsStart(commentsModel);
    }

    @Override
    public void commentsError(CommentsModel commentsModel) {
        view.updateCommentsStart(commentsModel);
    }

    @Override
    public void talkartCommentSucceed(CommentsModel data, HashMap<String, String> response) {
        // Hands the posted comment and the server's response fields to the view, which inserts the
        // reply.
        view.commentsReply(data, response);
    }

    @Override
    public void collection(boolean isCollection) {
        // isCollection is the current state: true sends type "2" and false sends "1". On success
        // the view switches to the opposite state. A response with a state other than 1 converts
        // to false and leaves the view unchanged.
        String type = isCollection ? "2" : "1";
        OkGo.<Boolean>post("https://www.backend.example/")
                .tag(this)
                .params("id", expo_id)
                .params("sort", "22")
                .params("type", type)
                .params("r", "default/keep/add")
                .execute(new TalkartBaseCallback<Boolean>() {

                    @Override
                    public Boolean convertResponse(Response response) throws Throwable {
                        String responseStr = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseStr);
                        if (jsonObject.optInt("state") == 1) {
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
     * Builds the shared dialog once, with confirm as the first button and cancel as the second.
     * Every listener below therefore treats click position 0 as confirmation and dismisses the
     * dialog for either button.
     */
    private TalkartAlertDialog getAlertDialog() {
        if (alertDialog == null) {
            alertDialog = new TalkartAlertDialog(activity);
            TalkartAlertButton alertButton1 = new TalkartAlertButton();
            alertButton1.setText("确定");
            TalkartAlertButton alertButton2 = new TalkartAlertButton();
            alertButton2.setText("取消");
            alertDialog.setButtons(alertButton1, alertButton2);
        }
        return alertDialog;
    }

    @Override
    public void featureMenuOnClick(final TalkartInfoModel.FeatureGroup featureGroup) {
        if (featureGroup == null) {
            return;
        }
        switch (featureGroup.getSort()) {
            case 7210:
                // 删除
                List<String> reasonList = featureGroup.getReason();
                // With no reasons, a plain confirm posts an empty content. Otherwise the reason
                // picker is shown, and the chosen reason text is posted as content.
                if (reasonList == null || reasonList.size() == 0) {
                    // 直接删除
                    getAlertDialog().setContent("是否删除该作品？");
                    getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int position) {
                            if (position == 0) {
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
                    infoDelReasonDialog.setData(featureGroup.getReason());
                    infoDelReasonDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                        @Override
                        public void adminDelListen(String content) {
                            postFeature(featureGroup, content, true, "删除成功");
                        }
                    });
                    infoDelReasonDialog.show();
                }
                break;
            case 7211:
                // 隐藏
                getAlertDialog().setContent("是否隐藏该作品？");
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int position) {
                        if (position == 0) {
                            postFeature(featureGroup, "", true, "隐藏成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
            case 7213:
                // 禁言
                if (infoBannedDialog == null) {
                    // The picker lists the group's reason entries as durations. The chosen text is
                    // posted as content, with no toast and without closing the page.
                    infoBannedDialog = new InfoFeatureDialog(activity, "请选择禁言时间", false);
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
            case 7214:
                // 推荐
                postRecommend(featureGroup);
                break;
            case 7215:
                // 精选
                getAlertDialog().setContent("是否将该作品设置精选？");
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int position) {
                        if (position == 0) {
                            postFeature(featureGroup, "", false, "精选成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
            case 7216:
                // 已售 / 未售
                if (featureGroup.getSelect() == 1) {
                    getAlertDialog().setContent("是否将该作品设置未售？");
                } else {
                    getAlertDialog().setContent("是否将该作品设置已售？");
                }

                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int position) {
                        if (position == 0) {
                            postFeature(featureGroup, "", false, "操作成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
        }
    }

    /**
     * Posts the action's sort code and content for this page. The converter maps state 1 to 1 and
     * every other state to -1, so onSuccess acts only on confirmed changes.
     */
    private void postFeature(final TalkartInfoModel.FeatureGroup featureGroup, String content, final boolean isFinish, final String toastMsg) {
        OkGo.<Integer>post("https://www.backend.example/")
                .tag(this)
                .params("id", expo_id)
                .params("type", infoType)
                .params("r", "default/set/concentration")
                .params("sort", featureGroup.getSort())
                .params("content", content)
                .execute(new TalkartBaseCallback<Integer>() {

                    @Override
                    public Integer convertResponse(Response response) throws Throwable {
                        String responseStr = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseStr);
                        int status = jsonObject.optInt("state");
                        if (status == 1) {
                            return 1;
                        }
                        return -1;
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<Integer> response) {
                        if (response.body() == 1) {
                            // On success the steps run in order: finish the activity if asked,
                            // toast when the message is non-empty, flip select, then update the
                            // view. finish() does not stop the remaining lines, so the group is
                            // still updated.
                            if (isFinish) {
                                activity.finish();
                            }
                            if (!TextUtils.isEmpty(toastMsg)) {
                                ToastUtil.makeText(activity, toastMsg);
                            }
                            if (featureGroup.getSelect() == 1) {
                                featureGroup.setSelect(0);
                            } else {
                                featureGroup.setSelect(1);
                            }
                            // Trace for the sold state: with select 0 before the request, the
                            // toggle sets 1 and the title becomes "售罄". Starting from 1, it
                            // becomes 0 with the title "未售".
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

    public void sendShare() {
        // Sharing is handled entirely by the view; the presenter only forwards the request.
        view.showShareDialog();
    }

    private void postRecommend(final TalkartInfoModel.FeatureGroup featureGroup) {
        // Asks the server for the available recommend positions. The converter returns null when
        // the state is not 1 or when the list is missing or empty, and that null chooses the
        // plain-confirm path in onSuccess.
        OkGo.<List<InfoRecommendModel>>post("https://www.backend.example/")
                .tag(this)
                .params("id", expo_id)
                .params("type", infoType)
                .params("r", "default/show/recommend")
                .execute(new TalkartBaseCallback<List<InfoRecommendModel>>() {

                    @Override
                    public List<InfoRecommendModel> convertResponse(Response response) throws Throwable {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.optInt("state") == 1) {
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            Gson gson = new Gson();
                            if (jsonArray == null || jsonArray.length() == 0) {
                                return null;
                            }
                            List<InfoRecommendModel> data = gson.fromJson(jsonArray.toString(), new TypeToken<List<InfoRecommendModel>>() {
                            }.getType());
                            return data;
                        }
                        return null;
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<List<InfoRecommendModel>> response) {
                        super.onError(response);
                        // A failed request only shows an error toast; no dialog opens.
                        ToastUtil.makeTextError(activity, "数据异常");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<InfoRecommendModel>> response) {
                        List<InfoRecommendModel> data = response.body();

                        // If positions came back, the picker is shown and the chosen position text
                        // is posted as content. Otherwise a plain confirm posts an empty content.
                        // Both paths toast "推荐成功" and keep the page open.
                        if (data != null) {
                            if (infoRecommendDialog == null) {
                                infoRecommendDialog = new InfoRecommendDialog(activity, "请选择推荐位置");
                            }
                            infoRecommendDialog.setData(data);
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
                                public void onAlertDialogClick(int position) {
                                    if (position == 0) {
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
}
