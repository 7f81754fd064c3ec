package com.galveria.talkart.exhibition.contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;

/**
 * MVP contract for a single trip. The presenter loads it by id and commits a booking with the
 * user's name, mobile, remark and number. The view receives the trip, an error, or a commit start
 * with a position and event time.
 */
public interface ExTripInfoContract {

    interface View extends BaseContract.View {

        void requestExTrip(ExTripModel data);
        void requestExTripError();
        void commitStart(int position,String event_time);

    }


    interface Presenter extends BaseContract.Presenter {

        void initExTrip(String id);
        void commitTrip( String userName,String userMobile,String userRemark,String number,String id);

    }
}
