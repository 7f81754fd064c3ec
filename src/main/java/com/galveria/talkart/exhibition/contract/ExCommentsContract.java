/*
 * MVP contract for a comment list. The presenter loads a first page, pages on by last id, and
 * likes or deletes one comment identified by its list position. The view receives the regular and
 * top comments, errors, reply and report events, and per-item success callbacks that carry back
 * the index.
 */
package com.galveria.talkart.exhibition.contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.base.basemvp.model.CommentsModel;

import java.util.List;
import java.util.Map;

public interface ExCommentsContract {

    interface View extends BaseContract.View {

        /**
         * Regular comments and top comments arrive as separate lists, together with a boolean
         * flag.
         */
        void requestComments(List<CommentsModel> commentsModels, List<CommentsModel> tops, boolean is);

        void requestCommentsError(String msg);

        void updateCommentsStart(CommentsModel model);

        void requestReport();

        void commentsReply(CommentsModel model, Map<String, String> params);

        /**
         * The index lets the view update just that row.
         */
        void commentsLoveSucceed(int index,CommentsModel model);

        void commentsDelSucceed(int index,CommentsModel model);
    }


    interface Presenter extends BaseContract.Presenter {

       void loadComments();
       void loadCommentsNext(String lastId);

       /**
        * The position passed here is the one returned in the matching success callback.
        */
       void sendComment(int position,CommentsModel model);

       void delComment(int position,CommentsModel model);


    }
}
