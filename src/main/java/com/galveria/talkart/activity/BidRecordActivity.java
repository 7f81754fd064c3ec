/*
 * Shows the bid records for one item, whose id comes from the launching intent's "id" extra.
 * onCreate builds the pull-to-refresh list and an adapter over the list field, then requests
 * default/picture/commentDetail, and each pull-down repeats that request. A state of 1 replaces
 * the list contents in place and notifies the adapter. A success with any state and a network
 * failure both end the refresh indicator after 500 ms.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.BidRecordAdapter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * @ClassName: BidRecordActivity
 * @Description: 出价记录列表
 *
 */
public class BidRecordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Backing list handed to the adapter. It is only ever cleared and refilled, never reassigned,
	 * so the adapter keeps seeing the same object.
	 */
	private ArrayList<Map<String, Object>> list;
	private Handler handler = new Handler();
	/**
	 * The most recently parsed records, copied into list on each successful load.
	 */
	private ArrayList<Map<String, Object>> datas;
	private int mResquestId;
	private PullToRefreshListView ptrListView;
	private ListView lv_data;
	private BidRecordAdapter adapter;
	private String put;
	/**
	 * Item id sent with every request, including pull-down reloads.
	 */
	private String id;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bid_record_list_layout);
		setTitle(R.string.bid_record, true, R.string.back, false, -1);
		id = getIntent().getStringExtra("id");
		// init must come before initData, which uses lv_data and list created there.
		init();
		initListener();
		initData();
	}

	private void initData() {
		adapter = new BidRecordAdapter(list, this);
		lv_data.setAdapter(adapter);
		loadData(id);
	}

	private void initListener() {
		ptrListView.setOnRefreshListener(this);
	}

	private void loadData(String id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("r", "default/picture/commentDetail");
		// uid and token are added only for a logged-in user; otherwise the request carries just r
		// and id.
		if (TalkartVerificationUtil.getIsLogin()) {
			params.put("uid", UserInfoBean.getUserInfo(this).getUid());
			params.put("token", UserInfoBean.getUserInfo(this).getToken());
		}
		params.put("id", id);

		VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void requestSuccessful(String jsonStr) {
				try {
					Bundle bundle = ResponseFactory.parseBidRecord(jsonStr);
					int state = bundle.getInt("state");
					if (state == 1) {
						datas = (ArrayList<Map<String, Object>>) bundle.getSerializable("list");
						if (jsonStr != null) {
							// Clearing before addAll makes a reload replace the records rather
							// than append duplicates.
							list.clear();
							list.addAll(datas);
						}
						adapter.notifyDataSetChanged();
						// Ends the pull indicator after 500 ms rather than at once.
						handler.postDelayed(new Runnable() {
							public void run() {
								ptrListView.onRefreshComplete();
							}
						}, 500);
					} else {
						handler.postDelayed(new Runnable() {
							public void run() {
								ptrListView.onRefreshComplete();
							}
						}, 500);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure() {
				handler.postDelayed(new Runnable() {
					public void run() {
						ptrListView.onRefreshComplete();
					}
				}, 500);
			}

		});

	}

	private void init() {
		ptrListView = (PullToRefreshListView) findViewById(R.id.lv_Data);
		lv_data = ptrListView.getRefreshableView();

		list = new ArrayList<Map<String, Object>>();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(id);
	}

	/**
	 * No paging: pulling up triggers no request.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

}
