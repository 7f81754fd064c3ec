/*
 * Declares the news-article screen contract. The presenter loads the article and its comments
 * (loadNewsComment takes a last marker), sends, deletes and reports comments, toggles like and
 * collection state, and handles feature-menu clicks. The view receives the article, comment lists,
 * per-position comment results, the collection flag, an updated FeatureGroup, a LoveModel like
 * result and a request to show sharing.
 */
package com.galveria.talkart.mvp.Contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.mvp.model.TalkartNewsModel;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.List;
import java.util.Map;

public interface TalkartNewsContract {

    /**
     * Comment callbacks are split by kind: updateCommentsStart for the user's own new comment,
     * commentsReply with a returned string map for replies, and position-indexed results for likes
     * and deletions.
     */
    interface View extends BaseContract.View {
        /**
         * 设置资讯内容
         */
        void setNewsData(TalkartNewsModel data);

        /**
         * 刷新页面评论数据
         */
        void setCommentData(List<CommentsModel> data);

        /**
         * 自己评论成功
         *
         * @param data
         */
        void updateCommentsStart(CommentsModel data);


        /**
         * 评论回复成功
         */
        void commentsReply(CommentsModel data, Map<String, String> return_data);

        /**
         * 点赞评论OK
         */
        void commentsLoveSucceed(int position, CommentsModel model);


        /**
         * 删除评论OK
         */
        void commentsDelSucceed(int position, CommentsModel model);

        /**
         * 资讯收藏状态的展示效果
         *
         * @param is_collect  是否收藏
         */
        void setCollection(boolean is_collect);

        /**
         * 更新菜单按钮数据
         */
        void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup);

        /**
         * 点赞结果回调
         *
         * @param data
         */
        void requestLove(LoveModel data);

        /**
         * 显示分享
         */
        void showShare();
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * The boolean chooses adding or removing the like, in the same way that collection(is_add)
         * chooses adding or removing; it pairs with the view's requestLove callback, which
         * receives a LoveModel.
         */
        void praiseLove(boolean is_add);

        /**
         * 收藏或删除
         *
         * @param is_add true：加入收藏；false：删除收藏
         */
        void collection(boolean is_add);

        /**
         * 初始化资讯内容
         */
        void initNewsData();

        /**
         * 获取资讯的评论
         */
        void loadNewsComment(String last);

        /**
         * 评论发送
         *
         * @param itemPosition
         * @param data
         */
        void sendComment(int itemPosition, CommentsModel data);

        /**
         * 评论刪除
         *
         * @param itemPosition
         * @param data
         */
        void delComment(int itemPosition, CommentsModel data);

        /**
         * 菜单点击事件
         *
         * @param featurebean
         */
        void featureMenuOnClick(TalkartInfoModel.FeatureGroup featurebean);

        /**
         * 举报接口请求
         *
         * @param id
         * @param content
         */
        void reportComments(String id, String content);
    }

}
