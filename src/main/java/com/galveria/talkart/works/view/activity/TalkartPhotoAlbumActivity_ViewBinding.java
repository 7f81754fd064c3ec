/*
 * Binds views found by id in an activity's layout to fields of TalkartPhotoAlbumActivity, and
 * sends clicks from ten of those views to its single onViewClicked method. The constructor first
 * lets the base binding do its own lookups. It then finds each required view, casts it to the
 * declared type, and assigns it to the activity. For each clickable view it also keeps the raw
 * View in a private field and attaches a debouncing listener. unbind reverses this once: it nulls
 * the activity's fields, detaches every listener kept here, and then calls the base unbind.
 */
package com.galveria.talkart.works.view.activity;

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
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the activity and the clickable views only between construction and unbind.
 */
public class TalkartPhotoAlbumActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind, so it also marks whether the bindings are still live.
   */
  private TalkartPhotoAlbumActivity target;

  /**
   * Each of these View fields keeps a clickable view only so unbind can remove its listener. The
   * activity's own field for the same view is nulled before the listeners are cleared, so it
   * cannot be used for that.
   */
  private View rlPublishObjectBackView;

  private View ivPublishObjectTitleWeixinFriendsView;

  private View ivPublishObjectTitleWeixinView;

  private View ivPublishObjectTitleOtherView;

  private View ivPhotoAlbumBottomSearchView;

  private View ivPhotoAlbumBottomRedView;

  private View actionAView;

  private View actionBView;

  private View actionCView;

  private View actionDView;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole window.
   * The layout must already be set on the activity, or the required lookups fail.
   */
  public TalkartPhotoAlbumActivity_ViewBinding(TalkartPhotoAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TalkartPhotoAlbumActivity_ViewBinding(final TalkartPhotoAlbumActivity target,
      View source) {
    // The base class binds its views first, before the lookups below.
    super(target, source);
    this.target = target;

    // Scratch holder for each clickable view between the raw lookup, the cast and attaching its
    // listener.
    View view;
    // The string names the field in the exception thrown when the id is missing or the view has
    // another type.
    target.rlPhotoAlbum = Utils.findRequiredViewAsType(source, R.id.rl_photo_album, "field 'rlPhotoAlbum'", RecyclerView.class);
    // The lookup and the cast are done in two steps so the uncast View can be saved in
    // rlPublishObjectBackView for unbind.
    view = Utils.findRequiredView(source, R.id.rl_publish_object_back, "field 'rlPublishObjectBack' and method 'onViewClicked'");
    target.rlPublishObjectBack = Utils.castView(view, R.id.rl_publish_object_back, "field 'rlPublishObjectBack'", RelativeLayout.class);
    rlPublishObjectBackView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // pending, which limits rapid double taps to one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same method with the clicked view, so onViewClicked must tell
        // the ten sources apart by the view it receives, for example by its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish_object_title_weixin_friends, "field 'ivPublishObjectTitleWeixinFriends' and method 'onViewClicked'");
    target.ivPublishObjectTitleWeixinFriends = Utils.castView(view, R.id.iv_publish_object_title_weixin_friends, "field 'ivPublishObjectTitleWeixinFriends'", ImageView.class);
    ivPublishObjectTitleWeixinFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish_object_title_weixin, "field 'ivPublishObjectTitleWeixin' and method 'onViewClicked'");
    target.ivPublishObjectTitleWeixin = Utils.castView(view, R.id.iv_publish_object_title_weixin, "field 'ivPublishObjectTitleWeixin'", ImageView.class);
    ivPublishObjectTitleWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish_object_title_other, "field 'ivPublishObjectTitleOther' and method 'onViewClicked'");
    target.ivPublishObjectTitleOther = Utils.castView(view, R.id.iv_publish_object_title_other, "field 'ivPublishObjectTitleOther'", ImageView.class);
    ivPublishObjectTitleOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound without a listener need no saved reference, because unbind only nulls their
    // fields on the activity.
    target.rlAddAdd = Utils.findRequiredViewAsType(source, R.id.rl_add_add, "field 'rlAddAdd'", LinearLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rlPublishObjectTitle = Utils.findRequiredViewAsType(source, R.id.rl_publish_object_title, "field 'rlPublishObjectTitle'", RelativeLayout.class);
    target.tvPhotoAlbumBottomCount = Utils.findRequiredViewAsType(source, R.id.tv_photo_album_bottom_count, "field 'tvPhotoAlbumBottomCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_photo_album_bottom_search, "field 'ivPhotoAlbumBottomSearch' and method 'onViewClicked'");
    // This view is cast to TextView, so the layout element under this id must be a TextView or a
    // subclass of it.
    target.ivPhotoAlbumBottomSearch = Utils.castView(view, R.id.iv_photo_album_bottom_search, "field 'ivPhotoAlbumBottomSearch'", TextView.class);
    ivPhotoAlbumBottomSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlPhotoAlbumBottomMenu = Utils.findRequiredViewAsType(source, R.id.rl_photo_album_bottom_menu, "field 'rlPhotoAlbumBottomMenu'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_photo_album_bottom_red, "field 'ivPhotoAlbumBottomRed' and method 'onViewClicked'");
    target.ivPhotoAlbumBottomRed = Utils.castView(view, R.id.iv_photo_album_bottom_red, "field 'ivPhotoAlbumBottomRed'", TextView.class);
    ivPhotoAlbumBottomRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    // The four floating action buttons, action_a to action_d, each get their own debouncing
    // listener, and all of them route to onViewClicked.
    view = Utils.findRequiredView(source, R.id.action_a, "field 'actionA' and method 'onViewClicked'");
    target.actionA = Utils.castView(view, R.id.action_a, "field 'actionA'", FloatingActionButton.class);
    actionAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_b, "field 'actionB' and method 'onViewClicked'");
    target.actionB = Utils.castView(view, R.id.action_b, "field 'actionB'", FloatingActionButton.class);
    actionBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_c, "field 'actionC' and method 'onViewClicked'");
    target.actionC = Utils.castView(view, R.id.action_c, "field 'actionC'", FloatingActionButton.class);
    actionCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_d, "field 'actionD' and method 'onViewClicked'");
    target.actionD = Utils.castView(view, R.id.action_d, "field 'actionD'", FloatingActionButton.class);
    actionDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The actions menu is bound with no click handler.
    target.multipleActions = Utils.findRequiredViewAsType(source, R.id.multiple_actions, "field 'multipleActions'", FloatingActionsMenu.class);
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SmartRefreshLayout.class);
    // Bound as a plain View with no cast, so the element under this id can be of any view type.
    target.tv_title_line = Utils.findRequiredView(source, R.id.tv_title_line, "field 'tv_title_line'");
    target.iv_new_info_back_pic = Utils.findRequiredViewAsType(source, R.id.iv_new_info_back_pic, "field 'iv_new_info_back_pic'", ImageView.class);
  }

  /**
   * Must be called at most once per binding. A second call finds target already null and throws.
   */
  @Override
  public void unbind() {
    TalkartPhotoAlbumActivity target = this.target;
    // Guards against a double unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a failure later in this method still leaves the binding marked as unbound.
    this.target = null;

    // Drops the activity's references to its views, so this binding no longer exposes them through
    // the activity after unbind.
    target.rlPhotoAlbum = null;
    target.rlPublishObjectBack = null;
    target.ivPublishObjectTitleWeixinFriends = null;
    target.ivPublishObjectTitleWeixin = null;
    target.ivPublishObjectTitleOther = null;
    target.rlAddAdd = null;
    target.tvTitleName = null;
    target.rlPublishObjectTitle = null;
    target.tvPhotoAlbumBottomCount = null;
    target.ivPhotoAlbumBottomSearch = null;
    target.rlPhotoAlbumBottomMenu = null;
    target.ivPhotoAlbumBottomRed = null;
    target.rlBack = null;
    target.actionA = null;
    target.actionB = null;
    target.actionC = null;
    target.actionD = null;
    target.multipleActions = null;
    target.swipe_container = null;
    target.tv_title_line = null;
    target.iv_new_info_back_pic = null;

    // Each anonymous listener captures target, so detaching it removes the view's path back to the
    // activity. Nulling the saved View then releases the view from this binding.
    rlPublishObjectBackView.setOnClickListener(null);
    rlPublishObjectBackView = null;
    ivPublishObjectTitleWeixinFriendsView.setOnClickListener(null);
    ivPublishObjectTitleWeixinFriendsView = null;
    ivPublishObjectTitleWeixinView.setOnClickListener(null);
    ivPublishObjectTitleWeixinView = null;
    ivPublishObjectTitleOtherView.setOnClickListener(null);
    ivPublishObjectTitleOtherView = null;
    ivPhotoAlbumBottomSearchView.setOnClickListener(null);
    ivPhotoAlbumBottomSearchView = null;
    ivPhotoAlbumBottomRedView.setOnClickListener(null);
    ivPhotoAlbumBottomRedView = null;
    actionAView.setOnClickListener(null);
    actionAView = null;
    actionBView.setOnClickListener(null);
    actionBView = null;
    actionCView.setOnClickListener(null);
    actionCView = null;
    actionDView.setOnClickListener(null);
    actionDView = null;

    // The base class releases its own bindings last, after every field and listener of this class
    // has been cleared.
    super.unbind();
  }
}
