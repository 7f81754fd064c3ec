/*
 * Shows a group's members in a list and lets the user open a member's profile, add members, or
 * pick members to remove, depending on a mode string from the intent and on
 * GroupManager.getGroupForMe. onCreate reads the group id and mode, fetches the EMGroup from the
 * chat client, then builds the list and the title bar. The inner adapter loads member maps from
 * GroupManager and keeps the checked rows in removeUsers. removeUser joins those rows' uids for
 * GroupManager.clearMembers. Member changes reported by GroupManager reload the list, and the
 * friend chooser's result is passed to addMembersToGroup.
 */
package com.galveria.talkart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.customview.BrandTextView;
import com.galveria.talkart.data.GroupManager;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.hx.http.RequsetUser;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private GroupAllUserAdapter adapter;
    /**
     * Comes from the "GROUP_ID" extra and is the key for the EMClient lookup and for every
     * GroupManager call here.
     */
    String groupId;
    private ListView lv_group_user_all;
    /**
     * Read for the member count, the owner uid that hides the owner's checkbox, and the invite
     * flag that unlocks adding.
     */
    EMGroup group;
    private GroupManager groupManager;
    private BrandTextView tvRight;
    /**
     * The two mode values below are compared with auction; AUCTION is the intent extra key that
     * carries the mode.
     */
    private String AUCTION_DEL_MEMBER = "del_member";//删除成员
    private String AUCTION_DEFAULT_MEMBER = "default_member";//默认成员查看
    private String AUCTION = "auction";
    /**
     * The empty default holds only until onCreate replaces it with the intent's mode extra.
     */
    private String auction = "";
    /**
     * onActivityResult matches this code to tell the chooser's result apart from other results.
     */
    private int REQUEST_CODE_ADD_MENMBERS = 10202;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_user_all);
        groupId = getIntent().getStringExtra("GROUP_ID");
        auction = getIntent().getStringExtra(AUCTION);
        // The group must be fetched before initdata, which reads its members for the title.
        group = EMClient.getInstance().groupManager().getGroup(groupId);
        groupManager = GroupManager.getInstance();
        // initView must run before initdata, because initdata calls refreshData on the adapter
        // that initView creates.
        initView();
        initdata();
    }

    private void initView() {
        lv_group_user_all = (ListView) findViewById(R.id.lv_group_user_all);
        adapter = new GroupAllUserAdapter(this);
        lv_group_user_all.setAdapter(adapter);
        tvRight = (BrandTextView) findViewById(R.id.tv_title_right);
        tvRight.setOnClickListener(this);

        lv_group_user_all.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Long-press removal is offered only when getGroupForMe is true; returning false
                // leaves the event unconsumed.
                if (groupManager.getGroupForMe(groupId)) {
                    final TalkartAlertDialog removeDialog = new TalkartAlertDialog(GroupUserInfoActivity.this);
                    removeDialog.setContent("是否将该成员移出群？");
                    TalkartAlertButton button = new TalkartAlertButton();
                    button.setText("马上移出");
                    TalkartAlertButton button1 = new TalkartAlertButton();
                    button1.setText("稍后再说");
                    removeDialog.setButtons(button, button1);
                    removeDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int index) {
                            // Index 0 is the first button given to setButtons ("马上移出"); any other
                            // index only closes the dialog.
                            if (index == 0) {
                                HashMap<String, String> item = adapter.getItem(position);
                                // Passes a single uid, while removeUser passes several uids joined
                                // by commas to the same method.
                                groupManager.clearMembers(groupId, item.get("uid"));
                            }
                            removeDialog.dismiss();
                        }
                    });
                    removeDialog.show();
                    return true;
                }
                return false;
            }
        });

        lv_group_user_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> item = adapter.getItem(position);
                // Opens the member's profile and passes their uid as "fid".
                startActivity(new Intent(GroupUserInfoActivity.this, PersonalDetailsActivity.class).putExtra("fid", item.get("uid")));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            // In delete mode an owner removes the checked rows. Otherwise adding is allowed to an
            // owner or to anyone when the group allows invites, so a non-owner in delete mode can
            // still reach addMember.
            if (auction.equals(AUCTION_DEL_MEMBER) && groupManager.getGroupForMe(groupId)) {
                removeUser();
            } else if (groupManager.getGroupForMe(groupId) || group.isAllowInvites())
                addMember();

        }
    }

    /**
     * Called from MyHandler, and takes the count from getMemberCount, while initdata counts
     * getMembers().
     */
    private void refreshUi() {
        setTitle("全部群成员（" + group.getMemberCount() + "）");
        adapter.refreshData();
    }

    private void removeUser() {
        // With nothing checked, only a toast is shown and no dialog opens.
        if (adapter.removeUsers == null || adapter.removeUsers.size() == 0) {
            ToastUtil.makeText(GroupUserInfoActivity.this, "请选择需要移出的人");
            return;
        }
        final TalkartAlertDialog removeDialog = new TalkartAlertDialog(GroupUserInfoActivity.this);
        removeDialog.setContent("是否将 " + adapter.removeUsers.size() + " 位成员移出群？");
        TalkartAlertButton button = new TalkartAlertButton();
        button.setText("马上移出");
        TalkartAlertButton button1 = new TalkartAlertButton();
        button1.setText("稍后再说");
        removeDialog.setButtons(button, button1);
        removeDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int index) {
                if (index == 0) {
                    // comma-separated uids of the selected members
                    StringBuffer stringBuffer = new StringBuffer();
                    for (HashMap<String, String> removeUser : adapter.removeUsers) {
                        stringBuffer.append(removeUser.get("uid"));
                        stringBuffer.append(",");
                    }

                    // Drops the trailing comma: checked uids 7 and 9 build "7,9," and send "7,9".
                    // The guard above means at least one uid was present when the dialog opened.
                    String substring = stringBuffer.substring(0, stringBuffer.length() - 1);
                    groupManager.clearMembers(groupId, substring);
                    // The selection is emptied right after the request, so rows draw unchecked the
                    // next time the list redraws, for example after the member-change listener
                    // calls refreshData.
                    adapter.removeUsers.clear();
                }
                removeDialog.dismiss();
            }
        });
        removeDialog.show();
    }

    private void addMember() {
        // Collects the current members' uids and hands them to the chooser along with the request
        // code.
        ArrayList arrayList = new ArrayList<>();
        for (HashMap<String, String> friend : adapter.friends) {
            String s = friend.get("uid");
            arrayList.add(s);
        }
        ChooseFriendsActivity.startActivity(this, REQUEST_CODE_ADD_MENMBERS, "action_key_add_number", false, false, false, arrayList);
    }

    private void initdata() {
        // Picks the title's right-button label and visibility. Delete mode shows "删除" whatever the
        // ownership; only the last case, a non-owner in a group that disallows invites, hides the
        // button.
        if (auction.equals(AUCTION_DEL_MEMBER)) {
            setTitle("全部群成员（" + group.getMembers().size() + "）", true, "", true, "删除");
        } else if (groupManager.getGroupForMe(groupId)) {
            setTitle("全部群成员（" + group.getMembers().size() + "）", true, "", true, "添加");
        } else if (group.isAllowInvites()) {
            setTitle("全部群成员（" + group.getMembers().size() + "）", true, "", true, "添加");
        } else {
            setTitle("全部群成员（" + group.getMembers().size() + "）", true, "", false, "添加");
        }
        adapter.refreshData();
        // The listener ignores the id it is given, so any change reported through it reloads the
        // whole list.
        groupManager.setGroupMemberChangerListener(new GroupManager.GroupMemberChangerListener() {
            @Override
            public void groupMemberChangerListener(String id) {
                adapter.refreshData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for this request code that carries data.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ADD_MENMBERS && null != data) {
            // The "friend_list" extra is cast to a raw ArrayList and passed on unchanged.
            ArrayList addMemberList = (ArrayList) data.getSerializableExtra("friend_list");
            groupManager.addMembersToGroup(groupId, addMemberList);
        }
    }

    /**
     * friends mirrors GroupManager's member list. removeUsers holds the maps of the rows the user
     * has checked and outlives refreshData.
     */
    class GroupAllUserAdapter extends BaseAdapter {
        LayoutInflater mInflater;
        Context context;
        List<HashMap<String, String>> friends;
        /**
         * contains and remove match HashMaps by content, so a checked member still matches after a
         * refresh that builds new maps with the same entries.
         */
        private ArrayList<HashMap<String, String>> removeUsers;

        public GroupAllUserAdapter(Context context) {
            this.context = context;
            friends = new ArrayList<>();
            removeUsers = new ArrayList<>();
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void refreshData() {
            // The list is cleared and refilled in place, so the adapter keeps the same list
            // object.
            friends.clear();
            List<HashMap<String, String>> groupMembersAll = groupManager.getGroupMembersAll(groupId);
            friends.addAll(groupMembersAll);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public HashMap<String, String> getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewholder holder = null;
            if (convertView == null) {
                holder = new viewholder();
                convertView = mInflater.inflate(R.layout.item_group_user_info, null);
                holder.tv_publish_object_user_name = (TextView) convertView.findViewById(R.id.tv_publish_object_user_name);
                holder.iv_publish_object_user_logo = (SimpleDraweeView) convertView.findViewById(R.id.iv_publish_object_user_logo);
                holder.tv_publish_object_user_level_num = (TextView) convertView.findViewById(R.id.tv_publish_object_user_level_num);
                holder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
                holder.tv_publish_browse = (TextView) convertView.findViewById(R.id.tv_publish_browse);
                holder.tv_publish_user_photo_album = (TextView) convertView.findViewById(R.id.tv_publish_user_photo_album);
                holder.iv_publish_object_user_real = (ImageView) convertView.findViewById(R.id.iv_publish_object_user_real);
                holder.cb_choise = (CheckBox) convertView.findViewById(R.id.cb_choise);
                convertView.setTag(holder);
            } else {
                holder = (viewholder) convertView.getTag();
            }
            // The font is applied on every bind, to new and recycled rows alike.
            DensityUtils.applyFont(context, convertView);
            final HashMap<String, String> friend = friends.get(position);
            String logo = friend.get("logo");
            String nickname = friend.get("nickname");
            final String uid = friend.get("uid");
            // The avatar URL is built from the logo path by PathUtil.getUrlPath150.
            holder.iv_publish_object_user_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(logo)));
            holder.tv_publish_object_user_name.setText(nickname);

            // A member not yet cached is requested, and the response triggers a redraw so this
            // lookup runs again; until then the row shows the placeholder signature.
            Users users = Users.getUsers(uid);
            if (users == null) {
                RequsetUser.instance().requestUser(uid, "user", new RequsetUser.UserResponse() {
                    @Override
                    public void response(Users user) {
                        notifyDataSetChanged();
                    }
                });
                holder.tv_publish_time.setText("暂无签名");
            } else {
                holder.tv_publish_object_user_name.setTextColor(TalkartColorUtil.getColorByString(context, users.getColor(), R.color.shuohua_gray_1));
                // The verified badge appears only when real is exactly "1"; null or any other
                // value hides it.
                if (users.getReal() != null && users.getReal().equals("1")) {
                    holder.iv_publish_object_user_real.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_publish_object_user_real.setVisibility(View.GONE);
                }
                String signature = users.getSignature();
                if (TextUtils.isEmpty(signature)) {
                    holder.tv_publish_time.setText("暂无签名");
                } else {
                    holder.tv_publish_time.setText(signature);
                }

                // An empty info count shows as "0条信息".
                String infoCount = users.getInfoCount();
                if (TextUtils.isEmpty(infoCount)) {
                    holder.tv_publish_browse.setText("0条信息");
                } else {

                    holder.tv_publish_browse.setText(infoCount + "条信息");
                }
                String level = users.getLevel();
                // The level label is hidden when the level is null or empty.
                if (level == null || TextUtils.isEmpty(level)) {
                    holder.tv_publish_object_user_level_num.setVisibility(View.GONE);
                } else {
                    holder.tv_publish_object_user_level_num.setVisibility(View.VISIBLE);
                    holder.tv_publish_object_user_level_num.setText(level);
                }
            }
            // The default mode shows the info count and album link with no checkbox. Any other
            // mode, delete mode included, hides those two and shows a checkbox on every row except
            // the owner's.
            if (auction.equals(AUCTION_DEFAULT_MEMBER)) {
                holder.cb_choise.setVisibility(View.GONE);
                holder.tv_publish_browse.setVisibility(View.VISIBLE);
                holder.tv_publish_user_photo_album.setVisibility(View.VISIBLE);
            } else {
                holder.tv_publish_browse.setVisibility(View.GONE);
                holder.tv_publish_user_photo_album.setVisibility(View.GONE);
                // the group owner cannot be selected for removal
                if (uid != null && uid.equals(group.getOwner())) {
                    holder.cb_choise.setVisibility(View.GONE);
                } else {
                    holder.cb_choise.setVisibility(View.VISIBLE);
                }
            }
            // The previous row's listener is let go first, so a recycled view keeps that row's
            // member in removeUsers. Each row is drawn ticked as its member is in removeUsers.
            holder.cb_choise.setOnCheckedChangeListener(null);
            holder.cb_choise.setChecked(removeUsers.contains(friend));
            holder.cb_choise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        removeUsers.add(friend);
                    } else {
                        removeUsers.remove(friend);
                    }
                }
            });
            holder.tv_publish_user_photo_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the member's album through TalkartStartUtil with their uid.
                    TalkartStartUtil.startActivity(GroupUserInfoActivity.this, 60, uid);
                }
            });
            return convertView;
        }

        /**
         * Replaces the last "/" in str with c: "a/b/c.jpg" with "_" gives "a/b_c.jpg". A null or
         * empty str returns "".
         */
        public String getResultString(String str, String c) {
            String result = "";
            if (str == null || str.equals(""))
                return result;
            int position = str.lastIndexOf("/");
            result = str.substring(0, position) + c + str.substring(position + 1, str.length());

            return result;
        }

        class viewholder {
            SimpleDraweeView iv_publish_object_user_logo;
            TextView tv_publish_object_user_name, tv_publish_object_user_level_num, tv_publish_time, tv_publish_browse, tv_publish_user_photo_album;
            ImageView iv_publish_object_user_real;
            CheckBox cb_choise;
        }
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity
     * reachable. Each message refreshes the title and list, then codes 10201 and 10203 add a
     * success toast.
     */
    static class MyHandler extends Handler {
        private WeakReference<GroupUserInfoActivity> mOuter;

        public MyHandler(GroupUserInfoActivity activity) {
            mOuter = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GroupUserInfoActivity activity = mOuter.get();
            // Once the activity has been collected, the message is dropped.
            if (activity != null) {
                activity.refreshUi();
                // Any other code refreshes the screen without a toast.
                switch (msg.what) {
                    case 10201://添加群成员
                        ToastUtil.makeTextSuccess(activity, "添加成功");
                        break;
                    case 10203://移除群成员
                        ToastUtil.makeTextSuccess(activity, "移除成功");
                        break;
                }
            }
        }
    }
}
