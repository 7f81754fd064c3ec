/*
 * Pairs a Presenter interface with a View interface, each extending its BaseContract counterpart
 * and holding only method signatures. A concrete class implementing either must therefore define
 * every method declared here, along with the inherited ones. Presenter methods take ids, text and
 * a like flag, and View methods take models, maps and lists.
 */
package com.galveria.talkart.auction.contact;

import com.galveria.talkart.auction.model.AuctionWorkInfoModel;
import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface AuctionInfoContract {
    interface Presenter extends BaseContract.Presenter{

        void setExWorkInfo(AuctionWorkInfoModel model);

        void loadData(String infoId);

        void loadNextData(String lastId);

        void loadPriorData(String nextId);

        void praiseLove(boolean loveState);

        void sendComments(String content, String to_comment_id, String info_id, String exId);

        void loadCommentMore(String info_id, String last_comment_id);

        void reportComments(String exId, String commentId);
    }

    interface View extends BaseContract.View{

        void exWorkInfo(AuctionWorkInfoModel model);

        void requestData(int isNext, Map<String, String> param);

        void requestLove(LoveModel loveModel);

        /**
         * Typed to HashMap rather than Map, so a caller holding only a Map must copy it into a
         * HashMap first.
         */
        void requestComments(CommentsModel commentsModel, HashMap<String, String> params);

        void requestLoadCommentMore(List<CommentsModel> commentsModels);
    }
}
