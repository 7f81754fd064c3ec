/*
 * Binds the date activity's title bar, calendar, trip list, scroll container and empty-state views
 * onto its fields, and sends clicks on the two title areas to onViewClicked. Each view is found by
 * id in the source and cast to its field's type. Binding fails with an exception naming the field
 * if a view is missing or of another type. unbind may run only once: it clears the fields, removes
 * both listeners through the stored view references, then calls the base unbind.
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
import com.galveria.talkart.exhibition.utils.ScrollableLayout;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class ExhibitionDateActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private ExhibitionDateActivity target;

  /**
   * Stored views of the two clickable title areas, kept so unbind can remove their listeners after
   * the matching fields are cleared.
   */
  private View rlTitleLeftViewRef;
  private View rlTitleRightViewRef;

  public ExhibitionDateActivity_ViewBinding(ExhibitionDateActivity target) {
    // Looks up the ids in the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ExhibitionDateActivity_ViewBinding(final ExhibitionDateActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_title_left, "field 'rlTitleLeft' and method 'onViewClicked'");
    target.rlTitleLeft = Utils.castView(view, R.id.rl_title_left, "field 'rlTitleLeft'", RelativeLayout.class);
    rlTitleLeftViewRef = view;
    // The debouncing listener passes the clicked view on; onViewClicked switches on its id to
    // either finish the activity or open the trip list.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleRightText = Utils.findRequiredViewAsType(source, R.id.tv_title_right_text, "field 'tvTitleRightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_title_right, "field 'rlTitleRight' and method 'onViewClicked'");
    target.rlTitleRight = Utils.castView(view, R.id.rl_title_right, "field 'rlTitleRight'", LinearLayout.class);
    rlTitleRightViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    // The list and scroll container bound here are looked up again with findViewById in the
    // activity's initViews.
    target.rlExDataList = Utils.findRequiredViewAsType(source, R.id.rl_ex_data_list, "field 'rlExDataList'", JRecyclerView.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.ivNotData = Utils.findRequiredViewAsType(source, R.id.iv_not_data, "field 'ivNotData'", ImageView.class);
    target.tvNotData = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tvNotData'", TextView.class);
    target.llNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'llNotData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExhibitionDateActivity target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitleLeft = null;
    target.tvTitleRightText = null;
    target.rlTitleRight = null;
    target.tvTitleText = null;
    target.rlTitle = null;
    target.toolbar = null;
    target.calendarView = null;
    target.rlExDataList = null;
    target.scrollableLayout = null;
    target.ivNotData = null;
    target.tvNotData = null;
    target.llNotData = null;

    rlTitleLeftViewRef.setOnClickListener(null);
    rlTitleLeftViewRef = null;
    rlTitleRightViewRef.setOnClickListener(null);
    rlTitleRightViewRef = null;

    // The base class releases its bindings after this class has released its own.
    super.unbind();
  }
}
