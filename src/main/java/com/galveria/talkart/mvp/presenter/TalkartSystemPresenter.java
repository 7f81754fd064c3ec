/*
 * Presents one category of system messages, chosen by action: "1", "2", or any other value, each
 * backed by its own list in the shared TalkartSystemData singleton. Initial and further loads go
 * through TalkartSystemData.loadData, and results come back through systemNewMsg, for which this
 * presenter registers itself in its constructor. Older pages are fetched directly in loadPrevData
 * and appended to the end of the matching list.
 */
package com.galveria.talkart.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.TalkartSystemData;
import com.galveria.talkart.greendao.entity.TalkartMessageBean;
import com.galveria.talkart.httputil.API;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.retrofitclient.BaseObserver;
import com.galveria.talkart.httputil.retrofitclient.ExceptionHandle;
import com.galveria.talkart.mvp.Contract.TalkartSystemContract;

import java.util.ArrayList;

import org.json.JSONException;

public class TalkartSystemPresenter implements TalkartSystemContract.Presenter, TalkartSystemData.TalkartSystemNewMsgListener {
    TalkartSystemContract.View view;
    Context context;
    String action;

    /**
     * Registers as the singleton's new-message listener, so results from loadData arrive in
     * systemNewMsg.
     */
    public TalkartSystemPresenter(Context context, TalkartSystemContract.View view, String action) {
        this.context = context;
        this.view = view;
        this.action = action;
        TalkartSystemData.getInstance().setTalkartSystemNewMsgListener(this);
    }


    @Override
    public void setData() {
        TalkartSystemData.getInstance().loadData(action);
    }

    @Override
    public void loadNextData() {
        TalkartSystemData.getInstance().loadData(action);
    }

    @Override
    public void loadPrevData() {
        // The last list entry anchors the request for older messages; with no entries a fresh load
        // with empty parameters is started instead.
        TalkartMessageBean talkartMessageBean = TalkartSystemData.getInstance().getLastData(action);
        String uid = UserInfoBean.getUserInfo(MyApplication.instance).getUid();
        String token = UserInfoBean.getUserInfo(MyApplication.instance).getToken();
        if (talkartMessageBean == null) {
            TalkartSystemData.getInstance().getMsgData("", "", action);
            return;
        }
        // Asks for messages in the "prev" direction before the anchor's message id.
        API.get().unsplashApi().loadSystemMsg(uid, token, "prev", "" + talkartMessageBean.getMsgId(), action)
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

                    }

                    @Override
                    public void onNext(String returnData) {
                        try {
                            ArrayList<TalkartMessageBean> talkartMessageBeans = ResponseFactory.parseSystemData(returnData);
                            // Position is the list size before appending, so the view learns where
                            // the new rows start and how many there are; for example 20 existing
                            // plus 10 fetched gives systemPrevData(20, 10).
                            int position;
                            if (action.equals("1")) {
                                position = TalkartSystemData.getInstance().getTalkartData().size();
                                TalkartSystemData.getInstance().getTalkartData().addAll(talkartMessageBeans);
                            } else if (action.equals("2")) {
                                position = TalkartSystemData.getInstance().getSystemData().size();
                                TalkartSystemData.getInstance().getSystemData().addAll(talkartMessageBeans);
                            } else {
                                position = TalkartSystemData.getInstance().getOrderData().size();
                                TalkartSystemData.getInstance().getOrderData().addAll(talkartMessageBeans);
                            }
                            view.systemPrevData(position, talkartMessageBeans.size());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void delSystemMsg(String talkartMessageBeans) {

    }

    @Override
    public void readSystemMsg(String talkartMessageBeans) {

    }

    @Override
    public void systemNewMsg(ArrayList<TalkartMessageBean> talkartMessageBeans, String dir, String action) {
        // Results for other actions are ignored, since one singleton serves every category.
        if (action.equals(this.action)) {
            // An empty dir appends and asks for a full refresh; "next" inserts at the front and
            // reports a range from 0; any other dir leaves the lists untouched.
            if (TextUtils.isEmpty(dir)) {
                if (action.equals("1")) {
                    TalkartSystemData.getInstance().getTalkartData().addAll(talkartMessageBeans);
                } else if (action.equals("2")) {
                    TalkartSystemData.getInstance().getSystemData().addAll(talkartMessageBeans);
                } else {
                    TalkartSystemData.getInstance().getOrderData().addAll(talkartMessageBeans);
                }
                view.systemMsgData();
            } else if (dir.equals("next")) {
                if (action.equals("1")) {
                    TalkartSystemData.getInstance().getTalkartData().addAll(0, talkartMessageBeans);
                } else if (action.equals("2")) {
                    TalkartSystemData.getInstance().getSystemData().addAll(0, talkartMessageBeans);
                } else {
                    TalkartSystemData.getInstance().getOrderData().addAll(0, talkartMessageBeans);
                }
                view.systemNextData(0, talkartMessageBeans.size());
            }
        }
    }
}
