/*
 * Adds no views or behavior to TalkartInfoBaseHolder. Both lifecycle hooks and setOneselfData are
 * empty, so everything this holder shows comes from the base class's own binding and data
 * handling.
 */
package com.galveria.talkart.works.view.holder;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.presenter.TalkartInfoPresenter;

public class TalkartInfoTextHolder extends TalkartInfoBaseHolder {

    public TalkartInfoTextHolder(Activity activity, View itemView, FragmentManager fm, TalkartInfoPresenter talkartInfoPresenter) {
        super(activity, itemView, fm, talkartInfoPresenter);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setOneselfData(TalkartInfoModel mInfo) {
    }
}
