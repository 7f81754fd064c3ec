/*
 * Connects a SearchExInfoHolder to its item layout: the constructor looks up four views by id and
 * stores them in the holder's fields, and unbind clears them again.
 */
package com.galveria.talkart.works.view.holder.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchExInfoHolder_ViewBinding implements Unbinder {
  private SearchExInfoHolder target;

  public SearchExInfoHolder_ViewBinding(SearchExInfoHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // field name goes into that error.
    target.ivMainSearchListImg = Utils.findRequiredViewAsType(source, R.id.iv_main_search_list_img, "field 'ivMainSearchListImg'", SimpleDraweeView.class);
    target.tvMainSearchListTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_search_list_title, "field 'tvMainSearchListTitle'", TextView.class);
    target.tvMainSearchListContent = Utils.findRequiredViewAsType(source, R.id.tv_main_search_list_content, "field 'tvMainSearchListContent'", TextView.class);
    target.tv_main_search_list_time = Utils.findRequiredViewAsType(source, R.id.tv_main_search_list_time, "field 'tv_main_search_list_time'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchExInfoHolder target = this.target;
    // A second unbind call fails here, because the first one set target to null before clearing
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMainSearchListImg = null;
    target.tvMainSearchListTitle = null;
    target.tvMainSearchListContent = null;
    target.tv_main_search_list_time = null;
  }
}
