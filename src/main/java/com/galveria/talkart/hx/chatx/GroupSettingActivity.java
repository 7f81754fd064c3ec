/*
 * Chat group settings screen: it reads the group id from the launching intent, fetches the group
 * from the Hyphenate server on a worker thread, then fills the name, description, member count,
 * exit-button label and message toggles on the UI thread. The inner grid adapter shows up to 14
 * members plus add and remove tiles, depending on whether GroupManager.getGroupForMe reports the
 * current user as owner or the group allows invites. Checkbox changes either store inverted flags
 * in the app model or block/unblock group messages on a worker thread. groupmsgSelect then
 * re-derives which rows and labels show. Dialogs rename the group, clear history, or delete/leave
 * it, and results from member screens come back through onActivityResult to refresh the grid.
 */
package com.galveria.talkart.hx.chatx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.activity.ChooseFriendsActivity;
import com.galveria.talkart.activity.GroupUserInfoActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.customview.MyGrideView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.GroupManager;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartEdittextDialog;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群聊设置页面
 */
public class GroupSettingActivity extends BaseActivity implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener{
	private String groupId;
	private MyGrideView gv;
	private RelativeLayout rl_groupName, rl_newMsg, rl_receive_newMsg;
	private TextView tv_GroupName,tv_receive_newMsg,tv_newMsg,tv_group_Description,tv_group_member_number,tv_group_all_user;
	private TextView tv_title_left,tv_blacklist_line;
	private LinearLayout ll_title_back,ll_blacklist,ll_delRecord;
	private Button btn_delExit;
	private CheckBox cb_receive_newMsg,cb_newMsg,cb_showMemberName;
	private gvAdapter adapter;
	/**
	 * Intent extra key used both to read the incoming group id and to pass it on to
	 * GroupUserInfoActivity.
	 */
	private String GROUP_ID = "GROUP_ID";
	private TalkartEdittextDialog alterGroupNameDialog;
	/**
	 * Request codes that let onActivityResult tell the add-member, delete-member and all-member
	 * results apart.
	 */
	private int REQUEST_CODE_ADD_MENMBERS = 10002;
	private int REQUEST_CODE_DEL_MEMBER = 10003;
	private int REQUEST_CODE_All_MEMBER = 10004;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_setting);
		
		
		// Every later call uses this id, so it must be present in the launching intent.
		groupId = getIntent().getStringExtra(GROUP_ID);
		
		initView();
	}
	
	TalkartAlertDialog clearHistoryDialog;
	TalkartAlertDialog exitDialog;
		private void initView(){
			
			this.setTitle(R.string.group_setting, true, R.string.back, false, -1);
			findViewById(R.id.ll_title_back).setOnClickListener(this);
			rl_groupName = (RelativeLayout) findViewById(R.id.rl_groupName);
			
			rl_receive_newMsg = (RelativeLayout) findViewById(R.id.rl_receive_newMsg);
			cb_receive_newMsg = (CheckBox) findViewById(R.id.cb_receive_newMsg);
			tv_receive_newMsg = (TextView) findViewById(R.id.tv_receive_newMsg);
			 
			rl_newMsg = (RelativeLayout) findViewById(R.id.rl_newMsg);
			tv_newMsg = (TextView) findViewById(R.id.tv_newMsg);
			cb_newMsg = (CheckBox) findViewById(R.id.cb_newMsg);
			
			cb_showMemberName = (CheckBox) findViewById(R.id.cb_showName);
			cb_showMemberName.setChecked(!MyApplication.instance.getModel().getGroupShowName(groupId));
			
			tv_group_Description = (TextView) findViewById(R.id.tv_group_Description);
			
			tv_group_all_user = (TextView) findViewById(R.id.tv_group_all_user);
			tv_group_all_user.setOnClickListener(this);
			// Listeners are attached before setData runs, so when setData's setChecked calls
			// change a box's state they also fire onCheckedChanged.
			cb_newMsg.setOnCheckedChangeListener(this);
			cb_receive_newMsg.setOnCheckedChangeListener(this);
			cb_showMemberName.setOnCheckedChangeListener(this);
			
			ll_delRecord = (LinearLayout) findViewById(R.id.ll_deleteChatRecord);
			
			btn_delExit = (Button) findViewById(R.id.btn_delExit);
			btn_delExit.setOnClickListener(this);
			
			tv_GroupName = (TextView) findViewById(R.id.tv_groupName);
			
			gv = (MyGrideView) findViewById(R.id.gridview);
			// The adapter must exist before the member-change listener and setData call
			// refreshData on it.
			adapter = new gvAdapter(GroupSettingActivity.this);
			gv.setAdapter(adapter);
			alterGroupName();
			
			tv_title_left = (TextView) findViewById(R.id.tv_title_left);
			tv_title_left.setOnClickListener(this);
			ll_title_back = (LinearLayout) findViewById(R.id.ll_title_back);
			ll_title_back.setOnClickListener(this);
			
			rl_groupName.setOnClickListener(this);
			ll_delRecord.setOnClickListener(this);
			
			tv_blacklist_line = (TextView) findViewById(R.id.tv_blacklist_line);
			
			ll_blacklist = (LinearLayout) findViewById(R.id.ll_blacklist);
			ll_blacklist.setOnClickListener(this);
			
			tv_group_member_number = (TextView) findViewById(R.id.tv_group_member_number);
			
			// Refreshes the grid only when the changed group is the one this screen shows.
			GroupManager.getInstance().setGroupMemberChangerListener(new GroupManager.GroupMemberChangerListener() {
				@Override
				public void groupMemberChangerListener(String groupid) {
					if(groupid.equals(groupId)){
						if(adapter!=null){
							adapter.refreshData();
						}
					}
				}
			});
			
			// Asks GroupManager to fetch the group, while loadData separately fetches it through
			// Hyphenate to fill this screen's fields.
			GroupManager.getInstance().getGroupFromService(groupId);
			
			loadData();
	}
		
		
		private void loadData(){

			new Thread(new Runnable() {
				@Override
				public void run() {
					
					try {
						// getGroupFromServer is a blocking network call, so it runs off the main
						// thread, and the result is applied through runOnUiThread because views
						// may only be touched there.
						final EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									
									setData(group);
								}
							});
					} catch (HyphenateException e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// On any Hyphenate error the fields stay at their layout defaults
								// and only a "group does not exist" toast is shown.
								ToastUtil.makeText(GroupSettingActivity.this, "该群不存在");
							}
						});
					}

				}
			}).start();
		}


	// 修改群名称
	private void alterGroupName(){
		alterGroupNameDialog = new TalkartEdittextDialog(this);
		
		final EditText et = alterGroupNameDialog.getEdittext();
		// Caps a new group name at 14 characters.
		InputFilter[] filters = { new InputFilter.LengthFilter(14)};
		et.setFilters(filters);
		
		alterGroupNameDialog.setTitle("请输入新名称");
		alterGroupNameDialog.setAlertDialogOnclick(new TalkartEdittextDialog.AlertDialogOnclick() {

			@Override
			public void onAlertDialogClick(int which) {
				switch (which) {
				case 0:
					// Button 0 is the confirm button. An empty or whitespace-only name shows a
					// toast and returns before dismiss, so the dialog stays open for another try.
					String content = et.getText().toString().trim();
					if(TextUtils.isEmpty(content)){
						ToastUtil.makeText(GroupSettingActivity.this, "请输入新的群名称");
						return;
					}
					// An empty string goes as the description argument. The label is updated at
					// once, without waiting for the server.
					GroupManager.getInstance().updataGroupNameOrDesc(groupId, content, "");
					tv_GroupName.setText(content);
					break;
				}
				alterGroupNameDialog.dismiss();
			};
		});
	}
	private void setData(EMGroup group){
		
		int number = group.getMemberCount();
		// Shows the count against a fixed 2000 cap, e.g. 35 members gives "35/2000".
		tv_group_member_number.setText(number+"/2000");
		tv_group_all_user.setText("全部群成员（"+number+"）");
		
		if(GroupManager.getInstance().getGroupForMe(groupId)){//群主
			btn_delExit.setText("删除并退出");
		}else{//群成员
			btn_delExit.setText("退出该群");
		}
		// The blacklist row and its divider are hidden for owners and members alike.
		tv_blacklist_line.setVisibility(View.GONE);
		ll_blacklist.setVisibility(View.GONE);
		

		tv_GroupName.setText(group.getGroupName());
		tv_group_Description.setText(group.getDescription());
		
		adapter.refreshData();
		
		// Checked means messages are not blocked, so the box mirrors the inverse of isMsgBlocked.
		cb_receive_newMsg.setChecked(!group.isMsgBlocked());
		
		// Same inversion as show-name: the box is checked when the stored notice flag is false.
		cb_newMsg.setChecked(!MyApplication.instance.getModel().getGroupNotice(groupId));
		
		// Runs last so the labels match the checkbox states just set.
		groupmsgSelect();
	}
	
	/**
	 * Owners never see the receive row and always see the notify row. For a member with receiving
	 * unchecked, the notify row is hidden. With receiving checked, the notify row shows, and its
	 * label follows cb_newMsg.
	 */
	private void groupmsgSelect(){
		if(GroupManager.getInstance().getGroupForMe(groupId)){
			rl_receive_newMsg.setVisibility(View.GONE);
			rl_newMsg.setVisibility(View.VISIBLE);
			if (cb_newMsg.isChecked()) {
				tv_newMsg.setText("接收消息并提醒");
			} else {
				tv_newMsg.setText("接收消息不并提醒");
			}
		}else{
			rl_receive_newMsg.setVisibility(View.VISIBLE);
			if (!cb_receive_newMsg.isChecked()) {
				tv_receive_newMsg.setText("不接收群消息");
				rl_newMsg.setVisibility(View.GONE);
			} else {
				tv_receive_newMsg.setText("接收群消息");
				rl_newMsg.setVisibility(View.VISIBLE);
				if (cb_newMsg.isChecked()) {
					tv_newMsg.setText("接收消息并提醒");
				} else {
					tv_newMsg.setText("接收消息不提醒");
				}
			}
		}
		
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_newMsg:
		{
			// Stores the inverse of the box, then re-runs groupmsgSelect so the notify label
			// follows.
			MyApplication.instance.getModel().setGroupNotice(groupId, !isChecked);
			groupmsgSelect();
		}
			break;
		case R.id.cb_receive_newMsg:
		{
			// The checked state is captured in a final local for use inside the worker thread.
			final boolean isCh = isChecked;
			new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						// Checked unblocks the group and unchecked blocks it. If Hyphenate throws,
						// the box keeps its new state and the labels are not refreshed.
						if(isCh){
							EMClient.getInstance().groupManager().unblockGroupMessage(groupId);
						}else{
							EMClient.getInstance().groupManager().blockGroupMessage(groupId);
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								groupmsgSelect();
							}
						});
					} catch (HyphenateException e) {
						e.printStackTrace();
					}

				}
			}).start();
		}
		break;
		case R.id.cb_showName:
		{
			MyApplication.instance.getModel().setGroupShowName(groupId, !isChecked);
			// Tells an open chat screen, through its static instance, to re-read the show-name
			// flag.
			if(ChatActivity.activityInstance!=null&&ChatActivity.activityInstance.adapter!=null){
				ChatActivity.activityInstance.adapter.setShowName();
			}
		}
		break;
		default:
			break;
		}
		
	}


	/**
	 * 重写onclick
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.rl_groupName:
			// Only the owner can open the rename dialog; for anyone else the tap does nothing.
			if(GroupManager.getInstance().getGroupForMe(groupId)){
				alterGroupNameDialog.show();
			}
			break;
		case R.id.ll_deleteChatRecord:
			
			clearGroupHistory();
			break;
		case R.id.btn_delExit:
			exitGroup();
			break;
		case R.id.tv_group_all_user:
			Intent intent = new Intent(GroupSettingActivity.this, GroupUserInfoActivity.class);
			// The "auction" extra selects GroupUserInfoActivity's mode; the result returns as
			// REQUEST_CODE_All_MEMBER.
			intent.putExtra("auction", "default_member");
			intent.putExtra(GROUP_ID, groupId);
			startActivityForResult(intent,REQUEST_CODE_All_MEMBER);
			break;
		default:
			break;
		}
	}
	
	private void exitGroup(){
		// The dialog is created once and reused. Its content, buttons and click listener are set
		// again on each call, so the text always matches the current ownership.
		if(exitDialog==null){
			exitDialog = new TalkartAlertDialog(this);
		}
		
		if(GroupManager.getInstance().getGroupForMe(groupId)){
			exitDialog.setContent("是否删除该群");
			TalkartAlertButton talkartAlertButton = new TalkartAlertButton();
			talkartAlertButton.setText("马上删除");
			
			TalkartAlertButton cancelTalkartAlertButton = new TalkartAlertButton();
			cancelTalkartAlertButton.setText("稍后再说");
			exitDialog.setButtons(talkartAlertButton,cancelTalkartAlertButton);
		}else{
			exitDialog.setContent("是否退出该群");

			TalkartAlertButton talkartAlertButton = new TalkartAlertButton();
			talkartAlertButton.setText("马上退出");

			TalkartAlertButton cancelTalkartAlertButton = new TalkartAlertButton();
			cancelTalkartAlertButton.setText("稍后再说");
			exitDialog.setButtons(talkartAlertButton,cancelTalkartAlertButton);
		}

		exitDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
			
			@Override
			public void onAlertDialogClick(int which) {
				switch (which) {
				case 0:
					// Ownership is checked again at confirm time. The screen finishes only when
					// GroupManager calls back, while the dialog is dismissed at once either way.
					if(GroupManager.getInstance().getGroupForMe(groupId)){
						//删除群
						GroupManager.getInstance().deleteGroup(groupId, new GroupManager.GroupDeleteListener() {
							@Override
							public void groupDeleteListener() {
								finish();
							}
						});
					}else{
						//退出群
						GroupManager.getInstance().exitGroup(groupId, new GroupManager.GroupDeleteListener() {
							@Override
							public void groupDeleteListener() {
								finish();
							}
						});
					}
					
					break;
				}
				exitDialog.dismiss();
			};
		});
		exitDialog.show();
	}

	/**
	 * 清空群聊天记录
	 * 
	 */
	private void clearGroupHistory() {
		// Unlike exitDialog, a new dialog is built on each tap.
		clearHistoryDialog = new TalkartAlertDialog(this);
		
		clearHistoryDialog.setContent("是否清空聊天记录~");
		TalkartAlertButton talkartAlertButton = new TalkartAlertButton();
		talkartAlertButton.setText("马上清除");
		
		TalkartAlertButton cancelTalkartAlertButton = new TalkartAlertButton();
		cancelTalkartAlertButton.setText("一会再说");
		clearHistoryDialog.setButtons(talkartAlertButton,cancelTalkartAlertButton);
		
		clearHistoryDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
			
			@Override
			public void onAlertDialogClick(int which) {
				switch (which) {
				case 0:
					// The true argument asks Hyphenate to delete the stored messages along with
					// the conversation, then any open chat screen reloads its list.
					EMClient.getInstance().chatManager().deleteConversation(groupId, true);
					if(ChatActivity.activityInstance!=null){
						ChatActivity.activityInstance.refreshChatData();
					}
					break;
				}
				clearHistoryDialog.dismiss();
			};
		});
		clearHistoryDialog.show();
		
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish is called for the back key, and the event is still passed on to super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for every request code, including the member-list screens.
		if(resultCode!=RESULT_OK){
			return ;
		}
		if(requestCode==REQUEST_CODE_ADD_MENMBERS){
			if(data!=null){
				// The picked friends arrive as a serialized list under "friend_list", and only a
				// non-empty list is sent to addMembersToGroup.
				ArrayList<com.galveria.talkart.bean.TalkartFriendBean> member = (ArrayList<com.galveria.talkart.bean.TalkartFriendBean>)data.getSerializableExtra("friend_list");
				if(member!=null&&member.size()>0){
					GroupManager.getInstance().addMembersToGroup(groupId, member);
				}
			}
		}else if(requestCode==REQUEST_CODE_DEL_MEMBER){//删除成员
			// A successful return from the delete-member screen always reloads the grid.
			adapter.refreshData();
		}else if(requestCode==REQUEST_CODE_All_MEMBER){//全部成员
			if(data!=null){
				// The all-members screen triggers a reload only when it sets the "refresh" extra
				// to true.
				boolean ifchange = data.getBooleanExtra("refresh", false);
				if(ifchange){
					adapter.refreshData();
				}
			}
		}
	}
	
	
	/**
	 * Grid adapter: cells 0..data.size()-1 are members, the cell at data.size() is the add tile,
	 * and the cell at data.size()+1 is the remove tile. getCount decides which tiles exist.
	 */
	class gvAdapter extends BaseAdapter {
		Activity context;
		LayoutInflater inflater;
		private List<HashMap<String,String>> data = new ArrayList<HashMap<String, String>>();;
		public gvAdapter(Activity context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		public void refreshData(){
			data.clear();
			// Asks GroupManager for at most 14 members. Each map is read by the keys uid, logo,
			// nickname and real.
			data.addAll(GroupManager.getInstance().getGroupMembers(groupId,14));
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			
			// The owner gets both tiles (e.g. 14 members give 16 cells). A non-owner gets the add
			// tile only when the group allows invites, and otherwise member cells alone.
			if(!GroupManager.getInstance().getGroupForMe(groupId)){
				// getGroup reads the locally known group. When it is null, no add tile is shown.
				EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
				boolean isAllInvite = false;
				if(group!=null){
					isAllInvite = group.isAllowInvites();
				}
				if(isAllInvite||false){
					return data.size() + 1;
				}else{
					return data.size();
				}
			}else{
				return data.size() + 2;
			}
			
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the member map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell reuses the views cached in its ViewHolder tag instead of inflating
			// again.
			ViewHolder holder = null;   
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_group_member, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.bubble = (ImageView) convertView.findViewById(R.id.btn_bubble);
				holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.header = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
				holder.iv_publish_object_user_real = (ImageView) convertView.findViewById(R.id.iv_publish_object_user_real);
			} else {            
				holder = (ViewHolder) convertView.getTag();
			}
			// The verified badge is reset on every bind, since a recycled cell may have shown it
			// for another member.
			holder.iv_publish_object_user_real.setVisibility(View.GONE);
			if (position < data.size()) {
				
				// userinfoListener reads this position tag back to find which member was tapped.
				holder.header.setTag(position);
				holder.header.setOnClickListener(userinfoListener);
				holder.bubble.setVisibility(View.GONE);
				HashMap<String, String> user = data.get(position);
				String uid = user.get("uid");
				String logo = user.get("logo");
				String nickname = user.get("nickname");
				
				holder.header.setImageURI(Uri.parse(logo));
				holder.tv_Name.setText(nickname);
				holder.tv_Name.setVisibility(View.VISIBLE);

				String real = user.get("real");
				// The badge shows only when "real" equals "1"; a missing key counts as not
				// verified.
				if (real!=null&&real.equals("1")) {
					holder.iv_publish_object_user_real.setVisibility(View.VISIBLE);
				} else {
					holder.iv_publish_object_user_real.setVisibility(View.GONE);
				}
			} else if ((position == data.size())) {
				holder.header.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Collects the uids of all members, not just the 14 shown, and hands them
						// to the friend picker.
						List<HashMap<String, String>> member = GroupManager.getInstance().getGroupMembersAll(groupId);
						ArrayList<String> callMember = new ArrayList<String>();
						for(HashMap<String, String> temp:member){
							callMember.add(temp.get("uid"));
						}
						// The picker is started with REQUEST_CODE_ADD_MENMBERS, the code
						// onActivityResult handles to add members.
						ChooseFriendsActivity.startActivity(context,REQUEST_CODE_ADD_MENMBERS,"action_key_add_number", false,false,false,callMember);
					}
				});

				// The stale position tag on a recycled header is harmless here, because the member
				// click listener has just been replaced.
				holder.header.setImageResource(R.drawable.icon_add);
				holder.bubble.setVisibility(View.GONE);
				holder.tv_Name.setVisibility(View.INVISIBLE);
			} else {
				holder.header.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(context, GroupUserInfoActivity.class);
						intent.putExtra("auction", "del_member");
						intent.putExtra(GROUP_ID, groupId);
						// Uses the outer activity's startActivityForResult, so the grid reloads
						// through REQUEST_CODE_DEL_MEMBER on return.
						startActivityForResult(intent,REQUEST_CODE_DEL_MEMBER);
					}
				});
				holder.bubble.setVisibility(View.GONE);
				holder.tv_Name.setVisibility(View.INVISIBLE);
				holder.header.setImageResource(R.drawable.icon_remove);
			}
			
			return convertView;
		}
		
		private View.OnClickListener userinfoListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position comes from the tag set in getView, and data is read at tap time, so
				// a refresh in between can change which member it names.
				int index = (Integer)v.getTag();
				Intent intent = new Intent(context, PersonalDetailsActivity.class);
				intent.putExtra("fid", data.get(index).get("uid"));
				startActivity(intent);
			}
		};
		
		class ViewHolder {
			ImageView bubble,iv_publish_object_user_real; 
			TextView tv_Name;
			SimpleDraweeView header;
		}
	}
	
}
