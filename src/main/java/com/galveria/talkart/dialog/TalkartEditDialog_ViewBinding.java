/*
 * Binds TalkartEditDialog's views from a source view and attaches debounced click listeners only
 * to back and send, both routed to the dialog's onViewClicked. Every other view is fetched and
 * type-checked for its field only, so the layout must still contain the expression, camera and
 * photo album views even though the dialog later hides them; a missing one throws during
 * construction. unbind nulls all eleven fields, detaches the two listeners and may be called only
 * once.
 */
package com.galveria.talkart.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.expression.CommentExpressionView;
import com.galveria.talkart.customview.inputlayout.RSoftInputLayout;

public class TalkartEditDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings are already gone.
     */
    private TalkartEditDialog target;

    /**
     * Back and send views, kept so unbind can remove their listeners after the dialog's fields are
     * cleared.
     */
    private View view7f090736;
    private View view7f090738;

    /**
     * Uses the dialog window's decor view as the search root; the dialog itself binds through its
     * inflated root view instead.
     */
    public TalkartEditDialog_ViewBinding(TalkartEditDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public TalkartEditDialog_ViewBinding(final TalkartEditDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rl_talkart_new_comment_back, "field 'rlTalkartNewCommentBack' and method 'onViewClicked'");
        target.rlTalkartNewCommentBack = Utils.castView(view, R.id.rl_talkart_new_comment_back, "field 'rlTalkartNewCommentBack'", ImageView.class);
        view7f090736 = view;
        // Debounced: a second tap before the main thread re-enables clicks is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_talkart_new_comment_send, "field 'rlTalkartNewCommentSend' and method 'onViewClicked'");
        target.rlTalkartNewCommentSend = Utils.castView(view, R.id.rl_talkart_new_comment_send, "field 'rlTalkartNewCommentSend'", TextView.class);
        view7f090738 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlTalkartNewCommentTitle = Utils.findRequiredViewAsType(source, R.id.rl_talkart_new_comment_title, "field 'rlTalkartNewCommentTitle'", RelativeLayout.class);
        target.etCommentEdit = Utils.findRequiredViewAsType(source, R.id.et_comment_edit, "field 'etCommentEdit'", EditText.class);
        // Bound without a listener, matching the dialog's @OnClick list, which names only back and
        // send.
        target.ivExpression = Utils.findRequiredViewAsType(source, R.id.iv_expression, "field 'ivExpression'", ImageView.class);
        target.llTalkartNewCommentExpression = Utils.findRequiredViewAsType(source, R.id.ll_talkart_new_comment_expression, "field 'llTalkartNewCommentExpression'", LinearLayout.class);
        target.panelRoot = Utils.findRequiredViewAsType(source, R.id.panel_root, "field 'panelRoot'", CommentExpressionView.class);
        target.rootllView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootllView'", RSoftInputLayout.class);
        target.rvCommentImgs = Utils.findRequiredViewAsType(source, R.id.rv_comment_imgs, "field 'rvCommentImgs'", RecyclerView.class);
        target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
        target.ivPhotoAlbum = Utils.findRequiredViewAsType(source, R.id.iv_photo_album, "field 'ivPhotoAlbum'", ImageView.class);
    }

    @Override
    public void unbind() {
        TalkartEditDialog target = this.target;
        // A second unbind throws here rather than touching a dialog whose bindings were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlTalkartNewCommentBack = null;
        target.rlTalkartNewCommentSend = null;
        target.rlTalkartNewCommentTitle = null;
        target.etCommentEdit = null;
        target.ivExpression = null;
        target.llTalkartNewCommentExpression = null;
        target.panelRoot = null;
        target.rootllView = null;
        target.rvCommentImgs = null;
        target.ivCamera = null;
        target.ivPhotoAlbum = null;

        // Detaching through the kept references lets the two views release their listeners, which
        // hold the dialog.
        view7f090736.setOnClickListener(null);
        view7f090736 = null;
        view7f090738.setOnClickListener(null);
        view7f090738 = null;
    }
}
