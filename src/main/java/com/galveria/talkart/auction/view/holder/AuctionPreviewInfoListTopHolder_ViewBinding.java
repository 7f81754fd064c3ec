/*
 * Generated ButterKnife binding that assigns the six view fields of
 * AuctionPreviewInfoListTopHolder from the item view and later clears them. The constructor looks
 * up each id under source and casts the view to the field's type, throwing if a required view is
 * missing or of the wrong class. unbind may run only once per binding.
 */
package com.galveria.talkart.auction.view.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.works.view.widget.TalkartMainMenuView;
import com.facebook.drawee.view.SimpleDraweeView;

public class AuctionPreviewInfoListTopHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; null afterwards marks the binding as cleared.
   */
  private AuctionPreviewInfoListTopHolder target;

  public AuctionPreviewInfoListTopHolder_ViewBinding(AuctionPreviewInfoListTopHolder target,
      View source) {
    this.target = target;

    target.ivAuctionPreviewShowListTopMenuLogo = Utils.findRequiredViewAsType(source, R.id.iv_auction_preview_show_list_top_menu_logo, "field 'ivAuctionPreviewShowListTopMenuLogo'", SimpleDraweeView.class);
    target.tvAuctionPreviewShowListTopMenuName = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_show_list_top_menu_name, "field 'tvAuctionPreviewShowListTopMenuName'", TextView.class);
    target.tvAuctionPreviewShowListTopMenuTitle = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_show_list_top_menu_title, "field 'tvAuctionPreviewShowListTopMenuTitle'", TextView.class);
    target.tvAuctionPreviewShowListTopMenuSessionTitle = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_show_list_top_menu_session_title, "field 'tvAuctionPreviewShowListTopMenuSessionTitle'", TextView.class);
    target.rlAuctionPreviewShowListBrief = Utils.findRequiredViewAsType(source, R.id.rl_auction_preview_show_list_brief, "field 'rlAuctionPreviewShowListBrief'", RelativeLayout.class);
    target.tmv_main_menu = Utils.findRequiredViewAsType(source, R.id.tmv_main_menu, "field 'tmv_main_menu'", TalkartMainMenuView.class);
  }

  @Override
  public void unbind() {
    AuctionPreviewInfoListTopHolder target = this.target;
    // A second unbind fails here instead of nulling the fields of a holder that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer pins the
    // holder.
    this.target = null;

    target.ivAuctionPreviewShowListTopMenuLogo = null;
    target.tvAuctionPreviewShowListTopMenuName = null;
    target.tvAuctionPreviewShowListTopMenuTitle = null;
    target.tvAuctionPreviewShowListTopMenuSessionTitle = null;
    target.rlAuctionPreviewShowListBrief = null;
    target.tmv_main_menu = null;
  }
}
