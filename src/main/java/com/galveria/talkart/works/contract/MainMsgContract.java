/*
 * Presenter/view pair for a paged MainMsgModel list, with an initial and a next request, a list
 * and an error callback for each, and responseDataError, which carries a message string where
 * httpError takes nothing.
 */
package com.galveria.talkart.works.contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.works.model.MainMsgModel;

import java.util.List;

public interface MainMsgContract {
    interface Presenter extends BaseContract.Presenter {
        void requestInitData();

        void requestNextData();
    }

    interface View extends BaseContract.View {
        void responseDate(List<MainMsgModel> mainMsgModels);

        void responseNextData(List<MainMsgModel> mainMsgModels);

        void httpError();

        void httpNextError();

        void responseDataError(String msg);
    }
}
