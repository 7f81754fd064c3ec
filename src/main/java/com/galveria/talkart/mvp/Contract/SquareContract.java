package com.galveria.talkart.mvp.Contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.httputil.retrofitclient.ExceptionHandle;
import com.galveria.talkart.mvp.model.SquareModel;

import java.util.List;
import java.util.Map;

public interface SquareContract {
    /**
     * First-page failures arrive through httpError and next-page failures through httpNextError.
     * setSquareError carries a server message as a String instead of the throwable. setTopData
     * receives three lists: top rows, hot and prestige. The itemPosition in commentSucceed,
     * loveSucceed, shareSucceed and complaintSucceed is the index given to the matching Presenter
     * call.
     */
    interface View extends BaseContract.View {
        /**
         * 刷新页面获取到的第一页数据
         * @param data
         */
        void setSquareData(List<SquareModel> data, boolean isTop);

        /**
         * 请求失败通知
         * @param ex
         */
        void httpError(ExceptionHandle.ResponeThrowable ex);

        /**
         * 下一页请求失败通知
         * @param ex
         */
        void httpNextError(ExceptionHandle.ResponeThrowable ex);

        /**
         * 设置置頂行
         * @param data
         */
        void setTopData(List<Map<String,String>> data,List<Map<String,String>> hot,List<Map<String,String>> prestige);

        /**
         * 拍卖消息推送
         * @param content
         * @param art_num
         * @param cat_num
         * @param auction_id
         */
        void auctionMsg(String content,String art_num,String cat_num,String auction_id);

        /**
         * 说的评論发送成功
         * @param itemPosition
         * @param data
         */
        void commentSucceed(int itemPosition, Map<String, String> data);

        /**
         * 点赞成功的UI回调
         * @param itemPosition
         */
        void loveSucceed(int itemPosition);

        /**
         * 分享成功的UI回调
         * @param itemPosition
         */
        void shareSucceed(int itemPosition, CommentsModel model);

        /**
         * 举报成功
         * @param itemPosition
         */
        void complaintSucceed(int itemPosition);

        /**
         * 加载服务器错误
         * @param error
         */
        void setSquareError(String error);

    }

    /**
     * loadSquare pages by the id passed in, while initSquare loads the first page. sendComment,
     * sendLove, sendShare, delComment and sendComplaint take the row's itemPosition so the result
     * callback can update that same row.
     */
    interface Presenter extends BaseContract.Presenter{

        /**
         * 初始化说的数据
         */
        void initSquare();

        /**
         * 加载下一页说的数据
         * @param id
         */
        void loadSquare(String id);

        /**
         * 设置拍卖信息
         */
        void setAuctionMsg();

        /**
         * 发送评论
         * @param itemPosition
         * @param data
         * @param com
         * @param uid
         * @param parent
         */
        void sendComment(int itemPosition, SquareModel data, String com, String uid, String parent);

        /**
         * 点赞
         * @param isSquare
         * @param itemPosition
         * @param data
         */
        void sendLove(boolean isSquare,int itemPosition, SquareModel data);

        /**
         * 分享
         * @param itemPosition
         * @param data
         */
        void sendShare(int itemPosition, SquareModel data);

        /**
         * 删除
         * @param itemPosition
         * @param model
         * @param data
         */
        void delComment(int itemPosition, SquareModel model, CommentsModel data);

        /**
         * 加载置顶数据
         */
        void lodTopData();

        /**
         * 举报
         * @param itemPosition
         * @param data
         */
        void sendComplaint(int itemPosition, SquareModel data);
    }
}
