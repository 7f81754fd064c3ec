/*
 * MVP contract for a labelled exhibition list. The presenter pages rows, sends likes and shares,
 * and each like or share result comes back with a message and the row position so the view can
 * update that row.
 */
package com.galveria.talkart.exhibition.contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.TalkartFriendBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ExLableContract {

    interface View extends BaseContract.View {

        void requestExNear(List<Map<String, String>> data);
        void requestExNearNext(List<Map<String, String>> data);
        void loveResult(String msg, int position);
        void shareResult(String msg, int position);

    }


    interface Presenter extends BaseContract.Presenter {

        void initExNear();
        void loadNextData(String id);
        /**
         * The position passed here is the one returned in loveResult.
         */
        void sendLove(String lid,String type,String msg,int position);
        void setShareData(String isAll, Map<String,String> hashMap,int index);
        void shareShuohua(ArrayList<TalkartFriendBean> friendData, ArrayList<FriendBean> groupMembers);
    }
}
