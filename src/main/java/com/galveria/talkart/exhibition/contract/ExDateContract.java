/*
 * MVP contract for exhibition dates and trips. The presenter loads an id-based first page, a top
 * section and further pages by last id. The view receives these as separate lists.
 */
package com.galveria.talkart.exhibition.contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;

import java.util.List;

public interface ExDateContract {

    interface View extends BaseContract.View {

        /**
         * A single error callback serves every request; the index tells which request failed.
         */
        void requestExError(int index, String msg);

        void requestExTop(List<ExTripModel> list, boolean is);

        /**
         * Delivers the list together with the last id used for paging.
         */
        void requestExDate(List<ExTripModel> list, String lastId);

        void requestExDateNext(List<ExTripModel> list);
    }

    interface Presenter extends BaseContract.Presenter {

        void initExDate(String id);
        void loadExDateTop();
        void loadNextDate(String lastId);

    }
}
