/*
 * Fills the six view fields of ExOrgItemHolder from its row view and clears them on unbind.
 * ButterKnife.bind in that holder's constructor creates this binding. Every lookup is required, so
 * a row layout that lacks one of the ids, or uses another view class there, fails when the holder
 * is built.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExOrgItemHolder_ViewBinding implements Unbinder {
  /**
   * Set for the binding's lifetime and reset to null by unbind, which marks the bindings as
   * cleared.
   */
  private ExOrgItemHolder target;

  public ExOrgItemHolder_ViewBinding(ExOrgItemHolder target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field description if the id is missing or the view cannot
    // be cast to the listed class.
    target.ivExOrgItemImg = Utils.findRequiredViewAsType(source, R.id.iv_ex_org_item_img, "field 'ivExOrgItemImg'", SimpleDraweeView.class);
    target.tvExOrgItemExname = Utils.findRequiredViewAsType(source, R.id.tv_ex_org_item_exname, "field 'tvExOrgItemExname'", TextView.class);
    target.tvExOrgItemAddress = Utils.findRequiredViewAsType(source, R.id.tv_ex_org_item_address, "field 'tvExOrgItemAddress'", TextView.class);
    target.tvExOrgItemInfo = Utils.findRequiredViewAsType(source, R.id.tv_ex_org_item_info, "field 'tvExOrgItemInfo'", TextView.class);
    target.ivExOrgItemDistance = Utils.findRequiredViewAsType(source, R.id.iv_ex_org_item_distance, "field 'ivExOrgItemDistance'", ImageView.class);
    target.tvExOrgItemDistance = Utils.findRequiredViewAsType(source, R.id.tv_ex_org_item_distance, "field 'tvExOrgItemDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    ExOrgItemHolder target = this.target;
    // A second unbind throws here, because the first one already reset target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the six fields drops the holder's references to its row views. The list must match
    // the constructor's lookups.
    target.ivExOrgItemImg = null;
    target.tvExOrgItemExname = null;
    target.tvExOrgItemAddress = null;
    target.tvExOrgItemInfo = null;
    target.ivExOrgItemDistance = null;
    target.tvExOrgItemDistance = null;
  }
}
