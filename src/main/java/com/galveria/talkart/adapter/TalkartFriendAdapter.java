/*
 * Friend-list adapter for a vlayout DelegateAdapter with a single linear layout helper. It keeps
 * the full friend list and a separate displayed list. setData fills both, and the Filter replaces
 * only the displayed list with matches on nickname, na or remark. Each row shows a group header
 * only when its group differs from the row above, grouping by name group when groupType is 1 and
 * by city otherwise. A click opens the friend's profile. A long press offers chat and delete, and
 * both gestures check the same getMilliseconds threshold first. getPositionForSection lets an
 * index bar jump to the first friend whose group starts with a given letter.
 */
package com.galveria.talkart.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.hx.HxContactUtil;
import com.galveria.talkart.hx.chatListener.TalkartContactListener;
import com.galveria.talkart.hx.chatx.ChatActivity;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Map;

/**
 * description:好友列表adapter
 */

public class TalkartFriendAdapter extends DelegateAdapter.Adapter<TalkartFriendAdapter.FriendHolder> implements SectionIndexer, Filterable {
    /**
     * Created on first use by getFilter and reused after that.
     */
    ArrayFilter filter;
    private Context context;
    private LinearLayoutHelper linearLayoutHelper;
    /**
     * friendList is the full source for filtering and section lookup; showFriendBeanList is what
     * the rows display and count.
     */
    private ArrayList<TalkartFriendBean> showFriendBeanList, friendList = new ArrayList<>();
    /**
     * 1 groups rows by getNameGroup; any other value groups them by getCity.
     */
    private int groupType = 1;
    /**
     * Kept in a field so the dialog's click handler can read the labels of the menu most recently
     * built by finadsMenu.
     */
    CharSequence menus[] = null;

    public TalkartFriendAdapter(Context context) {
        this.context = context;
        linearLayoutHelper = new LinearLayoutHelper();
        showFriendBeanList = new ArrayList<>();
    }

    public LinearLayoutHelper getLinearLayoutHelper() {
        return linearLayoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return linearLayoutHelper;
    }

    /**
     * @param beanList:好友列表(1.按字母排序；2按地域排序)
     */
    public void setData(ArrayList<TalkartFriendBean> beanList, int type) {
        // Copies the beans into both lists and stores the grouping mode, but sends no
        // notification, so the caller must refresh the view.
        friendList.clear();
        friendList.addAll(beanList);
        showFriendBeanList.clear();
        showFriendBeanList.addAll(beanList);
        this.groupType = type;
    }

    @Override
    public FriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns 5, so every row is inflated from the friend item layout.
        if (viewType == 5) {
            LayoutInflater inflate = LayoutInflater.from(parent.getContext());
            FriendHolder holder = new FriendHolder(inflate.inflate(R.layout.item_paint_friend_circle, parent, false));
            return holder;
        }
        return null;
    }

    /**
     * Left empty because vlayout binds rows through onBindViewHolderWithOffset below.
     */
    @Override
    public void onBindViewHolder(FriendHolder holder, int position) {
    }

    @Override
    protected void onBindViewHolderWithOffset(FriendHolder holder, int position, int offset) {
        super.onBindViewHolderWithOffset(holder, position, offset);
        final TalkartFriendBean friendBean = showFriendBeanList.get(position);
        if (friendBean == null) {
            return;
        }
        String tag = "";
        // A header is shown at position 0 and wherever the tag changes from the previous row. For
        // groups A, A, B, headers appear at positions 0 and 2 and are hidden at 1.
        if (groupType == 1) {
            tag = friendBean.getNameGroup();
            if (position == 0) {
                holder.tvGroup.setVisibility(View.VISIBLE);
            } else {
                String lastCatalog = showFriendBeanList.get(position - 1).getNameGroup();
                if (lastCatalog.equals(tag)) {
                    holder.tvGroup.setVisibility(View.GONE);
                } else {
                    holder.tvGroup.setVisibility(View.VISIBLE);
                }
            }

            holder.tvGroup.setText(tag);

        } else {
            tag = friendBean.getCity();
            if (position == 0) {
                holder.tvGroup.setVisibility(View.VISIBLE);
            } else {
                String lastCatalog = showFriendBeanList.get(position - 1).getCity();
                if (lastCatalog.equals(tag)) {
                    holder.tvGroup.setVisibility(View.GONE);
                } else {
                    holder.tvGroup.setVisibility(View.VISIBLE);
                }
            }

            holder.tvGroup.setText(tag);

        }
        // A non-empty remark takes precedence over the nickname.
        String remark = friendBean.getRemark();
        if (TextUtils.isEmpty(remark)) {
            remark = friendBean.getNickName();
        }
        holder.tvName.setText(remark);
        // The name color comes from the bean's color string, falling back to the gray resource.
        holder.tvName.setTextColor(TalkartColorUtil.getColorByString(context, friendBean.getColor(), R.color.shuohua_gray_1));
        String feed = friendBean.getIsfeed();
        // The feed marker shows only for the exact value "1".
        if (feed != null && feed.equals("1")) {
            holder.tvFeed.setVisibility(View.VISIBLE);
        } else {
            holder.tvFeed.setVisibility(View.GONE);
        }
        holder.iv_avatar.setImageURI(Uri.parse(PathUtil.getUrlPath150(friendBean.getPic())));

        String real = friendBean.getReal();
        // The badge shows for any non-empty value other than "0".
        if (null != real && !TextUtils.isEmpty(real) && !real.equals("0")) {
            holder.ivReal.setVisibility(View.VISIBLE);
        } else {
            holder.ivReal.setVisibility(View.GONE);
        }
        final String fid = friendBean.getUid();
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the user's getMilliseconds value is above 5, the click posts event 39168
                // instead of opening the profile. finadsMenu uses the same threshold to send its
                // is_forbidden broadcast.
                if (UserInfoBean.getUserInfo(context).getMilliseconds() > 5) {
                    Bus.get().post(new MessageEvent(39168));
                    return;
                }
                context.startActivity(new Intent(context, PersonalDetailsActivity.class).putExtra("fid", fid));
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                ///删除对方
                finadsMenu(fid);
                return true;
            }
        });


    }

    //选择menu
    private void finadsMenu(final String fid) {

        // Under that threshold, the is_forbidden broadcast is sent and the menu offers only
        // delete; otherwise it offers chat and delete.
        if (UserInfoBean.getUserInfo(context).getMilliseconds() > 5) {
            //禁言
            context.sendBroadcast(new Intent("is_forbidden"));
            menus = new CharSequence[]{"删除好友"};
        } else {
            menus = new CharSequence[]{"进行聊天", "删除好友"};
        }
        new AlertDialog.Builder(context).setItems(menus, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Actions are chosen by label text rather than index, because the delete option
                // sits at index 0 or 1 depending on which menu was built.
                if (menus[which].equals("进行聊天")) {
                    Intent intent = new Intent();
                    intent.setClass(context, ChatActivity.class);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userId", fid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                if (menus[which].equals("删除好友")) {
                    // The friend is deleted through the chat SDK's contact helper. The only
                    // visible result is a toast on the delete state, and neither list here is
                    // changed.
                    MyApplication.getInstance().getHXSDKHelper().getHxContactUtil().delFriend(fid, new TalkartContactListener() {

                        @Override
                        public void contactStateListener(int state) {
                            if (state == HxContactUtil.CONTACT_FRIEND_STATE_DEL) {
                                ToastUtil.makeText(context, "删除成功");
                            }
                        }

                        @Override
                        public void contactRefreshListener() {

                        }

                        @Override
                        public void contactRequestFailureListener(String failure) {

                        }
                    });
                }
            }
        }).show();
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so a filter result changes the number of rows.
        return showFriendBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    /**
     * Reads "type" and "index" as integers and redraws that row only when type matches the current
     * grouping mode. Missing or non-numeric values throw inside the try and are printed.
     */
    public void updateIsFeed(Map<String, String> msg) {

        try {
            int type = Integer.valueOf(msg.get("type"));
            int index = Integer.valueOf(msg.get("index"));
            if (type == groupType) {
                notifyItemChanged(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getPositionForSection(int sectionTag) {
        // Scans the full friendList, not the filtered list, and returns the first index whose
        // upper-cased group starts with sectionTag, or -1. An empty or null group throws and is
        // skipped.
        for (int i = 0; i < friendList.size(); i++) {
            try {
                String group = "";
                if (groupType == 1) {
                    group = friendList.get(i).getNameGroup().toUpperCase();
                } else {
                    group = friendList.get(i).getCity().toUpperCase();
                }
                char firstChar = group.charAt(0);
                if (firstChar == sectionTag) {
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

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ArrayFilter();
        }
        return filter;
    }

    /**
     * Runs the search over a copy of friendList. An empty or null query returns a copy of every
     * friend; otherwise a friend matches if the query is a substring of its nickname, na or
     * non-null remark. For example, "li" is compared as "LI".
     */
    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            if (null == constraint || constraint.length() == 0) {
                ArrayList<TalkartFriendBean> shotList = new ArrayList<>(friendList);
                results.values = shotList;
                results.count = shotList.size();
            } else {
                // The query is upper-cased, and so are names, na and remarks before comparing.
                String queryString = constraint.toString().toUpperCase();
                // The loop walks this copy rather than friendList, which setData clears and
                // refills.
                ArrayList<TalkartFriendBean> shotList = new ArrayList<>(friendList);
                ArrayList<TalkartFriendBean> newList = new ArrayList<>();
                for (TalkartFriendBean bean : shotList) {
                    if (bean.getNickName().toUpperCase().contains(queryString)
                            || bean.getNa().toUpperCase().contains(queryString)
                            || (bean.getRemark() != null && bean.getRemark().toUpperCase().contains(queryString))) {
                        newList.add(bean);
                    }
                }
                results.values = newList;
                results.count = newList.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Swaps in the result list as the displayed list and redraws every row.
            showFriendBeanList = (ArrayList<TalkartFriendBean>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Holder whose view fields are filled by ButterKnife.bind in the constructor.
     */
    class FriendHolder extends SquareMainBaseHolder {

        @BindView(R.id.tv_group)
        TextView tvGroup;
        @BindView(R.id.iv_real)
        ImageView ivReal;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_feed)
        TextView tvFeed;
        @BindView(R.id.rl_headPic)
        RelativeLayout rlHeadPic;
        @BindView(R.id.iv_divider)
        ImageView ivDivider;
        @BindView(R.id.iv_avatar)
        SimpleDraweeView iv_avatar;

        public FriendHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
