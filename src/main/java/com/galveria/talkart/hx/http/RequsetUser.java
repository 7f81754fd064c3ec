/*
 * Fetches a friend's profile by id and turns the reply into a Users object. The object is stored
 * through Users.setUser and, when a listener was given, handed to that listener. The request
 * carries the logged-in uid and token from stored user info, plus the friend id as "fid". No
 * callback happens if the reply's state is not 1, the data map is missing, parsing fails or the
 * request fails.
 */
package com.galveria.talkart.hx.http;

import android.os.Bundle;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 描述          请求用户数据
 */

public class RequsetUser {

    /**
     * Called at most once per request, and only after a successful parse with state 1 and a
     * non-null data map.
     */
    public interface UserResponse{
        void response(Users user);
    }

    private static RequsetUser instance;
    private UserResponse userResponse;

    /**
     * Created on the first call and returned unchanged on every later call.
     */
    public static RequsetUser instance(){
        if (instance == null){
            instance = new RequsetUser();
        }
        return instance;
    }

    /**
     * Sends the request with no listener. The fetched user is still stored through Users.setUser.
     */
    public void requestUser(String uid,String remark) {
        requestUser(uid,remark,null);
    }

    /**
     * The listener is kept on the shared instance and captured when the request is sent,
     * so each response goes to the listener of its own call.
     */
    public void requestUser(String uid,String remark,UserResponse userResponse){
        this.userResponse = userResponse;
        getUser(uid);
    }

    //获取用户的详细信息
    private void getUser(final String fid){
        final UserResponse listener = this.userResponse;
        HashMap<String,String> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserInfo(MyApplication.getInstance()).getUid());
        map.put("token",UserInfoBean.getUserInfo(MyApplication.getInstance()).getToken());
        map.put("fid",fid);
        map.put("r", "default/friend/friendInfo");
        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    Bundle bundle = ResponseFactory.parsePersonalDetails(result);
                    // The parsed bundle holds the server state under "state" and the field map
                    // under "data". Only state 1 is handled.
                    int code = bundle.getInt("state");

                    if (code == 1) {
                        Map<String, Object> data = (Map<String, Object>) bundle.getSerializable("data");
                        if (data != null) {
                            Users user = new Users();
                            // These keys are read without a presence check. In contrast, gallery,
                            // level and the info count below are set only when their key exists.
                            user.setUid(data.get("id").toString());
                            user.setName(data.get("name").toString());
                            user.setNickName(data.get("nickname").toString());
                            user.setLogo(data.get("logo").toString());
                            user.setSignature(data.get("signature").toString());
                            user.setEmail(data.get("email").toString());
                            user.setCity(data.get("city").toString());
                            user.setArea(data.get("area").toString());
                            user.setQq(data.get("QQ").toString());
                            user.setPhone(data.get("phone").toString());
                            user.setType(data.get("type").toString());
                            user.setSex(data.get("sex").toString());
                            user.setIs_black(data.get("is_black").toString());
                            user.setRemark(data.get("remark").toString());
                            user.setReal(data.get("real").toString());

                            if (data.containsKey("gallery"))
                                user.setGallery(data.get("gallery").toString());
                            user.setGallery_id(data.get("gallery_id").toString());
                            if (data.containsKey("level"))
                                user.setLevel(data.get("level").toString());
                            if (data.containsKey(ResponseFactory.INFO_COUNT))
                                user.setInfoCount(data.get(ResponseFactory.INFO_COUNT).toString());
                            user.setHxid(data.get("hxid").toString());
                            // The user type is fixed here and not taken from the reply, which is
                            // separate from the "type" field set above.
                            user.setUserType("user");

                            // The user is stored through Users.setUser before the listener is
                            // called.
                            Users.setUser(user);
                            if (listener != null) {
                                listener.response(user);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed, and no listener call follows.
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure() {

            }
        });
    }
}
