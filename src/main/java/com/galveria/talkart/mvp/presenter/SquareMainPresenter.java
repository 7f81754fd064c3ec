/*
 * Backs the square feed screen: menu data is refreshed through a TalkartMainMenuData that has this
 * presenter as its listener, and the model it hands to setMainMemu goes on to the view. The
 * interest list is fetched page by page with OkGo POST requests that carry the saved search text
 * and the device location. updateInterestData sets that text and restarts at page 1, and
 * loadNextInterestData then moves forward from the same state. Comment, complaint and share
 * actions open popups, dialogs or screens. The comment popup and the share dialog are created on
 * first use and kept, so the image and share helpers only work after the matching action has run
 * once.
 */
package com.galveria.talkart.mvp.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
import com.galveria.talkart.mvp.Contract.SquareMainContract;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.data.TalkartMainMenuData;
import com.galveria.talkart.works.model.MainModel;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.util.TalkartInfoShareDialog;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the view's presenter and as the menu data's listener; the constructor passes itself to
 * TalkartMainMenuData, which is how setMainMemu gets called.
 */
public class SquareMainPresenter implements SquareMainContract.Presenter, TalkartMainMenuData.MainMenuListening {
    private FragmentActivity context;
    Fragment fragment;
    private SquareMainContract.View view;
    TalkartMainMenuData talkartMainMenuData;
    TalkartCommentPop talkartCommentPop;
    TalkartInfoShareDialog shareDialog;
    /**
     * Search text of the latest interest query, reused for every later page until
     * updateInterestData replaces it.
     */
    String searchContent = "";
    /**
     * Page number of the last interest request: 1 after updateInterestData, then 2, 3 and so on as
     * each loadNextInterestData call adds one before it sends.
     */
    int page = 1;
    private List<TalkartInfoModel> mainInfoBeans;
    Gson gson;

    public SquareMainPresenter(FragmentActivity context, Fragment fragment, SquareMainContract.View view) {
        this.context = context;
        this.fragment = fragment;
        this.view = view;
        talkartMainMenuData = new TalkartMainMenuData(this);
        mainInfoBeans = new ArrayList<>();
        gson = new Gson();
    }

    @Override
    public void loadData() {
    }

    /**
     * Returns the id of the last loaded item. An empty list asks for index -1; the exception is
     * caught and "" is returned instead.
     */
    public String getLastId() {
        String id;
        try {
            id = mainInfoBeans.get(mainInfoBeans.size() - 1).getId();
        } catch (Exception e) {
            e.printStackTrace();
            id = "";
        }
        return id;
    }

    @Override
    public void refreshData() {
        // Only forwards the request; the result arrives later through the menu listener callback,
        // not from this call.
        if (talkartMainMenuData != null) {
            talkartMainMenuData.refreshData();
        }
    }

    //    刷新interest 数据
    @Override
    public void updateInterestData(String str) {
        searchContent = str;
        page = 1;
        // The request is tagged with this presenter, so OkGo can match it to the presenter's other
        // requests by that tag.
        OkGo.<List<TalkartInfoModel>>post("https://www.art-api.example/")
                .tag(this)
                .params("r", "mall/menu/moreinterst")
                .params("page", page)
                .params("content", searchContent)
                .params("longitude", MyApplication.getInstance().getLongitude())
                .params("latitude", MyApplication.getInstance().getLatitude())
                .execute(new TalkartBaseCallback<List<TalkartInfoModel>>() {

                    @Override
                    public void onStart(Request<List<TalkartInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onError(Response<List<TalkartInfoModel>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onCacheSuccess(Response<List<TalkartInfoModel>> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public List<TalkartInfoModel> convertResponse(okhttp3.Response response) throws Throwable {
                        // Reads the raw body once. Only state 1 with a present "list" array yields
                        // a list; any other reply converts to null, and onSuccess passes that null
                        // on to the view.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int status = jsonObject.optInt("state");
                        if (status == 1) {
                            JSONArray listArray = jsonObject.optJSONArray("list");
                            if (listArray != null) {
                                return gson.fromJson(listArray.toString(), new TypeToken<List<TalkartInfoModel>>() {
                                }.getType());

                            }
                        }

                        return null;

                    }

                    @Override
                    public void onSuccess(Response<List<TalkartInfoModel>> response) {

                        // Passes -1 where setMainMemu passes the server's interested count, so the
                        // view receives the refreshed list without a number.
                        view.setIntereste(-1, response.body());
                    }
                });
    }

    @Override
    public void loadNextInterestData(String str) {
        // The page goes up before the request is sent, so the first call after updateInterestData
        // asks for page 2.
        page = page + 1;
        OkGo.<List<TalkartInfoModel>>post("https://www.art-api.example/")
                .tag(this)
                .params("r", "mall/menu/moreinterst")
                .params("page", page)
                .params("content", searchContent)
                .params("longitude", MyApplication.getInstance().getLongitude())
                .params("latitude", MyApplication.getInstance().getLatitude())
                .execute(new TalkartBaseCallback<List<TalkartInfoModel>>() {

                    @Override
                    public void onStart(Request<List<TalkartInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onError(Response<List<TalkartInfoModel>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onCacheSuccess(Response<List<TalkartInfoModel>> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public List<TalkartInfoModel> convertResponse(okhttp3.Response response) throws Throwable {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int status = jsonObject.optInt("state");
                        if (status == 1) {
                            JSONArray listArray = jsonObject.optJSONArray("list");
                            if (listArray != null) {
                                return gson.fromJson(listArray.toString(), new TypeToken<List<TalkartInfoModel>>() {
                                }.getType());

                            }
                        }

                        return null;

                    }

                    @Override
                    public void onSuccess(Response<List<TalkartInfoModel>> response) {

                        // Next pages go to nextIntereste so the view can append them, unlike the
                        // first page, which goes to setIntereste.
                        view.nextIntereste(response.body());
                    }
                });
    }

    /**
     * Position of the item the user last chose to report, or -1 before any complaint; it is kept
     * so the row is known again when the complaint screen returns.
     */
    public int getComplaintPosition() {
        return complaintPosition;
    }

    @Override
    public void setMainMemu(MainModel mainModel) {
        // A null model goes to mainDataError and never reaches requestData or setIntereste. An
        // answer that comes after the square's tab was left (the fragment replaced, its views
        // unbound) is dropped: the square loads again when the tab is shown.
        if (!fragment.isAdded()) return;
        if (mainModel == null) {
            view.mainDataError();
        } else {
            view.requestData(mainModel);
            view.setIntereste(mainModel.getInterestedNumber(), mainModel.getInterestedList());
        }
    }

    @Override
    public void sendComment(final int position, final TalkartInfoModel model, String infoid, String to_id, String to_name, String to_color) {
        // When the stored user value is above 5, an event is posted and no popup opens. Example: a
        // value of 6 posts the event and returns, while 5 goes on to verification.
        if (UserInfoBean.getUserInfo(context).getMilliseconds() > 5) {
            // Posting is blocked; notify listeners instead
            Bus.get().post(new MessageEvent(39168));
            return;
        }
        TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                // A model without an id gets no popup, so a comment is never sent without a target
                // item.
                if (!TextUtils.isEmpty(model.getId())) {
                    // The popup is created once and reused. commentAddImg and commentAddImgs reach
                    // it through this field, so they do nothing until a comment has been started.
                    if (talkartCommentPop == null) {
                        talkartCommentPop = new TalkartCommentPop(context, fragment);
                    }
                    CommentsModel commentsModel = new CommentsModel();
                    commentsModel.setSort("");
                    commentsModel.setInfoId(infoid);
                    commentsModel.setTo_color(to_color);
                    commentsModel.setTo_name(to_name);
                    commentsModel.setTo_id(to_id);
                    talkartCommentPop.showComment(commentsModel, new TalkartCommentPop.TalkartCommentPopCallback() {
                        @Override
                        public void talkartCommentSucceed(CommentsModel newModel, HashMap<String, String> parm) {
                            ToastUtil.makeText(context, "评论成功");
                            // The new comment goes to the front of the item's list and the count
                            // goes up by one, so the row can be redrawn from the model without a
                            // reload.
                            model.getComment_list().add(0, newModel);
                            int co_num = model.getComment_num() + 1;
                            model.setComment_num(co_num);
                            view.commentSucceed(position, parm);

                        }

                        @Override
                        public void talkartCommentError(int code, String errmsg) {

                        }
                    });
                }
            }
        });

    }

    /**
     * Appends to the comment model the popup is showing right now and then redraws its images;
     * nothing happens if no popup exists.
     */
    public void commentAddImg(WorkPublishBean.WorkImgBean imgPath) {
        if (talkartCommentPop != null) {
            talkartCommentPop.getCommentsModel().getCommentImg().add(imgPath);
            talkartCommentPop.updateCommentImg();
        }
    }

    public void commentAddImgs(ArrayList<String> imgPath) {
        if (talkartCommentPop != null) {
            // Each path becomes an image entry of type 1 holding the local path. The popup is
            // redrawn once, after all paths are added, not once per image.
            for (String path : imgPath) {
                WorkPublishBean.WorkImgBean img = new WorkPublishBean.WorkImgBean();
                img.setImgType(1);
                img.setLocationPath(path);
                talkartCommentPop.getCommentsModel().getCommentImg().add(img);
            }
            talkartCommentPop.updateCommentImg();
        }

    }

    int complaintPosition = -1;

    public void sendComplaint(int position, TalkartInfoModel model) {
        // Saved before verification, so getComplaintPosition reports this row even while
        // verification is still pending.
        complaintPosition = position;
        final String userid = model.getUser_id();
        final String id = model.getId();
        TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                Intent intent = new Intent(context, ComplaintReasonActivity.class);
                intent.putExtra("userId", userid);
                intent.putExtra("id", id);
                // Started from the fragment with request code 107, so the fragment's own result
                // handler receives the complaint outcome.
                fragment.startActivityForResult(intent, 107);
            }
        });

    }

    /**
     * position is not used; only the item id goes to the detail screen, which is started from the
     * fragment with request code 1230.
     */
    public void onItemClick(int position, TalkartInfoModel model) {
        Intent intent = new Intent(context, TalkartInfoActivity.class);
        intent.putExtra("id", model.getId());
        fragment.startActivityForResult(intent, 1230);
    }

    public void sendShare(int position, TalkartInfoModel model) {
        // The dialog is created on the first share and then reused with new data each time, which
        // is what shareShuohua depends on later.
        if (shareDialog == null) shareDialog = new TalkartInfoShareDialog(context);
        shareDialog.setData(model, fragment, null);
        shareDialog.show();
    }

    public void shareShuohua(ArrayList<TalkartFriendBean> friendList, ArrayList<FriendBean> groupList) {
        if (shareDialog != null) {
            // This does nothing when no share dialog has been opened yet, or when the first list
            // is null or empty. groupList is not checked.
            if (friendList == null || friendList.size() == 0) return;
            shareDialog.shareShuohua(friendList, groupList);
        }
    }
}
