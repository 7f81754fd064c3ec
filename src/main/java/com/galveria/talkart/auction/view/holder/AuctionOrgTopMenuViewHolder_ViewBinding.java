/*
 * Fills the five view fields of an AuctionOrgTopMenuViewHolder from a source view when
 * ButterKnife.bind runs in the holder's constructor, and nulls them on unbind.
 */
package com.galveria.talkart.auction.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AuctionOrgTopMenuViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second call is detected.
   */
  private AuctionOrgTopMenuViewHolder target;

  public AuctionOrgTopMenuViewHolder_ViewBinding(AuctionOrgTopMenuViewHolder target, View source) {
    this.target = target;

    // All five lookups are required: a missing id or a view of another type throws and names the
    // field, so the layout must hold every one.
    target.ivAuctionPreviewOrgTopMenuIcon = Utils.findRequiredViewAsType(source, R.id.iv_auction_preview_org_top_menu_icon, "field 'ivAuctionPreviewOrgTopMenuIcon'", SimpleDraweeView.class);
    target.tvAuctionPreviewOrgTopMenuTitle = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_org_top_menu_title, "field 'tvAuctionPreviewOrgTopMenuTitle'", TextView.class);
    target.tvAuctionPreviewOrgTopMenuRemark = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_org_top_menu_remark, "field 'tvAuctionPreviewOrgTopMenuRemark'", TextView.class);
    target.ivAuctionPreviewOrgTopMenuCall = Utils.findRequiredViewAsType(source, R.id.iv_auction_preview_org_top_menu_call, "field 'ivAuctionPreviewOrgTopMenuCall'", ImageView.class);
    target.ivAuctionPreviewOrgTopMenuNavigation = Utils.findRequiredViewAsType(source, R.id.iv_auction_preview_org_top_menu_navigation, "field 'ivAuctionPreviewOrgTopMenuNavigation'", ImageView.class);
  }

  @Override
  public void unbind() {
    AuctionOrgTopMenuViewHolder target = this.target;
    // A second unbind throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the views; the holder must not read these fields afterwards.
    target.ivAuctionPreviewOrgTopMenuIcon = null;
    target.tvAuctionPreviewOrgTopMenuTitle = null;
    target.tvAuctionPreviewOrgTopMenuRemark = null;
    target.ivAuctionPreviewOrgTopMenuCall = null;
    target.ivAuctionPreviewOrgTopMenuNavigation = null;
  }
}
