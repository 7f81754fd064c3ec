/*
 * Connects ExFieldInfoActivity's annotated fields to the views with the matching ids under a root
 * view and routes back-button clicks to onViewClicked. The one-argument constructor uses the
 * activity window's decor view as that root. The base binding is set up first and cleared last,
 * and unbind nulls every field so the activity no longer holds views. unbind can succeed only
 * once, because the second call finds target already cleared.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;

public class ExFieldInfoActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
    /**
     * Doubles as the bound flag: unbind sets it to null, and a later unbind then throws.
     */
    private ExFieldInfoActivity target;

    /**
     * Kept only so unbind can remove the click listener from the back view.
     */
    private View titleLeftView;

    @UiThread
    public ExFieldInfoActivity_ViewBinding(ExFieldInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExFieldInfoActivity_ViewBinding(final ExFieldInfoActivity target, View source) {
        // The base binding fills the base-class fields before this class binds its own.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.rl_title_left, "field 'rlTitleLeft' and method 'onViewClicked'");
        target.rlTitleLeft = Utils.castView(view, R.id.rl_title_left, "field 'rlTitleLeft'", RelativeLayout.class);
        titleLeftView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a
        // double tap calls finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // findRequiredViewAsType fails when a view is missing or is not the expected class, so
        // layout changes surface at bind time.
        target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
        target.idToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'idToolbar'", Toolbar.class);
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
        target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'tvTimeTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvAddressTitle = Utils.findRequiredViewAsType(source, R.id.tv_address_title, "field 'tvAddressTitle'", TextView.class);
        target.tvAddress1 = Utils.findRequiredViewAsType(source, R.id.tv_address_1, "field 'tvAddress1'", TextView.class);
        target.tvAddress2 = Utils.findRequiredViewAsType(source, R.id.tv_address_2, "field 'tvAddress2'", TextView.class);
        target.ivExFieldInfoTitle = Utils.findRequiredViewAsType(source, R.id.iv_ex_field_info_title, "field 'ivExFieldInfoTitle'", ImageView.class);
        target.tvExFieldInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_ex_field_info_title, "field 'tvExFieldInfoTitle'", TextView.class);
        target.rvExList = Utils.findRequiredViewAsType(source, R.id.rv_ex_list, "field 'rvExList'", RecyclerView.class);
        target.ivAddress2 = Utils.findRequiredViewAsType(source, R.id.iv_address_2, "field 'ivAddress2'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExFieldInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so a repeated unbind is rejected at the check
        // above.
        this.target = null;

        target.rlTitleLeft = null;
        target.tvTitleText = null;
        target.idToolbar = null;
        target.iv1 = null;
        target.tv1 = null;
        target.tvTimeTitle = null;
        target.tvTime = null;
        target.tvAddressTitle = null;
        target.tvAddress1 = null;
        target.tvAddress2 = null;
        target.ivExFieldInfoTitle = null;
        target.tvExFieldInfoTitle = null;
        target.rvExList = null;
        target.ivAddress2 = null;

        // Removing the listener drops the view's reference to the target through the anonymous
        // click handler.
        titleLeftView.setOnClickListener(null);
        titleLeftView = null;

        // The base fields are released last, mirroring the order used in the constructor.
        super.unbind();
    }
}
