/*
 * Connects ExSceneDialog's four views to its fields and routes each of their clicks to
 * onViewClicked, keeping every view so unbind can detach it later. Each id is looked up under a
 * source view, and the lookup throws if a view is missing or has the wrong type. unbind clears the
 * dialog's fields and the click listeners, and it may run only once per binding.
 */
package com.galveria.talkart.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;

public class ExSceneDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private ExSceneDialog target;

  private View rlSceneBackView;

  private View llSceneCameraView;

  private View llScenePhotoAlbumView;

  private View idSceneHashView;

  /**
   * Searches the dialog window's decor view, so the content view must already be set before this
   * runs.
   */
  public ExSceneDialog_ViewBinding(ExSceneDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExSceneDialog_ViewBinding(final ExSceneDialog target, View source) {
    this.target = target;

    View view;
    // Each block finds the required view, casts it into the dialog's field, remembers it, and
    // attaches a debouncing listener that forwards the click and suppresses rapid repeats.
    view = Utils.findRequiredView(source, R.id.rl_scene_back, "field 'rlSceneBack' and method 'onViewClicked'");
    target.rlSceneBack = Utils.castView(view, R.id.rl_scene_back, "field 'rlSceneBack'", ImageView.class);
    rlSceneBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scene_camera, "field 'llSceneCamera' and method 'onViewClicked'");
    target.llSceneCamera = Utils.castView(view, R.id.ll_scene_camera, "field 'llSceneCamera'", LinearLayout.class);
    llSceneCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scene_photo_album, "field 'llScenePhotoAlbum' and method 'onViewClicked'");
    target.llScenePhotoAlbum = Utils.castView(view, R.id.ll_scene_photo_album, "field 'llScenePhotoAlbum'", LinearLayout.class);
    llScenePhotoAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_scene_hash, "field 'idSceneHash' and method 'onViewClicked'");
    target.idSceneHash = Utils.castView(view, R.id.id_scene_hash, "field 'idSceneHash'", TextView.class);
    idSceneHashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ExSceneDialog target = this.target;
    // A second call fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSceneBack = null;
    target.llSceneCamera = null;
    target.llScenePhotoAlbum = null;
    target.idSceneHash = null;

    // The listeners are removed so the views no longer hold a reference back to the dialog.
    rlSceneBackView.setOnClickListener(null);
    rlSceneBackView = null;
    llSceneCameraView.setOnClickListener(null);
    llSceneCameraView = null;
    llScenePhotoAlbumView.setOnClickListener(null);
    llScenePhotoAlbumView = null;
    idSceneHashView.setOnClickListener(null);
    idSceneHashView = null;
  }
}
