/*
 * Connects a SearchExOrgHolder to its item layout: the constructor looks up six views by id into
 * the holder's fields, and unbind sets them back to null.
 */
package com.galveria.talkart.works.view.holder.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchExOrgHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; null after unbind.
   */
  private SearchExOrgHolder target;

  public SearchExOrgHolder_ViewBinding(SearchExOrgHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws an exception with the quoted field name in
    // its message.
    target.ivExOrgItemImg = Utils.findRequiredViewAsType(source, R.id.iv_ex_org_item_img, "field 'ivExOrgItemImg'", SimpleDraweeView.class);
    target.tvExOrgItemExname = Utils.findRequiredViewAsType(source, R.id.tv_ex_org_item_exname, "field 'tvExOrgItemExname'", TextView.class);
    target.tvExOrgItemAddress = Utils.findRequiredViewAsType(source, R.id.tv_ex_org_item_address, "field 'tvExOrgItemAddress'", TextView.class);
    target.tvExOrgItemInfo = Utils.findRequiredViewAsType(source, R.id.tv_ex_org_item_info, "field 'tvExOrgItemInfo'", TextView.class);
    target.ivExOrgItemDistance = Utils.findRequiredViewAsType(source, R.id.iv_ex_org_item_distance, "field 'ivExOrgItemDistance'", ImageView.class);
    target.tvExOrgItemDistance = Utils.findRequiredViewAsType(source, R.id.tv_ex_org_item_distance, "field 'tvExOrgItemDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchExOrgHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call throws here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExOrgItemImg = null;
    target.tvExOrgItemExname = null;
    target.tvExOrgItemAddress = null;
    target.tvExOrgItemInfo = null;
    target.ivExOrgItemDistance = null;
    target.tvExOrgItemDistance = null;
  }
}
