/*
 * Looks up the views of the news activity's layout by id, stores each one in a field of that
 * activity, and routes clicks on seven of them to the activity's single onViewClicked method. The
 * constructor does all the lookups against one root view. Each clickable view is also kept in a
 * private field so that unbind can later detach its listener. unbind reverses everything and may
 * run only once per binding, because it clears the shared target reference and throws if it finds
 * it already cleared.
 */
package com.galveria.talkart.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.customview.webutil.RecyclerViewMultiHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TalkartNews2Activity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Held only until unbind, which sets it to null to mark this binding as cleared.
   */
  private TalkartNews2Activity target;

  /**
   * These views are kept so unbind can remove the listeners; the listeners capture target, so a
   * view left with one would keep the activity reachable.
   */
  private View view7f090547;

  private View view7f09037e;

  private View view7f09037d;

  private View view7f09037c;

  private View view7f090452;

  private View view7f09032d;

  private View view7f09032c;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  public TalkartNews2Activity_ViewBinding(TalkartNews2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TalkartNews2Activity_ViewBinding(final TalkartNews2Activity target, View source) {
    // The base binding receives the same root and, by Java's constructor order, does its work
    // before any lookup below.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is absent or the view
    // has a different type, so a layout change surfaces here rather than as a later null field.
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitile'", TextView.class);
    // Clickable views are found first and cast separately, because the plain View reference is
    // needed both for the field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.ll_title_back, "field 'llTitleBack' and method 'onViewClicked'");
    target.llTitleBack = Utils.castView(view, R.id.ll_title_back, "field 'llTitleBack'", LinearLayout.class);
    view7f090547 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs, so onViewClicked
    // receives at most one of a burst; all seven listeners share this same handler, which must
    // tell views apart by the clicked view itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish_object_title_weixin_friends, "field 'ivPublishObjectTitleWeixinFriends' and method 'onViewClicked'");
    target.ivPublishObjectTitleWeixinFriends = Utils.castView(view, R.id.iv_publish_object_title_weixin_friends, "field 'ivPublishObjectTitleWeixinFriends'", ImageView.class);
    view7f09037e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish_object_title_weixin, "field 'ivPublishObjectTitleWeixin' and method 'onViewClicked'");
    target.ivPublishObjectTitleWeixin = Utils.castView(view, R.id.iv_publish_object_title_weixin, "field 'ivPublishObjectTitleWeixin'", ImageView.class);
    view7f09037d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish_object_title_other, "field 'ivPublishObjectTitleOther' and method 'onViewClicked'");
    target.ivPublishObjectTitleOther = Utils.castView(view, R.id.iv_publish_object_title_other, "field 'ivPublishObjectTitleOther'", ImageView.class);
    view7f09037c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The remaining fields are display-only and get no listener, so unbind only nulls them.
    target.rlAddAdd = Utils.findRequiredViewAsType(source, R.id.rl_add_add, "field 'rlAddAdd'", LinearLayout.class);
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
    target.recyclerViewMultiHeader = Utils.findRequiredViewAsType(source, R.id.recyclerViewMultiHeader, "field 'recyclerViewMultiHeader'", RecyclerViewMultiHeader.class);
    target.ivBottomBarCommentIcon = Utils.findRequiredViewAsType(source, R.id.iv_bottom_bar_comment_icon, "field 'ivBottomBarCommentIcon'", ImageView.class);
    target.tvBottomBarCommentText = Utils.findRequiredViewAsType(source, R.id.tv_bottom_bar_comment_text, "field 'tvBottomBarCommentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_bottom_bar_comment, "field 'llBottomBarComment' and method 'onViewClicked'");
    target.llBottomBarComment = Utils.castView(view, R.id.ll_bottom_bar_comment, "field 'llBottomBarComment'", LinearLayout.class);
    view7f090452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_info_bottom_bar_love, "field 'ivNewInfoBottomBarLove' and method 'onViewClicked'");
    target.ivNewInfoBottomBarLove = Utils.castView(view, R.id.iv_new_info_bottom_bar_love, "field 'ivNewInfoBottomBarLove'", ImageView.class);
    view7f09032d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_info_bottom_bar_collection, "field 'ivNewInfoBottomBarCollection' and method 'onViewClicked'");
    target.ivNewInfoBottomBarCollection = Utils.castView(view, R.id.iv_new_info_bottom_bar_collection, "field 'ivNewInfoBottomBarCollection'", ImageView.class);
    view7f09032c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlNewInfoBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_new_info_bottom_bar, "field 'rlNewInfoBottomBar'", LinearLayout.class);
    // Being required, a missing swipe_container aborts binding even though every earlier field was
    // already assigned.
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TalkartNews2Activity target = this.target;
    // A second unbind call lands here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the rest of the cleanup means that even if a later step
    // throws, another unbind call still fails fast instead of repeating work.
    this.target = null;

    // Nulling the activity's fields keeps the activity from holding views after the binding ends;
    // code that touches these fields after unbind sees null.
    target.tvTitile = null;
    target.llTitleBack = null;
    target.ivPublishObjectTitleWeixinFriends = null;
    target.ivPublishObjectTitleWeixin = null;
    target.ivPublishObjectTitleOther = null;
    target.rlAddAdd = null;
    target.titleRl = null;
    target.recyclerView = null;
    target.fragment = null;
    target.recyclerViewMultiHeader = null;
    target.ivBottomBarCommentIcon = null;
    target.tvBottomBarCommentText = null;
    target.llBottomBarComment = null;
    target.ivNewInfoBottomBarLove = null;
    target.ivNewInfoBottomBarCollection = null;
    target.rlNewInfoBottomBar = null;
    target.swipe_container = null;

    // Each listener is removed before its reference is dropped, because the listener still points
    // at the activity through the captured target.
    view7f090547.setOnClickListener(null);
    view7f090547 = null;
    view7f09037e.setOnClickListener(null);
    view7f09037e = null;
    view7f09037d.setOnClickListener(null);
    view7f09037d = null;
    view7f09037c.setOnClickListener(null);
    view7f09037c = null;
    view7f090452.setOnClickListener(null);
    view7f090452 = null;
    view7f09032d.setOnClickListener(null);
    view7f09032d = null;
    view7f09032c.setOnClickListener(null);
    view7f09032c = null;

    // The base binding is cleared last, after this class has released its own fields and
    // listeners.
    super.unbind();
  }
}
