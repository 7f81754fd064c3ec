/*
 * Connects PublishPopupWindow's annotated fields and its shared click handler to views inside the
 * inflated popup layout. The constructor looks up each view by id, casts it and stores it on the
 * target. For the five buttons it also keeps its own reference and installs a click listener that
 * forwards to onViewClicked. unbind reverses this by clearing the target's fields and detaching
 * every listener, and it may run only once.
 */
package com.galveria.talkart.works.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;

public class PublishPopupWindow_ViewBinding implements Unbinder {
    private PublishPopupWindow target;

    /**
     * These are kept apart from the target's fields so unbind can still detach the listeners after
     * those fields are nulled.
     */
    private View btnSaleInfoView;
    private View btnBidInfoView;
    private View btnBidInfoAuthenticateView;
    private View btnOtherInfoView;
    private View btnPbCancelView;

    @UiThread
    public PublishPopupWindow_ViewBinding(final PublishPopupWindow target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description when the id is absent from source, so
        // each of these views must exist in the layout.
        view = Utils.findRequiredView(source, R.id.btn_sale_info, "field 'btnSaleInfo' and method 'onViewClicked'");
        // castView checks that the found view is a TextView and fails with the field name
        // otherwise.
        target.btnSaleInfo = Utils.castView(view, R.id.btn_sale_info, "field 'btnSaleInfo'", TextView.class);
        btnSaleInfoView = view;
        // The debouncing listener filters rapid repeated clicks, then passes the clicked view on;
        // onViewClicked switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_bid_info, "field 'btnBidInfo' and method 'onViewClicked'");
        target.btnBidInfo = Utils.castView(view, R.id.btn_bid_info, "field 'btnBidInfo'", TextView.class);
        btnBidInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_bid_info_authenticate, "field 'btnBidInfoAuthenticate' and method 'onViewClicked'");
        target.btnBidInfoAuthenticate = Utils.castView(view, R.id.btn_bid_info_authenticate, "field 'btnBidInfoAuthenticate'", TextView.class);
        btnBidInfoAuthenticateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_other_info, "field 'btnOtherInfo' and method 'onViewClicked'");
        target.btnOtherInfo = Utils.castView(view, R.id.btn_other_info, "field 'btnOtherInfo'", TextView.class);
        btnOtherInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pb_cancel, "field 'btnPbCancel' and method 'onViewClicked'");
        target.btnPbCancel = Utils.castView(view, R.id.btn_pb_cancel, "field 'btnPbCancel'", TextView.class);
        btnPbCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // layout_popup is only stored on the target and gets no click handler.
        target.layoutPopup = Utils.findRequiredViewAsType(source, R.id.layout_popup, "field 'layoutPopup'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishPopupWindow target = this.target;
        // A second call fails here because the first one set target to null, so unbinding twice is
        // an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSaleInfo = null;
        target.btnBidInfo = null;
        target.btnBidInfoAuthenticate = null;
        target.btnOtherInfo = null;
        target.btnPbCancel = null;
        target.layoutPopup = null;

        // Listeners are removed before the references are dropped, so the buttons no longer call
        // into the popup.
        btnSaleInfoView.setOnClickListener(null);
        btnSaleInfoView = null;
        btnBidInfoView.setOnClickListener(null);
        btnBidInfoView = null;
        btnBidInfoAuthenticateView.setOnClickListener(null);
        btnBidInfoAuthenticateView = null;
        btnOtherInfoView.setOnClickListener(null);
        btnOtherInfoView = null;
        btnPbCancelView.setOnClickListener(null);
        btnPbCancelView = null;
    }
}
