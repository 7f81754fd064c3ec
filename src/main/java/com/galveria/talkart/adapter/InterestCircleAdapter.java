/*
 * Binds a list of post maps to feed rows. Each row shows the poster's name, avatar, level and
 * verified badge, a type label, the text, up to six pictures, a reversed list of likers and the
 * first two comments. getView uses init to inflate one of seven layouts chosen by picture count
 * and fills it from string-keyed map entries. It then hands off to layoutPicsForAdd, supportPart
 * and setCommentOnEvent. Most taps send a Message with a what code and a Bundle to the Handler
 * passed in, but liking first edits the row map in place and refreshes the list. A map that holds
 * an isSuccess key is a pending local post: it shows publish and delete controls and blocks most
 * actions.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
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
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.Scheme;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 往事清单
 */
public class InterestCircleAdapter extends BaseAdapter{

	/**
	 * Hosting activity: it inflates nothing itself but resolves resources, starts activities and
	 * sends the is_forbidden broadcast.
	 */
	private Activity mContext;
	private LayoutInflater mInflater;
	/**
	 * Receives every action Message built in getListener and in the comment rows; the caller's
	 * handler decides what each what code means.
	 */
	private Handler mHandler;
	/**
	 * Overwritten by each getListener call, so it only ever refers to the most recently built
	 * listener.
	 */
	private View.OnClickListener clickListener;
	/**
	 * Backing rows, one map per post; never null, because both the constructor and resetDatas
	 * substitute an empty list for null.
	 */
	private ArrayList<Map<String, Object>> mList;
	/**
	 * Formats the current time in the same yyyy-MM-dd HH:mm:ss text form that is passed with
	 * add_time to TimeUtils.currentTimeDiff.
	 */
	private DateFormat sdformat;

	/**
	 * The list is kept by reference, not copied, so later changes the caller makes to it show up
	 * after notifyDataSetChanged.
	 */
	public InterestCircleAdapter(Activity context,
			ArrayList<Map<String, Object>> list, Handler mainHandler,
			LayoutInflater inflater) {
		mContext = context;
		mInflater = inflater;
		mHandler = mainHandler;
		if (list != null) {
			mList = list;
		} else {
			mList = new ArrayList<Map<String, Object>>();
		}
		sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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

	/**
	 * Replaces the backing list but does not refresh the view; the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void resetDatas(ArrayList<Map<String, Object>> list) {
		if (list != null) {
			mList = list;
		} else {
			mList = new ArrayList<Map<String, Object>>();
		}
	}

	/**
	 * Returns the live backing list, so edits through it change the rows directly.
	 */
	public ArrayList<Map<String, Object>> getListDatas() {
		return mList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The pictures entry is cast unchecked to a list of strings; a missing key or null value
		// counts as zero pictures.
		final Map<String, Object> map = mList.get(position);
		ArrayList<String> pictures = (ArrayList<String>) map.get("pictures");
		int size = (pictures == null ? 0 : pictures.size());
		// These Boolean constants become the ll_support tag, which the support listener reads back
		// to decide whether a tap adds a like (false) or cancels one (true).
		final Boolean isLikeAlready = false;
		final Boolean isLoveAlready = true;
		// Counts above five map to 6, the largest layout, so a post with nine pictures still uses
		// the six-slot layout and shows only the first six.
		final View mToAdd = init(convertView, (size > 5 ? 6 : size));
		DensityUtils.applyFont(mContext, mToAdd);
		ViewHolder holder = (ViewHolder) mToAdd.getTag();
		Resources resources = mContext.getResources();
		// Pending post: isSuccess "true" shows the publishing label without a click action; any
		// other value shows republish with a listener that sends what 14. Both cases show the
		// delete control.
		if(map.containsKey("isSuccess")){
			if(map.get("isSuccess").equals("true")){
				holder.ll_time_address.setVisibility(View.GONE);
				holder.tv_publish.setText(resources.getString(R.string.publishing));
			}else{
				holder.tv_publish.setText(resources.getString(R.string.republish));
				holder.tv_publish.setOnClickListener(getListener(position, null));
			}
			holder.ll_publish_delete.setVisibility(View.VISIBLE);
			holder.tv_delete.setOnClickListener(getListener(position, null));
		}else{
			holder.ll_time_address.setVisibility(View.VISIBLE);
			holder.ll_publish_delete.setVisibility(View.GONE);
			holder.headPic.setOnClickListener(getListener(position, null));
			holder.ll_reply.setOnClickListener(getListener(position, holder.iv_comm));
			holder.ll_support.setOnClickListener(getListener(position, null));
			holder.ll_complaint.setOnClickListener(getListener(position, null));
			holder.ll_share.setOnClickListener(getListener(position, null));
		}

		// A praise value of 0 means not yet liked, so the icon stays enabled. Any other number
		// disables it. A non-numeric value throws here, because unlike complain below it is not
		// guarded.
		if (map.containsKey("praise")) {
			if (Integer.parseInt("" + map.get("praise")) == 0) {
				// 没喜欢
				holder.ll_support.setTag(isLikeAlready);
				holder.iv_praise.setEnabled(true);
			} else {
				holder.ll_support.setTag(isLoveAlready);
				holder.iv_praise.setEnabled(false);
			}
		} else {
			holder.ll_support.setTag(isLikeAlready);
			holder.iv_praise.setEnabled(true);
		}

		// Parse errors fall back to 0, so an unreadable complain value leaves the complaint icon
		// enabled.
		if (map.containsKey("complain")) {
			int complain = 0;
			try {
				complain = Integer.parseInt("" + map.get("complain"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (complain == 0) {
				// 没投诉
				holder.iv_complaint.setEnabled(true);
			} else {
				holder.iv_complaint.setEnabled(false);
			}
		}else{
			holder.iv_complaint.setEnabled(true);
		}

		// An empty address hides both the text and the arrow; a missing or null address hides only
		// the text.
		if (map.containsKey("address") && map.get("address") != null) {
			String address = map.get("address").toString();
			if (TextUtils.isEmpty(address)) {
				holder.tv_publish_address.setVisibility(View.GONE);
				holder.show_arrow.setVisibility(View.GONE);
			} else {
				holder.tv_publish_address.setText(address);
				holder.tv_publish_address.setVisibility(View.VISIBLE);
				holder.show_arrow.setVisibility(View.VISIBLE);
			}
		} else {
			holder.tv_publish_address.setVisibility(View.GONE);
		}
		// Runs after the address branch and overrides its text visibility: pending rows always
		// hide the address, and all other rows always show it.
		if(map.containsKey("isSuccess")){
			//发藏中
			holder.tv_publish_address.setVisibility(View.GONE);
		}else{
			holder.tv_publish_address.setVisibility(View.VISIBLE);
		}
		// A missing level key makes toString throw; the catch turns any such failure into the text
		// 0.
		try {
			String level =map.get("level").toString();
				// 显示用户等级
				holder.tv_publish_object_user_level_num.setText(level);
		} catch (Exception e) {
			holder.tv_publish_object_user_level_num.setText("0");
		}
		// Pending rows and rows without love_number show an empty count instead of a number.
		if(!map.containsKey("love_number")||map.containsKey("isSuccess")){
			//无love_number || 正在发藏
			holder.tv_support_num.setText("");
		}else{
			holder.tv_support_num.setText(map.get("love_number").toString());
		}
		//取发表人信息
		if (map.containsKey("nickname")) {
			holder.name.setText(map.get("nickname").toString());
		}
		// The name color is applied whether or not a nickname exists; a null color string is
		// passed to TalkartColorUtil as is.
		holder.name.setTextColor(TalkartColorUtil.getColorByString(mContext,(String)map.get("color")));
		// A non-empty remark replaces the nickname shown on the row.
		if (map.containsKey("remark")) {
			String remark = map.get("remark").toString();
			if (!TextUtils.isEmpty(remark)) {
				holder.name.setText(remark);
			}
		}
		if (map.containsKey("logo")) {
			// The avatar URL goes through PathUtil.getUrlPath150 before loading.
			Uri uri = Uri.parse(PathUtil.getUrlPath150(map.get("logo").toString()));
				holder.headPic.setImageURI(uri);
		}
		//实名认证
		if (map.containsKey("real")) {
			if (map.get("real").toString().equals("1")) {
				holder.iv_publish_object_user_real.setVisibility(View.VISIBLE);
			} else {
				holder.iv_publish_object_user_real.setVisibility(View.GONE);
			}
		} else {
			holder.iv_publish_object_user_real.setVisibility(View.GONE);
		}

		// A missing type stays 0, which matches no branch below, so the flag, author and content
		// views keep their inflated state.
		int type = 0;
		if (map.containsKey("type")) {
			type = Integer.parseInt(map.get("type").toString());
		}
		// Types 1, 2 and 3 pass content through replaceBlank so newlines become spaces. Types 6
		// and 7 show the raw content. Type 3 hides both the flag and the author.
		if (type == 1) {
			holder.iv_flag.setText("拍卖");
			holder.rl_flag.setVisibility(View.VISIBLE);
			holder.rl_flag.setBackgroundResource(R.drawable.back_squart_type_pai);
			holder.tv_pushlish_centent.setVisibility(View.GONE);
			// Unlike type 2, this branch reads author without checking that the key exists.
			if (!StringUtil.isEmpty(map.get("author").toString())) {
				holder.author.setVisibility(View.VISIBLE);
				holder.author.setText(resources.getString(R.string.author_m) + map.get("author").toString());
			} else {
				holder.author.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(map.get("content").toString().trim())) {
				holder.tv_pushlish_centent.setVisibility(View.GONE);
			} else {
				holder.tv_pushlish_centent.setVisibility(View.VISIBLE);
				holder.tv_pushlish_centent.setText(replaceBlank(map.get("content").toString()));
			}
		} else if (type == 2) {
			holder.iv_flag.setText("出售");
			holder.rl_flag.setVisibility(View.VISIBLE);
			holder.rl_flag.setBackgroundResource(R.drawable.back_square_type_shou);
			// Only this branch checks for the author key before reading it; a missing key hides
			// the author line.
			if(map.containsKey("author")){
				String author = map.get("author").toString();
				if (!StringUtil.isEmpty(author)) {
					holder.author.setVisibility(View.VISIBLE);
					holder.author.setText(resources.getString(R.string.author_m) + author);
				} else {
					holder.author.setVisibility(View.GONE);
				}
			}else{
				holder.author.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(map.get("content").toString().trim())) {
				holder.tv_pushlish_centent.setVisibility(View.GONE);
			} else {
				holder.tv_pushlish_centent.setVisibility(View.VISIBLE);
				holder.tv_pushlish_centent.setText(replaceBlank(map.get("content").toString()));
			}
		} else if(type ==3){
			holder.rl_flag.setVisibility(View.GONE);
			holder.author.setVisibility(View.GONE);
			if (TextUtils.isEmpty(map.get("content").toString().trim())) {
				holder.tv_pushlish_centent.setVisibility(View.GONE);
			} else {
				holder.tv_pushlish_centent.setVisibility(View.VISIBLE);
				holder.tv_pushlish_centent.setText(replaceBlank(map.get("content").toString()));
			}
		}else if(type == 6) {
			holder.iv_flag.setText("求鉴");
			holder.rl_flag.setVisibility(View.VISIBLE);
			holder.rl_flag.setBackgroundResource(R.drawable.back_square_type_jian);
			if (!StringUtil.isEmpty(map.get("author").toString())){
				holder.author.setVisibility(View.VISIBLE);
				holder.author.setText(resources.getString(R.string.author_m) + map.get("author").toString());
			}else{
				holder.author.setVisibility(View.GONE);
			}	
			if (TextUtils.isEmpty(map.get("content").toString().trim())) {
				holder.tv_pushlish_centent.setVisibility(View.GONE);
			} else {
				holder.tv_pushlish_centent.setVisibility(View.VISIBLE);
				holder.tv_pushlish_centent.setText(map.get("content").toString());
			}
		}else if(type == 7){
			holder.iv_flag.setText("欣赏");
			holder.rl_flag.setVisibility(View.VISIBLE);
			holder.rl_flag.setBackgroundResource(R.drawable.back_square_type_shang);
			if (!StringUtil.isEmpty(map.get("author").toString())){
				holder.author.setVisibility(View.VISIBLE);
				holder.author.setText(resources.getString(R.string.author_m) + map.get("author").toString());
			}else{
				holder.author.setVisibility(View.GONE);
			}	
			if (TextUtils.isEmpty(map.get("content").toString().trim())) {
				holder.tv_pushlish_centent.setVisibility(View.GONE);
			} else {
				holder.tv_pushlish_centent.setVisibility(View.VISIBLE);
				holder.tv_pushlish_centent.setText(map.get("content").toString());
			}
		}

		// 发表时间
		if (map.containsKey("add_time")&&!StringUtil.isEmpty(map.get("add_time").toString())) {
			holder.publishTime.setVisibility(View.VISIBLE);
			// The current time is turned into text with sdformat so that both arguments to
			// currentTimeDiff use the same form.
			String sysTime = sdformat.format(new Date(System.currentTimeMillis()));
			String time = TimeUtils.currentTimeDiff(sysTime, map.get("add_time")
					.toString());
			holder.publishTime.setText(time);
		} else {
			holder.publishTime.setVisibility(View.GONE);
		}

		if (map.containsKey("collect_number")) {
			int collect_number = Integer.parseInt(map
					.get("collect_number").toString());
		}

		// The share icon is always drawn disabled, whatever the row data says.
		holder.iv_share.setEnabled(false);

		if (map.containsKey("grade_number")) {
			holder.tv_compaint_num.setText(map.get("grade_number").toString());
		} else {
			holder.tv_compaint_num.setText("");
		}

		if (map.containsKey("comment_number")) {
			// Parsing and re-stringifying normalizes the count, so "007" is shown as 7; a
			// non-numeric value throws.
			int commentNumber = Integer.parseInt(map.get("comment_number")
					.toString());
			holder.tv_comment_num.setText(String.valueOf(commentNumber));
		} else {
			holder.tv_comment_num.setText("");
		}

		// Pictures, likers and comments are laid out last, after the common header fields are set.
		layoutPicsForAdd(map, holder, position);

		supportPart(map, holder, position);

		setCommentOnEvent(map, holder, position);
		return mToAdd;
	}

	/**
	 * 替换，去掉换行符
	 */
	public String replaceBlank(String str) {
		// Only line feeds are replaced, so "a\nb" becomes "a b" while carriage returns stay; null
		// input gives an empty string.
		if (str != null) {  
	        Pattern p = Pattern.compile("\n");
	        Matcher m = p.matcher(str);  
	        str = m.replaceAll(" ");
	    } else {
	    	str = "";
	    }
		return str;
	}

	/**
	 * Builds the liker line: names joined in reverse list order and separated by 、, each name
	 * colored by its own color entry.
	 */
	protected void supportPart(Map<String, Object> map, ViewHolder holder,
			final int position) {
		// No love_list key, or an empty list, hides the whole liker row.
		if (!map.containsKey("love_list")) {
			holder.ll_praise.setVisibility(View.GONE);
			return;
		}
		ArrayList<Map<String, Object>> support = (ArrayList<Map<String, Object>>) map
				.get("love_list");
		int size = 0;
		if (support != null)
			size = support.size();
		// A love_list key present with a null value skips this early return and goes on with size
		// 0.
		if (support != null && size == 0) {
			holder.ll_praise.setVisibility(View.GONE);
			return;
		}
		holder.ll_praise.setVisibility(View.VISIBLE);
		// Keyed by name, so users with the same name share one color. Because the loop runs from
		// the end down to index 0, the entry nearest the front of the list decides that color.
		Map<String, String> colorMap = new HashMap<String, String>();
		String mString = "";
		// 倒序
		for (int i = size - 1; i >= 0; i--) {
			String nameString = (String) support.get(i).get("name");
			if (i != 0) {
				mString += nameString + "、";
			} else {
				mString += nameString;
			}
			colorMap.put(nameString,
					(String) support.get(i).get("color"));
		}

		SpannableString spanableInfo = new SpannableString(mString);
		// Splitting on the separator recovers the names in display order. The offsets only match
		// the built string if no name itself contains 、.
		String[] array = mString.split("、");
		int spanStart = 0;
		int mLength = array != null ? array.length : 0;
		for (int i = 0; i < mLength; i++) {
			String name = array[i];
			String color = colorMap.get(name);
			// For "C、B、A" the spans cover 0 to 1, 2 to 3 and 4 to 5; each step adds the name
			// length plus 1 to skip the separator.
			spanableInfo.setSpan(new mClickableSpan(color), spanStart, spanStart
					+ name.length(),// 起始和结束位置
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanStart = spanStart + name.length() + 1;
		}
		holder.supporter.setText(spanableInfo);
	}
	
	/**
	 * Sizes and fills the picture slots that init found in the matching layout; index is the row
	 * position and is not used for sizing.
	 */
	protected void layoutPicsForAdd(final Map<String, Object> map, final ViewHolder holder, final int index) {
		if(!map.containsKey("pictures"))
			return;
		ArrayList<String> pics = (ArrayList<String>) map.get("pictures");
		int pSize = 0;
		if(pics!=null) pSize = pics.size();
		// The zero-picture layout has no image slots, so there is nothing to fill.
		if(pSize==0) return; //没有图片，不显示这里
		// A single picture is scaled to fit a 175dp square while keeping its ratio. With wpic 400
		// and hpic 200, the width becomes the full 175dp in pixels and the height becomes half of
		// that.
		if (pSize == 1) {
			try {
				//获到宽和高
				float width = Float.valueOf(map.get("wpic").toString());
				float height = Float.valueOf(map.get("hpic").toString());
				int maxWidth = DensityUtils.dip2px(mContext, 175);
				ViewGroup.LayoutParams params = holder.image1.getLayoutParams();
				if (width > height) {
					params.width = maxWidth;
					params.height = (int) (maxWidth * height / width);
				} else {
					params.height = maxWidth;
					params.width = (int) (maxWidth * width / height);
				}
				holder.image1.setLayoutParams(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadPics(holder.image1, 0, pics, 1);
		} else if (pSize == 2) {
			// With several pictures only image1 is forced to an 85dp square; the other slots keep
			// the sizes set in their layouts.
			ViewGroup.LayoutParams params = holder.image1.getLayoutParams();
			params.width = DensityUtils.dip2px(mContext, 85);
			params.height = DensityUtils.dip2px(mContext, 85);
			holder.image1.setLayoutParams(params);
			loadPics(holder.image1, 0, pics, 2);
			loadPics(holder.image2, 1, pics, 2);
		} else if (pSize == 3) {
			ViewGroup.LayoutParams params = holder.image1.getLayoutParams();
			params.width = DensityUtils.dip2px(mContext, 85);
			params.height = DensityUtils.dip2px(mContext, 85);
			holder.image1.setLayoutParams(params);
			loadPics(holder.image1, 0, pics, 3);
			loadPics(holder.image2, 1, pics, 3);
			loadPics(holder.image3, 2, pics, 3);
		} else if (pSize == 4) {
			ViewGroup.LayoutParams params = holder.image1.getLayoutParams();
			params.width = DensityUtils.dip2px(mContext, 85);
			params.height = DensityUtils.dip2px(mContext, 85);
			holder.image1.setLayoutParams(params);
			loadPics(holder.image1, 0, pics, 4);
			loadPics(holder.image2, 1, pics, 4);
			loadPics(holder.image3, 2, pics, 4);
			loadPics(holder.image4, 3, pics, 4);
		} else if (pSize == 5) {
			ViewGroup.LayoutParams params = holder.image1.getLayoutParams();
			params.width = DensityUtils.dip2px(mContext, 85);
			params.height = DensityUtils.dip2px(mContext, 85);
			holder.image1.setLayoutParams(params);
			loadPics(holder.image1, 0, pics, 5);
			loadPics(holder.image2, 1, pics, 5);
			loadPics(holder.image3, 2, pics, 5);
			loadPics(holder.image4, 3, pics, 5);
			loadPics(holder.image5, 4, pics, 5);
		} else {
			ViewGroup.LayoutParams params = holder.image1.getLayoutParams();
			params.width = DensityUtils.dip2px(mContext, 85);
			params.height = DensityUtils.dip2px(mContext, 85);
			holder.image1.setLayoutParams(params);
			loadPics(holder.image1, 0, pics, 6);
			loadPics(holder.image2, 1, pics, 6);
			loadPics(holder.image3, 2, pics, 6);
			loadPics(holder.image4, 3, pics, 6);
			loadPics(holder.image5, 4, pics, 6);
			loadPics(holder.image6, 5, pics, 6);
		}
	}

	/**
	 * Loads one picture into a slot and makes a tap open ShowBigImageActivity with the full list,
	 * the tapped index and a level string. The null check covers slots the chosen layout did not
	 * provide.
	 */
	public void loadPics(SimpleDraweeView image, final int position, final ArrayList<String> pics, final int count){
		if(image == null) return ;
		final String sPath = pics.get(position);
		// Paths containing http are remote; all others are local files, wrapped in the file scheme
		// and shown without a scale-type change.
		if(sPath.contains("http")){
			if(count == 1){
				// With level "/", getResultString rebuilds the URL unchanged, so a lone picture
				// loads at its full path with FIT_CENTER instead of the 175 thumbnail.
				Uri uri = Uri.parse(getResultString(sPath, "/"));
				image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
				image.setImageURI(uri);
				image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ShowBigImageActivity.class);
						intent.putExtra("position", position);
						intent.putExtra("list", pics);
						intent.putExtra("level", "/32_");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
					}
				});
			}else{
				// Grid slots load the 175 variant from PathUtil and crop to fill their square
				// cells.
				Uri uri = Uri.parse(PathUtil.getUrlPath175(sPath));
				image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
				image.setImageURI(uri);
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ShowBigImageActivity.class);
						intent.putExtra("position", position);
						intent.putExtra("list", pics);
						intent.putExtra("level", "/175_");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
					}
				});
			}
		}else{
			image.setImageURI(Uri.parse(Scheme.FILE.wrap(sPath)));
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ShowBigImageActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("list", pics);
					intent.putExtra("level", "/175_");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Rebuilds the comment block from commect_list, showing at most the first two comments, and
	 * sets the reply icon according to whether the current user wrote any of them.
	 */
	protected void setCommentOnEvent(Map<String, Object> map,
			ViewHolder holder, final int position) {
		// Without comments the block is hidden and the reply icon reset, so a recycled layout
		// cannot keep an old icon state.
		if (!map.containsKey("commect_list")) {
			holder.ll_comm.setVisibility(View.GONE);
			holder.iv_comm.setImageResource(R.drawable.reply_nor);
			return;
		}
		ArrayList<Map<String, String>> commentList = (ArrayList<Map<String, String>>) map
				.get("commect_list");
		int size = 0;
		if (commentList != null)
			size = commentList.size();
		//取评论信息
		if (commentList == null || size == 0) {
			holder.ll_comm.setVisibility(View.GONE);
			holder.iv_comm.setImageResource(R.drawable.reply_nor);
			return;
		}
		holder.ll_comm.setVisibility(View.VISIBLE);
		// Old comment TextViews are cleared before new ones are added, so the block never shows
		// duplicate lines.
		holder.reply.removeAllViews();
		int mySelfCommect = 0;
		final int MAX = 2;// 最多显示留言的个数
		for (int i = 0; i < size; i++) {
			if (i >= MAX) {
				break;
			}
			Map<String, String> comment = commentList.get(i);
			// Only the first two comments are counted, so a later comment by the current user does
			// not change the icon.
			if (comment.get("from_id").equals(UserInfoBean.getUserInfo(mContext).getUid()))
				mySelfCommect++;

			final String fromId = comment.get("from_id");
			final String fromNickname = comment.get("from_name");
			final String commendId = comment.get("id");
			final String toId = comment.get("to_id");
			final String toName = comment.get("to_name");
			final String contentStr = comment.get("content");
			final String fromColor = comment.get("from_color");
			final String toColor = comment.get("to_color");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 让textview置顶显示（回复字距离置顶更近）
			params.gravity = Gravity.TOP;
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(params);
			textView.setTextSize(14);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setSingleLine();

			SpannableString strinngBuild = null;
			// A reply to another comment needs both to_id and to_name; otherwise it is shown as a
			// plain comment.
			if (!TextUtils.isEmpty(toId)&&!TextUtils.isEmpty(toName)) {// 评论回评论的消息

				// The offsets below assume the reply string is exactly two characters. With from
				// "Al" and to "Bo" the spans are 0 to 2 for the sender, 2 to 4 for the reply word,
				// 4 to 7 for the target name plus the colon, and 7 onward for the content.
				strinngBuild = new SpannableString(fromNickname + mContext.getResources().getString(R.string.reply) + toName + "："
						+ contentStr);

				// These ClickableSpans have empty onClick bodies. They only set color, typeface
				// and no underline, and taps on the line go to the TextView listener.
				strinngBuild.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint drawState) {
						super.updateDrawState(drawState);
						drawState.setTypeface(MyApplication.face);
						drawState.setColor(TalkartColorUtil.getColorByString(mContext,fromColor));
						drawState.setUnderlineText(false);
					}

					@Override
					public void onClick(View widget) {

					}
				}, 0, 0 + +fromNickname.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				strinngBuild.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint drawState) {
						super.updateDrawState(drawState);
						drawState.setColor(mContext.getResources().getColor(R.color.liugeliu));
						drawState.setTypeface(MyApplication.face);
						drawState.setUnderlineText(false);
					}

					@Override
					public void onClick(View widget) {

					}
				}, fromNickname.length(), fromNickname.length() + 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				strinngBuild.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint drawState) {
						super.updateDrawState(drawState);
						drawState.setTypeface(MyApplication.face);
						drawState.setColor(mContext.getResources().getColor(R.color.liugeliu));
						drawState.setUnderlineText(false);
					}

					@Override
					public void onClick(View widget) {

					}
				}, fromNickname.length() + 2 + toName.length() + 1,
						fromNickname.length() + 2 + toName.length() + 1
								+ contentStr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				strinngBuild.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint drawState) {
						super.updateDrawState(drawState);
						drawState.setTypeface(MyApplication.face);
						drawState.setColor(TalkartColorUtil.getColorByString(mContext,toColor));
						drawState.setUnderlineText(false);
					}

					@Override
					public void onClick(View widget) {

					}
				}, fromNickname.length() + 2, fromNickname.length() + 3
						+ toName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// Plain comment: one span colors the sender name and colon (from length + 1
				// characters), and the other colors the content.
				strinngBuild = new SpannableString(fromNickname + "："
						+ contentStr);
				strinngBuild.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint drawState) {
						super.updateDrawState(drawState);
						drawState.setTypeface(MyApplication.face);
						drawState.setColor(TalkartColorUtil.getColorByString(mContext,fromColor));
						drawState.setUnderlineText(false);
					}

					@Override
					public void onClick(View widget) {

					}
				}, 0, fromNickname.length()+1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				strinngBuild.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint drawState) {
						super.updateDrawState(drawState);
						drawState.setColor(mContext.getResources().getColor(R.color.liugeliu));
						drawState.setTypeface(MyApplication.face);
						drawState.setUnderlineText(false);
					}

					@Override
					public void onClick(View widget) {

					}
				}, fromNickname.length()+1, fromNickname.length() + 1
						+ contentStr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Emoticon codes are turned into images after the spans are set, with the spans
			// carried in the SpannableString.
			textView.setText(SmileUtils.getSmiledText(mContext, strinngBuild,15,0));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping your own comment sends what 22 with the comment id and row position.
					// Tapping someone else's sends what 20 with the post id, the commenter id and
					// the position, so the caller can reply to that commenter.
					if (fromId.equals(UserInfoBean.getUserInfo(mContext).getUid())) {
						Message msg = mHandler.obtainMessage();
						msg.what = 22;
						Bundle data = new Bundle();
						data.putString("id", commendId);
						data.putInt("position", position);
						msg.setData(data);
						mHandler.sendMessage(msg);
					} else {
						Message message = mHandler.obtainMessage();
						Bundle data = new Bundle();
						// 回复的内容id
						String ids = mList.get(position).get("id")
								.toString();
						data.putString("id", ids);
						// 评论人id
						data.putString("fid", fromId);
						// 方法里更新哪个位置的数据的位置
						data.putInt("position", position);
						// to_name and to_color carry the tapped comment's sender, who becomes the
						// target of the new reply, not the original to_name.
						if (toName != null) {
							data.putString("to_name", fromNickname);
							data.putString("to_color", fromColor);
						}
						message.setData(data);
						message.what = 20;
						mHandler.sendMessage(message);
					}
				}
			});
			holder.reply.addView(textView);
		}
		// Shows the highlighted reply icon when at least one of the displayed comments belongs to
		// the current user.
		if (mySelfCommect == 0) {
			holder.iv_comm.setImageResource(R.drawable.reply_nor);
		} else {
			holder.iv_comm.setImageResource(R.drawable.reply);
		}
	}

	/**
	 * Span used for liker names: it applies the app typeface, a color parsed from the stored color
	 * string, and no underline. Its onClick does nothing.
	 */
	class mClickableSpan extends ClickableSpan {
		String color;
		public mClickableSpan(String color){
			this.color=color;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.getTextAlign();
			ds.setTypeface(MyApplication.face);
			ds.setColor(TalkartColorUtil.getColorByString(mContext,color));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {

		}
	}

	/**
	 * 条目中各按钮的点击监听
	 * @param position 条目位置
	 */
	private View.OnClickListener getListener(final int position, final ImageView iv_comm) {
		// A new listener is built for every bound view; it captures the row position, so it must
		// be recreated whenever a row is rebound to another position.
		clickListener = new View.OnClickListener() {

			public void onClick(View v) {
				Message msg;
				Bundle bundle;
				// A milliseconds value above 5 blocks avatar, complaint and reply taps with an
				// is_forbidden broadcast. Share and like taps skip this check.
				long time_frequency = UserInfoBean.getUserInfo(mContext).getMilliseconds();
				switch (v.getId()) {

				// 点击头像
				case R.id.iv_headPic:
					if(time_frequency > 5){
						mContext.sendBroadcast(new Intent("is_forbidden"));
						return;
					}
					//标识上传中
					if(mList.get(position).containsKey("isSuccess")){
						return;
					}
					// The profile screen opens only after TalkartVerificationUtil calls back, with
					// the poster's user_id passed as fid.
					TalkartVerificationUtil.getInstance().verification(mContext, new TalkartVerificationUtil.VerificationCallback() {
						@Override
						public void verficationCallback() {
							Intent intent = new Intent(mContext,PersonalDetailsActivity.class);
							intent.putExtra("fid", mList.get(position).get("user_id").toString());
							mContext.startActivity(intent);
						}
					});
					break;
					// 点击投诉按钮
					case R.id.ll_complaint:
						if(time_frequency > 5){
							mContext.sendBroadcast(new Intent("is_forbidden"));
							return;
						}
						//标识上传中
						if(mList.get(position).containsKey("isSuccess")){
							return;
						}
						// Complaint sends what 5 with just the row position.
						msg = mHandler.obtainMessage();
						bundle = new Bundle();
						bundle.putInt("position", position);
						msg.setData(bundle);
						msg.what = 5;
						mHandler.sendMessage(msg);
						break;
						// 点击评论按钮
						case R.id.ll_reply:
							if(time_frequency > 5){
								mContext.sendBroadcast(new Intent("is_forbidden"));
								return;
							}
							//标识上传中
							if(mList.get(position).containsKey("isSuccess")){
								return;
							}
							// Reply sends what 1 with the post id, the poster nickname and the
							// position; a missing nickname throws here.
							msg = mHandler.obtainMessage();
							bundle = new Bundle();
							bundle.putString("id", mList.get(position).get("id")
									.toString());
							bundle.putString("nickname",
									mList.get(position).get("nickname")
									.toString());
							bundle.putInt("position", position);
							msg.setData(bundle);
							msg.what = 1;
							mHandler.sendMessage(msg);
							break;

							// 点击分享按钮
							case R.id.ll_share:
								//标识上传中
								if(mList.get(position).containsKey("isSuccess")){
									return;
								}
								// Share sends what 4 with the row position.
								msg = mHandler.obtainMessage();
								bundle = new Bundle();
								bundle.putInt("position", position);
								msg.setData(bundle);
								msg.what = 4;
								mHandler.sendMessage(msg);
								break;
								// 点击支持按钮
								case R.id.ll_support:
									//标识上传中
									if(mList.get(position).containsKey("isSuccess")){
										return;
									}
									TalkartVerificationUtil.getInstance().verification(mContext, new TalkartVerificationUtil.VerificationCallback() {
										
										@Override
										public void verficationCallback() {
											// The tag set in getView tells whether this tap adds a
											// like (false) or cancels one (true), giving type 1 or
											// 2 in the message.
											boolean isLoveAlready = (Boolean) v.getTag();// 判断点击了支持还是取消支持
											Message msg = mHandler.obtainMessage();
											Bundle bundle = new Bundle();
											bundle.putInt("position", position);
											if (mList != null && mList.size() != 0) {
												bundle.putInt("id", Integer.parseInt(mList
														.get(position).get("id").toString()));
											}
											int addOrCancel = 0;
											if (!isLoveAlready) {
												addOrCancel = 1;
											} else {
												addOrCancel = 2;
											}
											// 主线程处理数据
											Map<String, Object> areaMap = mList.get(position);
											int support_number = Integer.parseInt(areaMap
													.get("love_number").toString());
											ArrayList<Map<String, Object>> support = (ArrayList<Map<String, Object>>) areaMap
													.get("love_list");
											// A null love_list is replaced with a new list stored
											// back into the map, so later binds find a list
											// instead of null.
											if (support == null) {
												support = new ArrayList<Map<String, Object>>();
												areaMap.put("love_list", support);
											}
											if (!isLoveAlready) {
												Map<String, Object> supporMap = new HashMap<String, Object>();
												supporMap
												.put("user_id", UserInfoBean.getUserInfo(mContext).getUid());
												supporMap.put("name", UserInfoBean.getUserInfo(mContext)
														.getNickname());
												supporMap.put("color", UserInfoBean.getUserInfo(mContext).getColor());
												support.add(0, supporMap);
												support_number++;
												areaMap.put("praise", "1");
											} else {
												support_number--;
												areaMap.put("praise", "0");
												for (int i = 0; i < support.size(); i++) {
													Map<String, Object> map = support.get(i);
													String id = UserInfoBean.getUserInfo(mContext).getUid();
													if (id.equals(map.get("user_id"))) {
														support.remove(i);
													}
												}
											}
											areaMap.put("love_number", support_number);
											areaMap.put("love", support);
											// The refresh rebinds the row from the edited map, so
											// the count, liker names and the tag for the next tap
											// follow the change at once.
											InterestCircleAdapter.this.notifyDataSetChanged();
											bundle.putInt("type", addOrCancel);
											msg.setData(bundle);
											mHandler.sendMessage(msg);
											msg.what = 0;
										}
									});
									break;
									//选中重新发藏
								case R.id.tv_publish:
									// Republish works only on pending rows and sends what 14 with
									// the ids entry, or an empty string when ids is absent.
									if(mList.get(position).containsKey("isSuccess")){
										msg = mHandler.obtainMessage();
										bundle = new Bundle();
										bundle.putString("ids", mList.get(position).containsKey("ids")?(String) mList.get(position).get("ids"):"");
										msg.setData(bundle);
										msg.what = 14;
										mHandler.sendMessage(msg);
									}
									break;
								case R.id.tv_delete:
									// Delete works only on pending rows and sends what 9 with the
									// row position.
									if(mList.get(position).containsKey("isSuccess")){
										msg = mHandler.obtainMessage();
										bundle = new Bundle();
										bundle.putInt("position", position);
										msg.setData(bundle);
										msg.what = 9;
										mHandler.sendMessage(msg);
									}
									break;
			}

			}
		};
		return clickListener;
	}
	/**
	 * Creates an ImageView that stretches its image to fill its bounds.
	 */
	private ImageView initImageView() {
		ImageView iconImageView = new ImageView(mContext);
		iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return iconImageView;
	}

	/**
	 * Holds the views init finds in one inflated row; image slots above the row's picture count
	 * stay null.
	 */
	class ViewHolder {
		TextView author;
		TextView iv_flag;
		SimpleDraweeView headPic;
		TextView publishTime;
		ImageView iv_publish_object_user_real;
		TextView supporter;
		LinearLayout ll_support;
		LinearLayout ll_reply;
		LinearLayout ll_complaint;
		LinearLayout ll_share;
		Button lookover;
		Button lookover_1;
		/**
		 * 内容
		 */
		TextView replyContent;
		ImageView iv_comm;
		ImageView iv_praise;
		ImageView iv_complaint;
		ImageView iv_share;
		SimpleDraweeView image1;
		SimpleDraweeView image2;
		SimpleDraweeView image3;
		SimpleDraweeView image4;
		SimpleDraweeView image5;
		SimpleDraweeView image6;
		TextView tv_comment_num;
		TextView tv_compaint_num;
		TextView tv_support_num;
		TextView tv_collect_num;
		TextView tv_comm_flag;
		TextView tv_praise_flag;
		TextView tv_pushlish_centent;
		LinearLayout ll_praise;
		LinearLayout ll_publish_delete;
		TextView name;
		LinearLayout reply;
		TextView tv_publish_address;
		TextView show_arrow;
		RelativeLayout ll_comm;
		LinearLayout ll_time_address;
		TextView tv_publish;
		TextView tv_delete;
		TextView tv_publish_object_user_level_num;
		LinearLayout ll_publish_object_user_level;
		RelativeLayout rl_flag;
	}

	/**
	 * Inflates the layout that matches the capped picture count (0 to 5, any other value uses the
	 * six-slot layout) without a parent. It looks up the shared views and only the image slots
	 * that layout has. The passed view is replaced by the new inflation.
	 */
	protected View init(View toAdd, int size) {

		ViewHolder holder = new ViewHolder();
		// 获取item对应的布局文件
		if (size == 0) {
			toAdd = mInflater.inflate(R.layout.talk_about_paint_item, null);
		} else if (size == 1) {
			toAdd = mInflater.inflate(R.layout.talk_about_paint_item_1, null);
		} else if (size == 2) {
			toAdd = mInflater.inflate(R.layout.talk_about_paint_item_2, null);
		} else if (size == 3) {
			toAdd = mInflater.inflate(R.layout.talk_about_paint_item_3, null);
		} else if (size == 4) {
			toAdd = mInflater.inflate(R.layout.talk_about_paint_item_4, null);
		} else if (size == 5) {
			toAdd = mInflater.inflate(R.layout.talk_about_paint_item_5, null);
		} else {
			toAdd = mInflater.inflate(R.layout.talk_about_paint_item_6, null);
		}

		// 获取相应的组件
		holder.headPic = (SimpleDraweeView) toAdd.findViewById(R.id.iv_headPic);
		holder.iv_publish_object_user_real=(ImageView) toAdd.findViewById(R.id.iv_publish_object_user_real);
		holder.publishTime = (TextView) toAdd
				.findViewById(R.id.tv_publish_time);
		holder.author = (TextView) toAdd.findViewById(R.id.tv_author);
		holder.supporter = (TextView) toAdd.findViewById(R.id.tv_supporter);
		holder.ll_support = (LinearLayout) toAdd.findViewById(R.id.ll_support);
		holder.ll_reply = (LinearLayout) toAdd.findViewById(R.id.ll_reply);
		holder.ll_complaint = (LinearLayout) toAdd.findViewById(R.id.ll_complaint);
		holder.ll_share = (LinearLayout) toAdd.findViewById(R.id.ll_share);
		holder.replyContent = (TextView) toAdd.findViewById(R.id.tv_content);
		holder.name = (TextView) toAdd.findViewById(R.id.tv_name);
		holder.reply = (LinearLayout) toAdd.findViewById(R.id.ll_replyList);
		holder.tv_comm_flag = (TextView) toAdd.findViewById(R.id.tv_comm_flag);
		holder.tv_comment_num = (TextView) toAdd
				.findViewById(R.id.tv_comment_num);
		holder.tv_compaint_num = (TextView) toAdd
				.findViewById(R.id.tv_compaint_num);
		holder.tv_support_num = (TextView) toAdd
				.findViewById(R.id.tv_support_num);
		holder.tv_collect_num = (TextView) toAdd
				.findViewById(R.id.tv_collect_num);
		holder.tv_pushlish_centent = (TextView) toAdd
				.findViewById(R.id.tv_publish_centent);
		holder.ll_praise = (LinearLayout) toAdd.findViewById(R.id.ll_praise);
		holder.iv_flag = (TextView) toAdd.findViewById(R.id.iv_flag);
		holder.rl_flag = (RelativeLayout) toAdd.findViewById(R.id.rl_flag);
		holder.iv_praise = (ImageView) toAdd.findViewById(R.id.iv_support);
		holder.ll_comm = (RelativeLayout) toAdd.findViewById(R.id.ll_comm);
		holder.iv_comm = (ImageView) toAdd.findViewById(R.id.iv_reply);
		holder.iv_complaint = (ImageView) toAdd.findViewById(R.id.iv_complaint);
		holder.iv_share = (ImageView) toAdd.findViewById(R.id.iv_share);
		holder.tv_praise_flag = (TextView) toAdd
				.findViewById(R.id.tv_praise_flag);
		holder.tv_publish_address = (TextView) toAdd
				.findViewById(R.id.tv_publish_address);
		holder.show_arrow = (TextView) toAdd.findViewById(R.id.show_arrow);
		holder.ll_time_address = (LinearLayout) toAdd.findViewById(R.id.ll_time_address);
		holder.ll_publish_delete = (LinearLayout) toAdd.findViewById(R.id.ll_publish_delete);
		holder.tv_publish = (TextView) toAdd.findViewById(R.id.tv_publish);
		holder.tv_delete = (TextView) toAdd.findViewById(R.id.tv_delete);
		holder.tv_publish_object_user_level_num = (TextView) toAdd.findViewById(R.id.tv_publish_object_user_level_num);
		holder.ll_publish_object_user_level = (LinearLayout) toAdd.findViewById(R.id.ll_publish_object_user_level);
		// Only as many image slots as the layout holds are looked up, so loadPics gets null for
		// the rest and skips them.
		if (size != 0) {
			if(size == 1){
				holder.image1 = (SimpleDraweeView) toAdd.findViewById(R.id.image1);
			}else if(size ==2){
				holder.image1 = (SimpleDraweeView) toAdd.findViewById(R.id.image1);
				holder.image2 = (SimpleDraweeView) toAdd.findViewById(R.id.image2);
			}else if(size ==3){
				holder.image1 = (SimpleDraweeView) toAdd.findViewById(R.id.image1);
				holder.image2 = (SimpleDraweeView) toAdd.findViewById(R.id.image2);
				holder.image3 = (SimpleDraweeView) toAdd.findViewById(R.id.image3);
			}else if(size ==4){
				holder.image1 = (SimpleDraweeView) toAdd.findViewById(R.id.image1);
				holder.image2 = (SimpleDraweeView) toAdd.findViewById(R.id.image2);
				holder.image3 = (SimpleDraweeView) toAdd.findViewById(R.id.image3);
				holder.image4 = (SimpleDraweeView) toAdd.findViewById(R.id.image4);
			}else if(size ==5){
				holder.image1 = (SimpleDraweeView) toAdd.findViewById(R.id.image1);
				holder.image2 = (SimpleDraweeView) toAdd.findViewById(R.id.image2);
				holder.image3 = (SimpleDraweeView) toAdd.findViewById(R.id.image3);
				holder.image4 = (SimpleDraweeView) toAdd.findViewById(R.id.image4);
				holder.image5 = (SimpleDraweeView) toAdd.findViewById(R.id.image5);
			}else{
				holder.image1 = (SimpleDraweeView) toAdd.findViewById(R.id.image1);
				holder.image2 = (SimpleDraweeView) toAdd.findViewById(R.id.image2);
				holder.image3 = (SimpleDraweeView) toAdd.findViewById(R.id.image3);
				holder.image4 = (SimpleDraweeView) toAdd.findViewById(R.id.image4);
				holder.image5 = (SimpleDraweeView) toAdd.findViewById(R.id.image5);
				holder.image6 = (SimpleDraweeView) toAdd.findViewById(R.id.image6);
			}
		}
		// getView reads the holder back from this tag right after init returns.
		toAdd.setTag(holder);
		return toAdd;
	}


	/**
	 * 用level替换uri中最后一个"/"
	 *
	 * @param uri
	 * @return
	 */
	public String getResultString(String uri, String level) {
		// The uri must contain a slash. For "a/b/c.jpg" with level "/175_", the last slash is at
		// index 3, giving "a/b" + "/175_" + "c.jpg" = "a/b/175_c.jpg".
		if (uri.equals("") || uri == null) {
			return "";
		}
		int indexEnd = uri.lastIndexOf("/");
		String img1 = uri.substring(0, indexEnd);
		String img2 = uri.substring(indexEnd + 1, uri.length());

		return img1 + level + img2;
	}

}
