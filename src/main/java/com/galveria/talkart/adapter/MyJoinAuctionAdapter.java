/*
 * Binds the signed-in user's auction entries to list rows, one Map of string fields per row. A
 * single type code, stored by setData for the whole list, picks the layout of every row. getView
 * reuses rows through a view holder and fills the shared image and title. It then shows one of
 * three layouts: live bidding checked against the stored user id, a won lot with links to its
 * order, or a lost lot. The myClick listener carries a row's order id from a tap into the order
 * payment screen.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderFormPayActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Map;

public class MyJoinAuctionAdapter extends BaseAdapter {

	/**
	 * Kept beyond the inflater for color lookups and for starting the order screen from a click.
	 */
	private Context context;

	private LayoutInflater mInflater;
	private ArrayList<Map<String, String>> mList;

	/**
	 * Id of the signed-in user, read once at construction; a live row whose bidder_userid equals
	 * it is shown as leading.
	 */
	private String uid = "";
	
	/**
	 * Applies to all rows at once: "1", "2" and "3" pick the layouts in getView. Any other value
	 * updates only the image and leaves the text views as the layout or a recycled row had them.
	 */
	private String type;

	/**
	 * Caches the row's views on its tag, so a recycled row skips every findViewById call.
	 */
	class viewHolder {
		SimpleDraweeView iv_join_auction_message_image;
		TextView tv_join_auction_message_one;
		TextView tv_join_auction_message_tow;
		TextView tv_join_auction_message_three;
		TextView tv_join_auction_message_four;
		TextView tv_join_auction_message_five;
		TextView tv_join_auction_message_goon;
		TextView tv_join_auction_message_state;
		TextView tv_join_auction_message_pay;
	}

	public MyJoinAuctionAdapter(Context context) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<Map<String, String>>();

		UserInfoBean userInfo = UserInfoBean.getUserInfo(context);
		uid = userInfo.getUid();
	}

	/**
	 * Replaces every row and the type, then refreshes; a null list leaves the adapter empty rather
	 * than failing.
	 */
	public void setData(ArrayList<Map<String, String>> objects, String type) {
		mList.clear();
		if (objects != null) {
			mList.addAll(objects);
		}
		this.type = type;
		notifyDataSetChanged();
	}

	/**
	 * Appends without calling notifyDataSetChanged, so the new rows appear only once a refresh
	 * follows; the type last given to setData applies to them too.
	 */
	public void addData(ArrayList<Map<String, String>> objects) {
		if (objects != null) {
			mList.addAll(objects);
		}
	}

	/**
	 * Returns the info_id of the last row, or "" when there are no rows; it gives null if that row
	 * lacks the key.
	 */
	public String getLastId() {
		if (mList == null || mList.size() == 0) {
			return "";
		} else {
			return mList.get(mList.size() - 1).get("info_id");
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mList.hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder v;
		// A null convertView means there is no row to recycle, so the row is inflated and each
		// view is looked up once and stored in the tag.
		if (convertView == null) {
			v = new viewHolder();
			convertView = mInflater.inflate(R.layout.item_my_join_auction, null);
			v.iv_join_auction_message_image = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_join_auction_message_image);
			v.tv_join_auction_message_one = (TextView) convertView
					.findViewById(R.id.tv_join_auction_message_one);
			v.tv_join_auction_message_tow = (TextView) convertView
					.findViewById(R.id.tv_join_auction_message_tow);
			v.tv_join_auction_message_three = (TextView) convertView
					.findViewById(R.id.tv_join_auction_message_three);

			v.tv_join_auction_message_four = (TextView) convertView
					.findViewById(R.id.tv_join_auction_message_four);
			v.tv_join_auction_message_five = (TextView) convertView
					.findViewById(R.id.tv_join_auction_message_five);
			v.tv_join_auction_message_goon = (TextView) convertView
					.findViewById(R.id.tv_join_auction_message_goon);
			v.tv_join_auction_message_state = (TextView) convertView
					.findViewById(R.id.tv_join_auction_message_state);

			v.tv_join_auction_message_pay = (TextView) convertView
					.findViewById(R.id.tv_join_auction_message_pay);

			convertView.setTag(v);
		} else {
			v = (viewHolder) convertView.getTag();
		}

		Map<String, String> map = mList.get(position);
		
		// Every key read with toString in this method must be present for the current type,
		// because a missing value throws NullPointerException here.
		String imageUrl = map.get("pic").toString();
		v.iv_join_auction_message_image.setImageURI(Uri.parse(imageUrl));
		
		if("1".equals(type)){
			//竞拍进行中
			
			String author = map.get("author").toString();
			String str_new_price = map.get("new_price").toString();
			String bidder = map.get("bidder").toString();
			
			String bidder_user = map.get("bidder_user").toString();
			String bidder_userid = map.get("bidder_userid").toString();
			
			v.tv_join_auction_message_one.setText(author);
			
			v.tv_join_auction_message_tow.setText("当前价格：￥"+str_new_price);
			v.tv_join_auction_message_tow.setTextColor(context.getResources().getColor(R.color.pai_color));
			
			v.tv_join_auction_message_three.setText("您的出价：￥"+bidder);
			v.tv_join_auction_message_three.setTextColor(context.getResources().getColor(R.color.darkgray));
			
			v.tv_join_auction_message_four.setVisibility(View.VISIBLE);
			v.tv_join_auction_message_four.setText("领先者："+ bidder_user);
			v.tv_join_auction_message_four.setTextColor(context.getResources().getColor(R.color.baby_blue));
			
			v.tv_join_auction_message_five.setVisibility(View.GONE);
			v.tv_join_auction_message_pay.setVisibility(View.GONE);
			
			v.tv_join_auction_message_state.setVisibility(View.VISIBLE);
			// When the top bidder is this user, only the lead badge shows. Otherwise the user is
			// out, and a bid button appears beside the out badge.
			if (uid.equals(bidder_userid)) {
				v.tv_join_auction_message_goon.setVisibility(View.GONE);
				v.tv_join_auction_message_state.setText("领先");
				v.tv_join_auction_message_state.setBackgroundResource(R.drawable.yuanjiao_hong_tv);
			} else {
				v.tv_join_auction_message_goon.setVisibility(View.VISIBLE);
				v.tv_join_auction_message_goon.setText("去出价");
				v.tv_join_auction_message_goon.setBackgroundResource(R.drawable.yuanjiao_hong_tv);
				
				v.tv_join_auction_message_state.setBackgroundResource(R.drawable.yuan_jinpai_out);
				v.tv_join_auction_message_state.setText("出局");
			}

		}else if("2".equals(type)){
			//竞拍成功。。。。。。
			
			String author = map.get("author").toString();
			String bidder = map.get("bidder").toString(); 
			String seller = map.get("seller").toString();//卖家
			
			v.tv_join_auction_message_one.setText(author);
			
			v.tv_join_auction_message_tow.setText("卖家："+seller);
			v.tv_join_auction_message_tow.setTextColor(context.getResources().getColor(R.color.baby_blue));
			
			v.tv_join_auction_message_three.setText("成交价格：￥"+bidder);
			v.tv_join_auction_message_three.setTextColor(context.getResources().getColor(R.color.pai_color));
			
			
			v.tv_join_auction_message_four.setVisibility(View.GONE);
			
			v.tv_join_auction_message_five.setVisibility(View.VISIBLE);
			v.tv_join_auction_message_five.setText("订单详情");
			// Both the order details text and the pay button get a listener built from this row's
			// map, so both open the same payment screen for its orderid.
			v.tv_join_auction_message_five.setOnClickListener(new myClick(map));
			
			v.tv_join_auction_message_pay.setVisibility(View.VISIBLE);
			v.tv_join_auction_message_pay.setOnClickListener(new myClick(map));
		
			v.tv_join_auction_message_goon.setVisibility(View.GONE);
			v.tv_join_auction_message_state.setVisibility(View.GONE);
			
		}else if("3".equals(type)){
			//竞拍失败。。。。。。
			
			String author = map.get("author").toString();
			String str_new_price = map.get("new_price").toString();
			String bidder = map.get("bidder").toString();
			String bidder_user = map.get("bidder_user").toString();
			
			v.tv_join_auction_message_one.setText(author);
			
			v.tv_join_auction_message_tow.setText("当前价格："+str_new_price);
			v.tv_join_auction_message_tow.setTextColor(context.getResources().getColor(R.color.pai_color));
			
			v.tv_join_auction_message_three.setText("您的出价："+bidder);
			v.tv_join_auction_message_three.setTextColor(context.getResources().getColor(R.color.darkgray));
			
			v.tv_join_auction_message_four.setVisibility(View.VISIBLE);
			v.tv_join_auction_message_four.setText("领先者："+bidder_user);
			v.tv_join_auction_message_four.setTextColor(context.getResources().getColor(R.color.baby_blue));
			v.tv_join_auction_message_five.setVisibility(View.GONE);
			v.tv_join_auction_message_pay.setVisibility(View.GONE);
			
			v.tv_join_auction_message_goon.setVisibility(View.VISIBLE);
			v.tv_join_auction_message_goon.setText("已结束");
			v.tv_join_auction_message_goon.setBackgroundResource(R.drawable.yuanjiaotv);
			v.tv_join_auction_message_state.setVisibility(View.VISIBLE);
			v.tv_join_auction_message_state.setText("出局");
			v.tv_join_auction_message_state.setBackgroundResource(R.drawable.yuanjiaotv);
		}
		
		// Runs on every bind, recycled rows included, so the font is reapplied to the whole row
		// each time.
		DensityUtils.applyFont(context, convertView);

		return convertView;
	}

	/**
	 * Captures the row's fields when the row is bound, so a tap opens the order of the row as it
	 * was bound then.
	 */
	class myClick implements View.OnClickListener {
		String fid = "";
		String endTime = "";
		String orderId;

		public myClick(Map<String, String> map) {
			this.fid = map.get("seller_id");
			this.endTime = map.get("end_time");
			this.orderId = map.get("orderid");
		}

		@Override
		public void onClick(View v) {
			// A row with a missing or empty orderid ignores the tap instead of opening the payment
			// screen with no order to load.
			if(TextUtils.isEmpty(orderId)){
				return;
			}
			Intent intent = new Intent(context, OrderFormPayActivity.class);
			intent.putExtra("order_form_id", orderId);
			context.startActivity(intent);
		}
	}


}
