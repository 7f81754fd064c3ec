/*
 * Looks up every view field of ExhibitionInfoActivity in the source view and casts each to its
 * declared type, then gives seven of them a debouncing click listener that forwards the click to
 * the activity's onViewClicked. The fields hold live views only between the constructor and
 * unbind. unbind nulls all the fields, detaches the seven listeners and then lets the base binding
 * release its own views. It may run only once, because it clears target and checks it on entry.
 */
package com.galveria.talkart.exhibition.view.activity;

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

/**
 * Binds the views and click handlers of ExhibitionInfoActivity on top of the base activity's
 * bindings, and releases them again in unbind.
 */
public class ExhibitionInfoActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Kept so unbind can reach the activity's fields. It is null once unbind has run, and that is
   * how a second unbind is detected.
   */
  private ExhibitionInfoActivity target;

  /**
   * Keeps the view that received a listener, so unbind can detach it after the activity's own
   * field for that view has been nulled. The other view fields below serve the same purpose for
   * their views.
   */
  private View view7f090681;

  private View view7f0903b0;

  private View view7f0903af;

  private View view7f0903aa;

  private View view7f090452;

  private View view7f09032d;

  private View view7f09032c;

  public ExhibitionInfoActivity_ViewBinding(ExhibitionInfoActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run, or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public ExhibitionInfoActivity_ViewBinding(final ExhibitionInfoActivity target,
      View source) {
    // The base class binds its shared views first, and unbind mirrors this by releasing them last.
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws, naming the field in its message, if the id is missing from the
    // layout. The AsType and castView forms also throw if the view is of another class.
    target.rvExFieldInfo = Utils.findRequiredViewAsType(source, R.id.rv_ex_field_info, "field 'rvExFieldInfo'", RecyclerView.class);
    // Clickable views are found once as a plain View and then cast for the field, so the same
    // instance both fills the field and is kept for detaching its listener.
    view = Utils.findRequiredView(source, R.id.rl_aution_preview_show_back, "field 'rlAutionPreviewShowBack' and method 'onViewClicked'");
    target.rlAutionPreviewShowBack = Utils.castView(view, R.id.rl_aution_preview_show_back, "field 'rlAutionPreviewShowBack'", RelativeLayout.class);
    view7f090681 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap reaches
    // onViewClicked once. The activity tells the seven sources apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_weixin_friends, "field 'ivShareWeixinFriends' and method 'onViewClicked'");
    target.ivShareWeixinFriends = Utils.castView(view, R.id.iv_share_weixin_friends, "field 'ivShareWeixinFriends'", ImageView.class);
    view7f0903b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_weixin, "field 'ivShareWeixin' and method 'onViewClicked'");
    target.ivShareWeixin = Utils.castView(view, R.id.iv_share_weixin, "field 'ivShareWeixin'", ImageView.class);
    view7f0903af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_other, "field 'ivShareOther' and method 'onViewClicked'");
    target.ivShareOther = Utils.castView(view, R.id.iv_share_other, "field 'ivShareOther'", ImageView.class);
    view7f0903aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlExFieldSearch = Utils.findRequiredViewAsType(source, R.id.rl_ex_field_search, "field 'rlExFieldSearch'", LinearLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // tvTitleLine is bound as a plain View, so no cast or type check happens for it.
    target.tvTitleLine = Utils.findRequiredView(source, R.id.tv_title_line, "field 'tvTitleLine'");
    target.rlExFieldTitle = Utils.findRequiredViewAsType(source, R.id.rl_ex_field_title, "field 'rlExFieldTitle'", RelativeLayout.class);
    target.ivBottomBarCommentIcon = Utils.findRequiredViewAsType(source, R.id.iv_bottom_bar_comment_icon, "field 'ivBottomBarCommentIcon'", ImageView.class);
    target.tvBottomBarCommentText = Utils.findRequiredViewAsType(source, R.id.tv_bottom_bar_comment_text, "field 'tvBottomBarCommentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_bottom_bar_comment, "field 'llBottomBarComment' and method 'onViewClicked'");
    target.llBottomBarComment = Utils.castView(view, R.id.ll_bottom_bar_comment, "field 'llBottomBarComment'", LinearLayout.class);
    view7f090452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_info_bottom_bar_love, "field 'ivNewInfoBottomBarLove' and method 'onViewClicked'");
    target.ivNewInfoBottomBarLove = Utils.castView(view, R.id.iv_new_info_bottom_bar_love, "field 'ivNewInfoBottomBarLove'", ImageView.class);
    view7f09032d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_info_bottom_bar_collection, "field 'ivNewInfoBottomBarCollection' and method 'onViewClicked'");
    target.ivNewInfoBottomBarCollection = Utils.castView(view, R.id.iv_new_info_bottom_bar_collection, "field 'ivNewInfoBottomBarCollection'", ImageView.class);
    view7f09032c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlNewInfoBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_new_info_bottom_bar, "field 'rlNewInfoBottomBar'", LinearLayout.class);
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SmartRefreshLayout.class);
    target.iv_new_info_back_pic = Utils.findRequiredViewAsType(source, R.id.iv_new_info_back_pic, "field 'iv_new_info_back_pic'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local keeps the activity in hand while both this.target and the
    // activity's fields are cleared.
    ExhibitionInfoActivity target = this.target;
    // A second unbind fails fast here instead of dereferencing listener fields that were already
    // nulled.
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
    target.ivBottomBarCommentIcon = null;
    target.tvBottomBarCommentText = null;
    target.llBottomBarComment = null;
    target.ivNewInfoBottomBarLove = null;
    target.ivNewInfoBottomBarCollection = null;
    target.rlNewInfoBottomBar = null;
    target.swipe_container = null;
    target.iv_new_info_back_pic = null;

    // Listeners are detached through the kept references because the activity fields were nulled
    // above. Dropping each listener also releases the anonymous class's reference to the activity.
    view7f090681.setOnClickListener(null);
    view7f090681 = null;
    view7f0903b0.setOnClickListener(null);
    view7f0903b0 = null;
    view7f0903af.setOnClickListener(null);
    view7f0903af = null;
    view7f0903aa.setOnClickListener(null);
    view7f0903aa = null;
    view7f090452.setOnClickListener(null);
    view7f090452 = null;
    view7f09032d.setOnClickListener(null);
    view7f09032d = null;
    view7f09032c.setOnClickListener(null);
    view7f09032c = null;

    // The base bindings are released last, the reverse of construction.
    super.unbind();
  }
}
