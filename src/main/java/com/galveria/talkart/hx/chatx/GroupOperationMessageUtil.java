/*
 * Sends group change notices for the chat layer. It posts the group delete request to the app
 * server, broadcasts name and logo changes as Hyphenate text and command messages through the
 * app's HX send helper, and announces new members. The constructor takes a snapshot of the current
 * user's nickname, uid and token, and deleteGroup sends the uid and token with its request. After
 * a member announcement or a logo update, an open ChatActivity is told to refresh.
 */
package com.galveria.talkart.hx.chatx;

import android.os.Bundle;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;

import org.json.JSONException;

public class GroupOperationMessageUtil {

	String nickName,uid,token;
	public GroupOperationMessageUtil(){
		UserInfoBean instance = UserInfoBean.getUserInfo(MyApplication.instance);
		nickName = instance.getNickname();
		uid = instance.getUid();
		token = instance.getToken();

	}

	/**
	 * 删除群组
	 */
	public void deleteGroup(String groupID) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("token", token);
		params.put("r", "default/chat/groupDelete");
		params.put("id", groupID);
		// A null listener means the server's response is not examined.
		VolleyBaseHttp.getInstance().sendGetString(params, null);
	}
	
	/** 修改群名*/
	public void updateGroupName(String groupid,String groupName){
		String groupLogo = "";
		// The logo is read from the Users cache keyed by the group id; if no entry exists, an
		// empty logo is sent.
		Users users = Users.getUsers(groupid);
		if(users!=null){
			groupLogo = users.getLogo();
		}
		
		HashMap<String,String> ext_msg = new HashMap<>();
		ext_msg.put("type","operation");
		ext_msg.put("group_id",groupid);
		ext_msg.put("groupChange","groupNameChange");
		ext_msg.put("group_logo",groupLogo);
		ext_msg.put("group_name",groupName);
		// A visible text notice goes out first, then a groupChange command that carries the new
		// name.
		MyApplication.instance.getHXSDKHelper().getHxSendMsgUtil().sendTextMessage("群名称已修改",groupid,true,ext_msg,true);
		HashMap<String,String> values = new HashMap<>();
		values.put("group_id",groupid);
		values.put("group_name",groupName);
		MyApplication.instance.getHXSDKHelper().getHxSendMsgUtil().sendCmdMessage(groupid, "groupChange", true, values, true);
	}
	
	/**
	 * 发布群聊邀请信息
	 * @param operatorName 邀请方的名字
	 * @param memberNames  被邀请方的名字
	 * @param groupid  群id
	 * @param group_logo   群头像
	 */
	public void sendAddGroupMessage(String operatorName,String memberNames,String groupid,String group_logo){
		EMMessage.createSendMessage(EMMessage.Type.TXT);
		// Uses the same "operator,members" body format that GroupCreateActivity sends when a group
		// is created.
		String msg = operatorName+","+memberNames;

		HashMap<String,String> ext_msg = new HashMap<>();
		ext_msg.put("type","operation");
		ext_msg.put("sort", MyApplication.instance.getString(R.string.add_group_chat));
		ext_msg.put("group_id",groupid);
		ext_msg.put("group_logo",group_logo);
		// The name lookup requires the group to be known to the local Hyphenate group manager.
		ext_msg.put("group_name",EMClient.getInstance().groupManager().getGroup(groupid).getGroupName());
		MyApplication.instance.getHXSDKHelper().getHxSendMsgUtil().sendTextMessage(msg,groupid,true,ext_msg,true);

		if(ChatActivity.activityInstance!=null){
			ChatActivity.activityInstance.refreshChatData();
		}
	}

	/**
	 * 设置群组头像并发送群组变更消息
	 */
	public void updateGroupLogo(final String groupid, String uids){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("r", "default/chat/groupLogoInfo");
		params.put("id", groupid);
		params.put("uids", uids);
		VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String result) {
				// If parsing fails or state is not 1, the command is still sent, with an empty
				// logo url.
				String url="";
				Bundle data = null;
				try {
					data = ResponseFactory.getGroupLogo(result);
					int state = data.getInt("state");
					if(state==1){
						url = data.getString("url");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				HashMap<String,String> values = new HashMap<>();
				values.put("group_id",groupid);
				values.put("group_logo",url);
				values.put("group_name",EMClient.getInstance().groupManager().getGroup(groupid).getGroupName());
				// The hx_cmd_action_group_logo command carries the group id, the new logo url and
				// the group name.
				MyApplication.instance.getHXSDKHelper().getHxSendMsgUtil().sendCmdMessage(groupid ,"hx_cmd_action_group_logo" , true, values, true);

				if(ChatActivity.activityInstance!=null){
					ChatActivity.activityInstance.refreshChatData();
				}

			}

			@Override
			public void requestFailure() {

			}
		});
	}
}
