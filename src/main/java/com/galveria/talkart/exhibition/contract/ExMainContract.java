/*
 * MVP contract for the exhibition home screen. The view handles location setup, then receives
 * separate main, top, hot and to-begin lists. Errors come either as messages or as
 * ResponeThrowable objects, with distinct callbacks for the first load and for paging.
 */
package com.galveria.talkart.exhibition.contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.exhibition.exmodel.ExAddressModel;
import com.galveria.talkart.httputil.retrofitclient.ExceptionHandle;

import java.util.ArrayList;
import java.util.HashMap;

public interface ExMainContract {

    interface View extends BaseContract.View {

        void initLoaction();

        /**
         * A success flag together with an address model, which may describe a failed lookup.
         */
        void setLocation(boolean success, ExAddressModel data);

        void requestDataError( String msg);

        void requestDataSuccess(ArrayList<HashMap<String,String>> data);

        void requestTopDataSuccess( ArrayList<HashMap<String,String>> data);

        void requestHotDataSuccess( ArrayList<HashMap<String,String>> data);

        void requestTobeginListSuccess( ArrayList<HashMap<String,String>> data);

        void requestNextDataError(String msg);

        void requestNextDataSuccess(ArrayList<HashMap<String,String>> data);

        void httpError(ExceptionHandle.ResponeThrowable e);

        void httpNextError(ExceptionHandle.ResponeThrowable e);
    }


    interface Presenter extends BaseContract.Presenter {

        void initData();
        /**
         * Takes the point and the distance as strings.
         */
        void setLocation(  String point,String distance);
        void updateLocation(ExAddressModel data);
        /**
         * Takes no id, unlike the other paging calls here, so the presenter must track its own
         * position.
         */
        void loadNextData();

    }
}
