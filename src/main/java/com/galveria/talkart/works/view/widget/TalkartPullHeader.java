package com.galveria.talkart.works.view.widget;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * The pull-to-refresh header of the work lists: the served classic header (arrow, state text and
 * last update time), which follows the pull as a PtrUIHandler.
 */
public class TalkartPullHeader extends PtrClassicDefaultHeader {

    public TalkartPullHeader(Context context) {
        super(context);
    }
}
