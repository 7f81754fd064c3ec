/*
 * Generated view binding for the message list row holder: the constructor looks up each child view
 * in the row and stores it in the holder's fields, and unbind() clears them again. The constructor
 * must run before the holder reads any field, and unbind() may be called only once per binding.
 */
package com.galveria.talkart.works.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class MainMsgAdapter$MainMsgHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind(), which is how a second unbind() call
   * is detected.
   */
  private MainMsgAdapter.MainMsgHolder target;

  /**
   * Each lookup is "required": a missing id or a view of another class fails here, with the quoted
   * field name in the error, rather than leaving a null field.
   */
  public MainMsgAdapter$MainMsgHolder_ViewBinding(MainMsgAdapter.MainMsgHolder target, View source) {
    this.target = target;

    target.ivInfoUserLogo = Utils.findRequiredViewAsType(source, R.id.iv_info_user_logo, "field 'ivInfoUserLogo'", SimpleDraweeView.class);
    target.ivInfoUserReal = Utils.findRequiredViewAsType(source, R.id.iv_info_user_real, "field 'ivInfoUserReal'", ImageView.class);
    target.tvInfoUserName = Utils.findRequiredViewAsType(source, R.id.tv_info_user_name, "field 'tvInfoUserName'", TextView.class);
    target.tvInfoUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_info_user_level, "field 'tvInfoUserLevel'", TalkartLevelTextView.class);
    target.tvInfoTimeAddress = Utils.findRequiredViewAsType(source, R.id.tv_info_time_address, "field 'tvInfoTimeAddress'", TextView.class);
    target.ivSquareInfoLove = Utils.findRequiredViewAsType(source, R.id.iv_square_info_love, "field 'ivSquareInfoLove'", ImageView.class);
    target.tvSquareInfoText = Utils.findRequiredViewAsType(source, R.id.tv_square_info_text, "field 'tvSquareInfoText'", TextView.class);
    target.ivSquarePic = Utils.findRequiredViewAsType(source, R.id.iv_square_pic, "field 'ivSquarePic'", SimpleDraweeView.class);
    target.tvSquareText = Utils.findRequiredViewAsType(source, R.id.tv_square_text, "field 'tvSquareText'", TextView.class);
    target.flInfoTimePic = Utils.findRequiredViewAsType(source, R.id.fl_info_time_pic, "field 'flInfoTimePic'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainMsgAdapter.MainMsgHolder target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so this binding no longer holds the holder even
    // while the fields are being reset.
    this.target = null;

    target.ivInfoUserLogo = null;
    target.ivInfoUserReal = null;
    target.tvInfoUserName = null;
    target.tvInfoUserLevel = null;
    target.tvInfoTimeAddress = null;
    target.ivSquareInfoLove = null;
    target.tvSquareInfoText = null;
    target.ivSquarePic = null;
    target.tvSquareText = null;
    target.flInfoTimePic = null;
  }
}
