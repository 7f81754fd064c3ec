/*
 * Backs a RecyclerView where the user picks friends (type 1) or chat groups (any other type) by
 * tapping a row or its checkbox. The constructor fills a source list once, from FriendNewData or
 * the chat client's group manager, and copies it into a shown list. The filter replaces only the
 * shown list. Choices are kept as ids in choiseArray, so they survive filtering. getChoiseFriend
 * and getChoiseGroup map those ids back over the full source lists.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.data.FriendNewData;
import com.galveria.talkart.data.GroupManager;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.greendao.entity.GroupBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ChooseFriendsAdapter extends RecyclerView.Adapter<ChooseFriendsAdapter.FriendHolder> implements SectionIndexer, Filterable {
    /**
     * Holds the ids of chosen rows: friend uids for type 1, group ids otherwise. As a set it
     * ignores a repeated id and keeps no order.
     */
    HashSet<String> choiseArray;
    /**
     * Holds every friend left after the selectedId exclusion. Filtering reads it but never changes
     * it.
     */
    ArrayList<TalkartFriendBean> friendList;
    /**
     * Holds the rows actually shown, and is replaced wholesale by each FriendFilter result.
     */
    ArrayList<TalkartFriendBean> showFriendBeanList;
    List<EMGroup> groupsList;
    ArrayList<EMGroup> showGroupList;
    /**
     * Created on the first getFilter call and then reused.
     */
    Filter filter;
    private int type;
    private Context context;
    /**
     * When true, choosing a new id first clears every other choice.
     */
    boolean isChoiceSingle;
    /**
     * When false, ids already in selectedId are left out of the lists entirely.
     */
    boolean isShowSelected;
    ArrayList<String> selectedId;

    /**
     * selectedId must be non-null when isShowSelected is false, because initData calls contains on
     * it. When isShowSelected is true, selectedId is not read.
     */
    public ChooseFriendsAdapter(Context context, int type, boolean isChoiceSingle,boolean isShowSelected,ArrayList<String> selectedId) {
        this.context = context;
        this.type = type;
        this.isChoiceSingle = isChoiceSingle;
        this.selectedId=selectedId;
        this.isShowSelected=isShowSelected;
        initData();
    }

    private void initData() {
        choiseArray = new HashSet<>();
        friendList = new ArrayList<>();
        showFriendBeanList=new ArrayList<>();
        groupsList = new ArrayList<>();
        showGroupList=new ArrayList<>();
        // type 1 lists friends, any other type lists groups
        if (type == 1) {
            ArrayList<TalkartFriendBean> list = FriendNewData.getInstance().getFriendNameList();
            // For example, with selectedId ["u2"] and friends u1, u2, u3, friendList becomes u1,
            // u3.
            if (!isShowSelected) {
                for (TalkartFriendBean talkartFriendBean : list) {
                    if (!selectedId.contains(talkartFriendBean.getUid())) {
                        friendList.add(talkartFriendBean);
                    }
                }
            }
            else {
                friendList.addAll(list);
            }
            // The shown list starts as a full copy, so getItemCount is right before any filter
            // runs.
            showFriendBeanList.addAll(friendList);
        } else {
            List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
            if (!isShowSelected) {
                for (EMGroup emGroup : groups) {
                    if (!selectedId.contains(emGroup.getGroupId())) {
                        groupsList.add(emGroup);
                    }
                }
            }
            else {
                groupsList.addAll(groups);
            }
            showGroupList.addAll(groupsList);
        }
    }

    @Override
    public ChooseFriendsAdapter.FriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the parent supply layout params while RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.choose_paint_friends_item, parent, false);
        return new FriendHolder(view);
    }

    @Override
    public void onBindViewHolder(ChooseFriendsAdapter.FriendHolder holder, int position) {
        if (type == 1) {
            TalkartFriendBean friendBean = showFriendBeanList.get(position);
            String group = friendBean.getNameGroup();
            // A header shows only on the first row of each run of equal name groups. For groups A,
            // A, B, headers appear at positions 0 and 2.
            if (position == 0)
                holder.tvGroup.setVisibility(View.VISIBLE);
            else {
                if (group.equals(showFriendBeanList.get(position - 1).getNameGroup()))
                    holder.tvGroup.setVisibility(View.GONE);
                else
                    holder.tvGroup.setVisibility(View.VISIBLE);
            }
            holder.tvGroup.setText(group);
            String remark = friendBean.getRemark();
            String name;
            // An empty or missing remark falls back to the nickname.
            if (remark == null || TextUtils.isEmpty(remark))
                name = friendBean.getNickName();
            else
                name = remark;
            holder.tvName.setText(name);
            holder.iv_avatar.setImageURI(Uri.parse(friendBean.getPic()));
            // Holders are recycled, so both the background and the checkbox are reset from
            // choiseArray on every bind.
            if (choiseArray.contains(friendBean.getUid())) {
                holder.llItem.setBackgroundColor(context.getResources().getColor(R.color.list_item_selected_bg));
                holder.cbChoise.setChecked(true);
            } else {
                holder.llItem.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.cbChoise.setChecked(false);
            }
            String uid = friendBean.getUid();
            holder.cbChoise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This toggles the uid. In single mode, a chosen {u1} becomes {u3} after
                    // tapping u3, and {} after tapping u3 again. In multi mode, {u1} becomes {u1,
                    // u3}.
                    if (!choiseArray.contains(uid)) {
                        if (isChoiceSingle) {
                            choiseArray.clear();
                        }
                        choiseArray.add(uid);
                    } else
                        choiseArray.remove(uid);
                    // The whole list is redrawn because single mode may have unchecked a row
                    // elsewhere.
                    notifyDataSetChanged();
                }
            });
            // A tap on the row toggles exactly like a tap on the checkbox.
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!choiseArray.contains(uid)) {
                        if (isChoiceSingle) {
                            choiseArray.clear();
                        }
                        choiseArray.add(uid);
                    } else
                        choiseArray.remove(uid);
                    notifyDataSetChanged();
                }
            });
        } else {
            // Group rows get no header logic; only the name, avatar and choice state are bound.
            EMGroup group = showGroupList.get(position);
            holder.tvName.setText(group.getGroupName());
            // The avatar is set only when GroupManager returns a GroupBean for this group id.
            GroupBean groupBean = GroupManager.getInstance().getGroup(group.getGroupId());
            if (groupBean != null)
                holder.iv_avatar.setImageURI(Uri.parse(groupBean.getGroupLogo()));
            if (choiseArray.contains(group.getGroupId())) {
                holder.llItem.setBackgroundColor(context.getResources().getColor(R.color.list_item_selected_bg));
                holder.cbChoise.setChecked(true);
            } else {
                holder.llItem.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.cbChoise.setChecked(false);
            }
            String groupId = group.getGroupId();
            holder.cbChoise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same toggle as the friend branch, keyed by group id.
                    if (!choiseArray.contains(groupId)) {
                        if (isChoiceSingle) {
                            choiseArray.clear();
                        }
                        choiseArray.add(groupId);
                    } else
                        choiseArray.remove(groupId);
                    notifyDataSetChanged();
                }
            });
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!choiseArray.contains(groupId)) {
                        if (isChoiceSingle) {
                            choiseArray.clear();
                        }
                        choiseArray.add(groupId);
                    } else
                        choiseArray.remove(groupId);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * It walks friendList, not the shown list, so chosen friends hidden by the current filter are
     * still returned, in friendList order. Ids with no matching friend in friendList produce
     * nothing.
     */
    public ArrayList<TalkartFriendBean> getChoiseFriend() {
        ArrayList<TalkartFriendBean> list = new ArrayList<>();
        for (TalkartFriendBean bean : friendList) {
            String id = bean.getUid();
            if (choiseArray.contains(id)) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Each chosen group comes back as a FriendBean carrying only the group id as uid and the type
     * "group".
     */
    public ArrayList<FriendBean> getChoiseGroup() {
        ArrayList<FriendBean> list = new ArrayList<>();
        for (EMGroup group : groupsList) {
            String id = group.getGroupId();
            if (choiseArray.contains(id)) {
                FriendBean bean = new FriendBean();
                bean.setUid(group.getGroupId());
                bean.setType("group");
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public int getItemCount() {
        if (type == 1)
            return showFriendBeanList.size();
        else
            return showGroupList.size();
    }

    public void setSelectedIds(ArrayList<String> selectedIds) {
        // Ids are added to any existing choices without clearing them, and null or empty input is
        // ignored. isChoiceSingle is not applied here, so two ids stay chosen even in single mode.
        // Nothing is redrawn until the next bind.
        if (selectedIds != null && selectedIds.size() != 0) {
            for (String uid : selectedIds) {
                choiseArray.add(uid);
            }
        }
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
        {
            // The filter kind is fixed by type at the first call.
            if (type==1)
                filter=new FriendFilter();
            else
                filter=new GroupFilter();
        }
        return this.filter;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // This scans friendList for the first friend whose upper-cased name group starts with the
        // character code sectionIndex; for example, 66 matches a group starting with "b". An empty
        // or null group throws inside the try, which is logged and skipped. The result is -1 when
        // nothing matches or when type is not 1.
        for (int i = 0; i < friendList.size(); i++) {
            try {
                if (type==1&&friendList.get(i).getNameGroup().toUpperCase().charAt(0) == sectionIndex) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    class FriendHolder extends SquareMainBaseHolder {
        @BindView(R.id.tv_group)
        TextView tvGroup;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.cb_choise)
        CheckBox cbChoise;
        @BindView(R.id.iv_avatar)
        SimpleDraweeView iv_avatar;
        @BindView(R.id.iv_divider)
        View ivDivider;
        @BindView(R.id.ll_item)
        LinearLayout llItem;

        public FriendHolder(View itemView) {
            super(itemView);
            // This fills the @BindView fields through the generated
            // ChooseFriendsAdapter$FriendHolder_ViewBinding.
            ButterKnife.bind(this, itemView);

        }
    }

    private class FriendFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null && constraint.length() != 0) {
                String filterString = constraint.toString().toUpperCase();
                ArrayList<TalkartFriendBean> list=new ArrayList<>(friendList);
                ArrayList<TalkartFriendBean> nList=new ArrayList<>();
                for (TalkartFriendBean bean:list) {
                    // A friend matches on nickname, on getNa, or on remark; only remark is
                    // null-checked before use.
                    if (bean.getNickName().toUpperCase().contains(filterString)||bean.getNa().toUpperCase().contains(filterString)||(bean.getRemark()!=null&&bean.getRemark().toUpperCase().contains(filterString))){
                        nList.add(bean);
                    }
                }
                filterResults.values = nList;
                filterResults.count = nList.size();
            } else {
                ArrayList<TalkartFriendBean> nList = new ArrayList<>(friendList);
                filterResults.values = nList;
                filterResults.count = nList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the main thread. Swapping the shown list leaves choiseArray untouched,
            // so choices hidden by a filter reappear checked.
            showFriendBeanList = (ArrayList<TalkartFriendBean>) results.values;
            notifyDataSetChanged();
        }
    }

    private class GroupFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // This works like FriendFilter, but matches only on the group name against groupsList.
            if (constraint != null && constraint.length() != 0) {
                String filterString = constraint.toString().toUpperCase();
                ArrayList<EMGroup> list=new ArrayList<>(groupsList);
                ArrayList<EMGroup> nList=new ArrayList<>();
                for (EMGroup gi:list) {
                    if (gi.getGroupName().toUpperCase().contains(filterString)){
                        nList.add(gi);
                    }
                }
                filterResults.values = nList;
                filterResults.count = nList.size();
            } else {
                ArrayList<EMGroup> nList = new ArrayList<>(groupsList);
                filterResults.values = nList;
                filterResults.count = nList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces only the shown groups; groupsList and the chosen ids stay as they were.
            showGroupList = (ArrayList<EMGroup>) results.values;
            notifyDataSetChanged();
        }
    }
}
