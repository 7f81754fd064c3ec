/*
 * Fills the six @BindView fields of TalkartNewsLoveHolder from the item view and clears them on
 * unbind. Each lookup goes through Utils.findRequiredView or findRequiredViewAsType, which name
 * the field when a view is missing or has the wrong type. unbind drops the target first, so a
 * second call finds it null and throws IllegalStateException.
 */
package com.galveria.talkart.recyclerviewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;

public class TalkartNewsLoveHolder_ViewBinding implements Unbinder {
  private TalkartNewsLoveHolder target;

  public TalkartNewsLoveHolder_ViewBinding(TalkartNewsLoveHolder target, View source) {
    this.target = target;

    target.tvObjectNewEnd = Utils.findRequiredViewAsType(source, R.id.tv_object_new_end, "field 'tvObjectNewEnd'", LinearLayout.class);
    target.tvStatement = Utils.findRequiredViewAsType(source, R.id.tv_statement, "field 'tvStatement'", TextView.class);
    // The dividers are plain Views, so they are looked up without a type cast.
    target.tvDivider = Utils.findRequiredView(source, R.id.tv_divider, "field 'tvDivider'");
    target.tvGoodFlat = Utils.findRequiredViewAsType(source, R.id.tv_good_flat, "field 'tvGoodFlat'", TextView.class);
    target.layoutObjectLikeContainer = Utils.findRequiredViewAsType(source, R.id.layout_object_like_container, "field 'layoutObjectLikeContainer'", LinearLayout.class);
    target.tvDivider2 = Utils.findRequiredView(source, R.id.tv_divider2, "field 'tvDivider2'");
  }

  @Override
  public void unbind() {
    TalkartNewsLoveHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvObjectNewEnd = null;
    target.tvStatement = null;
    target.tvDivider = null;
    target.tvGoodFlat = null;
    target.layoutObjectLikeContainer = null;
    target.tvDivider2 = null;
  }
}
