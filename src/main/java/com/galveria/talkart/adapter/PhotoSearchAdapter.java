/*
 * Lists InterestBean items in a RecyclerView, where each bean's own getType chooses its row. Type
 * 1 is a title naming the author given to the constructor, type 2 is a group header, and any other
 * value is a tappable category label. Each holder subclass fills its views in its initView
 * override. A tap on a category passes the bean and position to an optional
 * MyInterestAdapter.InterestOnitemClick listener set through setInterestOnitemClick.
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

public class PhotoSearchAdapter extends RecyclerView.Adapter<InterestBaseViewHolder> {

    private ArrayList<InterestBean> data;
    private Activity context;
    /**
     * This stays null until setInterestOnitemClick is called, and onitemClick then does nothing on
     * taps.
     */
    MyInterestAdapter.InterestOnitemClick interestOnitemClick;

    private String name;

    public PhotoSearchAdapter(Activity context, String name) {
        this.context = context;
        data = new ArrayList<>();
        this.name = name;
    }

    /**
     * The beans are copied into the adapter's own list, and a null list clears it.
     */
    public void setData(ArrayList<InterestBean> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout is decided by the data: the bean's type value goes straight to
        // onCreateViewHolder.
        return data.get(position).getType();
    }

    @Override
    public void onBindViewHolder(InterestBaseViewHolder holder, int position) {
        holder.setData(data.get(position));
    }

    /**
     * 创建视图
     */
    @Override
    public InterestBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fonts are applied once when the view is created, not on each bind.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_photo_search_title, null);
            DensityUtils.applyFont(context, view);
            return new InterestAddViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_interest_viewholder_group, null);
            DensityUtils.applyFont(context, view);
            return new InterestGroupViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_interest_viewholder, null);
            DensityUtils.applyFont(context, view);
            return new InterestViewHolder(view);
        }
    }

    /**
     * 条目点击回调
     *
     * @param interestBean
     * @param position
     */
    private void onitemClick(InterestBean interestBean, int position) {
        // This runs only when a listener is set, so taps before setInterestOnitemClick are
        // ignored.
        if (interestOnitemClick != null)
            interestOnitemClick.interestOnitemClick(interestBean, position);
    }

    public void setInterestOnitemClick(
            MyInterestAdapter.InterestOnitemClick interestOnitemClick) {
        this.interestOnitemClick = interestOnitemClick;
    }

    /**
     * 分类
     */
    public class InterestViewHolder extends InterestBaseViewHolder implements
            View.OnClickListener {
        private TextView tv_interest_text;
        private ImageView iv_interest_text_remove;
        private InterestBean bean;

        public InterestViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView() {
            tv_interest_text = (TextView) itemView.findViewById(R.id.tv_interest_text);
            iv_interest_text_remove = (ImageView) itemView.findViewById(R.id.iv_interest_text_remove);
            tv_interest_text.setOnClickListener(this);
            // The label background is set once per holder here, not in setData, so it holds for
            // every bean bound to this holder later.
            tv_interest_text.setBackgroundResource(R.drawable.back_photo_search_lable);
        }

        @Override
        public void setData(InterestBean bean) {
            this.bean = bean;
            tv_interest_text.setText(bean.getInterestText());
            // The remove icon in the shared layout is always hidden in this adapter.
            iv_interest_text_remove.setVisibility(View.GONE);
        }

        /**
         * 点击分类
         */
        @Override
        public void onClick(View v) {
            // Passes the bean from the last bind together with the holder's current adapter
            // position from getPosition.
            onitemClick(bean, getPosition());
        }

    }

    /**
     * 标题布局
     */
    public class InterestAddViewHolder extends InterestBaseViewHolder  {
        private TextView tv_photo_album_search_title;
        private InterestBean bean;

        public InterestAddViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView() {
            tv_photo_album_search_title = (TextView) itemView.findViewById(R.id.tv_photo_album_search_title);
            // The title is built once from the constructor's name plus the suffix meaning "'s
            // published works". setData does not change it.
            tv_photo_album_search_title.setText(name + "发布的作品");
        }

        @Override
        public void setData(InterestBean bean) {
            // Binding only keeps the bean, because the title text does not depend on it.
            this.bean = bean;
        }

    }

    /**
     * 分组布局
     */
    public class InterestGroupViewHolder extends InterestBaseViewHolder {
        private TextView tv_interest_viewholder_group_text;

        public InterestGroupViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView() {
            tv_interest_viewholder_group_text = (TextView) itemView
                    .findViewById(R.id.tv_interest_viewholder_group_text);
        }

        @Override
        public void setData(InterestBean bean) {
            // A group header shows only the bean's text and has no click handling.
            tv_interest_viewholder_group_text.setText(bean.getInterestText());
        }

    }

}
