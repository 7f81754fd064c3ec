/*
 * Binds nine views of TalkartMainSearchActivity's layout to its fields using ButterKnife's
 * required-view lookups, and clears them on unbind. No click listeners are attached here, since
 * the activity sets its own in initViews. unbind clears the stored target first, then nulls each
 * field and delegates to the parent binding.
 */
package com.galveria.talkart.works.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;

public class TalkartMainSearchActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private TalkartMainSearchActivity target;

  @UiThread
  public TalkartMainSearchActivity_ViewBinding(TalkartMainSearchActivity target) {
    // Searching from the decor view covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalkartMainSearchActivity_ViewBinding(TalkartMainSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is not the expected class, so the layout
    // must provide all nine.
    target.ivSquareMenuLeft = Utils.findRequiredViewAsType(source, R.id.iv_square_menu_left, "field 'ivSquareMenuLeft'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivEditorDelete = Utils.findRequiredViewAsType(source, R.id.iv_editor_delete, "field 'ivEditorDelete'", ImageView.class);
    target.rlSquareSearch = Utils.findRequiredViewAsType(source, R.id.rl_square_search, "field 'rlSquareSearch'", RelativeLayout.class);
    target.rvMainSearchMenu = Utils.findRequiredViewAsType(source, R.id.rv_main_search_menu, "field 'rvMainSearchMenu'", RecyclerView.class);
    target.vpMainSearchList = Utils.findRequiredViewAsType(source, R.id.vp_main_search_list, "field 'vpMainSearchList'", ViewPager.class);
    target.llNotNet = Utils.findRequiredViewAsType(source, R.id.ll_not_net, "field 'llNotNet'", LinearLayout.class);
    target.llNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'llNotData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TalkartMainSearchActivity target = this.target;
    // A second unbind finds the target already cleared and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSquareMenuLeft = null;
    target.ivSearch = null;
    target.etSearch = null;
    target.ivEditorDelete = null;
    target.rlSquareSearch = null;
    target.rvMainSearchMenu = null;
    target.vpMainSearchList = null;
    target.llNotNet = null;
    target.llNotData = null;

    // The parent binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
