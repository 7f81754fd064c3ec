/*
 * Binds an AuctionPreviewInfoActivity to its layout. The constructor looks up each required view
 * in the source tree by resource id, casts it to the widget type of its field, and stores it in
 * the activity. Seven of these views also get a debouncing click listener, and every one of those
 * listeners forwards to target.onViewClicked. The clickable views are also kept in this object's
 * own fields so that unbind can later detach their listeners. unbind nulls the activity's fields,
 * removes the seven listeners and then runs the base unbind; a second call throws.
 */
package com.galveria.talkart.auction.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AuctionPreviewInfoActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind, which sets it to null; a null value marks the bindings
   * as already cleared.
   */
  private AuctionPreviewInfoActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the six other *View fields below serve
   * the same purpose for their views.
   */
  private View rlAutionPreviewShowBackView;

  private View ivAutionPreviewShowTitleWeixinFriendsView;

  private View ivAutionPreviewShowTitleWeixinView;

  private View ivAutionPreviewShowTitleOtherView;

  private View llBottomBarCommentView;

  private View ivNewInfoBottomBarLoveView;

  private View ivNewInfoBottomBarCollectionView;

  /**
   * Uses the activity window's decor view as the root, so every lookup searches the whole window
   * content.
   */
  public AuctionPreviewInfoActivity_ViewBinding(AuctionPreviewInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuctionPreviewInfoActivity_ViewBinding(final AuctionPreviewInfoActivity target,
      View source) {
    // The base binding runs first, so inherited fields are bound from the same source before this
    // class's own fields.
    super(target, source);

    this.target = target;

    // A missing id makes the required lookup throw, and the description string names the field in
    // the error, so a layout lacking any of these views fails here at bind time.
    target.rvAuctionPreviewShowRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_auction_preview_show_recycler_view, "field 'rvAuctionPreviewShowRecyclerView'", RecyclerView.class);
    // tv_title_line is stored as a plain View with no cast.
    target.tv_title_line = Utils.findRequiredView(source, R.id.tv_title_line, "field 'tv_title_line'");
    // For clickable views the lookup and the cast are done separately, so the uncast view can be
    // both stored for unbind and given a listener.
    View view = Utils.findRequiredView(source, R.id.rl_aution_preview_show_back, "field 'rlAutionPreviewShowBack' and method 'onViewClicked'");
    target.rlAutionPreviewShowBack = Utils.castView(view, R.id.rl_aution_preview_show_back, "field 'rlAutionPreviewShowBack'", RelativeLayout.class);
    rlAutionPreviewShowBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks until the main thread re-enables
    // it, which keeps a double tap from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same handler, so the activity tells them apart by
        // p0.getId().
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_aution_preview_show_title_weixin_friends, "field 'ivAutionPreviewShowTitleWeixinFriends' and method 'onViewClicked'");
    target.ivAutionPreviewShowTitleWeixinFriends = Utils.castView(view, R.id.iv_aution_preview_show_title_weixin_friends, "field 'ivAutionPreviewShowTitleWeixinFriends'", ImageView.class);
    ivAutionPreviewShowTitleWeixinFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_aution_preview_show_title_weixin, "field 'ivAutionPreviewShowTitleWeixin' and method 'onViewClicked'");
    target.ivAutionPreviewShowTitleWeixin = Utils.castView(view, R.id.iv_aution_preview_show_title_weixin, "field 'ivAutionPreviewShowTitleWeixin'", ImageView.class);
    ivAutionPreviewShowTitleWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_aution_preview_show_title_other, "field 'ivAutionPreviewShowTitleOther' and method 'onViewClicked'");
    target.ivAutionPreviewShowTitleOther = Utils.castView(view, R.id.iv_aution_preview_show_title_other, "field 'ivAutionPreviewShowTitleOther'", ImageView.class);
    ivAutionPreviewShowTitleOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views bound in this run have no listeners and need no entry in unbind apart from nulling
    // the activity field.
    target.rlAddAdd = Utils.findRequiredViewAsType(source, R.id.rl_add_add, "field 'rlAddAdd'", LinearLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rlAutionPreviewShowTitle = Utils.findRequiredViewAsType(source, R.id.rl_aution_preview_show_title, "field 'rlAutionPreviewShowTitle'", RelativeLayout.class);
    target.ivBottomBarCommentIcon = Utils.findRequiredViewAsType(source, R.id.iv_bottom_bar_comment_icon, "field 'ivBottomBarCommentIcon'", ImageView.class);
    target.tvBottomBarCommentText = Utils.findRequiredViewAsType(source, R.id.tv_bottom_bar_comment_text, "field 'tvBottomBarCommentText'", TextView.class);
    // The comment row is a LinearLayout and gets the same click forwarding as the title icons.
    view = Utils.findRequiredView(source, R.id.ll_bottom_bar_comment, "field 'llBottomBarComment' and method 'onViewClicked'");
    target.llBottomBarComment = Utils.castView(view, R.id.ll_bottom_bar_comment, "field 'llBottomBarComment'", LinearLayout.class);
    llBottomBarCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two bottom-bar icons follow the same lookup, cast, store and listener steps.
    view = Utils.findRequiredView(source, R.id.iv_new_info_bottom_bar_love, "field 'ivNewInfoBottomBarLove' and method 'onViewClicked'");
    target.ivNewInfoBottomBarLove = Utils.castView(view, R.id.iv_new_info_bottom_bar_love, "field 'ivNewInfoBottomBarLove'", ImageView.class);
    ivNewInfoBottomBarLoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_info_bottom_bar_collection, "field 'ivNewInfoBottomBarCollection' and method 'onViewClicked'");
    target.ivNewInfoBottomBarCollection = Utils.castView(view, R.id.iv_new_info_bottom_bar_collection, "field 'ivNewInfoBottomBarCollection'", ImageView.class);
    ivNewInfoBottomBarCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain bindings close the constructor, including the SmartRefreshLayout held in
    // swipe_container.
    target.rlNewInfoBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_new_info_bottom_bar, "field 'rlNewInfoBottomBar'", LinearLayout.class);
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SmartRefreshLayout.class);
    target.iv_new_info_back_pic = Utils.findRequiredViewAsType(source, R.id.iv_new_info_back_pic, "field 'iv_new_info_back_pic'", ImageView.class);
  }

  @Override
  public void unbind() {
    AuctionPreviewInfoActivity target = this.target;
    // Each binding must be unbound exactly once; a repeat call fails here before anything is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that the state reads as unbound even while the remaining
    // steps run.
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so code in the activity
    // that runs after unbind sees null.
    target.rvAuctionPreviewShowRecyclerView = null;
    target.tv_title_line = null;
    target.rlAutionPreviewShowBack = null;
    target.ivAutionPreviewShowTitleWeixinFriends = null;
    target.ivAutionPreviewShowTitleWeixin = null;
    target.ivAutionPreviewShowTitleOther = null;
    target.rlAddAdd = null;
    target.tvTitleName = null;
    target.rlAutionPreviewShowTitle = null;
    target.ivBottomBarCommentIcon = null;
    target.tvBottomBarCommentText = null;
    target.llBottomBarComment = null;
    target.ivNewInfoBottomBarLove = null;
    target.ivNewInfoBottomBarCollection = null;
    target.rlNewInfoBottomBar = null;
    target.swipe_container = null;
    target.iv_new_info_back_pic = null;

    // Each listener is an anonymous class that captures the target activity, so removing it stops
    // the view from keeping the activity alive.
    rlAutionPreviewShowBackView.setOnClickListener(null);
    rlAutionPreviewShowBackView = null;
    ivAutionPreviewShowTitleWeixinFriendsView.setOnClickListener(null);
    ivAutionPreviewShowTitleWeixinFriendsView = null;
    ivAutionPreviewShowTitleWeixinView.setOnClickListener(null);
    ivAutionPreviewShowTitleWeixinView = null;
    ivAutionPreviewShowTitleOtherView.setOnClickListener(null);
    ivAutionPreviewShowTitleOtherView = null;
    llBottomBarCommentView.setOnClickListener(null);
    llBottomBarCommentView = null;
    ivNewInfoBottomBarLoveView.setOnClickListener(null);
    ivNewInfoBottomBarLoveView = null;
    ivNewInfoBottomBarCollectionView.setOnClickListener(null);
    ivNewInfoBottomBarCollectionView = null;

    // The base unbind runs last, after this class has released its own references.
    super.unbind();
  }
}
