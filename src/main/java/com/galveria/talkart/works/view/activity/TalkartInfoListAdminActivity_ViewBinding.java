/*
 * Binds the views of TalkartInfoListAdminActivity to its fields and sends taps on two of them to
 * its onViewClicked, using ButterKnife's Utils lookups on a root view. The constructor finds each
 * view by id, casts it to the field's type and stores it on the target. The left menu icon and the
 * delete icon also get debouncing click listeners, and those two views are kept in fields so
 * unbind can detach the listeners. unbind clears the fields and listeners, then calls the parent
 * binding's unbind.
 */
package com.galveria.talkart.works.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;

public class TalkartInfoListAdminActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private TalkartInfoListAdminActivity target;

  private View view7f0903be;

  private View view7f0902a9;

  @UiThread
  public TalkartInfoListAdminActivity_ViewBinding(TalkartInfoListAdminActivity target) {
    // The one-argument form searches from the window's decor view, so ids anywhere in the
    // activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalkartInfoListAdminActivity_ViewBinding(final TalkartInfoListAdminActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The quoted text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.iv_square_menu_left, "field 'ivSquareMenuLeft' and method 'onViewClicked'");
    target.ivSquareMenuLeft = Utils.castView(view, R.id.iv_square_menu_left, "field 'ivSquareMenuLeft'", ImageView.class);
    // The view is kept so unbind can remove its click listener after the target's field has been
    // cleared.
    view7f0903be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners pass the tapped view to the same onViewClicked, so that method has to
        // tell the two apart by the view it gets.
        target.onViewClicked(v);
      }
    });
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_editor_delete, "field 'ivEditorDelete' and method 'onViewClicked'");
    target.ivEditorDelete = Utils.castView(view, R.id.iv_editor_delete, "field 'ivEditorDelete'", ImageView.class);
    view7f0902a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlSquareSearch = Utils.findRequiredViewAsType(source, R.id.rl_square_search, "field 'rlSquareSearch'", RelativeLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TalkartInfoListAdminActivity target = this.target;
    // The target is cleared first, so a second unbind hits this check and throws instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSquareMenuLeft = null;
    target.ivSearch = null;
    target.etSearch = null;
    target.ivEditorDelete = null;
    target.rlSquareSearch = null;
    target.rlTitle = null;
    target.rvList = null;

    view7f0903be.setOnClickListener(null);
    view7f0903be = null;
    view7f0902a9.setOnClickListener(null);
    view7f0902a9 = null;

    super.unbind();
  }
}
