/*
 * Binds TalkartSystemActivity's annotated view fields to the views with matching IDs under a
 * source view, after the base binding has handled the parent class's fields. The one-argument
 * constructor uses the window's decor view as the source. findRequiredViewAsType fails when a view
 * is missing or of another type, naming the field in its message. unbind can run once only: it
 * drops the target, nulls every field, then lets the superclass clear its own.
 */
package com.galveria.talkart.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.customview.BrandTextView;

public class TalkartSystemActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Held until unbind; null means the bindings have already been cleared.
   */
  private TalkartSystemActivity target;

  public TalkartSystemActivity_ViewBinding(TalkartSystemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TalkartSystemActivity_ViewBinding(TalkartSystemActivity target, View source) {
    // The superclass binds the parent class's views before these fields are set.
    super(target, source);

    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", BrandTextView.class);
    target.llTitleBack = Utils.findRequiredViewAsType(source, R.id.ll_title_back, "field 'llTitleBack'", LinearLayout.class);
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitile'", BrandTextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", BrandTextView.class);
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    target.tvForbidenInfo = Utils.findRequiredViewAsType(source, R.id.tv_forbiden_info, "field 'tvForbidenInfo'", TextView.class);
    target.rvTalkartSystemRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_talkart_system_recycler_view, "field 'rvTalkartSystemRecyclerView'", RecyclerView.class);
    target.srlTalkartSystemRefresh = Utils.findRequiredViewAsType(source, R.id.srl_talkart_system_refresh, "field 'srlTalkartSystemRefresh'", SwipeRefreshLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TalkartSystemActivity target = this.target;
    // A second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvTitleLeft = null;
    target.llTitleBack = null;
    target.tvTitile = null;
    target.tvTitleRight = null;
    target.titleRl = null;
    target.tvForbidenInfo = null;
    target.rvTalkartSystemRecyclerView = null;
    target.srlTalkartSystemRefresh = null;
    target.llTitle = null;

    // The superclass clears its fields last, after this class's fields are nulled.
    super.unbind();
  }
}
