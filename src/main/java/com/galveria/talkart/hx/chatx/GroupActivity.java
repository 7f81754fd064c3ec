/*
 * Shows the user's group list with a search box and a header of three shortcuts, and opens a group
 * chat when a row is tapped. A GroupPresenter loads the groups and hands them back through
 * requestGroupData, which fills GroupAdapter; the search box drives the adapter's filter. Loading
 * runs in onCreate, on every onResume, and whenever the HX helper reports a group added or
 * removed, so the list follows membership changes.
 */
package com.galveria.talkart.hx.chatx;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.entity.GroupBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.chatListener.TalkartGroupChangeListener;
import com.galveria.talkart.utils.DensityUtils;

import java.util.List;

/**
 * 群组列表页面
 */
public class GroupActivity extends BaseActivity implements View.OnClickListener, TalkartGroupChangeListener, GroupContract.View {
	public static final int SPECIFY_BLACKLIST = 100;
	/**
	 * Static handle to the live page, set in onCreate and cleared in onDestroy.
	 */
	public static GroupActivity instance;

	private List<GroupBean> groupLists;
	private GroupAdapter adapter;
	private ListView lv;
	private EditText etSearch;
	private GroupPresenter presenter;

	//群，创建，帮助父布局
	private LinearLayout ll_group_watcher, ll_group_create, ll_group_help;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_crowd_chat);
		setTitle(R.string.group_chat, true, R.string.back, false, R.string.ok);
		instance = this;
		// Created and given this view before init and initData, because initData calls into the
		// presenter and requestGroupData needs the adapter that init builds.
		presenter = new GroupPresenter();
		presenter.setView(this);
		init();
		initData();
	}

	@Override
	public void requestGroupData(List<GroupBean> groupLists) {
		// The adapter holds its own copies, and clicks read its shown (possibly filtered) rows.
		this.groupLists = groupLists;
		adapter.setData(groupLists);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化view
	 */
	private void init() {
		//搜索框
		etSearch = findViewById(R.id.et_search);
        final ImageView ivEditorDelete = findViewById(R.id.iv_editor_delete);
		ivEditorDelete.setOnClickListener(this);
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke refilters the adapter's full copy of the groups by name.
				adapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Hides the clear button's parent container while the box is empty and shows it
				// once text is typed.
				if (TextUtils.isEmpty(s.toString())) {
					((View) ivEditorDelete.getParent()).setVisibility(View.GONE);
				} else {
					((View) ivEditorDelete.getParent()).setVisibility(View.VISIBLE);
				}
			}
		});
		lv = findViewById(R.id.lv_Data);
		adapter = new GroupAdapter(this);
		//item点击
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 减去头布局
                int i = arg2 - 1;
				// Position 0 is the header added below, so rows start at 1. For example, a tap at
				// position 3 reads the adapter's shown row 2.
				if (i < 0) {
					return;
				}

                GroupBean bean = (GroupBean) adapter.getItem(i);
                String groupid = bean.getGroupId();
                String groupName = bean.getGroupName();
				// Opens ChatActivity in group mode with the group id as its target.
				Intent intent = new Intent(GroupActivity.this, ChatActivity.class);
                // it is group chat
                intent.putExtra("chatType", 2);
                intent.putExtra("groupId", groupid);
                startActivity(intent);
			}
		});

		//添加头布局
		View mHeadView = null;
		mHeadView = LayoutInflater.from(this).inflate(R.layout.layout_crowd_chat_top, null);
		DensityUtils.applyFont(this, mHeadView);//添加比例字体
		ll_group_watcher = mHeadView.findViewById(R.id.ll_group_watcher);
		ll_group_watcher.setOnClickListener(this);
		ll_group_create = mHeadView.findViewById(R.id.ll_group_create);
		ll_group_create.setOnClickListener(this);
		ll_group_help = mHeadView.findViewById(R.id.ll_group_help);
		ll_group_help.setOnClickListener(this);
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers; it also shifts row positions by one, as handled in onItemClick.
		lv.addHeaderView(mHeadView);
		lv.setAdapter(adapter);
		// Registers this page for group change callbacks, which trigger a reload through
		// groupAddListener and groupRemoveListener.
		MyApplication.instance.getHXSDKHelper().setTalkartGroupChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the page comes back to the front, so changes made on the pages opened
		// from the header show on return.
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	/**
	 * 获取群数据
	 */
	private void initData() {
		presenter.initData(new VolleyBaseHttp());
	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
            case R.id.ll_back://头部返回按钮
                finish();
                break;
            case R.id.iv_editor_delete://清除搜索文本框
                // Clearing the text fires the TextWatcher: an empty query filters back to the full
                // list and hides the clear button's parent.
                etSearch.getEditableText().clear();
                break;
            case R.id.ll_group_watcher:
                intent = new Intent(GroupActivity.this, PublicGroupsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_group_create:
                intent = new Intent(GroupActivity.this, GroupCreateActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_group_help:
                // Opens the group help page in the in-app web page.
                TalkartWebActivity.start(GroupActivity.this, "https://wx.gallery.example/page/other/tk_around/grouphelp/index.html");
                break;
            default:
                break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 群监听
	 */
	@Override
	public void groupAddListener() {
		// Posts the reload to the main thread, whatever thread the callback arrives on, because
		// the reload leads to adapter and list updates.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initData();
			}
		});

	}

	@Override
	public void groupVerificationListener() {

	}

	@Override
	public void groupRemoveListener(int reason, final String groupId, final String username) {
		// Every removal, whatever its reason, reloads the whole list on the main thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initData();
			}
		});
	}
}
