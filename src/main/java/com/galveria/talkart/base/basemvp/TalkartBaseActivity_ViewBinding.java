/*
 * ButterKnife binding for TalkartBaseActivity. It finds the optional banner TextView in the decor
 * view or in a given root, leaving the field null when the view is absent. unbind clears the field
 * and the target, and a second unbind call throws IllegalStateException.
 */
package com.galveria.talkart.base.basemvp;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;

public class TalkartBaseActivity_ViewBinding implements Unbinder {
  private TalkartBaseActivity target;

  public TalkartBaseActivity_ViewBinding(TalkartBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TalkartBaseActivity_ViewBinding(TalkartBaseActivity target, View source) {
    this.target = target;

    // An optional lookup returns null rather than failing when the id is missing from the layout.
    target.tv_forbiden_info = Utils.findOptionalViewAsType(source, R.id.tv_forbiden_info, "field 'tv_forbiden_info'", TextView.class);
  }

  @Override
  public void unbind() {
    TalkartBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_forbiden_info = null;
  }
}
