/*
 * Fills the activity's view fields from its layout and wires eight clickable views to the
 * activity's single click handler, then reverses all of it on unbind. The constructor looks up
 * each view by id in a source view and stores it in the activity. Every clickable view gets a
 * debounced listener and is also kept in one of this binding's own fields. unbind() clears the
 * activity fields, detaches those listeners and finally lets the base binding tear down its own
 * part, so it must run at most once per constructed binding.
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

/**
 * Binds the views of ExhibitionOrgInfoActivity and keeps its own references to the eight clickable
 * views, so unbind() can detach their listeners even after the activity's fields are nulled.
 */
public class ExhibitionOrgInfoActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Holds the activity until unbind(). A null value here marks the binding as already cleared,
   * which is what the guard in unbind() checks.
   */
  private ExhibitionOrgInfoActivity target;

  private View rlAutionPreviewShowBackView;

  private View ivShareWeixinFriendsView;

  private View ivShareWeixinView;

  private View ivShareOtherView;

  private View llBottomBarCommentView;

  private View ivNewInfoBottomBarLoveView;

  private View ivNewInfoBottomBarCollectionView;

  private View ivGoBackView;

  /**
   * Binds against the window's decor view, so every id below is searched in the whole window
   * hierarchy of the activity.
   */
  public ExhibitionOrgInfoActivity_ViewBinding(ExhibitionOrgInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExhibitionOrgInfoActivity_ViewBinding(final ExhibitionOrgInfoActivity target,
      View source) {
    // The base binding runs first, so any views it binds are in place before this class binds the
    // views specific to this screen.
    super(target, source);

    this.target = target;

    // Butter Knife throws an IllegalStateException here if the id is missing from the layout or
    // the view has another type. The quoted description names the field in that error message.
    target.rvExFieldInfo = Utils.findRequiredViewAsType(source, R.id.rv_ex_field_info, "field 'rvExFieldInfo'", JRecyclerView.class);
    View view;
    // The view is looked up once and reused both for the typed activity field and for the
    // listener. The description mentions the method because a missing view would break both
    // bindings.
    view = Utils.findRequiredView(source, R.id.rl_aution_preview_show_back, "field 'rlAutionPreviewShowBack' and method 'onViewClicked'");
    target.rlAutionPreviewShowBack = Utils.castView(view, R.id.rl_aution_preview_show_back, "field 'rlAutionPreviewShowBack'", RelativeLayout.class);
    // A second reference to the same view is kept here. unbind() clears the activity's field
    // first, and this one is still available afterwards to remove the listener.
    rlAutionPreviewShowBackView = view;
    // All eight click handlers call the same onViewClicked(v). The activity has to tell them apart
    // by v's id. The debouncing listener drops a click that arrives before the previous click has
    // been handled, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_weixin_friends, "field 'ivShareWeixinFriends' and method 'onViewClicked'");
    target.ivShareWeixinFriends = Utils.castView(view, R.id.iv_share_weixin_friends, "field 'ivShareWeixinFriends'", ImageView.class);
    ivShareWeixinFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_weixin, "field 'ivShareWeixin' and method 'onViewClicked'");
    target.ivShareWeixin = Utils.castView(view, R.id.iv_share_weixin, "field 'ivShareWeixin'", ImageView.class);
    ivShareWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_other, "field 'ivShareOther' and method 'onViewClicked'");
    target.ivShareOther = Utils.castView(view, R.id.iv_share_other, "field 'ivShareOther'", ImageView.class);
    ivShareOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views are bound without listeners, so unbind() only needs to null their activity
    // fields.
    target.iv_new_info_back_pic = Utils.findRequiredViewAsType(source, R.id.iv_new_info_back_pic, "field 'iv_new_info_back_pic'", ImageView.class);
    target.rlExFieldSearch = Utils.findRequiredViewAsType(source, R.id.rl_ex_field_search, "field 'rlExFieldSearch'", LinearLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.tvTitleLine = Utils.findRequiredView(source, R.id.tv_title_line, "field 'tvTitleLine'");
    target.rlExFieldTitle = Utils.findRequiredViewAsType(source, R.id.rl_ex_field_title, "field 'rlExFieldTitle'", RelativeLayout.class);
    target.ivBottomBarCommentIcon = Utils.findRequiredViewAsType(source, R.id.iv_bottom_bar_comment_icon, "field 'ivBottomBarCommentIcon'", ImageView.class);
    target.tvBottomBarCommentText = Utils.findRequiredViewAsType(source, R.id.tv_bottom_bar_comment_text, "field 'tvBottomBarCommentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_bottom_bar_comment, "field 'llBottomBarComment' and method 'onViewClicked'");
    target.llBottomBarComment = Utils.castView(view, R.id.ll_bottom_bar_comment, "field 'llBottomBarComment'", LinearLayout.class);
    llBottomBarCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_info_bottom_bar_love, "field 'ivNewInfoBottomBarLove' and method 'onViewClicked'");
    target.ivNewInfoBottomBarLove = Utils.castView(view, R.id.iv_new_info_bottom_bar_love, "field 'ivNewInfoBottomBarLove'", ImageView.class);
    ivNewInfoBottomBarLoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_info_bottom_bar_collection, "field 'ivNewInfoBottomBarCollection' and method 'onViewClicked'");
    target.ivNewInfoBottomBarCollection = Utils.castView(view, R.id.iv_new_info_bottom_bar_collection, "field 'ivNewInfoBottomBarCollection'", ImageView.class);
    ivNewInfoBottomBarCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlNewInfoBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_new_info_bottom_bar, "field 'rlNewInfoBottomBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivGoBack' and method 'onViewClicked'");
    target.ivGoBack = Utils.castView(view, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    ivGoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reverses the constructor in three steps: activity fields, then click listeners, then the base
   * binding. A second call throws instead of running the teardown again.
   */
  @Override
  public void unbind() {
    ExhibitionOrgInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked cleared before any teardown runs, so a repeat call hits the guard even
    // if a later step throws.
    this.target = null;

    // Nulling every field bound in the constructor stops the activity from pointing at views of a
    // layout that is being torn down.
    target.rvExFieldInfo = null;
    target.rlAutionPreviewShowBack = null;
    target.ivShareWeixinFriends = null;
    target.ivShareWeixin = null;
    target.ivShareOther = null;
    target.iv_new_info_back_pic = null;
    target.rlExFieldSearch = null;
    target.tvTitleName = null;
    target.tvTitleLine = null;
    target.rlExFieldTitle = null;
    target.ivBottomBarCommentIcon = null;
    target.tvBottomBarCommentText = null;
    target.llBottomBarComment = null;
    target.ivNewInfoBottomBarLove = null;
    target.ivNewInfoBottomBarCollection = null;
    target.rlNewInfoBottomBar = null;
    target.ivGoBack = null;

    // Each listener's anonymous class holds the activity as a captured final variable. Setting the
    // listener to null removes that reference from the view, and the stored view reference is
    // dropped right after.
    rlAutionPreviewShowBackView.setOnClickListener(null);
    rlAutionPreviewShowBackView = null;
    ivShareWeixinFriendsView.setOnClickListener(null);
    ivShareWeixinFriendsView = null;
    ivShareWeixinView.setOnClickListener(null);
    ivShareWeixinView = null;
    ivShareOtherView.setOnClickListener(null);
    ivShareOtherView = null;
    llBottomBarCommentView.setOnClickListener(null);
    llBottomBarCommentView = null;
    ivNewInfoBottomBarLoveView.setOnClickListener(null);
    ivNewInfoBottomBarLoveView = null;
    ivNewInfoBottomBarCollectionView.setOnClickListener(null);
    ivNewInfoBottomBarCollectionView = null;
    ivGoBackView.setOnClickListener(null);
    ivGoBackView = null;

    // The base class is unbound last, mirroring the constructor, where it was bound first.
    super.unbind();
  }
}
