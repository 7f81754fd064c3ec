/*
 * Binds InfoBailActivity's fields to views in its layout and sends clicks on the back area and the
 * pay button to the activity's onViewClicked. Views are looked up by id in the source view and
 * cast to each field's type. The two clickable views are also held here so their listeners can be
 * detached later. unbind may run only once: it nulls the target's fields, removes both listeners,
 * then calls the base unbind.
 */
package com.galveria.talkart.works.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;

public class InfoBailActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private InfoBailActivity target;

  private View rlTitleLeftView;
  private View tvInfoBailView;

  public InfoBailActivity_ViewBinding(InfoBailActivity target) {
    // The decor view as root means the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public InfoBailActivity_ViewBinding(final InfoBailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails at construction with this description if the layout lacks the id; the text names both
    // the field and the click method that rely on the view.
    view = Utils.findRequiredView(source, R.id.rl_title_left, "field 'rlTitleLeft' and method 'onViewClicked'");
    target.rlTitleLeft = Utils.castView(view, R.id.rl_title_left, "field 'rlTitleLeft'", RelativeLayout.class);
    rlTitleLeftView = view;
    // Debounced: a repeat tap before the main thread's next pass is dropped, so a quick double tap
    // on pay yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.tvTalkartWalletMonetCount = Utils.findRequiredViewAsType(source, R.id.tv_talkart_wallet_monet_count, "field 'tvTalkartWalletMonetCount'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivTalkartWalletHelpImg = Utils.findRequiredViewAsType(source, R.id.iv_talkart_wallet_help_img, "field 'ivTalkartWalletHelpImg'", ImageView.class);
    target.tvTalkartWalletHelpTitle = Utils.findRequiredViewAsType(source, R.id.tv_talkart_wallet_help_title, "field 'tvTalkartWalletHelpTitle'", TextView.class);
    target.rlTalkartWalletHelp = Utils.findRequiredViewAsType(source, R.id.rl_talkart_wallet_help, "field 'rlTalkartWalletHelp'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_info_bail, "field 'tvInfoBail' and method 'onViewClicked'");
    target.tvInfoBail = Utils.castView(view, R.id.tv_info_bail, "field 'tvInfoBail'", TextView.class);
    tvInfoBailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InfoBailActivity target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitleLeft = null;
    target.tvTitleText = null;
    target.tvTalkartWalletMonetCount = null;
    target.rlTitle = null;
    target.ivTalkartWalletHelpImg = null;
    target.tvTalkartWalletHelpTitle = null;
    target.rlTalkartWalletHelp = null;
    target.tvInfoBail = null;

    // Listeners are detached through the views kept in this class, because the target's fields are
    // already null at this point.
    rlTitleLeftView.setOnClickListener(null);
    rlTitleLeftView = null;
    tvInfoBailView.setOnClickListener(null);
    tvInfoBailView = null;

    super.unbind();
  }
}
