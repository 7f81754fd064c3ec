/*
 * Sends the helper-message requests to the server. One request fetches system messages, and its
 * parsed result is saved locally. The others mark messages read or deleted, either one at a time
 * or all at once for a position, and do not handle a reply. Every request is a map of query
 * parameters with the route in "r" and the current uid, which is read from stored user info at
 * call time. Each map is sent through the shared Volley helper.
 */
package com.galveria.talkart.hx.http;

import android.text.TextUtils;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.TalkartMsgData;
import com.galveria.talkart.greendao.entity.TalkartMessageBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 描述            小助手消息处理
 */

public class RequestTalkartMsg {
    /**
     * A null or blank type, lastId or position is left out of the query rather than sent empty.
     * This fetch carries no token.
     */
    public void getMsgData(final String type, String lastId, String position){
        HashMap<String,String> map = new HashMap<>();
        map.put("r", "default/inform/systemInform");
        String uid = UserInfoBean.getUserInfo(MyApplication.instance).getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (!TextUtils.isEmpty(lastId)) {
            map.put("lastid", lastId);
        }
        if (!TextUtils.isEmpty(position)) {
            map.put("position", position);
        }
        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                // A parse error is only printed, and the failure callback is empty, so in both
                // cases saveData is not called. The saved list is filed under the type given to
                // this call, which the callback captures as a final value.
                try {
                    //解析数据
                    ArrayList<TalkartMessageBean> list = ResponseFactory.parseSystemData(result);
                    //存数据
                    TalkartMsgData.getInstance().saveData(list,type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * Marks every message at the position as read, through the shared mass-treatment route with
     * type "read". updateDelAll does the same with type "delete".
     */
    public void updateReadAll(String position){
        msgAllPosition("read",position);
    }

    public void updateDelAll(String position){
        msgAllPosition("delete",position);
    }

    /**
     * Unlike getMsgData, every value here is put in the map without an emptiness check, and the
     * token is sent.
     */
    private void msgAllPosition(String type,String position){
        HashMap<String,String> map = new HashMap<>();
        map.put("r", "default/inform/massTreatment");
        map.put("uid", UserInfoBean.getUserInfo(MyApplication.instance).getUid());
        map.put("token", UserInfoBean.getUserInfo(MyApplication.instance).getToken());
        map.put("position", position);
        map.put("type", type);
        VolleyBaseHttp.getInstance().sendGetString(map,null );
    }

    /**
     * Marks one message as read. deleteMsg sends the same route with operate "delete", so the two
     * requests differ only in that value.
     */
    public void updateRead(String msgId){
        HashMap<String,String> map = new HashMap<>();
        map.put("r", "default/inform/messageUpdateAndDelete");
        map.put("uid", UserInfoBean.getUserInfo(MyApplication.instance).getUid());
        map.put("operate", "read");
        map.put("msg_id", msgId);
        map.put("token", UserInfoBean.getUserInfo(MyApplication.instance).getToken());
        VolleyBaseHttp.getInstance().sendGetString(map, null);
    }

    public void deleteMsg(String msgId){
        HashMap<String,String> map = new HashMap<>();
        map.put("r", "default/inform/messageUpdateAndDelete");
        map.put("uid", UserInfoBean.getUserInfo(MyApplication.instance).getUid());
        map.put("operate", "delete");
        map.put("token", UserInfoBean.getUserInfo(MyApplication.instance).getToken());
        map.put("msg_id", msgId);
        VolleyBaseHttp.getInstance().sendGetString(map, null);
    }
}
