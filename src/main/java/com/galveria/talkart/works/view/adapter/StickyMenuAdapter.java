/*
 * Supplies a single pinned row, laid out by a StickyLayoutHelper, that shows the info list's menu
 * view. All work happens when the row's holder is created: it binds the menu view and builds an
 * InfoMenuHelper that joins that view to the expandable menu panel and the background view given
 * to the constructor. Binding the row does nothing, since it carries no data.
 */
package com.galveria.talkart.works.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartMenuView;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.works.view.ExpandableLinearLayout;
import com.galveria.talkart.works.view.activity.InfoMenuHelper;

public class StickyMenuAdapter extends DelegateAdapter.Adapter<StickyMenuAdapter.StickyMenuHolder> {
    Activity activity;
    LayoutInflater inflater;
    View vMenuInfoBg;
    InfoMenuHelper menuHelper;
    ExpandableLinearLayout llMenuInfo;
    RecyclerView rlNewInfo;

    public StickyMenuAdapter(Activity activity, RecyclerView rlNewintTent, View vMenuInfoBg, ExpandableLinearLayout llMenuInfo) {
        this.activity = activity;
        this.vMenuInfoBg = vMenuInfoBg;
        this.llMenuInfo = llMenuInfo;
        this.rlNewInfo = rlNewintTent;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The sticky helper keeps this row pinned at the edge of the list once it is scrolled
        // past, rather than letting it scroll away.
        StickyLayoutHelper linearLayoutHelper = new StickyLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public StickyMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_menu_sticky_itme, parent, false);
        return new StickyMenuHolder(view, vMenuInfoBg, llMenuInfo);
    }

    @Override
    public void onBindViewHolder(StickyMenuHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class StickyMenuHolder extends SquareMainBaseHolder {
        @BindView(R.id.ll_info_list_menu)
        TalkartMenuView talkartMenuView;

        public StickyMenuHolder(View itemView, View vMenuInfoBg, ExpandableLinearLayout llMenuInfo) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each new holder replaces menuHelper, so the helper belongs to the most recently
            // created menu row.
            menuHelper = new InfoMenuHelper(activity, llMenuInfo, talkartMenuView, vMenuInfoBg);
        }
    }
}
