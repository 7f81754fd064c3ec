/*
 * Binds the views of ExhibitionNearActivity's layout onto the activity's fields and routes clicks
 * on three containers to its onViewClicked method. The constructor looks up each view by id
 * beneath a root view, after the parent class has bound its own views. The three clickable views
 * are also kept in this object's fields so their listeners can be removed later. unbind reverses
 * everything, clearing the activity's fields and then the parent's bindings, and it may run only
 * once per instance.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;

public class ExhibitionNearActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private ExhibitionNearActivity target;

  private View view7f090745;

  private View view7f0906b0;

  private View view7f0906b1;

  public ExhibitionNearActivity_ViewBinding(ExhibitionNearActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public ExhibitionNearActivity_ViewBinding(final ExhibitionNearActivity target, View source) {
    // The parent binds its own views first; unbind mirrors this by calling the parent last.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source, and the quoted
    // description names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.rl_title_left, "field 'rlTitleLeft' and method 'onViewClicked'");
    target.rlTitleLeft = Utils.castView(view, R.id.rl_title_left, "field 'rlTitleLeft'", RelativeLayout.class);
    // Kept here only so unbind can detach the listener set just below.
    view7f090745 = view;
    // The debouncing listener collapses rapid repeat clicks before forwarding them, and all three
    // clickable views share the one onViewClicked handler, which tells them apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleRightText = Utils.findRequiredViewAsType(source, R.id.tv_title_right_text, "field 'tvTitleRightText'", TextView.class);
    target.rlTitleRight = Utils.findRequiredViewAsType(source, R.id.rl_title_right, "field 'rlTitleRight'", LinearLayout.class);
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvExNearMenuInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_ex_near_menu_info_title, "field 'tvExNearMenuInfoTitle'", TextView.class);
    // Bound as a plain View with no cast, so any view type in the layout is accepted here.
    target.vExNearMenuInfoLine = Utils.findRequiredView(source, R.id.v_ex_near_menu_info_line, "field 'vExNearMenuInfoLine'");
    view = Utils.findRequiredView(source, R.id.rl_ex_near_menu_info, "field 'rlExNearMenuInfo' and method 'onViewClicked'");
    target.rlExNearMenuInfo = Utils.castView(view, R.id.rl_ex_near_menu_info, "field 'rlExNearMenuInfo'", RelativeLayout.class);
    view7f0906b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvExNearMenuOrgTitle = Utils.findRequiredViewAsType(source, R.id.tv_ex_near_menu_org_title, "field 'tvExNearMenuOrgTitle'", TextView.class);
    target.vExNearMenuOrgLine = Utils.findRequiredView(source, R.id.v_ex_near_menu_org_line, "field 'vExNearMenuOrgLine'");
    view = Utils.findRequiredView(source, R.id.rl_ex_near_menu_org, "field 'rlExNearMenuOrg' and method 'onViewClicked'");
    target.rlExNearMenuOrg = Utils.castView(view, R.id.rl_ex_near_menu_org, "field 'rlExNearMenuOrg'", RelativeLayout.class);
    view7f0906b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llExNearMenu = Utils.findRequiredViewAsType(source, R.id.ll_ex_near_menu, "field 'llExNearMenu'", LinearLayout.class);
    target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'fragmentLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ExhibitionNearActivity target = this.target;
    // target is nulled straight after this check, so a second call to unbind throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitleLeft = null;
    target.tvTitleRightText = null;
    target.rlTitleRight = null;
    target.tvTitleText = null;
    target.rlTitle = null;
    target.toolbar = null;
    target.tvExNearMenuInfoTitle = null;
    target.vExNearMenuInfoLine = null;
    target.rlExNearMenuInfo = null;
    target.tvExNearMenuOrgTitle = null;
    target.vExNearMenuOrgLine = null;
    target.rlExNearMenuOrg = null;
    target.llExNearMenu = null;
    target.fragmentLayout = null;

    // The anonymous listeners capture the activity, so each must be detached for the views to stop
    // holding a reference to it.
    view7f090745.setOnClickListener(null);
    view7f090745 = null;
    view7f0906b0.setOnClickListener(null);
    view7f0906b0 = null;
    view7f0906b1.setOnClickListener(null);
    view7f0906b1 = null;

    super.unbind();
  }
}
