/*
 * Binds a TalkartFriendHolder's avatar, name, badge, level, sex icons, signature, distance, follow
 * button and divider by resource id. The constructor fills all ten fields at once. unbind, allowed
 * once, nulls them so the holder lets go of the item's views.
 */
package com.galveria.talkart.works.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class TalkartFriendHolder_ViewBinding implements Unbinder {
  private TalkartFriendHolder target;

  public TalkartFriendHolder_ViewBinding(TalkartFriendHolder target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing from source or the view is not the stated
    // class, so a layout mismatch fails when the holder is built.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", SimpleDraweeView.class);
    target.ivPublishObjectUserReal = Utils.findRequiredViewAsType(source, R.id.iv_publish_object_user_real, "field 'ivPublishObjectUserReal'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPublishObjectUserLevelNum = Utils.findRequiredViewAsType(source, R.id.tv_publish_object_user_level_num, "field 'tvPublishObjectUserLevelNum'", TalkartLevelTextView.class);
    target.tvSexMan = Utils.findRequiredViewAsType(source, R.id.tv_sex_man, "field 'tvSexMan'", ImageView.class);
    target.tvSexWoman = Utils.findRequiredViewAsType(source, R.id.tv_sex_woman, "field 'tvSexWoman'", ImageView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tvFocus'", TextView.class);
    // The divider is declared as a plain View, so the untyped findRequiredView is used; it still
    // throws if the id is absent.
    target.ivDivider = Utils.findRequiredView(source, R.id.iv_divider, "field 'ivDivider'");
  }

  @Override
  public void unbind() {
    TalkartFriendHolder target = this.target;
    // A cleared target means unbind already ran; clearing it before nulling the views makes a
    // second call throw rather than repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.ivPublishObjectUserReal = null;
    target.tvName = null;
    target.tvPublishObjectUserLevelNum = null;
    target.tvSexMan = null;
    target.tvSexWoman = null;
    target.tvSignature = null;
    target.tvDistance = null;
    target.tvFocus = null;
    target.ivDivider = null;
  }
}
