/*
 * Fills the eight view fields of an AuctionOrgViewHolder from a source view and nulls them on
 * unbind. Every lookup is required, so a layout missing any id fails at bind time.
 */
package com.galveria.talkart.auction.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AuctionOrgViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks cleared bindings.
   */
  private AuctionOrgViewHolder target;

  public AuctionOrgViewHolder_ViewBinding(AuctionOrgViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field string in its message when the id is absent or the
    // view has another type.
    target.ivAuctionPreviewListImg = Utils.findRequiredViewAsType(source, R.id.iv_auction_preview_list_img, "field 'ivAuctionPreviewListImg'", SimpleDraweeView.class);
    target.tvAuctionPreviewListTitle = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_title, "field 'tvAuctionPreviewListTitle'", TextView.class);
    target.tvAuctionPreviewListAddress = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_address, "field 'tvAuctionPreviewListAddress'", TextView.class);
    // The line is bound with findRequiredView and no type because the field is a plain View; it
    // still throws when the id is missing.
    target.tvAuctionPreviewListLine = Utils.findRequiredView(source, R.id.tv_auction_preview_list_line, "field 'tvAuctionPreviewListLine'");
    target.tvAuctionPreviewListContent = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_content, "field 'tvAuctionPreviewListContent'", TextView.class);
    target.ivAuctionPreviewListContent = Utils.findRequiredViewAsType(source, R.id.iv_auction_preview_list_content, "field 'ivAuctionPreviewListContent'", ImageView.class);
    target.tvAuctionPreviewListContent2 = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_content_2, "field 'tvAuctionPreviewListContent2'", TextView.class);
    target.ivAuctionPreviewListContent2 = Utils.findRequiredViewAsType(source, R.id.iv_auction_preview_list_content_2, "field 'ivAuctionPreviewListContent2'", ImageView.class);
  }

  @Override
  public void unbind() {
    AuctionOrgViewHolder target = this.target;
    // Checked first so a repeated unbind throws rather than nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be collected even if the holder stays
    // reachable.
    target.ivAuctionPreviewListImg = null;
    target.tvAuctionPreviewListTitle = null;
    target.tvAuctionPreviewListAddress = null;
    target.tvAuctionPreviewListLine = null;
    target.tvAuctionPreviewListContent = null;
    target.ivAuctionPreviewListContent = null;
    target.tvAuctionPreviewListContent2 = null;
    target.ivAuctionPreviewListContent2 = null;
  }
}
