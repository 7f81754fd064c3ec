/*
 * MVP contract for a paged list of popular exhibitions. The presenter loads the first page and
 * later pages by id, and the view receives each page as rows of string maps.
 */
package com.galveria.talkart.exhibition.contract;

import com.galveria.talkart.base.basemvp.BaseContract;

import java.util.List;
import java.util.Map;

public interface ExHotContract {

    interface View extends BaseContract.View {

        void requestExHot(List<Map<String, String>> data);

        void requestExHotNext(List<Map<String, String>> data);

    }


    interface Presenter extends BaseContract.Presenter {

        void initExHot();

        void loadNextHot(String id);

    }
}
