/*
 * Fills the talkartMenuView field of a StickyMenuAdapter.StickyMenuHolder from the row view by its
 * id, and sets it back to null in unbind.
 */
package com.galveria.talkart.works.view.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartMenuView;

public class StickyMenuAdapter$StickyMenuHolder_ViewBinding implements Unbinder {
  private StickyMenuAdapter.StickyMenuHolder target;

  public StickyMenuAdapter$StickyMenuHolder_ViewBinding(StickyMenuAdapter.StickyMenuHolder target,
      View source) {
    this.target = target;

    target.talkartMenuView = Utils.findRequiredViewAsType(source, R.id.ll_info_list_menu, "field 'talkartMenuView'", TalkartMenuView.class);
  }

  @Override
  public void unbind() {
    StickyMenuAdapter.StickyMenuHolder target = this.target;
    // After the first unbind the target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.talkartMenuView = null;
  }
}
