/*
 * Binds FriendFragment's six view fields to the views with matching ids under the given root view,
 * and clears them all on unbind.
 */
package com.galveria.talkart.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.BrandTextView;
import com.galveria.talkart.customview.SideBar;

public class FriendFragment_ViewBinding implements Unbinder {
  private FriendFragment target;

  public FriendFragment_ViewBinding(FriendFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the stated type; otherwise it fails, and the
    // quoted field name goes into the error message.
    target.dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideBar.class);
    target.tvPf = Utils.findRequiredViewAsType(source, R.id.tv_pf, "field 'tvPf'", BrandTextView.class);
    target.lvFragmentFriend = Utils.findRequiredViewAsType(source, R.id.lv_fragment_friend, "field 'lvFragmentFriend'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_editor_delete = Utils.findRequiredViewAsType(source, R.id.iv_editor_delete, "field 'iv_editor_delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    FriendFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog = null;
    target.sidebar = null;
    target.tvPf = null;
    target.lvFragmentFriend = null;
    target.et_search = null;
    target.iv_editor_delete = null;
  }
}
