/*
 * Connects InfoFeatureDialog's annotated fields and its onViewClicked handler to views found by id
 * under a source view, which is how ButterKnife.bind fills that dialog. The constructor assigns
 * all nine fields and attaches debounced click listeners on the toggle, cancel and confirm views
 * that forward to onViewClicked. unbind later nulls those fields, detaches the three listeners and
 * refuses a second call.
 */
package com.galveria.talkart.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartLabelView;

public class InfoFeatureDialog_ViewBinding implements Unbinder {
  private InfoFeatureDialog target;

  /**
   * The three clicked views are kept here so that unbind can remove their listeners after the
   * dialog's own fields are nulled.
   */
  private View tvAdminDelChangeView;
  private View tvAdminDelCancelView;
  private View tvAdminDelConfirmView;

  /**
   * Falls back to the window's decor view as the search root, which holds the dialog's views only
   * after its content view is set.
   */
  public InfoFeatureDialog_ViewBinding(InfoFeatureDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public InfoFeatureDialog_ViewBinding(final InfoFeatureDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the given description if the id is missing under source or
    // the view is not of the requested type.
    target.ivDialogIcon = Utils.findRequiredViewAsType(source, R.id.iv_dialog_icon, "field 'ivDialogIcon'", ImageView.class);
    target.tvDialogAlertTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_alert_title, "field 'tvDialogAlertTitle'", TextView.class);
    target.llDialogAlertTitle = Utils.findRequiredViewAsType(source, R.id.ll_dialog_alert_title, "field 'llDialogAlertTitle'", LinearLayout.class);
    View view;
    // Looked up as a plain View first so that the same object can be cast into the field, kept for
    // unbind and given a click listener.
    view = Utils.findRequiredView(source, R.id.tv_admin_del_change, "field 'tvAdminDelChange' and method 'onViewClicked'");
    target.tvAdminDelChange = Utils.castView(view, R.id.tv_admin_del_change, "field 'tvAdminDelChange'", ImageView.class);
    tvAdminDelChangeView = view;
    // Forwards the clicked view itself, so onViewClicked can tell by its id which button was
    // pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAdminDel = Utils.findRequiredViewAsType(source, R.id.ll_admin_del, "field 'llAdminDel'", LinearLayout.class);
    target.etAdminDelText = Utils.findRequiredViewAsType(source, R.id.et_admin_del_text, "field 'etAdminDelText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_admin_del_cancel, "field 'tvAdminDelCancel' and method 'onViewClicked'");
    target.tvAdminDelCancel = Utils.castView(view, R.id.tv_admin_del_cancel, "field 'tvAdminDelCancel'", TalkartLabelView.class);
    tvAdminDelCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_admin_del_confirm, "field 'tvAdminDelConfirm' and method 'onViewClicked'");
    target.tvAdminDelConfirm = Utils.castView(view, R.id.tv_admin_del_confirm, "field 'tvAdminDelConfirm'", TalkartLabelView.class);
    tvAdminDelConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_dialog_alert_hint = Utils.findRequiredViewAsType(source, R.id.tv_dialog_alert_hint, "field 'tv_dialog_alert_hint'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoFeatureDialog target = this.target;
    // A second unbind throws because target is already null; clearing target first marks the
    // binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDialogIcon = null;
    target.tvDialogAlertTitle = null;
    target.llDialogAlertTitle = null;
    target.tvAdminDelChange = null;
    target.llAdminDel = null;
    target.etAdminDelText = null;
    target.tvAdminDelCancel = null;
    target.tvAdminDelConfirm = null;
    target.tv_dialog_alert_hint = null;

    // Removing the listeners drops the anonymous classes' references to the dialog held by these
    // views.
    tvAdminDelChangeView.setOnClickListener(null);
    tvAdminDelChangeView = null;
    tvAdminDelCancelView.setOnClickListener(null);
    tvAdminDelCancelView = null;
    tvAdminDelConfirmView.setOnClickListener(null);
    tvAdminDelConfirmView = null;
  }
}
