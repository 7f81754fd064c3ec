/*
 * Connects SearchArtistHolder to its row layout by finding each of its four child views by id and
 * storing them in the holder's fields. unbind clears those fields and can run only once per
 * binding.
 */
package com.galveria.talkart.works.view.holder.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchArtistHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it is set to null by unbind, and that null marks the binding
   * as already cleared.
   */
  private SearchArtistHolder target;

  public SearchArtistHolder_ViewBinding(SearchArtistHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to be present in the row with the stated view type, and the
    // quoted field name is used in the error when it is not.
    target.ivMainSearchListImg = Utils.findRequiredViewAsType(source, R.id.iv_main_search_list_img, "field 'ivMainSearchListImg'", SimpleDraweeView.class);
    target.tvMainSearchListTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_search_list_title, "field 'tvMainSearchListTitle'", TextView.class);
    target.tvMainSearchListContent = Utils.findRequiredViewAsType(source, R.id.tv_main_search_list_content, "field 'tvMainSearchListContent'", TextView.class);
    target.tv_main_search_list_num = Utils.findRequiredViewAsType(source, R.id.tv_main_search_list_num, "field 'tv_main_search_list_num'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchArtistHolder target = this.target;
    // A second call to unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMainSearchListImg = null;
    target.tvMainSearchListTitle = null;
    target.tvMainSearchListContent = null;
    target.tv_main_search_list_num = null;
  }
}
