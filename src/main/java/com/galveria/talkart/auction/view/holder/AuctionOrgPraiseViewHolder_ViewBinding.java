/*
 * Connects an AuctionOrgPraiseViewHolder's view fields to views found by id under a source view,
 * and releases them on unbind. The three praise views at the top are required. Every info-menu
 * view is looked up optionally, so a layout without the menu still binds and leaves those fields
 * null. The binding holds the holder until unbind, which drops it first and then nulls each field;
 * a second unbind throws.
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
import com.galveria.talkart.customview.TalkartPraiseView;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuTableView;

public class AuctionOrgPraiseViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null means unbind has already run.
   */
  private AuctionOrgPraiseViewHolder target;

  /**
   * Each view is assigned straight into a holder field, so those fields cannot be private in the
   * holder.
   */
  public AuctionOrgPraiseViewHolder_ViewBinding(AuctionOrgPraiseViewHolder target, View source) {
    this.target = target;

    // A required lookup throws when the id is missing or the view has another type, and the
    // exception message uses the quoted field string. These three views must therefore exist in
    // every layout bound here.
    target.tvLove = Utils.findRequiredViewAsType(source, R.id.tv_love, "field 'tvLove'", TextView.class);
    target.llAuctionPreviewLoveContainer = Utils.findRequiredViewAsType(source, R.id.ll_auction_preview_love_container, "field 'llAuctionPreviewLoveContainer'", TalkartPraiseView.class);
    target.rlAuctionPreviewLove = Utils.findRequiredViewAsType(source, R.id.rl_auction_preview_love, "field 'rlAuctionPreviewLove'", RelativeLayout.class);
    // From here on lookups are optional: a missing id gives null rather than an exception, so code
    // reading these menu fields has to allow for null.
    target.ll_holder_info_menu_layout = Utils.findOptionalViewAsType(source, R.id.ll_holder_info_menu_layout, "field 'll_holder_info_menu_layout'", LinearLayout.class);
    // The separator lines are taken with plain findViewById as untyped Views, and are also null
    // when absent.
    target.vInfoMenuLeftLine = source.findViewById(R.id.v_info_menu_left_line);
    target.ivInfoMenuManagementPic = Utils.findOptionalViewAsType(source, R.id.iv_info_menu_management_pic, "field 'ivInfoMenuManagementPic'", ImageView.class);
    target.tvInfoMenuManagementTitle = Utils.findOptionalViewAsType(source, R.id.tv_info_menu_management_title, "field 'tvInfoMenuManagementTitle'", TextView.class);
    target.llInfoMenuManagement = Utils.findOptionalViewAsType(source, R.id.ll_info_menu_management, "field 'llInfoMenuManagement'", LinearLayout.class);
    target.ivInfoMenuReportPic = Utils.findOptionalViewAsType(source, R.id.iv_info_menu_report_pic, "field 'ivInfoMenuReportPic'", ImageView.class);
    target.tvInfoMenuReportTitle = Utils.findOptionalViewAsType(source, R.id.tv_info_menu_report_title, "field 'tvInfoMenuReportTitle'", TextView.class);
    target.llInfoMenuReport = Utils.findOptionalViewAsType(source, R.id.ll_info_menu_report, "field 'llInfoMenuReport'", LinearLayout.class);
    target.ivInfoMenuRedenvelopePic = Utils.findOptionalViewAsType(source, R.id.iv_info_menu_redenvelope_pic, "field 'ivInfoMenuRedenvelopePic'", ImageView.class);
    target.tvInfoMenuRedenvelopeTitle = Utils.findOptionalViewAsType(source, R.id.tv_info_menu_redenvelope_title, "field 'tvInfoMenuRedenvelopeTitle'", TextView.class);
    target.llInfoMenuRedenvelope = Utils.findOptionalViewAsType(source, R.id.ll_info_menu_redenvelope, "field 'llInfoMenuRedenvelope'", LinearLayout.class);
    target.ivInfoMenuAddRedPic = Utils.findOptionalViewAsType(source, R.id.iv_info_menu_add_red_pic, "field 'ivInfoMenuAddRedPic'", ImageView.class);
    target.tvInfoMenuAddRedTitle = Utils.findOptionalViewAsType(source, R.id.tv_info_menu_add_red_title, "field 'tvInfoMenuAddRedTitle'", TextView.class);
    target.llInfoMenuAddRed = Utils.findOptionalViewAsType(source, R.id.ll_info_menu_add_red, "field 'llInfoMenuAddRed'", LinearLayout.class);
    target.vInfoMenuRightLine = source.findViewById(R.id.v_info_menu_right_line);
    target.tb_holder_info_menu_management = Utils.findOptionalViewAsType(source, R.id.tb_holder_info_menu_management, "field 'tb_holder_info_menu_management'", InfoFeaturesMenuTableView.class);
  }

  @Override
  public void unbind() {
    AuctionOrgPraiseViewHolder target = this.target;
    // Checked before anything is cleared, so a repeated unbind fails loudly instead of passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected while the holder lives on; the holder must
    // not use them afterwards.
    target.tvLove = null;
    target.llAuctionPreviewLoveContainer = null;
    target.rlAuctionPreviewLove = null;
    target.ll_holder_info_menu_layout = null;
    target.vInfoMenuLeftLine = null;
    target.ivInfoMenuManagementPic = null;
    target.tvInfoMenuManagementTitle = null;
    target.llInfoMenuManagement = null;
    target.ivInfoMenuReportPic = null;
    target.tvInfoMenuReportTitle = null;
    target.llInfoMenuReport = null;
    target.ivInfoMenuRedenvelopePic = null;
    target.tvInfoMenuRedenvelopeTitle = null;
    target.llInfoMenuRedenvelope = null;
    target.ivInfoMenuAddRedPic = null;
    target.tvInfoMenuAddRedTitle = null;
    target.llInfoMenuAddRed = null;
    target.vInfoMenuRightLine = null;
    target.tb_holder_info_menu_management = null;
  }
}
