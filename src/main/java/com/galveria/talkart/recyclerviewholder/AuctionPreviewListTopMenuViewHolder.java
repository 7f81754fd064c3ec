/*
 * Serves as the view holder for the auction preview list header: an auto-scrolling banner with
 * page dots above a two-tab switch between upcoming and finished listings. refreshData wires the
 * tab clicks. On the first call that carries banner data, it also builds the banner adapter, dots
 * and auto-flow timer, and later calls leave the banner alone. A tab click restyles the tabs
 * through setButtionStart and sends the owner's Handler a Message whose arg1 is the new tab index.
 * setData is empty, so content arrives only through refreshData.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionPreviewOrgActivity;
import com.galveria.talkart.activity.TalkartNews2Activity;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.auction.view.activity.AuctionPreviewInfoActivity;
import com.galveria.talkart.auction.view.activity.AuctionPreviewInfoListActivity;
import com.galveria.talkart.customview.ViewFlow;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 即将拍卖显示样式
 */
public class AuctionPreviewListTopMenuViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

	// 顶部右
	private RelativeLayout rl_top_bar;

	// 顶部控件
	//广告Flow
	private ViewFlow vf_auction_preview_list_top_menu_stick_flow;
	private LinearLayout ll_auction_preview_list_top_menu_flow_index;
	//即将拍卖
	private RelativeLayout rl_auction_preview_list_top_menu_proceed;
	private TextView tv_auction_preview_list_top_menu_proceed_title;
	private ImageView iv_auction_preview_list_top_menu_proceed_img;
	private View v_auction_preview_list_top_menu_proceed_line;
	//拍卖成功
	private RelativeLayout rl_auction_preview_list_top_menu_end;
	private ImageView iv_auction_preview_list_top_menu_end_img;
	private TextView tv_auction_preview_list_top_menu_end_title;
	private View v_auction_preview_list_top_menu_end_line;

	//拍卖即将开拍选中0  拍卖成功选中1
	private int select = 0;

	/**
	 * Set once the banner is built; stops refreshData from rebuilding the adapter, dots and timer
	 * on each later call.
	 */
	boolean isInit = false;


	/**
	 * Receives the tab-change messages sent by setAuctionProceed and setAuctionEnd.
	 */
	private Handler handler;

	/**
	 * initView runs right after super, so the view fields are bound before any refreshData call.
	 */
	public AuctionPreviewListTopMenuViewHolder(View itemView,Activity context,Handler handler,
											   RecyclerView.Adapter adapter) {
		super(itemView, context,adapter);
		this.handler = handler;
		initView();
	}

	@Override
	public void initView() {
		//找控件
		//顶部右
		rl_top_bar = (RelativeLayout)itemView.findViewById(R.id.rl_top_bar);

		//找顶部的控件
		//广告flow
		vf_auction_preview_list_top_menu_stick_flow = (ViewFlow)itemView.findViewById(R.id.vf_auction_preview_list_top_menu_stick_flow);
		ll_auction_preview_list_top_menu_flow_index = (LinearLayout)itemView.findViewById(R.id.ll_auction_preview_list_top_menu_flow_index);
		//菜单item相关控件

		rl_auction_preview_list_top_menu_proceed = (RelativeLayout)itemView.findViewById(R.id.rl_auction_preview_list_top_menu_proceed);
		tv_auction_preview_list_top_menu_proceed_title = (TextView)itemView.findViewById(R.id.tv_auction_preview_list_top_menu_proceed_title);
		iv_auction_preview_list_top_menu_proceed_img = (ImageView)itemView.findViewById(R.id.iv_auction_preview_list_top_menu_proceed_img);
		v_auction_preview_list_top_menu_proceed_line = itemView.findViewById(R.id.v_auction_preview_list_top_menu_proceed_line);

		rl_auction_preview_list_top_menu_end = (RelativeLayout)itemView.findViewById(R.id.rl_auction_preview_list_top_menu_end);
		iv_auction_preview_list_top_menu_end_img = (ImageView)itemView.findViewById(R.id.iv_auction_preview_list_top_menu_end_img);
		tv_auction_preview_list_top_menu_end_title = (TextView)itemView.findViewById(R.id.tv_auction_preview_list_top_menu_end_title);
		v_auction_preview_list_top_menu_end_line = itemView.findViewById(R.id.v_auction_preview_list_top_menu_end_line);

		// Starts in the upcoming-tab styling, the same look setButtionStart(0) applies, matching
		// select's initial value of 0.
		iv_auction_preview_list_top_menu_proceed_img.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_join_auction_ing_1));
		tv_auction_preview_list_top_menu_proceed_title.setTextColor(getColorById(R.color.pai_color));
		v_auction_preview_list_top_menu_proceed_line.setBackgroundColor(getColorById(R.color.pai_color));
		tv_auction_preview_list_top_menu_end_title.setTextColor(getColorById(R.color.shuohua_gray_11));
		v_auction_preview_list_top_menu_end_line.setBackgroundColor(getColorById(R.color.white));
		iv_auction_preview_list_top_menu_end_img.setImageDrawable(context.getResources()
				.getDrawable(R.drawable.icon_join_auction_succeed_2));

	}

	/**
	 * Left empty; this holder takes its data through refreshData.
	 */
	@Override
	public void setData(BaseRecyclerViewHolder viewHolder, Map<String, Object> data) {

	}


	public void refreshData(ArrayList<Map<String, String>> flow_data){
		//设置监听
		rl_auction_preview_list_top_menu_proceed.setOnClickListener(this);
		// Listeners are set before the empty-data check, so the tabs respond even when there is no
		// banner.
		rl_auction_preview_list_top_menu_end.setOnClickListener(this);


		//如果没有头部 就不显示了
		if (flow_data == null || flow_data.size() == 0){
			return;
		}
		//给ViewFlow滑动作准备
		//数量
		if (isInit)
			return;
		// Once set, later calls return before any of the setup below, including the
		// setButtionStart call at the end.
		isInit = true;
		final int size = flow_data.size();
		vf_auction_preview_list_top_menu_stick_flow.setAdapter(new AuctionPreviewTopMenuAdapter(context, flow_data));
		vf_auction_preview_list_top_menu_stick_flow.setmSideBuffer(size); // 实际图片张数，
		vf_auction_preview_list_top_menu_stick_flow.setTimeSpan(4500);
		vf_auction_preview_list_top_menu_stick_flow.setSelection(0);
		final ImageView imageViews[] = new ImageView[size];
		// Clears any dots already in the container before adding one per banner item.
		ll_auction_preview_list_top_menu_flow_index.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView index_image = new ImageView(context);
			// Each dot is 5dp square, while its left and right margins of 10 are raw pixels.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(context,5), DensityUtils.dp2px(context,5));
			lp.setMargins(10, 0, 10, 0);
			index_image.setLayoutParams(lp);
			imageViews[i] = index_image;
			// The first dot starts highlighted to match setSelection(0).
			if(i==0){
				imageViews[i].setBackgroundResource(R.drawable.image_viewpager_index_pitch);
			}else{
				imageViews[i].setBackgroundResource(R.drawable.page_unfocused);
			}
			ll_auction_preview_list_top_menu_flow_index.addView(imageViews[i]);
		}

		vf_auction_preview_list_top_menu_stick_flow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[i].setBackgroundResource(R.drawable.page_unfocused);
					// The adapter's positions run far past the item count, so position is reduced
					// modulo it; with 3 items, position 7 lights dot 1.
					if (i == position % imageViews.length) {
						imageViews[i].setBackgroundResource(R.drawable.image_viewpager_index_pitch);
					}
				}
			}
		});

		// Started only after the adapter, selection and switch listener are in place.
		vf_auction_preview_list_top_menu_stick_flow.startAutoFlowTimer();
		//按当前选中项设置顶部菜单状态
		setButtionStart(select);
	}

	/**
	 * 设置为即将拍卖
	 */
	public void setAuctionProceed(){
		// Only a real change restyles the tabs and messages the handler, so tapping the active tab
		// sends nothing.
		if (select != 0) {
			setButtionStart(0);
			// Message.obtain(handler) sets the target, so sendToTarget posts to that handler; arg1
			// carries the tab index, here 0, and a null handler makes sendToTarget throw.
			Message message = Message.obtain(handler);
			message.arg1 = 0;
			message.sendToTarget();
		}
	}

	/**
	 * 设置为拍卖结束
	 */
	public void setAuctionEnd(){
		if (select != 1) {
			setButtionStart(1);
			// Same as setAuctionProceed, with arg1 set to 1.
			Message message = Message.obtain(handler);
			message.arg1 = 1;
			message.sendToTarget();
		}
	}
	/**
	 * 置顶选择出现下划线
	 */
	public void setButtionStart(int slt){
		// Records the index first so later clicks compare against it; any value other than 0 gets
		// the finished-tab styling.
		this.select = slt;
		if (slt ==0 ){
			iv_auction_preview_list_top_menu_proceed_img.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_join_auction_ing_1));
			iv_auction_preview_list_top_menu_end_img.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_join_auction_succeed_2));
			tv_auction_preview_list_top_menu_proceed_title.setTextColor(getColorById(R.color.pai_color));
			v_auction_preview_list_top_menu_proceed_line.setBackgroundColor(getColorById(R.color.pai_color));
			tv_auction_preview_list_top_menu_end_title.setTextColor(getColorById(R.color.shuohua_gray_11));
			v_auction_preview_list_top_menu_end_line.setBackgroundColor(getColorById(R.color.white));
		}else {
			iv_auction_preview_list_top_menu_proceed_img.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_join_auction_ing_2));
			iv_auction_preview_list_top_menu_end_img.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_join_auction_succeed_1));
			tv_auction_preview_list_top_menu_proceed_title.setTextColor(getColorById(R.color.shuohua_gray_11));
			v_auction_preview_list_top_menu_proceed_line.setBackgroundColor(getColorById(R.color.white));
			tv_auction_preview_list_top_menu_end_title.setTextColor(getColorById(R.color.pai_color));
			v_auction_preview_list_top_menu_end_line.setBackgroundColor(getColorById(R.color.pai_color));
		}

	}

	//点击事件
	@Override
	public void onClick(View view) {


		// Both tab containers share this listener and are told apart by view id.
		switch (view.getId()){
			case R.id.rl_auction_preview_list_top_menu_proceed:
				//进行拍卖
				setAuctionProceed();
				break;
			case R.id.rl_auction_preview_list_top_menu_end:
				//拍卖结束
				setAuctionEnd();
				break;
		}
	}


	//获取颜色
	private int getColorById(int id){
		return context.getResources().getColor(id);
	}

	//自动轮播的顶部
	class AuctionPreviewTopMenuAdapter extends BaseAdapter{

		ArrayList<Map<String, String>> recommendedData;


		public AuctionPreviewTopMenuAdapter(Context context,
											ArrayList<Map<String, String>> recommendedData ) {
			this.recommendedData = recommendedData;

		}

		@Override
		public int getCount() {
			// Reports Integer.MAX_VALUE so the banner can keep scrolling; getView maps each
			// position back to a real item with modulo.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder vholder;
			// Inflates and looks up child views only when no recycled view is passed in; the tag
			// keeps the holder for reuse.
			if (convertView == null ){
				vholder = new viewHolder();
				convertView = View.inflate(context, R.layout.square_stick_vlayout, null);

				vholder.v_pimage = (SimpleDraweeView)convertView.findViewById(R.id.v_pimage);
				convertView.setTag(vholder);

				vholder.tv_pimage_title = (TextView)convertView.findViewById(R.id.tv_pimage_title);
			}else {
				vholder = (viewHolder)convertView.getTag();
			}
			DensityUtils.applyFont(context, convertView);
			// With 4 items, position 9 shows item 9 % 4 = 1; refreshData installs this adapter
			// only for a non-empty list, so the modulo never divides by zero.
			final Map<String, String> item = recommendedData.get(position%recommendedData.size());
			final String id = item.get("id");//  id
			String picture = item.get("picture");//  图片封面
			final String model = item.get("model");//       model
			vholder.v_pimage.setImageURI(Uri.parse(PathUtil.getUrlPath64(picture)));
			// A new listener is attached on each bind, so a recycled view opens the item it now
			// shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// model picks the destination screen and id is passed on under a
					// screen-specific extra key; an unmatched value does nothing, and a missing
					// model key throws NullPointerException on tap.
					if(model.equals("collectibles")){
						AuctionPreviewInfoActivity.startIntent(context,"",id);
					}else if (model.equals("expo")){
						Intent intent = new Intent(context,AuctionPreviewOrgActivity.class);
						intent.putExtra("expo_id",id);
						context.startActivity(intent);
					}else if (model.equals("salesroom")){
						Intent intent = new Intent(context, AuctionPreviewInfoListActivity.class);
						intent.putExtra("room_id",id);
						context.startActivity(intent);
					}else if (model.equals("news")){
						Intent intent = new Intent(context,TalkartNews2Activity.class);
						intent.putExtra("id",id);
						context.startActivity(intent);
					}else if (model.equals("web")){
						// The web case passes id to the web screen together with a fixed title
						// string.
						TalkartWebActivity.start(context,id,"详情");
					}
				}
			});


			return convertView;
		}

		class viewHolder{
			TextView tv_pimage_title;
			SimpleDraweeView v_pimage;
		}

	}
}
