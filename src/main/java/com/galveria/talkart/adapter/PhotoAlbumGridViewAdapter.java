/*
 * Shows a user's album entries, each a map from the server, either as grid cards with an image, a
 * name, share and like counts and a sale badge (type 1) or as text rows grouped under date headers
 * (type 2). setData and addData fill the shared data list, and getView inflates a layout for the
 * current type, fills a ViewHolder and hands it to setdata. Clicks on the cards go to myOnCilck,
 * which edits the same map in place, sends a request and rebinds the list. The sale toggle also
 * sets two SharedPreferences flags so that each sell guide shows only once.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.RoundAngleImageView;
import com.galveria.talkart.dialog.ShareDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 个人作品相册列表adapter
 */
public class PhotoAlbumGridViewAdapter extends BaseAdapter {
	private Context context;

	private ArrayList<Map<String, Object>> data;
	private LayoutInflater inflater;

	/**
	 * Read on every bind by getView, setdata and getConvertView, and changed only by setData.
	 * getConvertView tests for 2 while getView tests for 1, so the two agree only for the values 1
	 * and 2.
	 */
	private int type = 1;// 1为列表，2为时间
	/**
	 * Only when true does the sell guide appear on the first card, and only then does a tap on the
	 * sale badge change the sale state.
	 */
	private boolean isMe = false;

	/**
	 * One dialog, made in the constructor, is reused for every share tap and exposed through
	 * getObjectShareDialog.
	 */
	private ShareDialog shareDialog;
	/**
	 * These stay null until setGuideView is called, and the click handler checks both for null
	 * before using them.
	 */
	private RelativeLayout tl_photo_sell_guide_2;
	private TextView tv_photo_sell_guide_2;
	/**
	 * Backed by the "login_sp" file, which holds the photo_sell_guide and photo_sell_guide_button
	 * flags that stop each guide from showing again.
	 */
	private SharedPreferenceUtil spUtil;

	public PhotoAlbumGridViewAdapter(Context context, boolean isMe) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		data = new ArrayList<Map<String, Object>>();
		shareDialog = new ShareDialog(context);
		spUtil = SharedPreferenceUtil.init(context, "login_sp",
				Context.MODE_APPEND);
		this.isMe = isMe;
	}

	public void setGuideView(RelativeLayout tl, TextView tv) {
		tl_photo_sell_guide_2 = tl;
		tv_photo_sell_guide_2 = tv;
	}

	/**
	 * The incoming maps are added by reference, so the in-place edits that myOnCilck makes are
	 * also seen by whoever holds the caller's list. A null list simply empties the adapter.
	 */
	public void setData(ArrayList<Map<String, Object>> data, int type) {
		this.type = type;
		this.data.clear();
		if (data != null) {
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}

	public ArrayList<Map<String, Object>> getData() {
		return data;
	}

	/**
	 * Appends the new maps and keeps the current type, so they are drawn with the same layout as
	 * the rows already shown.
	 */
	public void addData(ArrayList<Map<String, Object>> data) {
		if (data != null) {
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns "" when the list is empty. Otherwise it returns the last map's "id" through
	 * toString, so a last map without "id" throws a NullPointerException.
	 */
	public String getLastId() {

		if (data == null || data.size() == 0)
			return "";
		int index = data.size() - 1;
		return data.get(index).get("id").toString();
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
		// Every row reports the same id, 0.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getConvertView ignores the recycled view and always inflates a new one, so each call
		// builds a fresh tree and a fresh holder. The tag set below is never read back in getView.
		convertView = getConvertView(convertView);
		ViewHolder viewHolder = new ViewHolder();
		// Only the ids of the inflated layout are looked up, so the holder fields for the other
		// layout stay null.
		if (type == 1) {
			viewHolder.iv_photo_gv_img = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_photo_gv_img);
			viewHolder.iv_photo_gv_state = (RoundAngleImageView) convertView
					.findViewById(R.id.iv_photo_gv_state);
			viewHolder.tv_photo_gv_name = (TextView) convertView
					.findViewById(R.id.tv_photo_gv_name);
			viewHolder.ll_photo_gv_share = (LinearLayout) convertView
					.findViewById(R.id.ll_photo_gv_share);
			viewHolder.tv_photo_gv_share_number = (TextView) convertView
					.findViewById(R.id.tv_photo_gv_share_number);
			viewHolder.ll_photo_gv_like = (LinearLayout) convertView
					.findViewById(R.id.ll_photo_gv_like);
			viewHolder.iv_photo_gv_like_img = (ImageView) convertView
					.findViewById(R.id.iv_photo_gv_like_img);
			viewHolder.tv_photo_gv_like_number = (TextView) convertView
					.findViewById(R.id.tv_photo_gv_like_number);
			viewHolder.tv_photo_sell_guide = (TextView) convertView
					.findViewById(R.id.tv_photo_sell_guide);
		} else {
			viewHolder.ll_item_photo_text_time = (LinearLayout) convertView
					.findViewById(R.id.ll_item_photo_text_time);
			viewHolder.tv_item_photo_text_day = (TextView) convertView
					.findViewById(R.id.tv_item_photo_text_day);
			viewHolder.tv_item_photo_text_month = (TextView) convertView
					.findViewById(R.id.tv_item_photo_text_month);
			viewHolder.tv_item_photo_text_content = (TextView) convertView
					.findViewById(R.id.tv_item_photo_text_content);
		}

		convertView.setTag(viewHolder);

		setdata(position, viewHolder);
		DensityUtils.applyFont(context, convertView);
		return convertView;
	}

	@SuppressWarnings("unchecked")
	private void setdata(final int position, final ViewHolder viewHolder) {
		final Map<String, Object> mData = data.get(position);

		if (type == 1) {
			// 图
			List<String> pictures = (List<String>) mData.get("pictures");
			if (pictures != null && pictures.size() != 0) {
				// Only the first picture is shown, through the URL from PathUtil.getUrlPath32.
				// With no pictures the image is left unset, and since the view is new there is no
				// stale image.
				String url = pictures.get(0);
				viewHolder.iv_photo_gv_img.setImageURI(Uri.parse(PathUtil.getUrlPath32(url)));
			}
			// 作者
			String author = mData.get("author").toString();
			String title = mData.get("title").toString();
			// An empty author falls back to the title.
			if (!TextUtils.isEmpty(author)) {
				viewHolder.tv_photo_gv_name.setText(author);
			} else {
				viewHolder.tv_photo_gv_name.setText(title);
			}
			// 分享数
			String share_num = mData.get("share_num").toString();
			viewHolder.tv_photo_gv_share_number.setText(share_num);
			// 喜欢数
			String love_number = mData.get("love_number").toString();
			viewHolder.tv_photo_gv_like_number.setText(love_number);
			// 作品的类型

			String type = mData.get("type").toString();
			if (type.equals("2") || type.equals("10")) {
				viewHolder.iv_photo_gv_state.setVisibility(View.VISIBLE);
				String is_sale = "";
				// If "sale" is missing, the exception is caught and is_sale stays "", so neither
				// icon is set and the badge keeps its layout default.
				try {
					is_sale = mData.get("sale").toString();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				if (is_sale.equals("1")) {// 已售
					viewHolder.iv_photo_gv_state
							.setImageResource(R.drawable.icon_photo_sell_saled);
				} else if (is_sale.equals("0")) {// 未售
					viewHolder.iv_photo_gv_state
							.setImageResource(R.drawable.icon_photo_sell_unsaled);
				}
				viewHolder.iv_photo_gv_state.setOnClickListener(new myOnCilck(
						viewHolder, 3, position));
				// 作品售卖切换引导
				boolean is_guide = spUtil.getBoolean("photo_sell_guide");
				// The guide shows only on the first card of the user's own album, until tapping
				// the badge at position 0 stores photo_sell_guide as true.
				if (position == 0 && isMe && !is_guide) {
					viewHolder.tv_photo_sell_guide.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tv_photo_sell_guide.setVisibility(View.GONE);
				}

			} else {
				viewHolder.iv_photo_gv_state.setVisibility(View.GONE);
				viewHolder.tv_photo_sell_guide.setVisibility(View.GONE);
			}
			int praise = 0;
			// If "praise" is missing or not a number, praise stays 0 and the entry is treated as
			// not yet liked. A liked entry gets a disabled heart icon.
			try {
				praise = Integer.valueOf(mData.get("praise").toString());
			} catch (Exception e) {
			}
			if (praise == 0) {
				viewHolder.iv_photo_gv_like_img.setEnabled(true);
			} else {
				viewHolder.iv_photo_gv_like_img.setEnabled(false);
			}
			// The listener codes are 1 for like, 2 for share and 3 for the sale badge.
			viewHolder.ll_photo_gv_like.setOnClickListener(new myOnCilck(viewHolder, 1, position));
			viewHolder.ll_photo_gv_share.setOnClickListener(new myOnCilck(viewHolder, 2, position));
		} else {
			String add_time = mData.get("add_time").toString();
			Calendar calendar = Calendar.getInstance();
			// Spaces and colons become dashes, so a value such as year-month-day
			// hour:minute:second splits into six parts, with times[1] the month and times[2] the
			// day.
			String time = add_time.replaceAll(" ", "-").replaceAll(":", "-");
			// m and d are not zero-padded, so the "today" test matches only when the stored month
			// and day are unpadded too. The year is never compared.
			String m = String.valueOf(calendar.get(Calendar.MONTH) + 1);
			String d = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
			String[] times = time.split("-");
			if (position == 0) {
				viewHolder.ll_item_photo_text_time.setVisibility(View.VISIBLE);
				if (m.equals(times[1]) && d.equals(times[2])) {
					viewHolder.tv_item_photo_text_month.setVisibility(View.GONE);
					viewHolder.tv_item_photo_text_day.setVisibility(View.VISIBLE);
					viewHolder.tv_item_photo_text_day.setText(context
							.getResources().getString(R.string.today));
				} else {
					viewHolder.tv_item_photo_text_month.setVisibility(View.VISIBLE);
					viewHolder.tv_item_photo_text_day.setVisibility(View.VISIBLE);
					// The day view shows the month number and the month view shows "-" plus the
					// day, so the pair reads month-day.
					viewHolder.tv_item_photo_text_month.setText("-" + times[2]);
					viewHolder.tv_item_photo_text_day.setText(times[1]);
				}
			} else if (position > 0) {
				// A header appears only when the year, month or day differs from the row above, so
				// neighbouring rows with the same date share the first row's header.
				String[] prevTimes = data.get(position - 1).get("add_time").toString()
						.replaceAll(" ", "-").replaceAll(":", "-").split("-");
				if (!(times[0].equals(prevTimes[0]) && times[1].equals(prevTimes[1])
						&& times[2].equals(prevTimes[2]))) {
					viewHolder.ll_item_photo_text_time.setVisibility(View.VISIBLE);
					if (m.equals(times[1]) && d.equals(times[2])) {
						viewHolder.ll_item_photo_text_time.setVisibility(View.VISIBLE);
						viewHolder.tv_item_photo_text_month.setVisibility(View.GONE);
						viewHolder.tv_item_photo_text_day.setVisibility(View.VISIBLE);
						viewHolder.tv_item_photo_text_day.setText(context.getResources().getString(R.string.today));
					} else {
						viewHolder.tv_item_photo_text_month.setVisibility(View.VISIBLE);
						viewHolder.tv_item_photo_text_day.setVisibility(View.VISIBLE);
						viewHolder.tv_item_photo_text_month.setText("-" + times[2]);
						viewHolder.tv_item_photo_text_day.setText(times[1]);
					}
				} else {
					viewHolder.ll_item_photo_text_time.setVisibility(View.GONE);
				}
			}
			String content = mData.get("content").toString();
			viewHolder.tv_item_photo_text_content.setText(content);
		}
	}
	/**
	 * 取得分享弹窗的实例
	 *
	 * @return
	 */
	public ShareDialog getObjectShareDialog() {
		return shareDialog;
	}

	/**
	 * 点赞、分享、售卖状态切换的点击处理
	 *
	 */
	class myOnCilck implements View.OnClickListener {

		/**
		 * 1 for like, 2 for share, 3 for sale. This field hides the adapter's own type field.
		 */
		private int type;
		private int position;
		private ViewHolder holder;
		private Map<String, Object> mdata;

		public myOnCilck(ViewHolder holder, int type, int position) {
			this.type = type;
			this.position = position;
			this.holder = holder;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			// The map is looked up by the position stored at bind time. If the list has changed
			// since the last bind, a different map may be edited.
			mdata = (Map<String, Object>) getItem(position);
			if (type == 1) {
				String id = mdata.get("id").toString();
				int loves = 0;
				try {
					loves = Integer.valueOf(mdata.get("love_number").toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				int praise = 0;
				String states = "2";
				try {
					praise = Integer.valueOf(mdata.get("praise").toString());
				} catch (Exception e) {

				}
				// The local change comes first. For example, praise 0 with love_number "5" becomes
				// praise "1", love "6" and request type "1". Praise 1 with love "0" goes to -1,
				// which is clamped to "0", with type "2".
				if (praise == 0) {
					states = "1";
					mdata.put("praise", "1");
					loves += 1;
					mdata.put("love_number", loves + "");
				} else {
					loves -= 1;
					if (loves >= 0) {
						mdata.put("love_number", loves + "");
					} else {
						mdata.put("love_number", "0");
					}
					mdata.put("praise", "0");
				}
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("r", "default/picture/praise");
				params.put("id", String.valueOf(id));
				params.put("uid", UserInfoBean.getUserInfo(context).getUid());
				params.put("type", states);
				params.put("token", UserInfoBean.getUserInfo(context).getToken());
				// The listener ignores both success and failure, so the local change stays even if
				// the request fails.
				VolleyBaseHttp.getInstance().sendGetString(params,
						new VolleyBaseHttp.VolleyHttpRequestListener() {
							@Override
							public void requestFailure() {
							}
							@Override
							public void requestSuccessful(String data) {
							}
						});
				// The same map is put back at the same index, and notifyDataSetChanged rebinds
				// every visible cell with the new count and icon state.
				data.remove(position);
				data.add(position, mdata);
				notifyDataSetChanged();
			} else if (type == 2) {
				// mdata was read at the start of this click, so the dialog gets the full map of
				// the tapped entry.
				shareDialog.setData(mdata);
				shareDialog.show();
			} else if (type == 3) {// 销售状态
				String type = mdata.get("type").toString();
				if ((type.equals("2") || type.equals("10")) && isMe) {
					// String.valueOf turns a missing "sale" into "null", which matches neither
					// branch. The map is then only put back and the list rebound.
					String sale = String.valueOf(mdata.get("sale"));
					String id = mdata.get("id").toString();
					// A sold work is sent to setSale and marked "0". An unsold work is sent to
					// sale and marked "1".
					if (sale.equals("1")) {// 已售
						sale("setsale", id);
						if (null != tv_photo_sell_guide_2) {
							tv_photo_sell_guide_2
									.setText("当前已切换为未售状态，此状态下作品将会在广场展示哦");
						}
						mdata.put("sale", "0");
					} else if (sale.equals("0")) {// 未售
						sale("sale", id);
						if (null != tv_photo_sell_guide_2) {
							tv_photo_sell_guide_2
									.setText("当前已切换为已售状态，此状态下作品不会在广场展示哦");
						}
						mdata.put("sale", "1");
					}
					data.remove(position);
					data.add(position, mdata);

					// A toggle on the first card hides its inline guide and saves
					// photo_sell_guide. The second guide view then shows only once, guarded by
					// photo_sell_guide_button.
					if (position == 0) {
						holder.tv_photo_sell_guide.setVisibility(View.GONE);
						spUtil.put("photo_sell_guide", true);

						// 作品售卖状态切换引导VIEW

						if (null != tl_photo_sell_guide_2
								&& !spUtil.getBoolean("photo_sell_guide_button")) {
							tl_photo_sell_guide_2.setVisibility(View.VISIBLE);
							spUtil.put("photo_sell_guide_button", true);
						}
					}
					notifyDataSetChanged();
				}
			}
		}

		/**
		 * 作品的售卖状态
		 *
		 * @param states
		 * @param pid
		 */
		private void sale(String states, String pid) {
			// Any states value other than "sale" or "setsale" sends no "r" route at all. The
			// request is sent with a null listener, so its result is not handled here.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", UserInfoBean.getUserInfo(context).getUid());
			params.put("id", pid);
			params.put("token", UserInfoBean.getUserInfo(context).getToken());
			if (states.equals("sale")) {// 设为已售
				params.put("r", "default/person/sale");
			} else if (states.equals("setsale")) {// 设为未售
				params.put("r", "default/person/setSale");
			}
			VolleyBaseHttp.getInstance().sendGetString(params, null);
		}

	}
	private View getConvertView(View convertView) {// 相册view
		// The view is inflated with a null parent, so the root layout parameters from the XML are
		// not applied by the inflater.
		return type == 2 ? inflater.inflate(
				R.layout.item_photo_album_gv_text, null) : inflater.inflate(
				R.layout.item_photo_album_gv, null);
	}

	/**
	 * One class serves both layouts, and only the fields that match the current type are filled.
	 */
	private class ViewHolder {
		// gridView 布局
		SimpleDraweeView iv_photo_gv_img;
		RoundAngleImageView iv_photo_gv_state;
		TextView tv_photo_gv_name;
		LinearLayout ll_photo_gv_share;
		TextView tv_photo_gv_share_number;
		LinearLayout ll_photo_gv_like;
		ImageView iv_photo_gv_like_img;
		TextView tv_photo_gv_like_number;
		TextView tv_photo_sell_guide;

		// 动态listview 布局
		LinearLayout ll_item_photo_text_time;
		TextView tv_item_photo_text_day;
		TextView tv_item_photo_text_month;
		TextView tv_item_photo_text_content;
	}

	/**
	 * 用minute_id替换id中最后一个"/"
	 *
	 * @param id
	 * @param minute_id
	 * @return
	 */
	private String getResultString(String id, String minute_id) {
		// Returns "" for a null or empty id. For example, id "a/b" with minute_id "X" gives "aXb".
		// An id without "/" makes lastIndexOf return -1, and substring(0, -1) then throws.
		String result = "";
		if (id != null && !id.equals("")) {
			int index = id.lastIndexOf("/");
			String idLeft = id.substring(0, index);
			String idRight = id.substring(index + 1, id.length());
			result = idLeft + minute_id + idRight;
		}
		return result;
	}
}
