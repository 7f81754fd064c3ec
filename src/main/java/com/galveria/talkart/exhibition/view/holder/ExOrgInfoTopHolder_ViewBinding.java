/*
 * Looks up each view of the organisation info header layout by resource id and stores it in the
 * matching field of ExOrgInfoTopHolder, then clears those fields again on unbind. The constructor
 * takes the holder and the root view. Twenty-six lookups are required and throw when the id is
 * absent or the view has the wrong class. The two menu lookups are optional and may leave null.
 * unbind may run once after construction; a second call throws IllegalStateException because
 * target is already null.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartPraiseView;
import com.galveria.talkart.customview.flowlayout.FlowLayout;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuTableView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Works on a single holder instance, and the target reference doubles as the flag that tells
 * unbind whether bindings are still live.
 */
public class ExOrgInfoTopHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs, then null for the rest of this object's life.
   */
  private ExOrgInfoTopHolder target;

  /**
   * source must be the root view that contains every required id. Lookups run in field order and
   * the first failure throws out of the constructor, leaving the fields assigned before it already
   * set.
   */
  public ExOrgInfoTopHolder_ViewBinding(ExOrgInfoTopHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds the view by id and casts it to the given class. The quoted
    // field description goes into the exception message when either step fails, which points at
    // the field to check in the layout.
    target.ivExOrgInfoTopImg = Utils.findRequiredViewAsType(source, R.id.iv_ex_org_info_top_img, "field 'ivExOrgInfoTopImg'", SimpleDraweeView.class);
    target.ivExFieldInfoTopTitle = Utils.findRequiredViewAsType(source, R.id.iv_ex_field_info_top_title, "field 'ivExFieldInfoTopTitle'", ImageView.class);
    target.tvExOrgInfoTopName = Utils.findRequiredViewAsType(source, R.id.tv_ex_org_info_top_name, "field 'tvExOrgInfoTopName'", TextView.class);
    target.ivExFieldInfoTopMore = Utils.findRequiredViewAsType(source, R.id.iv_ex_field_info_top_more, "field 'ivExFieldInfoTopMore'", ImageView.class);
    target.rl_ex_field_info_top_address = Utils.findRequiredViewAsType(source, R.id.rl_ex_field_info_top_address, "field 'rl_ex_field_info_top_address'", RelativeLayout.class);
    target.ivExFieldInfoTopAddress = Utils.findRequiredViewAsType(source, R.id.iv_ex_field_info_top_address, "field 'ivExFieldInfoTopAddress'", ImageView.class);
    target.tvExOrgInfoTopAddress = Utils.findRequiredViewAsType(source, R.id.tv_ex_org_info_top_address, "field 'tvExOrgInfoTopAddress'", TextView.class);
    target.tv_ex_org_info_top_lable = Utils.findRequiredViewAsType(source, R.id.tv_ex_org_info_top_lable, "field 'tv_ex_org_info_top_lable'", FlowLayout.class);
    target.ivExOrgInfoAddressimg = Utils.findRequiredViewAsType(source, R.id.iv_ex_org_info_addressimg, "field 'ivExOrgInfoAddressimg'", SimpleDraweeView.class);
    target.rl_ex_org_info_tle = Utils.findRequiredViewAsType(source, R.id.rl_ex_org_info_tle, "field 'rl_ex_org_info_tle'", RelativeLayout.class);
    target.tvExOrgInfoTle = Utils.findRequiredViewAsType(source, R.id.tv_ex_org_info_tle, "field 'tvExOrgInfoTle'", TextView.class);
    target.ivExOrgInfoTle = Utils.findRequiredViewAsType(source, R.id.iv_ex_org_info_tle, "field 'ivExOrgInfoTle'", ImageView.class);
    // Plain findRequiredView returns an uncast View, so this field, like those on the ex_comments,
    // sliding line, line1 and line2 lookups, accepts whatever view class the layout uses at that
    // id.
    target.v_ex_field_info_love = Utils.findRequiredView(source, R.id.v_ex_field_info_love, "field 'v_ex_field_info_love'");
    target.ivExLove = Utils.findRequiredViewAsType(source, R.id.iv_ex_love, "field 'ivExLove'", ImageView.class);
    target.llExLoveContainer = Utils.findRequiredViewAsType(source, R.id.ll_ex_love_container, "field 'llExLoveContainer'", TalkartPraiseView.class);
    target.ex_comments = Utils.findRequiredView(source, R.id.ex_comments, "field 'ex_comments'");
    target.ivExMainTopTobeginTitleTriangle = Utils.findRequiredViewAsType(source, R.id.iv_ex_main_top_tobegin_title_triangle, "field 'ivExMainTopTobeginTitleTriangle'", ImageView.class);
    target.tvExSlidingTitle = Utils.findRequiredViewAsType(source, R.id.tv_ex_sliding_title, "field 'tvExSlidingTitle'", TextView.class);
    target.tvExSlidingMore = Utils.findRequiredViewAsType(source, R.id.tv_ex_sliding_more, "field 'tvExSlidingMore'", TextView.class);
    target.ivExSlidingMore = Utils.findRequiredViewAsType(source, R.id.iv_ex_sliding_more, "field 'ivExSlidingMore'", ImageView.class);
    target.rvExSlidingRecyclerview = Utils.findRequiredViewAsType(source, R.id.rv_ex_sliding_recyclerview, "field 'rvExSlidingRecyclerview'", RecyclerView.class);
    target.vExSlidingLine = Utils.findRequiredView(source, R.id.v_ex_sliding_line, "field 'vExSlidingLine'");
    target.ivExFieldInfoTitle = Utils.findRequiredViewAsType(source, R.id.iv_ex_field_info_title, "field 'ivExFieldInfoTitle'", ImageView.class);
    target.tvExOrgInfoTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_ex_org_info_top_title, "field 'tvExOrgInfoTopTitle'", TextView.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    // Optional lookups return null instead of throwing, so a layout without the menu table or menu
    // layout still binds. Code that reads these two fields must handle null.
    target.tb_holder_info_menu_management = Utils.findOptionalViewAsType(source, R.id.tb_holder_info_menu_management, "field 'tb_holder_info_menu_management'", InfoFeaturesMenuTableView.class);
    target.ll_holder_info_menu_layout = Utils.findOptionalViewAsType(source, R.id.ll_holder_info_menu_layout, "field 'll_holder_info_menu_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields below still be cleared after this.target is reset.
    ExOrgInfoTopHolder target = this.target;
    // Fails fast on a repeated unbind instead of silently clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the views, so a holder kept longer than
    // its layout does not keep those views alive. This list mirrors the constructor and must
    // change with it when a field is added or removed.
    target.ivExOrgInfoTopImg = null;
    target.ivExFieldInfoTopTitle = null;
    target.tvExOrgInfoTopName = null;
    target.ivExFieldInfoTopMore = null;
    target.rl_ex_field_info_top_address = null;
    target.ivExFieldInfoTopAddress = null;
    target.tvExOrgInfoTopAddress = null;
    target.tv_ex_org_info_top_lable = null;
    target.ivExOrgInfoAddressimg = null;
    target.rl_ex_org_info_tle = null;
    target.tvExOrgInfoTle = null;
    target.ivExOrgInfoTle = null;
    target.v_ex_field_info_love = null;
    target.ivExLove = null;
    target.llExLoveContainer = null;
    target.ex_comments = null;
    target.ivExMainTopTobeginTitleTriangle = null;
    target.tvExSlidingTitle = null;
    target.tvExSlidingMore = null;
    target.ivExSlidingMore = null;
    target.rvExSlidingRecyclerview = null;
    target.vExSlidingLine = null;
    target.ivExFieldInfoTitle = null;
    target.tvExOrgInfoTopTitle = null;
    target.line1 = null;
    target.line2 = null;
    target.tb_holder_info_menu_management = null;
    // Optional fields are cleared as well, even when their lookup found nothing and they are
    // already null.
    target.ll_holder_info_menu_layout = null;
  }
}
