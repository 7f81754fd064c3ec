/*
 * Drives a detail screen for one item id. It loads the item, pages through its comments, sends
 * flower and egg votes after a confirm dialog, and handles writing, liking, reporting and deleting
 * comments. Every request goes to the same host with the route in the "r" parameter and the id
 * captured by the constructor, and results go back through the view contract. Deletion happens in
 * two steps: delComment stores the row and model in fields that commentDelSucceed reads once
 * RequestCommentOperation answers.
 */
package com.galveria.talkart.mvp.presenter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.CommentsComplaintDialog;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.mvp.Contract.LogCabinDetailsContract;
import com.galveria.talkart.mvp.model.LogCabinDetailsModel;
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
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * One instance acts as the callback for the comment popup, comment deletion and pushed comment
 * upload state, so all of those results meet here and can share the stored delete fields.
 */
public class LogCabinDetailsPressenter implements LogCabinDetailsContract.Presenter,
        TalkartCommentPop.TalkartCommentMenuCallback, TalkartCommentPop.TalkartCommentPopCallback,
        RequestCommentOperation.CommentDelListen, TalkartPushComments.TalkartPushCommentsListening {
    Activity activity;
    LogCabinDetailsContract.View view;
    private String id;
    /**
     * These hold the row index and model of the latest delete request until commentDelSucceed
     * runs. A second delete sent before the first answers overwrites them.
     */
    private int delPosition;
    private CommentsModel delCommentsModel;
    /**
     * The menu, comment popup and report dialog are created on first use and reused afterwards.
     */
    CustomizeMenusUtil customizeMenusUtil;
    TalkartCommentPop commentPop;
    CommentsComplaintDialog commentsComplaintDialog;

    public LogCabinDetailsPressenter(Activity activity, String id, LogCabinDetailsContract.View view) {
        this.activity = activity;
        this.view = view;
        this.id = id;
        // Registers this instance as the listener on the shared TalkartPushComments instance, so
        // comment upload progress, completion and errors arrive in commentsProgress,
        // commentsComplete and commentsError.
        TalkartPushComments.getInstance().setTalkartPushCommentsListening(this);
    }

    @Override
    public void initData() {
        // Fetches the item by id. convertResponse parses the whole JSON body into the model only
        // when state is 1 and returns null for any other state.
        OkGo.<LogCabinDetailsModel>get("https://www.artapp.example/")
                .params("r", "default/picture/getBanned")
                .params("id", id)
                .execute(new TalkartBaseCallback<LogCabinDetailsModel>() {
                    @Override
                    public LogCabinDetailsModel convertResponse(Response rawResponse) throws Throwable {
                        String body = rawResponse.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.optInt("state") == 1) {
                            return new Gson().fromJson(jsonObject.toString(), new TypeToken<LogCabinDetailsModel>() {
                            }.getType());
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<LogCabinDetailsModel> response) {
                        view.requestInitData(response.body());
                    }
                });
    }

    @Override
    public void requestNextComments(String rid) {
        // Requests the next page of comments after comment id rid. The tag lets OkGo cancel the
        // request by this presenter. A state other than 1 gives the view an empty list instead of
        // null.
        OkGo.<List<CommentsModel>>post("https://www.artapp.example/")
                .tag(this)
                .params("id", id)
                .params("comm_id", rid)
                .params("sort", "forbidden")
                .params("r", "default/commentary/delayDiscuss")
                .execute(new TalkartBaseCallback<List<CommentsModel>>() {
                    @Override
                    public List<CommentsModel> convertResponse(Response rawResponse) throws Throwable {
                        String body = rawResponse.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.optInt("state") == 1) {
                            return (List<CommentsModel>) new Gson().fromJson(jsonObject.optJSONArray("list").toString(), new TypeToken<List<CommentsModel>>() {
                            }.getType());
                        }
                        return new ArrayList<CommentsModel>();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<CommentsModel>> response) {
                        view.responseNextData(response.body());
                    }
                });
    }

    @Override
    public void sendFlower() {
        // Builds a two-button confirm dialog whose whole message is tinted with title_bg. Button
        // index 0, the first one passed to setButtons, posts the flower; either button closes the
        // dialog.
        final TalkartAlertDialog dialog = new TalkartAlertDialog(activity);
        SpannableString content = new SpannableString("关怀谅解，送一枝花！解救Ta一天~");
        content.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.title_bg)),
                0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setContent(content);
        dialog.setIcon(R.drawable.icon_complain_smile);
        TalkartAlertButton btn1 = new TalkartAlertButton();
        btn1.setText("确定");
        TalkartAlertButton btn2 = new TalkartAlertButton();
        btn2.setText("取消");
        dialog.setButtons(btn1, btn2);
        dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int which) {
                if (which == 0) {
                    postFlower();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void postFlower() {
        // Posts a complaint of type 5 for this id. convertResponse reduces the reply to its state
        // and status ints, widened to Long. Only state 1 shows the toast and passes the map to the
        // view; any other state is dropped silently.
        OkGo.<Map<String, Long>>post("https://www.artapp.example/")
                .tag(this)
                .params("id", id)
                .params("type", "5")
                .params("sort", "forbidden")
                .params("r", "default/picture/complain")
                .execute(new TalkartBaseCallback<Map<String, Long>>() {
                    @Override
                    public Map<String, Long> convertResponse(Response rawResponse) throws Throwable {
                        String body = rawResponse.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        Map<String, Long> r = new HashMap<>();
                        // optInt returns 0 when the key is missing or not a number, so a reply
                        // without a state is treated as a failure.
                        long state = jsonObject.optInt("state");
                        long status = jsonObject.optInt("status");
                        r.put("state", state);
                        r.put("status", status);
                        return r;
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<Map<String, Long>> response) {
                        Map<String, Long> body = response.body();
                        // The Long is unboxed and compared with 1. For example,
                        // {"state":1,"status":0} becomes {state=1, status=0} and counts as
                        // success.
                        if (body.get("state") == 1) {
                            ToastUtil.makeTextSuccess(activity, activity.getString(R.string.smashming_eggs_success));
                            view.sendFlowerSucceed(body);
                        }
                    }
                });
    }

    @Override
    public void sendEggs() {
        // Works like sendFlower except for the pai_color tint and a different icon. Only the first
        // button posts the eggs.
        final TalkartAlertDialog dialog = new TalkartAlertDialog(activity);
        SpannableString content = new SpannableString("醉不可怒，扔个鸡蛋！多禁Ta一天~");
        content.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.pai_color)),
                0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setContent(content);
        dialog.setIcon(R.drawable.icon_complain_yumen);
        TalkartAlertButton btn1 = new TalkartAlertButton();
        btn1.setText("确定");
        TalkartAlertButton btn2 = new TalkartAlertButton();
        btn2.setText("取消");
        dialog.setButtons(btn1, btn2);
        dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int which) {
                if (which == 0) {
                    postEggs();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void postEggs() {
        // Matches postFlower except that it sends type 6 and reports through sendEggsSucceed.
        OkGo.<Map<String, Long>>post("https://www.artapp.example/")
                .tag(this)
                .params("id", id)
                .params("type", "6")
                .params("sort", "forbidden")
                .params("r", "default/picture/complain")
                .execute(new TalkartBaseCallback<Map<String, Long>>() {
                    @Override
                    public Map<String, Long> convertResponse(Response rawResponse) throws Throwable {
                        String body = rawResponse.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        Map<String, Long> r = new HashMap<>();
                        long state = jsonObject.optInt("state");
                        long status = jsonObject.optInt("status");
                        r.put("state", state);
                        r.put("status", status);
                        return r;
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<Map<String, Long>> response) {
                        Map<String, Long> body = response.body();
                        if (body.get("state") == 1) {
                            ToastUtil.makeTextSuccess(activity, activity.getString(R.string.smashming_eggs_success));
                            view.sendEggsSucceed(body);
                        }
                    }
                });
    }

    @Override
    public void sendComment(int position, CommentsModel lastComment) {
        // The popup is built once and reused, so images added through commentAddImg or
        // commentAddImgs go to whichever model it currently shows.
        if (commentPop == null) {
            commentPop = new TalkartCommentPop(activity, activity);
        }
        // Each call builds a fresh model that carries the sort tag and this item id. For a reply,
        // it copies the target's author colour, name and id, uses its text as the quote and its id
        // as the reply id. With lastComment null the comment is top-level.
        CommentsModel model = new CommentsModel();
        model.setSort("forbidden");
        model.setInfoId(id);
        if (lastComment != null) {
            model.setTo_color(lastComment.getFrom_color());
            model.setTo_name(lastComment.getFrom_name());
            model.setTo_id(lastComment.getFrom_id());
            model.setQuote_info(lastComment.getContent());
            model.setReplay_commid(lastComment.getId());
        }
        commentPop.showComment(model, this);
    }

    /**
     * Appends one image to the popup's current model and refreshes the image strip. Before the
     * first sendComment has created the popup, it does nothing.
     */
    public void commentAddImg(WorkPublishBean.WorkImgBean bean) {
        if (commentPop != null) {
            commentPop.getCommentsModel().getCommentImg().add(bean);
            commentPop.updateCommentImg();
        }
    }

    /**
     * Wraps each local file path as an image bean with imgType 1 and appends the beans in list
     * order. The popup is refreshed once after the loop, not once per image.
     */
    public void commentAddImgs(ArrayList<String> images) {
        if (commentPop != null) {
            for (String path : images) {
                WorkPublishBean.WorkImgBean bean = new WorkPublishBean.WorkImgBean();
                bean.setImgType(1);
                bean.setLocationPath(path);
                commentPop.getCommentsModel().getCommentImg().add(bean);
            }
            commentPop.updateCommentImg();
        }
    }

    @Override
    public void delComment(int delPosition, CommentsModel delCommentsModel) {
        this.delPosition = delPosition;
        this.delCommentsModel = delCommentsModel;
        RequestCommentOperation.getInstance().delComment(delCommentsModel.getId(), this);
    }

    @Override
    public void talkartCommentSucceed(CommentsModel commentsModel, HashMap<String, String> results) {
        view.commentsReply(commentsModel, results);
    }

    @Override
    public void talkartCommentError(int unknown, String message) {

    }

    @Override
    public void showCommentsMenu(final int position, final CommentsModel commentsModel) {
        if (customizeMenusUtil == null) {
            customizeMenusUtil = new CustomizeMenusUtil(activity);
        }
        final ArrayList<String> list = new ArrayList<>();
        String fromId = commentsModel.getFrom_id();
        String uid = UserInfoBean.getUserInfo(activity).getUid();
        if (!TextUtils.isEmpty(uid) && uid.equals(fromId)) {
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
            public void onClickListener(int index) {
                try {
                    // Menu indexes start at 1, so index - 1 finds the label. For example, on
                    // another user's unliked comment, index 2 gives the like label and calls
                    // commentsLove. Dispatch matches label text, so these strings must stay
                    // identical to the ones added above. An out-of-range index throws, the
                    // exception is swallowed, and the menu still closes.
                    final String menuStr = list.get(index - 1);
                    if ("回复该评论".equals(menuStr)) {
                        sendComment(position, commentsModel);
                    } else if ("点赞".equals(menuStr) || "取消点赞".equals(menuStr)) {
                        commentsLove(position, commentsModel);
                    } else if ("举报".equals(menuStr)) {
                        if (commentsComplaintDialog == null) {
                            commentsComplaintDialog = new CommentsComplaintDialog(activity);
                        }
                        commentsComplaintDialog.showCommentsComplaint(commentsModel.getId());
                    } else if ("删除".equals(menuStr)) {
                        delComment(position, commentsModel);
                    }
                } catch (Exception ignored) {
                }
                customizeMenusUtil.dismiss();
            }
        });
        customizeMenusUtil.setMenusTitle(list);
        customizeMenusUtil.creatMenus();
        customizeMenusUtil.show();
    }

    @Override
    public void commentsLove(final int position, final CommentsModel commentsModel) {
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
        sendComment(-1, commentsModel);
    }

    @Override
    public void commentDelSucceed() {
        // Acts only when a delete was recorded. A delPosition of -1 or a null model skips both the
        // view update and the toast.
        if (delPosition != -1 && delCommentsModel != null) {
            view.commentsDelSucceed(delPosition, delCommentsModel);
            ToastUtil.makeText(activity, "删除成功");
        }
    }

    @Override
    public void commentDelError() {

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
}
