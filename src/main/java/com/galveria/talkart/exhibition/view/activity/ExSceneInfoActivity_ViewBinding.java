/*
 * Connects ExSceneInfoActivity's annotated fields to views found under a root view and sends
 * clicks on the title back area and the right title text to its onViewClicked. The one-argument
 * constructor uses the window's decor view as that root. unbind clears the fields, removes both
 * click listeners and then lets the base class unbind; a second call throws.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;

public class ExSceneInfoActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
    private ExSceneInfoActivity target;

    /**
     * Keeps the two clickable views so their listeners can be detached in unbind.
     */
    private View view7f090744;
    private View view7f090bd9;

    public ExSceneInfoActivity_ViewBinding(ExSceneInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExSceneInfoActivity_ViewBinding(ExSceneInfoActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // Throws, naming the field and method, when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'rlTitleBack' and method 'onViewClicked'");
        target.rlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'rlTitleBack'", RelativeLayout.class);
        view7f090744 = view;
        // Both views feed one handler, which tells them apart by view id; the debouncing listener
        // drops a click that comes right after another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onViewClicked'");
        target.tvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
        view7f090bd9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


        target.rvExSceneInfo = Utils.findRequiredViewAsType(source, R.id.rv_ex_scene_info, "field 'rvExSceneInfo'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExSceneInfoActivity target = this.target;
        // A cleared target means the bindings were already released, so a repeated unbind is
        // rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlTitleBack = null;
        target.tvTitleRight = null;
        target.rvExSceneInfo = null;

        view7f090744.setOnClickListener(null);
        view7f090744 = null;

        view7f090bd9.setOnClickListener(null);
        view7f090bd9 = null;

        super.unbind();
    }
}
