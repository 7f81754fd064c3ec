/*
 * Runs a photo search for one fid and author and handles the actions on each result row: opening
 * its detail screen, sharing it, commenting on it and reporting it. loadData fetches the first
 * slice and hands it to the view through setData. loadNextData fetches the slice after a given id
 * and hands it over through setNextData. The comment popup and the share dialog are built on first
 * use and kept in fields, so commentAddImg, commentAddImgs and shareShuohua act on whichever
 * instance sendComment or sendShare last opened. complaintPosition keeps the row passed to
 * sendComplaint so the host can read it back after the complaint screen returns.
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

public class PhotoSearchPresenter implements PhotoSearchContract.Presenter{

    /**
     * Receives the search results and the per-row comment updates.
     */
    PhotoSearchContract.View view;
    Activity activity;
    /**
     * fid and author are fixed at construction and sent unchanged with every search request.
     */
    String fid;
    String author;
    Gson gson;
    /**
     * Stays null until the first verified comment attempt, then is reused; commentAddImg and
     * commentAddImgs do nothing while it is null.
     */
    TalkartCommentPop talkartCommentPop;
    /**
     * Created by the first sendShare and reused afterwards; shareShuohua relies on sendShare
     * having run first.
     */
    TalkartInfoShareDialog shareDialog;

    /**
     * Stays -1 until sendComplaint records a row.
     */
    int complaintPosition = -1;

    public PhotoSearchPresenter(Activity activity, String fid, String author, PhotoSearchContract.View view) {
        this.activity = activity;
        this.view = view;
        this.fid = fid;
        this.author = author;
        gson = new Gson();
    }

    @Override
    public void loadData() {
        HashMap<String,String> params = new HashMap<>();
        // The "r" value selects the server route; fid and author narrow the search.
        params.put("r","default/search/photo");
        params.put("fid",fid);
        params.put("author",author);
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String date) {
                // Starts empty, so a state other than 1 or a body that fails to parse still
                // reaches the view as an empty list, not as null.
                List<TalkartInfoModel> dataList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(date);
                    int state = jsonObject.optInt("state");
                    // Only state 1 counts as success; for any other state the list stays empty.
                    if (state == 1){
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            // Each entry is turned back into text and mapped by Gson onto
                            // TalkartInfoModel, matching JSON keys to field names.
                            TalkartInfoModel model = gson.fromJson(obj.toString(),new TypeToken<TalkartInfoModel>() {}.getType());
                            dataList.add(model);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a JSONException too; a body that is not valid JSON throws at
                // parsing, so the view then gets an empty list.
                view.setData(dataList);
            }

            @Override
            public void requestFailure() {
                // null, rather than an empty list, lets the view tell a failed request apart from
                // a search with no hits.
                view.setData(null);
            }
        });
    }

    @Override
    public void loadNextData(String lastId) {
        HashMap<String,String> params = new HashMap<>();
        params.put("r","default/search/photo");
        params.put("fid",fid);
        params.put("author",author);
        // Same query as loadData plus lastid, which tells the server where the previous slice
        // ended.
        params.put("lastid",lastId);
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
                // Items are appended through setNextData; an empty list means nothing more was
                // parsed.
                view.setNextData(dataList);
            }

            @Override
            public void requestFailure() {
            }
        });
    }

    @Override
    public void sendComment(final int position, final TalkartInfoModel infoModel , final String infoid, final String toId, final String toName,final String toColor) {
        // Read on each call, so the restriction check uses the current saved user data.
        UserInfoBean bean = UserInfoBean.getUserInfo(activity);

        // a restricted user gets a notice event instead of the comment box
        long milliseconds = bean.getMilliseconds();
        if (milliseconds > 5){
            Bus.get().post(new MessageEvent(39168));
            return;
        }

        // The comment box is opened from inside this callback, so it appears only when
        // TalkartVerificationUtil invokes it.
        TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                String infoId = infoModel.getId();


                // The check uses the model's own id, while the comment itself is filed under the
                // infoid argument; an empty model id opens nothing.
                if (!TextUtils.isEmpty(infoId)){

                    if (talkartCommentPop == null){
                        talkartCommentPop = new TalkartCommentPop(activity, activity);
                    }

                    // A fresh CommentsModel per call carries the target info id and the reply
                    // target's id, name and colour into the popup.
                    CommentsModel commentsModel = new CommentsModel();
                    commentsModel.setSort("");
                    commentsModel.setInfoId(infoid);
                    commentsModel.setTo_color(toColor);
                    commentsModel.setTo_name(toName);
                    commentsModel.setTo_id(toId);
                    talkartCommentPop.showComment(commentsModel, new TalkartCommentPop.TalkartCommentPopCallback() {
                        @Override
                        public void talkartCommentSucceed(CommentsModel commentsModel, HashMap<String, String> map) {
                            // A posted comment goes to the front of the item's list and the count
                            // goes up by one, for example 4 to 5, before the view is told which
                            // row to redraw.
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
        // Request code 1230 lets the host's onActivityResult recognise a return from the detail
        // screen.
        activity.startActivityForResult(intent,1230);
    }

    public void sendShare(final int position,final TalkartInfoModel itemData) {
        if (shareDialog == null){
            shareDialog = new TalkartInfoShareDialog(activity);
        }
        // Data is set before show so the dialog always presents the row just tapped, even when
        // reused.
        shareDialog.setData(itemData,null, activity);
        shareDialog.show();
    }

    public void shareShuohua(ArrayList<TalkartFriendBean> friendList, ArrayList<FriendBean> groupList) {
        // A null or empty friend list ends the call without sharing; groupList is passed on
        // unchecked.
        if (friendList == null || friendList.size() == 0){
            return;
        }

        shareDialog.shareShuohua(friendList, groupList);
    }


    public void commentAddImg(WorkPublishBean.WorkImgBean imgData) {
        if (talkartCommentPop != null){
            // The image is added to the model the popup is currently editing, then the popup
            // redraws its image strip.
            talkartCommentPop.getCommentsModel().getCommentImg().add(imgData);
            talkartCommentPop.updateCommentImg();
        }
    }

    public void commentAddImgs(ArrayList<String> list){
        if (talkartCommentPop != null){
            // Each path becomes a local image entry with type 1; the popup redraws once after all
            // are added.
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
        // Stored before verification, so the row is recorded even if the complaint screen never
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
                // Request code 107 lets the host's onActivityResult recognise the return and read
                // getComplaintPosition.
                activity.startActivityForResult(intent,107);
            }
        });
    }
}
