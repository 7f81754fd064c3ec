/*
 * Declares the exchange between a detail screen and its presenter around a LogCabinDetailsModel
 * and its comments. The presenter actions are initial load, sending or deleting a comment at a
 * list position, sending flowers or eggs, and requesting the next comment page. Each of these has
 * a matching view callback for its outcome.
 */
package com.galveria.talkart.mvp.Contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.mvp.model.LogCabinDetailsModel;

import java.util.List;
import java.util.Map;

public interface LogCabinDetailsContract {

    /**
     * Flower and egg results arrive as a Map of String to Long. Like and delete results carry the
     * list position with the CommentsModel, and responseNextData receives the next page as a list.
     */
    interface View extends BaseContract.View {
        /**
         * 设置初始详情
         */
        void requestInitData(LogCabinDetailsModel data);

        /**
         * 自己评论成功
         */
        void updateCommentsStart(CommentsModel model);

        /**
         * 评论回复成功
         */
        void commentsReply(CommentsModel model, Map<String, String> data);

        /**
         * 点赞评论OK
         */
        void commentsLoveSucceed(int position, CommentsModel model);

        /**
         * 删除评论OK
         */
        void commentsDelSucceed(int position, CommentsModel model);
        /**
         * 送花UI回调
         */
        void sendFlowerSucceed(Map<String,Long> data);
        /**
         * 砸蛋UI回调
         */
        void sendEggsSucceed(Map<String,Long> data);

        /**
         * 加载下一页评论数据
         */
        void responseNextData(List<CommentsModel> data);
    }

    /**
     * sendComment and delComment take the list position together with the comment, while
     * requestNextComments takes only an id string.
     */
    interface Presenter extends BaseContract.Presenter {
        /**
         * 初始化详情数据
         */
        void initData();

        /**
         * 发送评论
         *
         * @param postions
         * @param data
         */
        void sendComment(int postions, CommentsModel data);

        /**
         * 删除评论
         *
         * @param postions
         * @param data
         */
        void delComment(int postions, CommentsModel data);

        /**
         * 发送花朵
         */
        void sendFlower();

        /**
         * 发送砸蛋
         */
        void sendEggs();

        /**
         * 请求下一页评论
         */
        void requestNextComments(String id);

    }

}
