/*
 * Looks up the comment popup's views inside a source view, stores them in the TalkartCommentPop
 * fields, and wires five of them (back, send, expression, camera, photo album) to the popup's
 * single onViewClicked handler. All lookups happen during construction, so a missing or wrongly
 * typed view fails there rather than at first use. The target and the five clickable views are
 * kept so unbind can later clear the popup's fields and detach each listener; unbind may run only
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

public class TalkartCommentPop_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also makes it the flag that rejects a second unbind call.
     */
    private TalkartCommentPop target;

    /**
     * Each of these holds one clickable view (back, photo album, send, expression, camera, in
     * declaration order) so unbind can remove its listener after the popup's own fields are
     * nulled.
     */
    private View view7f090736;
    private View view7f090364;
    private View view7f090738;
    private View view7f0902dd;
    private View view7f090293;

    /**
     * Searches from the popup window's decor view, so the views must already be in that window
     * when this runs or the required lookups throw.
     */
    public TalkartCommentPop_ViewBinding(TalkartCommentPop target) {
        this(target, target.getWindow().getDecorView());
    }

    public TalkartCommentPop_ViewBinding(final TalkartCommentPop target, View source) {
        this.target = target;

        // Reused for each clickable view: it is looked up once, cast into the field, remembered in
        // its private field, then given a listener.
        View view;
        // findRequiredView throws IllegalStateException naming this field and method when the id
        // is absent; castView below throws if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.rl_talkart_new_comment_back, "field 'rlTalkartNewCommentBack' and method 'onViewClicked'");
        target.rlTalkartNewCommentBack = Utils.castView(view, R.id.rl_talkart_new_comment_back, "field 'rlTalkartNewCommentBack'", ImageView.class);
        view7f090736 = view;
        // The debouncing listener drops a click that arrives while an earlier debounced click is
        // still waiting to be re-enabled on the main thread, so a fast double tap reaches
        // onViewClicked once.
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
        // Views with no click binding are fetched and type-checked in one step and need no private
        // reference.
        target.rlTalkartNewCommentTitle = Utils.findRequiredViewAsType(source, R.id.rl_talkart_new_comment_title, "field 'rlTalkartNewCommentTitle'", RelativeLayout.class);
        target.etCommentEdit = Utils.findRequiredViewAsType(source, R.id.et_comment_edit, "field 'etCommentEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_expression, "field 'ivExpression' and method 'onViewClicked'");
        target.ivExpression = Utils.castView(view, R.id.iv_expression, "field 'ivExpression'", ImageView.class);
        view7f0902dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llTalkartNewCommentExpression = Utils.findRequiredViewAsType(source, R.id.ll_talkart_new_comment_expression, "field 'llTalkartNewCommentExpression'", LinearLayout.class);
        target.panelRoot = Utils.findRequiredViewAsType(source, R.id.panel_root, "field 'panelRoot'", CommentExpressionView.class);
        target.rootllView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootllView'", RSoftInputLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onViewClicked'");
        target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
        view7f090293 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_photo_album, "field 'ivPhotoAlbum' and method 'onViewClicked'");
        target.ivPhotoAlbum = Utils.castView(view, R.id.iv_photo_album, "field 'ivPhotoAlbum'", ImageView.class);
        view7f090364 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rv_comment_imgs = Utils.findRequiredViewAsType(source, R.id.rv_comment_imgs, "field 'rv_comment_imgs'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The null check makes a second call fail with a clear message; clearing this.target first
        // marks the bindings as gone.
        TalkartCommentPop target = this.target;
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
        target.ivCamera = null;
        target.ivPhotoAlbum = null;
        target.rv_comment_imgs = null;

        // Listeners are removed through the kept references because the popup's fields were nulled
        // above; this lets the views drop their link back to the popup.
        view7f090736.setOnClickListener(null);
        view7f090736 = null;
        view7f090738.setOnClickListener(null);
        view7f090738 = null;
        view7f0902dd.setOnClickListener(null);
        view7f0902dd = null;
        view7f090293.setOnClickListener(null);
        view7f090293 = null;
        view7f090364.setOnClickListener(null);
        view7f090364 = null;
    }
}
