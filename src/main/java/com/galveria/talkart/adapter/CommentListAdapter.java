/*
 * Renders a list of comments, each a string map with keys such as "from_name", "from_id", "to_id",
 * "to_name", "content", "comm_time", "from_logo", "level" and two colour keys. getView reuses or
 * inflates a row through init, then setCommentOnEvent fills in the avatar, level, relative time
 * and comment text. When the comment targets another user, it builds a coloured reply line. Row
 * taps reach the supplied handler as message 8, 9 or 10, depending on whether the commenter is the
 * signed-in user. Avatar and reply-target taps open PersonalDetailsActivity. The caller owns the
 * list and can swap it with resetDatas or add to the top with addComment.
 */
package com.galveria.talkart.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.LinkMovementClickMethod;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CommentListAdapter extends BaseAdapter{
	private ArrayList<HashMap<String, String>> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private Handler mHandler;
	public CommentListAdapter(Context context, ArrayList<HashMap<String, String>> list, Handler mHandler, LayoutInflater mInflater) {
		mContext = context;
		this.mInflater = mInflater;
		this.mHandler = mHandler;
		// A null list is replaced with an empty one, so getCount and getView never see null.
		if (list != null) {
			mList = list;
		}else {
			mList = new ArrayList<HashMap<String,String>>();
		}
	}
	
	public void addComment(HashMap<String, String> map){
		// Inserts at index 0 so the newest comment shows first, then refreshes the list.
		mList.add(0, map);
		notifyDataSetChanged();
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
		// Every row returns the same id, the hash code of the whole list.
		return mList.hashCode();
	}
	
	/**
	 * Swaps the backing list without notifying, so the caller must call notifyDataSetChanged for
	 * the rows to update.
	 */
	public void resetDatas(ArrayList<HashMap<String, String>> list){
		if (list != null) {
			mList = list;
		}else {
			mList = new ArrayList<HashMap<String,String>>();
		}
	}
	
	public ArrayList<HashMap<String, String>> getListDatas(){
		// Returns the live list, so changes made through it change what the adapter shows.
		return mList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Map map = mList.get(position);
		final View layout =init(position, convertView);
		/********
		 * 设置字体
		 */
		DensityUtils.applyFont(mContext, layout);
		
		ViewHolder holder = (ViewHolder) layout.getTag();
		// The name is set here only when the key exists, and setCommentOnEvent sets it again in
		// both of its branches.
		if (map.containsKey("from_name")) {
			holder.tv_square_comment_from.setText(map.get("from_name").toString());
		}
		setCommentOnEvent(map, holder, position);
		
		final String fromName = (String) map.get("from_name");
		final String commentId = (String) map.get("id");
		final String fromId = (String) map.get("from_id");
		layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Long-pressing your own comment sends message 8 with the comment id.
				// Long-pressing anyone else's sends message 10 with their user id. Returning true
				// consumes the press, so the click listener does not also fire.
				if (fromId.equals(UserInfoBean.getUserInfo(mContext).getUid())) {
					mHandler.obtainMessage(8, commentId).sendToTarget();
				}else {
					mHandler.obtainMessage(10, fromId).sendToTarget();
				}
				return true;
			}
		});
		
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!fromId.equals(UserInfoBean.getUserInfo(mContext).getUid())) {//评论人与用户id是否相同
					// Message 9 carries the comment id, commenter name and commenter id in a
					// Bundle. A tap on your own comment sends nothing.
					Message msg = mHandler.obtainMessage(9);
					Bundle data = new Bundle();
					data.putString("commentId", commentId);
					data.putString("fromName", fromName);
					data.putString("fromId", fromId);
					msg.setData(data);
					msg.sendToTarget();
				}
			}
		});
		return layout;
	}
	
	/**
	 * 用户评论点击事件处理
	 * @param data
	 * @param holder
	 * @param pos
	 */
	protected void setCommentOnEvent(final Map<String, String> data, ViewHolder holder,int pos) {
		final String fromId = data.get("from_id");
		final String fromName = data.get("from_name");
		final String toId = data.get("to_id");
		final String commentId = data.get("id");
		final String toName = data.get("to_name");
		String commTime = data.get("comm_time");
		String fromLogo = data.get("from_logo");
		String level = data.get("level");
		
        String from_color = data.get("from_color");//颜色
        final String to_color = data.get("to_color");//颜色
		
		holder.tv_publish_object_user_level_num.setText(level);
		final String beanContent = data.get("content");
		//处理转换符喝特殊字符
		String content = StringUtil.ToDBC(beanContent);
		content = StringUtil.stringFilter(content);
		
		holder.iv_square_comment_logo.setImageURI(Uri.parse(fromLogo));
		// Tapping the avatar opens the commenter's profile, with "fid" set to from_id.
		holder.iv_square_comment_logo.setOnClickListener(new View.OnClickListener() {  //个人主页
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonalDetailsActivity.class);
				intent.putExtra("fid", fromId);
				mContext.startActivity(intent);
			}
		});
		// The current time is formatted as "yyyy-MM-dd HH:mm:ss" and passed with comm_time to
		// TimeUtils.currentTimeDiff, which returns the time label shown.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置系统时间的格式
		String dataStr = sdf.format(new Date(System.currentTimeMillis()));
		String time = TimeUtils.currentTimeDiff(dataStr, commTime);
		
		holder.tv_square_comment_time.setText(time);
		
		
		
		
		// The reply layout is used only when to_id and to_name are both non-empty. Otherwise the
		// comment is shown as plain text with emoji.
		if (!TextUtils.isEmpty(toId) && !TextUtils.isEmpty(toName)) {
			holder.tv_square_comment_from.setText(fromName);
			holder.tv_square_comment_from.setTextColor(TalkartColorUtil.getColorByString(mContext, from_color));
			
			// The text is R.string.reply, then to_name, a full-width colon, then the filtered
			// content.
			SpannableString comment_reply = new SpannableString(mContext.getString(R.string.reply)+ toName+"："+content);
			// The span offsets line up with the text only when R.string.reply is two characters
			// long. The label covers 0..2, the target name plus colon covers 2..len+3, and the
			// content follows. For example, to_name "Amy" gives 2..6 for "Amy：" and 6..6+content
			// length.
			comment_reply.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(mContext.getResources().getColor(R.color.liugeliu));
					ds.setUnderlineText(false);
				}
				
				@Override
				public void onClick(View widget) {
				}
			}, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// The target-name span is the only one with an action, opening that user's profile.
			// The other two spans only set the colour and remove the underline.
			comment_reply.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(TalkartColorUtil.getColorByString(mContext, to_color));//设置颜色
					ds.setUnderlineText(false);
				}
				
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(mContext, PersonalDetailsActivity.class);
					intent.putExtra("fid", toId);
					mContext.startActivity(intent);
				}
			}, 2, toName.length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			comment_reply.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(mContext.getResources().getColor(R.color.liugeliu));
					ds.setUnderlineText(false);
				}
				
				@Override
				public void onClick(View widget) {
				}
			}, toName.length()+3, toName.length()+3+content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Emoji codes are replaced in the spanned text after all three spans are attached.
			Spannable smiledText = SmileUtils.getSmiledText(mContext, comment_reply,20,0);
			holder.tv_square_comment_to.setText(smiledText);
			// Without a link movement method, the ClickableSpans would not receive taps.
			holder.tv_square_comment_to.setMovementMethod(LinkMovementClickMethod.getInstance());
		}else {
			holder.tv_square_comment_from.setTextColor(TalkartColorUtil.getColorByString(mContext, to_color));
			holder.tv_square_comment_from.setText(fromName);
			
			Spannable comment_reply = SmileUtils.getSmiledText(mContext,content, 20, 0);
			holder.tv_square_comment_to.setText(comment_reply);
			holder.tv_square_comment_to.setTextColor(mContext.getResources().getColor(R.color.liugeliu));
		}
	}

	protected View init(int position, View convertView) {
		View layout = null;
		ViewHolder holder = null;
		// A new row is inflated and its child views cached in a ViewHolder tag. A recycled row
		// keeps its existing tag, which getView then reads.
		if (convertView == null) {
			layout = mInflater.inflate(R.layout.layout_square_comment, null);
			holder = new ViewHolder();
			holder.iv_square_comment_logo = (SimpleDraweeView) layout.findViewById(R.id.iv_square_comment_logo);
			holder.tv_square_comment_from = (TextView) layout.findViewById(R.id.tv_square_comment_from);
			holder.tv_square_comment_time = (TextView) layout.findViewById(R.id.tv_square_comment_time);
			holder.tv_square_comment_to = (TextView) layout.findViewById(R.id.tv_square_comment_to);
			holder.ll_publish_object_user_level = (LinearLayout) layout.findViewById(R.id.ll_publish_object_user_level);
			holder.tv_publish_object_user_level_num = (TextView) layout.findViewById(R.id.tv_publish_object_user_level_num);
			layout.setTag(holder);
		}else {
			layout = convertView;
			holder = (ViewHolder) layout.getTag();
		}
		return layout;
	}
	
	class ViewHolder{
		SimpleDraweeView iv_square_comment_logo;
		TextView tv_square_comment_time, tv_square_comment_to, tv_square_comment_from, tv_publish_object_user_level_num;
		LinearLayout ll_publish_object_user_level;
	}
	
	
	
	/**
	 * Replaces the last "/" with separator. For "img/2/a.jpg" and "_" this gives "img/2" + "_" +
	 * "a.jpg" = "img/2_a.jpg", and null or "" returns "". The path must contain "/", because
	 * lastIndexOf otherwise returns -1 and substring(0, -1) throws.
	 */
	public String getResultString(String path, String separator){
        String resultString = "";

        if(path == null || path.equals("")){
            return resultString;
        }else{
            int slashIndex = path.lastIndexOf("/");
            String before = path.substring(0, slashIndex);
            String after = path.substring(slashIndex + 1, path.length());
            resultString = before + separator + after;
        }

        return resultString;
    }
	
}
