/*
 * Declares the square main page contract. The view receives a whole MainModel or an error, lists
 * of TalkartInfoModel interests to append or to place at an index, and comment success at an item
 * position. The presenter exposes loading, refreshing, interest paging and comment sending.
 */
package com.galveria.talkart.mvp.Contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.works.model.MainModel;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.List;
import java.util.Map;

public interface SquareMainContract {
    /**
     * Only mainDataError signals failure here; every other callback carries data or an item
     * position.
     */
    interface View extends BaseContract.View {
        /**
         * 页面数据
         */
        void requestData(MainModel mainModel);

        /**
         * 获取页面数据失败
         */
        void mainDataError();

        /**
         * 还能继续下一页
         * @param moudle
         */
        void nextIntereste(List<TalkartInfoModel> moudle);

        /**
         * UI发送评论成功
         * @param itemPosition
         * @param data
         */
        void commentSucceed(int itemPosition,Map<String,String> data);
        /**
         * 更新interest
         */
        void setIntereste(int index, List<TalkartInfoModel> interests);

    }

    interface  Presenter extends BaseContract.Presenter{

        /**
         * 更新id之后全部的interests
         * @param id
         */
        void updateInterestData(String id);

        /**
         * 刷新页面数据
         */
        void refreshData();

        void loadData();

        /**
         * Its string argument is named update, while updateInterestData takes an id.
         */
        void loadNextInterestData(String update);

        /**
         * 留言发送
         * @param itemPosition
         * @param data
         * @param com
         * @param uid
         * @param parent
         * @param name
         */
        void sendComment(int itemPosition, TalkartInfoModel data, String com, String uid, String parent, String name);
    }

}
