/*
 * Binds one comment row of a feed to its views: the commenter's avatar, name, level, real-name
 * badge and relative time, then either the plain comment or a "reply to" line. The constructor
 * looks up the views once through initView, and setData is called on each bind with a
 * CommentsModel. Every listener that setData sets captures that model's ids, so a rebind replaces
 * them. Avatar taps and reply-target taps open PersonalDetailsActivity with the user id under the
 * "fid" extra. The avatar tap does so only after the muted check and TalkartVerificationUtil's
 * verification callback.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.galveria.talkart.utils.LinkMovementClickMethod;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TalkartNewsHolder extends RecyclerView.ViewHolder {
    /**
     * Host activity used for intents, resources, broadcasts and UserInfoBean lookups; every
     * listener created in setData uses it.
     */
    private Activity activity;


    /**
     * Formats the current time in the "yyyy-MM-dd HH:mm:ss" pattern before setData compares it
     * with the comment time.
     */
    private SimpleDateFormat sdformat;//时间格式
    private SimpleDraweeView iv_square_comment_logo;
    private ImageView iv_square_comment_real;
    private TextView tv_square_comment_from;
    private TextView tv_square_comment_time;
    private TextView tv_square_comment_to;
    private LinearLayout ll_publish_object_user_level;
    private TextView tv_publish_object_user_level_num;

    public TalkartNewsHolder(View view, Activity activity) {
        super(view);
        this.activity = activity;
        sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Runs after super(view), so itemView is already set for the findViewById calls.
        initView();

    }

    public void initView() {
        iv_square_comment_logo = itemView.findViewById(R.id.iv_square_comment_logo);
        iv_square_comment_real = itemView.findViewById(R.id.iv_square_comment_real);
        tv_square_comment_from = itemView.findViewById(R.id.tv_square_comment_from);
        tv_square_comment_time = itemView.findViewById(R.id.tv_square_comment_time);
        tv_square_comment_to = itemView.findViewById(R.id.tv_square_comment_to);
        ll_publish_object_user_level = itemView.findViewById(R.id.ll_publish_object_user_level);
        tv_publish_object_user_level_num = itemView.findViewById(R.id.tv_publish_object_user_level_num);


    }

    public void setData(CommentsModel commentsModel) {
        String from_id = commentsModel.getFrom_id();//评论者的ID
        String from_name = commentsModel.getFrom_name();//评论者的昵称
        String fConlor = commentsModel.getFrom_color();//评论者的昵称颜色

        String to_id = commentsModel.getTo_id();//被评论者的ID
        String tConlor = commentsModel.getTo_color();//被评论者的颜色
        String to_name = commentsModel.getTo_name();//被评论者的昵称


        String comm_time = commentsModel.getComm_time();//评论时间


        String from_logo = commentsModel.getFrom_logo();//评论者的头像地址
        //评论者的级别
        String from_level = commentsModel.getFrom_level();
        //是否是实名认证
        String real = commentsModel.getReal();
        // The content goes through StringUtil.ToDBC and then StringUtil.stringFilter. The reply
        // branch measures its span offsets on this filtered string, so the text and its lengths
        // come from the same value.
        String content = StringUtil.stringFilter(StringUtil.ToDBC(commentsModel.getContent()));


        /**
         * 实名认证
         */
        if (real != null && real.equals("1")) {
            // Only the exact string "1" shows the badge; null or any other value hides it with
            // GONE, so it takes no space.
            iv_square_comment_real.setVisibility(View.VISIBLE);
        } else {
            iv_square_comment_real.setVisibility(View.GONE);
        }
        tv_publish_object_user_level_num.setText(from_level);


        //获取显示头像
        iv_square_comment_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(from_logo)));

        // Each bind replaces this listener, so a recycled row opens the profile of the model bound
        // last.
        iv_square_comment_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证是否被禁言
                UserInfoBean infoBean = UserInfoBean.getUserInfo(activity);
                // A current user whose getMilliseconds value is above 5 counts as muted: an
                // "is_forbidden" broadcast is sent and no profile opens.
                if (infoBean.getMilliseconds() > 5) {
                    //禁言
                    activity.sendBroadcast(new Intent("is_forbidden"));
                    return;
                }
                // The profile is opened from the verification callback, so nothing happens unless
                // the verification calls back.
                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Intent personalIntent = new Intent(activity, PersonalDetailsActivity.class);
                        personalIntent.putExtra("fid", from_id);
                        activity.startActivity(personalIntent);
                    }
                });
            }
        });

        // The current time is formatted to text so that TimeUtils.currentTimeDiff2 receives two
        // strings; comm_time is passed as the model gives it.
        String currentTime = sdformat.format(new Date(System.currentTimeMillis()));
        String timeDiff = TimeUtils.currentTimeDiff2(currentTime, comm_time);
        tv_square_comment_time.setText(timeDiff);

        // Without both a target id and a target name, the row is a plain comment. It shows the
        // name in the commenter's color and the content in R.color.liugeliu with smileys rendered
        // by SmileUtils. The method returns before any span is built.
        if (TextUtils.isEmpty(to_id) || TextUtils.isEmpty(to_name)) {
            //只有发起评论

            tv_square_comment_from.setTextColor(TalkartColorUtil.getColorByString(activity, fConlor));
            tv_square_comment_from.setText(from_name);

            Spannable smiledText = SmileUtils.getSmiledText(activity, content, 20, 0);
            tv_square_comment_to.setText(smiledText);
            tv_square_comment_to.setTextColor(activity.getResources().getColor(R.color.liugeliu));
            return;
        }

        tv_square_comment_from.setText(from_name);
        tv_square_comment_from.setTextColor(TalkartColorUtil.getColorByString(activity, fConlor));

        // The text is the reply prefix, the target name, a full-width colon and the content. The
        // span offsets line up when the prefix is two characters. With to_name "Ann" and content
        // "hi", the text has 8 characters: span 0..2 covers the prefix, 2..6 covers "Ann：" and
        // 6..8 covers "hi".
        SpannableString spannableString = new SpannableString(activity.getString(R.string.reply) + to_name + "：" + content);
        // Colors the prefix in R.color.liugeliu and removes the underline; its click does nothing.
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
                                },
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // Colors the target name with tConlor and opens that user's profile on tap. Unlike the
        // avatar tap, it skips the muted check and the verification.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        int color = TalkartColorUtil.getColorByString(activity, tConlor);
                                        ds.setColor(color);
                                        ds.setUnderlineText(false);
                                    }

                                    @Override
                                    public void onClick(View widget) {
                                        Intent personalIntent = new Intent(activity, PersonalDetailsActivity.class);
                                        personalIntent.putExtra("fid", to_id);
                                        activity.startActivity(personalIntent);
                                    }
                                },
                2,
                to_name.length() + 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // Covers the content in R.color.liugeliu without underline; a tap from a user who is not
        // logged in shows a "not logged in" toast.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(activity.getResources().getColor(R.color.liugeliu));
                                        ds.setUnderlineText(false);
                                    }

                                    @Override
                                    public void onClick(View widget) {
                                        if (TalkartVerificationUtil.getIsLogin()) {
                                            String uid = UserInfoBean.getUserInfo(activity).getUid();
                                            from_id.equals(uid);


                                        } else {
                                            ToastUtil.makeText(activity, "您还没有登录！");
                                            return;
                                        }

                                    }
                                },
                to_name.length() + 3,
                to_name.length() + 3 + content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );


        // Smileys are rendered over the text after all three spans are set, and the result is what
        // the view shows.
        Spannable smiledText = SmileUtils.getSmiledText(activity, spannableString, 20, 0);
        tv_square_comment_to.setText(smiledText);


        // ClickableSpans receive taps only through the view's movement method, which here is
        // LinkMovementClickMethod's shared instance.
        tv_square_comment_to.setMovementMethod(LinkMovementClickMethod.getInstance());

    }
}
