/*
 * Collects a group name, introduction, privacy options and members, then asks GroupManager to
 * create the group. On success it sends a Hyphenate group text message that announces the members
 * and opens ChatActivity for the new group. Members come from ChooseFriendsActivity under request
 * code 1001 and are held in gvAdapter.data, which both the grid and create() read. The grid shows
 * one cell per member plus an add cell and an edit-toggle cell; the toggle turns edit mode on or
 * off, which shows or hides the per-member remove buttons.
 */
package com.galveria.talkart.hx.chatx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.activity.ChooseFriendsActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.MyGrideView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.GroupManager;
import com.galveria.talkart.greendao.entity.GroupBean;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCreateActivity extends BaseActivity implements View.OnClickListener {
    private MyGrideView gv;
    private gvAdapter adapter;
    /**
     * Request code for ChooseFriendsActivity; onActivityResult matches the literal 1001, so both
     * values must change together.
     */
    private int REQUEST_CODE_ADD_MENMBERS = 1001;
    private EditText edit_group_name,edit_group_introduction;
    private LinearLayout ll_open_invite;
    private CheckBox cb_public,cb_member_inviter;
    private TextView tv_add,member_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_create);
        initView();
    }
    private void initView() {
        setTitle(R.string.group_create, true,R.string.back,true,-1);
        gv = (MyGrideView) findViewById(R.id.gridview);
        tv_add=(TextView)findViewById(R.id.tv_add);
        member_right=(TextView)findViewById(R.id.member_right);
        tv_add.setOnClickListener(this);
        adapter = new gvAdapter(this);
        gv.setAdapter(adapter);

        edit_group_name=(EditText)findViewById(R.id.edit_group_name);
        edit_group_introduction=(EditText)findViewById(R.id.edit_group_introduction);


        cb_public = (CheckBox) findViewById(R.id.cb_public);
        ll_open_invite = (LinearLayout) findViewById(R.id.ll_open_invite);
        cb_member_inviter=(CheckBox)findViewById(R.id.cb_member_inviter);
        // Swaps the three labels between the public-group and private-group wording; in the public
        // wording cb_member_inviter describes join approval instead of member invites.
        cb_public.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_public.setText("当前群为公开群");
                    member_right.setText("成员加入权限");
                    cb_member_inviter.setText("成员加入需要管理员同意");
                } else {
                    cb_public.setText("当前群为私有群");
                    member_right.setText("成员邀请权限");
                    cb_member_inviter.setText("不允许群成员邀请其他人");
                }
            }
        });

        cb_member_inviter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In a public group the inviter label is owned by the cb_public listener, so only
                // private groups relabel it here.
                if (cb_public.isChecked()) {
                    return;
                }
                if (isChecked) {
                    cb_member_inviter.setText("随便加入");
                } else {
                    cb_member_inviter.setText("不允许群成员邀请其他人");
                }
            }
        });
        // Visibility is set once from the initial checked state; later changes to cb_public do not
        // update it.
        if(cb_public.isChecked()){
            ll_open_invite.setVisibility(View.INVISIBLE);
        }else{
            ll_open_invite.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_add:
                // Disabled at once to stop repeat submissions; each early return in create() and a
                // null result from createGroup re-enable it.
                tv_add.setClickable(false);
                create();
                break;
        }
    }
    private void create() {
        // Only the name is trimmed, so a name of spaces fails the check while an introduction of
        // spaces passes.
        String groupName = edit_group_name.getText().toString().trim();
        String introduction = edit_group_introduction.getText().toString();
        //群名不为空
        if(TextUtils.isEmpty(groupName)){
            ToastUtil.makeText(this, "群名称不能为空");
            tv_add.setClickable(true);
            return;
        }
        // 群简介不为空
        if(TextUtils.isEmpty(introduction)) {
            ToastUtil.makeText(this, "群简介不能为空");
            tv_add.setClickable(true);
            return;
        }
        List<TalkartFriendBean> datas = adapter.data;
        // With no members chosen, the picker opens instead of creating anything, and the user must
        // press create again after choosing.
        if(datas != null && datas.size() != 0) {

        }else{
            tv_add.setClickable(true);
            ChooseFriendsActivity.startActivity(this,REQUEST_CODE_ADD_MENMBERS,
                    "action_key_add_number",false,false,null);
            return;
        }
        // The progress indicator is dismissed at the start of the createGroup callback.
        showProgress();
        String jurisdiction;
        //公开群
        if(cb_public.isChecked()&&cb_member_inviter.isChecked()){
            jurisdiction = "3";
        }else if(cb_public.isChecked()&&!cb_member_inviter.isChecked()){ // 公开群
            jurisdiction = "2";
        }else if(!cb_public.isChecked()&&cb_member_inviter.isChecked()){//私有群，随便加入
            jurisdiction = "1";
        }else{//私有群，不允许邀请
            jurisdiction = "0";
        }
        // Builds a comma-separated uid list with the creator first; for example own uid 7 with
        // members 12 and 15 gives "7,12,15,".
        StringBuffer sb=new StringBuffer(UserInfoBean.getUserInfo(MyApplication.instance).getUid()+",");
        for (TalkartFriendBean t :datas) {
            sb.append(t.getUid()+",");
        }
        // Drops the trailing comma, so "7,12,15," becomes "7,12,15".
        String groupids = sb.substring(0, sb.length()-1);
        GroupManager.getInstance().createGroup(groupids, groupName, introduction, jurisdiction, new GroupManager.GroupCreateLinstener() {
            @Override
            public void groupCreate(GroupBean groupBean) {
                dismissProgress();
                // A null GroupBean means creation failed; the form stays open for another attempt.
                if(groupBean==null){
                    tv_add.setClickable(true);
                    return;
                }
                String msg = "";
                String nickname = UserInfoBean.getUserInfo(GroupCreateActivity.this).getNickname();
                String userName = adapter.getUserName();
                // The body is the creator's nickname followed by the member nicknames, for example
                // "Ann,Bob,Cy"; the attributes below mark it as an operation and carry the group
                // id, logo and name.
                msg = nickname+","+userName;
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                EMTextMessageBody textBody = new EMTextMessageBody(msg);
                message.addBody(textBody);
                message.setAttribute("type","operation");
                message.setAttribute("sort", getString(R.string.add_group_chat));
                message.setAttribute("group_id",groupBean.getGroupId());
                message.setAttribute("group_logo",groupBean.getGroupLogo());
                message.setAttribute("group_name",groupBean.getGroupName());
                try {
                    // em_apns_ext holds the push title; a JSONException only skips this attribute,
                    // and the message is still sent.
                    message.setAttribute("em_apns_ext", new JSONObject().put("em_push_title", "您已加入" + groupName));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message.setTo(groupBean.getGroupId());
                message.setChatType(EMMessage.ChatType.GroupChat);
                EMClient.getInstance().chatManager().sendMessage(message);
                Intent intent = new Intent(GroupCreateActivity.this, ChatActivity.class);
                // ChatActivity receives chatType 2 and the new group id; this screen then
                // finishes, so Back does not return to the form.
                intent.putExtra("chatType", 2);
                intent.putExtra("groupId", groupBean.getGroupId());
                startActivity(intent);
                finish();
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with a non-empty "friend_list" changes the members; a cancelled
        // pick keeps the current selection.
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
                case 1001:
                    if(data != null) {
                        ArrayList<TalkartFriendBean> list = (ArrayList<TalkartFriendBean>) data.getSerializableExtra("friend_list");
                        if(list != null && list.size() > 0) {
                            // clear=true replaces the members with the returned list instead of
                            // appending to it, and setData also turns edit mode off.
                            adapter.setData(list, true);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Grid adapter over the chosen members, with two trailing control cells and a shared edit flag
     * that decides whether remove buttons show.
     */
    class gvAdapter extends BaseAdapter {

        Activity context;
        /**
         * Public because create() reads the selection directly from here.
         */
        public List<TalkartFriendBean> data = new ArrayList<TalkartFriendBean>();
        private View.OnClickListener userinfoListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the member position that getView stores on the avatar.
                int index = (int) v.getTag();
                TalkartFriendBean bean = data.get(index);
                Intent intent=new Intent(context,PersonalDetailsActivity.class);
                intent.putExtra("fid",bean.getUid());
                startActivity(intent);
            }

        };
        private View.OnLongClickListener userLongListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        };

        LayoutInflater inflater;
        private boolean editor;
        String userName,users;
        public gvAdapter(Activity context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }
        public void setData(List<TalkartFriendBean> data, boolean clear) {
            if(clear) this.data.clear();
            this.data.addAll(data);
            editor=false;
        }
        /**
         * Joins member nicknames with commas; for example Bob and Cy give "Bob,Cy", and an empty
         * list returns "".
         */
        public String getUserName(){
            StringBuffer sb=new StringBuffer();
            for (TalkartFriendBean t :data) {
                sb.append(t.getNickName()+",");
            }

            userName=sb.toString();

            if(userName.length()!=0){
                userName=sb.toString().substring(0, sb.toString().length()-1);
            }

            return userName;
        }
        public boolean isEditor() {
            return editor;
        }
        public void setEditor(boolean editor) {
            this.editor = editor;
        }
        @Override
        public int getCount() {
            // Two extra cells follow the members: position data.size() is the add cell and
            // data.size()+1 is the edit toggle.
            return data.size() + 2;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < data.size()) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_group_member, null);
                }
                ImageView btn_remove = (ImageView) convertView.findViewById(R.id.btn_bubble);
                // A new listener on each bind captures the current position, so a recycled view
                // removes the member it now shows.
                btn_remove.setOnClickListener(new myOnclickListener(position));
                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                SimpleDraweeView iv_header = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
                iv_header.setTag(position);
                iv_header.setOnClickListener(userinfoListener);
                iv_header.setOnLongClickListener(userLongListener);
                // Remove buttons show only in edit mode, and never on the current user's own
                // entry.
                if (editor && !data.get(position).getUid().equals(UserInfoBean.getUserInfo(context).getUid())) {
                    ((View) btn_remove.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) btn_remove.getParent()).setVisibility(View.GONE);
                }
                iv_header.setImageURI(Uri.parse(data.get(position).getPic()));
                String nickName = data.get(position).getNickName();
                String remark = data.get(position).getRemark();
                tv_name.setVisibility(View.VISIBLE);
                // A non-empty remark is shown instead of the nickname.
                if(!StringUtil.isEmpty(remark)){
                    tv_name.setText(remark);
                }else{
                    tv_name.setText(nickName);
                }
                return convertView;
            }else if(position == data.size()){
                // The control cells ignore convertView and inflate fresh views, so no member
                // listeners or tags carry over into them.
                convertView = inflater.inflate(R.layout.item_group_member, null);
                ImageView btn_remove = (ImageView) convertView.findViewById(R.id.btn_bubble);
                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                ImageView iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
                iv_header.setImageResource(R.drawable.icon_add);
                iv_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current member uids are passed to the picker as the existing
                        // selection.
                        ArrayList<String> oldList = new ArrayList<String>();
                        for(TalkartFriendBean bean : data) {
                            oldList.add(bean.getUid());
                        }
                        ChooseFriendsActivity.startActivity(context,REQUEST_CODE_ADD_MENMBERS,
                                "action_key_add_number",false,false,oldList);
                    }
                });
                ((View) btn_remove.getParent()).setVisibility(View.GONE);
                tv_name.setVisibility(View.INVISIBLE);
                return convertView;
            } else {
                convertView = inflater.inflate(R.layout.item_group_member, null);
                ImageView btn_remove = (ImageView) convertView.findViewById(R.id.btn_bubble);
                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                ImageView iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
                iv_header.setImageResource(R.drawable.icon_remove);
                iv_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Flipping edit mode and notifying rebinds every member cell, which
                            // shows or hides its remove button.
                            editor = !editor;
                            notifyDataSetChanged();
                    }
                });
                ((View) btn_remove.getParent()).setVisibility(View.GONE);
                tv_name.setVisibility(View.INVISIBLE);
                return convertView;
            }
        }
        class myOnclickListener implements View.OnClickListener {
            private int position;
            public myOnclickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View arg0) {
                // After a removal, the notify call rebinds the cells, so each remove listener
                // receives its new position.
                if(position != data.size()) {
                    data.remove(position);
                    notifyDataSetChanged();
                }
            }

        }
    }
}
