/*
 * Connects a SearchExItemHolder to its item layout: the constructor finds seven views by id,
 * including the FlowLayout that holds the tags, and unbind releases them.
 */
package com.galveria.talkart.works.view.holder.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.flowlayout.FlowLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchExItemHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; null once unbind has run.
   */
  private SearchExItemHolder target;

  public SearchExItemHolder_ViewBinding(SearchExItemHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing or the view has
    // another class, so a layout lacking any of these ids cannot bind.
    target.ivExMainItemImg = Utils.findRequiredViewAsType(source, R.id.iv_ex_main_item_img, "field 'ivExMainItemImg'", SimpleDraweeView.class);
    target.tvExMainItemExname = Utils.findRequiredViewAsType(source, R.id.tv_ex_main_item_exname, "field 'tvExMainItemExname'", TextView.class);
    target.flExMainItemTag = Utils.findRequiredViewAsType(source, R.id.fl_ex_main_item_tag, "field 'flExMainItemTag'", FlowLayout.class);
    target.tvExMainItemTime = Utils.findRequiredViewAsType(source, R.id.tv_ex_main_item_time, "field 'tvExMainItemTime'", TextView.class);
    target.ivExMainItemComments = Utils.findRequiredViewAsType(source, R.id.iv_ex_main_item_comments, "field 'ivExMainItemComments'", ImageView.class);
    target.ivExMainItemRl = Utils.findRequiredViewAsType(source, R.id.iv_ex_main_item_rl, "field 'ivExMainItemRl'", ImageView.class);
    target.linearLayout4 = Utils.findRequiredViewAsType(source, R.id.linearLayout4, "field 'linearLayout4'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchExItemHolder target = this.target;
    // Calling unbind twice fails here, because target is cleared before the holder's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views.
    target.ivExMainItemImg = null;
    target.tvExMainItemExname = null;
    target.flExMainItemTag = null;
    target.tvExMainItemTime = null;
    target.ivExMainItemComments = null;
    target.ivExMainItemRl = null;
    target.linearLayout4 = null;
  }
}
