/*
 * Looks up the four child views of a scene item by id, checks each one's type, and assigns them to
 * the holder's fields; unbind later sets those fields back to null. unbind only works after the
 * constructor has run, and a second call throws IllegalStateException because target is already
 * cleared.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.view.widget.ExSceneImageView;

public class ExSceneInfoAdapter$ExSceneInfoHolder_ViewBinding implements Unbinder {
  private ExSceneInfoAdapter.ExSceneInfoHolder target;

  @UiThread
  public ExSceneInfoAdapter$ExSceneInfoHolder_ViewBinding(ExSceneInfoAdapter.ExSceneInfoHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another class, so a
    // layout mismatch fails here rather than at first use.
    target.ivExSceneImage = Utils.findRequiredViewAsType(source, R.id.iv_ex_scene_image, "field 'ivExSceneImage'", ExSceneImageView.class);
    target.ivExSceneDel = Utils.findRequiredViewAsType(source, R.id.iv_ex_scene_del, "field 'ivExSceneDel'", ImageView.class);
    target.ivExSceneEditStart = Utils.findRequiredViewAsType(source, R.id.iv_ex_scene_edit_start, "field 'ivExSceneEditStart'", ImageView.class);
    target.tv_ex_field_author_item_more = Utils.findRequiredViewAsType(source, R.id.tv_ex_field_author_item_more, "field 'tv_ex_field_author_item_more'", TextView.class);
  }

  @Override
  public void unbind() {
    ExSceneInfoAdapter.ExSceneInfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any repeated unbind hit the check above.
    this.target = null;

    target.ivExSceneImage = null;
    target.ivExSceneDel = null;
    target.ivExSceneEditStart = null;
    target.tv_ex_field_author_item_more = null;
  }
}
