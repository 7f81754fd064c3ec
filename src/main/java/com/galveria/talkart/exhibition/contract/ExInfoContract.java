/*
 * MVP contract for an exhibition work detail screen. The presenter loads a work by id, steps to
 * the next or prior work, and handles collection, sharing, likes, comments, complaints and feature
 * menu taps. The view receives the results, and requestNotData signals that nothing is there.
 */
package com.galveria.talkart.exhibition.contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.exhibition.exmodel.ExWorksInfoModel;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.List;
import java.util.Map;

public interface ExInfoContract {

    interface View extends BaseContract.View {

        /**
         * Receives a result map together with an index.
         */
        void requestData(int index, Map<String,String> map);

        /**
         * The error is reported as a code string rather than a message.
         */
        void requestDataError(String code);

        void exWorkInfo(ExWorksInfoModel data);

        void setCollection(boolean is);

        void sendShare();

        void requestLove(LoveModel love);

        void commentsReply(CommentsModel data,Map<String,String> map);

        void requestLoadCommentMore(List<CommentsModel> commentsModel);

        void updateCommentsStart(CommentsModel model);

        void commentsLoveSucceed(int index,CommentsModel model);

        void commentsDelSucceed(int index,CommentsModel model);

        void requestNotData();


        void updateFeatureGroup(TalkartInfoModel.FeatureGroup item);

    }


    interface Presenter extends BaseContract.Presenter {

        void loadData(String id);

        void loadNextData(String id);

        void loadPriorData(String id);

        /**
         * Stores the current work model on the presenter.
         */
        void setExWorkInfo(ExWorksInfoModel exWorkInfo);

        void collection(boolean is);

        void sendShare();

        void praiseLove(boolean love);

        /**
         * The list position is returned in commentsLoveSucceed.
         */
        void sendComment(int position,CommentsModel model);

        void delComment(int position,CommentsModel model);

        void complaints();
        /**
         * Comment paging needs both the work id and the last comment id.
         */
        void loadCommentMore(String id, String lastId);
        void reportComments(String lid, String msg);

        void featureMenuOnClick(TalkartInfoModel.FeatureGroup item);
    }
}
