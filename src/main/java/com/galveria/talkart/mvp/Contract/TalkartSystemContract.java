/*
 * Declares a paged system-notification contract. The presenter loads data, deletes or marks a
 * message read by its id, and moves to the previous or next page. The view is told to refresh, or
 * to show a page given as a start and end pair of ints.
 */
package com.galveria.talkart.mvp.Contract;

import com.galveria.talkart.base.basemvp.BaseContract;

public interface TalkartSystemContract {
    interface View extends BaseContract.View {
        /**
         * 通知刷新数据
         */
        void systemMsgData();
        /**
         * 上下页加载
         */
        void systemPrevData(int start, int end);
        /**
         * 上下页加载
         */
        void systemNextData(int start, int end);
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * 加载数据
         *
         */
        void setData();
        /**
         * 删除通知
         *
         */
        void delSystemMsg(String msgId);
        /**
         * 设置已读
         */
        void readSystemMsg(String msgId);
        /**
         * 设置加载上页
         */
        void loadPrevData();
        /**
         * 设置加载下页
         */
        void loadNextData();
    }
}
