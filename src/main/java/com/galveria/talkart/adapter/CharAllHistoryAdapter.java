/*
 * Feeds a ListView that mixes three system rows, filled from the TalkartSystemData singleton, with
 * chat conversations. Their names, logos and last messages come from the local Users table and the
 * group manager. allData holds every conversation from setData, and data holds the subset now
 * shown; both setData and the filter rebuild data and notify. The last filter text is kept, so a
 * new setData is searched the same way. A user missing from the local table triggers a user
 * request while the row is drawn with the id as its name.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.data.TalkartSystemData;
import com.galveria.talkart.greendao.entity.TalkartMessageBean;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.hx.http.RequsetUser;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表: three fixed rows (说画团队, 系统消息, 订单消息) followed by the chat conversations. getItem
 * indexes the conversations only, so callers pass list position - 3. The filter narrows the
 * conversations by the shown name.
 */
public class CharAllHistoryAdapter extends BaseAdapter implements Filterable {
    /**
     * Number of fixed rows before the first conversation. getCount adds it and getView subtracts
     * it, so with 5 conversations getCount is 8 and row 4 shows data.get(1).
     */
    private static final int SYSTEM_ROWS = 3;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Every conversation from the latest setData, unfiltered; the filter searches this list.
     */
    private List<EMConversation> allData = new ArrayList<>();
    /**
     * The conversations shown below the system rows: either a copy of allData or the filter's
     * result.
     */
    private List<EMConversation> data = new ArrayList<>();
    private ConversationFilter filter;
    /**
     * Last text published by the filter; setData uses it to reapply the search to new data.
     */
    private CharSequence constraint;

    public CharAllHistoryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<EMConversation> list) {
        allData.clear();
        if (list != null) {
            allData.addAll(list);
        }
        // Without a search, the new list is shown at once. With one, the filter rebuilds data
        // asynchronously and notifies when it is done.
        if (TextUtils.isEmpty(constraint)) {
            data.clear();
            data.addAll(allData);
            notifyDataSetChanged();
        } else {
            getFilter().filter(constraint);
        }
    }

    public void removeData(EMConversation conversation) {
        // Removed from both lists so that the next filter run over allData does not bring the
        // conversation back.
        allData.remove(conversation);
        data.remove(conversation);
    }

    @Override
    public int getCount() {
        return SYSTEM_ROWS + data.size();
    }

    @Override
    public EMConversation getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Gives the system rows and the conversation rows separate recycling pools, though both
        // inflate the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < SYSTEM_ROWS ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view carries its ViewHolder in its tag, so the findViewById lookups happen
        // once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_char_all_history, parent, false);
            DensityUtils.applyFont(context, convertView);
            holder = new ViewHolder();
            holder.iv_char_history_logo = (SimpleDraweeView) convertView.findViewById(R.id.iv_char_history_logo);
            holder.tv_char_history_name = (TextView) convertView.findViewById(R.id.tv_char_history_name);
            holder.tv_char_history_content = (TextView) convertView.findViewById(R.id.tv_char_history_content);
            holder.tv_char_history_time = (TextView) convertView.findViewById(R.id.tv_char_history_time);
            holder.tv_char_history_num = (TextView) convertView.findViewById(R.id.tv_char_history_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position < SYSTEM_ROWS) {
            setSystemRow(holder, position);
        } else {
            setConversationRow(holder, getItem(position - SYSTEM_ROWS));
        }
        return convertView;
    }

    private void setSystemRow(ViewHolder holder, int position) {
        TalkartSystemData systemData = TalkartSystemData.getInstance();
        String title;
        TalkartMessageBean last;
        int num;
        // Rows 0, 1 and 2 map to the team, system and order feeds; any other position falls into
        // the order branch.
        if (position == 0) {
            title = "说画团队";
            last = systemData.getTalkartLast();
            num = systemData.getTalkartNum();
        } else if (position == 1) {
            title = "系统消息";
            last = systemData.getSystemLast();
            num = systemData.getSystemNum();
        } else {
            title = "订单消息";
            last = systemData.getOrderLast();
            num = systemData.getOrderNum();
        }
        // Clears an image left by a recycled conversation row; system rows show no logo.
        holder.iv_char_history_logo.setImageURI((Uri) null);
        holder.tv_char_history_name.setText(title);
        holder.tv_char_history_content.setText(last == null ? "" : last.getMsgBody().getTitle());
        // A 10-digit addTime is seconds, padded to milliseconds as the system message rows do.
        String addTime = last == null ? "" : last.getAddTime();
        if (addTime != null && addTime.length() == 10) {
            addTime += "000";
        }
        // An empty or missing time shows as blank; otherwise the value is parsed as milliseconds
        // and formatted by TimeUtils.
        holder.tv_char_history_time.setText(TextUtils.isEmpty(addTime) ? "" : TimeUtils.showTime(Long.valueOf(addTime)));
        setNum(holder, num);
    }

    private void setConversationRow(ViewHolder holder, EMConversation conversation) {
        String logo = "";
        // Group conversations get no logo, so their image is cleared.
        if (!conversation.isGroup()) {
            Users users = Users.getUsers(conversation.conversationId());
            if (users != null) {
                logo = users.getLogo();
            } else {
                // The user is not stored yet, so a request is sent and this bind shows no logo.
                RequsetUser.instance().requestUser(conversation.conversationId(), "user");
            }
        }
        holder.iv_char_history_logo.setImageURI(TextUtils.isEmpty(logo) ? null : Uri.parse(PathUtil.getUrlPath150(logo)));
        holder.tv_char_history_name.setText(getShowName(conversation));
        EMMessage lastMessage = conversation.getLastMessage();
        if (lastMessage != null) {
            holder.tv_char_history_content.setText(getMessageText(lastMessage));
            holder.tv_char_history_time.setText(TimeUtils.showTime(lastMessage.getMsgTime()));
        } else {
            holder.tv_char_history_content.setText("");
            holder.tv_char_history_time.setText("");
        }
        // Conversation rows never show an unread badge.
        setNum(holder, 0);
    }

    private void setNum(ViewHolder holder, int num) {
        // Zero or a negative count hides the badge; above 99 it is capped, so 150 reads "99+".
        if (num > 0) {
            holder.tv_char_history_num.setVisibility(View.VISIBLE);
            holder.tv_char_history_num.setText(num > 99 ? "99+" : String.valueOf(num));
        } else {
            holder.tv_char_history_num.setVisibility(View.GONE);
        }
    }

    /**
     * 群名, or the friend's remark, nickname, or id.
     */
    private String getShowName(EMConversation conversation) {
        String id = conversation.conversationId();
        // A group unknown to the group manager shows its id.
        if (conversation.isGroup()) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(id);
            return group != null ? group.getGroupName() : id;
        }
        Users users = Users.getUsers(id);
        if (users != null) {
            // The remark wins over the nickname; when both are empty, or the user is not stored,
            // the id is shown.
            if (!TextUtils.isEmpty(users.getRemark())) return users.getRemark();
            if (!TextUtils.isEmpty(users.getNickName())) return users.getNickName();
        }
        return id;
    }

    private String getMessageText(EMMessage message) {
        if (message.getType() == EMMessage.Type.TXT) {
            // Text messages flagged as red envelopes show "[红包]" followed by their title instead
            // of the body text.
            if ("red_envelope".equals(message.getStringAttribute("red_type", ""))) {
                return "[红包]" + message.getStringAttribute("red_title", "");
            }
            return ((EMTextMessageBody) message.getBody()).getMessage();
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            return "[图片]";
        } else if (message.getType() == EMMessage.Type.VOICE) {
            return "[语音]";
        } else if (message.getType() == EMMessage.Type.VIDEO) {
            return "[视频]";
        } else if (message.getType() == EMMessage.Type.LOCATION) {
            return "[位置]";
        }
        // Any other message type shows no preview text.
        return "";
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created lazily and reused for every search.
        if (filter == null) {
            filter = new ConversationFilter();
        }
        return filter;
    }

    private class ConversationFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            List<EMConversation> values = new ArrayList<>();
            if (TextUtils.isEmpty(prefix)) {
                values.addAll(allData);
            } else {
                // Matching is a case-insensitive substring test on the shown name, so "an" matches
                // "Anna".
                String text = prefix.toString().toLowerCase();
                // performFiltering runs on a worker thread while setData may change allData on the
                // main thread, so the loop walks a copy.
                for (EMConversation conversation : new ArrayList<>(allData)) {
                    if (getShowName(conversation).toLowerCase().contains(text)) {
                        values.add(conversation);
                    }
                }
            }
            results.values = values;
            results.count = values.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // Stored here, on the main thread, so that later setData calls reapply the same
            // search.
            constraint = prefix;
            data.clear();
            data.addAll((List<EMConversation>) results.values);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds a row's child views for reuse with convertView.
     */
    class ViewHolder {
        SimpleDraweeView iv_char_history_logo;
        TextView tv_char_history_name;
        TextView tv_char_history_content;
        TextView tv_char_history_time;
        TextView tv_char_history_num;
    }
}
