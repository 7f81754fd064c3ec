/*
 * Binds an InfoRecommendDialog's views to its fields by resource ID with ButterKnife's helpers,
 * and sends clicks on the change, cancel and confirm views to the dialog's onViewClicked. The
 * constructor looks up each view under a source view and stores it in the target's field. It also
 * keeps the three clickable views in its own fields, so unbind can later detach their listeners
 * and null every field it set. unbind may run only once per binding.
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
import com.galveria.talkart.works.view.widget.MaxScrollView;

public class InfoRecommendDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private InfoRecommendDialog target;

  /**
   * The three view fields here hold the clickable views only so that unbind can remove their
   * listeners.
   */
  private View view7f09088e;

  private View view7f09088d;

  private View view7f09088f;

  public InfoRecommendDialog_ViewBinding(InfoRecommendDialog target) {
    // Searches the dialog window's decor view, so the dialog's layout must already be set; a
    // required view that is missing makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public InfoRecommendDialog_ViewBinding(final InfoRecommendDialog target, View source) {
    this.target = target;

    View view;
    target.ivDialogIcon = Utils.findRequiredViewAsType(source, R.id.iv_dialog_icon, "field 'ivDialogIcon'", ImageView.class);
    target.tvDialogAlertTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_alert_title, "field 'tvDialogAlertTitle'", TextView.class);
    target.llDialogAlertTitle = Utils.findRequiredViewAsType(source, R.id.ll_dialog_alert_title, "field 'llDialogAlertTitle'", LinearLayout.class);
    // Looked up as a plain View and cast afterwards, because the same view both fills a field and
    // gets a click listener.
    view = Utils.findRequiredView(source, R.id.tv_admin_del_change, "field 'tvAdminDelChange' and method 'onViewClicked'");
    target.tvAdminDelChange = Utils.castView(view, R.id.tv_admin_del_change, "field 'tvAdminDelChange'", ImageView.class);
    view7f09088e = view;
    // The debouncing listener drops a click that arrives before the previous one's re-enable has
    // run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three clickable views call the same onViewClicked, which must tell them apart by the
        // clicked view.
        target.onViewClicked(clicked);
      }
    });
    target.llAdminDel = Utils.findRequiredViewAsType(source, R.id.ll_admin_del, "field 'llAdminDel'", LinearLayout.class);
    target.etAdminDelText = Utils.findRequiredViewAsType(source, R.id.et_admin_del_text, "field 'etAdminDelText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_admin_del_cancel, "field 'tvAdminDelCancel' and method 'onViewClicked'");
    target.tvAdminDelCancel = Utils.castView(view, R.id.tv_admin_del_cancel, "field 'tvAdminDelCancel'", TalkartLabelView.class);
    view7f09088d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_admin_del_confirm, "field 'tvAdminDelConfirm' and method 'onViewClicked'");
    target.tvAdminDelConfirm = Utils.castView(view, R.id.tv_admin_del_confirm, "field 'tvAdminDelConfirm'", TalkartLabelView.class);
    view7f09088f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_dialog_alert_hint = Utils.findRequiredViewAsType(source, R.id.tv_dialog_alert_hint, "field 'tv_dialog_alert_hint'", TextView.class);
    target.maxScroll = Utils.findRequiredViewAsType(source, R.id.maxScroll, "field 'maxScroll'", MaxScrollView.class);
  }

  @Override
  public void unbind() {
    InfoRecommendDialog target = this.target;
    // A second unbind throws here instead of touching fields that were already cleared.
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
    target.maxScroll = null;

    // Removing the listeners drops their references to the dialog.
    view7f09088e.setOnClickListener(null);
    view7f09088e = null;
    view7f09088d.setOnClickListener(null);
    view7f09088d = null;
    view7f09088f.setOnClickListener(null);
    view7f09088f = null;
  }
}
