/*
 * Shows suggested interests one row per InterestBean. It uses the same item layout as the user's
 * own interests, with the remove icon hidden. setData replaces the list, and removeData drops one
 * entry with a removal animation. Taps on the text go to the MyInterestAdapter listener together
 * with the holder's current position.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.InterestBean;
import com.galveria.talkart.recyclerviewholder.InterestBaseViewHolder;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 推荐兴趣: the horizontal strip of suggested painters under "我的兴趣". A tap reports the painter and
 * its position to the listener, which follows it and removes it from the strip.
 */
public class InterestHotAdapter extends RecyclerView.Adapter<InterestBaseViewHolder> {

    private Activity context;
    private ArrayList<InterestBean> data;
    /**
     * Optional; taps do nothing while it is null.
     */
    private MyInterestAdapter.InterestOnitemClick interestOnitemClick;

    public InterestHotAdapter(Activity context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(ArrayList<InterestBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * notifyItemRemoved shifts the later rows without rebinding them, which is why clicks read
     * getAdapterPosition rather than a stored index.
     */
    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void setInterestOnitemClick(MyInterestAdapter.InterestOnitemClick interestOnitemClick) {
        this.interestOnitemClick = interestOnitemClick;
    }

    @Override
    public InterestBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.item_interest_viewholder, null);
        DensityUtils.applyFont(context, mView);
        return new InterestHotViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(InterestBaseViewHolder holder, int position) {
        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class InterestHotViewHolder extends InterestBaseViewHolder implements View.OnClickListener {
        private TextView tv_interest_text;
        private ImageView iv_interest_text_remove;
        private InterestBean bean;

        public InterestHotViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            tv_interest_text = (TextView) itemView.findViewById(R.id.tv_interest_text);
            iv_interest_text_remove = (ImageView) itemView.findViewById(R.id.iv_interest_text_remove);
            // Only the text is clickable; the remove icon is hidden in setData.
            tv_interest_text.setOnClickListener(this);
        }

        @Override
        public void setData(InterestBean bean) {
            this.bean = bean;
            tv_interest_text.setText(bean.getInterestText());
            // The shared layout includes a remove icon, which has no use in this strip.
            iv_interest_text_remove.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (interestOnitemClick != null) {
                // getAdapterPosition gives the row's position after earlier removals, or
                // RecyclerView.NO_POSITION (-1) while the row is itself being removed.
                interestOnitemClick.interestOnitemClick(bean, getAdapterPosition());
            }
        }
    }
}
