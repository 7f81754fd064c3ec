/*
 * Lists stored friend requests and group notices from the NewFriendMsg table, newest first.
 * loadData reloads the whole table into the list field the adapter reads and switches between the
 * list and the empty text. Each row shows the sender's nickname and avatar from Users, a reason
 * line, and either agree/refuse buttons or a status label. Button taps record the username in
 * operatingId, show progress and call HxContactUtil with contactListener, whose callbacks hide
 * progress and reload or show the error. Tapping a row opens that user's details.
 */
package com.galveria.talkart.hx.chatx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.NewFrienMsgDao;
import com.galveria.talkart.greendao.entity.NewFriendMsg;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.hx.HxContactUtil;
import com.galveria.talkart.hx.chatListener.TalkartContactListener;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友：好友申请和群通知（NEW_FRIEND_MSG 表），新的在前。
 * 好友申请可同意或拒绝，其它消息显示处理状态；进入页面后全部标为已读。
 */
public class NewFriendsMsgActivity extends BaseActivity {

    private ListView lv_new_friends_msg;
    private TextView tv_new_friends_empty;
    private NewFrienMsgDao newFrienMsgDao;
    /**
     * The single backing list, shared by the adapter and click handlers; it is refilled in place,
     * so the adapter always sees the current rows.
     */
    private final List<NewFriendMsg> list = new ArrayList<NewFriendMsg>();
    private NewFriendsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends_msg);
        setTitle("新的朋友", true, "返回", false, "");
        lv_new_friends_msg = (ListView) findViewById(R.id.lv_new_friends_msg);
        tv_new_friends_empty = (TextView) findViewById(R.id.tv_new_friends_empty);
        newFrienMsgDao = MyApplication.getInstance().getDaoSession().getNewFrienMsgDao();
        adapter = new NewFriendsAdapter(this);
        lv_new_friends_msg.setAdapter(adapter);
        lv_new_friends_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the same list the adapter shows, so group rows also open the
                // details of their username.
                NewFriendMsg msg = list.get(position);
                startActivity(new Intent(NewFriendsMsgActivity.this, PersonalDetailsActivity.class)
                        .putExtra("fid", msg.getUsername()));
            }
        });
        // The first load runs before newFriendMsgUpdateRed, which is called once per onCreate.
        loadData();
        newFrienMsgDao.newFriendMsgUpdateRed();
    }

    private void loadData() {
        list.clear();
        // Sorted descending by the time column, so the newest message is row 0; the whole table is
        // read each time.
        list.addAll(newFrienMsgDao.queryBuilder().orderDesc(NewFrienMsgDao.Properties.time).list());
        adapter.notifyDataSetChanged();
        // Exactly one of the empty text and the list is visible.
        tv_new_friends_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        lv_new_friends_msg.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 同意或拒绝成功后重新读取列表（状态已由 HxContactUtil 写入数据库）
     */
    private TalkartContactListener contactListener = new TalkartContactListener() {
        @Override
        public void contactStateListener(int type) {
            // On refusal the local rows are updated here. Every friend-request row (no group name)
            // from operatingId is set to REFUSED and saved, so duplicate requests from one user
            // all change; group rows from that user are left alone.
            if (type == HxContactUtil.CONTACT_FRIEND_STATE_REFUSED) {
                for (NewFriendMsg msg : list) {
                    if (msg.getUsername().equals(operatingId) && TextUtils.isEmpty(msg.getGroupname())) {
                        msg.setStatus(NewFriendMsg.InviteMesageStatus.REFUSED.name());
                        newFrienMsgDao.update(msg);
                    }
                }
            }
            // Any state result hides the progress and reloads, so rows show whatever the database
            // now holds.
            dismissProgress();
            loadData();
        }

        @Override
        public void contactRequestFailureListener(String info) {
            dismissProgress();
            ToastUtil.makeTextError(NewFriendsMsgActivity.this, info);
        }

        @Override
        public void contactRefreshListener() {
            // Reloads the list without touching the progress indicator.
            loadData();
        }
    };
    /**
     * Username of the row whose button was tapped last, read when the refusal result arrives. Only
     * one operation is tracked, so a second tap before the result overwrites it.
     */
    private String operatingId;

    /**
     * Adapter that reads the activity's list directly; each row depends only on that list's
     * contents.
     */
    private class NewFriendsAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        NewFriendsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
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
            // The position doubles as the id, so ids do not stay fixed across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused row views are fully re-bound below, click listeners included, so nothing from
            // a previous row remains.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_new_friends_msg, parent, false);
            }
            SimpleDraweeView iv_logo = (SimpleDraweeView) convertView.findViewById(R.id.iv_new_friend_logo);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_new_friend_name);
            TextView tv_reason = (TextView) convertView.findViewById(R.id.tv_new_friend_reason);
            TextView tv_status = (TextView) convertView.findViewById(R.id.tv_new_friend_status);
            Button btn_agree = (Button) convertView.findViewById(R.id.btn_new_friend_agree);
            Button btn_refuse = (Button) convertView.findViewById(R.id.btn_new_friend_refuse);

            final NewFriendMsg msg = list.get(position);
            // Falls back to the raw username when there is no Users record or nickname. With no
            // logo the avatar is set to null, so a reused row does not keep the old picture.
            Users users = Users.getUsers(msg.getUsername());
            tv_name.setText(users != null && !TextUtils.isEmpty(users.getNickName()) ? users.getNickName() : msg.getUsername());
            iv_logo.setImageURI(users != null && users.getLogo() != null ? Uri.parse(PathUtil.getUrlPath150(users.getLogo())) : null);

            NewFriendMsg.InviteMesageStatus status = null;
            try {
                // An unknown or null status string leaves status null, which means no buttons and
                // an empty status label.
                status = NewFriendMsg.InviteMesageStatus.valueOf(msg.getStatus());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A non-empty group name marks a group notice rather than a friend request.
            boolean group = !TextUtils.isEmpty(msg.getGroupname());
            tv_reason.setText(getReason(msg, status, group));

            // Buttons appear only for friend requests still awaiting an answer (BEINVITEED); every
            // other row shows the status label instead.
            boolean canAnswer = !group && status == NewFriendMsg.InviteMesageStatus.BEINVITEED;
            btn_agree.setVisibility(canAnswer ? View.VISIBLE : View.GONE);
            btn_refuse.setVisibility(canAnswer ? View.VISIBLE : View.GONE);
            tv_status.setVisibility(canAnswer ? View.GONE : View.VISIBLE);
            tv_status.setText(getStatusText(status));
            // The listener captures this row's msg, which is why it is set again on every getView.
            btn_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the request so the refusal handler can find this user's rows.
                    operatingId = msg.getUsername();
                    showProgress();
                    MyApplication.getInstance().getHXSDKHelper().getHxContactUtil().addFriendAgree(msg.getUsername(), contactListener);
                }
            });
            btn_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operatingId = msg.getUsername();
                    showProgress();
                    MyApplication.getInstance().getHXSDKHelper().getHxContactUtil().addFriendUnAgree(msg.getUsername(), contactListener);
                }
            });
            return convertView;
        }

        private String getReason(NewFriendMsg msg, NewFriendMsg.InviteMesageStatus status, boolean group) {
            if (group) {
                // BEAPPLYED means someone is applying to the group; every other group status is
                // worded as an invitation.
                if (status == NewFriendMsg.InviteMesageStatus.BEAPPLYED) {
                    return "申请加入群：" + msg.getGroupname();
                }
                return "邀请你加入群：" + msg.getGroupname();
            }
            // Friend requests show their own reason text, or a default line when it is empty.
            if (!TextUtils.isEmpty(msg.getReason())) {
                return msg.getReason();
            }
            return "请求添加你为好友";
        }

        private String getStatusText(NewFriendMsg.InviteMesageStatus status) {
            if (status == null) {
                return "";
            }
            // Statuses without a case, such as BEINVITEED or BEAPPLYED, show the waiting label.
            switch (status) {
                case AGREED:
                    return "已添加";
                case REFUSED:
                    return "已拒绝";
                case BEAGREED:
                    return "对方已同意";
                case BEREFUSED:
                    return "对方已拒绝";
                default:
                    return "等待验证";
            }
        }
    }
}
