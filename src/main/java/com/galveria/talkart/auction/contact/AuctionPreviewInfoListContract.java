/*
 * Pairs Presenter and View interfaces extending BaseContract's; every View callback, including the
 * two error ones, takes no arguments.
 */
package com.galveria.talkart.auction.contact;

import com.galveria.talkart.base.basemvp.BaseContract;

public interface AuctionPreviewInfoListContract {

    interface Presenter extends BaseContract.Presenter{

        void loadData();

        void loadNextData(String exId);
    }

    interface View extends BaseContract.View{

        void requestData();

        void requestNextData();

        void requestDataError();

        void requestNextError();
    }
}
