/*
 * Reports a share of an item to the server with a POST to "default/person/shareCount" carrying the
 * user's uid and token. On state 1 the reply's "allow" flag is saved through the app model's
 * setAcceptInvitationAlways, and when a listener is given and the reply holds "rewid", the reward
 * fields are passed to it.
 */
package com.galveria.talkart.hx.http;

import android.text.TextUtils;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.VolleyBaseHttp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestShareCount {
    /**
     * Created eagerly; the class keeps no state, so one instance serves all callers.
     */
    public static RequestShareCount instance = new RequestShareCount();

    public void shareCount(String id, String sort, String type) {
        // Without a listener any reward is dropped, but the "allow" flag is still saved.
        shareCount(id, sort, type, null);
    }

    public void shareCount(String id, String sort, String type, final ShareCountListen shareCountListen) {
        // A null or empty id returns before any request is made.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        HashMap<String, String> hashMap_quick = new HashMap<>();
        hashMap_quick.put("uid", UserInfoBean.getUserInfo(MyApplication.getInstance()).getUid());
        hashMap_quick.put("token", UserInfoBean.getUserInfo(MyApplication.getInstance()).getToken());
        hashMap_quick.put("id", id);
        hashMap_quick.put("type", type);
        hashMap_quick.put("sort", sort);
        hashMap_quick.put("r", "default/person/shareCount");

        VolleyBaseHttp.getInstance().sendPostString(hashMap_quick, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        String allow = jsonObject.optString("allow");

                        // Only "1" gives true; a missing field reads as "" and so gives false.
                        boolean acceptInvitation = "1".equals(allow);
                        MyApplication.instance.getModel().setAcceptInvitationAlways(acceptInvitation);

                        jsonObject.optString("is_qq");
                        jsonObject.optString("is_phone");



                        // The listener is called only when a reward is present; a share with no
                        // reward, a state other than 1, a parse error or a network failure leaves
                        // it uncalled.
                        if (shareCountListen != null) {
                            if (jsonObject.has("rewid")) {
                                HashMap<String, String> map_reward = new HashMap<>();
                                map_reward.put("rewid", jsonObject.optString("rewid"));
                                map_reward.put("uname", jsonObject.optString("uname"));
                                map_reward.put("ulogo", jsonObject.optString("ulogo"));
                                map_reward.put("message", jsonObject.optString("message"));
                                shareCountListen.shareCount(map_reward);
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

    public interface ShareCountListen{
        /**
         * Receives rewid, uname, ulogo and message from the share reply.
         */
        void shareCount( HashMap<String, String> map_reward);
    }
}
