/*
 * Binds the four views of a label row holder to its fields by resource id, and clears those fields
 * on unbind.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;

public class TalkartWorksAddLableAdapter$LableHolder_ViewBinding implements Unbinder {
    private TalkartWorksAddLableAdapter.LableHolder target;

    /**
     * Each lookup throws if source has no view with that id or the view is of another type; the
     * message names the holder field.
     */
    public TalkartWorksAddLableAdapter$LableHolder_ViewBinding(TalkartWorksAddLableAdapter.LableHolder target, View source) {
        this.target = target;

        target.itemFrameTv = Utils.findRequiredViewAsType(source, R.id.item_frameTv, "field 'itemFrameTv'", TextView.class);
        target.itemSelectTv = Utils.findRequiredViewAsType(source, R.id.item_selectTv, "field 'itemSelectTv'", TextView.class);
        target.itemSelectLay = Utils.findRequiredViewAsType(source, R.id.item_select_lay, "field 'itemSelectLay'", LinearLayout.class);
        target.itemSelectGv = Utils.findRequiredViewAsType(source, R.id.item_selectGv, "field 'itemSelectGv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local and nulled before the views are cleared, so a second
        // unbind throws instead of clearing twice.
        TalkartWorksAddLableAdapter.LableHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemFrameTv = null;
        target.itemSelectTv = null;
        target.itemSelectLay = null;
        target.itemSelectGv = null;
    }
}
