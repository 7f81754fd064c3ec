/*
 * Shows the user's chat groups as a list whose rows can be ticked, either freely or one at a time,
 * and lets a text filter narrow the rows by group name or description. getView binds each row and
 * attaches click handlers. Each handler flips a flag in the shared selection array, sends the new
 * selected count to the handler and redraws the list. The first filter pass snapshots the full
 * list into mUnfilteredData. From then on, list holds only the visible subset, and every selection
 * lookup maps back to the snapshot index. getChoiseFriend turns the set flags into FriendBean
 * entries typed "group".
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.ChoosePaintFriendsActivity;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every chat group from EMClient.getInstance().groupManager() as a selectable row. Selection
 * lives in choiseArray, one flag per position in the full group list, and is reported through the supplied handler.
 */
public class ChoosePaintGroupAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Rows currently shown. It starts as all groups and is replaced by the filter result each time
     * publishResults runs.
     */
    private List<EMGroup> list;
    private boolean[] choiseArray;
    private Handler handler;
    /**
     * When true, ticking a row first clears every other flag, so at most one group stays selected.
     * It is set through setSingleChoise.
     */
    protected boolean singleChoice;
    /**
     * Null until the filter first runs. From then on it is the full group list, whose indices
     * match choiseArray.
     */
    ArrayList<EMGroup> mUnfilteredData;
    private myFilter mFilter;


    public ChoosePaintGroupAdapter(Context context, Handler handler) {
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = EMClient.getInstance().groupManager().getAllGroups();
        // The array is sized once from the initial group list, and flags are read and written by
        // the position of a group in that full, unfiltered list.
        choiseArray = new boolean[list.size()];
        this.handler = handler;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewholder holder = null;
        if (convertView == null) {
            holder = new viewholder();
            convertView = mInflater.inflate(R.layout.choose_paint_group_item, null);
            DensityUtils.applyFont(context,convertView);
            holder.iv_crowdIcon = (SimpleDraweeView) convertView.findViewById(R.id.iv_crowdIcon);
            holder.tv_crowdName = (TextView) convertView.findViewById(R.id.tv_crowdName);
            holder.tv_divider = (TextView) convertView.findViewById(R.id.tv_divider);
            holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
            holder.cb_choise = (CheckBox) convertView.findViewById(R.id.cb_choise);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (viewholder) convertView.getTag();
        }
        // Only the first row shows the group header text, so the header appears once at the top of
        // the list.
        if (position == 0) {
            holder.tv_group.setVisibility(View.VISIBLE);
        } else {
            holder.tv_group.setVisibility(View.GONE);
        }
        if (position == list.size() - 1) {
            holder.tv_divider.setVisibility(View.GONE);
        }
        EMGroup item = list.get(position);
        // Maps the visible position to the flag index in the full list. Before any filtering the
        // two are equal. After filtering a full list [A, B, C] down to [C], position 0 gives
        // indexOf(C) = 2.
        final int choiseIndex = mUnfilteredData == null ? position : mUnfilteredData.indexOf(item);
        holder.tv_crowdName.setText(item.getGroupName());
        // The icon comes from the locally stored Users record keyed by the group id, and it is set
        // only when such a record exists.
        Users users = Users.getUsers(item.getGroupId());
        if (users != null) {
            holder.iv_crowdIcon.setImageURI(Uri.parse(users.getLogo()));
        }
        // Checkbox state is reapplied on every bind, because recycled views still carry the
        // previous row's state.
        holder.cb_choise.setChecked(choiseArray[choiseIndex]);
        // The checkbox and the whole row share the same toggle logic, so tapping either one
        // selects or deselects the group.
        holder.cb_choise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs only when a row is being turned on in single-choice mode. Turning
                // a selected row off leaves the other flags alone, so the toggle below ends with
                // either only this row on or this row off.
                if (!choiseArray[choiseIndex]) {
                    if (singleChoice) {
                        for (int i = 0; i < choiseArray.length; i++) {
                            choiseArray[i] = false;
                        }
                    }
                }
                choiseArray[choiseIndex] = !choiseArray[choiseIndex];
                // The handler receives what = HANDLER_WHAT_CHOISE_FRIEND and arg1 = the number of
                // set flags after the toggle, for example 3 when three groups are ticked.
                Message msg = handler.obtainMessage();
                msg.what = ChoosePaintFriendsActivity.HANDLER_WHAT_CHOISE_FRIEND;
                msg.arg1 = getChoiseNumer();
                handler.sendMessage(msg);
                // Redraws the whole list so that rows cleared by single-choice mode also lose
                // their check and highlight.
                notifyDataSetChanged();
            }
        });
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!choiseArray[choiseIndex]) {
                    if (singleChoice) {
                        for (int i = 0; i < choiseArray.length; i++) {
                            choiseArray[i] = false;
                        }
                    }
                }
                choiseArray[choiseIndex] = !choiseArray[choiseIndex];
                Message msg = handler.obtainMessage();
                msg.what = ChoosePaintFriendsActivity.HANDLER_WHAT_CHOISE_FRIEND;
                msg.arg1 = getChoiseNumer();
                handler.sendMessage(msg);
                notifyDataSetChanged();
            }
        });
        // The background follows the same flag: selected rows get list_item_selected_bg and all
        // others get white.
        if (choiseArray[choiseIndex]) {
            holder.ll_item.setBackgroundColor(this.context.getResources().getColor(R.color.list_item_selected_bg));
        } else {
            holder.ll_item.setBackgroundColor(this.context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    class viewholder {
        SimpleDraweeView iv_crowdIcon;
        TextView tv_crowdName;
        TextView tv_divider;
        TextView tv_group;
        CheckBox cb_choise;
        LinearLayout ll_item;
    }

    /**
     * Counts set flags across the whole array, so selections hidden by the current filter are
     * included.
     */
    public int getChoiseNumer() {
        int count = 0;
        for (int i = 0; i < choiseArray.length; i++) {
            if (choiseArray[i]) {
                count++;
            }
        }
        return count;
    }

    public ArrayList<FriendBean> getChoiseFriend() {
        ArrayList<FriendBean> selectedFriendList = new ArrayList<>();
        for (int i = 0; i < choiseArray.length; i++) {
            if (choiseArray[i]) {
                // Flag index i refers to the full list, so the snapshot is read once filtering has
                // started. Before that, list is still the full list.
                EMGroup item = (mUnfilteredData == null ? list : mUnfilteredData).get(i);
                FriendBean friendBean = new FriendBean();
                friendBean.setUid(item.getGroupId());
                // Each selected group becomes a FriendBean whose uid is the group id and whose
                // type is "group".
                friendBean.setType("group");
                selectedFriendList.add(friendBean);
            }
        }
        return selectedFriendList;
    }

    public void setSingleChoise(boolean isSingle) {
        this.singleChoice = isSingle;
    }
    @Override
    public Filter getFilter() {
        // Created lazily and then reused, so every filter pass works against the same
        // mUnfilteredData snapshot.
        if (mFilter == null)
            mFilter = new myFilter();
        return mFilter;
    }

    class myFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The snapshot is taken on the first pass, while list still holds all groups. Later
            // passes filter from the snapshot rather than from the already narrowed list.
            if (mUnfilteredData == null)
                mUnfilteredData = new ArrayList<EMGroup>(list);
            // A null or empty prefix restores the whole snapshot, passing that same list object
            // back as the result.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<EMGroup> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
                // Matching is a case-insensitive substring test rather than a prefix test, so
                // "art" matches "Modern Art Club".
                String prefixString = prefix.toString().toLowerCase();
                final ArrayList<EMGroup> unfilteredValues = mUnfilteredData;
                int count = unfilteredValues.size();
                final ArrayList<EMGroup> newValues = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    EMGroup h = unfilteredValues.get(i);
                    if (h != null) {
                        // The name is checked first and the description only when the name fails,
                        // so a group is added at most once. Null groups and null fields are
                        // skipped.
                        if (h.getGroupName() != null && h.getGroupName().toLowerCase().contains(prefixString)) {
                            newValues.add(h);
                        } else if (h.getDescription() != null && h.getDescription().toLowerCase().contains(prefixString)) {
                            newValues.add(h);
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // The visible list becomes the filter result. choiseArray keeps its size because it is
            // indexed by the snapshot.
            list = (List<EMGroup>) results.values;
            // An empty result invalidates the data set instead of only notifying a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }

    }

}
