/*
 * Binds the views of ExhibitionSortActivity's layout into that activity's fields and wires its
 * clicks, then undoes it all on unbind. The constructor looks up each required view by resource id
 * inside the source view, casts it to the field's declared type and assigns it. Two of these views
 * also get a debouncing click listener that forwards to target.onViewClicked, and they are kept in
 * fields so unbind can detach them. unbind clears every field set here, removes those two
 * listeners, then calls the superclass, and it may run only once per binding.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.customview.recycle.JRecyclerView;

public class ExhibitionSortActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind. Its null value is what marks the binding as already
   * cleared.
   */
  private ExhibitionSortActivity target;

  /**
   * Kept only so unbind can remove the click listener from the rl_title_left view.
   */
  private View view7f090745;

  private View view7f0902f2;

  public ExhibitionSortActivity_ViewBinding(ExhibitionSortActivity target) {
    // With the window's decor view as the source, any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ExhibitionSortActivity_ViewBinding(final ExhibitionSortActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in its message, when the id is absent
    // from the source, so a layout missing this view fails here rather than later.
    view = Utils.findRequiredView(source, R.id.rl_title_left, "field 'rlTitleLeft' and method 'onViewClicked'");
    target.rlTitleLeft = Utils.castView(view, R.id.rl_title_left, "field 'rlTitleLeft'", RelativeLayout.class);
    view7f090745 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // calls onViewClicked once.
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
    target.llExSortMenu = Utils.findRequiredViewAsType(source, R.id.ll_ex_sort_menu, "field 'llExSortMenu'", LinearLayout.class);
    target.rvExSortList = Utils.findRequiredViewAsType(source, R.id.rv_ex_sort_list, "field 'rvExSortList'", JRecyclerView.class);
    target.id_toolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'id_toolbar'", Toolbar.class);
    target.ll_not_data = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'll_not_data'", LinearLayout.class);
    target.tv_not_data = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tv_not_data'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivGoBack' and method 'onViewClicked'");
    target.ivGoBack = Utils.castView(view, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    view7f0902f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExhibitionSortActivity target = this.target;
    // A second unbind call throws instead of clearing an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitleLeft = null;
    target.tvTitleRightText = null;
    target.rlTitleRight = null;
    target.tvTitleText = null;
    target.rlTitle = null;
    target.llExSortMenu = null;
    target.rvExSortList = null;
    target.id_toolbar = null;
    target.ll_not_data = null;
    target.tv_not_data = null;
    target.ivGoBack = null;

    // Removing the listeners releases the anonymous classes that hold a reference to the activity
    // through the captured target.
    view7f090745.setOnClickListener(null);
    view7f090745 = null;
    view7f0902f2.setOnClickListener(null);
    view7f0902f2 = null;

    // The superclass runs last, after this subclass has released its own fields.
    super.unbind();
  }
}
