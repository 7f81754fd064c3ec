/*
 * Connects ExSceneEditActivity's annotated fields to views found under a root view and sends
 * clicks on the back and confirm images to its onViewClicked. The one-argument constructor uses
 * the window's decor view as that root. unbind undoes the work by clearing the fields and
 * detaching both click listeners before the base class unbinds; calling it a second time throws.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;

public class ExSceneEditActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
    private ExSceneEditActivity target;

    /**
     * Keeps the two clickable views so unbind can remove their listeners after the activity's
     * fields are cleared.
     */
    private View view7f0903a0;
    private View view7f0903a1;

    public ExSceneEditActivity_ViewBinding(ExSceneEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExSceneEditActivity_ViewBinding(ExSceneEditActivity target, View source) {
        super(target, source);
        this.target = target;

        // The findRequired helpers throw, naming the field, when the id is missing from the
        // layout, so binding fails at once instead of leaving a null field.
        target.vp_scene_edit = Utils.findRequiredViewAsType(source, R.id.vp_scene_edit, "field 'vp_scene_edit'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_scene_edit_back, "field 'ivSceneEditBack' and method 'onViewClicked'");
        target.ivSceneEditBack = Utils.castView(view, R.id.iv_scene_edit_back, "field 'ivSceneEditBack'", ImageView.class);
        view7f0903a0 = view;
        // Both buttons share one handler, which tells them apart by view id; the debouncing
        // listener drops a click that comes right after another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.iv_scene_edit_determine, "field 'ivSceneEditDetermine' and method 'onViewClicked'");
        target.ivSceneEditDetermine = Utils.castView(view, R.id.iv_scene_edit_determine, "field 'ivSceneEditDetermine'", ImageView.class);
        view7f0903a1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


        target.svSceneEditBottomBar = Utils.findRequiredViewAsType(source, R.id.sv_scene_edit_bottom_bar, "field 'svSceneEditBottomBar'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ExSceneEditActivity target = this.target;
        // target doubles as the "still bound" flag, which makes a repeated unbind an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vp_scene_edit = null;
        target.ivSceneEditBack = null;
        target.ivSceneEditDetermine = null;
        target.svSceneEditBottomBar = null;


        view7f0903a0.setOnClickListener(null);
        view7f0903a0 = null;

        view7f0903a1.setOnClickListener(null);
        view7f0903a1 = null;

        super.unbind();
    }
}
