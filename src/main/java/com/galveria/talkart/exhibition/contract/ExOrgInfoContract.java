/*
 * MVP contract for an organization detail screen. The presenter loads a page and further pages,
 * toggles collection and likes, shares to friends or groups, sends comments and handles feature
 * menu taps. The view receives each result and can open the share and comment dialogs.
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

public interface ExOrgInfoContract {

    interface View extends BaseContract.View {

        /**
         * The first load arrives in one call: a header map, rows, likes, comments, features and
         * feature groups.
         */
        void requestDataSuccess(HashMap<String,String> infoData,List<Map<String,String>> baseData, ArrayList<LoveModel> loveData, ArrayList<CommentsModel> commentsModels,List<TalkartInfoModel.Features> talkartInfo,List<TalkartInfoModel.FeatureGroup> featureGroups);
        void requestDataError(String msg);
        void requestNextDataSuccess(List<Map<String, String>> data);
        void requestNextDataError(String msg);

        void setCollection(boolean is);
        void showShareDialog();
        void showCommentDialog();
        /**
         * Gets the posted comment model together with the parameter map that was sent.
         */
        void requestComments(CommentsModel commentsModel,HashMap<String,String> map);
        void requestLove(LoveModel loveModel);
        void shareResult();


        void updateFeatureGroup(TalkartInfoModel.FeatureGroup item);




    }


    interface Presenter extends BaseContract.Presenter {

        void loadData();
        void loadNextData(String id);
        void collection(boolean isCollection);
        void shareShuohua(ArrayList<TalkartFriendBean> friendData, ArrayList<FriendBean> groupMembers);
        /**
         * Takes the target user, the comment text and a places string.
         */
        void sendComments(String to_user, String comments_content, String places);
        void praiseLove(boolean love);
        /**
         * Takes a row map and its list index.
         */
        void setShareData(Map<String,String> hashMap,int index);



        /**
         * The tapped group comes back to the view through updateFeatureGroup.
         */
        void featureMenuOnClick(TalkartInfoModel.FeatureGroup item);
    }
}
