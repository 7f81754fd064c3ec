/*
 * Connects SquareSearchPop's annotated fields and its close-button handler to views in an inflated
 * layout. The constructor finds each view by id, casts it and stores it in the target's
 * package-private fields. The close button also gets a debounced listener that calls
 * onViewClicked. unbind reverses this once, nulling the fields and removing the listener.
 */
package com.galveria.talkart.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;

public class SquareSearchPop_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value here marks the bindings as already released.
     */
    private SquareSearchPop target;

    /**
     * Kept only so that unbind can detach the click listener from the close button.
     */
    private View ivSquareMenuLeftView;

    public SquareSearchPop_ViewBinding(final SquareSearchPop target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from `source` or the view is not of
        // the given class; the message names the field involved.
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.ivEditorDelete = Utils.findRequiredViewAsType(source, R.id.iv_editor_delete, "field 'ivEditorDelete'", ImageView.class);
        target.rlSquareSearch = Utils.findRequiredViewAsType(source, R.id.rl_square_search, "field 'rlSquareSearch'", RelativeLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_square_menu_left, "field 'ivSquareMenuLeft' and method 'onViewClicked'");
        target.ivSquareMenuLeft = Utils.castView(view, R.id.iv_square_menu_left, "field 'ivSquareMenuLeft'", ImageView.class);
        ivSquareMenuLeftView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so rapid
        // taps call onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.lvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lvSearch'", ListView.class);
    }

    @Override
    public void unbind() {
        SquareSearchPop target = this.target;
        // A second call to unbind throws, because the first call cleared `target`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSearch = null;
        target.etSearch = null;
        target.ivEditorDelete = null;
        target.rlSquareSearch = null;
        target.rvList = null;
        target.ivSquareMenuLeft = null;
        target.lvSearch = null;

        // Removes the listener so that the view no longer holds a reference to the popup.
        ivSquareMenuLeftView.setOnClickListener(null);
        ivSquareMenuLeftView = null;
    }
}
