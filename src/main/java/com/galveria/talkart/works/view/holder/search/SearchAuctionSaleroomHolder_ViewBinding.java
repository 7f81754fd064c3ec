/*
 * Connects SearchAuctionSaleroomHolder to its row layout by finding its six child views by id and
 * assigning them to the holder's fields. unbind sets every one of those fields back to null and
 * may run only once per binding.
 */
package com.galveria.talkart.works.view.holder.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchAuctionSaleroomHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, and a null value later marks the bindings as
   * cleared.
   */
  private SearchAuctionSaleroomHolder target;

  public SearchAuctionSaleroomHolder_ViewBinding(SearchAuctionSaleroomHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row lacks the id or the found view is not of the given type, and
    // the quoted field name is included in the error.
    target.ivAuctionPreviewListImg = Utils.findRequiredViewAsType(source, R.id.iv_auction_preview_list_img, "field 'ivAuctionPreviewListImg'", SimpleDraweeView.class);
    target.tvAuctionPreviewListTitle = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_title, "field 'tvAuctionPreviewListTitle'", TextView.class);
    // The price view is looked up as well, so the row layout must contain it even though the
    // holder's setData never writes to it.
    target.tvAuctionPreviewListPrice = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_price, "field 'tvAuctionPreviewListPrice'", TextView.class);
    target.tvAuctionPreviewListTime = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_time, "field 'tvAuctionPreviewListTime'", TextView.class);
    target.tvAuctionPreviewListOrg = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_org, "field 'tvAuctionPreviewListOrg'", TextView.class);
    target.llAuctionSearch = Utils.findRequiredViewAsType(source, R.id.ll_auction_search, "field 'llAuctionSearch'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchAuctionSaleroomHolder target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the holder no longer refers to the row's views after unbind.
    target.ivAuctionPreviewListImg = null;
    target.tvAuctionPreviewListTitle = null;
    target.tvAuctionPreviewListPrice = null;
    target.tvAuctionPreviewListTime = null;
    target.tvAuctionPreviewListOrg = null;
    target.llAuctionSearch = null;
  }
}
