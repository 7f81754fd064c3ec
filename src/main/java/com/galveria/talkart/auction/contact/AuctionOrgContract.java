/*
 * Pairs a Presenter and a View interface, each extending the matching BaseContract type and
 * declaring signatures only. Several calls mirror each other across the two: delComment and
 * commentsDelSucceed both take a position and a CommentsModel, collection and setCollection both
 * take a boolean, and featureMenuOnClick and updateFeatureGroup both take a FeatureGroup.
 */
package com.galveria.talkart.auction.contact;

import com.galveria.talkart.auction.model.AuctionOrgModel;
import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.List;
import java.util.Map;

public interface AuctionOrgContract {

    interface Presenter extends BaseContract.Presenter{

        void loadData();

        void praiseLove(boolean loveState);

        void delComment(int replyPosition, CommentsModel commentsModel);

        /**
         * Argument order here is comment id then reason, unlike
         * AuctionInfoContract.reportComments, which takes an ex id then a comment id; swapping
         * them still compiles because both are Strings.
         */
        void reportComments(String commentId, String reason);

        void loadCommentMore(String commentId);

        void sendComment(int keyboardTag, CommentsModel commentsModel);

        void collection(boolean state);

        void featureMenuOnClick(TalkartInfoModel.FeatureGroup model);
    }

    interface View extends BaseContract.View{

        void setData(AuctionOrgModel infoModel);

        void requestLove(LoveModel loveModel);

        void commentsDelSucceed(int position, CommentsModel commentsModel);

        void setCommentMore(List<CommentsModel> commentsModelList);

        void commentsLoveSucceed(int position, CommentsModel commentsModel);

        void updateCommentsStart(CommentsModel commentsModel);

        void commentsReply(CommentsModel commentsModel, Map<String, String> capacity);

        void setCollection(boolean collectionState);

        void showShareDialog();

        void updateFeatureGroup(TalkartInfoModel.FeatureGroup model);
    }
}
