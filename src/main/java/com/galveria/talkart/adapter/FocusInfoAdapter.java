package com.galveria.talkart.adapter;

import android.app.Activity;

/**
 * 我关注的: the followed users' list. The rows and the paging (setData, addData, getLastId) are
 * those of the fans list; the reply of default/info/focuson has the same fields.
 */
public class FocusInfoAdapter extends FanshInfoAdapter {

    public FocusInfoAdapter(Activity activity) {
        super(activity);
    }
}
