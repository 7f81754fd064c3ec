/*
 * Binds FriendHolder's seven view fields by looking each id up in the item view with
 * findRequiredViewAsType, which fails at construction time if a view is missing or has the wrong
 * type. unbind clears the holder reference and every field, and may run only once.
 */
package com.galveria.talkart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TalkartFriendAdapter$FriendHolder_ViewBinding implements Unbinder {
  private TalkartFriendAdapter.FriendHolder target;

  public TalkartFriendAdapter$FriendHolder_ViewBinding(TalkartFriendAdapter.FriendHolder target,
      View source) {
    this.target = target;

    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.ivReal = Utils.findRequiredViewAsType(source, R.id.iv_real, "field 'ivReal'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvFeed = Utils.findRequiredViewAsType(source, R.id.tv_feed, "field 'tvFeed'", TextView.class);
    target.rlHeadPic = Utils.findRequiredViewAsType(source, R.id.rl_headPic, "field 'rlHeadPic'", RelativeLayout.class);
    target.ivDivider = Utils.findRequiredViewAsType(source, R.id.iv_divider, "field 'ivDivider'", ImageView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    TalkartFriendAdapter.FriendHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGroup = null;
    target.ivReal = null;
    target.tvName = null;
    target.tvFeed = null;
    target.rlHeadPic = null;
    target.ivDivider = null;
    target.iv_avatar = null;
  }
}
