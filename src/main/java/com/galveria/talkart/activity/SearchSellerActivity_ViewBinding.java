/*
 * Links SearchSellerActivity's annotated view fields to the views in its layout and sends clicks
 * on the back bar and the no-network panel to its onViewClicked. The constructor fills every field
 * from the root view given to it. unbind clears those fields, removes the two click listeners and
 * then lets the base binding clean up its own views. Each required lookup throws when the id is
 * missing from the layout or the view has a different type, so the layout and the annotations must
 * agree.
 */
package com.galveria.talkart.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.customview.BrandTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchSellerActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SearchSellerActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the back bar.
   */
  private View view7f090547;

  /**
   * Kept only so that unbind can remove the click listener from the no-network panel.
   */
  private View view7f0904cf;

  @UiThread
  public SearchSellerActivity_ViewBinding(SearchSellerActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchSellerActivity_ViewBinding(final SearchSellerActivity target, View source) {
    // The base binding fills its fields first.
    super(target, source);

    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", BrandTextView.class);
    // The view is looked up once and then cast, so the same instance fills the field and receives
    // the listener.
    view = Utils.findRequiredView(source, R.id.ll_title_back, "field 'llTitleBack' and method 'onViewClicked'");
    target.llTitleBack = Utils.castView(view, R.id.ll_title_back, "field 'llTitleBack'", LinearLayout.class);
    view7f090547 = view;
    // Repeated taps are debounced before reaching onViewClicked, which tells the two views apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitile'", BrandTextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", BrandTextView.class);
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.rvObjectAlllistRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_object_alllist_recycler_view, "field 'rvObjectAlllistRecyclerView'", RecyclerView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SmartRefreshLayout.class);
    // Same pattern as the back bar: one lookup, a cast, and a debounced listener.
    view = Utils.findRequiredView(source, R.id.ll_not_net, "field 'llNotNet' and method 'onViewClicked'");
    target.llNotNet = Utils.castView(view, R.id.ll_not_net, "field 'llNotNet'", LinearLayout.class);
    view7f0904cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivNotData = Utils.findRequiredViewAsType(source, R.id.iv_not_data, "field 'ivNotData'", ImageView.class);
    target.tvNotData = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tvNotData'", TextView.class);
    target.llNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'llNotData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchSellerActivity target = this.target;
    // Calling unbind a second time throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled so the activity keeps no references to views after unbind.
    target.imageView = null;
    target.tvTitleLeft = null;
    target.llTitleBack = null;
    target.tvTitile = null;
    target.tvTitleRight = null;
    target.titleRl = null;
    target.llTitle = null;
    target.rvObjectAlllistRecyclerView = null;
    target.swipeContainer = null;
    target.llNotNet = null;
    target.ivNotData = null;
    target.tvNotData = null;
    target.llNotData = null;

    // Listeners are removed before the references are dropped; otherwise the views would still
    // point back at the activity.
    view7f090547.setOnClickListener(null);
    view7f090547 = null;
    view7f0904cf.setOnClickListener(null);
    view7f0904cf = null;

    // The base binding is unbound last, after this class has released its own views.
    super.unbind();
  }
}
