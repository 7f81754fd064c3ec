/*
 * Same presenter/view shape as the collection contract over MainSearchModel lists: an initial and
 * a next request, each with its own list callback and error callback.
 */
package com.galveria.talkart.works.contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.works.model.MainSearchModel;

import java.util.List;

public interface MainSearchContract {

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
