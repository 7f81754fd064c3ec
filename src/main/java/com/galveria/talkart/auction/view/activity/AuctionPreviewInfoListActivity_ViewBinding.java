/*
 * Binds the preview-list activity's view fields to views found under a source view, and routes
 * clicks on six of them to the activity's single onViewClicked handler. The constructor looks up
 * each view by resource id, casts it to the field's type and stores it on the target. Each
 * clickable view is also kept in a field of this object so that unbind can detach its listener.
 * unbind may run only once and leaves every bound field of the target null. The base bindings are
 * set up first and released last.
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

public class AuctionPreviewInfoListActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Non-null while bound; unbind uses null here as its "already cleared" marker.
   */
  private AuctionPreviewInfoListActivity target;

  /**
   * Each of the six View fields below holds one view that was given a click listener, so unbind
   * can remove that listener; all are null after unbind.
   */
  private View view7f090682;

  private View view7f090282;

  private View view7f090281;

  private View view7f090280;

  private View view7f0901a5;

  private View view7f0908ce;

  /**
   * Binds against the window's decor view, so ids are looked up across the whole window hierarchy
   * rather than inside a single layout.
   */
  public AuctionPreviewInfoListActivity_ViewBinding(AuctionPreviewInfoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuctionPreviewInfoListActivity_ViewBinding(AuctionPreviewInfoListActivity target,
      View source) {
    // The base class binds its own fields before this subclass binds the list-specific ones.
    super(target, source);

    this.target = target;

    View view;
    // Views without a click handler are found and cast in one call.
    target.rv_auction_preview_show_list_recycler_view = Utils.findRequiredViewAsType(source, R.id.rv_auction_preview_show_list_recycler_view, "field 'rv_auction_preview_show_list_recycler_view'", RecyclerView.class);
    // For clickable views the plain View is fetched first, so the same reference can be cast into
    // the target field and also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.rl_aution_preview_show_list_back, "field 'rlAutionPreviewShowListBack' and method 'onViewClicked'");
    target.rlAutionPreviewShowListBack = Utils.castView(view, R.id.rl_aution_preview_show_list_back, "field 'rlAutionPreviewShowListBack'", RelativeLayout.class);
    view7f090682 = view;
    // All six listeners call the same onViewClicked, so that method must tell the views apart by
    // the View it receives. The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_aution_preview_show_list_title_weixin_friends, "field 'ivAutionPreviewShowListTitleWeixinFriends' and method 'onViewClicked'");
    target.ivAutionPreviewShowListTitleWeixinFriends = Utils.castView(view, R.id.iv_aution_preview_show_list_title_weixin_friends, "field 'ivAutionPreviewShowListTitleWeixinFriends'", ImageView.class);
    view7f090282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_aution_preview_show_list_title_weixin, "field 'ivAutionPreviewShowListTitleWeixin' and method 'onViewClicked'");
    target.ivAutionPreviewShowListTitleWeixin = Utils.castView(view, R.id.iv_aution_preview_show_list_title_weixin, "field 'ivAutionPreviewShowListTitleWeixin'", ImageView.class);
    view7f090281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_aution_preview_show_list_title_other, "field 'ivAutionPreviewShowListTitleOther' and method 'onViewClicked'");
    target.ivAutionPreviewShowListTitleOther = Utils.castView(view, R.id.iv_aution_preview_show_list_title_other, "field 'ivAutionPreviewShowListTitleOther'", ImageView.class);
    view7f090280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivSearch and ivEditorDelete below are bound only as fields and get no click handler here.
    target.rlAddAdd = Utils.findRequiredViewAsType(source, R.id.rl_add_add, "field 'rlAddAdd'", LinearLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    // The search box is bound as a TextView and is treated as a click target like the title
    // buttons.
    view = Utils.findRequiredView(source, R.id.et_photo_search, "field 'etPhotoSearch' and method 'onViewClicked'");
    target.etPhotoSearch = Utils.castView(view, R.id.et_photo_search, "field 'etPhotoSearch'", TextView.class);
    view7f0901a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivEditorDelete = Utils.findRequiredViewAsType(source, R.id.iv_editor_delete, "field 'ivEditorDelete'", ImageView.class);
    target.rlAutionPreviewShowListTitle = Utils.findRequiredViewAsType(source, R.id.rl_aution_preview_show_list_title, "field 'rlAutionPreviewShowListTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_become_preview_org, "field 'tvBecomePreviewOrg' and method 'onViewClicked'");
    target.tvBecomePreviewOrg = Utils.castView(view, R.id.tv_become_preview_org, "field 'tvBecomePreviewOrg'", TextView.class);
    view7f0908ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last field bound; unbind clears the same twelve target fields.
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before anything else, so a second
    // unbind throws instead of clearing twice.
    AuctionPreviewInfoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views of a layout that is no longer in
    // use.
    target.rv_auction_preview_show_list_recycler_view = null;
    target.rlAutionPreviewShowListBack = null;
    target.ivAutionPreviewShowListTitleWeixinFriends = null;
    target.ivAutionPreviewShowListTitleWeixin = null;
    target.ivAutionPreviewShowListTitleOther = null;
    target.rlAddAdd = null;
    target.ivSearch = null;
    target.etPhotoSearch = null;
    target.ivEditorDelete = null;
    target.rlAutionPreviewShowListTitle = null;
    target.tvBecomePreviewOrg = null;
    target.swipe_container = null;

    // Listeners are detached before the references are dropped, so the views stop holding
    // anonymous listeners that capture the target.
    view7f090682.setOnClickListener(null);
    view7f090682 = null;
    view7f090282.setOnClickListener(null);
    view7f090282 = null;
    view7f090281.setOnClickListener(null);
    view7f090281 = null;
    view7f090280.setOnClickListener(null);
    view7f090280 = null;
    view7f0901a5.setOnClickListener(null);
    view7f0901a5 = null;
    view7f0908ce.setOnClickListener(null);
    view7f0908ce = null;

    // Base bindings are released after this subclass's, the reverse of the constructor order.
    super.unbind();
  }
}
