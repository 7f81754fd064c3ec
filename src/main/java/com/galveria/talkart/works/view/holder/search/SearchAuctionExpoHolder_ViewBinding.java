/*
 * Connects SearchAuctionExpoHolder to its row layout by finding its five child views by id and
 * assigning them to the holder's fields. unbind nulls every one of those fields and may be called
 * once per binding.
 */
package com.galveria.talkart.works.view.holder.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchAuctionExpoHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is cleared in unbind, so a null value means the bindings are already
   * gone.
   */
  private SearchAuctionExpoHolder target;

  public SearchAuctionExpoHolder_ViewBinding(SearchAuctionExpoHolder target, View source) {
    this.target = target;

    // Each lookup fails if the row lacks the id or the view is not of the given type, and the
    // quoted field name appears in that error.
    target.ivAuctionPreviewListImg = Utils.findRequiredViewAsType(source, R.id.iv_auction_preview_list_img, "field 'ivAuctionPreviewListImg'", SimpleDraweeView.class);
    target.tvAuctionPreviewListTitle = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_title, "field 'tvAuctionPreviewListTitle'", TextView.class);
    target.tvAuctionPreviewListTime = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_time, "field 'tvAuctionPreviewListTime'", TextView.class);
    target.tvAuctionPreviewListOrg = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_list_org, "field 'tvAuctionPreviewListOrg'", TextView.class);
    // The container layout is bound as well, even though setData in the holder does not use it.
    target.llAuctionSearch = Utils.findRequiredViewAsType(source, R.id.ll_auction_search, "field 'llAuctionSearch'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchAuctionExpoHolder target = this.target;
    // Calling unbind twice throws here rather than nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAuctionPreviewListImg = null;
    target.tvAuctionPreviewListTitle = null;
    target.tvAuctionPreviewListTime = null;
    target.tvAuctionPreviewListOrg = null;
    target.llAuctionSearch = null;
  }
}
