/*
 * ButterKnife binding for AuctionSearchActivity. The constructor looks up each bound view by id in
 * the source view and stores it in the matching activity field. unbind sets those fields back to
 * null once and then lets the base binding do its own part.
 */
package com.galveria.talkart.auction.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;

public class AuctionSearchActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private AuctionSearchActivity target;

  public AuctionSearchActivity_ViewBinding(AuctionSearchActivity target) {
    // Without an explicit root, views are searched under the window's decor view, so the content
    // view has to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public AuctionSearchActivity_ViewBinding(AuctionSearchActivity target, View source) {
    super(target, source);
    this.target = target;

    // A required lookup fails when the id is missing or the view has another type; the text names
    // the field in that error.
    target.tvPhotoSearchConfirm = Utils.findRequiredViewAsType(source, R.id.tv_photo_search_confirm, "field 'tvPhotoSearchConfirm'", TextView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.etPhotoSearch = Utils.findRequiredViewAsType(source, R.id.et_photo_search, "field 'etPhotoSearch'", EditText.class);
    target.ivEditorDelete = Utils.findRequiredViewAsType(source, R.id.iv_editor_delete, "field 'ivEditorDelete'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rvAuctionPreviewSearch = Utils.findRequiredViewAsType(source, R.id.rv_auction_preview_search, "field 'rvAuctionPreviewSearch'", RecyclerView.class);
    target.ivGoBack = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    target.ivNotData = Utils.findRequiredViewAsType(source, R.id.iv_not_data, "field 'ivNotData'", ImageView.class);
    target.tvNotData = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tvNotData'", TextView.class);
    target.llNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'llNotData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AuctionSearchActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhotoSearchConfirm = null;
    target.ivSearch = null;
    target.etPhotoSearch = null;
    target.ivEditorDelete = null;
    target.rlTitle = null;
    target.rvAuctionPreviewSearch = null;
    target.ivGoBack = null;
    target.ivNotData = null;
    target.tvNotData = null;
    target.llNotData = null;

    // Clearing this class's fields first leaves the base binding to clear only its own.
    super.unbind();
  }
}
