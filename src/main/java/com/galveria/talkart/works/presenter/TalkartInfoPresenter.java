/*
 * Drives an artwork detail screen. requestInitData fetches the item and stores the parsed
 * TalkartInfoModel in infoModel. Comment paging, collecting, admin features, recommending and
 * following all read that model's id and type afterwards, so they rely on the load having
 * succeeded first. Comment writing, liking and deleting go through the TalkartCommentPop and
 * RequestCommentOperation singletons, with this presenter as their listener, and each result is
 * forwarded to the view. Admin actions pass through a confirm or choice dialog into postFeature,
 * which flips the group's select flag. A scroll helper decides when the auction time bar reaches
 * the title area.
 */
package com.galveria.talkart.works.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.EventBus.SquareEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.TalkartWorkPublishActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.CommentsComplaintDialog;
import com.galveria.talkart.dialog.InfoFeatureDialog;
import com.galveria.talkart.dialog.InfoRecommendDialog;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.exhibition.utils.DrawableUtil;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.service.TalkartPushComments;
import com.galveria.talkart.utils.CustomizeMenusUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StatusBarUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.galveria.talkart.works.contract.TalkartInfoContrtact;
import com.galveria.talkart.works.model.InfoRecommendModel;
import com.galveria.talkart.works.model.MainMenuBean;
import com.galveria.talkart.works.model.SquareMenuBean;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.util.TalkartInfoShareDialog;
import com.galveria.talkart.works.view.activity.PublishedArtistActivity;
import com.galveria.talkart.works.view.activity.TalkartMainSearchActivity;
import com.galveria.talkart.works.view.widget.TalkartInfoGuide;
import com.galveria.talkart.zxing.view.GalleryInfoDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the presenter contract, it implements the comment pop's menu and send callbacks, the
 * delete listener and the push-comments listener, so results from those components come back to
 * the methods below.
 */
public class TalkartInfoPresenter implements TalkartInfoContrtact.Presenter, TalkartCommentPop.TalkartCommentMenuCallback,
        TalkartCommentPop.TalkartCommentPopCallback, RequestCommentOperation.CommentDelListen, TalkartPushComments.TalkartPushCommentsListening {
    private Activity activity;
    private TalkartInfoContrtact.View view;
    private String infoId;
    /**
     * Stays null until requestInitData's onSuccess runs. It is assigned there even when the
     * response state is not 1.
     */
    public TalkartInfoModel infoModel;
    TalkartCommentPop commentPop;
    TalkartAlertDialog alertDialog;
    CustomizeMenusUtil customizeMenusUtil;
    CommentsComplaintDialog commentsComplaintDialog;
    Disposable mSubscription;
    InfoFeatureDialog infoDelReasonDialog;
    InfoRecommendDialog infoRecommendDialog;
    InfoFeatureDialog infoBannedDialog;
    TalkartRedEnvelopePop talkartRedEnvelopePop;
    /**
     * delCommentsModel and delPosition hold the comment being deleted between delComment and the
     * asynchronous commentDelSucceed callback. A newer delete overwrites them.
     */
    private CommentsModel delCommentsModel;
    private int delPosition;
    GalleryInfoDialog selectDialog;
    /**
     * Pixel height of the title bar plus the status bar, computed once in the constructor and
     * compared against in srcollAuctionTimeBarStart.
     */
    private int titleH = 0;
    /**
     * Two-step flag for the guide overlay: false while the price hint shows, true once the size
     * hint has replaced it.
     */
    boolean isHiddenGuide = false;
    TalkartInfoShareDialog shareDialog;
    public RelativeLayout rl_info_image;

    /**
     * Registers this presenter with the push-comments singleton, so commentsComplete,
     * commentsError and commentsProgress are called back here. It also precomputes titleH as 48
     * dip, converted by DensityUtils, plus the status bar height.
     */
    public TalkartInfoPresenter(Activity activity, TalkartInfoContrtact.View view, String infoId) {
        this.activity = activity;
        this.view = view;
        this.infoId = infoId;
        TalkartPushComments.getInstance().setTalkartPushCommentsListening(this);
        titleH = DensityUtils.dip2px(activity, 48) + StatusBarUtil.getStatusBarHeight(activity);

    }

    @Override
    public void requestInitData() {
        // Tagging each request with this presenter groups all of its OkGo calls under one tag.
        GetRequest getRequest = OkGo.get("https://www.service-host.example/").tag(this);
        getRequest.params("id", infoId);
        getRequest.params("r", "mall/info/item");
        getRequest.execute(new TalkartBaseCallback<TalkartInfoModel>() {
            @Override
            public void onStart(Request<TalkartInfoModel, ? extends Request> request) {
                super.onStart(request);

            }

            @Override
            public void onError(Response<TalkartInfoModel> response) {
                super.onError(response);
                view.httpError();
            }

            // Gson first maps the whole body onto TalkartInfoModel. The nested feature_panel and
            // feature_list arrays are then parsed separately and set explicitly, and the hotlink
            // object goes through analyHotMenu. A missing feature_info or array leaves the
            // matching model field as Gson produced it.
            @Override
            public TalkartInfoModel convertResponse(okhttp3.Response response) throws Throwable {
                JSONObject json = new JSONObject(response.body().string());
                Gson gson = new Gson();
                TalkartInfoModel infoModel = gson.fromJson(json.toString(), new TypeToken<TalkartInfoModel>() {
                }.getType());
                JSONObject feature_info = json.optJSONObject("feature_info");
                if (feature_info != null) {
                    //馆方设置
                    JSONArray feature_panel = feature_info.optJSONArray("feature_panel");
                    if (feature_panel != null) {
                        List<TalkartInfoModel.Features> features = gson.fromJson(feature_panel.toString(), new TypeToken<List<TalkartInfoModel.Features>>() {
                        }.getType());
                        infoModel.setFeatures(features);
                    }
                    //管理员设置列表
                    JSONArray feature_list = feature_info.optJSONArray("feature_list");
                    if (feature_list != null) {
                        List<TalkartInfoModel.FeatureGroup> featureGroup = gson.fromJson(feature_list.toString(), new TypeToken<List<TalkartInfoModel.FeatureGroup>>() {
                        }.getType());
                        infoModel.setFeatureGroups(featureGroup);

                    }
                }
                // analyHotMenu returns null when the hotlink key is absent, so setHotlink may
                // store null.
                MainMenuBean menuBean = analyHotMenu(json.optJSONObject("hotlink"));
                //解析热点广告
                infoModel.setHotlink(menuBean);

                return infoModel;
            }

            @Override
            public void onSuccess(Response<TalkartInfoModel> response) {
                // The parsed model is stored before the state check, so later calls can see a
                // model even when the load reported an error.
                infoModel = response.body();
                if (infoModel.getState() == 1) {

                    // The share dialog is built lazily and only after a successful load. sendShare
                    // and shareShuohua depend on it existing.
                    if (shareDialog == null) {
                        shareDialog = new TalkartInfoShareDialog(activity);
                    }
                    shareDialog.setData(infoModel, null, activity);
                    view.responseDate(infoModel);
                } else {
                    view.responseDataError(infoModel.getMessage());
                }

            }

        });


    }

    /**
     * Fetches the comments that follow commId. It reads infoModel.getId(), so it must run after a
     * successful requestInitData.
     */
    @Override
    public void requestNextComments(String commId) {
        PostRequest postRequest = OkGo.post("https://www.service-host.example/").tag(this);
        postRequest.params("id", infoModel.getId());
        postRequest.params("comm_id", commId);

        postRequest.params("r", "default/commentary/delayDiscuss");
        postRequest.execute(new TalkartBaseCallback<List<CommentsModel>>() {

            @Override
            public List<CommentsModel> convertResponse(okhttp3.Response response) throws Throwable {
                JSONObject json = new JSONObject(response.body().string());

                int state = json.optInt("state");
                if (state == 1) {
                    JSONArray list = json.optJSONArray("list");
                    List<CommentsModel> models = new Gson().fromJson(list.toString(), new TypeToken<List<CommentsModel>>() {
                    }.getType());
                    return models;

                } else {
                    return new ArrayList<>();
                }

            }

            @Override
            public void onSuccess(Response<List<CommentsModel>> response) {
                List<CommentsModel> commentsModels = response.body();
                view.responseNextData(commentsModels);
            }
        });

    }

    /**
     * 打开评论输入框；传入 model 时作为对该评论的回复
     */
    @Override
    public void sendComment(int position, CommentsModel model) {
        if (commentPop == null) {
            commentPop = new TalkartCommentPop(activity, activity);
        }
        CommentsModel commentsModel = new CommentsModel();
        commentsModel.setSort("");
        commentsModel.setInfoId(infoId);
        if (model != null) {
            commentsModel.setTo_color(model.getFrom_color());
            commentsModel.setTo_name(model.getFrom_name());
            commentsModel.setTo_id(model.getFrom_id());
            commentsModel.setQuote_info(model.getContent());
            commentsModel.setReplay_commid(model.getId());
        }

        commentPop.showComment(commentsModel, this);


    }

    /**
     * 添加带图片评论
     * @param bean
     */
    public void commentAddImg(WorkPublishBean.WorkImgBean bean) {
        // Appends to the draft currently held by the comment pop and refreshes its image strip.
        // This does nothing if sendComment has never created the pop.
        if (commentPop != null) {
            commentPop.getCommentsModel().getCommentImg().add(bean);
            commentPop.updateCommentImg();
        }
    }

    /**
     * 添加带图片评论
     * @param images
     */
    public void commentAddImgs(ArrayList<String> images) {
        // Each path becomes a WorkImgBean with imgType 1 and a local path. The pop's image strip
        // is refreshed once, after all paths are added.
        if (commentPop != null) {
            for (int i = 0; i < images.size(); i++) {
                WorkPublishBean.WorkImgBean bean = new WorkPublishBean.WorkImgBean();
                bean.setImgType(1);
                bean.setLocationPath(images.get(i));
                commentPop.getCommentsModel().getCommentImg().add(bean);
            }

            commentPop.updateCommentImg();
        }
    }

    /**
     * 收藏项目
     */
    @Override
    public void collection(boolean isCollection) {
        String type;
        if (isCollection) {
            type = "2";
        } else {
            type = "1";
        }
        PostRequest postRequest = OkGo.post("https://www.service-host.example/").tag(this);
        postRequest.params("id", infoModel.getId());
        postRequest.params("sort", infoModel.getType());
        postRequest.params("type", type);
        postRequest.params("r", "default/keep/add");
        postRequest.execute(new TalkartBaseCallback<Boolean>() {
            @Override
            public Boolean convertResponse(okhttp3.Response response) throws Throwable {

                String responeData = response.body().string();
                JSONObject json = new JSONObject(responeData);
                int state = json.optInt("state");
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

                // A false body, meaning the server state was not 1, leaves both the view and
                // infoModel unchanged.
                if (response.body()) {
                    if (isCollection) {
                        view.setCollection(false);
                        infoModel.setIsCollected(2);
                    } else {
                        view.setCollection(true);
                        infoModel.setIsCollected(1);
                    }
                }

            }
        });

    }

    @Override
    public void showGuide(View priceRoot, View price, View sizeRoot, View size) {

        // Polls every 2 ms on the main thread until the view can supply its guide root. The first
        // tick that finds it calls close() to dispose this subscription, then builds the overlay.
        mSubscription = Observable.interval(2, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        ViewGroup root = view.getGuideRootView();
                        if (root != null) {
                            close();

                            // The "next" button is restyled with 20 by 15 dip padding and a
                            // rounded gray background before the overlay is shown.
                            View ok = root.findViewById(R.id.tv_guiding_next);


                            ok.setPadding(DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, 15),
                                    DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, 15));
                            ok.setBackground(DrawableUtil.cornerRectangle(ContextCompat.getColor(activity,R.color.shuohua_gray_4), 5));

                            root.setVisibility(View.VISIBLE);
                            TalkartInfoGuide guide = new TalkartInfoGuide(activity);
                            // The price hint uses the price view's x and its parent's y, while the
                            // size hint adds the size view's own y to its parent's y. The two
                            // views are positioned differently within their containers.
                            guide.setData("点击此范围现在可以直接修改作品的价格哦~", (int) price.getX(), (int) priceRoot.getY(), price.getWidth(), price.getHeight());
                            root.addView(guide);

                            TalkartInfoGuide sizeGuide = new TalkartInfoGuide(activity);
                            sizeGuide.setData("点击此范围同样可以直接修改作品尺寸~", (int) size.getX(), (int) (sizeRoot.getY() + size.getY()), size.getWidth(), size.getHeight());

                            // The first click swaps the price hint for the size hint and sets
                            // isHiddenGuide. The second click hides the whole root. isHiddenGuide
                            // is never reset in this class.
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isHiddenGuide) {
                                        root.setVisibility(View.GONE);
                                    } else {
                                        isHiddenGuide = true;
                                        root.removeView(guide);
                                        root.addView(sizeGuide);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 跳转到编辑艺术家的页面
     */
    @Override
    public void artistAlter(final TalkartInfoModel infoModel) {

        // When the user info's getMilliseconds() value exceeds 5, a bus event is posted instead of
        // opening the editor. Otherwise the edit page opens only after verification succeeds.
        if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
            Bus.get().post(new MessageEvent(39168));
        } else {
            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                @Override
                public void verficationCallback() {
                    // 跳转修改艺术家需要进入艺术家的id 作品的id 作品的sort 是否是自己

                    String artist_id = infoModel.getArtist().getId();
                    String artist_name = infoModel.getArtist().getName();
                    int info_ok = infoModel.getInfo_airist_edit();
                    String work_uid = infoModel.getUser_id();
                    String uid = UserInfoBean.getUserInfo(activity).getUid();
                    // The result passed to PublishedArtistActivity is worked out as follows. It is
                    // 2 when either uid is empty. It is 0 when the current user owns the work. It
                    // is 2 when another user's work has info_airist_edit other than 1. Otherwise
                    // it is 1. For example, uid "a", owner "b" and flag 1 give 1.
                    int resoult = 1;
                    if ((TextUtils.isEmpty(uid)) || TextUtils.isEmpty(work_uid)) {
                        resoult = 2;
                    } else {
                        if (work_uid.equals(uid)) {
                            resoult = 0;
                        } else if (info_ok != 1) {
                            resoult = 2;
                        }
                    }

                    PublishedArtistActivity.start(activity, artist_name, artist_id, infoModel.getId(), infoModel.getType(), resoult);
                }
            });
        }
    }

    /**
     * 设置关注
     */
    @Override
    public void setAuctionFocus(boolean isAuctionFocus, boolean isAuction) {
        view.setAuctionFocus(isAuctionFocus, isAuction);
    }

    /**
     * 取消引导轮询
     */
    private void close() {


        // Disposal errors are swallowed, so calling close() repeatedly or after completion is
        // harmless to the caller.
        if (mSubscription != null) {
            try {
                mSubscription.dispose();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void talkartCommentSucceed(CommentsModel commentsModel, HashMap<String, String> params) {
        view.commentsReply(commentsModel, params);
    }

    @Override
    public void talkartCommentError(int type, String message) {

    }


    @Override
    public void delComment(int position, CommentsModel commentsModel) {
        this.delPosition = position;
        this.delCommentsModel = commentsModel;
        RequestCommentOperation.getInstance().delComment(commentsModel.getId(), this);
    }

    @Override
    public void commentDelSucceed() {
        // delPosition starts at 0, not -1, so the guard only skips cases where the stored comment
        // is null or the position was explicitly set to -1.
        if (delPosition != -1 && delCommentsModel != null) {
            view.commentsDelSucceed(delPosition, delCommentsModel);
            ToastUtil.makeText(activity, "删除成功");
        }
    }

    @Override
    public void commentDelError() {

    }

    @Override
    public void praiseLove(boolean praise) {
        if (!praise) {
            //是未点赞状态所以这里采取点赞
            RequestCommentOperation.getInstance().objecctLove(infoId, "1", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> request) {
                    LoveModel loveModel = new LoveModel();
                    loveModel.setUser_id(UserInfoBean.getUserInfo(activity).getUid());
                    loveModel.setName(UserInfoBean.getUserInfo(activity).getNickname());
                    loveModel.setLogo(UserInfoBean.getUserInfo(activity).getLogo());
                    // The real flag is "1" when the wallet singleton reports the user as
                    // certified, otherwise "0".
                    String realState = TalkartWalletBean.instance().isCertified() ? "1" : "0";
                    loveModel.setReal(realState);
                    view.requestLove(loveModel);
                }
            });
        } else {
            RequestCommentOperation.getInstance().objecctLove(infoId, "2", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> request) {
                    view.requestLove(null);
                }
            });
        }

    }

    @Override
    public void showCommentsMenu(final int position, final CommentsModel commentsModel) {
        if (customizeMenusUtil == null) {
            customizeMenusUtil = new CustomizeMenusUtil(activity);
        }
        int deleteCommentAvaiable = infoModel.getIsDeleteCommentAvaiable();
        final ArrayList<String> list = new ArrayList<String>();
        String from_id = commentsModel.getFrom_id();
        String userID = UserInfoBean.getUserInfo(activity).getUid();
        int isLove = commentsModel.getIspraise();
        if (deleteCommentAvaiable == 1) {
            //如果权限是1区分是否是自己的评论


            if (!TextUtils.isEmpty(userID) && !userID.equals(from_id)) {
                list.add("回复该评论");
            }

            if (isLove == 1) {
                list.add("取消点赞");
            } else {
                list.add("点赞");

            }

            list.add("删除");
            list.add("举报");

        } else {
            if (!TextUtils.isEmpty(userID) && userID.equals(from_id)) {

                if (isLove == 1) {
                    list.add("取消点赞");
                } else {
                    list.add("点赞");

                }

                list.add("删除");
            } else {
                list.add("回复该评论");
                if (isLove == 1) {
                    list.add("取消点赞");
                } else {
                    list.add("点赞");

                }

                list.add("举报");
            }
        }


        customizeMenusUtil.setMenusOnClickListener(new CustomizeMenusUtil.MenusOnClickListener() {

            @Override
            public void onClickListener(int pos) {
                try {
                    String title = list.get(pos - 1);
                    if (title.equals("回复该评论")) {
                        sendComment(position, commentsModel);
                    } else if (title.equals("点赞") || title.equals("取消点赞")) {
                        commentsLove(position, commentsModel);
                    } else if (title.equals("举报")) {
                        if (commentsComplaintDialog == null) {
                            commentsComplaintDialog = new CommentsComplaintDialog(activity);
                        }
                        commentsComplaintDialog.showCommentsComplaint(commentsModel.getId());
                    } else if (title.equals("删除")) {
                        delComment(position, commentsModel);
                    }
                } catch (Exception exception) {
                }
                customizeMenusUtil.dismiss();

            }
        });
        // Titles must be set before creatMenus builds the entries, and the menu is shown only
        // after that.
        customizeMenusUtil.setMenusTitle(list);
        customizeMenusUtil.creatMenus();
        customizeMenusUtil.show();

    }

    @Override
    public void commentsLove(final int position, final CommentsModel commentsModel) {
        if (commentsModel.getIspraise() == 1) {
            //这时需要做取消点赞的操作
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
    public void commentsReply(final CommentsModel commentsModel) {
        sendComment(-1, commentsModel);
    }

    @Override
    public void showAddLableMenu() {
        view.showAddLableMenu();
    }


    /**
     * One lazily created dialog is shared by every admin confirmation. Its two buttons are added
     * once, and each use below replaces its content and click handler before showing it. The
     * handlers act only when the clicked index is 0, the first button added.
     */
    private TalkartAlertDialog getAlertDialog() {
        if (alertDialog == null) {
            alertDialog = new TalkartAlertDialog(activity);
            TalkartAlertButton button1 = new TalkartAlertButton();

            button1.setText("确定");

            TalkartAlertButton button2 = new TalkartAlertButton();

            button2.setText("取消");

            alertDialog.setButtons(button1, button2);
        }
        return alertDialog;
    }

    //点击管理员面板
    @Override
    public void featureMenuOnClick(TalkartInfoModel.FeatureGroup featureGroup) {
        if (featureGroup == null) {
            return;
        }
        switch (featureGroup.getSort()) {
            case 7210:   //删除
                List<String> reason = featureGroup.getReason();
                // Without configured reasons, a plain confirm is shown. With reasons, a choice
                // dialog is shown and the selected text is sent as content. Both paths pass
                // isFinish true, so the screen closes after a successful call.
                if (reason == null || reason.size() == 0) {
                    getAlertDialog().setContent("是否删除该作品？");

                    getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int button) {
                            if (button == 0) {
                                postFeature(featureGroup, "", true, "删除成功");
                            }
                            getAlertDialog().dismiss();
                        }
                    });
                    getAlertDialog().show();
                    return;
                }
                // The delete-reason dialog is created once but gets fresh reasons and a fresh
                // listener on each call, so it always acts on the current group.
                if (infoDelReasonDialog == null) {
                    infoDelReasonDialog = new InfoFeatureDialog(activity, "作品删除后无法恢复哦！~请选择一个您删除该作品的原因", true);
                }
                infoDelReasonDialog.setData(featureGroup.getReason());
                infoDelReasonDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                    @Override
                    public void adminDelListen(String text) {
                        postFeature(featureGroup, text, true, "删除成功");
                    }
                });
                infoDelReasonDialog.show();
                break;
            case 7211:  //隐藏
                getAlertDialog().setContent("是否隐藏该作品？");

                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int button) {
                        if (button == 0) {
                            postFeature(featureGroup, "", true, "隐藏成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
            case 7212: //编辑
                //编辑跳转到发布作品的页面  回显
                Intent intent = new Intent(activity, TalkartWorkPublishActivity.class);
                intent.putExtra(TalkartWorkPublishActivity.PUBLISH_EDIT_DATAT, infoModel);
                activity.startActivity(intent);
                break;
            case 7213: //禁言
                // The ban dialog, its reasons and its listener are set up only on first use. Later
                // calls reuse the reasons and the featureGroup captured then.
                if (infoBannedDialog == null) {
                    infoBannedDialog = new InfoFeatureDialog(activity, "请选择禁言时间", false);
                    infoBannedDialog.setData(featureGroup.getReason());
                    infoBannedDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                        @Override
                        public void adminDelListen(String text) {
                            postFeature(featureGroup, text, false, "");
                        }
                    });
                }

                infoBannedDialog.show();
                break;
            case 7214: //推荐
                postRecommend(featureGroup);
                break;
            case 7215: //  精选
                getAlertDialog().setContent("是否将该作品设置精选？");

                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int button) {
                        if (button == 0) {
                            postFeature(featureGroup, "", false, "精选成功");
                        }
                        getAlertDialog().dismiss();
                    }
                });
                getAlertDialog().show();
                break;
            case 7216:   //未售/已售
                // The prompt follows the current select flag, since postFeature flips that flag
                // and renames the entry on success.
                if (featureGroup.getSelect() == 1) {
                    getAlertDialog().setContent("是否将该作品设置未售？");
                } else {
                    getAlertDialog().setContent("是否将该作品设置已售？");
                }
                getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int button) {
                        if (button == 0) {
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
     * Asks the server for recommendation slots. A non-empty list opens a slot picker whose chosen
     * text becomes the content. A null result, from a state other than 1 or a missing or empty
     * list, falls back to a plain confirm with empty content.
     */
    private void postRecommend(final TalkartInfoModel.FeatureGroup featureGroup) {
        PostRequest postRequest = OkGo.post("https://www.service-host.example/").tag(this);
        postRequest.params("id", infoModel.getId());
        postRequest.params("type", infoModel.getType());
        postRequest.params("r", "default/show/recommend");
        postRequest.execute(new TalkartBaseCallback<List<InfoRecommendModel>>() {
            @Override
            public List<InfoRecommendModel> convertResponse(okhttp3.Response response) throws Throwable {
                JSONObject json = new JSONObject(response.body().string());
                int state = json.optInt("state");
                if (state == 1) {
                    JSONArray array = json.optJSONArray("list");
                    Gson gson = new Gson();
                    if (array == null || array.length() == 0) {
                        return null;
                    }
                    List<InfoRecommendModel> datas = gson.fromJson(array.toString(), new TypeToken<List<InfoRecommendModel>>() {
                    }.getType());
                    return datas;
                }
                return null;
            }


            @Override
            public void onError(Response<List<InfoRecommendModel>> response) {
                super.onError(response);
                ToastUtil.makeTextError(activity, "数据异常");
            }

            @Override
            public void onSuccess(Response<List<InfoRecommendModel>> response) {
                List<InfoRecommendModel> datas = response.body();
                if (datas != null) {
                    // The recommend dialog is reused, but its data and listener are replaced on
                    // each call, so it always posts for the current group.
                    if (infoRecommendDialog == null) {
                        infoRecommendDialog = new InfoRecommendDialog(activity, "请选择推荐位置");
                    }
                    infoRecommendDialog.setData(datas);
                    infoRecommendDialog.setAdminDelDialogListen(new InfoFeatureDialog.AdminDelDialogListen() {
                        @Override
                        public void adminDelListen(String text) {
                            postFeature(featureGroup, text, false, "推荐成功");
                        }
                    });
                    infoRecommendDialog.show();
                } else {
                    getAlertDialog().setContent("是否推荐该作品？");
                    getAlertDialog().setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int button) {
                            if (button == 0) {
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
     * Sends the group's sort code and optional content for the loaded item. On success the screen
     * finishes when isFinish is set, though the toast, flag flip and view update still run after
     * finish() is requested.
     */
    private void postFeature(final TalkartInfoModel.FeatureGroup featureGroup, String text, final boolean isFinish, final String toastText) {
        PostRequest postRequest = OkGo.post("https://www.service-host.example/").tag(this);
        postRequest.params("id", infoModel.getId());
        postRequest.params("type", infoModel.getType());
        postRequest.params("r", "default/set/concentration");
        postRequest.params("sort", featureGroup.getSort());
        postRequest.params("content", text);


        postRequest.execute(new TalkartBaseCallback<Integer>() {
            @Override
            public Integer convertResponse(okhttp3.Response response) throws Throwable {
                JSONObject json = new JSONObject(response.body().string());
                int state = json.optInt("state");
                if (state == 1) {
                    return 1;
                }
                return -1;

            }

            @Override
            public void onSuccess(Response<Integer> response) {
                // The body is 1 only when state is 1. Any other value leaves the group and the
                // view unchanged.
                if (response.body() == 1) {
                    if (isFinish) {
                        activity.finish();
                    }
                    if (!TextUtils.isEmpty(toastText)) {
                        ToastUtil.makeText(activity, toastText);
                    }
                    // Flips select after each success. For sort 7216 the title follows the new
                    // flag. For example, select 0, then confirming "set sold" gives select 1 and
                    // the title "售罄", and a second success gives 0 and "未售".
                    if (featureGroup.getSelect() == 1) {
                        featureGroup.setSelect(0);
                    } else {
                        featureGroup.setSelect(1);
                    }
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
     * Shows the dialog only if requestInitData succeeded once, since that is where shareDialog is
     * created.
     */
    public void sendShare() {
        if (shareDialog != null) {
            shareDialog.show();
        }
    }

    @Override
    public void shareShuohua(ArrayList<TalkartFriendBean> scFriends, ArrayList<FriendBean> groups) {
        shareDialog.shareShuohua(scFriends, groups);
    }

    public void startSearch(String keyWord) {
        TalkartMainSearchActivity.start(activity, keyWord);
    }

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
     * Stores the image container whose height marks where the auction time bar starts. Until this
     * is set, srcollAuctionTimeBarStart returns false.
     */
    public void setAuctionTimeBar(RelativeLayout rl_info_image) {
        this.rl_info_image = rl_info_image;
    }

    /**
     * Caches the container height on first use. 0 means not measured yet, so a container that
     * still measures 0 is re-read on each call.
     */
    public float auctionTimeBarTop = 0;

    /**
     * Returns true once the bar's on-screen top, the container height minus the scroll offset y,
     * rises above titleH. For example, with height 900 and titleH 200, y 750 gives 150, which is
     * true, and y 600 gives 300, which is false.
     */
    public boolean srcollAuctionTimeBarStart(int y) {
        if (rl_info_image == null) {
            return false;
        }
        if (auctionTimeBarTop == 0) {
            auctionTimeBarTop = rl_info_image.getHeight();
        }

        float barTopOnScreen = auctionTimeBarTop - y;
        return barTopOnScreen < titleH;
    }

    public void setAuctionEndTime(int backgroundColor, String value) {
        view.setAuctionEndTime(backgroundColor, value);
    }

    public void setAuctionTimeing(String hours, String minutes, String seconds) {
        view.setAuctionTimeing(hours, minutes, seconds);
    }

    public void auctionFocus(boolean isAttention) {
        // When getMilliseconds() exceeds 4, the "is_forbidden" broadcast is sent instead of a
        // request. Otherwise, after verification, a follow or unfollow GET is made through Volley
        // with the user's uid, token and the item id.
        if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 4) {
            activity.sendBroadcast(new Intent("is_forbidden"));
        } else {
            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                @Override
                public void verficationCallback() {
                    VolleyBaseHttp volleyBaseHttp = VolleyBaseHttp.getInstance();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("uid", UserInfoBean.getUserInfo(activity).getUid());
                    params.put("token", UserInfoBean.getUserInfo(activity).getToken());
                    params.put("id", infoModel.getId());

                    if (isAttention) {
                        params.put("r", "default/picture/attention");
                        volleyBaseHttp.sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                            @Override
                            public void requestSuccessful(String request) {
                                try {
                                    JSONObject json = new JSONObject(request);
                                    int state = json.optInt("state");
                                    // On a successful follow, the bus is notified, the view is
                                    // refreshed and the model's focus flag is set to 1. A
                                    // red-envelope pop opens only when the response carries a
                                    // non-empty rewid. The post-follow dialog is then shown. View
                                    // and dialog errors are caught separately, so one failure does
                                    // not skip the rest.
                                    if (state == 1) {
                                        Bus.get().post(new SquareEvent(8005));
                                        try {
                                            view.refreshAuctionFocusStart(true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        infoModel.setIsFocus(1);

                                        if (talkartRedEnvelopePop == null) {
                                            talkartRedEnvelopePop = new TalkartRedEnvelopePop(activity);
                                        }
                                        // Missing uname, ulogo or message keys fall back to
                                        // optString's default before being passed to redOpen.
                                        String open_envelope_id = json.optString("rewid").toString();
                                        if (!TextUtils.isEmpty(open_envelope_id)) {
                                            String unametv = json.optString("uname");
                                            String ulogotv = json.optString("ulogo");
                                            String redtv = json.optString("message");

                                            talkartRedEnvelopePop.redOpen("", ulogotv, unametv, redtv, open_envelope_id);
                                        }

                                        try {
                                            createCustomDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    } else {
                                        String message = json.optString("message");
                                        ToastUtil.makeText(activity, message);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void requestFailure() {

                            }
                        });
                    } else {
                        params.put("r", "default/picture/attentionDel");
                        volleyBaseHttp.sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                            @Override
                            public void requestSuccessful(String request) {
                                try {
                                    // The unfollow response is parsed by ResponseFactory into a
                                    // Bundle with state and message, unlike the follow branch,
                                    // which reads JSON directly.
                                    Bundle bundle = ResponseFactory.parseBidResult(request);
                                    int state = bundle.getInt("state");
                                    if (state == 1) {
                                        try {
                                            view.refreshAuctionFocusStart(false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        infoModel.setIsFocus(0);
                                    } else {
                                        String message = bundle.getString("message");
                                        ToastUtil.makeText(activity, message);
                                    }
                                    // This bus event is posted whether or not the unfollow
                                    // succeeded, while the follow branch posts it only on state 1.
                                    Bus.get().post(new SquareEvent(8005));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void requestFailure() {

                            }
                        });
                    }
                }
            });


        }

    }

    //关注成功后的提示弹窗
    public void createCustomDialog() {
        if (selectDialog == null) {
            selectDialog = new GalleryInfoDialog(activity, 5);
            selectDialog.setCancelable(false);

            selectDialog.claim_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDialog.dismiss();
                }
            });

        }
        selectDialog.show();
    }

    public void setAuctionDeferTime(int time) {
        view.setAuctionDeferTime(time);
    }

    /**
     * Hand-maps the hotlink object into a MainMenuBean. The layout fields come first, then one
     * SquareMenuBean per element of list. Absent keys take the optInt or optString default. A
     * missing list leaves the menu list unset, and a null input returns null.
     */
    private MainMenuBean analyHotMenu(JSONObject other) {
        //热点广告解析
        if (other != null) {
            MainMenuBean menuBean = new MainMenuBean();
            String linebg = other.optString("linebg");
            int rows = other.optInt("rows");
            menuBean.setLinebg(linebg);
            menuBean.setRows(rows);
            int left = other.optInt("left");
            int top = other.optInt("top");
            int space = other.optInt("space");
            menuBean.setLeft(left);
            menuBean.setTop(top);
            menuBean.setSpace(space);
            String bgcolor = other.optString("bgcolor");
            String bgimg = other.optString("bgimg");
            menuBean.setBgcolor(bgcolor);
            menuBean.setBgimg(bgimg);
            JSONArray array = other.optJSONArray("list");
            if (array != null) {
                List<SquareMenuBean> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject menu = array.optJSONObject(i);
                    SquareMenuBean bean = new SquareMenuBean();
                    int type = menu.optInt("type");
                    int height = menu.optInt("height");
                    int width = menu.optInt("width");
                    String res = menu.optString("res");
                    String content = menu.optString("content");
                    String congregation = menu.optString("congregation");
                    // The JSON keys isLogin and searchSort are read under different local names,
                    // so renaming either here must keep the JSON key spelling.
                    int is_login = menu.optInt("isLogin");
                    String title = menu.optString("title");
                    String fontcolor = menu.optString("fontcolor");
                    String picture = menu.optString("picture");
                    String sort = menu.optString("searchSort");
                    bean.setId(menu.optString("id"));
                    bean.setType(type);
                    bean.setHeight(height);
                    bean.setWidth(width);
                    bean.setRes(res);
                    bean.setContent(content);
                    bean.setCongregation(congregation);
                    bean.setTitle(title);
                    bean.setPicture(picture);
                    bean.setSearchSort(sort);
                    bean.setFontcolor(fontcolor);
                    bean.setIsLogin(is_login);
                    list.add(bean);
                }
                menuBean.setMenuBeanList(list);
            }
            return menuBean;
        }
        return null;
    }


}
