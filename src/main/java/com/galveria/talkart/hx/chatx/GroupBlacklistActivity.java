/*
 * Shows a group's blocked members and lets the user unblock one from a long-press context menu.
 * onCreate reads the group id from the launching intent, and loadData then fetches the blocked ids
 * from the Hyphenate group manager on a worker thread, sorts them and installs an adapter on the
 * UI thread. Choosing the single menu item passes the pressed row's id to removeOutBlacklist,
 * which unblocks it on a worker thread and then drops it from the same adapter on the UI thread.
 */
package com.galveria.talkart.hx.chatx;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.greendao.entity.Users;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.List;

public class GroupBlacklistActivity extends BaseActivity{

	private ListView lv_group_blacklist;
	private String groupId;
	private BlacklistAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_setting_blacklist);
		setTitle(R.string.group_setting_blacklist,true,R.string.back,false,-1);
		lv_group_blacklist=(ListView) findViewById(R.id.lv_group_blacklist);
		// The caller must supply the group id under the "groupId" extra; it is read before
		// loadData so the worker thread has it.
		groupId = getIntent().getStringExtra("groupId");
		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(lv_group_blacklist);
		loadData();
	}

	private void loadData(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// Called on this worker thread rather than the UI thread; failures surface as
					// HyphenateException.
					List<String> list = EMClient.getInstance().groupManager().getBlockedUsers(groupId);
					// A null result leaves the list without an adapter, so nothing is shown.
					if (list != null) {
						// Natural string order, so for example "u10" sorts before "u2".
						Collections.sort(list);
						// The resource id 1 is handed to ArrayAdapter, but getView below inflates
						// its own row layout and does not call super.
						adapter = new BlacklistAdapter(GroupBlacklistActivity.this,1, list);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// setAdapter touches the view hierarchy, so it is posted to the UI
								// thread.
								lv_group_blacklist.setAdapter(adapter);
							}
						});
					}

				} catch (HyphenateException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
				}

			}
		}).start();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item id 1 is the only id onContextItemSelected handles itself; any other id goes to the
		// superclass.
		menu.add(0, 1, 0, "移出黑名单");
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// The menu info carries the long-pressed row position, which the adapter maps back to
			// a user id.
			String tobeRemoveUser = adapter.getItem(((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position);
			removeOutBlacklist(tobeRemoveUser);
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}
		
	void removeOutBlacklist(final String tobeRemoveUser) {
		new Thread(new Runnable(){
			@Override
			public void run() {
		try {
			// remove user from black list
			EMClient.getInstance().groupManager().unblockUser(groupId, tobeRemoveUser);
			// The row is dropped only after unblockUser returns without an exception;
			// ArrayAdapter.remove also refreshes the list.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.remove(tobeRemoveUser);
				}
			});
		} catch (HyphenateException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
			}
		}).start();
	}
	/**
	 * Renders each blocked id with the cached profile's nickname and logo when one exists.
	 */
	private class BlacklistAdapter extends ArrayAdapter<String> {
		public BlacklistAdapter(Context context, int res, List<String> users) {
			super(context, res, users);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.row_group, null);
			}

			TextView name = (TextView) convertView.findViewById(R.id.name);
			SimpleDraweeView avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar);

			String userId = getItem(position);
			// With no cached profile, the raw id is shown and the avatar is cleared, so a recycled
			// row keeps no old image.
			Users user = Users.getUsers(userId);
			if(user!=null){
				name.setText(user.getNickName());
				avatar.setImageURI(user.getLogo());
			} else {
				name.setText(userId);
				avatar.setImageURI((String) null);
			}
			return convertView;
		}
	}

}
