/*
 * Shows seller search results in a pull-to-refresh list, querying the "default/set/findItems"
 * route with the text from the intent's "content" extra. loadData fetches the current page and
 * replaces the adapter's data, while loadNextData fetches the next page and appends to it.
 * onLastItemVisible raises page before each next-page load, and a failed next-page load lowers it
 * again. isEndMore stops further paging once a request returns an empty list, and only a pull-down
 * resets it together with page. Tapping a row opens ObjectShowActivity for that item.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.SearchSellerAdapter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SearchSellerResultActivity
extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,
	PullToRefreshBase.OnLastItemVisibleListener
{
	private PullToRefreshListView pullToRefreshListView;
	private SearchSellerAdapter adapter;
	private String searchContent = "";
	private int page = 1;
	private int requestIdSeller = 0;

	private int requestIdSellerNext = 0;
	
	/**
	 * True while more pages may exist. Either load clears it when a successful response carries an
	 * empty or missing list, and only onPullDownToRefresh sets it back to true.
	 */
	boolean isEndMore = true;
	
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.layout_seller_result);
		setTitle(R.string.search_seller, true, R.string.back, false, -1);
		init();
	}
	
	private void init()
	{
		searchContent = this.getIntent().getStringExtra("content");
		this.pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.listView);
		ListView listView = this.pullToRefreshListView.getRefreshableView();
		
		adapter = new SearchSellerAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		this.pullToRefreshListView.setOnRefreshListener(this);
		this.pullToRefreshListView.setOnLastItemVisibleListener(this);
		
		loadData();
	}

	/**
	 * Sends the current page, which is 1 after create or pull-down, and replaces the adapter
	 * contents. Unlike loadNextData, a failure here leaves page unchanged.
	 */
	private void loadData()
	{
		HashMap params = new HashMap();
		params.put("uid", UserInfoBean.getUserInfo(this).getUid());
		params.put("token", UserInfoBean.getUserInfo(this).getToken());
		params.put("name", searchContent);
		params.put("page", page+"");
		params.put("r", "default/set/findItems");
		VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
			public void requestSuccessful(String resultString) {
				try {
					Bundle bundle = ResponseFactory.parseSellerResult(resultString);
					int state = bundle.getInt("state");
					// State 1 means success; any other state only shows the server's "message" as
					// a toast.
					if(state == 1){
						ArrayList<Map<String, Object>> resultList = (ArrayList<Map<String, Object>>) bundle.getSerializable("list");
						
						if(resultList != null && resultList.size()>0) {
							adapter.setData(resultList);
						}else {
							ToastUtil.makeText(SearchSellerResultActivity.this,"没有找到相关内容");
							isEndMore = false;
						}
					}else {
						String message = bundle.getString("message");
						ToastUtil.makeText(SearchSellerResultActivity.this,message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after a success, a non-1 state or a JSONException, so the refresh
				// indicator always stops.
				pullToRefreshListView.onRefreshComplete();
			}
			@Override
			public void requestFailure() {
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * The caller has already raised page, so this asks for the following page and appends the rows
	 * with addData.
	 */
	private void loadNextData(){
		HashMap params = new HashMap();
		params.put("uid", UserInfoBean.getUserInfo(SearchSellerResultActivity.this).getUid());
		params.put("token", UserInfoBean.getUserInfo(SearchSellerResultActivity.this).getToken());
		params.put("name", searchContent);
		params.put("page", page+"");
		params.put("r", "default/set/findItems");
		VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
			public void requestSuccessful(String resultString) {
				try {
					Bundle bundle = ResponseFactory.parseSellerResult(resultString);
					int state = bundle.getInt("state");
					if(state == 1){
						ArrayList<Map<String, Object>> resultList = (ArrayList<Map<String, Object>>) bundle.getSerializable("list");
						
						if(resultList != null && resultList.size()>0) {
							adapter.addData(resultList);
						}else {
							ToastUtil.makeText(SearchSellerResultActivity.this,getString(R.string.no_result));
							
							isEndMore = false;
						}
					}else {
						String message = bundle.getString("message");
						ToastUtil.makeText(SearchSellerResultActivity.this,message);
						// Rolls page back so the next scroll to the end asks for the same page
						// again. For example, if page 3 fails, page returns to 2 and the next
						// onLastItemVisible requests 3 again.
						page--;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A response that cannot be parsed counts as a failed page and is retried the
					// same way.
					page--;
				}
				pullToRefreshListView.onRefreshComplete();
			}
			@Override
			public void requestFailure() {
				page--;
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) {
		// the list has a refresh header, so item positions are shifted by one
		Map<String, Object> item = (Map<String, Object> ) adapter.getItem(position-1);
		// A null item sends nothing; otherwise the item's "id" and "type" go to ObjectShowActivity
		// as "key_id" and "action".
		if (item != null) {
			String action = (String )item.get("type");
			String id = (String )item.get("id");

			Intent goIntent = new Intent(SearchSellerResultActivity.this, ObjectShowActivity.class);
			goIntent.putExtra("key_id", id);
			goIntent.putExtra("action", action);
			startActivity(goIntent);
		}
	}

	/**
	 * Next pages are loaded here rather than in onPullUpToRefresh. Once isEndMore is false, this
	 * only closes any refresh indicator.
	 */
	public void onLastItemVisible(){
		if(isEndMore){
			page++;
			loadNextData();
		}else{
			pullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * A full reload restarts from page 1 and allows paging again, even after an earlier empty
	 * page.
	 */
	public void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase){
		page = 1;
		isEndMore = true;
		loadData();
	}

	/**
	 * Left empty because paging is triggered by onLastItemVisible.
	 */
	public void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase){}
}
