/*
 * Loads a paged list of exhibition items for one artist id and sort type, and handles sharing and
 * liking for a single item. Both initExNear and loadNextData go through loadSort, which sends a
 * GET request through VolleyBaseHttp and parses the "list" array into maps of strings. An empty
 * lastId marks the first page, and the result goes to requestExNear; any other lastId sends the
 * result to requestExNearNext. The share dialog is created on the first setShareData call and kept
 * for later calls, so shareShuohua only acts after setShareData has run. sendLove checks a stored
 * user value and then passes verification before it sends the like request.
 */
package com.galveria.talkart.exhibition.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.ExShareDialog;
import com.galveria.talkart.exhibition.contract.ExLableContract;
import com.galveria.talkart.exhibition.utils.ExJsonParsUtil;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.utils.TalkartVerificationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExLablePresenter implements ExLableContract.Presenter {
    private Activity context;
    private ExLableContract.View view;

    private String type;
    private String artistId;
    /**
     * Stays null until setShareData first runs. After that the same dialog is reused for every
     * item.
     */
    ExShareDialog shareDialog;

    public ExLablePresenter(String artistId, String type, Activity context, ExLableContract.View view) {
        this.context = context;
        this.view = view;
        this.type = type;
        this.artistId = artistId;
    }

    @Override
    public void initExNear() {
        // The empty string marks the first page. loadSort passes it as "lastid" and uses
        // TextUtils.isEmpty to send the result to requestExNear.
        loadSort("");
    }

    @Override
    public void loadNextData(String lastId) {
        loadSort(lastId);
    }

    /**
     * lastId is "" for the first page, or the id the view passes for the next page. The same value
     * decides which view callback gets the result.
     */
    private void loadSort(String lastId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "exhibition/index/drawing");
        map.put("id", artistId);
        map.put("sort", type);
        map.put("lastid", lastId);

        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject all = new JSONObject(result);
                    int state = all.optInt("state");
                    // The view is called only when state is 1. Other states, JSON parse errors and
                    // network failures (requestFailure has no body) reach the view with no
                    // callback at all.
                    if (state == 1) {
                        JSONArray list = all.optJSONArray("list");
                        if (list != null) {
                            List<Map<String, String>> mapList = ExJsonParsUtil.GsonToListMaps(list.toString());
                            // For example, lastId "" calls requestExNear(mapList), while lastId
                            // "57" calls requestExNearNext(mapList).
                            if (TextUtils.isEmpty(lastId)) {
                                view.requestExNear(mapList);
                            } else {
                                view.requestExNearNext(mapList);
                            }
                        } else {
                            // A state-1 response with no "list" array still notifies the same
                            // callback, with null, so both view methods must accept a null list.
                            if (TextUtils.isEmpty(lastId)) {
                                view.requestExNear(null);
                            } else {
                                view.requestExNearNext(null);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    @Override
    public void setShareData(String type, Map<String, String> map, int position) {
        if (shareDialog == null) {
            shareDialog = new ExShareDialog(context);
        }
        // The dialog reads only the "id", "banner", "title" and "intro" entries of the item map.
        // Missing keys arrive as null.
        shareDialog.setData(type, map.get("id"), map.get("banner"), map.get("title"), map.get("intro"));

        // A new callback is installed on each call, so a share result is reported with the type
        // and position of the most recently opened item.
        shareDialog.setShareData(new ExShareDialog.ShareCallBack() {
            @Override
            public void shareCallBack(boolean flag) {
                if (flag) {
                    view.shareResult(type, position);
                }
            }
        });

        shareDialog.show();
    }

    @Override
    public void shareShuohua(ArrayList<TalkartFriendBean> talkartlist, ArrayList<FriendBean> socialFriendlist) {
        // Does nothing if setShareData was never called, because the dialog does not exist yet.
        if (shareDialog != null) {
            shareDialog.shareShuohua(talkartlist, socialFriendlist);
        }
    }

    @Override
    public void sendLove(String type, String sort, String id, int position) {
        // When the stored user value is above 5, the method posts event 39168 and returns without
        // verifying or sending anything.
        if (UserInfoBean.getUserInfo(context).getMilliseconds() > 5) {
            Bus.get().post(new MessageEvent(39168));
            return;
        }

        // The like request runs only inside the verification callback, so nothing is sent if
        // verification never calls back.
        TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                // type "0" sends operation "1" and reports "1" to the view. Any other type sends
                // "2" and reports "0", so the view receives the new state after the toggle.
                if (type.equals("0")) {
                    RequestCommentOperation.getInstance().setLove(id, "1", sort, new RequestCommentOperation.LoveOperationListen() {
                        @Override
                        public void loveOperation(Map<String, String> map) {
                            view.loveResult("1", position);
                        }
                    });
                } else {
                    RequestCommentOperation.getInstance().setLove(id, "2", sort, new RequestCommentOperation.LoveOperationListen() {
                        @Override
                        public void loveOperation(Map<String, String> map) {
                            view.loveResult("0", position);
                        }
                    });
                }
            }
        });
    }
}
