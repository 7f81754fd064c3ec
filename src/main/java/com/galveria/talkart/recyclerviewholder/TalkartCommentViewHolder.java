/*
 * Binds one comment row of a comment list. setData pulls the row's field map from the adapter by
 * position and fills in the avatar, verification badge, level, relative time and name, then builds
 * the comment text. A comment addressed to another user becomes a three-span string (reply prefix,
 * target name, body) whose spans open a profile or act on the comment; otherwise the body is shown
 * plain. Taps on the row reply to or delete the comment, and long presses delete or report it, all
 * routed back through the adapter and all requiring a login.
 */
package com.galveria.talkart.recyclerviewholder;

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

import com.galveria.talkart.R;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.adapter.TalkartCommentsBaseAdapter;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class TalkartCommentViewHolder extends TalkartCommentsBaseViewHolder {

    private SimpleDraweeView iv_square_comment_logo;
    private ImageView iv_square_comment_real;
    private TextView tv_square_comment_from;
    private TextView tv_square_comment_time;
    private TextView tv_square_comment_to;
    private LinearLayout ll_publish_object_user_level;
    private TextView tv_publish_object_user_level_num;

    /**
     * Builds the current-time string that is compared against comm_time; it uses the device's
     * default locale and time zone.
     */
    private SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The adapter must be stored before initView and every later setData, since setData reads all
     * its data and actions from it.
     */
    public TalkartCommentViewHolder(View itemView, Activity activity, TalkartCommentsBaseAdapter adapter) {
        super(itemView, activity);
        this.adapter = adapter;
        initView();
    }

    TalkartCommentsBaseAdapter adapter;


    @Override
    public void initView() {
        iv_square_comment_logo = (SimpleDraweeView) itemView.findViewById(R.id.iv_square_comment_logo);
        iv_square_comment_real = (ImageView) itemView.findViewById(R.id.iv_square_comment_real);
        tv_square_comment_from = (TextView) itemView.findViewById(R.id.tv_square_comment_from);
        tv_square_comment_time = (TextView) itemView.findViewById(R.id.tv_square_comment_time);
        tv_square_comment_to = (TextView) itemView.findViewById(R.id.tv_square_comment_to);
        ll_publish_object_user_level = (LinearLayout) itemView.findViewById(R.id.ll_publish_object_user_level);
        tv_publish_object_user_level_num = (TextView) itemView.findViewById(R.id.tv_publish_object_user_level_num);
    }


    @Override
    public void setData() {
        // getPosition gives the position at bind time, while the listeners below read
        // getAdapterPosition when tapped, so a row that has moved since binding still removes the
        // right entry. A null map returns early and leaves the views showing whatever the previous
        // bind set.
        HashMap<String, String> map = adapter.getCommentData(getPosition());
        if (map == null) return;
        final String fromId = map.get("from_id");
        final String fromName = map.get("from_name");
        final String fromColor = map.get("from_color");
        final String toId = map.get("to_id");
        final String toColor = map.get("to_color");
        String id = map.get("id");//评论编号
        final String toName = map.get("to_name");
        String commTime = map.get("comm_time");
        String fromLogo = map.get("from_logo");
        String level = map.get("level");
        String real = map.get("real");
        String content = map.get("content");
        content = StringUtil.stringFilter(StringUtil.ToDBC(content));
        // The badge is shown only for the exact string "1"; null or any other value hides it.
        if (real != null && real.equals("1")) {
            iv_square_comment_real.setVisibility(View.VISIBLE);
        } else {
            iv_square_comment_real.setVisibility(View.GONE);
        }
        tv_publish_object_user_level_num.setText(level);
        iv_square_comment_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(fromLogo)));
        iv_square_comment_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user's getMilliseconds() value exceeds 5, a broadcast with action
                // is_forbidden is sent and the profile is not opened; otherwise opening the
                // profile waits for the verification callback.
                if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
                    activity.sendBroadcast(new Intent("is_forbidden"));
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Intent personalIntent = new Intent(activity,
                                PersonalDetailsActivity.class);
                        personalIntent.putExtra("fid", fromId);
                        activity.startActivity(personalIntent);
                    }
                });
            }
        });

        // The elapsed-time label is computed from the current time, formatted with sdformat, and
        // the stored comm_time string.
        String time = TimeUtils.currentTimeDiff2(sdformat.format(new Date(System.currentTimeMillis())), commTime);
        tv_square_comment_time.setText(time);
        // Both the target id and the target name must be non-empty for the reply form; if either
        // is missing, the comment is shown as a plain remark.
        if (!TextUtils.isEmpty(toId) && !TextUtils.isEmpty(toName)) {
            tv_square_comment_from.setText(fromName);
            tv_square_comment_from.setTextColor(TalkartColorUtil.getColorByString(activity, fromColor));
            //回复***
            String reply = activity.getString(R.string.reply);
            // The span offsets assume the reply string is exactly two characters. With toName
            // "Ann" and content "hi", the text is reply+"Ann：hi": the prefix span is 0–2, the name
            // span is 2–6 (including the full-width colon) and the body span is 6–8.
            SpannableString spannableStr = new SpannableString(reply + toName + "：" + content);
            // Styles the reply prefix with the liugeliu colour and no underline; its click does
            // nothing.
            spannableStr.setSpan(new ClickableSpan() {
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

            // The target-name span uses the target's own colour and opens that user's profile
            // directly, without the forbidden or verification checks used by the avatar.
            spannableStr.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(TalkartColorUtil.getColorByString(activity, toColor));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Intent personalIntent = new Intent(activity,
                            PersonalDetailsActivity.class);
                    personalIntent.putExtra("fid", toId);
                    activity.startActivity(personalIntent);
                }
            }, 2, 3 + toName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Tapping the body behaves like tapping the row: the author deletes their own comment,
            // others start a reply to the author, and guests get a not-logged-in toast.
            spannableStr.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(activity.getResources().getColor(R.color.liugeliu));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (TalkartVerificationUtil.getIsLogin()) {
                        if (fromId.equals(UserInfoBean.getUserInfo(activity).getUid())) {
                            adapter.removeComments(map, getAdapterPosition());
                        } else {
                            adapter.replyComment(fromName, fromId, fromColor);
                        }
                    } else {
                        ToastUtil.makeText(activity, "您还没有登录！");
                    }
                }
            }, 3 + toName.length(), 3 + toName.length() + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Spannable span = SmileUtils.getSmiledText(activity, spannableStr, 20, 0);
            tv_square_comment_to.setText(span);
            // Without a movement method a TextView does not dispatch touches to ClickableSpan, so
            // none of the three spans would react.
            tv_square_comment_to.setMovementMethod(LinkMovementClickMethod.getInstance());
        } else {
            // In the plain form the whole body takes the liugeliu colour instead of per-span
            // colours.
            tv_square_comment_from.setTextColor(TalkartColorUtil.getColorByString(activity, fromColor));
            tv_square_comment_from.setText(fromName);
            Spannable span = SmileUtils.getSmiledText(activity, content, 20, 0);
            tv_square_comment_to.setText(span);
            tv_square_comment_to.setTextColor(activity.getResources().getColor(R.color.liugeliu));
        }

        //回复评论
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replies go to the comment's author (fromName, fromId, fromColor), not to toName,
                // so a reply in a thread addresses whoever wrote this row.
                if (TalkartVerificationUtil.getIsLogin()) {
                    if (fromId.equals(UserInfoBean.getUserInfo(activity).getUid())) {
                        adapter.removeComments(map, getAdapterPosition());
                    } else {
                        adapter.replyComment(fromName, fromId, fromColor);
                    }
                } else {
                    ToastUtil.makeText(activity, "您还没有登录！");
                }
            }
        });

        //删除评论
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (TalkartVerificationUtil.getIsLogin()) {
                    if (fromId.equals(UserInfoBean.getUserInfo(activity).getUid())) {//自己的评论可以删除自己的评论
                        adapter.removeComments(map, getAdapterPosition());
                    } else {
                        // A non-author may still delete the comment when the current uid is one of
                        // the ids in this fixed comma-separated list; every other logged-in user
                        // reports the comment by its comment id instead.
                        if (Arrays.asList("406,351,1766,1705".split(",")).contains(UserInfoBean.getUserInfo(activity).getUid())){
                            adapter.removeComments(map, getAdapterPosition());
                        }else{
                            adapter.reportComment(id);
                        }
                    }
                } else {
                    ToastUtil.makeText(activity, "您还没有登录！");
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also run when the finger lifts.
                return true;
            }
        });
    }
}
