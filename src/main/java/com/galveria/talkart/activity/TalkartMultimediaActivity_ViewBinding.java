/*
 * Connects TalkartMultimediaActivity to its layout. It fills the pager, save button, position,
 * total and counter-container fields, and routes save clicks to the no-argument onViewClicked.
 * unbind clears those fields and removes the save button's listener.
 */
package com.galveria.talkart.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;

public class TalkartMultimediaActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private TalkartMultimediaActivity target;

  private View ivSaveView;

  @UiThread
  public TalkartMultimediaActivity_ViewBinding(TalkartMultimediaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalkartMultimediaActivity_ViewBinding(final TalkartMultimediaActivity target, View source) {
    super(target, source);

    this.target = target;

    // The field's declared type is ViewPagerX, so the view with this id must be of that type or
    // the cast fails.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPagerX.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onViewClicked'");
    target.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageView.class);
    ivSaveView = view;
    // The click listener ignores the clicked view and calls onViewClicked with no arguments, which
    // downloads the current page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvPostion = Utils.findRequiredViewAsType(source, R.id.tv_postion, "field 'tvPostion'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.ll_postion = Utils.findRequiredViewAsType(source, R.id.ll_postion, "field 'll_postion'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TalkartMultimediaActivity target = this.target;
    // Calling unbind a second time throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.ivSave = null;
    target.tvPostion = null;
    target.tvTotal = null;
    target.ll_postion = null;

    // The listener is removed here, so the save button no longer calls into the activity after
    // unbinding.
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;

    super.unbind();
  }
}
