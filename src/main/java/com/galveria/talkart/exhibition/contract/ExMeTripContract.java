/*
 * MVP contract for the user's own trips. The presenter loads trips, pages by last id and deletes
 * one by exhibition id, and the view is told which position and id were removed.
 */
package com.galveria.talkart.exhibition.contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;

import java.util.List;

public interface ExMeTripContract {

    interface View extends BaseContract.View {

        void requestMeTrip(List<ExTripModel> list);

        void requestMeTripNext(List<ExTripModel> list);

        /**
         * The id arrives as an int, although delMeTrip takes the exhibition id as a String.
         */
        void requestDelMeTrip(int position, int id);
    }

    interface Presenter extends BaseContract.Presenter {

        void loadMeTrip();

        void loadMeTripNext(String lastId);

        void delMeTrip(int position, String exhibition_id);
    }
}
