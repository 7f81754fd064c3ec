/*
 * Declares the MVP contract for a group-list screen: the presenter loads data through the given
 * VolleyBaseHttp helper, and the view receives the resulting GroupBean list.
 */
package com.galveria.talkart.hx.chatx;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.greendao.entity.GroupBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;

import java.util.List;

public class GroupContract {
    interface Presenter extends BaseContract.Presenter {
        void initData(VolleyBaseHttp volleyBaseHttp);
    }

    interface View extends BaseContract.View {
        void requestGroupData(List<GroupBean> list);
    }
}
