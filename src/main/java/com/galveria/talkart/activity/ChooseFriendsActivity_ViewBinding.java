/*
 * Binds ChooseFriendsActivity to its layout for Butter Knife. The constructor finds each required
 * view in the source view, casts it to the field's type and stores it on the activity. For the
 * five clickable views it also installs a debouncing listener that forwards to onViewClicked.
 * Those five views are kept in fields so that unbind can detach their listeners after it nulls
 * every view field on the activity and then hands over to the base binding.
 */
package com.galveria.talkart.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.customview.SideBar;

public class ChooseFriendsActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * target is non-null from construction until unbind, and null marks bindings that have already
   * been cleared.
   */
  private ChooseFriendsActivity target;

  /**
   * These hold the clickable views only so that unbind can remove their listeners.
   */
  private View rlTitleLeftView;
  private View tvTitleRightView;
  private View searchClearView;
  private View btnChooseFriendView;
  private View btnChooseGroupView;

  public ChooseFriendsActivity_ViewBinding(ChooseFriendsActivity target) {
    // The window's decor view is the root of the whole content layout, so every lookup below can
    // reach the activity's views once its content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseFriendsActivity_ViewBinding(final ChooseFriendsActivity target, View source) {
    // The base binding binds its own fields before this class binds the activity's fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and this description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.rl_title_left, "field 'rlTitleLeft' and method 'onViewClicked'");
    target.rlTitleLeft = Utils.castView(view, R.id.rl_title_left, "field 'rlTitleLeft'", RelativeLayout.class);
    rlTitleLeftView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap on the
    // confirm view does not call setResult and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    tvTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handlers are found and cast in a single call, with no listener to track.
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_clear, "field 'searchClear' and method 'onViewClicked'");
    target.searchClear = Utils.castView(view, R.id.search_clear, "field 'searchClear'", ImageButton.class);
    searchClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layoutSearchArea = Utils.findRequiredViewAsType(source, R.id.layout_search_area, "field 'layoutSearchArea'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_choose_friend, "field 'btnChooseFriend' and method 'onViewClicked'");
    target.btnChooseFriend = Utils.castView(view, R.id.btn_choose_friend, "field 'btnChooseFriend'", Button.class);
    btnChooseFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_choose_group, "field 'btnChooseGroup' and method 'onViewClicked'");
    target.btnChooseGroup = Utils.castView(view, R.id.btn_choose_group, "field 'btnChooseGroup'", Button.class);
    btnChooseGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llChoosePaintFriends = Utils.findRequiredViewAsType(source, R.id.ll_choose_paint_friends, "field 'llChoosePaintFriends'", LinearLayout.class);
    target.dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideBar.class);
    target.tvChoiseNumber = Utils.findRequiredViewAsType(source, R.id.tv_choise_number, "field 'tvChoiseNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseFriendsActivity target = this.target;
    // A second call to unbind fails here instead of clearing fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitleLeft = null;
    target.tvTitleRight = null;
    target.tvTitleText = null;
    target.query = null;
    target.searchClear = null;
    target.layoutSearchArea = null;
    target.btnChooseFriend = null;
    target.btnChooseGroup = null;
    target.llChoosePaintFriends = null;
    target.dialog = null;
    target.listView = null;
    target.sidebar = null;
    target.tvChoiseNumber = null;

    // Removing the listeners drops the anonymous classes that still hold the captured activity, so
    // the views no longer reference it.
    rlTitleLeftView.setOnClickListener(null);
    rlTitleLeftView = null;
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
    searchClearView.setOnClickListener(null);
    searchClearView = null;
    btnChooseFriendView.setOnClickListener(null);
    btnChooseFriendView = null;
    btnChooseGroupView.setOnClickListener(null);
    btnChooseGroupView = null;

    // The base binding clears its own state after this class has finished.
    super.unbind();
  }
}
