/*
 * Drives a two-part red-envelope list: one header row followed by one row per entry in a list of
 * string maps. setData supplies both the header map (topMenuMap) and the rows, and addData appends
 * more rows. The header holder shows a banner, two tabs and a scrolling text built from a JSON
 * array of claim records. The row holders show a user, an event name, a title and a date. Taps on
 * rows and on the two tabs go to a single RedListAllonClick listener. onDestroy stops the header's
 * ScrollText.
 */
package com.galveria.talkart.redenvelope;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.TalkartNews2Activity;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.customview.ScrollText;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedListAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private HashMap<String, String> topMenuMap;
	private RedListAllonClick redListAllonClick;
	private ScrollText scrollText;
	/**
	 * Screen width in pixels, read once in the constructor and used only to size the header
	 * banner.
	 */
	int width=0;
	public RedListAllAdapter(Activity activity) {
		this.activity=activity;
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
	}

	/**
	 * Replaces all rows and keeps the existing list instance once it exists, then rebinds
	 * everything, header included.
	 */
	public void setData(HashMap<String, String> topMenuMap,ArrayList<HashMap<String, String>> data) {
		this.topMenuMap=topMenuMap;
		if (this.data==null) {
			this.data=new ArrayList<HashMap<String,String>>();
		}else {
			this.data.clear();
		}
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	public void addData(ArrayList<HashMap<String, String>> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Returns the id of the last row, or an empty string when no rows are loaded.
	 */
	public String getLastId(){
		if (data==null || data.size()==0) {
			return "";
		}
		return data.get(data.size()-1).get("id");
	}

	/**
	 * Removes only the first row whose id matches; the break ends the index loop right after the
	 * list is changed.
	 */
	public void delDataForId(String id){
		for (int i = 0; i < data.size(); i++) {
			HashMap<String, String> map = data.get(i);
			if (map.get("id").equals(id)) {
				data.remove(map);
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Type 1 comes from getItemViewType for position 0; every other type gets a list row.
		if (viewType==1) {
			View head = LayoutInflater.from(activity).inflate(R.layout.layout_red_list_all_top, null);
			RecyclerView.ViewHolder topHolder=new RedListTopHolder(head);
			return topHolder;
		}
		View viewItem = LayoutInflater.from(activity).inflate(R.layout.layout_red_list_all_item, null);
		RecyclerView.ViewHolder holder=new RedListHolder(viewItem);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Rows are offset by the header, so position 3 binds data index 2.
		if (position == 0) {
			RedListTopHolder topHolder=(RedListTopHolder)holder;
			topHolder.setData(topMenuMap);
		}else {
			RedListHolder itemHolder=(RedListHolder)holder;
			itemHolder.setData(data.get(position-1));
		}
	}

	@Override
	public int getItemCount() {
		// The header is counted too, so the count is size+1; before setData it is 0 and not even
		// the header shows.
		if (data==null) {
			return 0;
		}
		return data.size()+1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position==0) {
			return 1;
		}else {
			return 2;
		}
	}

	/**
	 * Holds the views of one list row and fills them from a single row map in setData.
	 */
	class RedListHolder extends RecyclerView.ViewHolder{
		View itemView;
		RelativeLayout rl_red_list_item;
		SimpleDraweeView iv_red_list_item_logo;
		ImageView iv_red_list_item_real;
		TextView iv_red_list_item_name;
		TextView tv_red_list_item_time;
		TextView tv_red_list_item_mold;
		TextView tv_red_list_item_remark;
		TextView tv_red_list_item_remark_info;
		public RedListHolder(View itemView) {
			super(itemView);
			this.itemView=itemView;
			DensityUtils.applyFont(activity,itemView);
			initView();
		}

		public void initView(){
			rl_red_list_item=itemView.findViewById(R.id.rl_red_list_item);
			iv_red_list_item_logo=itemView.findViewById(R.id.iv_red_list_item_logo);
			iv_red_list_item_real=itemView.findViewById(R.id.iv_red_list_item_real);
			iv_red_list_item_name=itemView.findViewById(R.id.iv_red_list_item_name);
			tv_red_list_item_time=itemView.findViewById(R.id.tv_red_list_item_time);
			tv_red_list_item_mold=itemView.findViewById(R.id.tv_red_list_item_mold);
			tv_red_list_item_remark=itemView.findViewById(R.id.tv_red_list_item_remark);
			tv_red_list_item_remark_info=itemView.findViewById(R.id.tv_red_list_item_remark_info);
		}

		/**
		 * Reads every field from the row map by its key and writes it straight into the views,
		 * with no null defaults.
		 */
		public void setData(final HashMap<String, String> data){
			final String title = data.get("title");
			final String content = data.get("content");
			String objid = data.get("objid");
			final String eventName = data.get("eventName");
			final String userid = data.get("userid");
			String username = data.get("username");
			String userreal = data.get("userreal");
			String sort = data.get("sort");
			String wtype = data.get("wtype");
			String addtime = data.get("addtime");
			String usercolor = data.get("usercolor");
			final String userlogo = data.get("userlogo");
			String eventdesc = data.get("eventdesc");
			tv_red_list_item_remark_info.setText(eventdesc);
			iv_red_list_item_logo.setImageURI(Uri.parse(userlogo));
			iv_red_list_item_name.setText(username);
			// Colours the name from the usercolor string, with shuohua_gray_1 as the fallback
			// resource.
			iv_red_list_item_name.setTextColor(TalkartColorUtil.getColorByString(activity,usercolor, R.color.shuohua_gray_1));
			// The verification badge shows only when userreal is exactly "1".
			if (userreal.equals("1")) {
				iv_red_list_item_real.setVisibility(View.VISIBLE);
			}else {
				iv_red_list_item_real.setVisibility(View.GONE);
			}
			tv_red_list_item_mold.setText(eventName);
			tv_red_list_item_remark.setText(title);
			tv_red_list_item_time.setText(getTime(addtime));
			// The listener receives the whole row map, not only its id.
			rl_red_list_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (redListAllonClick!=null) {
						redListAllonClick.itemOnClick(data);
					}
				}
			});
		}

		/**
		 * Turns a seconds or milliseconds string into a yyyy-MM-dd date: "1600000000" has 10
		 * digits and becomes "1600000000000".
		 */
		public String getTime(String timeStr){
			long time=0;
			try {
				// seconds are padded to milliseconds
				if (timeStr.length()!=13) {
					timeStr=timeStr+"000";
				}
				time =Long.valueOf(timeStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// A value that fails to parse leaves time at 0, so the date cell is left empty.
			if (time==0) {
				return "";
			}
			return TimeUtils.getTime(time, "yyyy-MM-dd");
		}

	}

	/**
	 * Holds the header's views: the banner, the scrolling claim text and the two tab buttons.
	 */
	public class RedListTopHolder extends RecyclerView.ViewHolder{

		View itemView;
		SimpleDraweeView iv_red_list_top_img;
		ScrollText stv_red_list_top_remind;
		LinearLayout ll_red_list_top_menu;
		RelativeLayout rl_red_list_top_menu_jackpot;
		TextView tv_red_list_top_menu_jackpot_title;
		View v_red_list_top_menu_jackpot_line;
		RelativeLayout rl_red_list_top_menu_ranking;
		TextView tv_red_list_top_menu_ranking_title;
		View v_red_list_top_menu_ranking_line;

		public RedListTopHolder(View itemView) {
			super(itemView);
			this.itemView=itemView;
			DensityUtils.applyFont(activity,itemView);
			initView();
		}

		public void initView(){
			iv_red_list_top_img=itemView.findViewById(R.id.iv_red_list_top_img);
			// Keeps the banner at a fixed aspect ratio: on a 1080 px wide screen its height is
			// (int) 553.5 = 553 px.
			iv_red_list_top_img.getLayoutParams().height = (int) (width * 0.5125);
			stv_red_list_top_remind=itemView.findViewById(R.id.stv_red_list_top_remind);
			ll_red_list_top_menu=itemView.findViewById(R.id.ll_red_list_top_menu);
			rl_red_list_top_menu_jackpot=itemView.findViewById(R.id.rl_red_list_top_menu_jackpot);
			tv_red_list_top_menu_jackpot_title=itemView.findViewById(R.id.tv_red_list_top_menu_jackpot_title);
			v_red_list_top_menu_jackpot_line=itemView.findViewById(R.id.v_red_list_top_menu_jackpot_line);
			rl_red_list_top_menu_ranking=itemView.findViewById(R.id.rl_red_list_top_menu_ranking);
			tv_red_list_top_menu_ranking_title=itemView.findViewById(R.id.tv_red_list_top_menu_ranking_title);
			v_red_list_top_menu_ranking_line=itemView.findViewById(R.id.v_red_list_top_menu_ranking_line);
			// A newly created header starts with the jackpot tab highlighted, whatever tab was
			// picked before.
			setState(1);

			// Each tab highlights itself before it notifies the listener, so the highlight changes
			// even when no listener is set.
			rl_red_list_top_menu_jackpot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setState(1);
					if (redListAllonClick!=null) {
						redListAllonClick.jackpotOnClick();
					}
				}
			});

			rl_red_list_top_menu_ranking.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setState(2);
					if (redListAllonClick!=null) {
						redListAllonClick.rankingOnClick();
					}
				}
			});
		}

		/**
		 * Resets both tabs to gray with a light line, then marks type 1 (jackpot) or type 2
		 * (ranking) red; any other value leaves both unmarked.
		 */
		private void setState(int type){
			tv_red_list_top_menu_jackpot_title.setTextColor(ContextCompat.getColor(activity, R.color.shuohua_gray_1));
			v_red_list_top_menu_jackpot_line.setBackgroundColor(ContextCompat.getColor(activity,R.color.qianhui));
			tv_red_list_top_menu_ranking_title.setTextColor(ContextCompat.getColor(activity, R.color.shuohua_gray_1));
			v_red_list_top_menu_ranking_line.setBackgroundColor(ContextCompat.getColor(activity,R.color.qianhui));

			switch (type){
				case 1:
					tv_red_list_top_menu_jackpot_title.setTextColor(ContextCompat.getColor(activity, R.color.shuohua_redpacket_red));
					v_red_list_top_menu_jackpot_line.setBackgroundColor(ContextCompat.getColor(activity,R.color.shuohua_redpacket_red));
					break;
				case 2:
					tv_red_list_top_menu_ranking_title.setTextColor(ContextCompat.getColor(activity, R.color.shuohua_redpacket_red));
					v_red_list_top_menu_ranking_line.setBackgroundColor(ContextCompat.getColor(activity,R.color.shuohua_redpacket_red));
					break;
			}
		}

		/**
		 * Reads banner, info, sendtype and sendid from the adapter's topMenuMap field, and does
		 * nothing while that field is null.
		 */
		public void setData(HashMap<String, String> map){
			if (topMenuMap!=null) {
				iv_red_list_top_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The values are read when the banner is tapped, so they come from
						// whatever topMenuMap holds at that moment.
						String sendtype = topMenuMap.get("sendtype");
						String sendid = topMenuMap.get("sendid");
						if (TextUtils.isEmpty(sendtype)
								|| TextUtils.isEmpty(sendid)) {
							return;
						}
						// sendtype "12" opens the web screen with sendid, "4" opens the news
						// screen with sendid as the "id" extra, and any other value does nothing.
						if (sendtype.equals("12")) {
							TalkartWebActivity.start(activity,sendid);
						}else if (sendtype.equals("4")) {
							Intent intent = new Intent(activity, TalkartNews2Activity.class);
							intent.putExtra("id", sendid);
							activity.startActivity(intent);
						}
					}
				});
				String banner = topMenuMap.get("banner");
				iv_red_list_top_img.setImageURI(Uri.parse(banner));
				String info = topMenuMap.get("info");
				// info must be a JSON array of objects that each hold snatchName and rewardOwner.
				try {
					JSONArray array=new JSONArray(info);
					if (array.length()!=0) {
						stv_red_list_top_remind.setVisibility(View.VISIBLE);
						for (int i = 0; i <array.length() ; i++) {
							JSONObject object = array.optJSONObject(i);
							String snatchName = object.optString("snatchName");
							String rewardOwner = object.optString("rewardOwner");
							// Each record becomes one sentence in which rewardOwner is followed by
							// a three-character suffix.
							String remindStr=snatchName+"领取了"+rewardOwner+"的红包";
							SpannableString spannableString = new SpannableString(remindStr);
							// The span has an empty onClick and is used only to draw the owner's
							// name in the app typeface and colour without an underline. With
							// snatchName "A" and rewardOwner "Bo", remindStr has length 9, so the
							// span runs from 9-2-3=4 to 6 and covers "Bo".
							ClickableSpan clickEvent=new ClickableSpan() {
								@Override
								public void updateDrawState(TextPaint ds) {
									super.updateDrawState(ds);
									ds.setTypeface(MyApplication.face);
									ds.setColor(ContextCompat.getColor(activity, R.color.shuohua_redpacket_rewardOwner));
									ds.setUnderlineText(false);
								}

								@Override
								public void onClick(View widget) {

								}
							};
							// highlight the reward owner's name
							spannableString.setSpan(clickEvent,remindStr.length()-rewardOwner.length()-3,
									remindStr.length()-3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							stv_red_list_top_remind.append(spannableString);
							// A separator follows every sentence, the last one included.
							stv_red_list_top_remind.append("、 ");
						}
						stv_red_list_top_remind.initText();
						// Kept so that onDestroy can stop the most recently started scroller.
						scrollText=stv_red_list_top_remind;
						stv_red_list_top_remind.start();
					}else {
						stv_red_list_top_remind.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					stv_red_list_top_remind.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The listener is read at tap time, so it can be set or replaced after the holders exist.
	 */
	public void setRedListAllOnClick(RedListAllonClick redListAllonClick){
		this.redListAllonClick=redListAllonClick;
	}

	/**
	 * itemOnClick gets the tapped row's map, and the other two calls fire after the matching tab
	 * has been highlighted.
	 */
	public interface RedListAllonClick{
		void itemOnClick(HashMap<String, String> data);
		void jackpotOnClick();
		void rankingOnClick();
	}

	/**
	 * Only the stored ScrollText is stopped; nothing in this adapter stops it otherwise.
	 */
	public void onDestroy(){
		if (scrollText!=null) {
			scrollText.stop();
		}
	}

}
