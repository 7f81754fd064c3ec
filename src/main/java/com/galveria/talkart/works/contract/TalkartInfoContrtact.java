/*
 * Presenter/view pair for a detail screen built on one TalkartInfoModel. The presenter loads the
 * detail, pages comments by an rid, and drives love, collect, comment send and delete, sharing to
 * two friend lists, auction focus, feature menus and a guide overlay. The view has a callback for
 * each outcome; for example, delComment and commentsDelSucceed both carry a position and a
 * CommentsModel. Auction countdown values reach the view already split into hours, minutes and
 * seconds strings.
 */
package com.galveria.talkart.works.contract;

import android.view.ViewGroup;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface TalkartInfoContrtact {
    interface Presenter extends BaseContract.Presenter {
        void requestInitData();

        void requestNextComments(String rid);

        void praiseLove(boolean praise);

        void collection(boolean isCollect);

        void sendComment(int position, CommentsModel commentsModel);

        void shareShuohua(ArrayList<TalkartFriendBean> talkartFriends, ArrayList<FriendBean> friends);

        void delComment(int position, CommentsModel commentsModel);

        void showAddLableMenu();

        void setAuctionFocus(boolean isFocus, boolean isAuction);

        void artistAlter(TalkartInfoModel infoModel);

        void featureMenuOnClick(TalkartInfoModel.FeatureGroup featureGroup);

        /**
         * Takes the four mask views for the guide, while the view side supplies the container
         * through getGuideRootView.
         */
        void showGuide(android.view.View collectMask, android.view.View photoMask, android.view.View loveMask, android.view.View shareMask);
    }

    interface View extends BaseContract.View {
        void responseDate(TalkartInfoModel talkartInfoModels);

        void requestLove(LoveModel loveModel);

        void responseNextData(List<CommentsModel> commentsModels);

        void httpError();

        void httpNextError();

        void commentsDelSucceed(int position, CommentsModel commentsModel);

        void commentsLoveSucceed(int position, CommentsModel commentsModel);

        void setCollection(boolean isCollection);

        void commentsReply(CommentsModel commentsModel, Map<String, String> reply_comment_list_content);

        void updateCommentsStart(CommentsModel commentsModel);

        void responseDataError(String msg);

        void shareResult(String type, String msg);

        void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup);

        void setAuctionTimeing(String hours, String minutes, String seconds);

        void setAuctionEndTime(int backgroundColor, String msg);

        void setAuctionDeferTime(int deferTime);

        /**
         * Has the same two flags as the presenter's setAuctionFocus, so a focus state can be
         * passed through unchanged.
         */
        void setAuctionFocus(boolean isFocus, boolean isAuction);

        void refreshAuctionFocusStart(boolean isFocus);

        ViewGroup getGuideRootView();

        /**
         * Declared on both sides, so the view also has its own entry point for showing the label
         * menu.
         */
        void showAddLableMenu();
    }
}
