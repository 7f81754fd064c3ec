/*
 * Binds each view field of the news menu holder to the view with the matching id under the item's
 * root view, and clears those fields again on unbind. The constructor looks up every id once and
 * stores the results in the holder. Its target field records whether bindings are live. unbind
 * must run at most once, because it nulls target first and a second call finds it null and throws.
 */
package com.galveria.talkart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuTableView;

public class TalkartNewsManageAdapter$TalkartNewsManageHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set in the constructor and nulled by unbind, so null
   * here means the bindings were already cleared.
   */
  private TalkartNewsManageAdapter.TalkartNewsManageHolder target;

  /**
   * source is the inflated item view. Every id is searched under it, so the holder's fields only
   * ever point into this one item's view tree.
   */
  public TalkartNewsManageAdapter$TalkartNewsManageHolder_ViewBinding(
      TalkartNewsManageAdapter.TalkartNewsManageHolder target, View source) {
    this.target = target;

    // The optional lookup returns null instead of throwing when the id is absent, and casts the
    // found view to the given class. The quoted field name only appears in the message if the cast
    // fails.
    target.ll_holder_info_menu_layout = Utils.findOptionalViewAsType(source, R.id.ll_holder_info_menu_layout, "field 'll_holder_info_menu_layout'", LinearLayout.class);
    // A plain findViewById is enough here because the field's declared type is View, so no cast or
    // type check is needed.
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
    // This table may also come back null if the layout lacks the id, but the holder's constructor
    // calls setData on it right after binding.
    target.tb_holder_info_menu_management = Utils.findOptionalViewAsType(source, R.id.tb_holder_info_menu_management, "field 'tb_holder_info_menu_management'", InfoFeaturesMenuTableView.class);
  }

  @Override
  public void unbind() {
    TalkartNewsManageAdapter.TalkartNewsManageHolder target = this.target;
    // Guards against a second unbind, which would otherwise null fields on a holder whose bindings
    // are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later call hit the guard above.
    this.target = null;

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
