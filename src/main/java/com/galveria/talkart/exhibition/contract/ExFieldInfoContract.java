/*
 * MVP contract for an exhibition venue screen that has a main list and a separate scene list. Each
 * list has its own first-load and paging calls, plus success and error callbacks. The presenter
 * also shares, toggles collection and likes, and handles feature menu taps, while the view shows
 * dialogs and the outcomes.
 */
package com.galveria.talkart.exhibition.contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ExFieldInfoContract {

    interface View extends BaseContract.View {

        /**
         * The first load arrives in one call: a header map, ad rows, info rows, scene rows, likes,
         * comments, features and feature groups.
         */
        void requestDataSuccess(HashMap<String,String> info,List<Map<String,String>> ads,List<Map<String, String>> infoItem, List<Map<String, String>> sceneItem, ArrayList<LoveModel> loves,ArrayList<CommentsModel> comments,List<TalkartInfoModel.Features> features,List<TalkartInfoModel.FeatureGroup> featureGroups);
        void requestSceneData(List<Map<String, String>> sceneItem);
        /**
         * Kept separate from requestDataError, so transport failures can be handled apart from
         * data errors.
         */
        void requestHttpError(String msg);
        void requestDataError(String msg);
        void requestNextDataSuccess(List<Map<String, String>> item);
        void requestNextDataError(String msg);

        void requestNextSceneSuccess(List<Map<String, String>> item);
        void requestNextSceneError(String msg);


        /**
         * The only View method here that returns a value, which lets the presenter read the
         * current paging id from the view.
         */
        String getLastId();


        /**
         * Reports the shared id and a message.
         */
        void shareResult(String id,String msg);
        void setCollection(boolean is);

        void showShareDialog();
        void requestComments(CommentsModel data,HashMap<String,String> hashMap);
        void requestLove(LoveModel love);

        void updateFeatureGroup(TalkartInfoModel.FeatureGroup item);

    }


    interface Presenter extends BaseContract.Presenter {
        void loadData();
        void loadNextData(String id);
        void loadSceneData();
        void loadNextSceneData(String lastId);
        /**
         * Takes the share scope flag, the group member string, the row map, the text content and
         * the row index in one call.
         */
        void setShareData(String isAll,String groupMembersStr,Map<String,String> hashMap,String content,int index);
        void shareShuohua(ArrayList<TalkartFriendBean> friendData, ArrayList<FriendBean> groupMembers);
        void collection(boolean is);

        void praiseLove(boolean love);



        void featureMenuOnClick(TalkartInfoModel.FeatureGroup item);
    }
}
