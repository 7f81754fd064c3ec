/*
 * Lists the names the user follows in a pull-to-refresh list and lets the user unfollow or add
 * more. myIntersting fetches the list when the activity is created, on pull-down, when the user
 * returns from AddInterestingActivity, and in onStart whenever the shared MyApplication.Strs map
 * holds "isInterest" as "true". The adapter reports an unfollow through callback. The activity
 * then posts it, and on success removes the name and sets the "isUnInterest" and
 * "isUnInterestDialog" flags in that map. The tu_image_rl view is the empty-state image: it is
 * hidden once a list arrives and shown when the last item is being removed.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.MyInterestingAdapter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 我的兴趣
 */
public class MyInterestingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		MyInterestingAdapter.UnInterestCallback {
	private ListView listView;
	/**
	 * Backing list that is shared with the adapter, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<String> data;
	private static final String TYPE = "2";// 1关注，2取消关注
	private MyInterestingAdapter adapter;
	private PullToRefreshListView ptrListView;
	/**
	 * Holds the name from the latest callback; the success handler removes whatever name is stored
	 * here when the reply arrives.
	 */
	private String unInterestName;
	private LayoutInflater inflater;
	private LinearLayout my_interesting_ll;
	private RelativeLayout tu_image_rl;
	private ImageView imageView1;
	private int requestIdMyInteresting,requestIdUnInterest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_myinteresting);
		setTitle(R.string.my_interesting, true, R.string.back, true, -1);
		init();
	}

	private void init() {
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		tu_image_rl=(RelativeLayout)findViewById(R.id.tu_image_rl);
		inflater = LayoutInflater.from(this);
		ptrListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
		ptrListView.setOnRefreshListener(this);
		// Only pull-down is enabled, which is why onPullUpToRefresh is empty.
		ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		data= new ArrayList<String>();
		adapter = new MyInterestingAdapter(this,data);
		adapter.setCallback(this);
		listView = ptrListView.getRefreshableView();
		listView.setAdapter(adapter);
		my_interesting_ll = (LinearLayout) findViewById(R.id.my_interesting_ll);
		my_interesting_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MyInterestingActivity.this,
						AddInterestingActivity.class);
				startActivityForResult(intent, 100);
			}
		});
		myIntersting();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Defaults to an empty string so that a missing key reloads nothing; only the exact value
		// "true" triggers a reload, which can include the first start right after onCreate's own
		// load.
		String string = "";
		if (MyApplication.Strs.containsKey("isInterest")) {
			string = MyApplication.Strs.get("isInterest");
		}
		if (string.equals("true")) {
			myIntersting();
		}

	}

	/**
	 * 获取我的兴趣
	 */
	public void myIntersting() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserInfoBean.getUserInfo(this).getUid());
		map.put("token", UserInfoBean.getUserInfo(this).getToken());
		map.put("r", "default/person/myInterest");
		VolleyBaseHttp.getInstance().sendGetString(
				map, new VolleyBaseHttp.VolleyHttpRequestListener() {
					public void requestSuccessful(String result) {
						// The refresh indicator is stopped on both success and failure, so a pull
						// never leaves the spinner running.
						ptrListView.onRefreshComplete();
						try {
							Bundle bundle = ResponseFactory
									.parseMyInterestResult(result);
							int state = bundle.getInt("state");
							if (state == 1) {
								// The old names are cleared before the new list is added; if the
								// reply carries no list, the adapter is left empty and the
								// empty-state image stays as it was.
								data.clear();
								ArrayList<String> list = (ArrayList<String>) bundle
										.get("list");
								if (list != null) {
									data.addAll(list);
									tu_image_rl.setVisibility(View.GONE);
								}
								adapter.notifyDataSetChanged();
							} else {
								String string = bundle.getString("message");
								ToastUtil.makeText(MyInterestingActivity.this, string);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFailure() {
						ptrListView.onRefreshComplete();
					}
				});
	}

	/**
	 * callback
	 */
	@Override
	public void callback(String textName, int size) {
		unInterestName = textName;
		interest(unInterestName, TYPE);
		
		// The empty-state image is shown before the server confirms. For example, with one name
		// left and size 1 it appears at once, and it stays visible even if the unfollow later
		// fails.
		if(data.size() <= 1 && size == 1){
			tu_image_rl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 取消兴趣
	 */
	public void interest(String painter, String type) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserInfoBean.getUserInfo(this).getUid());
		map.put("token", UserInfoBean.getUserInfo(this).getToken());
		map.put("painter", painter);
		map.put("type", type);
		map.put("r", "default/person/interest");
		VolleyBaseHttp.getInstance().sendPostString(map,
				new VolleyBaseHttp.VolleyHttpRequestListener() {
					public void requestSuccessful(String result) {
						try {
							Bundle bundle = ResponseFactory
									.parseInterestResult(result);
							int state = bundle.getInt("state");
							if (state == 1) {
								// Removes the first entry equal to the stored name.
								data.remove(unInterestName);
								adapter.notifyDataSetChanged();
								MyApplication.Strs.put("isUnInterest", "true");
								// The dialog flag is reset to an empty string and set to "false"
								// only when no names remain.
								MyApplication.Strs.put("isUnInterestDialog", "");
								if (data.size() == 0) {
									MyApplication.Strs.put(
											"isUnInterestDialog", "false");
								}
							} else {
								String string = bundle.getString("message");
								ToastUtil.makeText(MyInterestingActivity.this, string);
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
	 * 刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		myIntersting();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * 增加
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request 100 reloads the list, whatever its resultCode.
		if (requestCode == 100) {
			myIntersting();
		}
	}

}
