/*
 * Connects ExSceneEditLabelDialog's view fields to views found under a root view. Clicks on the
 * back view and the complete view both go to the dialog's onViewClicked, which receives the
 * clicked view. The constructor must run before the dialog reads those fields. unbind undoes the
 * work by clearing the fields and detaching the two click listeners, and it works only once.
 */
package com.galveria.talkart.exhibition.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TagListView;

public class ExSceneEditLabelDialog_ViewBinding implements Unbinder {
  private ExSceneEditLabelDialog target;

  /**
   * Held here so unbind can still remove the listener after the dialog's own field has been
   * cleared.
   */
  private View viewRlLabelTitleBack;

  private View viewRlLabelTitleComplete;

  public ExSceneEditLabelDialog_ViewBinding(ExSceneEditLabelDialog target) {
    // Searches the dialog window's decor view, so the dialog's content must already be set or the
    // required views will not be found.
    this(target, target.getWindow().getDecorView());
  }

  public ExSceneEditLabelDialog_ViewBinding(final ExSceneEditLabelDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.rl_label_title_back, "field 'rlLabelTitleBack' and method 'onViewClicked'");
    target.rlLabelTitleBack = Utils.castView(view, R.id.rl_label_title_back, "field 'rlLabelTitleBack'", RelativeLayout.class);
    viewRlLabelTitleBack = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // dispatched on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable views share this handler, so onViewClicked must tell them apart by the
        // passed view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_label_title_complete, "field 'rlLabelTitleComplete' and method 'onViewClicked'");
    target.rlLabelTitleComplete = Utils.castView(view, R.id.rl_label_title_complete, "field 'rlLabelTitleComplete'", TextView.class);
    viewRlLabelTitleComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_label_tags = Utils.findRequiredViewAsType(source, R.id.ll_label_tags, "field 'll_label_tags'", LinearLayout.class);
    target.flLabelTitle = Utils.findRequiredViewAsType(source, R.id.fl_label_title, "field 'flLabelTitle'", TagListView.class);
  }

  @Override
  public void unbind() {
    ExSceneEditLabelDialog target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLabelTitleBack = null;
    target.rlLabelTitleComplete = null;
    target.ll_label_tags = null;
    target.flLabelTitle = null;

    // The listeners are detached only after the fields are cleared, using the views kept in this
    // binding.
    viewRlLabelTitleBack.setOnClickListener(null);
    viewRlLabelTitleBack = null;
    viewRlLabelTitleComplete.setOnClickListener(null);
    viewRlLabelTitleComplete = null;
  }
}
