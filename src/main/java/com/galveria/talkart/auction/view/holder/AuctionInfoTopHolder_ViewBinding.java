/*
 * Connects the views of one inflated layout to the fields of an AuctionInfoTopHolder, and later
 * releases them, as a ButterKnife Unbinder. The constructor looks up each view by its resource id
 * under the given root and assigns it to the matching holder field, cast to that field's type.
 * unbind() then sets every one of those fields back to null. The two steps pair up: one
 * construction, then at most one unbind, because a second unbind throws. The last three ids are
 * the same love-row ids that AuctionOrgPraiseViewHolder binds through its own annotations.
 */
package com.galveria.talkart.auction.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.TalkartPraiseView;

public class AuctionInfoTopHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled in, kept only until unbind; a null value marks the bindings
   * as already cleared.
   */
  private AuctionInfoTopHolder target;

  /**
   * Every lookup is a required one, so ButterKnife throws if an id is missing under source or the
   * view has the wrong class. The quoted "field '...'" text names the field in that error message.
   * All fields are filled before the holder can use any of them.
   */
  public AuctionInfoTopHolder_ViewBinding(AuctionInfoTopHolder target, View source) {
    this.target = target;

    // The top menu's first two index texts and its number text come first, followed by the splash
    // image and its surrounding layout.
    target.tvAuctionPreviewShowTopMenuIndex1 = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_show_top_menu_index_1, "field 'tvAuctionPreviewShowTopMenuIndex1'", TextView.class);
    target.tvAuctionPreviewShowTopMenuIndex2 = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_show_top_menu_index_2, "field 'tvAuctionPreviewShowTopMenuIndex2'", TextView.class);
    target.tvAuctionPreviewShowTopMenuNumber = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_show_top_menu_number, "field 'tvAuctionPreviewShowTopMenuNumber'", TextView.class);
    target.relativeLayout2 = Utils.findRequiredViewAsType(source, R.id.relativeLayout2, "field 'relativeLayout2'", RelativeLayout.class);
    target.ivAuctionPreviewShowSplash = Utils.findRequiredViewAsType(source, R.id.iv_auction_preview_show_splash, "field 'ivAuctionPreviewShowSplash'", ImageView.class);
    // Both price texts and the size text sit inside the price/size RelativeLayout, which is bound
    // just after them.
    target.tvAuctionPreviewShowTopMenuPrice = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_show_top_menu_price, "field 'tvAuctionPreviewShowTopMenuPrice'", TextView.class);
    target.tvAuctionPreviewShowTopMenuSize = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_show_top_menu_size, "field 'tvAuctionPreviewShowTopMenuSize'", TextView.class);
    target.tvAuctionPreviewShowTopMenuPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_show_top_menu_price_2, "field 'tvAuctionPreviewShowTopMenuPrice2'", TextView.class);
    target.rlAuctionPreviewShowTopMenuPriceSize = Utils.findRequiredViewAsType(source, R.id.rl_auction_preview_show_top_menu_price_size, "field 'rlAuctionPreviewShowTopMenuPriceSize'", RelativeLayout.class);
    // The divider lines are declared as plain View, so they use the untyped lookup and no cast is
    // checked.
    target.vAuctionPreviewShowTopMenuLine1 = Utils.findRequiredView(source, R.id.v_auction_preview_show_top_menu_line_1, "field 'vAuctionPreviewShowTopMenuLine1'");
    // The tag list is a custom TagListView. The typed lookup fails if the layout puts a different
    // view class under this id.
    target.tlvAuctionPreviewShowTopMenuTag = Utils.findRequiredViewAsType(source, R.id.tlv_auction_preview_show_top_menu_tag, "field 'tlvAuctionPreviewShowTopMenuTag'", TagListView.class);
    target.tvAuctionPreviewShowTopMenuContent = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_show_top_menu_content, "field 'tvAuctionPreviewShowTopMenuContent'", TextView.class);
    target.vAuctionPreviewShowTopMenuLine2 = Utils.findRequiredView(source, R.id.v_auction_preview_show_top_menu_line_2, "field 'vAuctionPreviewShowTopMenuLine2'");
    target.tvAuctionPreviewShowTopMenuUserName = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_show_top_menu_user_name, "field 'tvAuctionPreviewShowTopMenuUserName'", TextView.class);
    target.tvAuctionPreviewShowTopMenuUserContent = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_show_top_menu_user_content, "field 'tvAuctionPreviewShowTopMenuUserContent'", TextView.class);
    target.arrow1 = Utils.findRequiredViewAsType(source, R.id.arrow1, "field 'arrow1'", ImageView.class);
    target.rlAuctionPreviewShowTopMenuUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_auction_preview_show_top_menu_user_info, "field 'rlAuctionPreviewShowTopMenuUserInfo'", RelativeLayout.class);
    target.vAuctionPreviewShowTopMenuLine3 = Utils.findRequiredView(source, R.id.v_auction_preview_show_top_menu_line_3, "field 'vAuctionPreviewShowTopMenuLine3'");
    // The four info blocks follow one pattern, each with a title text, a count text and a count
    // icon, numbered 1 to 4. All twelve are required, so the layout must contain every block.
    target.tvPreviewShowInfoTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_preview_show_info_title_1, "field 'tvPreviewShowInfoTitle1'", TextView.class);
    target.tvPreviewShowInfoCount1 = Utils.findRequiredViewAsType(source, R.id.tv_preview_show_info_count_1, "field 'tvPreviewShowInfoCount1'", TextView.class);
    target.ivPreviewShowInfoCount1 = Utils.findRequiredViewAsType(source, R.id.iv_preview_show_info_count_1, "field 'ivPreviewShowInfoCount1'", ImageView.class);
    target.tvPreviewShowInfoTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_preview_show_info_title_2, "field 'tvPreviewShowInfoTitle2'", TextView.class);
    target.tvPreviewShowInfoCount2 = Utils.findRequiredViewAsType(source, R.id.tv_preview_show_info_count_2, "field 'tvPreviewShowInfoCount2'", TextView.class);
    target.ivPreviewShowInfoCount2 = Utils.findRequiredViewAsType(source, R.id.iv_preview_show_info_count_2, "field 'ivPreviewShowInfoCount2'", ImageView.class);
    target.tvPreviewShowInfoTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_preview_show_info_title_3, "field 'tvPreviewShowInfoTitle3'", TextView.class);
    target.tvPreviewShowInfoCount3 = Utils.findRequiredViewAsType(source, R.id.tv_preview_show_info_count_3, "field 'tvPreviewShowInfoCount3'", TextView.class);
    target.ivPreviewShowInfoCount3 = Utils.findRequiredViewAsType(source, R.id.iv_preview_show_info_count_3, "field 'ivPreviewShowInfoCount3'", ImageView.class);
    target.tvPreviewShowInfoTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_preview_show_info_title_4, "field 'tvPreviewShowInfoTitle4'", TextView.class);
    target.tvPreviewShowInfoCount4 = Utils.findRequiredViewAsType(source, R.id.tv_preview_show_info_count_4, "field 'tvPreviewShowInfoCount4'", TextView.class);
    target.ivPreviewShowInfoCount4 = Utils.findRequiredViewAsType(source, R.id.iv_preview_show_info_count_4, "field 'ivPreviewShowInfoCount4'", ImageView.class);
    target.llAuctionPreviewShowTopMenuOtherInfo = Utils.findRequiredViewAsType(source, R.id.ll_auction_preview_show_top_menu_other_info, "field 'llAuctionPreviewShowTopMenuOtherInfo'", LinearLayout.class);
    target.vAuctionPreviewShowTopMenuLine4 = Utils.findRequiredView(source, R.id.v_auction_preview_show_top_menu_line_4, "field 'vAuctionPreviewShowTopMenuLine4'");
    // The love row is a text, a TalkartPraiseView container and the enclosing RelativeLayout,
    // under the same ids that AuctionOrgPraiseViewHolder uses.
    target.tvLove = Utils.findRequiredViewAsType(source, R.id.tv_love, "field 'tvLove'", TextView.class);
    target.llAuctionPreviewLoveContainer = Utils.findRequiredViewAsType(source, R.id.ll_auction_preview_love_container, "field 'llAuctionPreviewLoveContainer'", TalkartPraiseView.class);
    target.rlAuctionPreviewLove = Utils.findRequiredViewAsType(source, R.id.rl_auction_preview_love, "field 'rlAuctionPreviewLove'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The holder is read into a local before the field is cleared, so the nulling below still has
    // a reference to work on.
    AuctionInfoTopHolder target = this.target;
    // A second unbind, or any unbind after the first, fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so the holder can be collected even if this
    // Unbinder object stays reachable.
    this.target = null;

    // Each bound field is set to null, so the holder no longer keeps the view tree alive. Any
    // holder code that touches these fields after unbind gets a NullPointerException.
    target.tvAuctionPreviewShowTopMenuIndex1 = null;
    target.tvAuctionPreviewShowTopMenuIndex2 = null;
    target.tvAuctionPreviewShowTopMenuNumber = null;
    target.relativeLayout2 = null;
    target.ivAuctionPreviewShowSplash = null;
    target.tvAuctionPreviewShowTopMenuPrice = null;
    target.tvAuctionPreviewShowTopMenuSize = null;
    target.tvAuctionPreviewShowTopMenuPrice2 = null;
    target.rlAuctionPreviewShowTopMenuPriceSize = null;
    target.vAuctionPreviewShowTopMenuLine1 = null;
    target.tlvAuctionPreviewShowTopMenuTag = null;
    target.tvAuctionPreviewShowTopMenuContent = null;
    target.vAuctionPreviewShowTopMenuLine2 = null;
    target.tvAuctionPreviewShowTopMenuUserName = null;
    target.tvAuctionPreviewShowTopMenuUserContent = null;
    target.arrow1 = null;
    target.rlAuctionPreviewShowTopMenuUserInfo = null;
    target.vAuctionPreviewShowTopMenuLine3 = null;
    target.tvPreviewShowInfoTitle1 = null;
    target.tvPreviewShowInfoCount1 = null;
    target.ivPreviewShowInfoCount1 = null;
    target.tvPreviewShowInfoTitle2 = null;
    target.tvPreviewShowInfoCount2 = null;
    target.ivPreviewShowInfoCount2 = null;
    target.tvPreviewShowInfoTitle3 = null;
    target.tvPreviewShowInfoCount3 = null;
    target.ivPreviewShowInfoCount3 = null;
    target.tvPreviewShowInfoTitle4 = null;
    target.tvPreviewShowInfoCount4 = null;
    target.ivPreviewShowInfoCount4 = null;
    target.llAuctionPreviewShowTopMenuOtherInfo = null;
    target.vAuctionPreviewShowTopMenuLine4 = null;
    // The three love-row fields are cleared last, in the same order in which they were bound.
    target.tvLove = null;
    target.llAuctionPreviewLoveContainer = null;
    target.rlAuctionPreviewLove = null;
  }
}
