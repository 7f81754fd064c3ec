/*
 * Presenter/view pair for a paged list of TalkartInfoBaseModel entries with inline commenting.
 * sendComment identifies the target by position and model plus the reply target's id, name and
 * color, and commentSucceed reports back with a position and a string map.
 */
package com.galveria.talkart.works.contract;

import com.galveria.talkart.base.basemvp.BaseContract;
import com.galveria.talkart.works.model.TalkartInfoBaseModel;
import com.galveria.talkart.works.model.TalkartInfoModel;

import java.util.List;
import java.util.Map;

public interface TalkartInfoListContrtact {
    interface Presenter extends BaseContract.Presenter {
        void requestInitData();

        void requestNextData();

        void sendComment(int position, TalkartInfoModel talkartInfoModel, String infoid, String data_userId, String to_name, String to_color);
    }

    interface View extends BaseContract.View {
        void responseDate(List<TalkartInfoBaseModel> talkartInfoBaseModels);

        void responseNextData(List<TalkartInfoBaseModel> talkartInfoBaseModels);

        void httpError();

        void httpNextError();

        /**
         * Kept apart from httpError so that an empty result can be handled on its own.
         */
        void responseNotData();

        void commentSucceed(int position, Map<String, String> data);

    }
}
