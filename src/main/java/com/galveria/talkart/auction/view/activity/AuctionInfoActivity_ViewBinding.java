/*
 * Attaches the AuctionInfoActivity's layout views to its fields and routes clicks on eight of them
 * to its onViewClicked method. The constructor looks up each id under a source view, checks the
 * view's type and stores it on the target. For each clickable view it also keeps the view in a
 * field of its own so unbind can later detach the listener. unbind must run once after binding: it
 * clears the target's fields, removes every listener, drops its own references and then lets the
 * base binding release what it bound.
 */
package com.galveria.talkart.auction.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.customview.recycle.JRecyclerView;

public class AuctionInfoActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private AuctionInfoActivity target;

  /**
   * Each ...ClickView field holds the view that received a click listener, so unbind can remove
   * that listener even after the target's field has been nulled.
   */
  private View rlAutionPreviewShowBackClickView;

  private View ivShareWeixinFriendsClickView;

  private View ivShareWeixinClickView;

  private View ivShareOtherClickView;

  private View llPublishCommentLoveClickView;

  private View etPublishCommentInputClickView;

  private View ivPublishEmoticonsClickView;

  private View btnPublishCommentSendClickView;

  /**
   * Uses the window's decor view as the lookup root, so every id is searched across the whole
   * activity window; the window must already hold the content view when this runs.
   */
  public AuctionInfoActivity_ViewBinding(AuctionInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Calls the base binding first, so its views are bound before this class fills in the fields
   * specific to this screen.
   */
  public AuctionInfoActivity_ViewBinding(final AuctionInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is missing or the view
    // has another type, rather than leaving the field null.
    target.rvExFieldInfo = Utils.findRequiredViewAsType(source, R.id.rv_ex_field_info, "field 'rvExFieldInfo'", JRecyclerView.class);
    // Each clickable view is found once, cast into the typed field and kept untyped in view, which
    // then gets the listener.
    view = Utils.findRequiredView(source, R.id.rl_aution_preview_show_back, "field 'rlAutionPreviewShowBack' and method 'onViewClicked'");
    target.rlAutionPreviewShowBack = Utils.castView(view, R.id.rl_aution_preview_show_back, "field 'rlAutionPreviewShowBack'", RelativeLayout.class);
    rlAutionPreviewShowBackClickView = view;
    // Every clickable view shares the same handler; the activity's onViewClicked tells them apart
    // by the view passed in, and the debouncing listener drops repeated clicks that arrive too
    // close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_weixin_friends, "field 'ivShareWeixinFriends' and method 'onViewClicked'");
    target.ivShareWeixinFriends = Utils.castView(view, R.id.iv_share_weixin_friends, "field 'ivShareWeixinFriends'", ImageView.class);
    ivShareWeixinFriendsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_weixin, "field 'ivShareWeixin' and method 'onViewClicked'");
    target.ivShareWeixin = Utils.castView(view, R.id.iv_share_weixin, "field 'ivShareWeixin'", ImageView.class);
    ivShareWeixinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_other, "field 'ivShareOther' and method 'onViewClicked'");
    target.ivShareOther = Utils.castView(view, R.id.iv_share_other, "field 'ivShareOther'", ImageView.class);
    ivShareOtherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlExFieldSearch = Utils.findRequiredViewAsType(source, R.id.rl_ex_field_search, "field 'rlExFieldSearch'", LinearLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // Stored as a plain View with no cast, so any view type under this id is accepted.
    target.tvTitleLine = Utils.findRequiredView(source, R.id.tv_title_line, "field 'tvTitleLine'");
    target.rlExFieldTitle = Utils.findRequiredViewAsType(source, R.id.rl_ex_field_title, "field 'rlExFieldTitle'", RelativeLayout.class);
    target.ivPublishCommentLove = Utils.findRequiredViewAsType(source, R.id.iv_publish_comment_love, "field 'ivPublishCommentLove'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_publish_comment_love, "field 'llPublishCommentLove' and method 'onViewClicked'");
    target.llPublishCommentLove = Utils.castView(view, R.id.ll_publish_comment_love, "field 'llPublishCommentLove'", LinearLayout.class);
    llPublishCommentLoveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_publish_comment_input, "field 'etPublishCommentInput' and method 'onViewClicked'");
    // The comment input is bound as a TextView, so any TextView subclass placed under this id
    // passes the cast.
    target.etPublishCommentInput = Utils.castView(view, R.id.et_publish_comment_input, "field 'etPublishCommentInput'", TextView.class);
    etPublishCommentInputClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish_emoticons, "field 'ivPublishEmoticons' and method 'onViewClicked'");
    target.ivPublishEmoticons = Utils.castView(view, R.id.iv_publish_emoticons, "field 'ivPublishEmoticons'", ImageView.class);
    ivPublishEmoticonsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish_comment_send, "field 'btnPublishCommentSend' and method 'onViewClicked'");
    target.btnPublishCommentSend = Utils.castView(view, R.id.btn_publish_comment_send, "field 'btnPublishCommentSend'", Button.class);
    btnPublishCommentSendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuctionInfoActivity target = this.target;
    // Target is nulled just below, so a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.rvExFieldInfo = null;
    target.rlAutionPreviewShowBack = null;
    target.ivShareWeixinFriends = null;
    target.ivShareWeixin = null;
    target.ivShareOther = null;
    target.rlExFieldSearch = null;
    target.tvTitleName = null;
    target.tvTitleLine = null;
    target.rlExFieldTitle = null;
    target.ivPublishCommentLove = null;
    target.llPublishCommentLove = null;
    target.etPublishCommentInput = null;
    target.ivPublishEmoticons = null;
    target.btnPublishCommentSend = null;

    // Listeners are cleared through the kept views, not the target fields, because those fields
    // were already nulled above; this also drops the listeners' references to the activity.
    rlAutionPreviewShowBackClickView.setOnClickListener(null);
    rlAutionPreviewShowBackClickView = null;
    ivShareWeixinFriendsClickView.setOnClickListener(null);
    ivShareWeixinFriendsClickView = null;
    ivShareWeixinClickView.setOnClickListener(null);
    ivShareWeixinClickView = null;
    ivShareOtherClickView.setOnClickListener(null);
    ivShareOtherClickView = null;
    llPublishCommentLoveClickView.setOnClickListener(null);
    llPublishCommentLoveClickView = null;
    etPublishCommentInputClickView.setOnClickListener(null);
    etPublishCommentInputClickView = null;
    ivPublishEmoticonsClickView.setOnClickListener(null);
    ivPublishEmoticonsClickView = null;
    btnPublishCommentSendClickView.setOnClickListener(null);
    btnPublishCommentSendClickView = null;

    // Base fields are released last, after this screen's own bindings.
    super.unbind();
  }
}
