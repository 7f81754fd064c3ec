/*
 * Base OkGo callback. Before a request starts, it reads the saved user info from the application
 * and adds its uid and token as request parameters. Converting the response is left to subclasses.
 */
package com.galveria.talkart.httputil.callback;

import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

public abstract class TalkartBaseCallback<T> extends AbsCallback<T> {

    // 每个请求都附带当前用户的 uid 和 token
    @Override
    public void onStart(Request<T, ? extends Request> request) {
        UserInfoBean infoBean = UserInfoBean.getUserInfo(MyApplication.getInstance());
        String uidString = infoBean.getUid();
        String token = infoBean.getToken();
        request.params("uid", uidString);
        request.params("token", token);
        // The parameters are set before delegating, so the parent sees the completed request.
        super.onStart(request);
    }
}
