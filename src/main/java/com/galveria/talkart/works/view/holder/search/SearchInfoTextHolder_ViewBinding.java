/*
 * Binds the eight views of a text information search row into a SearchInfoTextHolder and clears
 * them on unbind. Those eight are the user logo, the verified badge, the name, the level view, the
 * time and address line, the follow button, the user header layout and the content text. The
 * layout must contain each id with the matching view class, since any missing or mistyped view
 * makes the constructor throw. The holder's constructor reads tvInfoUserFocus right after binding,
 * so that field must be filled here.
 */
package com.galveria.talkart.works.view.holder.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchInfoTextHolder_ViewBinding implements Unbinder {
  private SearchInfoTextHolder target;

  public SearchInfoTextHolder_ViewBinding(SearchInfoTextHolder target, View source) {
    this.target = target;

    target.ivInfoUserLogo = Utils.findRequiredViewAsType(source, R.id.iv_info_user_logo, "field 'ivInfoUserLogo'", SimpleDraweeView.class);
    target.ivInfoUserReal = Utils.findRequiredViewAsType(source, R.id.iv_info_user_real, "field 'ivInfoUserReal'", ImageView.class);
    target.tvInfoUserName = Utils.findRequiredViewAsType(source, R.id.tv_info_user_name, "field 'tvInfoUserName'", TextView.class);
    // The level view must be a TalkartLevelTextView in the layout, not a plain TextView, or this
    // cast check fails.
    target.tvInfoUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_info_user_level, "field 'tvInfoUserLevel'", TalkartLevelTextView.class);
    target.tvInfoTimeAddress = Utils.findRequiredViewAsType(source, R.id.tv_info_time_address, "field 'tvInfoTimeAddress'", TextView.class);
    target.tvInfoUserFocus = Utils.findRequiredViewAsType(source, R.id.tv_info_user_focus, "field 'tvInfoUserFocus'", TextView.class);
    target.rlInfoUser = Utils.findRequiredViewAsType(source, R.id.rl_info_user, "field 'rlInfoUser'", RelativeLayout.class);
    target.tvMainSearchListContent = Utils.findRequiredViewAsType(source, R.id.tv_main_search_list_content, "field 'tvMainSearchListContent'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchInfoTextHolder target = this.target;
    // Guards against a second unbind; after the first call the stored target is null and further
    // calls throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivInfoUserLogo = null;
    target.ivInfoUserReal = null;
    target.tvInfoUserName = null;
    target.tvInfoUserLevel = null;
    target.tvInfoTimeAddress = null;
    target.tvInfoUserFocus = null;
    target.rlInfoUser = null;
    target.tvMainSearchListContent = null;
  }
}
