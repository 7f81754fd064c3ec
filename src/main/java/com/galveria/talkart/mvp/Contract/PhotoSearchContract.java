/*
 * Declares a paged photo list contract. The presenter's loadData and loadNextData(id) pair with
 * the view's setData and setNextData. sendComment takes an item position, the model and the
 * comment fields, and pairs with the view's commentSucceed for that position.
 */
package com.galveria.talkart.mvp.Contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.List;
import java.util.Map;

public interface PhotoSearchContract {
    interface View extends BaseContract.View{
        void setData(List<TalkartInfoModel> data);
        void setNextData(List<TalkartInfoModel> data);
        void commentSucceed(int position, Map<String,String> data);
    }

    interface Presenter extends BaseContract.Presenter{

        void loadData();

        void loadNextData(String id);

        /**
         * 评论发送
         * @param itemPosition
         * @param photoBean
         * @param com
         * @param uid
         * @param parent
         * @param name
         */
        void sendComment(int itemPosition, TalkartInfoModel photoBean, String com, String uid, String parent, String name);
    }
}
