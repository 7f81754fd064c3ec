/*
 * Presenter/view pair for a paged MainSearchModel list: the presenter exposes an initial and a
 * next request, and the view has one list callback and one error callback for each.
 */
package com.galveria.talkart.works.contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.works.model.MainSearchModel;

import java.util.List;

public interface CollectionContract {

    interface Presenter extends BaseContract.Presenter {
        void requestInitData();

        void requestNextData();
    }

    interface View extends BaseContract.View {
        void responseDate(List<MainSearchModel> messageSearchModels);

        void responseNextData(List<MainSearchModel> messageSearchModels);

        void httpError();

        void httpNextError();
    }
}
