/*
 * Looks up each of the fragment's view fields by id in source and casts it to the field's type.
 * findRequiredViewAsType throws when a view is missing or has another type, and uses the
 * description string to name the field.
 */
package com.galveria.talkart.exhibition.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.recycle.JRecyclerView;

/**
 * Binds ExhibitionHotFragment's five views and attaches no click listener. unbind nulls the views so the
 * fragment stops referencing them.
 */
public class ExhibitionHotFragment_ViewBinding implements Unbinder {
  private ExhibitionHotFragment target;

  @UiThread
  public ExhibitionHotFragment_ViewBinding(ExhibitionHotFragment target, View source) {
    this.target = target;

    target.rlExHotFragmentList = Utils.findRequiredViewAsType(source, R.id.rl_ex_hot_fragment_list, "field 'rlExHotFragmentList'", JRecyclerView.class);
    target.ivNotData = Utils.findRequiredViewAsType(source, R.id.iv_not_data, "field 'ivNotData'", ImageView.class);
    target.tvNotData = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tvNotData'", TextView.class);
    target.llNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'llNotData'", LinearLayout.class);
    target.ivGoBack = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExhibitionHotFragment target = this.target;
    // target is cleared before the views, so a second unbind throws instead of running twice.
    // Afterwards requestExHot and requestExHotNext see a null list and return early.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlExHotFragmentList = null;
    target.ivNotData = null;
    target.tvNotData = null;
    target.llNotData = null;
    target.ivGoBack = null;
  }
}
