/*
 * Connects TalkartWebActivity's annotated fields and click method to the views in its layout. The
 * constructor looks up each required view by id, casts it, stores it on the activity, and attaches
 * debouncing click listeners that forward to onViewClicked. unbind reverses this by nulling the
 * fields, clearing the listeners and then running the parent's unbind.
 */
package com.galveria.talkart.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.customview.webutil.TalkartWebView;

public class TalkartWebActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
    private TalkartWebActivity target;
    private View ivWebBackView;
    private View ivWebCloseView;
    private View rlTitleLeft2View;

    /**
     * Uses the window's decor view as the root for every lookup.
     */
    public TalkartWebActivity_ViewBinding(TalkartWebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TalkartWebActivity_ViewBinding(final TalkartWebActivity target, View source) {
        super(target, source);
        this.target = target;

        // Lookups fail with an exception if the id is absent from source or the view has the wrong
        // type, so the layout must contain every bound id.
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", TalkartWebView.class);

        View view = Utils.findRequiredView(source, R.id.iv_web_back, "field 'ivWebBack' and method 'onViewClicked'");
        target.ivWebBack = Utils.castView(view, R.id.iv_web_back, "field 'ivWebBack'", ImageView.class);
        // Keeps the raw view so unbind can clear its listener later.
        ivWebBackView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_web_close, "field 'ivWebClose' and method 'onViewClicked'");
        target.ivWebClose = Utils.castView(view, R.id.iv_web_close, "field 'ivWebClose'", TextView.class);
        ivWebCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        // These views get fields only, no click handling.
        target.rlTitleLeft = Utils.findRequiredViewAsType(source, R.id.rl_title_left, "field 'rlTitleLeft'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.rl_title_left_2, "field 'rlTitleLeft2' and method 'onViewClicked'");
        target.rlTitleLeft2 = Utils.castView(view, R.id.rl_title_left_2, "field 'rlTitleLeft2'", FrameLayout.class);
        rlTitleLeft2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
        target.rlMainTitle = Utils.findRequiredViewAsType(source, R.id.rl_main_title, "field 'rlMainTitle'", FrameLayout.class);
        target.v_title_line = Utils.findRequiredView(source, R.id.v_title_line, "field 'v_title_line'");
    }

    /**
     * A second call throws because target is already null after the first call.
     */
    @Override
    public void unbind() {
        TalkartWebActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.webview = null;
        target.ivWebBack = null;
        target.ivWebClose = null;
        target.rlTitleLeft = null;
        target.rlTitleLeft2 = null;
        target.tvTitleText = null;
        target.rlMainTitle = null;
        target.v_title_line = null;

        // Clearing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reference it.
        ivWebBackView.setOnClickListener(null);
        ivWebBackView = null;
        ivWebCloseView.setOnClickListener(null);
        ivWebCloseView = null;
        rlTitleLeft2View.setOnClickListener(null);
        rlTitleLeft2View = null;

        super.unbind();
    }
}
