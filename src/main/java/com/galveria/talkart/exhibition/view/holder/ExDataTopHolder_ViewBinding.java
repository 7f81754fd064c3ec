/*
 * ButterKnife binding for ExDataTopHolder, created when the holder calls ButterKnife.bind. The
 * constructor looks up eleven required views by id under the item view and assigns them to the
 * holder's fields. Each lookup throws if its id is missing or has the wrong type. unbind nulls the
 * same fields and throws if it is called a second time.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;

public class ExDataTopHolder_ViewBinding implements Unbinder{
    /**
     * Holder being filled; it is set to null by unbind, which marks the binding as spent.
     */
    private ExDataTopHolder target;

    /**
     * view must be the holder's item view, because every id is searched beneath it.
     */
    public ExDataTopHolder_ViewBinding(ExDataTopHolder target, View view) {
        this.target = target;

        // Required lookups fail at bind time with the quoted field description rather than leaving
        // a null field for setData to trip over.
        target.ivExTitleTriangle = Utils.findRequiredViewAsType(view, R.id.iv_ex_title_triangle, "field 'ivExTitleTriangle'", ImageView.class);
        target.tvExTitle = Utils.findRequiredViewAsType(view, R.id.tv_ex_title, "field 'tvExTitle'", TextView.class);
        target.tvExMore = Utils.findRequiredViewAsType(view, R.id.tv_ex_more, "field 'tvExMore'", TextView.class);
        target.ivExMoreTriangle = Utils.findRequiredViewAsType(view, R.id.iv_ex_more_triangle, "field 'ivExMoreTriangle'", ImageView.class);
        target.rlExMainTopBeing = Utils.findRequiredViewAsType(view, R.id.rl_ex_main_top_being, "field 'rlExMainTopBeing'", RelativeLayout.class);
        // This field must be a RecyclerView, because the holder's constructor sets its layout
        // manager and item decoration immediately after binding.
        target.rlExMeList = Utils.findRequiredViewAsType(view, R.id.rl_ex_me_list, "field 'rlExMeList'", RecyclerView.class);
        target.ivExMainTopBeingTitleTriangle = Utils.findRequiredViewAsType(view, R.id.iv_ex_main_top_being_title_triangle, "field 'ivExMainTopBeingTitleTriangle'", ImageView.class);
        target.tvExMainTopBeingTitle = Utils.findRequiredViewAsType(view, R.id.tv_ex_main_top_being_title, "field 'tvExMainTopBeingTitle'", TextView.class);
        target.tvExMainTopBeingMore = Utils.findRequiredViewAsType(view, R.id.tv_ex_main_top_being_more, "field 'tvExMainTopBeingMore'", TextView.class);
        target.ivExMainTopBeingMoreTriangle = Utils.findRequiredViewAsType(view, R.id.iv_ex_main_top_being_more_triangle, "field 'ivExMainTopBeingMoreTriangle'", ImageView.class);
        target.rlExMainTop = Utils.findRequiredViewAsType(view, R.id.rl_ex_main_top, "field 'rlExMainTop'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ExDataTopHolder target = this.target;
        // A repeated unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view field lets the item views be released even if the holder object stays
        // referenced.
        target.ivExTitleTriangle = null;
        target.tvExTitle = null;
        target.tvExMore = null;
        target.ivExMoreTriangle = null;
        target.rlExMainTopBeing = null;
        target.rlExMeList = null;
        target.ivExMainTopBeingTitleTriangle = null;
        target.tvExMainTopBeingTitle = null;
        target.tvExMainTopBeingMore = null;
        target.ivExMainTopBeingMoreTriangle = null;
        target.rlExMainTop = null;

    }
}
