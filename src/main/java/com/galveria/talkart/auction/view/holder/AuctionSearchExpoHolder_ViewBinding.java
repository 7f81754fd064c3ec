/*
 * Generated ButterKnife binding that assigns the six view fields of AuctionSearchExpoHolder from
 * its item view and clears them on unbind. Every lookup throws if the id is missing or the view is
 * not of the field's class, so the row layout must carry all six ids. Unbinding nulls the target
 * first and rejects any second call.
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

public class AuctionSearchExpoHolder_ViewBinding implements Unbinder {
  private AuctionSearchExpoHolder target;

  public AuctionSearchExpoHolder_ViewBinding(AuctionSearchExpoHolder target, View source) {
    this.target = target;

    // The image field must be a SimpleDraweeView, since the holder sets it from a URI.
    target.ivAuctionPreviewListImg = Utils.findRequiredViewAsType(source, R.id.iv_auction_preview_list_img, "field 'ivAuctionPreviewListImg'", SimpleDraweeView.class);
    target.tvAuctionPreviewListTitle = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_title, "field 'tvAuctionPreviewListTitle'", TextView.class);
    target.ll_auction_search = Utils.findRequiredViewAsType(source, R.id.ll_auction_search, "field 'll_auction_search'", LinearLayout.class);
    target.iv_auction_preview_search = Utils.findRequiredViewAsType(source, R.id.iv_auction_preview_search, "field 'iv_auction_preview_search'", ImageView.class);
    target.tv_auction_preview_list_time = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_time, "field 'tv_auction_preview_list_time'", TextView.class);
    target.tv_auction_preview_list_org = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_org, "field 'tv_auction_preview_list_org'", TextView.class);
  }

  @Override
  public void unbind() {
    AuctionSearchExpoHolder target = this.target;
    // A null target means unbind already ran; calling it again throws instead of clearing a
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAuctionPreviewListImg = null;
    target.tvAuctionPreviewListTitle = null;
    target.ll_auction_search = null;
    target.iv_auction_preview_search = null;
    target.tv_auction_preview_list_time = null;
    target.tv_auction_preview_list_org = null;
  }
}
