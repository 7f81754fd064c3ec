/*
 * Binds the six views of a draft row to the fields of a DraftHolder by id, and clears them again
 * on unbind. The constructor looks up each view under the given root and casts it to the field's
 * type. If a view is missing, the error names the quoted field.
 */
package com.galveria.talkart.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DraftAdapter$DraftHolder_ViewBinding implements Unbinder {
  private DraftAdapter.DraftHolder target;

  /**
   * The target is stored before the lookups so that unbind can later reach the same holder. Each
   * lookup writes straight into a package-visible field of the holder.
   */
  public DraftAdapter$DraftHolder_ViewBinding(DraftAdapter.DraftHolder target, View source) {
    this.target = target;

    target.tvDraftTitle = Utils.findRequiredViewAsType(source, R.id.tv_draft_title, "field 'tvDraftTitle'", TextView.class);
    target.tvDraftImg = Utils.findRequiredViewAsType(source, R.id.tv_draft_img, "field 'tvDraftImg'", SimpleDraweeView.class);
    target.tvDraftContent = Utils.findRequiredViewAsType(source, R.id.tv_draft_content, "field 'tvDraftContent'", TextView.class);
    target.tvDraftTime = Utils.findRequiredViewAsType(source, R.id.tv_draft_time, "field 'tvDraftTime'", TextView.class);
    target.tvDraftError = Utils.findRequiredViewAsType(source, R.id.tv_draft_error, "field 'tvDraftError'", TextView.class);
    target.tv_draft_img_upload = Utils.findRequiredViewAsType(source, R.id.tv_draft_img_upload, "field 'tv_draft_img_upload'", TextView.class);
  }

  @Override
  public void unbind() {
    DraftAdapter.DraftHolder target = this.target;
    // Clearing this.target first makes the object single-use: a second unbind finds null and
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDraftTitle = null;
    target.tvDraftImg = null;
    target.tvDraftContent = null;
    target.tvDraftTime = null;
    target.tvDraftError = null;
    target.tv_draft_img_upload = null;
  }
}
