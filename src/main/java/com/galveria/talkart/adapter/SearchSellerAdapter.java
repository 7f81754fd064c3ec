/*
 * Binds a list of search results, each a map from string keys to values, into rows of the
 * item_search_seller layout for an Android list. getView reuses rows through a ViewHolder kept as
 * the view's tag. It fills in the name, avatar, level, verified badge, address and time, picks the
 * tag, the author-or-title line and the content text from the numeric "type" key, and then passes
 * the "pictures" key to layoutPicsForAdd. layoutPicsForAdd inflates one of six picture layouts
 * chosen by picture count, and loadPics fills each image and makes it open a larger view when
 * tapped. setData replaces the list and addData extends it, and both refresh the list view.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.activity.ShowBigImageActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.Scheme;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class SearchSellerAdapter extends BaseAdapter {
	/**
	 * The Activity supplies resources and is also the context that starts the profile and picture
	 * screens from click listeners.
	 */
	private Activity context;
	/**
	 * Inflates whole rows in getView, while mInflater inflates only the picture containers in
	 * layoutPicsForAdd.
	 */
	private LayoutInflater inflater;
	/**
	 * Formats the current time in the same yyyy-MM-dd HH:mm:ss text form that is passed to
	 * TimeUtils.currentTimeDiff next to each row's add_time.
	 */
	SimpleDateFormat sdformat;
	private LayoutInflater mInflater; 
	/**
	 * Backing rows; position N in the list view is index N here, and click listeners read from
	 * this field when tapped rather than when bound.
	 */
	private ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	public SearchSellerAdapter(Activity activity) {
		context = activity;
		inflater = LayoutInflater.from(activity);
		sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mInflater  = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Empties the current list, then adopts the caller's list object itself, without copying it,
	 * so later changes made to that list through this adapter affect the caller's list too. A null
	 * argument leaves the emptied list in place and the view shows no rows.
	 */
	public void setData(ArrayList<Map<String, Object>> data) {
		this.data.clear();
		if (data != null) {
			this.data = data;
			}
		notifyDataSetChanged();

	}

	/**
	 * Appends to whichever list is held now, which after setData is the caller's own list.
	 */
	public void addData(ArrayList<Map<String, Object>> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return data.get(position);
	}

	/**
	 * Ids are just positions, so they are not stable across setData or addData.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every view state is set on every call, in both branches of each key check, because a
	 * recycled row still shows whatever the previous item left there.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final Resources resources = context.getResources();
		View view;
		ViewHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_search_seller, null);
			holder = new ViewHolder();
			holder.headPic = (SimpleDraweeView) view.findViewById(R.id.iv_headPic);
			holder.iv_publish_object_user_real =(ImageView)view.findViewById(R.id.iv_publish_object_user_real);
			holder.publishTime = (TextView) view.findViewById(R.id.tv_publish_time);
			holder.author = (TextView) view.findViewById(R.id.tv_author);
			holder.layoutPics = (LinearLayout) view.findViewById(R.id.container_pics);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_pushlish_centent = (TextView) view.findViewById(R.id.tv_publish_centent);
			holder.iv_flag = (TextView) view.findViewById(R.id.iv_flag);
			holder.rl_flag  =(RelativeLayout) view.findViewById(R.id.rl_flag);
			holder.tv_publish_address =(TextView)view.findViewById(R.id.tv_publish_address);
			holder.show_arrow =(TextView)view.findViewById(R.id.show_arrow);
			holder.tv_publish_object_user_level_num =(TextView)view.findViewById(R.id.tv_publish_object_user_level_num);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		DensityUtils.applyFont(context, view);
		// Missing keys are handled differently per field below: some are checked with containsKey,
		// others are caught as exceptions.
		Map<String, Object> map = data.get(position);
		//地址
		if(map.containsKey("address")&&map.get("address")!=null){
			String address_text = map.get("address").toString();
			if(TextUtils.isEmpty(address_text)){
				holder.tv_publish_address.setVisibility(View.GONE);
				holder.show_arrow.setVisibility(View.GONE);
			}else{
				holder.tv_publish_address.setText(address_text);
				holder.tv_publish_address.setVisibility(View.VISIBLE);
				holder.show_arrow.setVisibility(View.VISIBLE);
			}
		}else{
			holder.tv_publish_address.setVisibility(View.GONE);
			holder.show_arrow.setVisibility(View.GONE);
		}
		//设置等级
		try {
			// A missing level gives null, and calling toString on it throws; the catch turns that,
			// or any other failure, into "0".
			String num=map.get("level").toString();
			holder.tv_publish_object_user_level_num.setText(num);
		} catch (Exception e) {
			holder.tv_publish_object_user_level_num.setText("0");;
		}
		
		//认证标识
		try {
			// The badge shows only for the exact text "1"; any other value, or a missing key,
			// hides it.
			if(map.get("real").toString().equals("1")){
				holder.iv_publish_object_user_real.setVisibility(View.VISIBLE);
			}else{
				holder.iv_publish_object_user_real.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			holder.iv_publish_object_user_real.setVisibility(View.GONE);
		}
		// The nickname is set first, and a non-empty remark then replaces it, so the remark wins
		// when both are present.
		if (map.containsKey("nickname")) {
			holder.name.setText(map.get("nickname").toString());
		} else {
			holder.name.setText("");
		}
		if (map.containsKey("remark")) {
			String remark = map.get("remark").toString();
			if (!TextUtils.isEmpty(remark)) {
				holder.name.setText(remark);
			}
		
		}

		if (map.containsKey("logo")) {
			String headPicLink = map.get("logo").toString();
			// The logo link is rewritten by PathUtil.getUrlPath150 before loading; without a logo
			// the image is cleared with a null Uri so a recycled row does not keep someone else's
			// avatar.
			holder.headPic.setImageURI(Uri.parse(PathUtil.getUrlPath150(headPicLink)));
			} else {
			holder.headPic.setImageURI((Uri) null);
			}
		
		 holder.headPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The profile screen opens only from inside the verification callback, so whatever
				// TalkartVerificationUtil does first must call verficationCallback for navigation
				// to happen.
				TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
					@Override
					public void verficationCallback() {
						Intent intent = new Intent(context,PersonalDetailsActivity.class);
						// The user_id is read at tap time through data.get(position), so if the
						// list was replaced after binding, this reads whichever item now sits at
						// that position.
						intent.putExtra("fid", data.get(position).get("user_id").toString());
						context.startActivity(intent);
					}
				});
			}
		});
		 
		// Without a type key the value stays 0, which matches no case and falls to default, hiding
		// the tag, the author line and the content.
		int doc_type = 0;
		if(map.containsKey("type")){
			doc_type = Integer.parseInt(map.get("type").toString());
		}
		switch (doc_type) {
		// Type 1 has no break and falls into case 11, so both share the tag and content code; the
		// inner check then shows "Author" plus the author value for 1, or a title prefix plus the
		// title for 11.
		case 1://拍卖
		
		case 11:
			holder.iv_flag.setText("拍卖");
		    holder.rl_flag.setVisibility(View.VISIBLE);
		    holder.rl_flag.setBackgroundResource(R.drawable.back_squart_type_pai);
		    holder.tv_pushlish_centent.setVisibility(View.GONE);
		    if(doc_type==1){
			    String author =  (String) map.get("author");
				holder.author.setVisibility(View.VISIBLE);
				holder.author.setText(resources.getString(R.string.author_m)+author);
		    }else if(doc_type==11){
			    String title =  (String) map.get("title");
				holder.author.setText("标题："+title);
				holder.author.setVisibility(View.VISIBLE);
		    }else{
				holder.author.setVisibility(View.GONE);
		    }
			// Content that is empty after trimming hides the text view; otherwise the untrimmed
			// content is shown.
			if(TextUtils.isEmpty(map.get("content").toString().trim())){
				holder.tv_pushlish_centent.setVisibility(View.GONE);
			}
			else{
				holder.tv_pushlish_centent.setVisibility(View.VISIBLE);
				holder.tv_pushlish_centent.setText(map.get("content").toString());
			}
			break;
		// Type 2 falls through to 10 in the same way as 1 and 11: one sale tag, with an author
		// line for 2 and a title line for 10.
		case 2://出售
		case 10:
			holder.iv_flag.setText("出售");
			holder.rl_flag.setVisibility(View.VISIBLE);
			holder.rl_flag.setBackgroundResource(R.drawable.back_square_type_shou);
			if(doc_type==2){
			String author =  (String) map.get("author");
			holder.author.setVisibility(View.VISIBLE);
			holder.author.setText(resources.getString(R.string.author_m)+author);
		    }else if(doc_type==10){
			    String title =  (String) map.get("title");
				holder.author.setText("标题："+title);
				holder.author.setVisibility(View.VISIBLE);
		    }else{
				holder.author.setVisibility(View.GONE);
		    }
			if(TextUtils.isEmpty(map.get("content").toString().trim())){
				holder.tv_pushlish_centent.setVisibility(View.GONE);
			}
			else{
				holder.tv_pushlish_centent.setVisibility(View.VISIBLE);
				holder.tv_pushlish_centent.setText(map.get("content").toString());
			}
			break;
		// Type 3 shows no tag and no author line. Clearing the picture container here has no
		// lasting effect, because layoutPicsForAdd runs afterwards and either hides it or rebuilds
		// it.
		case 3:
			holder.rl_flag.setVisibility(View.GONE);
			holder.author.setVisibility(View.GONE);
			if(TextUtils.isEmpty(map.get("content").toString().trim())){
				holder.tv_pushlish_centent.setVisibility(View.GONE);
			}
			else{
				holder.tv_pushlish_centent.setVisibility(View.VISIBLE);
				holder.tv_pushlish_centent.setText(map.get("content").toString());
			}
			holder.layoutPics.removeAllViews();
			break;
		case 6://鉴定
			holder.iv_flag.setText("鉴定");
			holder.rl_flag.setVisibility(View.VISIBLE);
			holder.rl_flag.setBackgroundResource(R.drawable.back_square_type_jian);
			// For types 6 and 7 the author line appears only when StringUtil.isEmpty rejects the
			// author text; these two types never show a title.
			if(!StringUtil.isEmpty(map.get("author").toString())){
				holder.author.setVisibility(View.VISIBLE);
				holder.author.setText(resources.getString(R.string.author_m)+map.get("author").toString());
			}else{
				
				holder.author.setVisibility(View.GONE);
			}
			
			if(TextUtils.isEmpty(map.get("content").toString().trim())){
				holder.tv_pushlish_centent.setVisibility(View.GONE);
			}
			else{
				holder.tv_pushlish_centent.setVisibility(View.VISIBLE);
				holder.tv_pushlish_centent.setText(map.get("content").toString());
			}
			break;
		case 7://欣赏
			holder.iv_flag.setText("欣赏");
			holder.rl_flag.setVisibility(View.VISIBLE);
			holder.rl_flag.setBackgroundResource(R.drawable.back_square_type_shang);
			if(!StringUtil.isEmpty(map.get("author").toString())){
				holder.author.setVisibility(View.VISIBLE);
				holder.author.setText(resources.getString(R.string.author_m)+map.get("author").toString());
			}else{
				
				holder.author.setVisibility(View.GONE);
			}
			
			if(TextUtils.isEmpty(map.get("content").toString().trim())){
				holder.tv_pushlish_centent.setVisibility(View.GONE);
			}
			else{
				holder.tv_pushlish_centent.setVisibility(View.VISIBLE);
				holder.tv_pushlish_centent.setText(map.get("content").toString());
			}
			break;
		default:
			holder.rl_flag.setVisibility(View.GONE);
			holder.author.setVisibility(View.GONE);
			holder.tv_pushlish_centent.setVisibility(View.GONE);
			break;
		}
		
		// The time row shows only when add_time is present and non-empty; its text is whatever
		// TimeUtils.currentTimeDiff returns for the formatted current time and that value.
		if (map.containsKey("add_time")&&!StringUtil.isEmpty(map.get("add_time").toString())) {
			holder.publishTime.setVisibility(View.VISIBLE);
			String time = map.get("add_time").toString();
			time = TimeUtils.currentTimeDiff(sdformat.format(new Date(System.currentTimeMillis())), time);
			
			holder.publishTime.setText(time);
		}else{
			holder.publishTime.setVisibility(View.GONE);
		}
		// Pictures are laid out last, so they override the container change made in case 3.
		layoutPicsForAdd(map, holder, position);
		return view;
	}

/**
 * Shows nothing when "pictures" is absent, null or empty. Otherwise it swaps in a fresh container
 * inflated for the count, with one layout each for 1 through 5 pictures and a sixth layout for any
 * larger count.
 */
protected void layoutPicsForAdd( Map<String, Object> item,ViewHolder viewHolder,int position) {
        if(!item.containsKey("pictures")){
            viewHolder.layoutPics.setVisibility(View.GONE);
            return;
        }
		@SuppressWarnings("unchecked")
		ArrayList<String> pics = (ArrayList<String>) item.get("pictures");
		int count = pics != null ? pics.size() : 0;
		if (count == 0) {
			viewHolder.layoutPics.setVisibility(View.GONE);
			return;
		}
		viewHolder.layoutPics.setVisibility(View.VISIBLE);
		// A recycled row still holds the previous item's container, so it is removed before a new
		// one is added.
		viewHolder.layoutPics.removeAllViews();
		View layoutPicContainer = null;
		if (count == 1) {
			layoutPicContainer = mInflater.inflate(
					R.layout.layout_square_one_include, null);
			SimpleDraweeView iv1 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_one_image);
			// 单图按原图宽高比缩放，长边为 175dp
			try {
				// Sizes the single image so its longer side is 175dp. For example, wpic 800 and
				// hpic 600 with 175dp at 350px gives width 350 and height 350*600/800 = 262. A
				// square image takes the else branch and gets 350 by 350.
				float w =Float.valueOf( item.get("wpic").toString());
				float h = Float.valueOf(item.get("hpic").toString());
				int real_w = DensityUtils.dip2px(context, 175);
				 ViewGroup.LayoutParams layoutParams = iv1.getLayoutParams();
				 if(w>h){
					 layoutParams.width = real_w;
					 layoutParams.height = (int) (real_w*h/w);
				 }else{
					 layoutParams.height = real_w;
					 layoutParams.width = (int) (real_w*w/h);
				 }
				 iv1.setLayoutParams(layoutParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
				 loadPics(iv1, 0, pics);
		}else if (count == 2) {
			layoutPicContainer = mInflater.inflate(
					R.layout.layout_square_two_include, null);
			SimpleDraweeView iv1 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_two_image_l);
			SimpleDraweeView iv2 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_two_image_ll);
			loadPics(iv1, 0, pics);
			loadPics(iv2, 1, pics);
		}else if (count == 3) {
			layoutPicContainer = mInflater.inflate(
					R.layout.layout_square_three_include, null);
			SimpleDraweeView iv1 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_three_image_l);
			SimpleDraweeView iv2 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_three_image_ll);
			SimpleDraweeView iv3 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_three_image_lll);
			loadPics(iv1, 0, pics);
			loadPics(iv2, 1, pics);
			loadPics(iv3, 2, pics);
		}else if (count == 4) {
			layoutPicContainer = mInflater.inflate(
					R.layout.layout_square_four_include, null);
			SimpleDraweeView iv1 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_four_image_l);
			SimpleDraweeView iv2 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_four_image_ll);
			SimpleDraweeView iv3 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_four_image_lll);
			SimpleDraweeView iv4 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_four_image_lV);
			loadPics(iv1, 0, pics);
			loadPics(iv2, 1, pics);
			loadPics(iv3, 2, pics);
			loadPics(iv4, 3, pics);
		}else if (count == 5) {
			layoutPicContainer = mInflater.inflate(
					R.layout.layout_square_five_include, null);
			SimpleDraweeView iv1 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_five_image_l);
			SimpleDraweeView iv2 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_five_image_ll);
			SimpleDraweeView iv3 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_five_image_lll);
			SimpleDraweeView iv4 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_five_image_lV);
			SimpleDraweeView iv5 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_five_image_Vl);
			loadPics(iv1, 0, pics);
			loadPics(iv2, 1, pics);
			loadPics(iv3, 2, pics);
			loadPics(iv4, 3, pics);
			loadPics(iv5, 4, pics);
		}else {
			layoutPicContainer = mInflater.inflate(
					R.layout.layout_square_six_include, null);
			SimpleDraweeView iv1 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_six_image_l);
			SimpleDraweeView iv2 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_six_image_ll);
			SimpleDraweeView iv3 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_six_image_lll);
			SimpleDraweeView iv4 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_six_image_lV);
			SimpleDraweeView iv5 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_six_image_Vl);
			SimpleDraweeView iv6 = (SimpleDraweeView) layoutPicContainer
					.findViewById(R.id.iv_six_image_Sl);
			loadPics(iv1, 0, pics);
			loadPics(iv2, 1, pics);
			loadPics(iv3, 2, pics);
			loadPics(iv4, 3, pics);
			loadPics(iv5, 4, pics);
			loadPics(iv6, 5, pics);
		}
		// The container is inflated with no parent and is attached only here, so the list's
		// LinearLayout decides its final layout params.
		viewHolder.layoutPics.addView(layoutPicContainer);
	}
 
/**
 * position must be a valid index into pics. Strings containing "http" load through the
 * PathUtil.getUrlPath32 rewrite and are fitted inside the view; anything else is treated as a
 * local path, wrapped as a file Uri and center-cropped.
 */
public void loadPics( SimpleDraweeView image,final int position,final ArrayList<String> pics){
    String uriStr = pics.get(position);
    // 网络图片取缩略图地址，否则按本地文件加载
    if(uriStr.contains("http")){
        image.getHierarchy().setActualImageScaleType(
                ScalingUtils.ScaleType.FIT_CENTER);
        image.setImageURI(Uri.parse((PathUtil.getUrlPath32(uriStr))));
    }else{
        image.getHierarchy().setActualImageScaleType(
                ScalingUtils.ScaleType.CENTER_CROP);
        image.setImageURI(Uri.parse((Scheme.FILE.wrap(uriStr))));
    }
    // A tap passes the whole list and this index, so the larger view can start at this picture,
    // along with the fixed level text "/32_".
    image.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ShowBigImageActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("list", pics);
            intent.putExtra("level", "/32_");
            // CLEAR_TOP makes an existing ShowBigImageActivity on top of the task be reused or the
            // stack be trimmed to it, rather than stacking copies.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    });
}
	/**
	 * Inserts type in place of the last slash. For example, "a/b/c.jpg" with "/32_" becomes "a/b"
	 * + "/32_" + "c.jpg" = "a/b/32_c.jpg". A null or empty link returns "".
	 */
	public String getResultString(String link,String type){
		String result = "";
		if(link!=null&&!link.equals("")){
			int index = link.lastIndexOf("/");
			result = link.substring(0,index)+type+link.substring(index+1,link.length());
		}

		return result;
	}

	
	/**
	 * Holds the views looked up once per inflated row, so recycled rows skip findViewById; getView
	 * fills only the fields it looks up.
	 */
	class ViewHolder {
		TextView show_arrow;
		TextView publisher_1;
		Button lookover_1;
		RelativeLayout reply_1;
		TextView replyContent_1;
		SimpleDraweeView headPic; //用户头像
		TextView name;//用户昵称
		TextView replyer;
		RelativeLayout rl_flag;
		TextView iv_flag; //拍卖，出售，鉴定，欣赏
		ImageView iv_publish_object_user_real;
		LinearLayout layoutPics;  //图片
		TextView publishTime;    //发布时间
		TextView author; //作者或标题
		TextView tv_pushlish_centent ; //发布内容
		TextView tv_publish_address ; //地址信息；
		Button lookover; 
		TextView tv_publish_object_user_level_num;//用户等级
		
		TextView publisher;
	}

}
