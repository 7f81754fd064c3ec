/*
 * Binds the three views of an information search row (image, title, content) into a
 * SearchInfoHolder and clears them on unbind. Each lookup throws if its id is absent or has
 * another view class.
 */
package com.galveria.talkart.works.view.holder.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchInfoHolder_ViewBinding implements Unbinder {
  private SearchInfoHolder target;

  public SearchInfoHolder_ViewBinding(SearchInfoHolder target, View source) {
    this.target = target;

    target.ivMainSearchListImg = Utils.findRequiredViewAsType(source, R.id.iv_main_search_list_img, "field 'ivMainSearchListImg'", SimpleDraweeView.class);
    target.tvMainSearchListTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_search_list_title, "field 'tvMainSearchListTitle'", TextView.class);
    target.tvMainSearchListContent = Utils.findRequiredViewAsType(source, R.id.tv_main_search_list_content, "field 'tvMainSearchListContent'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchInfoHolder target = this.target;
    // A null target means unbind already ran; the call throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMainSearchListImg = null;
    target.tvMainSearchListTitle = null;
    target.tvMainSearchListContent = null;
  }
}
