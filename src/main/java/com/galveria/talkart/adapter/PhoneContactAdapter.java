/*
 * Binds phone contacts to rows whose buttons depend on the contact's group and, for registered
 * users, on its type. Button taps are reported to the Handler passed in, as Messages carrying an
 * "fid" string in their Bundle. setData fills mList, which getCount, getItem and getView read.
 * getView also records the last bound position and group in fields, and the no-argument getItem
 * returns the contact at that position, so its result depends on which row was drawn most
 * recently.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.NewPaintFriendActivity;
import com.galveria.talkart.greendao.entity.PhoneFriend;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<PhoneFriend> mList = new ArrayList<PhoneFriend>();
    /**
     * Ids added through addWaitId or setWaitList; each change triggers a redraw.
     */
    private List<String> waitList = new ArrayList<String>();
    private Context mContext;
    private String group;
    private Handler mHandler;
    /**
     * Overwritten on every getView call with the row being bound, and read by the no-argument
     * getItem.
     */
    private int position;

    public PhoneContactAdapter(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addWaitId(String id) {
        waitList.add(id);
        notifyDataSetChanged();
    }

    /**
     * Returns the contact last bound by getView, not a tapped one. It throws
     * IndexOutOfBoundsException if mList is empty.
     */
    public PhoneFriend getItem() {
        return mList.get(position);
    }

    /**
     * A null list is ignored and leaves the current ids in place, unlike setData, which clears on
     * null.
     */
    public void setWaitList(List<String> list) {
        if (list != null) {
            waitList.clear();
            waitList.addAll(list);
            notifyDataSetChanged();
        }

    }

    /**
     * A null list clears the data. There is no notify call here, so the caller must notify the
     * adapter for the change to show.
     */
    public void setData(ArrayList<PhoneFriend> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
        } else {
            mList.clear();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row gets the same id, the hash of the whole list, which changes whenever the list
        // contents change.
        return mList.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stored so that the no-argument getItem can later return this row's contact.
        this.position = position;
        Resources resource = mContext.getResources();
        String groupName = "";
        View v;
        viewHolder vh;
        if (convertView == null) {
            vh = new viewHolder();
            v = mInflater.inflate(R.layout.item_address_book_friend, null);
            // The font is applied only when a row is inflated, so recycled views keep the font set
            // when they were created.
            DensityUtils.applyFont(mContext, v);
            vh.group = (TextView) v.findViewById(R.id.tv_group);
            vh.name = (TextView) v.findViewById(R.id.tv_name);
            vh.btn_add = (Button) v.findViewById(R.id.btn_add);
            vh.btn_added = (Button) v.findViewById(R.id.btn_added);
            vh.btn_invite = (Button) v.findViewById(R.id.btn_invite);
            vh.btn_wait = (Button) v.findViewById(R.id.btn_wait);
            vh.ll_user = (LinearLayout) v.findViewById(R.id.ll_user);
            vh.bt_user_state_not = (Button) v.findViewById(R.id.bt_user_state_not);
            vh.bt_user_state = (Button) v.findViewById(R.id.bt_user_state);
            v.setTag(vh);
        } else {

            v = convertView;
            vh = (viewHolder) v.getTag();
        }

        final PhoneFriend friend = mList.get(position);
        // The group must be non-null, since equals is called on it below and on the previous row's
        // group.
        groupName = friend.getGroup();
        group = groupName;


        if (position == 0 || !groupName.equals(mList.get(position - 1).getGroup())) {

            vh.group.setVisibility(View.GONE);

        } else {
            vh.group.setVisibility(View.GONE);
        }

        vh.name.setText(friend.getName());

        // For registered users, the type must be non-null. A type other than 1, 2 or 3 leaves
        // ll_user, btn_add and btn_wait as the recycled view had them.
        if ("users".equals(group)) {//已经注册用户
            vh.btn_invite.setVisibility(View.GONE);
            vh.btn_added.setVisibility(View.GONE);
            String type = friend.getType();
            if (type.equals("1")) {//已经是好友
                vh.ll_user.setVisibility(View.VISIBLE);
                vh.btn_add.setVisibility(View.GONE);
                vh.btn_wait.setVisibility(View.GONE);
            } else if (type.equals("2")) {//已经在好友申请中
                vh.ll_user.setVisibility(View.GONE);
                vh.btn_wait.setVisibility(View.VISIBLE);
                vh.btn_add.setVisibility(View.GONE);
            } else if (type.equals("3")) {
                vh.ll_user.setVisibility(View.GONE);//没有关系，显示添加好友
                vh.btn_add.setVisibility(View.VISIBLE);
                vh.btn_wait.setVisibility(View.GONE);
            }
            vh.group.setText(resource.getString(R.string.not_add_friends));
        }

        // The three group checks are independent ifs. A group matching none of them leaves every
        // button as the recycled view had it.
        if ("list".equals(group)) {//未开通画头组
            vh.ll_user.setVisibility(View.GONE);
            vh.btn_wait.setVisibility(View.GONE);
            vh.btn_add.setVisibility(View.GONE);
            vh.btn_added.setVisibility(View.GONE);
            vh.btn_invite.setVisibility(View.VISIBLE);
            vh.group.setText(resource.getString(R.string.not_open_a_painting_friend));
        }

        if ("add".equals(group)) {
            vh.ll_user.setVisibility(View.GONE);
            vh.btn_invite.setVisibility(View.GONE);
            vh.btn_add.setVisibility(View.GONE);
            vh.btn_added.setVisibility(View.VISIBLE);
            vh.btn_wait.setVisibility(View.GONE);
            vh.group.setText(resource.getString(R.string.has_been_added));
        }

        // Listeners are reattached on each bind, so the captured friend is the one now shown in
        // this row, not the one the view held before it was recycled.
        vh.btn_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("fid", friend.getUid());
                msg.setData(b);
                msg.what = NewPaintFriendActivity.ADD_NEW_FRIEND;
                mHandler.sendMessage(msg);
            }
        });

        // Sends the contact's phone number, not a uid, under the same "fid" key.
        vh.btn_invite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("fid", friend.getPhone());
                msg.setData(b);
                msg.what = 2025;
                mHandler.sendMessage(msg);
            }
        });

        // Sends the uid with ADD_NEW_FRIEND_UNACCEPT. The next listener does the same with
        // ADD_NEW_FRIEND_ACCEPT, so the handler tells the two apart only by msg.what.
        vh.bt_user_state_not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("fid", friend.getUid());
                msg.setData(b);
                msg.what = NewPaintFriendActivity.ADD_NEW_FRIEND_UNACCEPT;
                mHandler.sendMessage(msg);
            }
        });

        vh.bt_user_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("fid", friend.getUid());
                msg.setData(b);
                msg.what = NewPaintFriendActivity.ADD_NEW_FRIEND_ACCEPT;
                mHandler.sendMessage(msg);
            }
        });

        return v;
    }

    class viewHolder {
        TextView group, name;
        Button btn_add, btn_wait, btn_added, btn_invite, bt_user_state_not, bt_user_state;
        LinearLayout ll_user;
    }
}
