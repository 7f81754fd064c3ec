/*
 * Draws a row of title tabs in which exactly one position is marked as selected. Each tab is a
 * TextView with a rounded background: yellow when selected and gray otherwise. A tap on a tab that
 * is not selected moves the selection, tells the registered listener, and redraws every tab.
 * setData replaces the titles and resets the selection to the first tab.
 */
package com.galveria.talkart.works.view.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.utils.DrawableUtil;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.model.InfoTitleModel;

import java.util.ArrayList;
import java.util.List;

public class NearbyMenuAdapter extends RecyclerView.Adapter<SquareMainBaseHolder> {

    List<InfoTitleModel> title;
    Context context;
    /**
     * Index of the highlighted tab; starts at 0 and is not checked against the list size.
     */
    int selectedPosition = 0;

    public NearbyMenuAdapter(Context context) {
        this.context = context;
        title = new ArrayList<>();
    }

    /**
     * The selection goes back to 0 with each new list, even if the list is empty.
     */
    public void setData(List<InfoTitleModel> title) {
        this.title.clear();
        this.title.addAll(title);
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Changes only the highlight; the click listener is not called.
     */
    public void setSelected(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public SquareMainBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.textview, parent, false);

        return new SquareMainBaseHolder(view);
    }

    @Override
    public void onBindViewHolder(SquareMainBaseHolder holder, int position) {
        TextView itemView = (TextView) holder.itemView;
        itemView.setTextSize(13f);
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the deprecated
        // setBackgroundDrawable; both branches pick the same colors.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (position == selectedPosition) {
                // The corner radius is 3 dp converted to pixels for the device.
                itemView.setBackgroundDrawable(DrawableUtil.cornerRectangle(ContextCompat.getColor(context, R.color.talkary_yellow), DensityUtils.dip2px(context, 3f)));
            } else {
                itemView.setBackgroundDrawable(DrawableUtil.cornerRectangle(ContextCompat.getColor(context, R.color.shuohua_gray_16), DensityUtils.dip2px(context, 3f)));
            }
        } else {
            if (position == selectedPosition) {
                itemView.setBackground(DrawableUtil.cornerRectangle(ContextCompat.getColor(context, R.color.talkary_yellow), DensityUtils.dip2px(context, 3f)));
            } else {
                itemView.setBackground(DrawableUtil.cornerRectangle(ContextCompat.getColor(context, R.color.shuohua_gray_16), DensityUtils.dip2px(context, 3f)));
            }
        }

        itemView.setText(title.get(position).getTitle());

        // The position is captured at bind time; the full redraw after each selection change
        // re-binds the tabs with their current positions.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tab that is already selected does nothing; the listener runs before
                // the redraw.
                if (position != selectedPosition) {
                    selectedPosition = position;
                    if (nearbyMenuOnclick != null) {
                        nearbyMenuOnclick.menuOnClick(position);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return title.size();
    }

    public interface NearbyMenuOnclick {
        void menuOnClick(int position);
    }

    /**
     * Optional; if no listener is set, a tap still moves the highlight.
     */
    NearbyMenuOnclick nearbyMenuOnclick;

    public void setNearbyMenuOnclick(NearbyMenuOnclick nearbyMenuOnclick) {
        this.nearbyMenuOnclick = nearbyMenuOnclick;
    }
}
