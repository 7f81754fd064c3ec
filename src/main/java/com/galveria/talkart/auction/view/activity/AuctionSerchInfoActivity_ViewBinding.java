/*
 * ButterKnife binding for AuctionSerchInfoActivity. The constructor finds each bound view by id
 * under the source view and assigns it to the activity field of the same name. unbind clears those
 * fields once and then hands over to the base binding.
 */
package com.galveria.talkart.auction.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.customview.recycle.JRecyclerView;

public class AuctionSerchInfoActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private AuctionSerchInfoActivity target;

  public AuctionSerchInfoActivity_ViewBinding(AuctionSerchInfoActivity target) {
    // The default root is the window's decor view, so the layout has to be set before the binding
    // is made.
    this(target, target.getWindow().getDecorView());
  }

  public AuctionSerchInfoActivity_ViewBinding(AuctionSerchInfoActivity target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup is required: a missing id or a view of another type raises an error that names
    // the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlTitleLeft = Utils.findRequiredViewAsType(source, R.id.rl_title_left, "field 'rlTitleLeft'", RelativeLayout.class);
    target.tvTitleRightText = Utils.findRequiredViewAsType(source, R.id.tv_title_right_text, "field 'tvTitleRightText'", TextView.class);
    target.rlTitleRight = Utils.findRequiredViewAsType(source, R.id.rl_title_right, "field 'rlTitleRight'", LinearLayout.class);
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rvExMeTrip = Utils.findRequiredViewAsType(source, R.id.rv_ex_me_trip, "field 'rvExMeTrip'", JRecyclerView.class);
    target.ivNotData = Utils.findRequiredViewAsType(source, R.id.iv_not_data, "field 'ivNotData'", ImageView.class);
    target.tvNotData = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tvNotData'", TextView.class);
    target.llNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'llNotData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AuctionSerchInfoActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rlTitleLeft = null;
    target.tvTitleRightText = null;
    target.rlTitleRight = null;
    target.tvTitleText = null;
    target.rlTitle = null;
    target.rvExMeTrip = null;
    target.ivNotData = null;
    target.tvNotData = null;
    target.llNotData = null;

    // The base binding runs after this class has cleared its own fields.
    super.unbind();
  }
}
