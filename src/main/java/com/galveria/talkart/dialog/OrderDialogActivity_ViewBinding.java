/*
 * Binds the views of an OrderDialogActivity to its fields and wires its close and confirm views to
 * the activity's onViewClicked through ButterKnife debouncing click listeners. unbind undoes this
 * by nulling the fields and detaching those two listeners. Every lookup happens in the
 * constructor, so the source view must already hold the dialog's layout when the binding is
 * created.
 */
package com.galveria.talkart.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;

public class OrderDialogActivity_ViewBinding implements Unbinder {
  private OrderDialogActivity target;

  /**
   * The two views that carry click listeners, kept so unbind can remove the listeners after the
   * target is released.
   */
  private View closeClickView;
  private View confirmClickView;

  public OrderDialogActivity_ViewBinding(OrderDialogActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDialogActivity_ViewBinding(final OrderDialogActivity target, View source) {
    this.target = target;

    target.tv_dialog_order_title = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_title, "field 'tv_dialog_order_title'", TextView.class);
    target.ll_dialog_order_title = Utils.findRequiredViewAsType(source, R.id.ll_dialog_order_title, "field 'll_dialog_order_title'", LinearLayout.class);
    target.tv_dialog_order_text = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_text, "field 'tv_dialog_order_text'", TextView.class);
    target.tv_dialog_order_line = Utils.findRequiredView(source, R.id.tv_dialog_order_line, "field 'tv_dialog_order_line'");
    View view;
    // The description names both the field and the method, so a missing-view error from
    // ButterKnife reports both uses of this id.
    view = Utils.findRequiredView(source, R.id.tv_dialog_order_close, "field 'tv_dialog_order_close' and method 'onViewClicked'");
    target.tv_dialog_order_close = Utils.castView(view, R.id.tv_dialog_order_close, "field 'tv_dialog_order_close'", TextView.class);
    closeClickView = view;
    // The debouncing listener suppresses rapid repeat clicks on bound views before forwarding to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.v_dialog_order_line = Utils.findRequiredView(source, R.id.v_dialog_order_line, "field 'v_dialog_order_line'");
    view = Utils.findRequiredView(source, R.id.tv_dialog_order_confirm, "field 'tv_dialog_order_confirm' and method 'onViewClicked'");
    target.tv_dialog_order_confirm = Utils.castView(view, R.id.tv_dialog_order_confirm, "field 'tv_dialog_order_confirm'", TextView.class);
    confirmClickView = view;
    // Close and confirm both call the same onViewClicked, so that method must tell them apart by
    // the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_dialog_order_cilck = Utils.findRequiredViewAsType(source, R.id.ll_dialog_order_cilck, "field 'll_dialog_order_cilck'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderDialogActivity target = this.target;
    // A second unbind call fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_dialog_order_title = null;
    target.ll_dialog_order_title = null;
    target.tv_dialog_order_text = null;
    target.tv_dialog_order_line = null;
    target.tv_dialog_order_close = null;
    target.v_dialog_order_line = null;
    target.tv_dialog_order_confirm = null;
    target.ll_dialog_order_cilck = null;

    // Listeners are removed so the views no longer hold callbacks into the activity after
    // unbinding.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}
