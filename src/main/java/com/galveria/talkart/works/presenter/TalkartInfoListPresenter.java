/*
 * Drives a paged, searchable feed of works for a list screen, plus the actions on its rows.
 * requestData posts the current search text, the action string, the device location and the page
 * number. It turns the reply's mixed list into TalkartInfoBaseModel rows by each item's type code
 * and hands them to the view as a first page, an empty result or a next page. The page and
 * searchContent fields are shared by every request, so the entry methods set them before calling
 * requestData. Row actions open a share dialog, a comment popup, the complaint screen or the
 * detail screen, each bound to the activity and, when given, the fragment.
 */
package com.galveria.talkart.works.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.activity.ComplaintReasonActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.contract.TalkartInfoListContrtact;
import com.galveria.talkart.works.model.ExMainWorksBean;
import com.galveria.talkart.works.model.ExOrgWorksBean;
import com.galveria.talkart.works.model.FriendWorksBean;
import com.galveria.talkart.works.model.GalleryWorksBean;
import com.galveria.talkart.works.model.TalkartInfoBaseModel;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.util.TalkartInfoShareDialog;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves both the list contract and the comment popup's presenter interface, so the popup can call
 * back here to add images and post comments.
 */
public class TalkartInfoListPresenter implements TalkartInfoListContrtact.Presenter, TalkartCommentPop.TalkartContrtactPresenter {
    private Activity context;
    private TalkartInfoListContrtact.View view;
    private String action;
    private Gson gson;
    /**
     * Page number of the current request, starting at 1; only the entry methods and the error path
     * of requestData change it.
     */
    int page = 1;
    String searchContent;

    public TalkartInfoListPresenter(Activity context, Fragment fragment, TalkartInfoListContrtact.View view, String action) {
        this.context = context;
        this.view = view;
        this.fragment = fragment;
        this.action = action;
        this.gson = new Gson();
    }

    /**
     * Starts a new search: the text replaces the old one and paging restarts at page 1, so the
     * reply goes to the first-page view methods.
     */
    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
        this.page = 1;
        requestData();
    }

    /**
     * Reloads from page 1 with the search text cleared to an empty string, dropping any earlier
     * search.
     */
    @Override
    public void requestInitData() {
        searchContent = "";
        this.page = 1;
        requestData();
    }

    /**
     * Asks for the page after the current one, raising page before the request so the reply is
     * handled as a next page. Example: after page 1 has loaded this sends page 2, and if that
     * fails the error path sets page back to 1.
     */
    @Override
    public void requestNextData() {
        this.page++;
        requestData();
    }

    /**
     * Repeats the request with the current page and search text unchanged, for example as a retry.
     */
    public void loadData() {
        requestData();
    }

    private void requestData() {
        // Tagged with this presenter so OkGo can find its requests by tag; the page number is sent
        // as a string.
        OkGo.<List<TalkartInfoBaseModel>>post("https://api.service.example/")
                .tag(this)
                .params("r", "mall/search/body")
                .params("content", searchContent)
                .params("res", action)
                .params("longitude", MyApplication.getInstance().getLongitude())
                .params("latitude", MyApplication.getInstance().getLatitude())
                .params("page", "" + page)
                .execute(new TalkartBaseCallback<List<TalkartInfoBaseModel>>() {
                    @Override
                    public void onStart(Request<List<TalkartInfoBaseModel>, ? extends Request> request) {
                        super.onStart(request);
                    }
                    @Override
                    public void onError(Response<List<TalkartInfoBaseModel>> response) {
                        super.onError(response);
                        // page is read when the callback runs, so a failed first page and a failed
                        // next page reach different view methods. A failed next page is stepped
                        // back, so the next call asks for it again.
                        if (page == 1) {
                            view.httpError();
                        } else {
                            page--;
                            view.httpNextError();
                        }
                    }
                    @Override
                    public List<TalkartInfoBaseModel> convertResponse(okhttp3.Response response) throws Throwable {
                        String content = response.body().string();
                        Logger.json(content);
                        JSONObject obj = new JSONObject(content);
                        int state = obj.optInt("state");
                        // State 1002 triggers a logout through the verification utility, yet the
                        // list below is still parsed just as for state 1; any other state gives an
                        // empty list.
                        if (state == 1002) {
                            TalkartVerificationUtil.getInstance().talkartLogout(false);
                        }
                        List<TalkartInfoBaseModel> mList = new ArrayList<>();
                        if (state == 1 || state == 1002) {
                            JSONArray array = obj.optJSONArray("list");
                            // Each item's numeric type picks the bean it is parsed into and the
                            // infoType of its row. Types 1, 2, 3, 6, 7, 10 and 11 give
                            // TalkartInfoModel with infoType 1, 19 gives GalleryWorksBean with 2,
                            // and 14 gives FriendWorksBean with 3. Type 116 gives ExMainWorksBean
                            // with 4, and 111 gives ExOrgWorksBean with 5. An item of any other
                            // type is skipped.
                            for (int i = 0; i < array.length(); i++) {
                                TalkartInfoBaseModel model = new TalkartInfoBaseModel();
                                JSONObject object = array.optJSONObject(i);
                                int type = object.optInt("type");
                                switch (type) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 6:
                                    case 7:
                                    case 10:
                                    case 11:
                                        // The whole item object is re-serialized and parsed by
                                        // Gson, and the parsed id is copied onto the wrapper row.
                                        TalkartInfoModel info = gson.fromJson(object.toString(), new TypeToken<TalkartInfoModel>() {}.getType());
                                        model.setBody(info);
                                        model.setInfoType(1);
                                        model.setId(info.getId());
                                        mList.add(model);
                                        break;
                                    case 19:
                                        model.setInfoType(2);
                                        GalleryWorksBean galleryWorksBean = gson.fromJson(object.toString(), new TypeToken<GalleryWorksBean>() {}.getType());
                                        model.setBody(galleryWorksBean);
                                        model.setId(galleryWorksBean.getId());
                                        mList.add(model);
                                        break;
                                    case 14:
                                        model.setInfoType(3);
                                        FriendWorksBean friendWorksBean = gson.fromJson(object.toString(), new TypeToken<FriendWorksBean>() {}.getType());
                                        model.setBody(friendWorksBean);
                                        model.setId(friendWorksBean.getId());
                                        mList.add(model);
                                        break;
                                    case 111:
                                        model.setInfoType(5);
                                        ExOrgWorksBean orgWorksBean = gson.fromJson(object.toString(), new TypeToken<ExOrgWorksBean>() {}.getType());
                                        model.setBody(orgWorksBean);
                                        model.setId(orgWorksBean.getId());
                                        mList.add(model);
                                        break;
                                    case 116:
                                        model.setInfoType(4);
                                        ExMainWorksBean exMainWorksBean = gson.fromJson(object.toString(), new TypeToken<ExMainWorksBean>() {}.getType());
                                        model.setBody(exMainWorksBean);
                                        model.setId(exMainWorksBean.getId());
                                        mList.add(model);
                                        break;
                                }
                            }
                        }
                        return mList;
                    }
                    @Override
                    public void onSuccess(Response<List<TalkartInfoBaseModel>> response) {
                        List<TalkartInfoBaseModel> list = response.body();
                        // Only the first page tells empty from non-empty; a later page is passed
                        // on even when null or empty, and page is not stepped back in that case.
                        if (page == 1) {
                            if (list == null || list.size() == 0) {
                                view.responseNotData();
                            } else {
                                view.responseDate(list);
                            }
                        } else {
                            view.responseNextData(list);
                        }
                    }
                });
    }

    /**
     * Created on the first share and reused for every later share.
     */
    TalkartInfoShareDialog shareDialog;

    /**
     * Fills the shared dialog with the work and the fragment, then shows it.
     */
    public void sendShare(int position, TalkartInfoModel model) {
        if (shareDialog == null) {
            shareDialog = new TalkartInfoShareDialog(context);
        }
        shareDialog.setData(model, fragment, null);
        shareDialog.show();
    }

    /**
     * Does nothing for a null or empty friend list; otherwise forwards both lists to the share
     * dialog that sendShare set up.
     */
    public void shareShuohua(ArrayList<TalkartFriendBean> list, ArrayList<FriendBean> blackList) {
        if (list == null || list.size() == 0) {
            return;
        }
        shareDialog.shareShuohua(list, blackList);
    }

    private Fragment fragment;
    /**
     * A single comment popup, created on the first verified comment and reused after that; the
     * image methods below act only once it exists.
     */
    TalkartCommentPop talkartCommentPop;

    /**
     * Opens the popup to comment on a work. When the user info's getMilliseconds() is above 5, it
     * posts MessageEvent 39168 on the bus and stops. Otherwise it runs verification, and only in
     * its callback, and only if the work has an id, it shows the popup with a new comment for
     * infoid addressed by data_userId, to_name and to_color.
     */
    @Override
    public void sendComment(int position, TalkartInfoModel model,
                            String infoid, String data_userId, String to_name, String to_color) {
        if (UserInfoBean.getUserInfo(context).getMilliseconds() > 5) {
            Bus.get().post(new MessageEvent(39168));
            return;
        }
        TalkartVerificationUtil.getInstance().verification(context,
                new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        if (!TextUtils.isEmpty(model.getId())) {
                            if (talkartCommentPop == null) {
                                talkartCommentPop = new TalkartCommentPop(context, fragment);
                            }
                            CommentsModel newComment = new CommentsModel();
                            newComment.setSort("");
                            newComment.setInfoId(infoid);
                            newComment.setTo_color(to_color);
                            newComment.setTo_name(to_name);
                            newComment.setTo_id(data_userId);
                            talkartCommentPop.showComment(newComment, new TalkartCommentPop.TalkartCommentPopCallback() {
                                @Override
                                public void talkartCommentSucceed(CommentsModel commentsModel, HashMap<String, String> params) {
                                    // On success the new comment goes first in the work's own
                                    // comment list and the count rises by one (4 becomes 5) before
                                    // the view is told which row changed.
                                    model.getComment_list().add(0, commentsModel);
                                    int commentNum = model.getComment_num();
                                    commentNum++;
                                    model.setComment_num(commentNum);
                                    view.commentSucceed(position, params);
                                }
                                @Override
                                public void talkartCommentError(int code, String state) {
                                    // 空 实现
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Opens the popup to reply to an existing comment, with the same bus check and verification as
     * the work overload.
     */
    @Override
    public void sendComment(int position, CommentsModel fromComments) {
        if (UserInfoBean.getUserInfo(context).getMilliseconds() > 5) {
            Bus.get().post(new MessageEvent(39168));
            return;
        }
        TalkartVerificationUtil.getInstance().verification(context,
                new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        if (!TextUtils.isEmpty(fromComments.getInfoId())) {
                            if (talkartCommentPop == null) {
                                talkartCommentPop = new TalkartCommentPop(context, fragment);
                            }
                            CommentsModel newComment = new CommentsModel();
                            // The reply keeps the original's sort and infoId, addresses its author
                            // through the from_* fields, quotes its content and records its id as
                            // the comment being replied to.
                            newComment.setSort(fromComments.getSort());
                            newComment.setInfoId(fromComments.getInfoId());
                            if (fromComments != null) {
                                newComment.setTo_color(fromComments.getFrom_color());
                                newComment.setTo_name(fromComments.getFrom_name());
                                newComment.setTo_id(fromComments.getFrom_id());
                                newComment.setQuote_info(fromComments.getContent());
                                newComment.setReplay_commid(fromComments.getId());
                            }
                            talkartCommentPop.showComment(newComment, new TalkartCommentPop.TalkartCommentPopCallback() {
                                @Override
                                public void talkartCommentSucceed(CommentsModel commentsModel, HashMap<String, String> params) {
                                    // Unlike the work overload, no model is updated here; a toast
                                    // is shown and the view gets the row and the request params.
                                    ToastUtil.makeText(context, "评论成功");
                                    view.commentSucceed(position, params);
                                }
                                @Override
                                public void talkartCommentError(int code, String state) {
                                    // 空 实现
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Adds one image to the comment being written in the popup and refreshes its images; if no
     * popup exists yet, the image is dropped.
     */
    @Override
    public void commentAddImg(WorkPublishBean.WorkImgBean workImgBean) {
        if (talkartCommentPop != null) {
            talkartCommentPop.getCommentsModel().getCommentImg().add(workImgBean);
            talkartCommentPop.updateCommentImg();
        }
    }

    /**
     * Wraps each path as an image bean with imgType 1 and that local path, appends them all, then
     * refreshes the popup once.
     */
    @Override
    public void commentAddImgs(ArrayList<String> imgs) {
        if (talkartCommentPop != null) {
            Iterator<String> iterator = imgs.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                WorkPublishBean.WorkImgBean workImgBean = new WorkPublishBean.WorkImgBean();
                workImgBean.setImgType(1);
                workImgBean.setLocationPath(next);
                talkartCommentPop.getCommentsModel().getCommentImg().add(workImgBean);
            }
            talkartCommentPop.updateCommentImg();
        }
    }

    @Override
    public void commentsLove(int position, CommentsModel commentsModel) {
        // 空 实现
    }

    @Override
    public void commentsReply(CommentsModel commentsModel) {
        // 空 实现
    }

    @Override
    public void delComment(int position, CommentsModel commentsModel) {
        // 空 实现
    }

    @Override
    public void showCommentsMenu(int position, CommentsModel commentsModel) {
        // 空 实现
    }

    /**
     * Row of the last complaint request, -1 until one is made; it is set before verification, so
     * it is already stored when the complaint screen returns.
     */
    int complaintPosition = -1;

    public int getComplaintPosition() {
        return complaintPosition;
    }

    /**
     * Opens the complaint screen with the author's id and the work's id after verification.
     * Starting it from the fragment when one is present sends the result, under request code 107,
     * to the fragment rather than the activity.
     */
    public void sendComplaint(int position, TalkartInfoModel model) {
        this.complaintPosition = position;
        final String userid = model.getUser_id();
        final String id = model.getId();
        TalkartVerificationUtil.getInstance().verification(context,
                new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Intent intent = new Intent(context, ComplaintReasonActivity.class);
                        intent.putExtra("userId", userid);
                        intent.putExtra("id", id);
                        if (fragment != null) {
                            fragment.startActivityForResult(intent, 107);
                        } else {
                            context.startActivityForResult(intent, 107);
                        }
                    }
                });
    }

    /**
     * Opens the detail screen for the work's id under request code 1230, started from the fragment
     * when one was given and otherwise from the activity; no verification is done here.
     */
    public void onItemClick(int position, TalkartInfoModel model) {
        Intent intent = new Intent(context, TalkartInfoActivity.class);
        intent.putExtra("id", model.getId());
        if (fragment != null) {
            fragment.startActivityForResult(intent, 1230);
        } else {
            context.startActivityForResult(intent, 1230);
        }
    }
}
