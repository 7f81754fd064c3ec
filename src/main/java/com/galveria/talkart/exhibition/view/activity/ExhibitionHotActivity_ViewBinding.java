/*
 * Connects ExhibitionHotActivity's seven view fields to views in its layout and sends clicks on
 * the back area to onViewClicked. Each lookup fails at bind time if the id is missing or the view
 * has another class. unbind clears the fields, removes the click listener and then releases the
 * base binding. It throws if the binding was already cleared.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;

public class ExhibitionHotActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private ExhibitionHotActivity target;

  /**
   * Kept so unbind can detach the listener after the activity's rlTitleLeft field has been nulled.
   */
  private View rlTitleLeftView;

  public ExhibitionHotActivity_ViewBinding(ExhibitionHotActivity target) {
    // Uses the decor view as the root, so ids are searched in the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public ExhibitionHotActivity_ViewBinding(final ExhibitionHotActivity target, View source) {
    // Base fields are bound before the fields of this class.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_title_left, "field 'rlTitleLeft' and method 'onViewClicked'");
    target.rlTitleLeft = Utils.castView(view, R.id.rl_title_left, "field 'rlTitleLeft'", RelativeLayout.class);
    rlTitleLeftView = view;
    // The listener is debounced, so a quick double tap on the back area reaches onViewClicked, and
    // so finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleRightText = Utils.findRequiredViewAsType(source, R.id.tv_title_right_text, "field 'tvTitleRightText'", TextView.class);
    target.rlTitleRight = Utils.findRequiredViewAsType(source, R.id.rl_title_right, "field 'rlTitleRight'", LinearLayout.class);
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rvExHotMenu = Utils.findRequiredViewAsType(source, R.id.rv_ex_hot_menu, "field 'rvExHotMenu'", RecyclerView.class);
    target.vpExHotList = Utils.findRequiredViewAsType(source, R.id.vp_ex_hot_list, "field 'vpExHotList'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ExhibitionHotActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitleLeft = null;
    target.tvTitleRightText = null;
    target.rlTitleRight = null;
    target.tvTitleText = null;
    target.rlTitle = null;
    target.rvExHotMenu = null;
    target.vpExHotList = null;

    rlTitleLeftView.setOnClickListener(null);
    rlTitleLeftView = null;

    super.unbind();
  }
}
