/*
 * Supplies a vlayout section of at most one row. When type is not 1 the row shows a title; when
 * type is 1 it is a load-more row whose click calls presenter.loadNextData. The view type is the
 * adapter's type, so the holder built and the text bound both follow it. setData stores the
 * remaining picture count and the last id. A count of 0 removes the row by setting the item count
 * to 0, and no later call sets it back to 1.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.presenter.ExFieldInfoPresenter;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.DensityUtils;

public class ExhibitionFieldInfoTitleAdapter extends DelegateAdapter.Adapter<SquareMainBaseHolder> {
    int type;
    Activity activity;
    String title;
    String lastid;
    int numbre;
    int count = 1;
    ExFieldInfoPresenter presenter;

    public ExhibitionFieldInfoTitleAdapter(Activity activity, int type, String title,ExFieldInfoPresenter presenter) {
        this.activity = activity;
        this.type = type;
        this.title = title;
        this.presenter=presenter;
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    /**
     * Does not notify, so the new count or text shows only on the next layout or bind.
     */
    public void setData(int numbre, String lastid) {
        this.lastid =lastid;
        this.numbre = numbre;
        if (numbre == 0) {
            count = 0;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper;
        helper = new LinearLayoutHelper();
        // The load-more row gets 8 dp side and bottom margins, and the title row only an 8 dp
        // bottom margin.
        if (type == 1) {
            helper.setMargin(DensityUtils.dip2px(activity, 8), 0, DensityUtils.dip2px(activity, 8), DensityUtils.dip2px(activity, 8));
        } else {
            helper.setMargin(0, 0, 0, DensityUtils.dip2px(activity, 8));
        }
        return helper;
    }
    @NonNull
    @Override
    public SquareMainBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SquareMainBaseHolder holder = null;
        if (viewType != 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_ex_field_info_title2, parent, false);
            holder = new SquareMainBaseHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_ex_field_info_title1, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadNextData();
                }
            });
            holder = new SquareMainBaseHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SquareMainBaseHolder holder, int position) {
        if (type != 1) {
            ((TextView) holder.itemView.findViewById(R.id.tv_ex_field_info_title)).setText(title);
        } else {
            ((TextView) holder.itemView.findViewById(R.id.tv_ex_field_info_load_more)).setText("点击加载剩余"+numbre+"张图");
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
