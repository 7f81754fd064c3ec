/*
 * Binds the title and "more" text views of a search section header into a SearchTitleViewHolder
 * and clears both on unbind. Missing or mistyped views make the constructor throw.
 */
package com.galveria.talkart.works.view.holder.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;

public class SearchTitleViewHolder_ViewBinding implements Unbinder {
  private SearchTitleViewHolder target;

  public SearchTitleViewHolder_ViewBinding(SearchTitleViewHolder target, View source) {
    this.target = target;

    target.tvSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_title, "field 'tvSearchTitle'", TextView.class);
    target.tvSearchMore = Utils.findRequiredViewAsType(source, R.id.tv_search_more, "field 'tvSearchMore'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchTitleViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearchTitle = null;
    target.tvSearchMore = null;
  }
}
