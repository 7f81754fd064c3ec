/*
 * MVP contract for a paged list of nearby exhibitions. The first load and later pages, requested
 * by id, arrive as rows of string maps.
 */
package com.galveria.talkart.exhibition.contract;

import com.galveria.talkart.base.basemvp.BaseContract;

import java.util.List;
import java.util.Map;

public interface ExNearContract {

    interface View extends BaseContract.View {

        void requestExNear(List<Map<String, String>> data);

        void requestExNearNext(List<Map<String, String>> data);

    }


    interface Presenter extends BaseContract.Presenter {

        void initExNear();
        void loadNextData(String id);
    }
}
