/*
 * Binds the artist info activity's views from a source view onto the activity's fields, and routes
 * clicks on eight of them to the activity's onViewClicked handlers; unbind reverses this. The
 * constructor looks up each required view by id and casts it to the field's type. For each
 * clickable view it also stores the view in a private reference and attaches a debouncing
 * listener. unbind may run only once: it clears the target fields, detaches the listeners through
 * the stored references, then lets the base class release its own bindings.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.customview.recycle.JRecyclerView;

public class ExhibitionArtistInfoActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Held so unbind can reach the activity's fields; it is set to null when unbind runs, which is
   * how a second unbind is detected.
   */
  private ExhibitionArtistInfoActivity target;

  /**
   * Each ...ViewRef field keeps the clickable view itself, so unbind can still remove that view's
   * click listener after the matching activity field has been set to null.
   */
  private View rlAutionPreviewShowBackViewRef;
  private View ivShareWeixinFriendsViewRef;
  private View ivShareWeixinViewRef;
  private View ivShareOtherViewRef;
  private View llBottomBarCommentViewRef;
  private View ivNewInfoBottomBarLoveViewRef;
  private View ivNewInfoBottomBarCollectionViewRef;
  private View ivGoBackViewRef;

  public ExhibitionArtistInfoActivity_ViewBinding(ExhibitionArtistInfoActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched in the whole
    // activity layout; the activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ExhibitionArtistInfoActivity_ViewBinding(final ExhibitionArtistInfoActivity target,
      View source) {
    // The base class binds its shared views from the same source before this class binds the
    // screen's own views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that quotes this description if the id is
    // not found under source, so a layout that drops this view fails here rather than at first
    // use.
    view = Utils.findRequiredView(source, R.id.rl_aution_preview_show_back, "field 'rlAutionPreviewShowBack' and method 'onViewClicked'");
    // castView throws if the found view is not a RelativeLayout, and its message uses the same
    // field description.
    target.rlAutionPreviewShowBack = Utils.castView(view, R.id.rl_aution_preview_show_back, "field 'rlAutionPreviewShowBack'", RelativeLayout.class);
    rlAutionPreviewShowBackViewRef = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, then passes the clicked view to onViewClicked(View), which can tell the
    // buttons apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_weixin_friends, "field 'ivShareWeixinFriends' and method 'onViewClicked'");
    target.ivShareWeixinFriends = Utils.castView(view, R.id.iv_share_weixin_friends, "field 'ivShareWeixinFriends'", ImageView.class);
    ivShareWeixinFriendsViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_weixin, "field 'ivShareWeixin' and method 'onViewClicked'");
    target.ivShareWeixin = Utils.castView(view, R.id.iv_share_weixin, "field 'ivShareWeixin'", ImageView.class);
    ivShareWeixinViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_other, "field 'ivShareOther' and method 'onViewClicked'");
    target.ivShareOther = Utils.castView(view, R.id.iv_share_other, "field 'ivShareOther'", ImageView.class);
    ivShareOtherViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one step; they get no listener and therefore need
    // no stored reference.
    target.iv_new_info_back_pic = Utils.findRequiredViewAsType(source, R.id.iv_new_info_back_pic, "field 'iv_new_info_back_pic'", ImageView.class);
    target.rlExFieldSearch = Utils.findRequiredViewAsType(source, R.id.rl_ex_field_search, "field 'rlExFieldSearch'", LinearLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // tvTitleLine is taken as a plain View, so no type check is made on it.
    target.tvTitleLine = Utils.findRequiredView(source, R.id.tv_title_line, "field 'tvTitleLine'");
    target.rlExFieldTitle = Utils.findRequiredViewAsType(source, R.id.rl_ex_field_title, "field 'rlExFieldTitle'", RelativeLayout.class);
    target.rvExFieldInfo = Utils.findRequiredViewAsType(source, R.id.rv_ex_field_info, "field 'rvExFieldInfo'", JRecyclerView.class);
    target.ivBottomBarCommentIcon = Utils.findRequiredViewAsType(source, R.id.iv_bottom_bar_comment_icon, "field 'ivBottomBarCommentIcon'", ImageView.class);
    target.tvBottomBarCommentText = Utils.findRequiredViewAsType(source, R.id.tv_bottom_bar_comment_text, "field 'tvBottomBarCommentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_bottom_bar_comment, "field 'llBottomBarComment' and method 'onViewClicked'");
    target.llBottomBarComment = Utils.castView(view, R.id.ll_bottom_bar_comment, "field 'llBottomBarComment'", LinearLayout.class);
    llBottomBarCommentViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_info_bottom_bar_love, "field 'ivNewInfoBottomBarLove' and method 'onViewClicked'");
    target.ivNewInfoBottomBarLove = Utils.castView(view, R.id.iv_new_info_bottom_bar_love, "field 'ivNewInfoBottomBarLove'", ImageView.class);
    ivNewInfoBottomBarLoveViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_info_bottom_bar_collection, "field 'ivNewInfoBottomBarCollection' and method 'onViewClicked'");
    target.ivNewInfoBottomBarCollection = Utils.castView(view, R.id.iv_new_info_bottom_bar_collection, "field 'ivNewInfoBottomBarCollection'", ImageView.class);
    ivNewInfoBottomBarCollectionViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlNewInfoBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_new_info_bottom_bar, "field 'rlNewInfoBottomBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivGoBack' and method 'onViewClicked'");
    target.ivGoBack = Utils.castView(view, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    ivGoBackViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other seven handlers, this one calls the no-argument onViewClicked overload,
        // so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ExhibitionArtistInfoActivity target = this.target;
    // A second call finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer refers to the activity once unbind has started.
    this.target = null;

    target.rlAutionPreviewShowBack = null;
    target.ivShareWeixinFriends = null;
    target.ivShareWeixin = null;
    target.ivShareOther = null;
    target.iv_new_info_back_pic = null;
    target.rlExFieldSearch = null;
    target.tvTitleName = null;
    target.tvTitleLine = null;
    target.rlExFieldTitle = null;
    target.rvExFieldInfo = null;
    target.ivBottomBarCommentIcon = null;
    target.tvBottomBarCommentText = null;
    target.llBottomBarComment = null;
    target.ivNewInfoBottomBarLove = null;
    target.ivNewInfoBottomBarCollection = null;
    target.rlNewInfoBottomBar = null;
    target.ivGoBack = null;

    // Listeners are removed through the stored references, because the activity fields were set to
    // null just above.
    rlAutionPreviewShowBackViewRef.setOnClickListener(null);
    rlAutionPreviewShowBackViewRef = null;
    ivShareWeixinFriendsViewRef.setOnClickListener(null);
    ivShareWeixinFriendsViewRef = null;
    ivShareWeixinViewRef.setOnClickListener(null);
    ivShareWeixinViewRef = null;
    ivShareOtherViewRef.setOnClickListener(null);
    ivShareOtherViewRef = null;
    llBottomBarCommentViewRef.setOnClickListener(null);
    llBottomBarCommentViewRef = null;
    ivNewInfoBottomBarLoveViewRef.setOnClickListener(null);
    ivNewInfoBottomBarLoveViewRef = null;
    ivNewInfoBottomBarCollectionViewRef.setOnClickListener(null);
    ivNewInfoBottomBarCollectionViewRef = null;
    ivGoBackViewRef.setOnClickListener(null);
    ivGoBackViewRef = null;

    // The base class releases its bindings last, after this class has released its own.
    super.unbind();
  }
}
