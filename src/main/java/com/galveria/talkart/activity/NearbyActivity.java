/*
 * Shows two pull-to-refresh lists, one of nearby galleries and one of nearby users, filled page by
 * page from server requests that carry the device's located coordinates. init links each list to a
 * NearbyAdapter over its own data list and starts location. The first location fix loads page 1 of
 * whichever list the ViewSwitcher shows, and switching tabs later loads the other list if it is
 * still empty. Pulling down resets a list to page 1, and reaching the last row asks for the next
 * page while that list's has-more flag holds. Tapping a row runs a verification step and then
 * opens a detail screen for that row.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.httputil.VolleyBaseHttp.VolleyHttpRequestListener;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.LocationUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil.VerificationCallback;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 附近画廊和编辑
 */
public class NearbyActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener2<ListView>, OnLastItemVisibleListener,
		OnItemClickListener {
	/**
	 * Passed to NearbyAdapter to choose the row layout and binding. Tab index 0 of the
	 * ViewSwitcher is the gallery list and index 1 the friend list, matching these values.
	 */
	private static final int TYPE_GALLERY = 0;// 画廊类型
	private static final int TYPE_FRIEND = 1;// 编辑类型

	private PullToRefreshListView ptrListViewGallery;
	private PullToRefreshListView ptrListViewFriend;
	private Button btnGallery, btnFriend;
	private ListView listviewGallery, listviewFriend;
	/**
	 * Each adapter keeps a reference to the matching data list below, so responses change the list
	 * in place and then call notifyDataSetChanged.
	 */
	private NearbyAdapter adapterGallery, adapterFriend;
	private ArrayList<Map<String, String>> dataGallery, dataFriend;

	/**
	 * The displayed child index (0 gallery, 1 friend) is the single source for which tab is active
	 * in the location callback, onLastItemVisible and onitem.
	 */
	private ViewSwitcher vs;

	/** 当前画廊列表页 */
	private int pageOfGallery = 1;
	/** 当前编辑页 */
	private int pageOfFriend = 1;
	/**
	 * Stored as the String form of the last fix's doubles; they stay null until the listener first
	 * fires and are sent as-is in every request.
	 */
	private String longitude;
	private String latitude;
	private LocationUtil locationUtil;
	/**
	 * True until the first location fix arrives; while true, switchButton skips loading because
	 * there are no coordinates yet, and the location listener makes the first request instead.
	 */
	private boolean isFirstInitially = true;// 第一次进入
	private AMapLocationListener locationListener;

	/** 是否有更多数据 */
	private boolean isGalleryHasMore = true;
	/**
	 * Set false only when a load-more response succeeds with an empty or missing list, which stops
	 * onLastItemVisible from requesting further pages of that tab.
	 */
	private boolean isFriendHasMore = true;

	// -------请求id--------
	private int requestIdGalleryRefresh;// 请求id
	private int requestIdGalleryMore;// 请求id

	private int requestIdFriendRefresh;// 请求id
	private int requestIdFriendMore;// 请求id
	private TextView tvMap;

	private LinearLayout ll_top_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_nearby);
		DensityUtils.applyFont(this, getView());
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The right-hand title text acts as the map button; switchButton shows its label only on
		// the gallery tab.
		tvMap = (TextView) findViewById(R.id.tv_title_right);
		tvMap.setOnClickListener(this);
		btnGallery = (Button) findViewById(R.id.btn_gallery);
		btnFriend = (Button) findViewById(R.id.btn_friend);
		
		// This button bar is faded in by the first successful response of any of the four load
		// paths.
		ll_top_btn = (LinearLayout) findViewById(R.id.ll_top_btn);

		btnGallery.setOnClickListener(this);
		btnFriend.setOnClickListener(this);

		ptrListViewGallery = (PullToRefreshListView) findViewById(R.id.listView_gallery);
		listviewGallery = ptrListViewGallery.getRefreshableView();

		ptrListViewFriend = (PullToRefreshListView) findViewById(R.id.listView_friend);
		listviewFriend = ptrListViewFriend.getRefreshableView();

		ptrListViewGallery.setOnRefreshListener(this);
		ptrListViewFriend.setOnRefreshListener(this);

		// 设置拖动事件监听器
		ptrListViewGallery.setOnLastItemVisibleListener(this);
		ptrListViewFriend.setOnLastItemVisibleListener(this);

		// These are the exact lists the adapters read, so they must be cleared and appended rather
		// than replaced.
		dataGallery = new ArrayList<Map<String, String>>();
		dataFriend = new ArrayList<Map<String, String>>();

		adapterGallery = new NearbyAdapter(this, dataGallery, TYPE_GALLERY);
		adapterFriend = new NearbyAdapter(this, dataFriend, TYPE_FRIEND);

		listviewGallery.setAdapter(adapterGallery);
		listviewFriend.setAdapter(adapterFriend);

		listviewGallery.setOnItemClickListener(this);
		listviewFriend.setOnItemClickListener(this);

		vs = (ViewSwitcher) findViewById(R.id.viewSwitcher1);
		// Starts on the gallery tab; switchButton(0) below puts the buttons and title in the
		// matching state.
		vs.setDisplayedChild(0);

		// Reset here so that the first fix from the listener created just below makes the initial
		// load.
		isFirstInitially = true;
		// 地址定位
		locationUtil = new LocationUtil(this, getLocationListener());
		locationUtil.startLocation();

		// Runs while isFirstInitially is true, so it only sets the title and button states and
		// sends no request.
		switchButton(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location is started only in init, so updates stop after the first pause for the rest of
		// this activity's life.
		locationUtil.stopLocation();
	}

	/**
	 * 地址定位监听
	 */
	private AMapLocationListener getLocationListener() {
		// Created once and cached, so the same listener instance is handed to LocationUtil.
		if (locationListener == null) {
			locationListener = new AMapLocationListener() {

				@Override
				public void onLocationChanged(AMapLocation location) {
					// 经度
					longitude = String.valueOf(location.getLongitude());
					// 纬度
					latitude = String.valueOf(location.getLatitude());
					// Every fix updates the coordinates, but only the first fix triggers a load;
					// later fixes only change what the next request sends.
					if (isFirstInitially) {
						isFirstInitially = false;
						if (vs.getDisplayedChild() == 0) {
							// 加载画廊
							loadGallery(longitude, latitude, pageOfGallery + "",
									false);
						} else {
							// 加载编辑
							loadFriend(longitude, latitude, pageOfGallery + "",
									false);
						}
					}
				}
			};
		}
		return locationListener;
	}

	/**
	 * 加载画廊数据
	 */
	private void loadGallery(String longitude, String latitutde, String page,
			boolean isLoadMore) {
		// 判断是否为加载更多
		if (isLoadMore) {
			// Load-more path: rows are appended to the current list, and the pull-to-refresh
			// indicator is not touched because no refresh was started.
			nearbyGallery(longitude, latitutde, page,
					new VolleyHttpRequestListener() {

						@Override
						public void requestSuccessful(String result) {
							// 显示顶部按钮
							if (ll_top_btn.getVisibility() == View.GONE) {
								// Sets alpha to 0 before making the bar visible so the 200 ms
								// animation fades it in from transparent instead of flashing it
								// fully opaque.
								ll_top_btn.setAlpha(0);
								ll_top_btn.setVisibility(View.VISIBLE);
								ll_top_btn.animate().alpha(1).setDuration(200);
							}
							Bundle bundle;
							try {
								bundle = ResponseFactory
										.parseNearbyGalleryResult(result);
								// The parser returns a Bundle whose "state" of 1 means success;
								// otherwise its "message" is shown as a toast.
								if (bundle.getInt("state") == 1) {// 成功
									Object object = bundle.get("list");
									if (object != null
											&& object instanceof ArrayList<?>
											&& ((ArrayList<?>) object).size() > 0) {
										// A non-empty page means there may be more; an empty or
										// missing list clears the flag so scrolling to the end
										// stops asking.
										isGalleryHasMore = true;
										dataGallery.addAll((ArrayList<Map<String, String>>) bundle
												.get("list"));
										adapterGallery.notifyDataSetChanged();
									} else {
										isGalleryHasMore = false;
									}
								} else {
									String message = bundle.getString("message");
									ToastUtil.makeText(
											NearbyActivity.this,
											message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void requestFailure() {

						}
					});
		} else {
			// Refresh path: used for the first load and for pull-down. Pull-down has already
			// cleared the list, so new rows replace the old ones.
			nearbyGallery(longitude, latitutde, page,
					new VolleyHttpRequestListener() {

						@Override
						public void requestSuccessful(String result) {
							// 显示顶部按钮
							if (ll_top_btn.getVisibility() == View.GONE) {
								ll_top_btn.setAlpha(0);
								ll_top_btn.setVisibility(View.VISIBLE);
								ll_top_btn.animate().alpha(1).setDuration(200);
							}
							Bundle bundle;
							try {
								bundle = ResponseFactory
										.parseNearbyGalleryResult(result);
								// Set before the state check, so any successful parse re-enables
								// paging even if the page was empty or the server reported an
								// error.
								isGalleryHasMore = true;
								if (bundle.getInt("state") == 1) {// 成功
									Object object = bundle.get("list");
									if (object != null
											&& object instanceof ArrayList<?>
											&& ((ArrayList<?>) object).size() > 0) {

										dataGallery.addAll((ArrayList<Map<String, String>>) bundle
												.get("list"));
										adapterGallery.notifyDataSetChanged();
									}
								} else {
									String message = bundle.getString("message");
									ToastUtil.makeText(
											NearbyActivity.this,
											message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Called on both success and failure so the pull-down spinner always
							// closes. It is skipped only if parsing throws something other than
							// JSONException.
							ptrListViewGallery.onRefreshComplete();
						}

						@Override
						public void requestFailure() {
							ptrListViewGallery.onRefreshComplete();
						}
					});
		}
	}

	/**
	 * Builds the POST parameters for one page of nearby galleries. The user id and token come from
	 * the stored login, and "page" is the 1-based page number as a string.
	 */
	private void nearbyGallery(String longitude, String latitutde, String page,
			VolleyHttpRequestListener listener) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserInfoBean.getUserInfo(this).getUid());
		map.put("token", UserInfoBean.getUserInfo(this).getToken());
		map.put("longitude", longitude);
		map.put("latitude", latitutde);
		map.put("page", page);
		// The "r" value selects the server action; it is the only parameter that differs from
		// nearbyFriend.
		map.put("r", "default/set/nearbyGallery");

		VolleyBaseHttp.getInstance().sendPostString(map, listener);
	}

	/**
	 * 加载编辑数据
	 */
	private void loadFriend(String longitude, String latitutde, String page,
			boolean isLoadMore) {
		// Mirrors loadGallery for the friend list: load-more appends rows and may clear
		// isFriendHasMore, while refresh always re-enables paging and closes the spinner.
		if (isLoadMore) {
			nearbyFriend(longitude, latitutde, page,
					new VolleyHttpRequestListener() {

						@Override
						public void requestSuccessful(String result) {
							// 显示顶部按钮
							if (ll_top_btn.getVisibility() == View.GONE) {
								ll_top_btn.setAlpha(0);
								ll_top_btn.setVisibility(View.VISIBLE);
								ll_top_btn
										.animate()
										.alpha(1)
										.setDuration(200)
										.setListener(null);
							}
							Bundle bundle;
							try {
								bundle = ResponseFactory
										.parseNearbyFriendResult(result);
								if (bundle.getInt("state") == 1) {// 成功
									Object object = bundle.get("list");
									if (object != null
											&& object instanceof ArrayList<?>
											&& ((ArrayList<?>) object).size() > 0) {
										isFriendHasMore = true;
										dataFriend
												.addAll((ArrayList<Map<String, String>>) bundle
														.get("list"));
										adapterFriend.notifyDataSetChanged();
									} else {
										isFriendHasMore = false;
									}
								} else {
									String message = bundle.getString("message");
									ToastUtil.makeText(
											NearbyActivity.this,
											message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void requestFailure() {

						}
					});
		} else {
			nearbyFriend(longitude, latitutde, page,
					new VolleyHttpRequestListener() {

						@Override
						public void requestSuccessful(String result) {
							// 显示顶部按钮
							if (ll_top_btn.getVisibility() == View.GONE) {
								ll_top_btn.setAlpha(0);
								ll_top_btn.setVisibility(View.VISIBLE);
								ll_top_btn.animate().alpha(1).setDuration(200);
							}
							Bundle bundle;
							try {
								bundle = ResponseFactory
										.parseNearbyFriendResult(result);
								// As in the gallery refresh path, paging is re-enabled whenever
								// the response parses, whatever its state.
								isFriendHasMore = true;
								if (bundle.getInt("state") == 1) {// 成功
									Object object = bundle.get("list");
									if (object != null
											&& object instanceof ArrayList<?>
											&& ((ArrayList<?>) object).size() > 0) {
										dataFriend
												.addAll((ArrayList<Map<String, String>>) bundle
														.get("list"));
										adapterFriend.notifyDataSetChanged();
									}
								} else {
									String message = bundle.getString("message");
									ToastUtil.makeText(
											NearbyActivity.this,
											message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							ptrListViewFriend.onRefreshComplete();
						}

						@Override
						public void requestFailure() {
							ptrListViewFriend.onRefreshComplete();
						}
					});
		}
	}

	/**
	 * Same parameters as nearbyGallery, sent to the nearbyFriend action.
	 */
	private void nearbyFriend(String longitude, String latitutde, String page,
			VolleyHttpRequestListener listener) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserInfoBean.getUserInfo(this).getUid());
		map.put("token", UserInfoBean.getUserInfo(this).getToken());
		map.put("longitude", longitude);
		map.put("latitude", latitutde);
		map.put("page", page);
		map.put("r", "default/set/nearbyFriend");
		VolleyBaseHttp.getInstance().sendPostString(map, listener);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// switchButton runs first, so the title and buttons update, and an empty gallery list
		// starts loading even when the switcher is already on child 0.
		case R.id.btn_gallery:
			switchButton(0);
			// 显示画廊页面
			if (vs.getDisplayedChild() == 1) {
				// The slide animations are set on each switch because the two directions use
				// different pairs; showPrevious moves from child 1 back to child 0.
				vs.setInAnimation(AnimationUtils.loadAnimation(this,
						android.R.anim.slide_in_left));
				vs.setOutAnimation(AnimationUtils.loadAnimation(this,
						android.R.anim.slide_out_right));
				vs.showPrevious();
			}
			break;
		// Forward direction: slides the friend list in from the right with showNext, going from
		// child 0 to 1.
		case R.id.btn_friend:
			switchButton(1);
			// 编辑页面
			if (vs.getDisplayedChild() == 0) {
				vs.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.slide_in_right));
				vs.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.slide_out_left));
				vs.showNext();
			}
			break;
		// The map opens only from the gallery tab and only after a real fix. Empty coordinates, or
		// a "0.0" from String.valueOf on a zero coordinate, are taken as no location.
		case R.id.tv_title_right:
			// 画廊页面跳转到地图
			if (vs.getDisplayedChild() == 0) {
				// 判断是否定位成功
				if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)
						|| longitude.equals("0.0") || latitude.equals("0.0")) {
					return;
				} else {
					Intent intent = new Intent(this, MapActivity.class);
					intent.putExtra("action_key", "action_key_nearby_gallery");
					// Passes the adapter's own backing ArrayList as a Serializable extra, so the
					// map receives every gallery row loaded so far.
					intent.putExtra("list", adapterGallery.getDatas());
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The callback's view is compared by identity to find which list was pulled; the page
		// counter resets to 1 and the list is emptied before the request, so rows from old pages
		// are not kept.
		if (refreshView == ptrListViewGallery) {
			pageOfGallery = 1;
			dataGallery.clear();
			adapterGallery.notifyDataSetChanged();
			loadGallery(longitude, latitude, pageOfGallery + "", false);

		} else if (refreshView == ptrListViewFriend) {
			pageOfFriend = 1;
			dataFriend.clear();
			adapterFriend.notifyDataSetChanged();
			loadFriend(longitude, latitude, pageOfFriend + "", false);
		}
	}

	@Override
	public void onLastItemVisible() {
		// Only the tab on screen pages forward. The counter is increased before the request, so,
		// for example, page 1 loaded becomes a request for page 2.
		int index = vs.getDisplayedChild();
		if (isGalleryHasMore && index == 0) {
			pageOfGallery++;
			loadGallery(longitude, latitude, pageOfGallery + "", true);
		} else if (isFriendHasMore && index == 1) {
			pageOfFriend++;
			loadFriend(longitude, latitude, pageOfFriend + "", true);
		}
	}

	// ----------内部类-----------------------

	class NearbyAdapter extends BaseAdapter {
		/**
		 * One adapter serves one list. type is fixed when the adapter is built, so recycled
		 * convertViews always carry the holder made for the same layout.
		 */
		private LayoutInflater inflater;
		private ArrayList<Map<String, String>> data;
		private int type;

		public NearbyAdapter(Context context,
				ArrayList<Map<String, String>> data, int type) {
			this.type = type;
			this.data = data;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Returns the live list, not a copy; onClick passes it straight into the map Intent.
		 */
		public ArrayList<Map<String, String>> getDatas() {
			return data;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, String> map = data.get(position);
			ViewHolder holder;
			// Each branch inflates its own layout only when there is no view to reuse, caches the
			// child views in a ViewHolder tag, then rebinds every field, because reused rows still
			// show the previous item's values.
			if (type == TYPE_GALLERY) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_nearby_gallery, null);
					holder = new ViewHolder();
					holder.ivGalleryPic = (SimpleDraweeView) convertView
							.findViewById(R.id.iv_gallery_pic);
					holder.tvGalleryName = (TextView) convertView
							.findViewById(R.id.tv_gallery_name);
					holder.tvGalleryAddress = (TextView) convertView
							.findViewById(R.id.tv_gallery_address);
					holder.tvGalleryDistance = (TextView) convertView
							.findViewById(R.id.tv_gallery_distance);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.ivGalleryPic.setImageURI(Uri.parse(map.get("logo")));
				holder.tvGalleryName.setText(map.get("name"));
				holder.tvGalleryAddress.setText(map.get("address"));
				// The server's "distance" is parsed as whole metres and divided by 1000.0 to get
				// kilometres; for example "1234" gives 1.234.
				double distance = Integer.parseInt(map.get("distance"))/(double)1000;
				holder.tvGalleryDistance.setText(distance + getString(R.string.routeinfo_2));
				// For 10 metres or less (0.01 km) a fixed near-you text is shown. Otherwise the
				// kilometres are formatted with the hold_two_decimal pattern and wrapped in the
				// away-from-you prefix and unit text, replacing the text set just above.
				if (distance<=0.01) {
					holder.tvGalleryDistance.setText(getString(R.string.away_from_you_of_));
				} else {
					String format = new DecimalFormat(getString(R.string.hold_two_decimal)).format(distance);
					holder.tvGalleryDistance.setText(getString(R.string.away_from_you_)+format+getString(R.string.routeinfo_2));
				}
			} else if (type == TYPE_FRIEND) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_nearby_friend, null);
					holder = new ViewHolder();
					holder.ivHeader = (SimpleDraweeView) convertView
							.findViewById(R.id.iv_header);
					holder.tvName = (TextView) convertView
							.findViewById(R.id.tv_name);
					holder.sex = (ImageView) convertView
							.findViewById(R.id.tv_sex_man);
					holder.sexwoman = (ImageView) convertView
							.findViewById(R.id.tv_sex_woman);
					holder.tvSignature = (TextView) convertView
							.findViewById(R.id.tv_signature);
					holder.tvDistance = (TextView) convertView
							.findViewById(R.id.tv_distance);
					
					holder.iv_publish_object_user_real = (ImageView) convertView
							.findViewById(R.id.iv_publish_object_user_real);
					holder.tv_publish_object_user_level_num = (TextView) convertView
							.findViewById(R.id.tv_publish_object_user_level_num);	
					
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.ivHeader.setImageURI(Uri.parse(map.get("logo")));
				
				/** 设置认证 */
				String real = map.get("real");
				// Only the exact value "1" shows the verified badge; any other value or a missing
				// key hides it, which also clears the badge left on a recycled row.
				if (real != null && real.equals("1")) {
					holder.iv_publish_object_user_real.setVisibility(View.VISIBLE);
				} else {
					holder.iv_publish_object_user_real.setVisibility(View.GONE);
				}
				
				try {
					String level = map.get("level");
					holder.tv_publish_object_user_level_num.setText(level);
				} catch (Exception ex) {
					holder.tv_publish_object_user_level_num.setText("0");
				}					
				
				// The name colour comes from the row's "color" string, with shuohua_gray_1 passed
				// as the fallback colour resource.
				String color = map.get("color");
				holder.tvName.setTextColor(TalkartColorUtil.getColorByString(
						NearbyActivity.this, color, R.color.shuohua_gray_1));
				holder.tvName.setText(map.get("nickname"));
				holder.tvSignature.setText(map.get("signature"));

				// This metres text is overwritten below by the kilometre form, so the km text is
				// what the row shows.
				holder.tvDistance.setText(map.get("distance") + "m");

				// "1" shows only the man icon, "0" only the woman icon, and any other value hides
				// both, so recycled rows never keep a stale icon.
				if (map.get("sex").equals("1")) {
					holder.sex.setVisibility(View.VISIBLE);
					holder.sexwoman.setVisibility(View.GONE);
				} else if (map.get("sex").equals("0")) {
					holder.sex.setVisibility(View.GONE);
					holder.sexwoman.setVisibility(View.VISIBLE);
				} else {
					holder.sex.setVisibility(View.GONE);
					holder.sexwoman.setVisibility(View.GONE);
				}
				double distance = Integer.parseInt(map.get("distance"))/(double)1000;
				// Same 10-metre floor as the gallery rows, but shown as "0.01km". For example 2500
				// metres becomes 2.5 km, formatted with the two-decimal pattern plus "km".
				if (distance<=0.01) {
					holder.tvDistance.setText("0.01"+"km");
				} else {
					String format = new DecimalFormat(getString(R.string.hold_two_decimal)).format(distance);
					holder.tvDistance.setText(format+"km");
				}
			}
			// Applied to every row, including reused ones, after binding, so the app font reaches
			// freshly set text.
			DensityUtils.applyFont(NearbyActivity.this, convertView);
			return convertView;
		}

		/**
		 * A single holder type shared by both layouts; each layout fills only its own fields and
		 * leaves the rest null.
		 */
		class ViewHolder {
			TextView tv_publish_object_user_level_num; // 发布信息用户等级
			ImageView iv_publish_object_user_real; 		// 发布信息用户认证
			
			SimpleDraweeView ivGalleryPic;
			TextView tvGalleryName;
			TextView tvGalleryAddress;
			TextView tvGalleryDistance;

			SimpleDraweeView ivHeader;
			TextView tvName;
			TextView tvSignature;
			ImageView sex, sexwoman;
			TextView tvDistance;
		}
	}

	/**
	 * Handles taps on both lists; which data list the position indexes is decided later from the
	 * ViewSwitcher, not from parent.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from the list position before it is used as an index into the data lists,
		// so the row at position 1 opens data index 0.
		if (parent.getAdapter().getCount() > 0) {
			position--;
		}
		onitem(position);
	}

	/**
	 * position must be the data-list index, because the callback reads dataGallery or dataFriend
	 * directly with it.
	 */
	private void onitem(final int position) {
		// The detail screen opens only from inside the verification callback, so nothing happens
		// until TalkartVerificationUtil calls it back.
		TalkartVerificationUtil.getInstance().verification(NearbyActivity.this,
				new VerificationCallback() {
					
					@Override
					public void verficationCallback() {
						int index = vs.getDisplayedChild();
						if (index == 0) {
							Map<String, String> map = dataGallery.get(position);
							Intent intent = new Intent(NearbyActivity.this, GalleryShowActivity.class);
							String signature = map.get("signature");
							String id = map.get("id");
							// A gallery row without an id opens nothing.
							if (TextUtils.isEmpty(id)) {
								return;
							}
							// An empty or missing signature makes GalleryShowActivity open in its
							// nearby mode, and a non-empty one opens it in its details mode.
							if (signature==null||"".equals(signature)) {
								intent.putExtra("action", "action_key_gallery_nearby");
							} else {
								intent.putExtra("action", "action_key_gallery_datails");
							}
							intent.putExtra("isNearBy", true);
							// Sends the distance in kilometres, using the same metres-to-km
							// division as the row display.
							intent.putExtra("distance", Integer.parseInt(map.get("distance"))/(double)1000);
							intent.putExtra("id", id);
							
							startActivity(intent);
						} else if (index == 1) {
							// Friend rows open the personal details screen, passing the row's "id"
							// as "fid".
							Map<String, String> map = dataFriend.get(position);
							Intent intent = new Intent(NearbyActivity.this,PersonalDetailsActivity.class);
							intent.putExtra("fid", map.get("id"));
							startActivity(intent);
						}
					}
				});

	}
	
	/**
	 * @param type  0 画廊, 1 编辑
	 */
	private void switchButton (int type) {
		// The gallery button's enabled state marks the current tab: it is disabled while the
		// gallery is shown. This branch runs for type 0 only when the gallery is not already the
		// current tab.
		if (btnGallery.isEnabled() && type == 0) {
			setTitle(R.string.nearby, true, R.string.back,true,R.string.map);
			btnGallery.setEnabled(false);
			btnFriend.setEnabled(true);
			// After the first fix, a tab is loaded when shown only if the user is logged in and
			// its list is empty. setRefreshing shows the spinner, which the refresh callback
			// closes.
			if (!isFirstInitially) {
				if (UserInfoBean.getIsLogin()) {
					if (dataGallery != null && dataGallery.isEmpty()) {
						loadGallery(longitude, latitude, pageOfGallery + "", false);
						ptrListViewGallery.setRefreshing();
					}
				}				
			}
			
		} else {
			// Friend tab: the title has no right-hand map label (false, -1), and the friend button
			// is disabled to mark it as current.
			setTitle(R.string.nearby, true, R.string.back,false,-1);
			btnGallery.setEnabled(true);
			btnFriend.setEnabled(false);
			if (!isFirstInitially) {
				if (UserInfoBean.getIsLogin()) {
					if (dataFriend != null && dataFriend.isEmpty()) {
						loadFriend(longitude, latitude, pageOfFriend + "", false);
						ptrListViewFriend.setRefreshing();
					}
				}
			}
		}	
	}
	
}
