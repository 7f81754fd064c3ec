/*
 * Shows one item's detail page with a type-specific header above a comment list. The launching
 * intent supplies the item id and, optionally, a cached item map, which is drawn at once before
 * the item is fetched again from the server. initData chooses and installs the header view by item
 * type (and, for auctions, by genre), then passes the map on to the base class. Comment paging
 * runs on pull-up, and pushed comments for the same item are appended through the listener
 * registered in onResume and removed in onDestroy. Pressing back returns the current item map to
 * the caller.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.R;
import com.galveria.talkart.bean.SerializableMap;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.MyListViewPullDownAndUp;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.jpush.JpushCommentListen;
import com.galveria.talkart.squareutil.ObjectShowAppreciate;
import com.galveria.talkart.squareutil.ObjectShowAuctionFail;
import com.galveria.talkart.squareutil.ObjectShowAuctionIng;
import com.galveria.talkart.squareutil.ObjectShowAuctionSucceed;
import com.galveria.talkart.squareutil.ObjectShowIdemtify;
import com.galveria.talkart.squareutil.ObjectShowSell;
import com.galveria.talkart.squareutil.ObjectShowText;
import com.galveria.talkart.squareutil.PublishObjectBase;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物品详情介绍
 * 
 */
public class ObjectShowActivity extends PublishObjectBase implements
		JpushCommentListen, MyListViewPullDownAndUp.RefreshListener {

	/**
	 * One header helper per item kind. Each is created at most once, on first need, and then kept;
	 * whether one is non-null also drives auctionBidder.
	 */
	ObjectShowSell objectShowSell;
	ObjectShowText objectShowText;
	ObjectShowIdemtify objectShowIdemtify;
	ObjectShowAppreciate objectShowAppreciate;
	ObjectShowAuctionIng objectShowAuctionIng;
	ObjectShowAuctionSucceed objectShowAuctionSucceed;
	ObjectShowAuctionFail objectShowAuctionFail;
	/**
	 * Created on the first getInfo call and reused by later requests.
	 */
	VolleyBaseHttp volleyBaseHttp;

	/**
	 * Intent extra keys read by initView1.
	 */
	public final String ACTION = "action";

	public final String ID = "key_id";

	/**
	 * Bus registration lets a PUBLISH_SUCCESS event close this screen. initView1 runs last because
	 * it starts the data load that fills the header.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_object_show);
		Bus.getOn(this);
		initView();
		lv_comment_listView.setRefreshListener(this);
		initView1();
	}

	/**
	 * Nothing happens here; the pull-down completion is signalled by getInfo's success handler.
	 */
	@Override
	public void pullDownRefresh() {
	}

	@Override
	public void pullUpRefresh() {
		// Passes the item id and the id of the last loaded comment to delayDiscuss. With no
		// adapter or no last comment, the pull-up is completed at once so the list does not stay
		// in its loading state.
		if (adapter != null) {
			Map<String, String> nextData = adapter.getLastData();
			if (nextData != null) {
				delayDiscuss(detailsId, nextData.get("id"));
				return;
			}
		}
		lv_comment_listView.onPullupRefreshComplete();
	}

	private void initView1() {
		detailsId = getIntent().getStringExtra(ID);
		String action = getIntent().getStringExtra(ACTION);
		request(detailsId, action);
	}

	/**
	 * The cached map is drawn first for an immediate display, and getInfo is called whether or not
	 * a cached map was present.
	 */
	private void request(String id, String action) {
		SerializableMap tmpMap = null;
		if (getIntent().hasExtra("data")) {
			tmpMap = (SerializableMap) getIntent().getSerializableExtra("data");
		}
		if (tmpMap != null) {
			Map<String, Object> map = tmpMap.getMap();
			initData(map);
		}
		getInfo(id);
	}

	private void initData(Map<String, Object> map) {
		// A null map returns without changing any view.
		if (map == null) {
			return;
		}
		// Keeps "id" in the map so the map handed back on exit still identifies the item.
		if (!map.containsKey("id")) {
			map.put("id", detailsId);
		}
		infoData = map;
		// The map must contain "type". An unmatched type changes no header but still reaches
		// setData.
		String type = infoData.get("type").toString();
		if (type.equals("1") || type.equals("11")) {
			int genre = 0;
			// A missing or non-numeric genre leaves genre at 0, which matches no branch, so the
			// current header stays.
			try {
				genre = Integer.valueOf((String) infoData.get("genre"));
			} catch (NumberFormatException e) {
			}
			if (genre == 3) {
				// Each branch uses the same swap: the first time a kind is needed, the old header
				// is removed, the new one is built and added. Later refreshes only call setData.
				// For example, an item first loaded with genre 3 and later returned with genre 2
				// swaps the in-progress header for the succeeded one.
				if (objectShowAuctionIng == null) {
					if (typeView != null) {
						lv_comment_listView.removeHeaderView(typeView);
					}
					objectShowAuctionIng = new ObjectShowAuctionIng(this);
					typeView = objectShowAuctionIng.initView();
					initItemView();
					lv_comment_listView.addHeaderView(typeView);
					// When the auction ends, a background thread waits one second and then
					// re-fetches on the UI thread, so the new genre can switch the header.
					objectShowAuctionIng.setAuctionIngFinishListen(new ObjectShowAuctionIng.AuctionIngFinishListen() {
						@Override
						public void auctionIngFinishListen() {
							// reload the item info one second after the auction ends
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(1000);
										runOnUiThread(new Runnable() {
											public void run() {
												getInfo(detailsId);
											}
										});
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
					});
				}
				objectShowAuctionIng.setData(infoData);
			} else if (genre == 1) {
				if (objectShowAuctionFail == null) {
					if (typeView != null) {
						lv_comment_listView.removeHeaderView(typeView);
					}
					objectShowAuctionFail = new ObjectShowAuctionFail(this);
					typeView = objectShowAuctionFail.initView();
					initItemView();
					lv_comment_listView.addHeaderView(typeView);
				}
				objectShowAuctionFail.setData(infoData);
			} else if (genre == 2) {
				if (objectShowAuctionSucceed == null) {
					if (typeView != null) {
						lv_comment_listView.removeHeaderView(typeView);
					}
					objectShowAuctionSucceed = new ObjectShowAuctionSucceed(this);
					typeView = objectShowAuctionSucceed.initView();
					initItemView();
					lv_comment_listView.addHeaderView(typeView);
				}
				objectShowAuctionSucceed.setData(infoData);
			}
		} else if (type.equals("2") || type.equals("10")) {
			if (objectShowSell == null) {
				if (typeView != null) {
					lv_comment_listView.removeHeaderView(typeView);
				}
				objectShowSell = new ObjectShowSell(this);
				typeView = objectShowSell.initView();
				initItemView();
				lv_comment_listView.addHeaderView(typeView);
			}
			objectShowSell.setData(infoData);
		} else if (type.equals("3")) {
			if (objectShowText == null) {
				if (typeView != null) {
					lv_comment_listView.removeHeaderView(typeView);
				}
				objectShowText = new ObjectShowText(this);
				typeView = objectShowText.initView();
				initItemView();
				lv_comment_listView.addHeaderView(typeView);
			}
			objectShowText.setData(infoData);
		} else if (type.equals("6")) {
			if (objectShowIdemtify == null) {
				if (typeView != null) {
					lv_comment_listView.removeHeaderView(typeView);
				}
				objectShowIdemtify = new ObjectShowIdemtify(this);
				typeView = objectShowIdemtify.initView();
				initItemView();
				lv_comment_listView.addHeaderView(typeView);
			}
			objectShowIdemtify.setData(infoData);
		} else if (type.equals("7")) {
			if (objectShowAppreciate == null) {
				if (typeView != null) {
					lv_comment_listView.removeHeaderView(typeView);
				}
				objectShowAppreciate = new ObjectShowAppreciate(this);
				typeView = objectShowAppreciate.initView();
				initItemView();
				lv_comment_listView.addHeaderView(typeView);
			}
			objectShowAppreciate.setData(infoData);
		}
		// The base class receives the map after the header is chosen, on every matched or
		// unmatched type.
		setData(infoData);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 好友界面分享给好友后显示的
		if (12636 == requestCode) {
			// Request 12636 hands the friend and group lists picked on the friends screen to the
			// open share dialog. Both the dialog and the result intent must be present.
			if (shareDialog != null && data != null) {
				ArrayList<HashMap<String, String>> shareFriendList = (ArrayList<HashMap<String, String>>) data.getSerializableExtra("friend_list");
				ArrayList<HashMap<String, String>> shareGroupList = (ArrayList<HashMap<String, String>>) data.getSerializableExtra("group_list");
				shareDialog.shareShuohua(shareFriendList, shareGroupList);
			}
		} else if (1235 == requestCode) {
			// Request 1235 raises grade_number by one locally and sets complain to "1", whatever
			// the resultCode; "4" becomes "5". A non-numeric value logs the exception and leaves
			// the map unchanged.
			try {
				int num = Integer.valueOf((String) infoData.get("grade_number")) + 1;
				infoData.put("grade_number", num + "");
				infoData.put("complain", "1");
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void getInfo(String id) {
		if (volleyBaseHttp == null) {
			volleyBaseHttp = new VolleyBaseHttp();
		}
		showProgress();
		// The uid and token are sent only when logged in; "r" selects the item-info route.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("id", id);
		if (TalkartVerificationUtil.getIsLogin()) {
			hashMap.put("uid", UserInfoBean.getUserInfo(this).getUid());
			hashMap.put("token", UserInfoBean.getUserInfo(this).getToken());
		}
		hashMap.put("r", "default/info/item");
		volleyBaseHttp.sendGetString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {

			public void requestSuccessful(String result) {
				// The progress indicator and the pull-down state are cleared before parsing, so
				// both are cleared on every successful response.
				dismissProgress();
				lv_comment_listView.onPulldownRefreshComplete();
				Map<String, Object> newItemInfoData = null;
				try {
					JSONObject object = new JSONObject(result);
					// When state is 1, the parser is picked from the response type, with types 6
					// and 7 sharing one parser. Reward fields are copied in when present and
					// initData redraws. Any other state shows the server's message, and a JSON
					// error is only logged.
					if (object.optInt("state") == 1) {
						String type = object.optString("type");
						if (type.equals("2") || type.equals("10")) {
							newItemInfoData = ResponseFactory.parseSellInfoResultNew(result);
						} else if (type.equals("1") || type.equals("11")) {
							newItemInfoData = ResponseFactory.parseAuctionDescribeResultNew(result);
						} else if (type.equals("3")) {
							newItemInfoData = ResponseFactory.parseTextInfoNew(result);
						} else if (type.equals("6")) {
							newItemInfoData = ResponseFactory.parseIdentifyInfo(result);
						} else if (type.equals("7")) {
							newItemInfoData = ResponseFactory.parseIdentifyInfo(result);
						}
						if (object.has("rewid")) {
							newItemInfoData.put("rewid", object.optString("rewid"));
							newItemInfoData.put("uname", object.optString("uname"));
							newItemInfoData.put("ulogo", object.optString("ulogo"));
							newItemInfoData.put("message", object.optString("message"));
						}
						initData(newItemInfoData);
					} else {
						String msg = object.optString("message");
						ToastUtil.makeText(ObjectShowActivity.this, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void requestFailure() {
				// The message reads "the network is having a hiccup, please check the network".
				ToastUtil.makeText(ObjectShowActivity.this, "网络正在开小差，请检查网络");
				dismissProgress();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers again on every resume; removal happens only in onDestroy.
		MyApplication.instance.getJpushHelper().getJpushManager().registerJpushCommentListen(this);
	}

	@Override
	public void updateCommentListent(String detailsId, HashMap<String, String> map) {
		// Only comments whose id matches this item are appended; all others are ignored.
		if (adapter != null && detailsId.equals(this.detailsId)) {
			adapter.addComment(map);
		}
	}

	protected void onDestroy() {
		// The auction helper is torn down first, then both subscriptions are removed before the
		// base teardown.
		if (objectShowAuctionIng != null) {
			objectShowAuctionIng.onDestroy();
		}
		Bus.getOff(this);
		MyApplication.instance.getJpushHelper().getJpushManager().unRegisterJpushCommentListen(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back packs the current item map into the result with RESULT_OK before finishing, so the
		// caller sees local changes such as the grade count.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			SerializableMap map = new SerializableMap(infoData);
			intent.putExtra("data", map);
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int auctionBidder() {
		// Returns 2 once the succeeded view exists, even if the in-progress helper also exists. It
		// returns 1 for an in-progress auction where the user is a bidder, otherwise 0.
		if (objectShowAuctionSucceed != null) {
			return 2;
		}
		if (objectShowAuctionIng != null && objectShowAuctionIng.getIsBidder()) {
			return 1;
		}
		return 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Subscribe
	public void onEventMainThread(String key) {
		// Null events are ignored, and only PUBLISH_SUCCESS closes the screen.
		if (key == null) {
			return;
		}
		if (key.equals("PUBLISH_SUCCESS")) {
			finish();
		}
	}

}
