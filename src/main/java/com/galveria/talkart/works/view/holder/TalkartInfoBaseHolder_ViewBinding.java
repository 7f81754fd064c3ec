/*
 * Binds the views of an inflated item layout to the view fields of a TalkartInfoBaseHolder and
 * later clears them. The constructor looks up each resource id under the given root view and
 * stores the result in the matching holder field, and unbind sets every one of those fields back
 * to null. The object remembers its holder in one field, which is set on construction and dropped
 * on the first unbind. Callers must construct it once the layout exists and call unbind at most
 * once, because a second call throws.
 */
package com.galveria.talkart.works.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.customview.TalkartPraiseView;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuTableView;
import com.galveria.talkart.works.view.widget.TalkartMainMenuView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Implementing Unbinder lets the owner keep this object and release the holder's views through one
 * unbind call when the holder is no longer shown.
 */
public class TalkartInfoBaseHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; a null value is how unbind tells that the
   * bindings were already cleared.
   */
  private TalkartInfoBaseHolder target;

  /**
   * Each lookup searches the subtree of source, so source must be the root of the inflated layout.
   * The holder fields are written directly, so they cannot be private to the holder class.
   */
  public TalkartInfoBaseHolder_ViewBinding(TalkartInfoBaseHolder target, View source) {
    this.target = target;

    // Every findOptionalViewAsType call yields null when the id is absent, so one holder can serve
    // layouts that leave some of these views out. Holder code must null-check any field before
    // using it. A view with the id but of an incompatible class throws IllegalStateException, and
    // the quoted field name in the third argument appears in that message.
    target.tv_info_title = Utils.findOptionalViewAsType(source, R.id.tv_info_title, "field 'tv_info_title'", TextView.class);
    target.tlv_ex_info_top_menu_tag = Utils.findOptionalViewAsType(source, R.id.tlv_ex_info_top_menu_tag, "field 'tlv_ex_info_top_menu_tag'", TagListView.class);
    target.ivInfoUserLogo = Utils.findOptionalViewAsType(source, R.id.iv_info_user_logo, "field 'ivInfoUserLogo'", SimpleDraweeView.class);
    target.ivInfoUserReal = Utils.findOptionalViewAsType(source, R.id.iv_info_user_real, "field 'ivInfoUserReal'", ImageView.class);
    target.tvInfoUserName = Utils.findOptionalViewAsType(source, R.id.tv_info_user_name, "field 'tvInfoUserName'", TextView.class);
    // Custom view classes are cast the same way, so the layout element with this id must be a
    // TalkartLevelTextView or a subclass of it.
    target.tvInfoUserLevel = Utils.findOptionalViewAsType(source, R.id.tv_info_user_level, "field 'tvInfoUserLevel'", TalkartLevelTextView.class);
    target.tvInfoTimeAddress = Utils.findOptionalViewAsType(source, R.id.tv_info_time_address, "field 'tvInfoTimeAddress'", TextView.class);
    target.tv_info_user_focus = Utils.findOptionalViewAsType(source, R.id.tv_info_user_focus, "field 'tv_info_user_focus'", TextView.class);
    // Despite its prefix, this field is a RelativeLayout container, and it holds the artist
    // picture and text views bound just below.
    target.sd_info_artist = Utils.findOptionalViewAsType(source, R.id.sd_info_artist, "field 'sd_info_artist'", RelativeLayout.class);
    target.sdInfoArtistPic = Utils.findOptionalViewAsType(source, R.id.sd_info_artist_pic, "field 'sdInfoArtistPic'", SimpleDraweeView.class);
    target.tvInfoArtistName = Utils.findOptionalViewAsType(source, R.id.tv_info_artist_name, "field 'tvInfoArtistName'", TextView.class);
    target.tvInfoArtistContent = Utils.findOptionalViewAsType(source, R.id.tv_info_artist_content, "field 'tvInfoArtistContent'", TextView.class);
    target.tvInfoArtistAlter = Utils.findOptionalViewAsType(source, R.id.tv_info_artist_alter, "field 'tvInfoArtistAlter'", TextView.class);
    target.tvInfoBodyContext = Utils.findOptionalViewAsType(source, R.id.tv_info_body_context, "field 'tvInfoBodyContext'", TextView.class);
    target.ivInfoBodyMore = Utils.findOptionalViewAsType(source, R.id.iv_info_body_more, "field 'ivInfoBodyMore'", ImageView.class);
    target.tvInfoBodyMore = Utils.findOptionalViewAsType(source, R.id.tv_info_body_more, "field 'tvInfoBodyMore'", TextView.class);
    target.rlInfoBodyMore = Utils.findOptionalViewAsType(source, R.id.rl_info_body_more, "field 'rlInfoBodyMore'", RelativeLayout.class);
    target.ll_info_interest = Utils.findOptionalViewAsType(source, R.id.ll_info_interest, "field 'll_info_interest'", LinearLayout.class);
    target.tv_info_interest_line = Utils.findOptionalViewAsType(source, R.id.tv_info_interest_line, "field 'tv_info_interest_line'", TextView.class);
    target.ll_info_interest_user = Utils.findOptionalViewAsType(source, R.id.ll_info_interest_user, "field 'll_info_interest_user'", LinearLayout.class);
    target.ll_info_love = Utils.findOptionalViewAsType(source, R.id.ll_info_love, "field 'll_info_love'", LinearLayout.class);
    // The tv_love element is cast to ImageView, not TextView, so the layout must declare it as an
    // ImageView or a subclass.
    target.tvLove = Utils.findOptionalViewAsType(source, R.id.tv_love, "field 'tvLove'", ImageView.class);
    target.llInfoLoveContainer = Utils.findOptionalViewAsType(source, R.id.ll_info_love_container, "field 'llInfoLoveContainer'", TalkartPraiseView.class);
    target.ll_holder_info_menu_layout = Utils.findOptionalViewAsType(source, R.id.ll_holder_info_menu_layout, "field 'll_holder_info_menu_layout'", LinearLayout.class);
    // A plain findViewById is enough here because the field is an untyped View used only as a
    // divider line. An absent id still gives null, and no class check is made.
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
    // The layout must declare this menu table as an InfoFeaturesMenuTableView, or the cast inside
    // the lookup throws.
    target.tb_holder_info_menu_management = Utils.findOptionalViewAsType(source, R.id.tb_holder_info_menu_management, "field 'tb_holder_info_menu_management'", InfoFeaturesMenuTableView.class);
    target.v_holder_info_love_line = source.findViewById(R.id.v_holder_info_love_line);
    // Last lookup; the unbind method clears fields in the same order, so a new field needs both a
    // lookup here and a matching null assignment there.
    target.item_holder_info_main_menu = Utils.findOptionalViewAsType(source, R.id.item_holder_info_main_menu, "field 'item_holder_info_main_menu'", TalkartMainMenuView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local first lets the method clear this.target and still reach the holder's
    // fields afterwards.
    TalkartInfoBaseHolder target = this.target;
    // A second unbind fails fast with IllegalStateException instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields marks this binding as spent, so later
    // calls hit the check above.
    this.target = null;

    // Nulling each field lets the holder stop referencing the old view tree, so that tree is not
    // kept alive through the holder. Any holder code that runs after unbind sees null in every one
    // of these fields.
    target.tv_info_title = null;
    target.tlv_ex_info_top_menu_tag = null;
    target.ivInfoUserLogo = null;
    target.ivInfoUserReal = null;
    target.tvInfoUserName = null;
    target.tvInfoUserLevel = null;
    target.tvInfoTimeAddress = null;
    target.tv_info_user_focus = null;
    target.sd_info_artist = null;
    target.sdInfoArtistPic = null;
    target.tvInfoArtistName = null;
    target.tvInfoArtistContent = null;
    target.tvInfoArtistAlter = null;
    target.tvInfoBodyContext = null;
    target.ivInfoBodyMore = null;
    target.tvInfoBodyMore = null;
    target.rlInfoBodyMore = null;
    target.ll_info_interest = null;
    target.tv_info_interest_line = null;
    target.ll_info_interest_user = null;
    target.ll_info_love = null;
    target.tvLove = null;
    target.llInfoLoveContainer = null;
    target.ll_holder_info_menu_layout = null;
    // Cleared like the typed fields, though it was found with plain findViewById.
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
    target.v_holder_info_love_line = null;
    // The list ends here; a field that is bound but left out of this list would still point at the
    // old views after unbind.
    target.item_holder_info_main_menu = null;
  }
}
