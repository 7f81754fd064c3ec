/*
 * Binds the four views of a news search row, namely the image, title, content and date text, into
 * a SearchNewsHolder and clears them on unbind. The layout must hold all four ids with these view
 * classes or construction throws.
 */
package com.galveria.talkart.works.view.holder.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchNewsHolder_ViewBinding implements Unbinder {
  private SearchNewsHolder target;

  public SearchNewsHolder_ViewBinding(SearchNewsHolder target, View source) {
    this.target = target;

    target.ivMainSearchListImg = Utils.findRequiredViewAsType(source, R.id.iv_main_search_list_img, "field 'ivMainSearchListImg'", SimpleDraweeView.class);
    target.tvMainSearchListTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_search_list_title, "field 'tvMainSearchListTitle'", TextView.class);
    target.tvMainSearchListContent = Utils.findRequiredViewAsType(source, R.id.tv_main_search_list_content, "field 'tvMainSearchListContent'", TextView.class);
    // The date view's field keeps its underscored name, and the message string must match it for
    // the error text to name the right field.
    target.tv_main_search_news_time = Utils.findRequiredViewAsType(source, R.id.tv_main_search_news_time, "field 'tv_main_search_news_time'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchNewsHolder target = this.target;
    // Repeated unbind is rejected: the first call nulls the target, and any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMainSearchListImg = null;
    target.tvMainSearchListTitle = null;
    target.tvMainSearchListContent = null;
    target.tv_main_search_news_time = null;
  }
}
