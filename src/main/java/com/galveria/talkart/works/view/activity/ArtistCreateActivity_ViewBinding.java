/*
 * Binds the views of ArtistCreateActivity's layout to its fields and sends clicks on four of them
 * to its onViewClicked method. The constructor looks up each view by id in the source view, casts
 * it to the field's type and stores it on the target. The four clickable views are also kept in
 * this class so their listeners can be detached later. unbind must follow construction and may run
 * only once: it nulls the target's fields, removes the click listeners, then calls the base
 * unbind.
 */
package com.galveria.talkart.works.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.customview.ProcessView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ArtistCreateActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Held until unbind, which sets it to null; a null here is how a second unbind call is detected.
   */
  private ArtistCreateActivity target;

  /**
   * The clicked views are kept here, apart from the target's fields, because unbind nulls those
   * fields before it detaches these listeners.
   */
  private View rlTitleLeftView;
  private View selectGridaImageView;
  private View removeViewView;
  private View artistSubmitView;

  public ArtistCreateActivity_ViewBinding(ArtistCreateActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ArtistCreateActivity_ViewBinding(final ArtistCreateActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout has no view with the id, so a
    // renamed id breaks binding at construction time rather than later.
    view = Utils.findRequiredView(source, R.id.rl_title_left, "field 'rlTitleLeft' and method 'onViewClicked'");
    target.rlTitleLeft = Utils.castView(view, R.id.rl_title_left, "field 'rlTitleLeft'", RelativeLayout.class);
    rlTitleLeftView = view;
    // Debounced listener: a repeat click that arrives before the main thread's next pass is
    // dropped, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share this one handler, and the activity tells them apart by
        // the view passed in.
        target.onViewClicked(p0);
      }
    });
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.itemGridaImage = Utils.findRequiredViewAsType(source, R.id.item_grida_image, "field 'itemGridaImage'", SimpleDraweeView.class);
    target.pbVerticalSimpleShape = Utils.findRequiredViewAsType(source, R.id.pb_vertical_simple_shape, "field 'pbVerticalSimpleShape'", ProcessView.class);
    view = Utils.findRequiredView(source, R.id.select_grida_image, "field 'selectGridaImage' and method 'onViewClicked'");
    target.selectGridaImage = Utils.castView(view, R.id.select_grida_image, "field 'selectGridaImage'", TextView.class);
    selectGridaImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_view, "field 'removeView' and method 'onViewClicked'");
    target.removeView = Utils.castView(view, R.id.remove_view, "field 'removeView'", ImageView.class);
    removeViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.rlImage = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rlImage'", RelativeLayout.class);
    target.etArtistName = Utils.findRequiredViewAsType(source, R.id.et_artist_name, "field 'etArtistName'", EditText.class);
    target.rlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rlName'", FrameLayout.class);
    target.etArtistContent = Utils.findRequiredViewAsType(source, R.id.et_artist_content, "field 'etArtistContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.artist_submit, "field 'artistSubmit' and method 'onViewClicked'");
    target.artistSubmit = Utils.castView(view, R.id.artist_submit, "field 'artistSubmit'", LinearLayout.class);
    artistSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ArtistCreateActivity target = this.target;
    // A second call finds target already null and throws here, because the line below clears it on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitleLeft = null;
    target.tvTitleText = null;
    target.itemGridaImage = null;
    target.pbVerticalSimpleShape = null;
    target.selectGridaImage = null;
    target.removeView = null;
    target.rlTitle = null;
    target.title = null;
    target.rlImage = null;
    target.etArtistName = null;
    target.rlName = null;
    target.etArtistContent = null;
    target.artistSubmit = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // the activity.
    rlTitleLeftView.setOnClickListener(null);
    rlTitleLeftView = null;
    selectGridaImageView.setOnClickListener(null);
    selectGridaImageView = null;
    removeViewView.setOnClickListener(null);
    removeViewView = null;
    artistSubmitView.setOnClickListener(null);
    artistSubmitView = null;

    // Runs last, so the parent binding releases its own state only after this subclass has
    // finished.
    super.unbind();
  }
}
