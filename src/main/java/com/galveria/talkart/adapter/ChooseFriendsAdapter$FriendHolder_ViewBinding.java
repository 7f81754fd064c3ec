/*
 * Binds each view field of ChooseFriendsAdapter.FriendHolder to its view in an inflated item row,
 * and clears those fields again on unbind. The constructor looks up six ids under the source view
 * and fails, quoting the field name, if a view is absent or of the wrong type.
 */
package com.galveria.talkart.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChooseFriendsAdapter$FriendHolder_ViewBinding implements Unbinder {
    private ChooseFriendsAdapter.FriendHolder target;

    public ChooseFriendsAdapter$FriendHolder_ViewBinding(ChooseFriendsAdapter.FriendHolder target, View source) {
        this.target = target;

        target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.cbChoise = Utils.findRequiredViewAsType(source, R.id.cb_choise, "field 'cbChoise'", CheckBox.class);
        // ivDivider is a plain View field, so it is looked up without a type check.
        target.ivDivider = Utils.findRequiredView(source, R.id.iv_divider, "field 'ivDivider'");
        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        ChooseFriendsAdapter.FriendHolder target = this.target;
        // unbind can run only once: the first call drops target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The same six fields set in the constructor are nulled, so the holder no longer
        // references the row's views.
        target.tvGroup = null;
        target.tvName = null;
        target.cbChoise = null;
        target.ivDivider = null;
        target.llItem = null;
        target.iv_avatar = null;
    }
}
