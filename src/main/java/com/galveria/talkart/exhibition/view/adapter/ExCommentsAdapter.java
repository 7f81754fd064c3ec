/*
 * Adapter for a paged list of comments, drawn in shared CommentsHolder rows. setData either
 * replaces the list or, for load-more, appends a page and notifies only the inserted range.
 * getLastId returns the last loaded comment's id, or an empty string when none is loaded. addData
 * puts a new comment at the top, and delData removes one that matches by equals. onBindViewHolder
 * formats reply comments with colored spans, where the target name opens that user's profile. An
 * avatar tap first checks a forbidden value and a verification step before it opens the
 * commenter's profile.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.exhibition.view.holder.CommentsHolder;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.utils.LinkMovementClickMethod;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExCommentsAdapter extends RecyclerView.Adapter<CommentsHolder> {
	private Activity activity;
	private List<CommentsModel> commentList;
	private LayoutInflater inflater;
	/**
	 * One formatter is shared by all rows to render the current time for
	 * TimeUtils.currentTimeDiff2.
	 */
	private SimpleDateFormat sdformat;

	public ExCommentsAdapter( Activity activity) {
		this.activity = activity;
		commentList = new ArrayList<>();
		inflater = LayoutInflater.from(activity);
		sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * On an empty list, get(-1) throws; the exception is caught and an empty string is returned.
	 */
	public String getLastId() {
		try {
			return commentList.get(commentList.size()-1).getId();
		}catch (Exception e){
			return "";
		}
	}

	/**
	 * An out-of-range position returns null instead of throwing, and onBindViewHolder skips the
	 * row in that case.
	 */
	public CommentsModel getCommentData(int position){
		try {
			return commentList.get(position);
		}catch (Exception e){
			return null;
		}
	}

	/**
	 * A null list is ignored. Example: with 20 rows loaded and a load-more page of 10, the entries
	 * are appended and notifyItemRangeInserted(20, 10) redraws only the new rows.
	 */
	public void setData(List<CommentsModel> list, boolean isLoadMore){
		if (list != null) {
			if (!isLoadMore) {
				commentList.clear();
				commentList.addAll(list);
				notifyDataSetChanged();
			}else {
				// The count must be read before addAll, so that it marks the first inserted
				// position.
				int count = getItemCount();
				commentList.addAll(list);
				notifyItemRangeInserted(count, list.size());
			}
		}
	}

	/**
	 * The new comment goes to position 0, so existing rows shift down by one without a full
	 * redraw.
	 */
	public void addData(CommentsModel commentModel){
		commentList.add(0, commentModel);
		notifyItemInserted(0);
	}

	/**
	 * The comment is found through CommentsModel.equals; if it is not found, nothing changes and
	 * no notification is sent.
	 */
	public void delData(CommentsModel commentModel){
		int pos = commentList.indexOf(commentModel);
		if (pos != -1){
			commentList.remove(pos);
			notifyItemRemoved(pos);
		}
	}

	@Override
	public CommentsHolder onCreateViewHolder( ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.layout_square_comment, parent, false);
		return new CommentsHolder(view, activity);
	}

	@Override
	public void onBindViewHolder( CommentsHolder holder, int position) {
		CommentsModel commentData = getCommentData(position);
		if (commentData == null) return;
		final String fromId = commentData.getFrom_id();
		final String fromName = commentData.getFrom_name();
		final String fromColor = commentData.getFrom_color();
		final String toId = commentData.getTo_id();
		final String toColor = commentData.getTo_color();
		commentData.getId();
		final String toName = commentData.getTo_name();
		String commTime = commentData.getComm_time();
		String logoHead = commentData.getFrom_logo();
		String from_level = commentData.getFrom_level();
		final String real = commentData.getReal();
		// The content is normalised with ToDBC and then stringFilter before display, and the span
		// lengths below are measured on this processed text.
		final String contents = StringUtil.stringFilter(StringUtil.ToDBC(commentData.getContent()));
		if (real != null && real.equals("1")) {
			holder.iv_square_comment_real.setVisibility(View.VISIBLE);
		} else {
			holder.iv_square_comment_real.setVisibility(View.GONE);
		}
		holder.tv_publish_object_user_level_num.setText(from_level);
		holder.iv_square_comment_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150((logoHead))));
		holder.iv_square_comment_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the user info's milliseconds value is above 5, an "is_forbidden" broadcast
				// is sent instead of opening the profile.
				long buff = UserInfoBean.getUserInfo(activity).getMilliseconds();
				if (buff > 5){
					activity.sendBroadcast(new Intent("is_forbidden"));
					return;
				}
				// The commenter's profile opens only from the verification callback, with fromId
				// passed as "fid".
				TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
					@Override
					public void verficationCallback() {
						Intent intent = new Intent(activity, PersonalDetailsActivity.class);
						intent.putExtra("fid", fromId);
						activity.startActivity(intent);
					}
				});
			}
		});
		// Compares the current time, formatted like a comment time, with the comment's time string
		// to give the displayed relative time.
		String timeStr = TimeUtils.currentTimeDiff2(sdformat.format(new Date(System.currentTimeMillis())), commTime);
		holder.tv_square_comment_time.setText(timeStr);
		if (!TextUtils.isEmpty(toId) && !TextUtils.isEmpty(toName)){
			holder.tv_square_comment_from.setText(fromName);
			holder.tv_square_comment_from.setTextColor(TalkartColorUtil.getColorByString(activity, fromColor));
			SpannableString spanContete = new SpannableString(activity.getString(R.string.reply) +toName + "：" + contents);
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick( View widget) {
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(ContextCompat.getColor(activity, R.color.liugeliu));
					ds.setUnderlineText(false);
				}
			};
			// The offsets assume the reply prefix is two characters long. Example: with toName
			// "Ann", the name span covers 2–6 ("Ann："), and the body covers 6 to 6 +
			// contents.length().
			spanContete.setSpan(clickableSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ClickableSpan click = new ClickableSpan() {
				@Override
				public void onClick( View widget) {
					// Unlike the other spans, the name span has a click action, which opens the
					// reply target's profile with toId.
					Intent intent = new Intent(activity, PersonalDetailsActivity.class);
					intent.putExtra("fid", toId);
					activity.startActivity(intent);
				}

				@Override
				public void updateDrawState( TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(TalkartColorUtil.getColorByString(activity,toColor));
					ds.setUnderlineText(false);
				}
			};
			spanContete.setSpan(click, 2, toName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ClickableSpan clickableSpan2 = new ClickableSpan() {
				@Override
				public void onClick( View widget) {
				}

				@Override
				public void updateDrawState( TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(activity.getResources().getColor(R.color.liugeliu));
					ds.setUnderlineText(false);
				}
			};
			spanContete.setSpan(clickableSpan2, toName.length() + 3, toName.length() + 3 + contents.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			Spannable span = SmileUtils.getSmiledText(activity, spanContete, 20, 0);
			holder.tv_square_comment_to.setText(span);
			// Without this movement method, the name span's click would not fire.
			holder.tv_square_comment_to.setMovementMethod(LinkMovementClickMethod.getInstance());
		} else {
			holder.tv_square_comment_from.setTextColor(TalkartColorUtil.getColorByString(activity, fromColor));
			holder.tv_square_comment_from.setText(fromName);
			Spannable span = SmileUtils.getSmiledText(activity, contents, 20, 0);
			holder.tv_square_comment_to.setText(span);
			// Plain comments use a fixed text color; the reply branch colors its text through
			// spans instead.
			holder.tv_square_comment_to.setTextColor(activity.getResources().getColor(R.color.liugeliu));
		}
	}

	@Override
	public int getItemCount() {
		return commentList.size();
	}
}
