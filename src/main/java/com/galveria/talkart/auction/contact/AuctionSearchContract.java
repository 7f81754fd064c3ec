/*
 * Pairs Presenter and View interfaces extending BaseContract's; search results reach the View as
 * lists of string-keyed maps, and failures as three separate no-argument callbacks.
 */
package com.galveria.talkart.auction.contact;

import com.galveria.talkart.base.basemvp.BaseContract;

import java.util.List;
import java.util.Map;

public interface AuctionSearchContract {

    interface Presenter extends BaseContract.Presenter{

        void loadSearch(String keyWords);

        void loadMore(String keyWords);

        void loadHotTag();
    }

    interface View extends BaseContract.View{

        /**
         * Takes three title-and-list pairs in a fixed order, related then author then auction
         * info, so callers must keep that order.
         */
        void requestData(String titleRelated, List<Map<String, String>> listRelated, String titleAuthor, List<Map<String, String>> listAuthor, String titleAuction, List<Map<String, String>> listAuctionInfo);

        void requestHotTag(List<String> hotTagsList);

        void requestNotData();

        void httpError();

        void requestInfoMoreData(List<Map<String, String>> list);

        void requestMoreHttpError();

        void hotTagHttpError();
    }
}
