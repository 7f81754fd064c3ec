/*
 * Wires the identification holder's views into its fields and sends taps on the two identify text
 * views to the holder's onViewClicked. The constructor first lets the base binding attach the
 * shared views, then looks up each of this holder's views by id. unbind clears this class's fields
 * and listeners before calling the base unbind, which reverses the order of construction.
 */
package com.galveria.talkart.works.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;

public class TalkartInfoLdentificationHolder_ViewBinding extends TalkartInfoBaseHolder_ViewBinding {
    /**
     * Non-null only between construction and unbind; unbind sets it to null and uses that null to
     * reject a second call.
     */
    private TalkartInfoLdentificationHolder target;

    /**
     * Kept apart from the target's own field so that unbind can still detach the listener after it
     * has nulled the target's reference.
     */
    private View tvIdemtifyRealView;
    private View tvIdemtifyFakeView;

    public TalkartInfoLdentificationHolder_ViewBinding(final TalkartInfoLdentificationHolder target, View source) {
        super(target, source);

        this.target = target;

        target.ll_publish_object_identify = Utils.findRequiredViewAsType(source, R.id.ll_publish_object_identify, "field 'll_publish_object_identify'", LinearLayout.class);
        // Fetched as a plain View first because the same view is needed for both the typed field
        // and the click listener. The description string is used only in the exception ButterKnife
        // throws when the id is missing from source.
        View view = Utils.findRequiredView(source, R.id.tv_idemtify_real, "field 'tv_idemtify_real' and method 'onViewClicked'");
        target.tv_idemtify_real = Utils.castView(view, R.id.tv_idemtify_real, "field 'tv_idemtify_real'", TextView.class);
        tvIdemtifyRealView = view;
        // ButterKnife's debouncing listener ignores taps that arrive while an earlier one is still
        // being handled, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iv_idemtify_real = Utils.findRequiredViewAsType(source, R.id.iv_idemtify_real, "field 'iv_idemtify_real'", ImageView.class);
        target.tv_idemtify_real_number = Utils.findRequiredViewAsType(source, R.id.tv_idemtify_real_number, "field 'tv_idemtify_real_number'", TextView.class);
        target.ivInfoUserReal = Utils.findRequiredViewAsType(source, R.id.iv_info_user_real, "field 'ivInfoUserReal'", ImageView.class);
        target.idemtify_progressbar = Utils.findRequiredViewAsType(source, R.id.idemtify_progressbar, "field 'idemtify_progressbar'", ProgressBar.class);
        target.tv_idemtify_fake_number = Utils.findRequiredViewAsType(source, R.id.tv_idemtify_fake_number, "field 'tv_idemtify_fake_number'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_idemtify_fake, "field 'tv_idemtify_fake' and method 'onViewClicked'");
        target.tv_idemtify_fake = Utils.castView(view, R.id.tv_idemtify_fake, "field 'tv_idemtify_fake'", TextView.class);
        tvIdemtifyFakeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iv_idemtify_fake = Utils.findRequiredViewAsType(source, R.id.iv_idemtify_fake, "field 'iv_idemtify_fake'", ImageView.class);
        target.ll_publish_object_identify_user = Utils.findRequiredViewAsType(source, R.id.ll_publish_object_identify_user, "field 'll_publish_object_identify_user'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TalkartInfoLdentificationHolder target = this.target;
        // A second unbind throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_publish_object_identify = null;
        target.tv_idemtify_real = null;
        target.iv_idemtify_real = null;
        target.tv_idemtify_real_number = null;
        target.ivInfoUserReal = null;
        target.idemtify_progressbar = null;
        target.tv_idemtify_fake_number = null;
        target.tv_idemtify_fake = null;
        target.iv_idemtify_fake = null;
        target.ll_publish_object_identify_user = null;

        // The listeners are detached because the anonymous classes hold the target, and the views
        // may outlive this binding.
        tvIdemtifyRealView.setOnClickListener(null);
        tvIdemtifyRealView = null;
        tvIdemtifyFakeView.setOnClickListener(null);
        tvIdemtifyFakeView = null;

        // The base fields are released last, after this class's own.
        super.unbind();
    }
}
