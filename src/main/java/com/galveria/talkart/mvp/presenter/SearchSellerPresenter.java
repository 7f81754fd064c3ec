/*
 * Runs a works search by a text query and handles the same row actions as the photo search: detail
 * screen, sharing, commenting and reporting. Paging is driven by a page counter held in the
 * presenter: loadData resets it to 1 and sends setData, and loadNextData raises it and sends
 * setNextData. When a next-page request fails, the counter is moved back only if no later request
 * has raised it since. The comment popup and share dialog are created on first use and kept, so
 * the image and share-to-friends methods act on the instance that sendComment or sendShare opened.
 * The row passed to sendComplaint stays stored for the host to read after the complaint screen
 * returns.
 */
package com.galveria.talkart.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.activity.ComplaintReasonActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.mvp.Contract.PhotoSearchContract;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.util.TalkartInfoShareDialog;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSellerPresenter implements PhotoSearchContract.Presenter{

    PhotoSearchContract.View view;
    Activity activity;
    /**
     * Search text, fixed at construction and sent as "name" with every page request.
     */
    String content;
    Gson gson;
    /**
     * Null until the first verified comment attempt, then reused; the image methods skip their
     * work while it is null.
     */
    TalkartCommentPop talkartCommentPop;
    /**
     * Built by the first sendShare and reused, so shareShuohua needs sendShare to have run before
     * it.
     */
    TalkartInfoShareDialog shareDialog;
    /**
     * Number of the last page asked for, starting at 1; loadData sets it back to 1 and
     * loadNextData raises it before each request.
     */
    int page = 1;

    int complaintPosition = -1;

    public SearchSellerPresenter(Activity activity, String content, PhotoSearchContract.View view) {
        this.activity = activity;
        this.view = view;
        this.content = content;
        gson = new Gson();
    }

    @Override
    public void loadData() {
        // Reset so a fresh search, or a reload, starts again at the first page.
        page = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("name",content);
        params.put("page",""+page);
        params.put("r","default/search/works");
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String date) {
                // Starts empty, so a state other than 1 or an unparsable body reaches the view as
                // an empty list, not null.
                List<TalkartInfoModel> dataList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(date);
                    int state = jsonObject.optInt("state");
                    if (state == 1){
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            // Each list entry is turned back into text and mapped by Gson onto
                            // TalkartInfoModel by key name.
                            TalkartInfoModel model = gson.fromJson(obj.toString(),new TypeToken<TalkartInfoModel>() {}.getType());
                            dataList.add(model);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.setData(dataList);
            }

            @Override
            public void requestFailure() {
                // null, unlike an empty list, tells the view that the request itself failed.
                view.setData(null);
            }
        });
    }

    /**
     * lastId is not sent. The page number alone picks the next slice. The counter is moved back
     * when the request fails.
     */
    @Override
    public void loadNextData(String lastId) {
        // The counter is raised before the request and moved back if the request fails. Example:
        // page 3 fails, and the next call asks for page 3 again.
        final int requestedPage = ++page;
        HashMap<String, String> params = new HashMap<>();
        params.put("name",content);
        // page already holds the raised value here, the same number captured in requestedPage.
        params.put("page",""+page);
        params.put("r","default/search/works");
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String date) {
                List<TalkartInfoModel> dataList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(date);
                    int state = jsonObject.optInt("state");
                    if (state == 1){
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            TalkartInfoModel model = gson.fromJson(obj.toString(),new TypeToken<TalkartInfoModel>() {}.getType());
                            dataList.add(model);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Appended items; an empty list means the page had nothing usable.
                view.setNextData(dataList);
            }

            @Override
            public void requestFailure() {
                // The counter is moved back only when it still matches this request. Example:
                // pages 3 and 4 are both in flight and page 3 fails; page is 4, not 3, so it stays
                // 4.
                if (page == requestedPage) {
                    page--;
                }
            }
        });
    }

    @Override
    public void sendComment(final int position,final TalkartInfoModel infoModel , final String infoid, final String toId, final String toName, final String toColor) {
       // Saved user data is read on each call, so the restriction check reflects the current
       // value.
       UserInfoBean bean = UserInfoBean.getUserInfo(activity);

        // a restricted user gets a notice event instead of the comment box
        long milliseconds = bean.getMilliseconds();
        if (milliseconds > 5){
            Bus.get().post(new MessageEvent(39168));
            return;
        }

        // The comment box opens only from this callback, that is, only once
        // TalkartVerificationUtil invokes it.
        TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                String infoId = infoModel.getId();


                // The model's own id gates the popup, while the comment is filed under the infoid
                // argument.
                if (!TextUtils.isEmpty(infoId)){

                    if (talkartCommentPop == null){
                        talkartCommentPop = new TalkartCommentPop(activity, activity);
                    }

                    // Each call builds a new CommentsModel with the target info id and the reply
                    // target's id, name and colour.
                    CommentsModel commentsModel = new CommentsModel();
                    commentsModel.setSort("");
                    commentsModel.setInfoId(infoid);
                    commentsModel.setTo_color(toColor);
                    commentsModel.setTo_name(toName);
                    commentsModel.setTo_id(toId);
                    talkartCommentPop.showComment(commentsModel, new TalkartCommentPop.TalkartCommentPopCallback() {
                        @Override
                        public void talkartCommentSucceed(CommentsModel commentsModel, HashMap<String, String> map) {
                            // A toast confirms the post; then the new comment goes to the front of
                            // the item's list and the count rises by one, for example 0 to 1,
                            // before the view redraws that row.
                            ToastUtil.makeText(activity,"评论成功");
                            infoModel.getComment_list().add(0,commentsModel);
                            int comment_num = infoModel.getComment_num();
                            infoModel.setComment_num(comment_num + 1);
                            view.commentSucceed(position,map);
                        }

                        @Override
                        public void talkartCommentError(int errorCode, String errorMessage) {

                        }
                    });
                }

            }
        });
    }

    public void onItemClick(int position, TalkartInfoModel itemData) {
        Intent intent = new Intent(activity, TalkartInfoActivity.class);
        intent.putExtra("id",itemData.getId());
        // Request code 1230 marks the return from the detail screen for the host's
        // onActivityResult.
        activity.startActivityForResult(intent,1230);
    }

    public void sendShare(final int position, final TalkartInfoModel itemData) {
        if (shareDialog == null){
            shareDialog = new TalkartInfoShareDialog(activity);
        }
        // Data is set before show so a reused dialog presents the row just tapped.
        shareDialog.setData(itemData,null, activity);
        shareDialog.show();
    }

    public void shareShuohua(ArrayList<TalkartFriendBean> friendList, ArrayList<FriendBean> groupList) {
        // A null or empty friend list ends the call; groupList is passed through as given.
        if (friendList == null || friendList.size() == 0){
            return;
        }

        shareDialog.shareShuohua(friendList, groupList);
    }


    public void commentAddImg(WorkPublishBean.WorkImgBean imgData) {
        if (talkartCommentPop != null){
            // Adds to the images of the comment the popup is editing, then refreshes its image
            // strip.
            talkartCommentPop.getCommentsModel().getCommentImg().add(imgData);
            talkartCommentPop.updateCommentImg();
        }
    }

    public void commentAddImgs(ArrayList<String> list){
        if (talkartCommentPop != null){
            // Each local path becomes an image entry with type 1; the popup redraws once after the
            // loop.
            for (String l:list) {
                WorkPublishBean.WorkImgBean imgData = new WorkPublishBean.WorkImgBean();
                imgData.setImgType(1);
                imgData.setLocationPath(l);
                talkartCommentPop.getCommentsModel().getCommentImg().add(imgData);
            }

            talkartCommentPop.updateCommentImg();
        }
    }

    public int getComplaintPosition(){
        return complaintPosition;
    }

    public void sendComplaint(int position, final TalkartInfoModel itemData) {
        // The row is stored before verification, so it is set even when the complaint screen never
        // opens.
        this.complaintPosition = position;
        final String userid = itemData.getUser_id();
        final String id = itemData.getId();

        TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                Intent intent = new Intent(activity, ComplaintReasonActivity.class);
                intent.putExtra("userId",userid);
                intent.putExtra("id",id);
                // Request code 107 lets the host's onActivityResult match this return and then
                // read getComplaintPosition.
                activity.startActivityForResult(intent,107);
            }
        });
    }
}
