/*
 * Lists exhibition comments in a RecyclerView, each row showing the commenter's avatar, a relative
 * time, a verified mark and the comment text. The adapter keeps its own list, which setData
 * replaces as a whole. Each holder finds its views by id when it is created and fills them from a
 * CommentsModel when it is bound. When a comment names a reply target, the text becomes a prefixed
 * string with colored spans for the prefix, the target name and the body, and it is then passed
 * through SmileUtils. Tapping any row opens ExCommentsInfoActivity with the id, sort and title
 * given to the constructor, not with values from the comment.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.exhibition.view.activity.ExCommentsInfoActivity;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.LinkMovementClickMethod;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExCommentAdapter extends RecyclerView.Adapter<ExCommentAdapter.CommentViewHolder> {

    Activity activity;
    /**
     * The adapter owns this list; setData copies the caller's entries into it, so later changes to
     * the caller's list do not show until setData runs again.
     */
    ArrayList<CommentsModel> list;
    LayoutInflater inflater;
    String id;
    String sort;
    String title;
    /**
     * The id, sort and title are only forwarded when a row is tapped, and are the same for every
     * row.
     */
    public ExCommentAdapter(Activity activity, String id, String sort, String title) {
        inflater = LayoutInflater.from(activity);
        list = new ArrayList<>();
        this.activity = activity;
        this.title = title;
        this.id = id;
        this.sort = sort;
    }

    /**
     * Clears the list and then adds all new entries, redrawing every row; passing the same list
     * object that is stored here would empty it first.
     */
    public void setData(ArrayList<CommentsModel> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(inflater.inflate(R.layout.layout_ex_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        holder.setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the same view as RecyclerView.ViewHolder's own itemView and is the view that
         * initView searches.
         */
        private View itemView;

        SimpleDraweeView iv_ex_comment_logo;

        ImageView iv_square_comment_real;

        TextView tv_tv_ex_comment_name;

        TextView tv_tv_ex_comment_time;

        TextView tv_tv_ex_comment_content;

        /**
         * Used only to format the current time, which becomes the first argument of
         * TimeUtils.currentTimeDiff2 next to the comment's own time string.
         */
        SimpleDateFormat sdformat;
        public CommentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            DensityUtils.applyFont(activity, itemView);
            sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            initView();
        }


        private void initView() {
            iv_ex_comment_logo = itemView.findViewById(R.id.iv_ex_comment_logo);

            tv_tv_ex_comment_name = itemView.findViewById(R.id.tv_tv_ex_comment_name);

            tv_tv_ex_comment_time = itemView.findViewById(R.id.tv_tv_ex_comment_time);

            tv_tv_ex_comment_content = itemView.findViewById(R.id.tv_tv_ex_comment_content);

            iv_square_comment_real = itemView.findViewById(R.id.iv_square_comment_real);
            // The listener is attached once, when the holder is created, and reads adapter fields,
            // so rebinding to another comment does not change where a tap leads.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExCommentsInfoActivity.start(activity
                    ,id
                    ,sort
                    ,title);
                }
            });
        }

        public void setData(CommentsModel model) {
            // The avatar path goes through PathUtil.getUrlPath150 before it is parsed into a Uri.
            iv_ex_comment_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150((model.getFrom_logo()))));
            String comm_time = model.getComm_time();
            String timeStr = TimeUtils.currentTimeDiff2(sdformat.format(new Date(System.currentTimeMillis())), comm_time);
            tv_tv_ex_comment_time.setText(timeStr);
            String real = model.getReal();
            // Only the exact string "1" shows the mark, and null or any other value hides it. Both
            // branches set visibility because recycled holders keep their old state.
            if (real != null && real.equals("1")) {
                iv_square_comment_real.setVisibility(View.VISIBLE);
            } else {
                iv_square_comment_real.setVisibility(View.GONE);
            }
            final String fromName = model.getFrom_name();
            final String fromColor = model.getFrom_color();
            final String toId = model.getTo_id();
            final String toName = model.getTo_name();
            final String contents = model.getContent();
            final String toColor = model.getTo_color();
            // The reply layout needs both a non-empty target id and a non-empty target name;
            // otherwise the plain layout is used.
            if (!TextUtils.isEmpty(toId) && !TextUtils.isEmpty(toName)) {
                tv_tv_ex_comment_name.setText(fromName);
                tv_tv_ex_comment_name.setTextColor(TalkartColorUtil.getColorByString(activity, fromColor));
                // The text is the reply prefix, then the target name, a full-width colon, and the
                // contents, and the span offsets below depend on this order.
                SpannableString spanContete = new SpannableString(activity.getString(R.string.reply) + toName + "：" + contents);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(activity.getResources().getColor(R.color.liugeliu));
                        ds.setUnderlineText(false);
                    }
                };
                // The offsets assume R.string.reply is two characters long, so the prefix spans
                // 0–2. Example: with toName "Ann", the name span runs from 2 to 6 and covers
                // "Ann：", and the body span starts at 6.
                spanContete.setSpan(clickableSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ClickableSpan click = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(TalkartColorUtil.getColorByString(activity, toColor));
                        ds.setUnderlineText(false);
                    }
                };
                spanContete.setSpan(click, 2, toName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(activity.getResources().getColor(R.color.liugeliu));
                        ds.setUnderlineText(false);
                    }
                };
                // The body span ends at toName.length() + 3 + contents.length(), which is the end
                // of the string only when the prefix is two characters.
                spanContete.setSpan(clickableSpan2, toName.length() + 3, toName.length() + 3 + contents.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Spannable span = SmileUtils.getSmiledText(activity, spanContete, 20, 0);
                tv_tv_ex_comment_content.setText(span);
                // The movement method lets the ClickableSpans receive touches; the plain branch
                // does not set it.
                tv_tv_ex_comment_content.setMovementMethod(LinkMovementClickMethod.getInstance());
            } else {
                tv_tv_ex_comment_name.setTextColor(TalkartColorUtil.getColorByString(activity, fromColor));
                tv_tv_ex_comment_name.setText(fromName);
                Spannable span = SmileUtils.getSmiledText(activity, contents, 20, 0);
                tv_tv_ex_comment_content.setText(span);
                // Plain comments get their color from the TextView itself, while the reply branch
                // colors its text only through spans.
                tv_tv_ex_comment_content.setTextColor(activity.getResources().getColor(R.color.liugeliu));
            }
        }
    }
}
