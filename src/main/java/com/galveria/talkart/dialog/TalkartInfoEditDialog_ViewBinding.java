/*
 * Binds TalkartInfoEditDialog's text field and its two close buttons, wiring both buttons through
 * debounced listeners to the dialog's onViewClicked, which tells them apart by id. Missing or
 * wrongly typed views throw during construction. unbind nulls the three fields and detaches both
 * listeners, and fails if called twice.
 */
package com.galveria.talkart.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;

public class TalkartInfoEditDialog_ViewBinding implements Unbinder {
    private TalkartInfoEditDialog target;

    /**
     * The two close buttons, kept so unbind can remove their listeners once the dialog's fields
     * are nulled.
     */
    private View view7f090736;
    private View view7f090737;

    public TalkartInfoEditDialog_ViewBinding(TalkartInfoEditDialog target) {
        // Searches from the dialog window's decor view, which requires the content view to be set
        // first.
        this(target, target.getWindow().getDecorView());
    }

    public TalkartInfoEditDialog_ViewBinding(final TalkartInfoEditDialog target, View source) {
        this.target = target;

        View view;
        // The edit field takes no listener; only its type is checked.
        target.et_comment_edit = Utils.findRequiredViewAsType(source, R.id.et_comment_edit, "field 'et_comment_edit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.rl_talkart_new_comment_back, "field 'rlTalkartNewCommentBack' and method 'onViewClicked'");
        target.rlTalkartNewCommentBack = Utils.castView(view, R.id.rl_talkart_new_comment_back, "field 'rlTalkartNewCommentBack'", TextView.class);
        view7f090736 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_talkart_new_comment_back0, "field 'rlTalkartNewCommentBack0' and method 'onViewClicked'");
        target.rlTalkartNewCommentBack0 = Utils.castView(view, R.id.rl_talkart_new_comment_back0, "field 'rlTalkartNewCommentBack0'", TextView.class);
        view7f090737 = view;
        // Debouncing ignores a second tap that arrives before the main thread re-enables clicks,
        // so one double tap does not send the close callback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TalkartInfoEditDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_comment_edit = null;
        target.rlTalkartNewCommentBack = null;
        target.rlTalkartNewCommentBack0 = null;

        view7f090736.setOnClickListener(null);
        view7f090736 = null;
        view7f090737.setOnClickListener(null);
        view7f090737 = null;
    }
}
