/*
 * Declares the calls between a friend-list screen and its presenter. The presenter side declares
 * loading, refreshing, sorting by name or by city, and resultFriendNumber. The view side receives
 * the friend list with a position, side-bar index letters, a boolean button type and a long friend
 * count.
 */
package com.galveria.talkart.mvp.Contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.bean.TalkartFriendBean;

import java.util.ArrayList;

public interface FriendContract {
    interface View extends BaseContract.View {
        /**
         * 设置好友关系信息
         *
         * @param data
         */
        void setFriendData(ArrayList<TalkartFriendBean> data, int position);

        /**
         * 设置侧边栏索引
         */
        void setSideBarData(ArrayList<String> letmail);

        void setButtonType(boolean type);

        /**
         * 设置好友数量
         */
        void setFriendNumber(long number);
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * 获得关系信息
         */
        void initFriendInfo();

        /**
         * 获取需要数据
         */
        void refreshInfo();

        /**
         * 按姓名排序
         */
        void setFriendInfoByName();

        /**
         * 按城市排序
         */
        void setFriendInfoByCity();

        void resultFriendNumber();

    }
}
