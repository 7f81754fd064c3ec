/*
 * Binds ExhibitionLabelActivity's title-bar views from the source view and sends clicks on the
 * back area, through a debouncing listener, to onViewClicked. unbind clears the three fields,
 * detaches that listener and then releases the base bindings. A second unbind throws.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;

public class ExhibitionLabelActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private ExhibitionLabelActivity target;

  /**
   * Kept so unbind can still detach the listener after rlTitleLeft has been nulled.
   */
  private View rlTitleLeftView;

  public ExhibitionLabelActivity_ViewBinding(ExhibitionLabelActivity target) {
    // Using the decor view as the root requires setContentView to have run already.
    this(target, target.getWindow().getDecorView());
  }

  public ExhibitionLabelActivity_ViewBinding(final ExhibitionLabelActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_title_left, "field 'rlTitleLeft' and method 'onViewClicked'");
    target.rlTitleLeft = Utils.castView(view, R.id.rl_title_left, "field 'rlTitleLeft'", RelativeLayout.class);
    rlTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ExhibitionLabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the binding as released, so any later unbind hits the check above.
    this.target = null;

    target.rlTitleLeft = null;
    target.tvTitleText = null;
    target.rlTitle = null;

    rlTitleLeftView.setOnClickListener(null);
    rlTitleLeftView = null;

    super.unbind();
  }
}
