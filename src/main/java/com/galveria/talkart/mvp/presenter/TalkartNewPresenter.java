/*
 * Drives a news detail screen: it loads the article and its comments, handles likes, favourites,
 * comment reports, replies and deletions, and carries out moderation actions, passing each result
 * to the contract view. Network calls go through OkGo (tagged with this presenter) or the Retrofit
 * API, and each success callback hands parsed data to the view. The presenter also receives
 * callbacks from the comment popup, the comment operation helper and the push-comments singleton.
 * Some state is shared across calls: newsModel from initNewsData decides which comment menu is
 * shown, and delPosition and delCommentsModel carry a pending delete to its callback.
 */
package com.galveria.talkart.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.CommentsComplaintDialog;
import com.galveria.talkart.dialog.InfoFeatureDialog;
import com.galveria.talkart.dialog.InfoRecommendDialog;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.httputil.API;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.mvp.Contract.TalkartNewsContract;
import com.galveria.talkart.mvp.model.TalkartNewsModel;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Presenter for one news item, identified by newsId. Besides the contract presenter, it implements
 * the comment popup menu and result callbacks, the comment delete listener and the push-comments
 * listener, so those helpers call back into this object.
 */
public class TalkartNewPresenter implements TalkartNewsContract.Presenter, TalkartCommentPop.TalkartCommentMenuCallback, TalkartCommentPop.TalkartCommentPopCallback,
        RequestCommentOperation.CommentDelListen, TalkartPushComments.TalkartPushCommentsListening {

    Activity activity;
    TalkartNewsContract.View view;
    /**
     * Null until initNewsData succeeds; while it is null, showCommentsMenu always builds the
     * ordinary (non-editor) menu.
     */
    TalkartNewsModel newsModel;
    Gson gson = new Gson();
    /**
     * Sent as the "id" parameter of every news request and set on each new comment draft.
     */
    private String newsId;
    /**
     * The dialogs, the menu helper and the comment popup are created lazily on first use and then
     * reused for the life of the presenter.
     */
    InfoRecommendDialog infoRecommendDialog;
    InfoFeatureDialog infoDelReasonDialog;
    InfoFeatureDialog infoBannedDialog;
    TalkartAlertDialog alertDialog;
    CommentsComplaintDialog commentsComplaintDialog;
    /**
     * Holds the pending delete's arguments until commentDelSucceed runs, because that callback
     * receives no parameters.
     */
    private int delPosition;
    private CommentsModel delCommentsModel;
    CustomizeMenusUtil customizeMenusUtil;
    TalkartCommentPop commentPop;

    /**
     * Registers this presenter with the TalkartPushComments singleton, so its commentsComplete,
     * commentsError and commentsProgress callbacks reach this object.
     */
    public TalkartNewPresenter(Activity activity, String newsId, TalkartNewsContract.View view) {
        this.activity = activity;
        this.view = view;
        this.newsId = newsId;
        TalkartPushComments.getInstance().setTalkartPushCommentsListening(this);
    }

    public String getNewsId() {
        return newsId;
    }

    @Override
    public void initNewsData() {
        // GET request that selects its endpoint through the "r" route parameter, as every OkGo
        // call here does; tag(this) groups the requests under this presenter so OkGo can cancel
        // them together.
        OkGo.<TalkartNewsModel>get("https://api.service.example/")
                .tag(this)
                .params("id", newsId)
                .params("r", "default/news/detail")
                .execute(new TalkartBaseCallback<TalkartNewsModel>() {
                    @Override
                    public void onStart(Request<TalkartNewsModel, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onError(Response<TalkartNewsModel> response) {
                        super.onError(response);
                    }

                    // Reads the body string once and parses it twice. Gson builds the whole model,
                    // then org.json pulls out the nested feature_info arrays and converts them
                    // into their own typed lists. A response body can only be consumed once, so
                    // the same string is reused for both passes.
                    @Override
                    public TalkartNewsModel convertResponse(okhttp3.Response response) throws Throwable {
                        String body = response.body().string();
                        Gson gson = new Gson();
                        TalkartNewsModel model = gson.fromJson(body, new TypeToken<TalkartNewsModel>() {
                        }.getType());
                        // optJSONObject returns null when feature_info is absent or not an object,
                        // in which case the model keeps whatever Gson produced.
                        JSONObject featureJson = new JSONObject(body).optJSONObject("feature_info");
                        if (featureJson != null) {
                            JSONArray featurePanelJson = featureJson.optJSONArray("feature_panel");
                            if (featurePanelJson != null) {
                                List<TalkartInfoModel.Features> featurePanel = gson.fromJson(featurePanelJson.toString(), new TypeToken<List<TalkartInfoModel.Features>>() {
                                }.getType());
                                model.setFeatures(featurePanel);
                            }
                            JSONArray featureListJson = featureJson.optJSONArray("feature_list");
                            if (featureListJson != null) {
                                List<TalkartInfoModel.FeatureGroup> featureList = gson.fromJson(featureListJson.toString(), new TypeToken<List<TalkartInfoModel.FeatureGroup>>() {
                                }.getType());
                                model.setFeatureGroups(featureList);
                            }

                        }
                        return model;
                    }

                    @Override
                    public void onSuccess(Response<TalkartNewsModel> response) {
                        // Keep the model before handing it to the view, because the comment menu
                        // checks its delete-permission flag.
                        newsModel = response.body();
                        view.setNewsData(newsModel);
                    }
                });
    }

    /**
     * Posts the news id together with the given comm_id under sort "news". The converter returns
     * an empty list when state is not 1, so a rejected request still reaches setCommentData as an
     * empty list rather than as an error.
     */
    @Override
    public void loadNewsComment(String commId) {
        OkGo.<List<CommentsModel>>post("https://api.service.example/")
                .tag(this)
                .params("id", newsId)
                .params("comm_id", commId)
                .params("sort", "news")
                .params("r", "default/commentary/delayDiscuss")
                .execute(new TalkartBaseCallback<List<CommentsModel>>() {
                    @Override
                    public List<CommentsModel> convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject object = new JSONObject(response.body().string());
                        // A state of 1 is the success marker used throughout this class.
                        if (object.optInt("state") == 1) {
                            return new Gson().fromJson(object.optJSONArray("list").toString(), new TypeToken<List<CommentsModel>>() {
                            }.getType());
                        }
                        return new ArrayList<>();
                    }

                    @Override
                    public void onSuccess(Response<List<CommentsModel>> response) {
                        final List<CommentsModel> commentsModels = response.body();
                        view.setCommentData(commentsModels);
                    }
                });
    }

    /**
     * Sends "1" to like and "2" to unlike the news. When a like succeeds, the view receives a
     * LoveModel describing the current user, so it can add that user to the likers. When an unlike
     * succeeds, the view receives null.
     */
    @Override
    public void praiseLove(boolean isPraise) {

        if (isPraise) {

            RequestCommentOperation.getInstance().talkartNewsLove(newsId, "1", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> map) {
                    LoveModel loveModel = new LoveModel();
                    loveModel.setUser_id(UserInfoBean.getUserInfo(activity).getUid());
                    loveModel.setName(UserInfoBean.getUserInfo(activity).getNickname());
                    loveModel.setLogo(UserInfoBean.getUserInfo(activity).getLogo());
                    // real is "1" when the wallet reports the user as certified and "0" otherwise.
                    loveModel.setReal(TalkartWalletBean.instance().isCertified() ? "1" : "0");
                    view.requestLove(loveModel);
                }
            });

        } else {
            RequestCommentOperation.getInstance().talkartNewsLove(newsId, "2", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> map) {
                    view.requestLove(null);
                }
            });
        }

    }

    /**
     * isCollection is the current state, and the request asks for the opposite. For example, true
     * sends type "2" and, on state 1, calls setCollection(false); false sends type "1" and then
     * calls setCollection(true).
     */
    @Override
    public void collection(boolean isCollection) {

        String type;
        if (isCollection) {
            type = "2";
        } else {
            type = "1";
        }

        OkGo.<Boolean>post("https://api.service.example/")
                .tag(this)
                .params("id", newsId)
                .params("sort", "4")
                .params("type", type)
                .params("r", "default/keep/add")
                .execute(new TalkartBaseCallback<Boolean>() {
                    // Reduces the reply to a single flag: true only when state is 1.
                    @Override
                    public Boolean convertResponse(okhttp3.Response response) throws Throwable {
                        String body = response.body().string();
                        JSONObject object = new JSONObject(body);
                        int state = object.optInt("state");
                        if (state == 1) {
                            return true;
                        }
                        return false;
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

                        // When state is not 1, the view's favourite state is left unchanged.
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
     * Reports a comment through the Retrofit API using the current user's uid and token, the
     * constant "4" and "comment", the comment id and the chosen reason. A success toast is shown
     * only when the reply's state is 1; network failures are ignored.
     */
    @Override
    public void reportComments(String reason, String commentId) {

        String uid = UserInfoBean.getUserInfo(activity).getUid();
        String token = UserInfoBean.getUserInfo(activity).getToken();

        API.get().unsplashApi().reportComment(
                        uid,
                        token,
                        "4",
                        "comment",
                        commentId,
                        reason)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        try {
                            // A null body ends the handler without a message.
                            if (response.body() == null) {
                                return;
                            }
                            // A body that is not valid JSON is caught below and only printed.
                            JSONObject object = new JSONObject(response.body().toString());
                            int state = object.optInt("state");
                            if (state == 1) {
                                ToastUtil.makeTextSuccess(activity, "举报成功");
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

    /**
     * Builds a context menu for one comment, with entries that depend on two things: the news's
     * delete-permission flag, and whether the current user wrote the comment. The tapped label is
     * then mapped back to an action.
     */
    @Override
    public void showCommentsMenu(final int position, final CommentsModel commentsModel) {

        // The menu helper is built once and reused; its titles and listener are replaced on every
        // call.
        if (customizeMenusUtil == null) {
            customizeMenusUtil = new CustomizeMenusUtil(activity);
        }
        final ArrayList<String> list = new ArrayList<>();

        String commentsUserId = commentsModel.getFrom_id();
        String userId = UserInfoBean.getUserInfo(activity).getUid();

        // Editor mode (the flag equals 1) always offers like or unlike, delete and report, plus
        // reply when a logged-in user views someone else's comment. For example, an editor opening
        // their own comment gets like or unlike, delete and report.
        if (newsModel != null && newsModel.getIsDeleteCommentAvaiable() == 1) {
            //小编模式

            if (!TextUtils.isEmpty(userId) && !userId.equals(commentsUserId)) {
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
            // Outside editor mode, the author of the comment gets like or unlike and delete.
            // Everyone else, including a user with an empty uid, gets reply, like or unlike, and
            // report.
            if (!TextUtils.isEmpty(userId) && userId.equals(commentsUserId)) {

                if (commentsModel.getIspraise() == 1) {
                    list.add("取消点赞");
                } else {
                    list.add("点赞");
                }

                list.add("删除");
            } else {
                list.add("回复该评论");

                if (commentsModel.getIspraise() == 1) {
                    list.add("取消点赞");
                } else {
                    list.add("点赞");
                }

                list.add("举报");
            }
        }

        // Actions are chosen by matching the label text, not the position, so the entries can be
        // reordered freely as long as the strings here match the ones added above.
        customizeMenusUtil.setMenusOnClickListener(new CustomizeMenusUtil.MenusOnClickListener() {
            @Override
            public void onClickListener(int index) {

                try {
                    // The callback index is shifted down by one to address the list. An index
                    // outside the list throws, the catch swallows the exception, and the menu is
                    // still dismissed below.
                    String clickText = list.get(index - 1);

                    if ("回复该评论".equals(clickText)) {
                        sendComment(position, commentsModel);
                    } else if ("点赞".equals(clickText) || "取消点赞".equals(clickText)) {
                        commentsLove(position, commentsModel);
                    } else if ("举报".equals(clickText)) {

                        if (commentsComplaintDialog == null) {
                            commentsComplaintDialog = new CommentsComplaintDialog(activity);
                        }
                        commentsComplaintDialog.showCommentsComplaint(commentsModel.getId());
                    } else if ("删除".equals(clickText)) {
                        delComment(position, commentsModel);
                    }

                } catch (Exception e) {

                }
                customizeMenusUtil.dismiss();
            }
        });
        // The labels are passed in before the menu is created and shown.
        customizeMenusUtil.setMenusTitle(list);
        customizeMenusUtil.creatMenus();
        customizeMenusUtil.show();
    }

    /**
     * Toggles the like on a single comment according to its ispraise flag. The local model's flag
     * and count change only inside the success callback, and then the view refreshes that
     * position; an error leaves everything untouched.
     */
    @Override
    public void commentsLove(int position, CommentsModel commentsModel) {

        /**
         * 1 是点赞
         * 2 是取消点赞
         * */
        if (commentsModel.getIspraise() == 1) {
            RequestCommentOperation.getInstance().postCommentLove(commentsModel.getId(), "2", new RequestCommentOperation.CommentLoveListen() {
                @Override
                public void commentLoveSucceed() {
                    // Clear the flag and lower the count together, so the view shows a consistent
                    // state.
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

    /**
     * A reply opened from the view is sent with position -1; sendComment does not use the
     * position.
     */
    @Override
    public void commentsReply(CommentsModel commentsModel) {
        sendComment(-1, commentsModel);
    }

    /**
     * Opens the comment popup with a fresh draft each time, marked with sort "news" and this news
     * id. When a comment to answer is given, its author and id are copied into the draft's target
     * fields and its content becomes the quote; null produces a top-level comment.
     */
    @Override
    public void sendComment(int position, CommentsModel commentsModel) {
        if (commentPop == null) {
            commentPop = new TalkartCommentPop(activity, activity);
        }
        CommentsModel newComment = new CommentsModel();
        newComment.setSort("news");
        newComment.setInfoId(newsId);

        if (commentsModel != null) {
            newComment.setTo_color(commentsModel.getFrom_color());
            newComment.setTo_name(commentsModel.getFrom_name());
            newComment.setTo_id(commentsModel.getFrom_id());
            newComment.setQuote_info(commentsModel.getContent());
            newComment.setReplay_commid(commentsModel.getId());
        }

        commentPop.showComment(newComment, TalkartNewPresenter.this);
    }

    /**
     * Adds an image to the current draft and refreshes the popup. This does nothing if the popup
     * has never been opened.
     */
    public void commentAddImg(WorkPublishBean.WorkImgBean workImgBean) {
        if (commentPop != null) {
            commentPop.getCommentsModel().getCommentImg().add(workImgBean);
            commentPop.updateCommentImg();
        }
    }

    /**
     * Each path becomes an image bean of type 1 with a local path. The popup refreshes once, after
     * all the paths have been added.
     */
    public void commentAddImgs(ArrayList<String> list) {
        if (commentPop != null) {
            for (String path : list
            ) {
                WorkPublishBean.WorkImgBean imgBean = new WorkPublishBean.WorkImgBean();
                imgBean.setImgType(1);
                imgBean.setLocationPath(path);
                commentPop.getCommentsModel().getCommentImg().add(imgBean);
            }

            commentPop.updateCommentImg();
        }
    }

    /**
     * A successful send from the popup is forwarded to the view together with the request
     * parameter map.
     */
    @Override
    public void talkartCommentSucceed(CommentsModel commentsModel, HashMap<String, String> map) {
        view.commentsReply(commentsModel, map);
    }

    @Override
    public void talkartCommentError(int commentsId, String commentsError) {

    }

    public void sendShare() {
        view.showShare();
    }

    /**
     * The complete, error and progress callbacks all pass the comment to updateCommentsStart so
     * the view can redraw its status. Only completion also shows a toast.
     */
    @Override
    public void commentsComplete(CommentsModel commentsModel) {
        view.updateCommentsStart(commentsModel);
        ToastUtil.makeTextSuccess(activity, "评论成功");
    }

    @Override
    public void commentsError(CommentsModel commentsModel) {
        view.updateCommentsStart(commentsModel);
    }

    @Override
    public void commentsProgress(CommentsModel commentsModel) {
        view.updateCommentsStart(commentsModel);
    }

    /**
     * Stores the position and model in fields before the request, because commentDelSucceed has no
     * arguments. A second delete started before the first returns overwrites them.
     */
    @Override
    public void delComment(int position, CommentsModel commentsModel) {
        delPosition = position;
        delCommentsModel = commentsModel;
        RequestCommentOperation.getInstance().delComment(commentsModel.getId(), TalkartNewPresenter.this);
    }

    @Override
    public void commentDelSucceed() {
        // Notify the view only when a pending delete has a model and a position other than -1.
        if (delPosition != -1 && delCommentsModel != null) {
            view.commentsDelSucceed(delPosition, delCommentsModel);
            ToastUtil.makeText(activity, "删除成功");
        }
    }

    @Override
    public void commentDelError() {

    }

    /**
     * Built once with the confirm button first and the cancel button second, which is why every
     * click handler treats position 0 as confirm. The dialog is shared, so each caller replaces
     * its content and click listener before calling show.
     */
    private TalkartAlertDialog getAlertDialog() {
        if (alertDialog == null) {
            alertDialog = new TalkartAlertDialog(activity);
            TalkartAlertButton button = new TalkartAlertButton();
            button.setText("确定");
            TalkartAlertButton button1 = new TalkartAlertButton();
            button1.setText("取消");
            alertDialog.setButtons(button, button1);
        }
        return alertDialog;
    }

    /**
     * Dispatches a moderation menu entry by its sort code. Each case either asks for confirmation
     * or shows a picker, then calls postFeature. A null group or an unmatched code does nothing.
     */
    @Override
    public void featureMenuOnClick(final TalkartInfoModel.FeatureGroup featureGroup) {

        if (featureGroup == null) {
            return;
        }

        switch (featureGroup.getSort()) {
            case 7210:
                List<String> reason = featureGroup.getReason();
                // With no reasons, a plain confirm is shown; otherwise a reason picker is used and
                // the chosen text is sent as content. Either way isFinish is true, so the screen
                // closes after a successful delete.
                if (reason == null || reason.size() == 0) {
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
                //隐藏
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
                //禁言
                if (infoBannedDialog == null) {
                    // Muting sends the chosen duration text as content with an empty toast
                    // message, so no toast appears and the screen stays open.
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
                //推荐
                postRecommend(featureGroup);
                break;
            case 7215:
                //精选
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
                //售罄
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
     * Asks the server for recommendation positions. If a non-empty list comes back with state 1, a
     * picker is shown and the chosen entry is sent as content. Otherwise the converter returns
     * null and a plain confirm posts the recommendation with empty content.
     */
    private void postRecommend(final TalkartInfoModel.FeatureGroup featureGroup) {

        OkGo.<List<InfoRecommendModel>>post("https://api.service.example/")
                .tag(this)
                .params("id", newsId)
                .params("type", "4")
                .params("r", "default/show/recommend")
                .execute(new TalkartBaseCallback<List<InfoRecommendModel>>() {
                    @Override
                    public List<InfoRecommendModel> convertResponse(okhttp3.Response response) throws Throwable {

                        JSONObject object = new JSONObject(response.body().string());
                        int state = object.optInt("state");
                        if (state == 1) {

                            JSONArray array = object.optJSONArray("list");
                            Gson gson = new Gson();
                            if (array != null && array.length() != 0) {
                                List<InfoRecommendModel> list = gson.fromJson(array.toString(), new TypeToken<List<InfoRecommendModel>>() {
                                }.getType());
                                return list;
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Response<List<InfoRecommendModel>> response) {
                        // Only request errors show the "data error" toast; a state other than 1
                        // falls through to the plain confirm instead.
                        super.onError(response);
                        ToastUtil.makeTextError(activity, "数据异常");
                    }

                    @Override
                    public void onSuccess(Response<List<InfoRecommendModel>> response) {
                        List<InfoRecommendModel> list = response.body();

                        if (list != null) {
                            if (infoRecommendDialog == null) {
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

    /**
     * Applies one moderation action, posting the group's sort code and the optional content. The
     * converter maps state 1 to 1 and anything else to -1. Only 1 triggers the follow-up:
     * finishing the activity when asked, showing a non-empty toast, flipping the select flag and
     * notifying the view.
     */
    private void postFeature(final TalkartInfoModel.FeatureGroup featureGroup, String content, final boolean isFinish, final String toastMsg) {
        OkGo.<Integer>post("https://api.service.example/")
                .tag(this)
                .params("id", newsId)
                .params("type", "4")
                .params("r", "default/set/concentration")
                .params("sort", featureGroup.getSort())
                .params("content", content)
                .execute(new TalkartBaseCallback<Integer>() {
                    @Override
                    public Integer convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject object = new JSONObject(response.body().string());
                        int state = object.optInt("state");
                        if (state == 1) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }

                    @Override
                    public void onSuccess(Response<Integer> response) {
                        if (response.body() == 1) {
                            if (isFinish) {
                                activity.finish();
                            }
                            if (!TextUtils.isEmpty(toastMsg)) {
                                ToastUtil.makeText(activity, toastMsg);
                            }

                            // Every successful action toggles select. For example, an item with
                            // select 0 ends up with select 1.
                            if (featureGroup.getSelect() == 1) {
                                featureGroup.setSelect(0);
                            } else {
                                featureGroup.setSelect(1);
                            }

                            // For the sold-out code, the title follows the new flag. For example,
                            // a group whose select goes from 0 to 1 is retitled "售罄" (sold out),
                            // and from 1 to 0 it is retitled "未售" (unsold).
                            if (featureGroup.getSort() == 7216) {
                                // 售罄
                                if (featureGroup.getSelect() == 1) {
                                    featureGroup.setTitle("售罄");
                                } else {
                                    featureGroup.setTitle("未售");
                                }
                            }
                            // Called even after finish() above, so the view must tolerate updates
                            // while it is closing.
                            view.updateFeatureGroup(featureGroup);
                        }
                    }
                });
    }
}
