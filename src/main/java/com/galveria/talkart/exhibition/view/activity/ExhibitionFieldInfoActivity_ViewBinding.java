/*
 * Connects the layout views of an ExhibitionFieldInfoActivity to its fields and sends clicks on
 * ten of them to the activity's onViewClicked. The constructor lets the base binding attach its
 * own views first, then looks up each view by id. A missing id or a view of the wrong class fails
 * at bind time, and the quoted description appears in that error. Clickable views are also kept in
 * private fields so unbind can remove their listeners after it clears the activity's references.
 * unbind can succeed only once per binding.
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

public class ExhibitionFieldInfoActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Activity being bound. unbind sets this to null, which is how a second unbind call is detected.
   */
  private ExhibitionFieldInfoActivity target;

  /**
   * Each View field below holds a clickable view so unbind can remove its listener even after the
   * activity's own field for that view has been nulled.
   */
  private View rlAutionPreviewShowBackView;

  private View ivShareWeixinFriendsView;

  private View ivShareWeixinView;

  private View ivShareOtherView;

  private View ivGoBackView;

  private View llExBottomBarSceneView;

  private View llExBottomBarCommentView;

  private View llExBottomBarShareView;

  private View llExBottomBarLoveView;

  private View llNotNetView;

  /**
   * Binds against the window's decor view, so every id is searched across the whole window
   * content.
   */
  public ExhibitionFieldInfoActivity_ViewBinding(ExhibitionFieldInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExhibitionFieldInfoActivity_ViewBinding(final ExhibitionFieldInfoActivity target,
          View source) {
    // The base binding runs first, so base-class fields are set before the fields of this class.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step. It throws instead of leaving the field
    // null when the id is absent or the view has another class.
    target.rvExFieldInfo = Utils.findRequiredViewAsType(source, R.id.rv_ex_field_info, "field 'rvExFieldInfo'", RecyclerView.class);
    target.tvForbidenInfo = Utils.findRequiredViewAsType(source, R.id.tv_forbiden_info, "field 'tvForbidenInfo'", TextView.class);
    // For clickable views the lookup and the cast are split so the raw View can be kept for unbind
    // and given a listener. The description names both the field and the method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.rl_aution_preview_show_back, "field 'rlAutionPreviewShowBack' and method 'onViewClicked'");
    target.rlAutionPreviewShowBack = Utils.castView(view, R.id.rl_aution_preview_show_back, "field 'rlAutionPreviewShowBack'", RelativeLayout.class);
    rlAutionPreviewShowBackView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so a
    // fast double tap reaches onViewClicked once. The activity tells the views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_weixin_friends, "field 'ivShareWeixinFriends' and method 'onViewClicked'");
    target.ivShareWeixinFriends = Utils.castView(view, R.id.iv_share_weixin_friends, "field 'ivShareWeixinFriends'", ImageView.class);
    ivShareWeixinFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_weixin, "field 'ivShareWeixin' and method 'onViewClicked'");
    target.ivShareWeixin = Utils.castView(view, R.id.iv_share_weixin, "field 'ivShareWeixin'", ImageView.class);
    ivShareWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_other, "field 'ivShareOther' and method 'onViewClicked'");
    target.ivShareOther = Utils.castView(view, R.id.iv_share_other, "field 'ivShareOther'", ImageView.class);
    ivShareOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_new_info_back_pic = Utils.findRequiredViewAsType(source, R.id.iv_new_info_back_pic, "field 'iv_new_info_back_pic'", ImageView.class);
    target.rlExFieldSearch = Utils.findRequiredViewAsType(source, R.id.rl_ex_field_search, "field 'rlExFieldSearch'", LinearLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // tvTitleLine is kept as a plain View, so no cast is done.
    target.tvTitleLine = Utils.findRequiredView(source, R.id.tv_title_line, "field 'tvTitleLine'");
    target.rlExFieldTitle = Utils.findRequiredViewAsType(source, R.id.rl_ex_field_title, "field 'rlExFieldTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivGoBack' and method 'onViewClicked'");
    target.ivGoBack = Utils.castView(view, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    ivGoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ex_bottom_bar_scene, "field 'llExBottomBarScene' and method 'onViewClicked'");
    target.llExBottomBarScene = Utils.castView(view, R.id.ll_ex_bottom_bar_scene, "field 'llExBottomBarScene'", LinearLayout.class);
    llExBottomBarSceneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ex_bottom_bar_comment, "field 'llExBottomBarComment' and method 'onViewClicked'");
    target.llExBottomBarComment = Utils.castView(view, R.id.ll_ex_bottom_bar_comment, "field 'llExBottomBarComment'", LinearLayout.class);
    llExBottomBarCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ex_bottom_bar_share, "field 'llExBottomBarShare' and method 'onViewClicked'");
    target.llExBottomBarShare = Utils.castView(view, R.id.ll_ex_bottom_bar_share, "field 'llExBottomBarShare'", LinearLayout.class);
    llExBottomBarShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ex_bottom_bar_love, "field 'llExBottomBarLove' and method 'onViewClicked'");
    target.llExBottomBarLove = Utils.castView(view, R.id.ll_ex_bottom_bar_love, "field 'llExBottomBarLove'", LinearLayout.class);
    llExBottomBarLoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llExBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_ex_bottom_bar, "field 'llExBottomBar'", LinearLayout.class);
    // Of the two empty-state views, only the no-network one gets a click handler below. The
    // no-data view is bound for display only.
    target.ll_not_data = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'll_not_data'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_not_net, "field 'll_not_net' and method 'onViewClicked'");
    target.ll_not_net = Utils.castView(view, R.id.ll_not_net, "field 'll_not_net'", RelativeLayout.class);
    llNotNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SmartRefreshLayout.class);
  }

  /**
   * Clears the activity's view fields first, then the listeners, then lets the base binding
   * release its own views. A second call throws IllegalStateException because target is already
   * null.
   */
  @Override
  public void unbind() {
    ExhibitionFieldInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the rest of the work, so any later call fails at the check above.
    this.target = null;

    target.rvExFieldInfo = null;
    target.tvForbidenInfo = null;
    target.rlAutionPreviewShowBack = null;
    target.ivShareWeixinFriends = null;
    target.ivShareWeixin = null;
    target.ivShareOther = null;
    target.iv_new_info_back_pic = null;
    target.rlExFieldSearch = null;
    target.tvTitleName = null;
    target.tvTitleLine = null;
    target.rlExFieldTitle = null;
    target.ivGoBack = null;
    target.llExBottomBarScene = null;
    target.llExBottomBarComment = null;
    target.llExBottomBarShare = null;
    target.llExBottomBarLove = null;
    target.llExBottomBar = null;
    target.ll_not_data = null;
    target.ll_not_net = null;
    target.swipe_container = null;

    // Removing each listener breaks the link from the view back to the activity, which the
    // anonymous listener holds through target.
    rlAutionPreviewShowBackView.setOnClickListener(null);
    rlAutionPreviewShowBackView = null;
    ivShareWeixinFriendsView.setOnClickListener(null);
    ivShareWeixinFriendsView = null;
    ivShareWeixinView.setOnClickListener(null);
    ivShareWeixinView = null;
    ivShareOtherView.setOnClickListener(null);
    ivShareOtherView = null;
    ivGoBackView.setOnClickListener(null);
    ivGoBackView = null;
    llExBottomBarSceneView.setOnClickListener(null);
    llExBottomBarSceneView = null;
    llExBottomBarCommentView.setOnClickListener(null);
    llExBottomBarCommentView = null;
    llExBottomBarShareView.setOnClickListener(null);
    llExBottomBarShareView = null;
    llExBottomBarLoveView.setOnClickListener(null);
    llExBottomBarLoveView = null;
    llNotNetView.setOnClickListener(null);
    llNotNetView = null;

    // Base unbinding comes last, the reverse of the constructor, where it ran first.
    super.unbind();
  }
}
