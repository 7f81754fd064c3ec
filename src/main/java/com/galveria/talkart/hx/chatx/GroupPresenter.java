/*
 * Loads the logged-in user's group list from the server and hands it to the view as GroupBean
 * objects. initData sends a GET with the route and the uid and token, and on state 1 it parses the
 * "list" array. setView must be called before the response arrives, because the callback uses view
 * directly.
 */
package com.galveria.talkart.hx.chatx;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.entity.GroupBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupPresenter implements GroupContract.Presenter {

    private GroupContract.View view;

    public void setView(GroupContract.View view) {
        this.view = view;
    }

    @Override
    public void initData(VolleyBaseHttp basehttp) {
        HashMap<String, String> m = new HashMap<>();
        // The "r" parameter selects the server route for the request.
        m.put("r", "default/groups/getMyGroups");
        addVerifyInfo(m);
        basehttp.sendGetString(m, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String reponse) {
                try {
                    JSONObject object = new JSONObject(reponse);
                    // optInt yields 0 when state is absent, so only an explicit 1 reaches the
                    // view; any other state does nothing.
                    if (object.optInt("state") == 1){
                        JSONArray array = object.optJSONArray("list");
                        List<GroupBean> gl = new ArrayList<>();

                        // A missing list still delivers an empty list to the view.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject js = array.getJSONObject(i);
                            GroupBean bean = new GroupBean();
                            // optString returns an empty string for absent keys, so beans never
                            // carry null fields from here.
                            String group_id = js.optString("group_id");
                            String group_logo = js.optString("group_logo");
                            String groupname = js.optString("groupname");

                            bean.setGroupId(group_id);
                            bean.setGroupLogo(group_logo);
                            bean.setGroupName(groupname);

                            gl.add(bean);
                        }
                        view.requestGroupData(gl);
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only printed, and the view is not called.
                    e.printStackTrace();
                }
            }

            // Network failures are not passed on to the view.
            @Override
            public void requestFailure() {

            }
        });
    }
    private void addVerifyInfo(HashMap<String, String> m) {
        m.put("uid", UserInfoBean.getUserInfo(MyApplication.instance).getUid());
        m.put("token", UserInfoBean.getUserInfo(MyApplication.instance).getToken());
    }
}
