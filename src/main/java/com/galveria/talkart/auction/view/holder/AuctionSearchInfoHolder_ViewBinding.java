/*
 * Connects an AuctionSearchInfoHolder to its row views and later lets them go. The constructor
 * finds each view by id inside the row and stores it in the matching holder field. unbind clears
 * the same fields and the held target, so it can run only once.
 */
package com.galveria.talkart.auction.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AuctionSearchInfoHolder_ViewBinding implements Unbinder {
  private AuctionSearchInfoHolder target;

  public AuctionSearchInfoHolder_ViewBinding(AuctionSearchInfoHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and it names
    // the quoted field in that error.
    target.ivAuctionPreviewListImg = Utils.findRequiredViewAsType(source, R.id.iv_auction_preview_list_img, "field 'ivAuctionPreviewListImg'", SimpleDraweeView.class);
    target.tvAuctionPreviewListTitle = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_title, "field 'tvAuctionPreviewListTitle'", TextView.class);
    target.ll_auction_search = Utils.findRequiredViewAsType(source, R.id.ll_auction_search, "field 'll_auction_search'", LinearLayout.class);
    target.iv_auction_preview_search = Utils.findRequiredViewAsType(source, R.id.iv_auction_preview_search, "field 'iv_auction_preview_search'", ImageView.class);
    target.tvAuctionPreviewListPrice = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_price, "field 'tvAuctionPreviewListPrice'", TextView.class);
    target.tvAuctionPreviewListTime = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_time, "field 'tvAuctionPreviewListTime'", TextView.class);
    target.tvAuctionPreviewListOrg = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_org, "field 'tvAuctionPreviewListOrg'", TextView.class);
  }

  @Override
  public void unbind() {
    AuctionSearchInfoHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a new bound view needs a line in both
    // places.
    target.ivAuctionPreviewListImg = null;
    target.tvAuctionPreviewListTitle = null;
    target.ll_auction_search = null;
    target.iv_auction_preview_search = null;
    target.tvAuctionPreviewListPrice = null;
    target.tvAuctionPreviewListTime = null;
    target.tvAuctionPreviewListOrg = null;
  }
}
