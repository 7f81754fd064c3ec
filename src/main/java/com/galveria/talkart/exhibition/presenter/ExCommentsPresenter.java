/*
 * Drives the comment thread of one item, identified by infoId and sort. It fetches the first page
 * (hot and regular comments) and then further pages keyed by a comment id. It opens a shared
 * comment pop-up for new comments and replies, builds a per-comment action menu, and sends likes
 * and deletions through the RequestCommentOperation singleton. Outcomes go back to the
 * ExCommentsContract.View. The presenter is itself the callback for the pop-up, the delete request
 * and TalkartPushComments, so send, delete and push-progress results all return through its
 * methods.
 */
package com.galveria.talkart.exhibition.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.CommentsComplaintDialog;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.exhibition.contract.ExCommentsContract;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.service.TalkartPushComments;
import com.galveria.talkart.utils.CustomizeMenusUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the contract presenter plus four listener interfaces, so one instance receives
 * pop-up, menu, delete and push callbacks.
 */
public class ExCommentsPresenter implements ExCommentsContract.Presenter, TalkartCommentPop.TalkartCommentPopCallback,
        TalkartCommentPop.TalkartCommentMenuCallback, RequestCommentOperation.CommentDelListen,
        TalkartPushComments.TalkartPushCommentsListening {
    private ExCommentsContract.View view;
    private Activity context;
    private String infoId;
    private String sort;
    private Gson gson;
    /**
     * Created on the first sendComment and reused afterwards; the image-adding methods do nothing
     * until it exists.
     */
    TalkartCommentPop commentPop;
    CustomizeMenusUtil customizeMenusUtil;
    /**
     * Set by delComment and read back in commentDelSucceed. Only one pending deletion is tracked,
     * so a second delComment before the first succeeds replaces it.
     */
    private CommentsModel delCommentsModel;
    private int delPosition;
    CommentsComplaintDialog commentsComplaintDialog;
    /**
     * Selects the menu layout in showCommentsMenu: 1 gives the four-entry layout, and any other
     * value gives the own-comment or other-user layout.
     */
    private int isDeleteCommentAvaiable = 0;

    public ExCommentsPresenter(Activity context, ExCommentsContract.View view, String infoId, String sort) {
        this.context = context;
        this.view = view;
        this.infoId = infoId;
        this.sort = sort;
        gson = new Gson();
        // Registers with the TalkartPushComments singleton so that commentsComplete, commentsError
        // and commentsProgress reach this presenter's view.
        TalkartPushComments.getInstance().setTalkartPushCommentsListening(this);
    }

    @Override
    public void loadComments() {
        UserInfoBean.getUserInfo(context).getUid();
        UserInfoBean.getUserInfo(context).getToken();
        // First-page request: comm_id is sent empty, whereas loadCommentsNext sends a comment id
        // on the same route; tag(this) groups the request under this presenter in OkGo.
        OkGo.<CommentsBase>post("https://www.gallery-app.example/")
                .tag(this)
                .params("id", infoId)
                .params("comm_id", "")
                .params("sort", sort)
                .params("r", "default/commentary/delayDiscuss")
                .execute(new TalkartBaseCallback<CommentsBase>() {
                    @Override
                    public CommentsBase convertResponse(Response response) throws Throwable {
                        // Any state other than 1 returns a CommentsBase whose two lists are still
                        // null, and onSuccess passes those nulls to the view.
                        JSONObject obj = new JSONObject(response.body().string());
                        CommentsBase base = new CommentsBase();
                        int state = obj.optInt("state");
                        if (state == 1) {

                            Gson gson = new Gson();
                            JSONArray hotCommect = obj.optJSONArray("hot_comment");
                            // Each array is optional; a missing "hot_comment" or "list" leaves
                            // that field null instead of empty.
                            if (hotCommect != null)
                            base.setHot_comment((List<CommentsModel>) gson.fromJson(hotCommect.toString(), new TypeToken<List<CommentsModel>>() {
                            }.getType()));
                            JSONArray list = obj.optJSONArray("list");
                            if (list != null)
                            base.setList((List<CommentsModel>) gson.fromJson(list.toString(), new TypeToken<List<CommentsModel>>() {
                            }.getType()));
                        }
                        return base;
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<CommentsBase> response) {
                        CommentsBase body = response.body();
                        // The false flag marks a first page; loadCommentsNext passes true for
                        // pages to be appended.
                        view.requestComments(body.getHot_comment(), body.getList(), false);
                    }
                });
    }

    /**
     * Holds the two lists parsed from the first-page response so that one callback can deliver
     * both.
     */
    class CommentsBase {
        List<CommentsModel> hot_comment;
        List<CommentsModel> list;

        public List<CommentsModel> getHot_comment() {
            return hot_comment;
        }

        public void setHot_comment(List<CommentsModel> hot_comment) {
            this.hot_comment = hot_comment;
        }

        public List<CommentsModel> getList() {
            return list;
        }

        public void setList(List<CommentsModel> list) {
            this.list = list;
        }
    }

    @Override
    public void loadCommentsNext(String commentsId) {
        UserInfoBean.getUserInfo(context).getUid();
        UserInfoBean.getUserInfo(context).getToken();
        // Same endpoint and route as loadComments, but comm_id carries the cursor for the next
        // page.
        OkGo.<List<CommentsModel>>post("https://www.gallery-app.example/")
                .tag(this)
                .params("id", infoId)
                .params("comm_id", commentsId)
                .params("sort", sort)
                .params("r", "default/commentary/delayDiscuss")
                .execute(new TalkartBaseCallback<List<CommentsModel>>() {
                    @Override
                    public List<CommentsModel> convertResponse(Response response) throws Throwable {
                        JSONObject obj = new JSONObject(response.body().string());
                        int state = obj.optInt("state");
                        // A non-1 state yields an empty list, so the view receives an empty
                        // appended page rather than an error.
                        if (state == 1) {
                            Gson gson = new Gson();
                            JSONArray list = obj.optJSONArray("list");
                            return (List<CommentsModel>) gson.fromJson(list.toString(), new TypeToken<List<CommentsModel>>() {
                            }.getType());
                        }
                        return new ArrayList<>();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<CommentsModel>> response) {
                        view.requestComments(null, response.body(), true);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<List<CommentsModel>> response) {
                        super.onError(response);
                        // Transport or conversion failures only reach the view through this error
                        // message.
                        view.requestCommentsError("数据异常");
                    }
                });
    }

    @Override
    public void sendComment(int commentPosition, CommentsModel model) {
        if (commentPop == null)
            commentPop = new TalkartCommentPop(context, context);
        // A fresh model is built on every call, and sort plus infoId tie the new comment to this
        // item.
        CommentsModel commentToEntity = new CommentsModel();
        commentToEntity.setSort(sort);
        commentToEntity.setInfoId(infoId);
        // When replying, the target's from_* fields become the to_* fields, its content is quoted
        // and its id is the reply target; with a null model a top-level comment is written.
        if (model != null) {

            commentToEntity.setTo_color(model.getFrom_color());
            commentToEntity.setTo_name(model.getFrom_name());
            commentToEntity.setTo_id(model.getFrom_id());
            commentToEntity.setQuote_info(model.getContent());
            commentToEntity.setReplay_commid(model.getId());

        }
        // Passing this presenter routes talkartCommentSucceed and talkartCommentError back here.
        commentPop.showComment(commentToEntity, this);
    }

    @Override
    public void delComment(int position, CommentsModel model) {
        // Saved so that the asynchronous commentDelSucceed can tell the view which row to remove.
        this.delPosition = position;
        this.delCommentsModel = model;
        RequestCommentOperation.getInstance().delComment(model.getId(), this);
    }

    @Override
    public void commentDelSucceed() {

        // The view and toast are only touched when a position other than -1 and a model were
        // recorded.
        if (delPosition != -1 && delCommentsModel != null) {
            view.commentsDelSucceed(delPosition, delCommentsModel);
            ToastUtil.makeText(context, "删除成功");
        }

    }

    @Override
    public void commentDelError() {

    }

    /**
     * 评论成功回调方法
     *
     * @param commentsModel
     * @param map
     */
    @Override
    public void talkartCommentSucceed(CommentsModel commentsModel, HashMap<String, String> map) {
        ToastUtil.makeText(context, "评论成功");
        // The view receives the sent comment and the map handed back by the pop-up.
        view.commentsReply(commentsModel, map);
    }

    @Override
    public void talkartCommentError(int error, String message) {

    }

    @Override
    public void showCommentsMenu(final int position, final CommentsModel commentsModel) {

        if (customizeMenusUtil == null)
            customizeMenusUtil = new CustomizeMenusUtil(context);

        // Entries are rebuilt on each call in display order; the click index later maps back into
        // this same list.
        final ArrayList<String> list = new ArrayList<>();


        String to_id = commentsModel.getFrom_id();
        String uid = UserInfoBean.getUserInfo(context).getUid();


        // There are three layouts. Layout 1 offers reply (only for a logged-in user on someone
        // else's comment), like or unlike, delete and report. A user's own comment (uid equals
        // from_id) offers like or unlike and delete. Any other case offers reply, like or unlike
        // and report. An empty uid falls into the last case.
        if (isDeleteCommentAvaiable == 1) {
            if (!TextUtils.isEmpty(uid) && !uid.equals(to_id))
                list.add("回复该评论");

            if (commentsModel.getIspraise() == 1) {
                list.add("取消点赞");
            } else {
                list.add("点赞");
            }
            list.add("删除");
            list.add("举报");


        } else if (!TextUtils.isEmpty(uid) && uid.equals(to_id)) {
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


        customizeMenusUtil.setMenusOnClickListener(new CustomizeMenusUtil.MenusOnClickListener() {
            @Override
            public void onClickListener(int which) {
                // Menu clicks are 1-based, so which 1 reads index 0. Any exception, such as an
                // out-of-range index, is caught so the menu is still dismissed.
                try {
                    // menu positions start at 1
                    String string = list.get(which - 1);

                    // Dispatch compares label text, so these strings must match the labels added
                    // above.
                    if ("回复该评论".equals(string)) {
                        sendComment(position, commentsModel);
                    } else if ("点赞".equals(string) || "取消点赞".equals(string)) {
                        // Like and unlike share commentsLove, which picks the direction from the
                        // model's ispraise.
                        commentsLove(position, commentsModel);
                    } else if ("举报".equals(string)) {
                        if (commentsComplaintDialog == null) {
                            commentsComplaintDialog = new CommentsComplaintDialog(context);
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
        // Titles must be set before creatMenus builds the menu and show displays it.
        customizeMenusUtil.setMenusTitle(list);
        customizeMenusUtil.creatMenus();
        customizeMenusUtil.show();
    }

    @Override
    public void commentsLove(final int position, final CommentsModel commentsModel) {
        // ispraise 1 means already liked. In that case "2" is sent, and on success ispraise is set
        // to 0 and the count decremented. Otherwise "1" is sent, then ispraise becomes 1 and the
        // count is incremented. The model is changed in place before the view refreshes that
        // position, and a failure leaves it unchanged.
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
    public void commentsReply(CommentsModel model) {
        // Position -1 is passed because sendComment does not use it for replies.
        sendComment(-1, model);

    }

    /**
     * 评论完成
     *
     * @param commentsModel
     */
    @Override
    public void commentsComplete(CommentsModel commentsModel) {
        // Complete, error and progress all forward the model to updateCommentsStart; only
        // completion shows a success toast.
        view.updateCommentsStart(commentsModel);
        ToastUtil.makeTextSuccess(context, "评论成功");
    }

    @Override
    public void commentsError(CommentsModel commentsModel) {
        view.updateCommentsStart(commentsModel);
    }

    @Override
    public void commentsProgress(CommentsModel commentsModel) {
        view.updateCommentsStart(commentsModel);
    }

    public void commentAddImg(WorkPublishBean.WorkImgBean workImgBean) {
        if (commentPop != null) {
            // Appends to the image list of the model currently held by the pop-up, then refreshes
            // its image display.
            commentPop.getCommentsModel().getCommentImg().add(workImgBean);
            commentPop.updateCommentImg();
        }
    }

    public void commentAddImgs(ArrayList<String> listImg) {
        if (commentPop != null) {

            // Each path is wrapped as an image of type 1 with a local path, and the pop-up
            // refreshes once after the whole loop.
            for (String s : listImg) {
                WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                workImgBean.setImgType(1);
                workImgBean.setLocationPath(s);
                commentPop.getCommentsModel().getCommentImg().add(workImgBean);
            }
            commentPop.updateCommentImg();
        }
    }
}
