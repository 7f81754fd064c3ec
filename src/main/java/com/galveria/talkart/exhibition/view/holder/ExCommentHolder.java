/*
 * Renders one comment row in a RecyclerView. The constructor applies the font and caches the row's
 * views; setData then fills them from a CommentsModel. setData shows a verified badge, the
 * author's level, avatar and relative time. A reply (target id and name both present) becomes one
 * spannable line of prefix, target name, colon and content, each part with its own colour and
 * click behaviour; a plain comment shows only the content. Tapping the avatar either broadcasts
 * "is_forbidden" or passes a verification check and then opens the author's profile.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.LinkMovementClickMethod;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExCommentHolder extends RecyclerView.ViewHolder{

    /**
     * Used for resources, colours, broadcasts and starting activities, so it must stay valid for
     * as long as the row is bound.
     */
    private Activity activity;
    private SimpleDraweeView iv_square_comment_logo;
    private TextView tv_square_comment_from;
    private TextView tv_square_comment_time;
    private TextView tv_square_comment_to;
    private ImageView iv_square_comment_real;
    private LinearLayout ll_publish_object_user_level;
    private TextView tv_publish_object_user_level_num;

    /**
     * The font is applied before initView caches the views, and setData relies on the view fields
     * that initView fills.
     */
    public ExCommentHolder(View convertView , Activity activity) {
        super(convertView);

        this.activity = activity;
        DensityUtils.applyFont(activity, convertView);
        initView();
    }

    public void initView() {
        iv_square_comment_logo = itemView.findViewById(R.id.iv_square_comment_logo);
        tv_square_comment_from = itemView.findViewById(R.id.tv_square_comment_from);
        tv_square_comment_time = itemView.findViewById(R.id.tv_square_comment_time);
        tv_square_comment_to = itemView.findViewById(R.id.tv_square_comment_to);
        iv_square_comment_real = itemView.findViewById(R.id.iv_square_comment_real);
        ll_publish_object_user_level = itemView.findViewById(R.id.ll_publish_object_user_level);
        tv_publish_object_user_level_num = itemView.findViewById(R.id.tv_publish_object_user_level_num);
    }
    /**
     * A null model returns at once, so a recycled row keeps showing whatever it was last bound to.
     */
    public void setData(final CommentsModel commentsModel){
        if (commentsModel == null) {
            return;
        }
        commentsModel.getId();
        final String from_id = commentsModel.getFrom_id();
        final String from_name = commentsModel.getFrom_name();
        String from_color = commentsModel.getFrom_color();
        final String to_id = commentsModel.getTo_id();
        final String to_color = commentsModel.getTo_color();
        final String to_name = commentsModel.getTo_name();
        String comm_time = commentsModel.getComm_time();
        String from_logo = commentsModel.getFrom_logo();
        String from_level = commentsModel.getFrom_level();
        String content = commentsModel.getContent();
        final String real = commentsModel.getReal();
        // Only the exact string "1" shows the badge; null or any other value hides it, which also
        // resets badges left over from recycling.
        if(real != null && real.equals("1")){
            iv_square_comment_real.setVisibility(View.VISIBLE);
        }else{
            iv_square_comment_real.setVisibility(View.GONE);
        }
        // The content is normalised by ToDBC and then stringFilter before use; the span ranges
        // below are computed from this filtered length, not the raw one.
        content = StringUtil.stringFilter(StringUtil.ToDBC(content));
        //设置等级数字
        tv_publish_object_user_level_num.setText(from_level);
        iv_square_comment_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(from_logo)));
        // Copied into a final local so the anonymous click listener can capture it.
        final String fromId = from_id;
        iv_square_comment_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long milliseconds = UserInfoBean.getUserInfo(activity).getMilliseconds();
                // A value above 5 from the stored user info sends the "is_forbidden" broadcast
                // instead of opening the profile; otherwise the profile opens only after the
                // verification callback fires.
                if(milliseconds > 5){
                    activity.sendBroadcast(new Intent("is_forbidden"));
                }else{
                    TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                            intent.putExtra("fid", fromId);
                            activity.startActivity(intent);
                        }
                    });
                }
            }
        });
        String timeDiff = TimeUtils.currentTimeDiff2(comm_time);
        tv_square_comment_time.setText(timeDiff);
        // Reply layout is used only when both the target id and the target name are non-empty;
        // otherwise the row falls back to plain content.
        if(!TextUtils.isEmpty(to_id) && !TextUtils.isEmpty(to_name)){
            tv_square_comment_from.setText(from_name);
            tv_square_comment_from.setTextColor(TalkartColorUtil.getColorByString(activity, from_color));

            // Span offsets below assume the reply prefix string is two characters long: with
            // to_name "Ann" and content "hi", the text has length 8, with the prefix at 0–2, the
            // name plus the full-width colon at 2–6, and the content at 6–8.
            String formatStrCard = activity.getString(R.string.reply) + to_name + "：" +
                    content;
            final SpannableString spannableString = new SpannableString(formatStrCard);
            // Colours the two-character prefix without underline; its click does nothing, but it
            // stops taps on the prefix from reaching the other spans.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(activity.getResources().getColor(R.color.liugeliu));
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(View widget) {
                }
            }, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Covers the target name together with the trailing colon, drawn in the target's
            // colour; a tap opens the target user's profile with the "fid" extra.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(TalkartColorUtil.getColorByString(activity,to_color));
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(View widget) {//点击打开被回复者的个人详情
                    Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                    intent.putExtra("fid", to_id);
                    activity.startActivity(intent);
                }
            }, 2, 3 + to_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The content span only reacts when the user is not logged in, showing a toast; for a
            // logged-in user the tap does nothing.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(activity.getResources().getColor(R.color.liugeliu));
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(View widget) {
                    if(!TalkartVerificationUtil.getIsLogin()){
                        ToastUtil.makeText(activity, "您还没有登录！");
                        return;
                    }
                }
            }, to_name.length() + 3, to_name.length() + 3 + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Spannable span = SmileUtils.getSmiledText(activity, spannableString, 20, 0);
            tv_square_comment_to.setText(span);
            // Without a movement method the ClickableSpans would be drawn but would never receive
            // taps.
            tv_square_comment_to.setMovementMethod(LinkMovementClickMethod.getInstance());
        }else{
            // Plain comments use no spans and colour the whole content text with the same colour
            // as the reply prefix.
            tv_square_comment_from.setTextColor(TalkartColorUtil.getColorByString(activity, from_color));
            tv_square_comment_from.setText(from_name);
            Spannable span = SmileUtils.getSmiledText(activity, content, 20, 0);
            tv_square_comment_to.setText(span);
            tv_square_comment_to.setTextColor(activity.getResources().getColor(R.color.liugeliu));
        }
    }
}
