/*
 * MVP contract for an artist detail screen, pairing a View and a Presenter that extend the
 * BaseContract types. The presenter loads the first page and further pages, toggles collection and
 * likes, shares to friends or groups, sends comments and reacts to feature menu taps. The view
 * receives each outcome through its own callback and can open the share and comment dialogs.
 */
package com.galveria.talkart.exhibition.contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.works.model.MainMenuBean;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ArtistInfoContract {

    interface View extends BaseContract.View {

        /**
         * Delivers the whole first load in one call: a header map, two lists of row maps, likes,
         * comments, feature lists, feature groups and a menu item.
         */
        void requestDataSuccess(HashMap<String, String> infoData, List<Map<String, String>> baseData, List<Map<String, String>> shuoData, ArrayList<LoveModel> loveData, ArrayList<CommentsModel> commentsModels, List<TalkartInfoModel.Features> talkartInfo, List<TalkartInfoModel.FeatureGroup> featureGroups, MainMenuBean item);

        void requestDataError(String msg);

        void requestNextDataSuccess(List<Map<String, String>> data);

        void requestNextDataError(String msg);

        void setCollection(boolean is);

        void showShareDialog();

        void showCommentDialog();

        /**
         * Gets the posted comment model together with the parameter map that was sent.
         */
        void requestComments(CommentsModel commentsModel, HashMap<String, String> map);

        void requestLove(LoveModel loveModel);

        void shareResult();

        void updateFeatureGroup(TalkartInfoModel.FeatureGroup item);

    }


    interface Presenter extends BaseContract.Presenter {

        void loadData();

        /**
         * Paging is driven by an id string passed in by the caller.
         */
        void loadNextData(String id);

        void collection(boolean isCollection);

        /**
         * Takes the chosen friends and group members as two separate lists.
         */
        void shareShuohua(ArrayList<TalkartFriendBean> friendData, ArrayList<FriendBean> groupMembers);

        void sendComments(String isAll, String groupMembersStr, String commentStr);

        void praiseLove(boolean love);

        /**
         * Takes a row map and its list index.
         */
        void setShareData(Map<String, String> hashMap, int index);

        /**
         * The tapped group comes back to the view through updateFeatureGroup.
         */
        void featureMenuOnClick(TalkartInfoModel.FeatureGroup item);
    }
}
