/*
 * Wires ExhibitionMainActivity's annotated fields and click handlers to views found under a root
 * view, and clears them again later. The constructor looks up each required view by id and type.
 * For rl_title_left, rl_title and iv_go_back it also keeps the view and attaches a debouncing
 * listener that forwards to onViewClicked. unbind nulls the activity's fields, detaches those
 * three listeners and then lets the superclass clear its own bindings.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.customview.recycle.JRecyclerView;

public class ExhibitionMainActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private ExhibitionMainActivity target;

  /**
   * These three views are kept only so that unbind can detach their click listeners.
   */
  private View rlTitleLeftView;

  private View rlTitleView;

  private View ivGoBackView;

  public ExhibitionMainActivity_ViewBinding(ExhibitionMainActivity target) {
    // Uses the window's decor view as the root, so every view of the inflated layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ExhibitionMainActivity_ViewBinding(final ExhibitionMainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id fails immediately with an exception naming the field and method, rather than
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.rl_title_left, "field 'rlTitleLeft' and method 'onViewClicked'");
    target.rlTitleLeft = Utils.castView(view, R.id.rl_title_left, "field 'rlTitleLeft'", RelativeLayout.class);
    rlTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.ivOrderFormAllMenuGuide = Utils.findRequiredViewAsType(source, R.id.iv_order_form_all_menu_guide, "field 'ivOrderFormAllMenuGuide'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_title, "field 'rlTitle' and method 'onViewClicked'");
    target.rlTitle = Utils.castView(view, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    rlTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.idToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'idToolbar'", Toolbar.class);
    target.rvExhibitionMain = Utils.findRequiredViewAsType(source, R.id.rv_exhibition_main, "field 'rvExhibitionMain'", JRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivGoBack' and method 'onViewClicked'");
    target.ivGoBack = Utils.castView(view, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    ivGoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ll_not_data = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'll_not_data'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ExhibitionMainActivity target = this.target;
    // Bindings can be cleared only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitleLeft = null;
    target.rlSearch = null;
    target.tvTitleText = null;
    target.ivOrderFormAllMenuGuide = null;
    target.rlTitle = null;
    target.idToolbar = null;
    target.rvExhibitionMain = null;
    target.ivGoBack = null;
    target.ll_not_data = null;

    rlTitleLeftView.setOnClickListener(null);
    rlTitleLeftView = null;
    rlTitleView.setOnClickListener(null);
    rlTitleView = null;
    ivGoBackView.setOnClickListener(null);
    ivGoBackView = null;

    // The superclass is cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
