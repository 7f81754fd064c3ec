/*
 * Keeps a process-wide cache of chat groups keyed by group id. The cache is loaded from the local
 * GroupDao table when the instance is built, and kept in step with a REST backend and the
 * Hyphenate chat SDK. Each server call builds a parameter map whose "r" entry names the route,
 * adds the current user's uid and token through addVerifyInfo, and sends it through
 * VolleyBaseHttp. Most success callbacks hand the JSON to analysisGroupInfo, which on state 1
 * builds a GroupBean and routes it through saveGroup. saveGroup writes the map and the database,
 * then calls every registered member-change listener with the group id. Membership and name
 * changes are also announced to chat peers as "operation" messages through the app's SDK send
 * helper.
 */
package com.galveria.talkart.data;

import android.text.TextUtils;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.ConversationEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.GroupDao;
import com.galveria.talkart.greendao.entity.GroupBean;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.chatx.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupManager {
	/**
	 * In-memory copy of the group table keyed by group id. getGroup and getGroupMembers read only
	 * this map, so a group is visible to them only after initGroup or saveGroup has put it here.
	 */
	private HashMap<String, GroupBean> groupMap = new HashMap<>();
	private VolleyBaseHttp volleyBaseHttp = new VolleyBaseHttp();
	/**
	 * Listeners called by saveGroup. Because this is a HashSet, registering the same instance
	 * twice keeps one entry.
	 */
	HashSet<GroupMemberChangerListener> groupMemberChangerListenersSet = new HashSet<>();

	private static GroupManager instance;

	/**
	 * Lazily creates the shared instance. It is synchronized so that two threads calling it first
	 * cannot each build an instance, and each reload the table.
	 */
	public static synchronized GroupManager getInstance() {
		if (instance == null) {
			instance = new GroupManager();
		}
		return instance;
	}

	public GroupManager() {
		initGroup();
	}

	/**
	 * Copies every stored row into groupMap by group id. Entries with the same id are overwritten,
	 * but the map is not cleared first, so entries whose rows are gone stay in it.
	 */
	private void initGroup() {
		GroupDao groupDao = MyApplication.getInstance().getDaoSession().getGroupDao();
		List<GroupBean> groupList = groupDao.loadAll();
		for(GroupBean bean : groupList) {
			groupMap.put(bean.getGroupId(), bean);
		}
	}

	/**
	 * Adds the logged-in user's uid and token, which every request in this class sends along with
	 * its route.
	 */
	private void addVerifyInfo(HashMap<String, String> map) {
		map.put("uid", UserInfoBean.getUserInfo(MyApplication.instance).getUid());
		map.put("token", UserInfoBean.getUserInfo(MyApplication.instance).getToken());
	}

	/**
	 * The listener receives the parsed and saved group. It receives null when the request fails,
	 * or when the reply cannot be parsed or its state is not 1.
	 */
	public void createGroup(String users, String groupName, String desc, String type, final GroupCreateLinstener linstener) {
		final HashMap<String, String> map = new HashMap<>();
		map.put("r", "default/groups/createGroups");
		addVerifyInfo(map);
		map.put("users", users);
		map.put("groupname", groupName);
		map.put("desc", desc);
		map.put("type", type);
		volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String jsonResult) {
				GroupBean bean = analysisGroupInfo(jsonResult);
				if(linstener != null) {
					linstener.groupCreate(bean);
				}
			}

			@Override
			public void requestFailure() {
				if(linstener != null) {
					linstener.groupCreate(null);
				}
			}
		});
	}

	/**
	 * Returns null unless the reply parses and has state 1; a missing state counts as 0. The
	 * members array is stored as its JSON text. If the array is absent, calling toString on null
	 * throws, the exception is caught, and members stays the empty string. The bean is saved
	 * before it is returned, so listeners fire even for callers that ignore the result.
	 */
	private GroupBean analysisGroupInfo(String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			int state = jsonObject.optInt("state", 0);
			if(state == 1) {
				GroupBean groupBean = new GroupBean();
				String groupId = jsonObject.optString("group_id");
				String groupLogo = jsonObject.optString("group_logo");
				String groupName = jsonObject.optString("groupname");
				String members = "";
				try {
					JSONArray jsonArray = jsonObject.optJSONArray("members");
					members = jsonArray.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				groupBean.setGroupId(groupId);
				groupBean.setGroupLogo(groupLogo);
				groupBean.setGroupName(groupName);
				groupBean.setGroupMembers(members);
				saveGroup(groupBean);
				return groupBean;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public interface GroupCreateLinstener {
		void groupCreate(GroupBean groupBean);
	}

	public GroupBean getGroup(String groupId) {
		return groupMap.get(groupId);
	}

	/**
	 * True only when the SDK knows the group locally and its owner equals the current user's uid.
	 * A group unknown to the SDK yields false.
	 */
	public boolean getGroupForMe(String groupId) {
		EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(groupId);
		if(emGroup == null) {
			return false;
		}
		String owner = emGroup.getOwner();
		String meId = UserInfoBean.getUserInfo(MyApplication.instance).getUid();
		if(owner.equals(meId)) {
			return true;
		}
		return false;
	}

	/**
	 * Refreshes the list of groups the user belongs to; failures are ignored. Entries use the key
	 * groupid rather than group_id and carry no members. saveGroupList therefore keeps the stored
	 * members of groups that are already known.
	 */
	public void getGroupAllFromService() {
		HashMap<String, String> map = new HashMap<>();
		map.put("r", "default/groups/getMyGroups");
		addVerifyInfo(map);
		volleyBaseHttp.sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String jsonResult) {
				try {
					JSONObject jsonObject = new JSONObject(jsonResult);
					int state = jsonObject.optInt("state");
					if(state == 1) {
						JSONArray jsonArray = jsonObject.optJSONArray("list");
						ArrayList<GroupBean> groupList = new ArrayList<>();
						for(int i = 0; i < jsonArray.length(); i++) {
							JSONObject groupObject = jsonArray.getJSONObject(i);
							GroupBean groupBean = new GroupBean();
							String groupId = groupObject.optString("groupid");
							String groupLogo = groupObject.optString("group_logo");
							String groupName = groupObject.optString("groupname");
							groupBean.setGroupId(groupId);
							groupBean.setGroupLogo(groupLogo);
							groupBean.setGroupName(groupName);
							groupList.add(groupBean);
						}
						saveGroupList(groupList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure() {

			}
		});
	}

	/**
	 * Fetches one group's detail. The reply goes through analysisGroupInfo, so a state-1 reply
	 * replaces the cached bean and notifies the listeners.
	 */
	public void getGroupFromService(String groupId) {
		HashMap<String, String> map = new HashMap<>();
		map.put("r", "default/groups/getGroupDetail");
		map.put("groupid", groupId);
		addVerifyInfo(map);
		volleyBaseHttp.sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String jsonResult) {
				analysisGroupInfo(jsonResult);
			}

			@Override
			public void requestFailure() {

			}
		});
	}

	/**
	 * Upserts by groupId. An existing row gets the new logo and name and keeps its members. The
	 * whole table is then reloaded into the map, and no member listener is called.
	 */
	public void saveGroupList(ArrayList<GroupBean> groupList) {
		for(GroupBean bean : groupList) {
			GroupDao groupDao = MyApplication.getInstance().getDaoSession().getGroupDao();
			GroupBean oldBean = groupDao.queryBuilder()
					.where(GroupDao.Properties.groupId.eq(bean.getGroupId())).unique();
			if(oldBean != null) {
				oldBean.setGroupLogo(bean.getGroupLogo());
				oldBean.setGroupName(bean.getGroupName());
				groupDao.update(oldBean);
			} else {
				groupDao.save(bean);
			}
		}
		initGroup();
	}

	/**
	 * Upserts the whole bean. Unlike saveGroupList, an existing row takes every field from
	 * groupBean, including members. The old row's primary key is copied so that update targets
	 * that row instead of inserting a duplicate.
	 */
	public void saveGroup(GroupBean groupBean) {
		groupMap.put(groupBean.getGroupId(), groupBean);
		GroupDao groupDao = MyApplication.getInstance().getDaoSession().getGroupDao();
		GroupBean oldBean = groupDao.queryBuilder()
				.where(GroupDao.Properties.groupId.eq(groupBean.getGroupId())).unique();
		if(oldBean != null) {
			groupBean.setId(oldBean.getId());
			groupDao.update(groupBean);
		} else {
			groupDao.save(groupBean);
		}
		// Every listener gets the id of the saved group, whether or not its members actually
		// changed.
		for(GroupMemberChangerListener listener : groupMemberChangerListenersSet) {
			if(listener != null) {
				listener.groupMemberChangerListener(groupBean.getGroupId());
			} else {
				groupMemberChangerListenersSet.remove(listener);
			}
		}
	}

	public List<HashMap<String, String>> getGroupMembersAll(String groupId) {
		return getGroupMembers(groupId, -1);
	}

	/**
	 * A maxSize of -1 returns the full member list; any other value returns at most maxSize
	 * entries from the front. With 10 members, maxSize 4 returns the first 4 as a subList view
	 * backed by the original list, and maxSize 12 returns all 10. A group not in groupMap gives
	 * null.
	 */
	public List<HashMap<String, String>> getGroupMembers(String groupId, int maxSize) {
		GroupBean groupBean = groupMap.get(groupId);
		if(groupBean == null) {
			return null;
		}
		GroupBean.MyGroupMembers members = groupBean.getGroupMembers();
		if(maxSize == -1) {
			return members.getGroupMembers();
		}
		if(members.getGroupMembers().size() < maxSize) {
			return members.getGroupMembers();
		} else {
			return members.getGroupMembers().subList(0, maxSize);
		}
	}

	/**
	 * An empty friends list throws NullPointerException before any request is sent. Otherwise the
	 * uids are joined with commas and the trailing comma is cut off, so uids a and b become "a,b".
	 * On a state-1 reply the group is saved and each invited friend is announced in the group
	 * chat.
	 */
	public void addMembersToGroup(final String groupId, final ArrayList<TalkartFriendBean> friends) {
		if(friends != null && friends.size() == 0) {
			throw new NullPointerException("邀请群成员不能为空");
		}
		StringBuffer users = new StringBuffer();
		for(TalkartFriendBean bean : friends) {
			users.append(bean.getUid());
			users.append(",");
		}
		String usersString = users.substring(0, users.length() - 1);
		HashMap<String, String> map = new HashMap<>();
		map.put("r", "default/groups/inviteMembers");
		addVerifyInfo(map);
		map.put("groupid", groupId);
		map.put("users", usersString);
		volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String jsonResult) {
				GroupBean groupBean = analysisGroupInfo(jsonResult);
				if(groupBean != null) {
					sendAddGroupMessage(friends, groupBean);
				}
			}

			@Override
			public void requestFailure() {

			}
		});
	}

	/**
	 * Each friend gets a text message "myNick,friendNick" marked type "operation". The group name
	 * comes from the SDK's group, or from groupBean when the SDK does not know the group.
	 */
	public void sendAddGroupMessage(ArrayList<TalkartFriendBean> friends, GroupBean groupBean) {
		String mynick = UserInfoBean.getUserInfo(MyApplication.instance).getNickname();
		for(TalkartFriendBean bean : friends) {
			EMMessage.createSendMessage(EMMessage.Type.TXT);
			String body = mynick + "," + bean.getNickName();
			HashMap<String, String> handles = new HashMap<>();
			handles.put("type", "operation");
			handles.put("sort", MyApplication.instance.getString(R.string.add_group_chat));
			handles.put("group_id", groupBean.getGroupId());
			handles.put("group_logo", groupBean.getGroupLogo());
			EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(groupBean.getGroupId());
			// Prefers the SDK's copy of the group name, because the server reply may carry a
			// different one.
			handles.put("group_name", emGroup != null ? emGroup.getGroupName() : groupBean.getGroupName());
			MyApplication.instance.getHXSDKHelper().getHxSendMsgUtil().sendTextMessage(body, groupBean.getGroupId(), true, handles, true);
			// Refreshes an open chat screen after each send, so the new operation message shows
			// without reopening it.
			if(ChatActivity.activityInstance != null)
				ChatActivity.activityInstance.refreshChatData();
		}
	}

	/**
	 * Asks the server to join the group. A state-1 reply is parsed, cached and broadcast the same
	 * way as in getGroupFromService.
	 */
	public void applyGroups(final String groupId) {
		HashMap<String, String> map = new HashMap<>();
		map.put("r", "default/groups/applyGroups");
		addVerifyInfo(map);
		map.put("groupid", groupId);
		volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String jsonResult) {
				analysisGroupInfo(jsonResult);
			}

			@Override
			public void requestFailure() {

			}
		});
	}

	public interface GroupDeleteListener {
		void groupDeleteListener();
	}

	/**
	 * Calls the listener on any successful HTTP response without checking the reply's state. It
	 * leaves groupMap, the table and the SDK conversation untouched.
	 */
	public void deleteGroup(final String groupId, final GroupManager.GroupDeleteListener groupDeleteListener) {
		HashMap<String, String> map = new HashMap<>();
		map.put("r", "default/groups/dismGroups");
		addVerifyInfo(map);
		map.put("groupid", groupId);
		volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String jsonResult) {

				if(groupDeleteListener != null) {
					groupDeleteListener.groupDeleteListener();
				}
			}

			@Override
			public void requestFailure() {

			}
		});
	}

	/**
	 * Acts only on a reply with state 1. The SDK leave call blocks, so it runs on a new thread.
	 * Meanwhile the conversation is deleted with the SDK's delete-messages flag set, and
	 * conversation lists are told to refresh through a ConversationEvent. An open chat for this
	 * group is then closed and the listener runs. None of these steps waits for the leave to
	 * finish.
	 */
	public void exitGroup(final String groupId, final GroupManager.GroupDeleteListener groupDeleteListener) {
		HashMap<String, String> map = new HashMap<>();
		map.put("r", "default/groups/exitGroups");
		addVerifyInfo(map);
		map.put("groupid", groupId);
		volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String jsonResult) {
				try {
					if(new JSONObject(jsonResult).optInt("state", 0) != 1) {
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							EMClient.getInstance().groupManager().leaveGroup(groupId);//需异步处理
						} catch (HyphenateException e) {
							e.printStackTrace();
						}
					}
				};
				thread.start();
				EMClient.getInstance().chatManager().deleteConversation(groupId, true);
				Bus.get().post(new ConversationEvent(7020));
				if(ChatActivity.activityInstance != null && ChatActivity.activityInstance.toChatUserId.equals(groupId)) {
					ChatActivity.activityInstance.finish();
				}
				if(groupDeleteListener != null) {
					groupDeleteListener.groupDeleteListener();
				}
			}

			@Override
			public void requestFailure() {

			}
		});
	}

	/**
	 * The cached name is changed before the request is sent, so the cache keeps the new name
	 * whatever the reply. An empty name or description is not sent. After success, a new name is
	 * also pushed to group members through updateGroupName.
	 */
	public void updataGroupNameOrDesc(final String groupId, final String groupName, String groupDesc) {
		HashMap<String, String> map = new HashMap<>();
		map.put("r", "default/groups/moditifyGroups");
		addVerifyInfo(map);
		map.put("groupid", groupId);
		if(!TextUtils.isEmpty(groupName)) {
			map.put("groupname", groupName);
			groupMap.get(groupId).setGroupName(groupName);
		}
		if(!TextUtils.isEmpty(groupDesc))
			map.put("desc", groupDesc);
		volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String jsonResult) {
				if(!TextUtils.isEmpty(groupName)) {
					updateGroupName(groupId, groupName);
				}
			}

			@Override
			public void requestFailure() {

			}
		});
	}

	/**
	 * Sends two messages to the group. The first is a visible text message typed operation, with
	 * groupChange set to groupNameChange. The second is a command message with action groupChange
	 * carrying the new name. The logo comes from a Users record stored under the group id, and is
	 * empty when there is none.
	 */
	public void updateGroupName(String toChatUsername, String groupName) {
		Users users = Users.getUsers(toChatUsername);
		String logo = "";
		if(users != null) {
			logo = users.getLogo();
		}
		HashMap<String, String> handles = new HashMap<>();
		handles.put("type", "operation");
		handles.put("group_id", toChatUsername);
		handles.put("groupChange", "groupNameChange");
		handles.put("group_logo", logo);
		handles.put("group_name", groupName);

		MyApplication.instance.getHXSDKHelper().getHxSendMsgUtil().sendTextMessage("群名称已修改", toChatUsername, true, handles, true);

		HashMap<String, String> cmdHandles = new HashMap<>();
		cmdHandles.put("group_id", toChatUsername);
		cmdHandles.put("group_name", groupName);
		MyApplication.instance.getHXSDKHelper().getHxSendMsgUtil().sendCmdMessage(toChatUsername, "groupChange", true, cmdHandles, true);
	}

	/**
	 * Sends users exactly as given. A state-1 reply refreshes the cached group and notifies the
	 * listeners.
	 */
	public void clearMembers(String groupId, String users) {
		HashMap<String, String> map = new HashMap<>();
		map.put("r", "default/groups/clearMembers");
		addVerifyInfo(map);
		map.put("groupid", groupId);
		map.put("users", users);
		volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String jsonResult) {
				analysisGroupInfo(jsonResult);
			}

			@Override
			public void requestFailure() {

			}
		});
	}

	public interface GroupMemberChangerListener {
		void groupMemberChangerListener(String groupId);
	}

	/**
	 * Null is ignored. A registered listener stays in the set for the singleton's lifetime,
	 * because this class has no removal method.
	 */
	public void setGroupMemberChangerListener(GroupMemberChangerListener listener) {
		if(listener != null) {
			groupMemberChangerListenersSet.add(listener);
		}
	}
}
