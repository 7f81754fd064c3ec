/*
 * The constructor looks up each bound view of the activity in source by id, casts it to its field
 * type and stores it in the activity, throwing at once when a required view is missing or of
 * another class. Nine of them also get a debouncing click listener that calls the activity's
 * single onViewClicked with the tapped view, and those views are kept in fields here so unbind can
 * remove the listeners. unbind nulls every activity field, detaches the listeners and then lets
 * the superclass release its own bindings; a second call throws.
 */
package com.galveria.talkart.activity;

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

/**
 * Binds the views and click handlers declared in AuctionPreviewOrgActivity. The superclass binds its
 * own fields.
 */
public class AuctionPreviewOrgActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private AuctionPreviewOrgActivity target;

  /**
   * The clicked views are held here as well as in the activity, so unbind can still reach them
   * after it has nulled the activity's fields.
   */
  private View rlAutionPreviewOrgBackView;
  private View ivAutionPreviewOrgTitleOtherView;
  private View ivAutionPreviewOrgTitleWeixinView;
  private View ivAutionPreviewOrgTitleWeixinFriendsView;
  private View tvBecomePreviewOrgView;
  private View ivNewInfoBottomBarLoveView;
  private View ivNewInfoBottomBarCollectionView;
  private View llBottomBarCommentView;
  private View etPhotoSearchView;

  public AuctionPreviewOrgActivity_ViewBinding(AuctionPreviewOrgActivity target) {
    // Binds against the window's decor view, so every view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AuctionPreviewOrgActivity_ViewBinding(final AuctionPreviewOrgActivity target, View source) {
    // The superclass binds its own fields first, from the same source view.
    super(target, source);

    this.target = target;

    // Scratch slot for views that need both a field and a click listener.
    View view;
    // findRequiredViewAsType finds and casts in one step; a missing id or a view of another class
    // throws, and the quoted text names the field in the message.
    target.rvAuctionPreviewOrgRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_auction_preview_org_recycler_view, "field 'rvAuctionPreviewOrgRecyclerView'", RecyclerView.class);
    // Found as a plain View first so the same object can be cast into the field and then given a
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_aution_preview_org_back, "field 'rlAutionPreviewOrgBack' and method 'onViewClicked'");
    target.rlAutionPreviewOrgBack = Utils.castView(view, R.id.rl_aution_preview_org_back, "field 'rlAutionPreviewOrgBack'", RelativeLayout.class);
    rlAutionPreviewOrgBackView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable step it posts after the
    // first one has run, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view goes to the same handler, which tells them apart by the view passed
        // in.
        target.onViewClicked(clicked);
      }
    });
    target.rlAutionPreviewOrgTitle = Utils.findRequiredViewAsType(source, R.id.rl_aution_preview_org_title, "field 'rlAutionPreviewOrgTitle'", RelativeLayout.class);
    // Same find, cast and listen steps as the back view; the view is also kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_aution_preview_org_title_other, "field 'ivAutionPreviewOrgTitleOther' and method 'onViewClicked'");
    target.ivAutionPreviewOrgTitleOther = Utils.castView(view, R.id.iv_aution_preview_org_title_other, "field 'ivAutionPreviewOrgTitleOther'", ImageView.class);
    ivAutionPreviewOrgTitleOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The cast class comes from the declaration here; a view of another class in the layout
    // throws.
    view = Utils.findRequiredView(source, R.id.iv_aution_preview_org_title_weixin, "field 'ivAutionPreviewOrgTitleWeixin' and method 'onViewClicked'");
    target.ivAutionPreviewOrgTitleWeixin = Utils.castView(view, R.id.iv_aution_preview_org_title_weixin, "field 'ivAutionPreviewOrgTitleWeixin'", ImageView.class);
    ivAutionPreviewOrgTitleWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_aution_preview_org_title_weixin_friends, "field 'ivAutionPreviewOrgTitleWeixinFriends' and method 'onViewClicked'");
    target.ivAutionPreviewOrgTitleWeixinFriends = Utils.castView(view, R.id.iv_aution_preview_org_title_weixin_friends, "field 'ivAutionPreviewOrgTitleWeixinFriends'", ImageView.class);
    ivAutionPreviewOrgTitleWeixinFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound as a TextView and routed to onViewClicked like the image buttons.
    view = Utils.findRequiredView(source, R.id.tv_become_preview_org, "field 'tvBecomePreviewOrg' and method 'onViewClicked'");
    target.tvBecomePreviewOrg = Utils.castView(view, R.id.tv_become_preview_org, "field 'tvBecomePreviewOrg'", TextView.class);
    tvBecomePreviewOrgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_info_bottom_bar_love, "field 'ivNewInfoBottomBarLove' and method 'onViewClicked'");
    target.ivNewInfoBottomBarLove = Utils.castView(view, R.id.iv_new_info_bottom_bar_love, "field 'ivNewInfoBottomBarLove'", ImageView.class);
    ivNewInfoBottomBarLoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_info_bottom_bar_collection, "field 'ivNewInfoBottomBarCollection' and method 'onViewClicked'");
    target.ivNewInfoBottomBarCollection = Utils.castView(view, R.id.iv_new_info_bottom_bar_collection, "field 'ivNewInfoBottomBarCollection'", ImageView.class);
    ivNewInfoBottomBarCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two are bound without a listener, so only the activity fields are set.
    target.tvBottomBarCommentText = Utils.findRequiredViewAsType(source, R.id.tv_bottom_bar_comment_text, "field 'tvBottomBarCommentText'", TextView.class);
    target.ivBottomBarCommentIcon = Utils.findRequiredViewAsType(source, R.id.iv_bottom_bar_comment_icon, "field 'ivBottomBarCommentIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_bottom_bar_comment, "field 'llBottomBarComment' and method 'onViewClicked'");
    target.llBottomBarComment = Utils.castView(view, R.id.ll_bottom_bar_comment, "field 'llBottomBarComment'", LinearLayout.class);
    llBottomBarCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The cast follows the class given here, LinearLayout, and not the prefix of the field's name.
    target.rlNewInfoBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_new_info_bottom_bar, "field 'rlNewInfoBottomBar'", LinearLayout.class);
    target.ivEditorDelete = Utils.findRequiredViewAsType(source, R.id.iv_editor_delete, "field 'ivEditorDelete'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    // Bound as a TextView; a tap on it goes to onViewClicked like the buttons.
    view = Utils.findRequiredView(source, R.id.et_photo_search, "field 'etPhotoSearch' and method 'onViewClicked'");
    target.etPhotoSearch = Utils.castView(view, R.id.et_photo_search, "field 'etPhotoSearch'", TextView.class);
    etPhotoSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Last binding; the activity's fields are all set once the constructor returns.
    target.rlAddAdd = Utils.findRequiredViewAsType(source, R.id.rl_add_add, "field 'rlAddAdd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the rest of the method still reaches the
    // activity.
    AuctionPreviewOrgActivity target = this.target;
    // A second unbind finds null here and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field this binding set, so the activity no longer holds those views.
    target.rvAuctionPreviewOrgRecyclerView = null;
    target.rlAutionPreviewOrgBack = null;
    target.rlAutionPreviewOrgTitle = null;
    target.ivAutionPreviewOrgTitleOther = null;
    target.ivAutionPreviewOrgTitleWeixin = null;
    target.ivAutionPreviewOrgTitleWeixinFriends = null;
    target.tvBecomePreviewOrg = null;
    target.ivNewInfoBottomBarLove = null;
    target.ivNewInfoBottomBarCollection = null;
    target.tvBottomBarCommentText = null;
    target.ivBottomBarCommentIcon = null;
    target.llBottomBarComment = null;
    target.rlNewInfoBottomBar = null;
    target.ivEditorDelete = null;
    target.ivSearch = null;
    target.etPhotoSearch = null;
    target.rlAddAdd = null;

    // Each listener is removed from the view kept in this class, then that reference is dropped as
    // well.
    rlAutionPreviewOrgBackView.setOnClickListener(null);
    rlAutionPreviewOrgBackView = null;
    ivAutionPreviewOrgTitleOtherView.setOnClickListener(null);
    ivAutionPreviewOrgTitleOtherView = null;
    ivAutionPreviewOrgTitleWeixinView.setOnClickListener(null);
    ivAutionPreviewOrgTitleWeixinView = null;
    ivAutionPreviewOrgTitleWeixinFriendsView.setOnClickListener(null);
    ivAutionPreviewOrgTitleWeixinFriendsView = null;
    tvBecomePreviewOrgView.setOnClickListener(null);
    tvBecomePreviewOrgView = null;
    ivNewInfoBottomBarLoveView.setOnClickListener(null);
    ivNewInfoBottomBarLoveView = null;
    ivNewInfoBottomBarCollectionView.setOnClickListener(null);
    ivNewInfoBottomBarCollectionView = null;
    llBottomBarCommentView.setOnClickListener(null);
    llBottomBarCommentView = null;
    etPhotoSearchView.setOnClickListener(null);
    etPhotoSearchView = null;

    // The superclass releases its own bindings last.
    super.unbind();
  }
}
