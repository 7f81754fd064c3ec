/*
 * MVP contract for a sorted exhibition list. The presenter first loads the sort options for an id,
 * and the view receives three sort models. Sorted rows are then loaded by type, lid and name, and
 * paged by id.
 */
package com.galveria.talkart.exhibition.contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.exhibition.exmodel.ExSortModel;

import java.util.List;
import java.util.Map;

public interface ExSortContract {

    interface View extends BaseContract.View {

        /**
         * Three sort models are delivered at once: first, opera and point.
         */
        void setSortType(ExSortModel first,ExSortModel opera,ExSortModel point);

        void requestExSort(List<Map<String, String>> data);
        void requestExSortNext(List<Map<String, String>> data);
        void requestHttpError(String msg);



    }


    interface Presenter extends BaseContract.Presenter {

        void initSortType(String id);
        void loadExSortData(String type,String lid,String name);
        void loadExNextData(String id);

    }
}
