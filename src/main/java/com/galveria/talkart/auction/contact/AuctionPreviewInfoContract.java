/*
 * Pairs a Presenter and a View interface, each extending its BaseContract type, with calls for
 * loading an item, paging to neighbouring items, likes, comments, sharing, collection and feature
 * menus. Each loading callback on the View has a no-argument error partner: requestData goes with
 * requestDataError, and requestNextData goes with requestNextError.
 */
package com.galveria.talkart.auction.contact;

import com.galveria.talkart.auction.model.AuctionInfoModel;
import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.List;
import java.util.Map;

public interface AuctionPreviewInfoContract {

    interface Presenter extends BaseContract.Presenter{

        void setAuctionInfo(AuctionInfoModel auctionInfoModel);

        void loadData(String infoId);

        /**
         * loadNextData and loadPriorData take the same exId argument, so the direction comes only
         * from which method is called.
         */
        void loadNextData(String exId);

        void loadPriorData(String exId);

        void praiseLove(boolean lovaState);

        void delComment(int replyPosition, CommentsModel commentsModel);

        void reportComments(String commentId, String reason);

        void loadCommentMore(String commentId);

        void sendComment(int keyboardTag, CommentsModel commentsModel);

        void sendShare();

        void complaints();

        void collection(boolean state);

        void featureMenuOnClick(TalkartInfoModel.FeatureGroup model);
    }

    interface View extends BaseContract.View{

        void refreshAuctionInfo(AuctionInfoModel infoModel);

        void requestData(int isNext);

        void requestNextData();

        void requestLove(LoveModel loveModel);

        void commentsDelSucceed(int position, CommentsModel commentsModel);

        void requestLoadCommentMore(List<CommentsModel> commentsModelList);

        void commentsLoveSucceed(int position, CommentsModel commentsModel);

        void updateCommentsStart(CommentsModel commentsModel);

        void commentsReply(CommentsModel commentsModel, Map<String, String> capacity);

        /**
         * Same name and empty signature as Presenter.sendShare, so a class implementing both
         * interfaces would have a single sendShare body answering both.
         */
        void sendShare();

        void setCollection(boolean collectionState);

        void updateFeatureGroup(TalkartInfoModel.FeatureGroup model);

        void requestDataError();

        void requestNextError();
    }
}
