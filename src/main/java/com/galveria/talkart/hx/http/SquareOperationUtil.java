/*
 * Sends square actions to the server: a like, a comment and a comment deletion. Each is a request
 * map with the route in "r", the logged-in uid and token, and the item id. Only the comment
 * request reports back: through CommentChangeListen it gives the caller either a map describing
 * the new comment or null. getSquareOperationUtil hands out a shared instance, while the public
 * constructor can also create separate ones.
 */
package com.galveria.talkart.hx.http;

import android.os.Bundle;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 描述          广场点赞和广场评论
 */

public class SquareOperationUtil {
    /**
     * Created on the first call to getSquareOperationUtil and reused afterwards.
     */
    private static SquareOperationUtil instance;

    public static SquareOperationUtil getSquareOperationUtil(){
        if (null == instance){
            instance = new SquareOperationUtil();
        }
        return instance;
    }

    /**
     * Cached login values. nickName is used only to fill the local comment map built after a
     * successful comment.
     */
    String  uid = "";
    String  token = "";
    String  nickName = "";

    /**
     * Credentials are read here and read again before each request, so a later change of login
     * is seen by the shared instance.
     */
    public SquareOperationUtil(){
        token = UserInfoBean.getUserInfo(MyApplication.instance).getToken();
        uid = UserInfoBean.getUserInfo(MyApplication.instance).getUid();
        nickName = UserInfoBean.getUserInfo(MyApplication.instance).getNickname();
    }

    private void refreshUser(){
        token = UserInfoBean.getUserInfo(MyApplication.instance).getToken();
        uid = UserInfoBean.getUserInfo(MyApplication.instance).getUid();
        nickName = UserInfoBean.getUserInfo(MyApplication.instance).getNickname();
    }

    //点赞操作
    public void sendSupport(String id,String type){
        refreshUser();
        HashMap<String,String> map = new HashMap<>();
        map.put("r", "default/picture/praise");
        map.put("id", id);
        map.put("uid", uid);
        map.put("type",String.valueOf(type));
        map.put("token", token);
        VolleyBaseHttp.getInstance().sendGetString(map, null);
    }

    //评论操作
    public void sendComment(String dbId,final String commentContent,final String toId,final String toName,final CommentChangeListen commentChangeListen){
        refreshUser();
        HashMap<String,String> map = new HashMap<>();
        map.put("r", "default/picture/comment");
        map.put("uid", uid);
        map.put("token", token);
        map.put("id", dbId);
        map.put("content",commentContent);
        map.put("fid",toId);
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    Bundle bundle = ResponseFactory.parseSendComment(result);
                    // On state 1 the map is built locally from the comment id returned by the
                    // server and this call's arguments. from_id and from_name are read from the
                    // fields when the reply arrives. For example, replying to user "42" named
                    // "Ann" gives to_id "42" and to_name "Ann".
                    if (bundle.getInt("state") == 1) {
                        String commId = bundle.getString("id");
                        Map<String, Object> commentMap = new HashMap<String, Object>();
                        commentMap.put("id", commId);
                        commentMap.put("from_id",uid);
                        commentMap.put("from_name", nickName);
                        commentMap.put("to_id", toId);
                        commentMap.put("to_name", toName);
                        commentMap.put("content", commentContent);
                        if (commentChangeListen != null)
                            commentChangeListen.commentChange(commentMap);
                    } else {
                        if (commentChangeListen != null)
                            commentChangeListen.commentChange(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (commentChangeListen != null)
                        commentChangeListen.commentChange(null);
                }
            }

            @Override
            public void requestFailure() {
                if (commentChangeListen != null)
                    commentChangeListen.commentChange(null);
            }
        });
    }

    /**
     * Receives the new comment map on success or null on any failure. The listener itself may be
     * null, in which case results are dropped.
     */
    public interface CommentChangeListen{
        void commentChange(Map<String,Object> commentMap);
    }

    //删除评论操作
    public void delComment(String commentId){
        refreshUser();
        HashMap<String,String> map = new HashMap<>();
        map.put("r", "default/person/deleteComment");
        map.put("uid", uid);
        map.put("token", token);
        map.put("id", commentId);
        VolleyBaseHttp.getInstance().sendGetString(map, null);
    }
}
