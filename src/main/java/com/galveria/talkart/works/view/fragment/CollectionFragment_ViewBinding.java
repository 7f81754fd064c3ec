/*
 * Fills CollectionFragment's annotated view fields from its inflated layout and routes clicks on
 * iv_go_back to onViewClicked. Each lookup throws if the id is missing or the view has another
 * type. unbind clears the fields, detaches the listener, and throws if called twice.
 */
package com.galveria.talkart.works.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectionFragment_ViewBinding implements Unbinder {
    private CollectionFragment target;

    /**
     * Held so unbind can detach the click listener after the target's field is cleared.
     */
    private View ivGoBackView;

    @UiThread
    public CollectionFragment_ViewBinding(final CollectionFragment target, View source) {
        this.target = target;

        View view;
        target.rlExHotFragmentList = Utils.findRequiredViewAsType(source, R.id.rl_ex_hot_fragment_list, "field 'rlExHotFragmentList'", RecyclerView.class);
        target.ivNotData = Utils.findRequiredViewAsType(source, R.id.iv_not_data, "field 'ivNotData'", ImageView.class);
        target.tvNotData = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tvNotData'", TextView.class);
        target.llNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'llNotData'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivGoBack' and method 'onViewClicked'");
        target.ivGoBack = Utils.castView(view, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
        ivGoBackView = view;
        // Clicks are debounced and then forwarded to onViewClicked, which scrolls the list to
        // position 0.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // swipe_container must be a SmartRefreshLayout in the layout, or the type check throws.
        target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionFragment target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlExHotFragmentList = null;
        target.ivNotData = null;
        target.tvNotData = null;
        target.llNotData = null;
        target.ivGoBack = null;
        target.swipe_container = null;

        ivGoBackView.setOnClickListener(null);
        ivGoBackView = null;
    }
}
