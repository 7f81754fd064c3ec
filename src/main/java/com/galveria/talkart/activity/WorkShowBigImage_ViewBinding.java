/*
 * Binds the big-image screen's pager, save icon, position and total labels and position container
 * to its fields by resource id, and clears them again on unbind. The superclass binds the base
 * activity's views before these lookups. On unbind, these fields are cleared before the superclass
 * clears its own.
 */
package com.galveria.talkart.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;

public class WorkShowBigImage_ViewBinding extends TalkartBaseActivity_ViewBinding {

  private WorkShowBigImage target;

  public WorkShowBigImage_ViewBinding(WorkShowBigImage target) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WorkShowBigImage_ViewBinding(WorkShowBigImage target, View source) {
    super(target, source);

    this.target = target;

    target.viewpager = Utils
        .findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPagerX.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
    target.tvPostion = Utils.findRequiredViewAsType(source, R.id.tv_postion, "field 'tvPostion'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.ll_postion = Utils.findRequiredViewAsType(source, R.id.ll_postion, "field 'll_postion'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first call has already nulled the target reference.
    WorkShowBigImage target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.viewpager = null;
    target.ivSave = null;
    target.tvPostion = null;
    target.tvTotal = null;
    target.ll_postion = null;

    super.unbind();
  }
}
