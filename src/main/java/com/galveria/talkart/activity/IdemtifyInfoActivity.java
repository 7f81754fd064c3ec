/*
 * Shows a pull-to-refresh list of users tied to one item, picked by the "action" string extra:
 * appraisers who judged the item real or fake, people interested in it, or people who liked it.
 * onCreate sets up the list and title controls, then calls loadData. loadData picks one of three
 * request methods from the action. Each request sends GET parameters with the stored user's uid
 * and token plus a lastid cursor held in pager. Pull-down clears pager so the response replaces
 * the rows; pull-up sets pager to the last row's id so the enthusiasts and like modes append the
 * next page.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.BrandTextView;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class IdemtifyInfoActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv_idemtify_info;
	private IdemtifyInfoAdapter adapter;
	/**
	 * These values are compared with the "action" extra in loadData, and there is no fallback
	 * branch, so the caller must pass one of them or nothing is requested.
	 */
	public String ACTION_KEY_IDENTIFY = "action_key_identify";
	public String ACTION_KEY_ENTHUSIASTS = "action_key_enthusiasts";
	public String ACTION_KEY_AUCTION_PREVIEW_ORG_LOVE = "action_key_auction_preview_org_love";
	public String ACTION_KEY_AUCTION_PREVIEW_SHOW_LOVE = "action_key_auction_preview_show_love";
	public String ACTION_KEY_AUCTION_NEWS_LOVE = "action_key_auction_news_love";
	public String ACTION_KEY_AUCTION_OBJECT_LOVE = "action_key_auction_object_love";
	public String EXHIBITION_KEY_AUCTION_FIELD_LOVE = "ex_key_auction_field_love";
	public String EXHIBITION_KEY_AUCTION_ORG_LOVE = "ex_key_auction_org_love";
	public String EXHIBITION_KEY_AUCTION_INFO_LOVE = "ex_key_auction_info_love";
	public String EXHIBITION_KEY_AUCTION_AUTHOR_LOVE = "ex_key_auction_author_love";
	/**
	 * Selects which appraiser list is shown: true for the real list, false for the fake list. The
	 * title button flips it, and it is re-read from the "idemtifyType" extra on every identify
	 * load.
	 */
	boolean iSIdentifyList = true;
	/**
	 * Sent as lastid with every request. When empty, the first-page branch runs and replaces the
	 * rows; otherwise it holds the id of the last row already shown.
	 */
	private String pager = "";

	/**
	 * Both appraiser lists from the latest identify response are cached so the title button can
	 * switch between them without a new request.
	 */
	ArrayList<Map<String, String>> identifyTrueList;
	ArrayList<Map<String, String>> identifyFalseList;
	/**
	 * Set when a paged enthusiasts or like request returns no rows, and cleared by pull-down.
	 */
	boolean isEndMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idemtify_info);
		lv_idemtify_info = (PullToRefreshListView) findViewById(R.id.lv_idemtify_info);
		lv_idemtify_info.setOnRefreshListener(this);
		// BOTH enables pull-down and pull-up, which arrive in onPullDownToRefresh and
		// onPullUpToRefresh below.
		lv_idemtify_info.setMode(PullToRefreshBase.Mode.BOTH);
		ListView lv = lv_idemtify_info.getRefreshableView();
		adapter = new IdemtifyInfoAdapter(this);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The item is read through the adapter the ListView reports, so the click position
				// is resolved against that same adapter.
				ListAdapter adapter = (ListAdapter) parent.getAdapter();
				Map<String, String> map = (Map<String, String>) adapter
						.getItem(position);

				// The row's user_id is handed to the profile screen as the "fid" extra.
				String fid = map.get("user_id");
				startActivity(new Intent(IdemtifyInfoActivity.this,
						PersonalDetailsActivity.class).putExtra("fid", fid));

			}
		});
		// 切换鉴定的真假
		tvRight = (BrandTextView) findViewById(R.id.tv_title_right);
		// tvRight is assigned here without a declaration, so it is inherited from BaseActivity.
		// The toggle only swaps which cached list is shown and sends no request.
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iSIdentifyList = !iSIdentifyList;
				setIdemtify();

			}
		});
		findViewById(R.id.ll_title_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		// Passing true means only this first load sets the full title. Refreshes pass false, so a
		// title set from a response is kept.
		loadData(true);

	}

	private void loadData(boolean setTitle) {

		// A missing or unrecognised action matches no branch, so the list stays empty and the
		// title stays unset.
		String action = getIntent().getStringExtra("action");
		// 鉴定的人
		if (ACTION_KEY_IDENTIFY.equals(action)) {
			// Because this is re-read on every identify load, a pull-to-refresh resets the
			// real/fake toggle to the value the caller passed.
			iSIdentifyList = getIntent().getBooleanExtra("idemtifyType", true);
			String pid = getIntent().getStringExtra("id");
			getIdemtify(pid);
			if (setTitle)
				setTitle("鉴定", true, "", true, "切换");
		}
		// 举办拍卖专场和专场里拍卖品感兴趣的
		else if (ACTION_KEY_ENTHUSIASTS.equals(action)) {
			String pid = getIntent().getStringExtra("id");
			getEnthusiasts(pid);
			String title = getIntent().getStringExtra("interestedNum");
			if (setTitle)
				setTitle("感兴趣" + title + "人", true, "", false, "");

		}
		// 藏品专场的点赞
		else if (ACTION_KEY_AUCTION_PREVIEW_ORG_LOVE.equals(action)) {
			String pid = getIntent().getStringExtra("id");
			if (setTitle)
				setTitle("点赞", true, "", false, "");
			// The second argument becomes the request's type parameter; each like action passes
			// its own value.
			getlove(pid, "115");
		}
		// 庭讲点赞
		else if (ACTION_KEY_AUCTION_PREVIEW_SHOW_LOVE.equals(action)) {
			String pid = getIntent().getStringExtra("id");
			if (setTitle)
				setTitle("点赞", true, "", false, "");
			getlove(pid, "9");
		}
		// 拍前预热那里的点赞
		else if (ACTION_KEY_AUCTION_NEWS_LOVE.equals(action)) {
			String pid = getIntent().getStringExtra("id");
			if (setTitle)
				setTitle("点赞", true, "", false, "");
			getlove(pid, "114");
		}
		else if (ACTION_KEY_AUCTION_OBJECT_LOVE.equals(action)) {
			String pid = getIntent().getStringExtra("id");
			if (setTitle)
				setTitle("点赞", true, "", false, "");
			// An empty type makes getlove leave the type parameter out of the request.
			getlove(pid, "");
		}
		// 举办专场的点赞
		else if (EXHIBITION_KEY_AUCTION_FIELD_LOVE.equals(action)) {
			String pid = getIntent().getStringExtra("id");
			if (setTitle)
				setTitle("点赞", true, "", false, "");
			getlove(pid, "116");
		}
		// 精品文集感兴趣的人
		else if (EXHIBITION_KEY_AUCTION_INFO_LOVE.equals(action)) {
			String pid = getIntent().getStringExtra("id");
			if (setTitle)
				setTitle("点赞", true, "", false, "");
			getlove(pid, "117");
		}
		// 感兴趣的作者
		else if (EXHIBITION_KEY_AUCTION_AUTHOR_LOVE.equals(action)) {
			String pid = getIntent().getStringExtra("id");
			if (setTitle)
				setTitle("点赞", true, "", false, "");
			getlove(pid, "110");
		}else if (EXHIBITION_KEY_AUCTION_ORG_LOVE.equals(action)) {
			String pid = getIntent().getStringExtra("id");
            if (setTitle) {
                setTitle("点赞", true, "", false, "");
            }
			getlove(pid, "111");
		}

	}

	/**
	 * Both branches send the same parameters and treat the response alike. On state 1 the two
	 * parsed lists replace the cached ones, so a pull-up reloads the lists rather than appending
	 * to them. onRefreshComplete runs before parsing, and a JSONException is only printed.
	 */
	private void getIdemtify(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lastid", pager);
		map.put("id", id);
		map.put("uid", UserInfoBean.getUserInfo(this).getUid());
		map.put("token", UserInfoBean.getUserInfo(this).getToken());
		map.put("r", "default/info/appraiser");
		if (TextUtils.isEmpty(pager)) {
			VolleyBaseHttp.getInstance().sendGetString(map,
					new VolleyBaseHttp.VolleyHttpRequestListener() {

						@Override
						public void requestFailure() {
							lv_idemtify_info.onRefreshComplete();
						}

						@Override
						public void requestSuccessful(String info) {
							lv_idemtify_info.onRefreshComplete();
							try {
								Map<String, Object> map = ResponseFactory
										.parseIdentifyAppraiser(info);
								// Any state other than 1 leaves the cached lists, the rows and the
								// title unchanged.
								if ((Integer) map.get("state") == 1) {
									setIdemtifyAppraiser(map);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			VolleyBaseHttp.getInstance().sendGetString(map,
					new VolleyBaseHttp.VolleyHttpRequestListener() {

						@Override
						public void requestFailure() {
							lv_idemtify_info.onRefreshComplete();
						}

						@Override
						public void requestSuccessful(String info) {
							lv_idemtify_info.onRefreshComplete();
							try {
								Map<String, Object> map = ResponseFactory
										.parseIdentifyAppraiser(info);
								if ((Integer) map.get("state") == 1) {
									setIdemtifyAppraiser(map);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		}

	}

	// 举办拍卖专场和专场中拍卖品的感兴趣的人
	private void getEnthusiasts(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lastid", pager);
		map.put("id", id);
		map.put("uid", UserInfoBean.getUserInfo(this).getUid());
		map.put("token", UserInfoBean.getUserInfo(this).getToken());
		map.put("r", "default/info/enthusiasts");

		// Empty pager means a fresh load whose list replaces the adapter rows. Otherwise the page
		// is appended after the rows already shown.
		if (TextUtils.isEmpty(pager)) {
			VolleyBaseHttp.getInstance().sendGetString(map,
					new VolleyBaseHttp.VolleyHttpRequestListener() {

						@Override
						public void requestFailure() {
							lv_idemtify_info.onRefreshComplete();
						}

						@Override
						public void requestSuccessful(String info) {
							lv_idemtify_info.onRefreshComplete();
							try {
								Map<String, Object> map = ResponseFactory
										.parseEnthusiasts(info);
								if ((Integer) map.get("state") == 1) {
									ArrayList<Map<String, String>> al = (ArrayList<Map<String, String>>) map
											.get("list");
									adapter.setData(al);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			VolleyBaseHttp.getInstance().sendGetString(map,
					new VolleyBaseHttp.VolleyHttpRequestListener() {

						@Override
						public void requestFailure() {
							lv_idemtify_info.onRefreshComplete();

						}

						@Override
						public void requestSuccessful(String info) {
							try {
								Map<String, Object> map = ResponseFactory
										.parseEnthusiasts(info);
								if ((Integer) map.get("state") == 1) {
									ArrayList<Map<String, String>> al = (ArrayList<Map<String, String>>) map
											.get("list");
									// An empty or missing page marks the end. addData ignores
									// null, so nothing is appended in that case.
									if (al == null || al.size() == 0) {
										isEndMore = true;
									}
									adapter.addData(al);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// In this branch the refresh indicator stops only after the rows are
							// added, while the first-page branch stops it before parsing.
							lv_idemtify_info.onRefreshComplete();

						}
					});
		}

	}

	// 各种点赞
	private void getlove(String eid, String type) {
		// Fetches the users who liked the item and parses the response with the same parser as
		// getEnthusiasts.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lastid", pager);
		map.put("id", eid);
		// The type parameter is sent only when non-empty, which is how the object-like action
		// omits it.
		if (!TextUtils.isEmpty(type))
			map.put("type", type);
		map.put("uid", UserInfoBean.getUserInfo(this).getUid());
		map.put("token", UserInfoBean.getUserInfo(this).getToken());
		map.put("r", "default/expo/praiseUsers");

		if (TextUtils.isEmpty(pager)) {
			VolleyBaseHttp.getInstance().sendGetString(map,
					new VolleyBaseHttp.VolleyHttpRequestListener() {

						@Override
						public void requestFailure() {
							lv_idemtify_info.onRefreshComplete();
						}

						@Override
						public void requestSuccessful(String info) {
							lv_idemtify_info.onRefreshComplete();
							try {
								Map map = ResponseFactory.parseEnthusiasts(info);
								if ((Integer) map.get("state") == 1) {
									// When the first page carries loveNum, the title becomes that
									// count; for example, loveNum 12 gives "12人点赞", replacing the
									// plain title set in loadData.
									if (map.containsKey("loveNum")) {
										String loveNum = map.get("loveNum")
												.toString();
										setTitle(loveNum + "人点赞");
									}
									ArrayList<Map<String, String>> al = (ArrayList<Map<String, String>>) map
											.get("list");
									adapter.setData(al);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			VolleyBaseHttp.getInstance().sendGetString(map,
					new VolleyBaseHttp.VolleyHttpRequestListener() {

						@Override
						public void requestFailure() {
							lv_idemtify_info.onRefreshComplete();

						}

						@Override
						public void requestSuccessful(String info) {
							try {
								Map<String, Object> map = ResponseFactory
										.parseEnthusiasts(info);
								if ((Integer) map.get("state") == 1) {
									ArrayList<Map<String, String>> al = (ArrayList<Map<String, String>>) map
											.get("list");
									// Unlike getEnthusiasts, an empty page is never passed to the
									// adapter, and the existing rows stay as they are.
									if (al == null || al.size() == 0) {
										isEndMore = true;
									} else {
										adapter.addData(al);
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							lv_idemtify_info.onRefreshComplete();

						}
					});
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing the cursor sends the request methods down their first-page branch, so the
		// response replaces every row.
		pager = "";
		isEndMore = false;
		loadData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			// The cursor becomes the last row's id: after a page ending in id "57", the request
			// carries lastid=57. With no rows, getLastId returns an empty string, so the pull-up
			// reloads the first page.
			pager = adapter.getLastId();
		}
		loadData(false);

	}

	/**
	 * Holds its own row list and copies rows into it. Because of that, clearing it in setData does
	 * not empty identifyTrueList or identifyFalseList, which are passed in repeatedly by the
	 * toggle.
	 */
	class IdemtifyInfoAdapter extends BaseAdapter {
		ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
		LayoutInflater inflater;
		Context context;

		public IdemtifyInfoAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		/**
		 * Returns the "id" value of the last row, or an empty string when there are no rows; the
		 * activity uses it as the next page cursor.
		 */
		public String getLastId() {
			if (data != null && data.size() != 0) {
				return data.get(data.size() - 1).get("id");
			}
			return "";
		}

		/**
		 * Replaces every row; passing null leaves the list empty and still refreshes the view.
		 */
		public void setData(ArrayList<Map<String, String>> al) {
			data.clear();
			if (al != null)
				data.addAll(al);
			this.notifyDataSetChanged();
		}

		public void addData(ArrayList<Map<String, String>> al) {
			if (al != null)
				data.addAll(al);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Map<String, String> getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			// A row is inflated only when no recycled view is given. The holder caches the child
			// lookups on the view's tag so later binds skip findViewById.
			if (null == convertView) {
				holder = new ViewHolder();
				view = inflater
						.inflate(R.layout.item_idemtify_info, null);
				holder.tv_publish_object_user_name = (TextView) view
						.findViewById(R.id.tv_publish_object_user_name);
				holder.iv_publish_object_user_logo = (SimpleDraweeView) view
						.findViewById(R.id.iv_publish_object_user_logo);
				holder.tv_publish_object_user_level_num = (TalkartLevelTextView) view
						.findViewById(R.id.tv_publish_object_user_level_num);
				holder.tv_publish_time = (TextView) view
						.findViewById(R.id.tv_publish_time);
				holder.tv_publish_browse = (TextView) view
						.findViewById(R.id.tv_publish_browse);// 浏览次数
				holder.tv_publish_user_photo_album = (TextView) view
						.findViewById(R.id.tv_publish_user_photo_album);// 作品
				holder.iv_publish_object_user_real = (ImageView) view
						.findViewById(R.id.iv_publish_object_user_real);// 实名认证
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			Map<String, String> map = data.get(position);
			final String user_name = map.get("user_name");
			final String user_logo = map.get("user_logo");
			String level = map.get("level");
			// The browse count is read under the ResponseFactory.INFO_COUNT key, and the time line
			// shows the row's "content" value.
			String pagerView = map.get(ResponseFactory.INFO_COUNT);
			String publish_time = map.get("content");
			final String publish_userId = map.get("user_id");
			String nameColor = map.get("color");
			holder.tv_publish_browse.setText(pagerView);
			// The level badge is hidden when level is null or empty; otherwise a level of "3"
			// shows "Lv3". Both branches set visibility because recycled views keep the previous
			// row's state.
			if (TextUtils.isEmpty(level)) {
				holder.tv_publish_object_user_level_num.setVisibility(View.GONE);
			} else {
				holder.tv_publish_object_user_level_num
						.setVisibility(View.VISIBLE);
				holder.tv_publish_object_user_level_num.setText("Lv" + level);
			}

			// The name colour comes from the row's "color" string through TalkartColorUtil, which
			// also receives a colour resource.
			holder.tv_publish_object_user_name
					.setTextColor(TalkartColorUtil.getColorByString(
							IdemtifyInfoActivity.this, nameColor,
							R.color.shuohua_gray_1));
			holder.tv_publish_object_user_name.setText(user_name);
			holder.tv_publish_time.setText(publish_time);
			// The logo path goes through PathUtil.getUrlPath150 before it is parsed into a Uri for
			// the image view.
			holder.iv_publish_object_user_logo.setImageURI(Uri
					.parse(PathUtil.getUrlPath150(user_logo)));
			// A new listener is attached on every bind, so a recycled row opens the current row's
			// user and not the one it showed before.
			holder.tv_publish_user_photo_album
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							TalkartStartUtil.startActivity(context,
									60,
									publish_userId);
						}
					});
			String real = map.get("real");
			// Only the exact string "1" shows the real-name badge; null or any other value hides
			// it, which also resets recycled rows.
			if (real != null && real.equals("1")) {
				holder.iv_publish_object_user_real.setVisibility(View.VISIBLE);
			} else {
				holder.iv_publish_object_user_real.setVisibility(View.GONE);
			}
			DensityUtils.applyFont(context, view);
			return view;
		}

		class ViewHolder {

			public TextView tv_publish_object_user_name,
					tv_publish_time, tv_publish_browse,
					tv_publish_user_photo_album;
			public ImageView iv_publish_object_user_real;
			public SimpleDraweeView iv_publish_object_user_logo;
			public TalkartLevelTextView tv_publish_object_user_level_num;

		}
	}

	// 鉴定的人
	private void setIdemtifyAppraiser(Map<String, Object> map) {
		// Caches both lists from the parsed response, either of which may be null, then renders
		// whichever one the toggle currently selects.
		identifyTrueList = (ArrayList<Map<String, String>>) map
				.get("identifyTrueList");
		identifyFalseList = (ArrayList<Map<String, String>>) map
				.get("identifyFalseList");
		setIdemtify();

	}

	private void setIdemtify() {
		// The button names the other list, so it reads "看假" while the real list is shown. A null
		// list counts as 0 in the title and leaves the list empty.
		if (iSIdentifyList) {
			tvRight.setText("看假");
			setTitle("看真（" + (identifyTrueList == null ? 0 : identifyTrueList.size()) + ")");
			adapter.setData(identifyTrueList);
		} else {
			setTitle("看假（" + (identifyFalseList == null ? 0 : identifyFalseList.size()) + "）");
			adapter.setData(identifyFalseList);
			tvRight.setText("看真");
		}
	}
}
