/*
 * Drives a RecyclerView of interests grouped under name headers, with an add row at the top and a
 * footer at the bottom. One flat list holds every row in display order, and each bean's type picks
 * its layout: 1 add header, 2 group header, 0 interest, 3 empty placeholder, 4 footer. A second
 * list holds the same group-header objects so addData can find or place a group by name. setData
 * rebuilds both lists, addData inserts single rows with per-row notifications, and removeData
 * deletes rows only while remove mode is on.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.AddInterestingActivity;
import com.galveria.talkart.bean.InterestBean;
import com.galveria.talkart.recyclerviewholder.InterestBaseViewHolder;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyInterestAdapter extends RecyclerView.Adapter<InterestBaseViewHolder> {

    /**
     * Remove mode, toggled by manageInterest. While it is true, every interest row shows its
     * remove icon and removeData acts.
     */
    public boolean isRemove = false;
    /**
     * Every row in display order. After setData or addData it starts with one type-1 entry and
     * ends with one type-4 entry.
     */
    private ArrayList<InterestBean> data;
    /**
     * Holds references to the type-2 entries of data, not copies. addData re-sorts it by name,
     * while setData keeps the input order.
     */
    private ArrayList<InterestBean> groupData;
    private Activity context;

    public MyInterestAdapter(Activity context) {
        this.context = context;
        data = new ArrayList<>();
        groupData = new ArrayList<>();
    }

    /**
     * 管理兴趣
     */
    public boolean manageInterest() {
        // A full refresh is needed because every bound interest row reads isRemove to show or hide
        // its remove icon.
        isRemove = !isRemove;
        notifyDataSetChanged();
        return isRemove;
    }

    /**
     * The input should already hold type-2 headers, each followed by its items. Null or empty
     * input yields add header, placeholder and footer.
     */
    public void setData(ArrayList<InterestBean> interestBeenList) {


        data.clear();
        groupData.clear();
        // 头部添加\数据
        InterestBean interestBeanTopAdd = new InterestBean();
        interestBeanTopAdd.setType(1);
        data.add(interestBeanTopAdd);

        if (interestBeenList == null || interestBeenList.size() == 0) {
            // no data
            InterestBean interestBean = new InterestBean();
            interestBean.setType(3);
            data.add(interestBean);
        } else {
            data.addAll(interestBeenList);
        }

        // groupName生成
        for (InterestBean aData : data) {
            if (aData.getType() == 2) {
                groupData.add(aData);
            }
        }
        // 尾部添加\数据
        InterestBean interestBeanFootAdd = new InterestBean();
        interestBeanFootAdd.setType(4);
        data.add(interestBeanFootAdd);

        notifyDataSetChanged();
    }

    public void addData(InterestBean interestBean) {
        // With no groups yet, the list is rebuilt as add header, new group, the item and footer,
        // which drops any placeholder.
        if (groupData.size() == 0) {
            this.data.clear();
            groupData.clear();
            // 头部添加\数据
            InterestBean interestBeanTopAdd = new InterestBean();
            interestBeanTopAdd.setType(1);
            this.data.add(interestBeanTopAdd);
            String groupName = interestBean.getGroupName();
            InterestBean interestGroup = new InterestBean();
            interestGroup.setType(2);
            interestGroup.setInterestText(groupName);
            groupData.add(interestGroup);
            data.add(interestGroup);
            data.add(interestBean);
            // 尾部添加\数据
            InterestBean interestBeanFootAdd = new InterestBean();
            interestBeanFootAdd.setType(4);
            this.data.add(interestBeanFootAdd);
            notifyDataSetChanged();
            return;
        }
        // If a group with the same name exists, the item goes right after its header, so the
        // newest item shows first in that group.
        String groupName = interestBean.getGroupName();
        for (InterestBean aGroupData : groupData) {
            if (aGroupData.getInterestText().equals(groupName)) {
                int notifyPosition = data.indexOf(aGroupData);
                data.add(notifyPosition + 1, interestBean);
                notifyItemInserted(data.indexOf(interestBean));
                return;
            }
        }
        // Otherwise a new header is created and sorted into groupData to find its place among the
        // other groups.
        InterestBean interestGroup = new InterestBean();
        interestGroup.setType(2);
        interestGroup.setInterestText(groupName);
        groupData.add(interestGroup);
        Collections.sort(groupData, new SortByInterestGroupName());
        int index = groupData.indexOf(interestGroup);
        // Example: data is [add, "a", item, footer] and the new group is "b", which sorts last.
        // The group goes in at index 3, pushing the footer to 4, and the item goes in at 4. After
        // each insert, size minus 2 is the new row's position.
        if (index == groupData.size() - 1) {
            data.add(data.size() - 1, interestGroup);
            notifyItemInserted(data.size() - 2);
            data.add(data.size() - 1, interestBean);
            notifyItemInserted(data.size() - 2);
        } else {
            // Example: with groups "a" and "c", new group "b" sorts to index 1. It is inserted
            // where "c"'s header was, with the item right after it, so "c" and its items move down
            // by two.
            InterestBean nextGroup = groupData.get(index + 1);
            int notifyPosition = data.indexOf(nextGroup);
            data.add(notifyPosition, interestGroup);
            notifyItemInserted(notifyPosition);
            notifyPosition = notifyPosition + 1;
            data.add(notifyPosition, interestBean);
            notifyItemInserted(notifyPosition);
        }

        if (groupData.size() == 0) {
            if (data.get(data.size() - 2).getType() == 3) {
                data.remove(data.size() - 2);
            }
        }
    }

    /**
     * Does nothing unless remove mode is on. The bean must be an interest row in data, which the
     * add header and footer always bracket. A bean not in the list gives index -1, and the lookups
     * then throw.
     */
    public void removeData(InterestBean interestBean) {
        if (isRemove) {
            int index = data.indexOf(interestBean);
            // If the item is alone in its group, the row before is its header and the row after is
            // the next header or the footer, so the empty header is removed too. Example: in [add,
            // "a", x, "b", y, footer], removing x also drops "a".
            if (data.get(index - 1).getType() == 2 && data.get(index + 1).getType() == 2) {
                InterestBean groupName = data.get(index - 1);
                groupData.remove(groupName);
                data.remove(groupName);
            } else if (data.get(index - 1).getType() == 2 && data.get(index + 1).getType() == 4) {
                InterestBean groupName = data.get(index - 1);
                groupData.remove(groupName);
                data.remove(groupName);
            }
            data.remove(interestBean);
            // Once the last group is gone, the list is rebuilt to the add header, placeholder and
            // footer shape that setData uses for empty input.
            if (groupData.size() == 0) {
                this.data.clear();
                groupData.clear();
                // 头部添加\数据
                InterestBean interestBeanTopAdd = new InterestBean();
                interestBeanTopAdd.setType(1);
                this.data.add(interestBeanTopAdd);
                // no data
                InterestBean interestBean1 = new InterestBean();
                interestBean1.setType(3);
                data.add(interestBean1);
                // 尾部添加\数据
                InterestBean interestBeanFootAdd = new InterestBean();
                interestBeanFootAdd.setType(4);
                this.data.add(interestBeanFootAdd);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @Override
    public void onBindViewHolder(InterestBaseViewHolder holder, int position) {
        holder.setData(data.get(position));
    }

    @Override
    public InterestBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView;
        InterestBaseViewHolder holder;
        if (viewType == 1) {
            mView = LayoutInflater.from(context).inflate(R.layout.item_interest_viewholder_add, null);
            DensityUtils.applyFont(context, mView);
            holder = new InterestAddViewHolder(mView);
            return holder;
        }
        if (viewType == 2) {
            mView = LayoutInflater.from(context).inflate(R.layout.item_interest_viewholder_group, null);
            DensityUtils.applyFont(context, mView);
            holder = new InterestGroupViewHolder(mView);
            return holder;
        }
        if (viewType == 0) {
            mView = LayoutInflater.from(context).inflate(R.layout.item_interest_viewholder, null);
            DensityUtils.applyFont(context, mView);
            holder = new InterestViewHolder(mView);
            return holder;
        }
        if (viewType == 3) {
            mView = LayoutInflater.from(context).inflate(R.layout.item_interest_viewholder_nodata, null);
            DensityUtils.applyFont(context, mView);
            holder = new InterestNoDataViewHolder(mView);
            return holder;
        }
        // Any other type, which in these lists means the type-4 footer, gets a blank row.
        mView = LayoutInflater.from(context).inflate(R.layout.item_interest_blank_viewholder, null);
        DensityUtils.applyFont(context, mView);
        holder = new InterestBlankViewHolder(mView);
        return holder;
    }

    /**
     * Orders group headers by their text using String.compareTo, which is case-sensitive.
     */
    class SortByInterestGroupName implements Comparator<InterestBean> {
        @Override
        public int compare(InterestBean lhs, InterestBean rhs) {
            return lhs.getInterestText().compareTo(rhs.getInterestText());
        }
    }

    /**
     * The top add row. Tapping it starts AddInterestingActivity for a result, which comes back
     * through the hosting Activity's onActivityResult with request code 18550.
     */
    public class InterestAddViewHolder extends InterestBaseViewHolder implements View.OnClickListener {
        private LinearLayout ll_interesting_add;
        private InterestBean bean;

        public InterestAddViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            ll_interesting_add = (LinearLayout) itemView.findViewById(R.id.ll_interesting_add);
            ll_interesting_add.setOnClickListener(this);
        }

        @Override
        public void setData(InterestBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            //兴趣添加
            Intent addIntent = new Intent(context, AddInterestingActivity.class);
            context.startActivityForResult(addIntent, 18550);
        }

    }

    /**
     * Binds one interest's text. Only the text view is clickable, and a tap passes the bean and
     * its position to the listener.
     */
    public class InterestViewHolder extends InterestBaseViewHolder implements View.OnClickListener {
        private TextView tv_interest_text;
        private ImageView iv_interest_text_remove;
        private InterestBean bean;

        public InterestViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            tv_interest_text = (TextView) itemView.findViewById(R.id.tv_interest_text);
            iv_interest_text_remove = (ImageView) itemView.findViewById(R.id.iv_interest_text_remove);
            tv_interest_text.setOnClickListener(this);
        }

        @Override
        public void setData(InterestBean bean) {
            this.bean = bean;
            tv_interest_text.setText(bean.getInterestText());
            // This must run on every bind, because held views are reused across rows and across
            // remove-mode changes.
            if (isRemove) {
                iv_interest_text_remove.setVisibility(View.VISIBLE);
            } else {
                iv_interest_text_remove.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            onitemClick(bean,getPosition());
        }
    }

    public class InterestNoDataViewHolder extends InterestBaseViewHolder {

        public InterestNoDataViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {

        }

        @Override
        public void setData(InterestBean bean) {

        }
    }

    public class InterestBlankViewHolder extends InterestBaseViewHolder {
        public InterestBlankViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {

        }

        @Override
        public void setData(InterestBean bean) {

        }
    }

    public class InterestGroupViewHolder extends InterestBaseViewHolder {
        private TextView tv_interest_viewholder_group_text;

        public InterestGroupViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void initView() {
            tv_interest_viewholder_group_text = (TextView) itemView.findViewById(R.id.tv_interest_viewholder_group_text);

        }

        @Override
        public void setData(InterestBean bean) {
            tv_interest_viewholder_group_text.setText(bean.getInterestText());
        }
    }

    public interface InterestOnitemClick{
        void interestOnitemClick(InterestBean dataBean,int index);
    }
    /**
     * An optional listener for interest taps; onitemClick skips the call when it is null.
     */
    InterestOnitemClick interestOnitemClick;
    private void onitemClick(InterestBean dataBean,int index){
        if(interestOnitemClick!=null){
            interestOnitemClick.interestOnitemClick(dataBean,index);
        }
    }
    public void setInterestOnitemClick(InterestOnitemClick interestOnitemClick){
        this.interestOnitemClick = interestOnitemClick;
    }
}
