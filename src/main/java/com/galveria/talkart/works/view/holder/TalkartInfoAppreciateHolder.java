/*
 * A TalkartInfoBaseHolder variant with no views or behaviour of its own: it passes its constructor
 * arguments to the base and only remembers the last model handed to setOneselfData.
 */
package com.galveria.talkart.works.view.holder;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.presenter.TalkartInfoPresenter;

public class TalkartInfoAppreciateHolder extends TalkartInfoBaseHolder {

    public TalkartInfoAppreciateHolder(Activity activity, View viewContainer, FragmentManager fragmentManager, TalkartInfoPresenter talkartInfoPresenter) {
        super(activity,viewContainer, fragmentManager, talkartInfoPresenter);
    }

    @Override
    public void onResume() {

    }

    /**
     * Overwritten by every setOneselfData call; stays null until the first one.
     */
    TalkartInfoModel infoModel;

    @Override
    public void setOneselfData(TalkartInfoModel talkartInfoModel) {
        infoModel = talkartInfoModel;
    }

    @Override
    public void onDestroy() {

    }
}
