/*
 * Drives a square feed screen: it pages feed items from the server into the view and, for model 1
 * only, also fills a top section and a local auction-message summary. The top section comes from
 * three independent requests, each setting its own flag, and whichever finishes last calls topData
 * to hand all three lists to the view at once. Like, comment, delete, complaint and share actions
 * work on a SquareModel passed in by the view, edit it in place after the server or dialog
 * confirms, and report the changed position back. sendComment saves the target item and reply
 * fields in presenter fields so that the later commentPopup callback from the popup window posts
 * to the right item.
 */
package com.galveria.talkart.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.activity.ComplaintReasonActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.CommentPopupWindow;
import com.galveria.talkart.dialog.SquareShareDialog;
import com.galveria.talkart.greendao.AuctionMsgDao;
import com.galveria.talkart.greendao.entity.AuctionMsgBean;
import com.galveria.talkart.httputil.API;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.httputil.retrofitclient.BaseObserver;
import com.galveria.talkart.httputil.retrofitclient.ExceptionHandle;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.mvp.Contract.SquareContract;
import com.galveria.talkart.mvp.model.SquareModel;
import com.galveria.talkart.squareutil.CommentDelDialog;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the CommentPopupListen for its own popup window, which getCommentPopupWindow creates
 * with this presenter, so commentPopup is called when the user submits text there.
 */
public class SquarePresenter implements SquareContract.Presenter, CommentPopupWindow.CommentPopupListen {
    private SquareContract.View view;
    private Activity context;
    Fragment fragment;
    Gson gson;
    /**
     * Sent as a string parameter with every loadSquare request; setTypeCode changes it and reloads
     * from the first page.
     */
    int typeCode = 0;
    int loadModel = 0;
    /**
     * Route passed to requestSquare; the constructor always overwrites this initial value
     * according to model.
     */
    String defaultPath = "default/info/square";
    /**
     * Lets only one loadSquare request run at a time; both onNext and onError clear it.
     */
    boolean isLoadIng = false;
    //每日推荐初始化完成
    boolean isEveryInit = false;
    //推荐大咖初始化完成
    boolean isNewsInit = false;
    //有关注初始化完成
    boolean isFocusInit = false;
    /**
     * The same list instances are passed to view.setTopData on every round, so they are cleared
     * and refilled rather than replaced.
     */
    List<Map<String, String>> everyDay, newsData, focusData;
    /**
     * Item targeted by the latest sendComment, read later by commentPopup.
     */
    SquareModel commentSquareModel;
    //模板的不同
    int model;

    /**
     * model 1 selects the square path, 2 the interest path, and any other value, such as 0 or 3,
     * the friends path.
     */
    public SquarePresenter(Activity context, SquareContract.View view, Fragment fragment, int model) {
        this.context = context;
        this.view = view;
        this.fragment = fragment;
        gson = new Gson();
        this.model = model;
        if (model == 1) {
            defaultPath = "default/info/square";
        } else if (model == 2) {
            defaultPath = "default/info/interest";
        } else {
            defaultPath = "default/info/friends";
        }
        everyDay = new ArrayList<>();
        newsData = new ArrayList<>();
        focusData = new ArrayList<>();
    }

    //初始化模板的数据
    @Override
    public void initSquare() {
        // An empty score asks for the first page; a non-empty score asks for the page after it.
        loadSquare("");
        // Only model 1 loads the top section and the auction summary.
        if (model == 1) {
            lodTopData();
            setFocusData();
            setAuctionMsg();
        }
    }

    /**
     * The reload is skipped if a load is already running, because loadSquare returns early while
     * isLoadIng is set.
     */
    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
        loadSquare("");
    }

    @Override
    public void setAuctionMsg() {
        // Reads the local auction-message table on an io thread and delivers a four-string array
        // (count, title, message id, message type) to view.auctionMsg on the main thread.
        Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(ObservableEmitter<String[]> emitter) throws Exception {
                AuctionMsgDao msgDao = MyApplication.getInstance().getDaoSession().getAuctionMsgDao();
                // The count sums three message types; for example 2 "out", 0 "end" and 1 "reward"
                // messages give 3.
                long number = msgDao.getMsgCount("out") + msgDao.getMsgCount("end") + msgDao.getMsgCount("reward");
                if (number == 0) {
                    // With no messages the view still gets a call, with four empty strings.
                    emitter.onNext(new String[]{"", "", "", ""});
                    return;
                }
                // The summary text comes only from the last stored record, whatever the count; a
                // record of any other type leaves the title empty.
                AuctionMsgBean msgBean = msgDao.getLastData();
                String event = msgBean.getTypeAction();
                String title = "";
                if ("out".equals(event)) {
                    title = msgBean.getNickName() + "在" + msgBean.getAuctionMsgAuthor() + "作品拍卖中超越了您，速度去出价";
                } else if ("end".equals(event)) {
                    title = msgBean.getJpushMessageTitle();
                } else if ("reward".equals(event)) {
                    title = msgBean.getJpushMessageTitle();
                }
                String messId = msgBean.getAuctionMsgid();
                String msgType = msgBean.getAuctionMsgType();
                emitter.onNext(new String[]{"" + number, title, messId, msgType});
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String[]>() {
            @Override
            public void accept(String[] strings) throws Exception {
                view.auctionMsg(strings[0], strings[1], strings[2], strings[3]);
            }
        });
    }

    @Override
    public void loadSquare(final String score) {
        if (isLoadIng) return;
        isLoadIng = true;
        String uid = UserInfoBean.getUserInfo(context).getUid();
        String token = UserInfoBean.getUserInfo(context).getToken();
        // score is the paging anchor; typeCode is sent as text and the last argument is always
        // "0".
        API.get().unsplashApi().requestSquare(defaultPath, score, uid, token, "" + typeCode, "0")
                .compose(API.schedulersTransformer)
                .compose(API.errorTransformer)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void showDialog() {

                    }

                    @Override
                    protected void hideDialog() {

                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        isLoadIng = false;
                        // Errors on the first page and on later pages go to different view
                        // methods, chosen by whether score is empty.
                        if (TextUtils.isEmpty(score))
                            view.httpError(throwable);
                        else
                            view.httpNextError(throwable);
                    }

                    @Override
                    public void onNext(String returnData) {
                        isLoadIng = false;
                        try {
                            JSONObject returnObj = new JSONObject(returnData);
                            int state = returnObj.optInt("state");
                            // Both state 1 and state 1002 deliver the list; 1002 then reports the
                            // message and logs out after the data is shown.
                            if (state == 1 || state == 1002) {
                                List<SquareModel> data = gson.fromJson(returnObj.optJSONArray("list").toString(),
                                        new TypeToken<List<SquareModel>>() {
                                        }.getType());
                                // The second argument is true when score is non-empty, meaning the
                                // page is appended rather than replacing the feed.
                                view.setSquareData(data, TextUtils.isEmpty(score) ? false : true);
                                if (state == 1002) {
                                    view.setSquareError("您的账号在别处登录");
                                    TalkartVerificationUtil.getInstance().talkartLogout(false);
                                }
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached for any other state and after a JSON parse failure, with an
                        // empty message.
                        view.setSquareError("");
                    }
                });
    }

    /**
     * Sends the everyday and commendatory requests in parallel; each callback sets its flag on
     * success, failure or parse error alike, then calls topData.
     */
    @Override
    public void lodTopData() {
        // Resetting the two flags makes topData wait for both new responses; isFocusInit is reset
        // separately in setFocusData.
        isEveryInit = false;
        isNewsInit = false;
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "default/picture/everyday");
        params.put("uid", UserInfoBean.getUserInfo(context).getUid());
        params.put("token", UserInfoBean.getUserInfo(context).getToken());
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    int code = result.optInt("state");
                    if (code == 1) {
                        // The list is cleared only when state is 1, so any other state keeps the
                        // previous entries.
                        everyDay.clear();
                        JSONArray array = result.getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> map = new HashMap<>();
                            JSONObject dataObj = array.getJSONObject(i);
                            map.put("id", dataObj.optString("id"));
                            map.put("type", dataObj.optString("type"));
                            map.put("author", dataObj.optString("author"));
                            map.put("add_time", dataObj.optString("add_time"));
                            map.put("end_time", dataObj.optString("end_time"));
                            map.put("end", dataObj.optString("end"));
                            JSONArray picArray = dataObj.getJSONArray("pic");
                            if (picArray != null && picArray.length() != 0) {
                                // Only the first picture of each entry is kept.
                                map.put("pic", picArray.optString(0));
                            }
                            everyDay.add(map);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Set even after a parse exception so the top section is never left waiting on
                // this request.
                isEveryInit = true;
                topData();
            }

            @Override
            public void requestFailure() {
                isEveryInit = true;
                topData();
            }
        });
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("r", "default/picture/commendatory");
        params2.put("uid", UserInfoBean.getUserInfo(context).getUid());
        params2.put("token", UserInfoBean.getUserInfo(context).getToken());
        VolleyBaseHttp.getInstance().sendGetString(params2, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    int code = result.optInt("state");
                    if (code == 1) {
                        // Cleared only on state 1; other states keep the earlier news entries.
                        newsData.clear();
                        JSONArray array = result.getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> map = new HashMap<>();
                            JSONObject dataObj = array.getJSONObject(i);
                            map.put("title", dataObj.optString("title"));
                            map.put("nickname", dataObj.optString("nickname"));
                            map.put("url", dataObj.optString("url"));
                            map.put("type", dataObj.optString("type"));
                            map.put("id", dataObj.optString("id"));
                            newsData.add(map);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isNewsInit = true;
                topData();
            }

            @Override
            public void requestFailure() {
                isNewsInit = true;
                topData();
            }
        });
    }

    //有关注
    public void setFocusData() {
        // Cleared before the request, unlike the other two lists, so a failed or logged-out load
        // leaves it empty.
        isFocusInit = false;
        focusData.clear();
        // When not logged in no request is sent and the flag is set at once, so the top section
        // does not wait for it.
        if (TalkartVerificationUtil.getIsLogin()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("r", "default/picture/focus");
            params.put("uid", UserInfoBean.getUserInfo(context).getUid());
            params.put("token", UserInfoBean.getUserInfo(context).getToken());
            VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String response) {
                    try {
                        JSONObject result = new JSONObject(response);
                        int code = result.optInt("state");
                        if (code == 1) {
                            JSONArray array = result.getJSONArray("list");
                            for (int i = 0; i < array.length(); i++) {
                                Map<String, String> map = new HashMap<>();
                                JSONObject dataObj = array.getJSONObject(i);
                                map.put("id", dataObj.optString("id"));
                                map.put("type", dataObj.optString("type"));
                                map.put("author", dataObj.optString("author"));
                                map.put("add_time", dataObj.optString("add_time"));
                                map.put("end_time", dataObj.optString("end_time"));
                                JSONArray picArray = dataObj.getJSONArray("pic");
                                // Only the first picture is stored under "pic".
                                if (picArray != null && picArray.length() != 0) {
                                    map.put("pic", picArray.optString(0));
                                }
                                focusData.add(map);
                            }
                        }
                    } catch (JSONException e) {

                    }
                    // Set even when parsing fails, so topData can still complete.
                    isFocusInit = true;
                    topData();
                }

                @Override
                public void requestFailure() {
                    isFocusInit = true;
                    topData();
                }
            });
        } else {
            isFocusInit = true;
            topData();
        }
    }

    /**
     * Called after every request finishes; it passes data to the view only once all three flags
     * are true, so the last callback to arrive triggers it.
     */
    private void topData() {
        if (isEveryInit && isNewsInit && isFocusInit) {
            view.setTopData(newsData, everyDay, focusData);
        }
    }

    @Override
    public void sendLove(boolean isLove, final int position, final SquareModel squareModel) {
        final String id = squareModel.getId();
        if (!isLove) {
            RequestCommentOperation.getInstance().objecctLove(id, "1", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> returnMap) {
                    LoveModel loveModel = new LoveModel();
                    loveModel.setUser_id(UserInfoBean.getUserInfo(context).getUid());
                    loveModel.setName(UserInfoBean.getUserInfo(context).getNickname());
                    loveModel.setLogo(UserInfoBean.getUserInfo(context).getLogo());
                    loveModel.setReal(TalkartWalletBean.instance().isCertified() ? "1" : "0");
                    // The new like goes first in the list, praise becomes 1 and the count string
                    // grows by one, for example "12" to "13".
                    squareModel.getLove().add(0, loveModel);
                    squareModel.setPraise(1);
                    int loveNumber = Integer.valueOf(squareModel.getLove_number()) + 1;
                    squareModel.setLove_number("" + loveNumber);
                    view.loveSucceed(position);
                }
            });
        } else {
            RequestCommentOperation.getInstance().objecctLove(id, "2", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> returnMap) {
                    List<LoveModel> loveModelList = squareModel.getLove();
                    // Nothing changes, and the view is not told, when the item has no likes
                    // listed.
                    if (loveModelList == null || loveModelList.size() == 0)
                        return;
                    String uid = UserInfoBean.getUserInfo(context).getUid();
                    // Removes the first like whose user id matches the current user; the break
                    // right after the removal stops the loop from iterating further over the list
                    // it just changed.
                    for (LoveModel model : loveModelList) {
                        if (model.getUser_id().equals(uid)) {
                            loveModelList.remove(model);
                            squareModel.setPraise(0);
                            int loveNumber = Integer.valueOf(squareModel.getLove_number()) - 1;
                            squareModel.setLove_number("" + loveNumber);
                            view.loveSucceed(position);
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Set by sendComment and read by commentPopup; a second sendComment before submitting
     * overwrites them.
     */
    int position;
    String id;

    @Override
    public void sendComment(final int position, SquareModel squareModel, final String toName, final String toId, final String toColor) {
        this.position = position;
        this.commentSquareModel = squareModel;
        this.id = squareModel.getId();
        this.toName = toName;
        this.toId = toId;
        this.toColor = toColor;
        // The target fields are already saved at this point; when the muted check passes, an event
        // is posted and no popup opens.
        if (UserInfoBean.getUserInfo(context).getMilliseconds() > 5) {//禁言
            Bus.get().post(new MessageEvent(39168));
            return;
        }
        TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                // The popup opens only after verification succeeds and only when the item has an
                // id.
                if (!TextUtils.isEmpty(id))
                    getCommentPopupWindow().sendCommentDialog(context, toName);
            }
        });
    }

    /**
     * One dialog is reused across calls; its comment id and listener are replaced each time, and
     * the item is changed only when the dialog's callback fires.
     */
    @Override
    public void delComment(final int position, final SquareModel squareModel, final CommentsModel commentsModel) {
        if (delDialog == null)
            delDialog = new CommentDelDialog(context);
        delDialog.setData(commentsModel.getId());
        delDialog.setDelDialogListent(new CommentDelDialog.CommentDelDialogListen() {
            @Override
            public void delDialogListen() {
                if (squareModel != null) {
                    // The count string drops by one, for example "4" to "3", and the comment is
                    // removed; the view gets a null response.
                    int commentNumber = Integer.parseInt(squareModel.getComment_number()) - 1;
                    squareModel.setComment_number("" + commentNumber);
                    squareModel.getComment().remove(commentsModel);
                }
                view.commentSucceed(position, null);
            }
        });
    }

    /**
     * Stays -1 until the first complaint and keeps the last complaint position afterwards.
     */
    int complaintPosition = -1;

    public int getComplaintPosition() {
        return complaintPosition;
    }

    @Override
    public void sendComplaint(int position, SquareModel squareModel) {
        // Recorded before verification, so it is set even if verification never calls back.
        complaintPosition = position;
        final String userid = squareModel.getUser_id();
        final String id = squareModel.getId();
        TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                Intent skipIntent = new Intent(context, ComplaintReasonActivity.class);
                skipIntent.putExtra("userId", userid);
                skipIntent.putExtra("id", id);
                // The result is delivered to the hosting Activity's onActivityResult, not to this
                // presenter.
                context.startActivityForResult(skipIntent, 107);
            }
        });
    }

    SquareShareDialog shareDialog;
    CommentDelDialog delDialog;

    @Override
    public void sendShare(int position, SquareModel squareModel) {
        if (shareDialog == null) {
            // Built with the fragment's activity rather than the context field, and created only
            // once.
            shareDialog = new SquareShareDialog(fragment.getActivity());
        }
        // The reused dialog is refilled with the current item before each show.
        shareDialog.setDataForModel(squareModel);
        shareDialog.show();
    }

    CommentPopupWindow commentPopupWindow;

    /**
     * Created lazily with this presenter as its listener, so one popup window serves every
     * comment.
     */
    public CommentPopupWindow getCommentPopupWindow() {
        if (commentPopupWindow == null)
            commentPopupWindow = new CommentPopupWindow(context, this);
        return commentPopupWindow;
    }

    /**
     * Reply target for the next comment; filled by sendComment before the popup opens.
     */
    String toName, toId, toColor;

    @Override
    public void commentPopup(String content) {
        // Posts to the item and reply target saved by the most recent sendComment.
        RequestCommentOperation.getInstance().sendCommentObject(id, content, toId, toName, toColor, new RequestCommentOperation.CommentOperationListen() {
            @Override
            public void commentSendSucceed(Map<String, String> response) {
                CommentsModel model = CommentsModel.init(response);
                if (commentSquareModel != null) {
                    // The count string grows by one and the new comment goes first in the list.
                    int commentNumber = Integer.parseInt(commentSquareModel.getComment_number()) + 1;
                    commentSquareModel.setComment_number("" + commentNumber);
                    commentSquareModel.getComment().add(0, model);
                }
                view.commentSucceed(position, response);
            }

            @Override
            public void commentDelSucceed(boolean s) {

            }
        });
    }

    public void onStop() {

    }

    //分享说话
    public void shareShuohua(ArrayList<TalkartFriendBean> shareTalkartFriends, ArrayList<FriendBean> shareGroups) {
        // Needs sendShare to have run first, since shareDialog is only created there. An empty
        // talkart friend list returns early even when shareGroups has entries.
        if (shareTalkartFriends == null || shareTalkartFriends.size() == 0) return;
        shareDialog.shareShuohua(shareTalkartFriends, shareGroups);
    }
}
