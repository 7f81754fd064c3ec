/*
 * Binds and releases the three views that PicFragment marks with @BindView. The constructor finds
 * each view in source by id, casts it to the expected type and assigns it to the fragment field,
 * failing if a view is missing or of another type. unbind clears those fields and the held target,
 * and a second unbind throws IllegalStateException.
 */
package com.galveria.talkart.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.ENPlayView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PicFragment_ViewBinding implements Unbinder {
  private PicFragment target;

  public PicFragment_ViewBinding(PicFragment target, View source) {
    this.target = target;

    target.sdPicFragmentBg = Utils.findRequiredViewAsType(source, R.id.sd_pic_fragment_bg, "field 'sdPicFragmentBg'", SimpleDraweeView.class);
    target.sdPicFragment = Utils.findRequiredViewAsType(source, R.id.sd_pic_fragment, "field 'sdPicFragment'", SimpleDraweeView.class);
    target.iv_snap = Utils.findRequiredViewAsType(source, R.id.iv_snap, "field 'iv_snap'", ENPlayView.class);
  }

  @Override
  public void unbind() {
    PicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdPicFragmentBg = null;
    target.sdPicFragment = null;
    target.iv_snap = null;
  }
}
