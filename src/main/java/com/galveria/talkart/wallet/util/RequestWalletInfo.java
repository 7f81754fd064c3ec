/*
 * Refreshes the cached wallet state from the server and tells a single listener when it changes.
 * requestData posts the wallet index request with the stored uid and token. requestSuccessful
 * copies the balance, certification, card number and real name into the TalkartWalletBean
 * singleton, posts a MeInfoEvent on the bus, then calls the listener. setWallerEye changes only
 * the local hidden flag and calls the same listener.
 */
package com.galveria.talkart.wallet.util;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MeInfoEvent;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.TalkartVerificationUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:后台请求用户钱包余额信息等
 */
public class RequestWalletInfo implements VolleyBaseHttp.VolleyHttpRequestListener {
    private static RequestWalletInfo instance = null;

    /**
     * Created on the first call and reused afterwards, so the listener set on it is shared by
     * every caller.
     */
    public static RequestWalletInfo instance() {
        if (instance == null) {
            instance = new RequestWalletInfo();
        }
        return instance;
    }

    /**
     * 更新用户钱包信息
     */
    public void requestData() {
        // When logged out no request is sent, but the listener is still called so the screen
        // redraws from the cached TalkartWalletBean values.
        if (!TalkartVerificationUtil.getIsLogin()) {
            if (lintener != null) {
                lintener.refreshWalletInfo();
            }
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "talkartpay/wallet/index");
        map.put("uid", UserInfoBean.getUserInfo(MyApplication.instance).getUid());
        map.put("token", UserInfoBean.getUserInfo(MyApplication.instance).getToken());

        VolleyBaseHttp.getInstance().sendPostString(map, this);
    }

    @Override
    public void requestSuccessful(String result) {

        try {
            JSONObject object = new JSONObject(result);
            // A missing state or any value other than 1 skips every update, leaving the cached
            // values alone and the listener uncalled.
            int state = object.optInt("state", 0);
            if (state == 1) {
                int money = object.optInt("money", 0);
                int certified = object.optInt("certified", 0);
                String cardno = object.optString("cardno");
                String realname = object.optString("realname");
                TalkartWalletBean.instance().setMoney(money);
                // Only certified == 1 counts as certified; 0, a missing key or any other number
                // store false.
                TalkartWalletBean.instance().setCertified(certified == 1 ? true : false);
                TalkartWalletBean.instance().setCardno(cardno);
                TalkartWalletBean.instance().setRealname(realname);
                Bus.get().post(new MeInfoEvent(9030));

                if (lintener != null) {
                    lintener.refreshWalletInfo();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestFailure() {

    }

    /**
     * Maps 1 to hidden and every other value to shown, persists the flag, then redraws through the
     * listener without any server call.
     */
    public void setWallerEye(int hidden) {
        TalkartWalletBean.instance().setHidden(hidden == 1 ? true : false);
        if (lintener != null) {
            lintener.refreshWalletInfo();
        }
    }

    /**
     * This is a single slot: each setWalletInfoLintener call replaces the previous listener, and
     * null turns notifications off.
     */
    private WalletInfoLintener lintener;

    public interface WalletInfoLintener {
        void refreshWalletInfo();
    }

    public void setWalletInfoLintener(WalletInfoLintener lintener) {
        this.lintener = lintener;
    }
}
