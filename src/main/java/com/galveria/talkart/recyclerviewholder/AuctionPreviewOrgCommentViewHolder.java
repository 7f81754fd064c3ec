/*
 * Binds one comment in an auction preview comment list: avatar, verified badge, level, age of the
 * comment, and either plain text or a "reply to name: text" line with three clickable spans. Taps
 * and long presses lead to one of three actions. They open a delete dialog for the user's own
 * comments, or for a fixed set of user ids on long press. They post a reply request to the host's
 * Handler, or they open a report dialog. A confirmed delete is also posted to the Handler, and
 * when the Handler is null, reply and delete messages are dropped.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartEdittextDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.squareutil.CommentDelDialog;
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
import java.util.Map;

public class AuctionPreviewOrgCommentViewHolder extends BaseRecyclerViewHolder {
    /**
     * Message.what codes for the host Handler. A reply request carries fid, fname and fColor, and
     * a delete carries commentId and position.
     */
    public final static int HANDLER_OBJ_COMMENT_TO = 15300;
    public final static int HANDLER_OBJ_COMMENT_DEl = 15301;
    private SimpleDraweeView iv_square_comment_logo;
    private ImageView iv_square_comment_real;
    private TextView tv_square_comment_from;
    private TextView tv_square_comment_time;
    private TextView tv_square_comment_to;
    private LinearLayout ll_publish_object_user_level;
    private TextView tv_publish_object_user_level_num;
    /**
     * Formats the current time as text, which is handed with comm_time to
     * TimeUtils.currentTimeDiff2 to get the age of the comment.
     */
    private SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Handler handler;
    static public String COMMENT_AUCTION_ORG = "org";
    static public String COMMENT_AUCTION_SHOW = "show";


    public AuctionPreviewOrgCommentViewHolder(View itemView, Activity context, String pic_id, Handler handler, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
        // The handler may be null, and every send below checks for that.
        this.handler = handler;
        initView();
    }

    @Override
    public void initView() {
        iv_square_comment_logo = itemView.findViewById(R.id.iv_square_comment_logo);
        tv_square_comment_from = (TextView) itemView.findViewById(R.id.tv_square_comment_from);
        tv_square_comment_time = (TextView) itemView.findViewById(R.id.tv_square_comment_time);
        tv_square_comment_to = (TextView) itemView.findViewById(R.id.tv_square_comment_to);
        iv_square_comment_real = itemView.findViewById(R.id.iv_square_comment_real);
        ll_publish_object_user_level = (LinearLayout) itemView.findViewById(R.id.ll_publish_object_user_level);
        tv_publish_object_user_level_num = itemView.findViewById(R.id.tv_publish_object_user_level_num);
    }

    @Override
    public void setData(final BaseRecyclerViewHolder holder, Map<String, Object> map) {

        // A null map returns at once and leaves the views as they are.
        if (map == null) return;
        // Values are cast to String, so a non-String value throws ClassCastException. fromId must
        // be non-null before a logged-in user taps, because the listeners call fromId.equals.
        final String fromId = (String) map.get("from_id");
        final String fromName = (String) map.get("from_name");

        final String fromColor = (String) map.get("from_color");

        final String toId = (String) map.get("to_id");
        final String toColor = (String) map.get("to_color");
        final String commentId = (String) map.get("id");
        final String toName = (String) map.get("to_name");

        final String commTime = (String) map.get("comm_time");
        final String fromLogo = (String) map.get("from_logo");
        final String fromLevel = (String) map.get("from_level");
        final String content = (String) map.get("content");
        String real = (String) map.get("real");

        // The badge shows only when real is exactly "1". Both branches set visibility because the
        // holder is recycled.
        if (!TextUtils.isEmpty(real) && real.equals("1")) {
            iv_square_comment_real.setVisibility(View.VISIBLE);
        } else {
            iv_square_comment_real.setVisibility(View.GONE);
        }

        // The content is normalised with ToDBC and then stringFilter. The span offsets below are
        // measured on this filtered text, not on the raw content.
        String contentTemp = StringUtil.ToDBC(content);
        contentTemp = StringUtil.stringFilter(contentTemp);

        tv_publish_object_user_level_num.setText(fromLevel);

        iv_square_comment_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(fromLogo)));

        iv_square_comment_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getMilliseconds() is above 5, the code sends an "is_forbidden" broadcast
                // instead of opening the profile. Otherwise verification runs, and only its
                // callback opens PersonalDetailsActivity for the comment author.
                UserInfoBean infoBean = UserInfoBean.getUserInfo(context);
                long userStatus = infoBean.getMilliseconds();
                if (userStatus > 5) {
                    Intent intent = new Intent("is_forbidden");
                    context.sendBroadcast(intent);
                } else {

                    TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            Intent intent = new Intent(context, PersonalDetailsActivity.class);
                            intent.putExtra("fid", fromId);
                            context.startActivity(intent);
                        }
                    });

                }
            }
        });

        // The current time goes through the same pattern so currentTimeDiff2 receives two
        // comparable strings.
        String timeContent = sdformat.format(new Date(System.currentTimeMillis()));
        //显示距离现在发表评论的时间
        String afterCurrentTime = TimeUtils.currentTimeDiff2(timeContent, commTime);
        tv_square_comment_time.setText(afterCurrentTime);

        // Without a target id or name, the comment is plain: the author's name is coloured by
        // from_color, and the text goes through SmileUtils with emoji at size 20.
        if (TextUtils.isEmpty(toId) || TextUtils.isEmpty(toName)) {
            tv_square_comment_from.setTextColor(TalkartColorUtil.getColorByString(context, fromColor));
            tv_square_comment_from.setText(fromName);

            Spannable span = SmileUtils.getSmiledText(context, contentTemp, 20, 0);

            tv_square_comment_to.setText(span);
            tv_square_comment_to.setTextColor(context.getResources().getColor(R.color.liugeliu));
        } else {
            tv_square_comment_from.setText(fromName);
            tv_square_comment_from.setTextColor(TalkartColorUtil.getColorByString(context, fromColor));

            // The offsets assume the reply label is two characters. With toName "Ann" and content
            // "Hi", the text is 2+3+1+2 = 8 characters. The label spans 0–2, name plus colon span
            // 2–6 (toName.length()+3), and the content spans 6–8.
            Spannable word = new SpannableString(context.getString(R.string.reply) + toName +
                    "：" + contentTemp);
            //单击事件，跳转界面
            ClickableSpan clickableSpan = new ClickableSpan() {
                // The label span only recolours and removes the underline, and its click does
                // nothing.
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //设置文字的颜色
                    ds.setColor(context.getResources().getColor(R.color.liugeliu));
                    //去掉下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {

                }
            };
            word.setSpan(clickableSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The name span takes the colour from to_color and opens the profile of the user being
            // replied to.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //设置文字的颜色
                    ds.setColor(TalkartColorUtil.getColorByString(context, toColor));
                    //去掉下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, PersonalDetailsActivity.class);
                    intent.putExtra("fid", toId);
                    context.startActivity(intent);
                }
            };
            word.setSpan(clickableSpan1, 2, toName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The content span runs the same logic as a tap on the row. The user's own comment
            // opens the delete dialog, another user's comment posts a reply request, and a
            // logged-out user gets a toast.
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //设置文字的颜色
                    ds.setColor(context.getResources().getColor(R.color.liugeliu));
                    //去掉下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (TalkartVerificationUtil.getIsLogin()) {
                        UserInfoBean infoBean = UserInfoBean.getUserInfo(context);
                        if (fromId.equals(infoBean.getUid())) {
                            showDelCommentDialog(commentId);
                        } else if (handler != null) {
                            // Message.obtain(handler) sets the target, so sendToTarget delivers to
                            // this handler. The bundle keys must match what the host reads.
                            Message message = Message.obtain(handler);
                            message.what = HANDLER_OBJ_COMMENT_TO;
                            Bundle bundle = new Bundle();
                            bundle.putString("fid", fromId);
                            bundle.putString("fname", fromName);
                            bundle.putString("fColor", fromColor);
                            message.setData(bundle);
                            message.sendToTarget();
                        }
                    } else {
                        ToastUtil.makeText(context, "您还没有登录！");
                    }

                }
            };
            word.setSpan(clickableSpan2, toName.length() + 3, (toName.length() + 3 + contentTemp.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // Emoji conversion runs on the text that already carries the spans.
            Spannable span = SmileUtils.getSmiledText(context, word, 20, 0);

            tv_square_comment_to.setText(span);
            //这行代码是解析点击事件的效果，缺少之后点击事件不可使用
            tv_square_comment_to.setMovementMethod(LinkMovementClickMethod.getInstance());
        }


        // Row tap: own comment leads to delete, another user's comment posts a reply request, and
        // a logged-out user gets a toast.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TalkartVerificationUtil.getIsLogin()) {
                    UserInfoBean infoBean = UserInfoBean.getUserInfo(context);
                    if (fromId.equals(infoBean.getUid())) {
                        showDelCommentDialog(commentId);
                    } else if (handler != null) {
                        Message message = Message.obtain(handler);
                        message.what = HANDLER_OBJ_COMMENT_TO;
                        Bundle bundle = new Bundle();
                        bundle.putString("fid", fromId);
                        bundle.putString("fname", fromName);
                        bundle.putString("fColor", fromColor);
                        message.setData(bundle);
                        message.sendToTarget();
                    }
                } else {
                    ToastUtil.makeText(context, "您还没有登录！");
                }
            }
        });

        //给每个item加一个长按监听事件
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press lets the author delete their comment. A user whose uid is in the
                // fixed list may delete any comment. Anyone else gets the report dialog for the
                // comment's author.
                if (TalkartVerificationUtil.getIsLogin()) {
                    UserInfoBean infoBean = UserInfoBean.getUserInfo(context);
                    if (fromId.equals(infoBean.getUid())) {
                        showDelCommentDialog(commentId);
                    } else {
                        // exact match against the comma-separated id list
                        if (Arrays.asList("406,351,1766,1705".split(",")).contains(UserInfoBean.getUserInfo(context).getUid())) {
                            showDelCommentDialog(commentId);
                        } else {
                            showDialog(fromId);
                        }

                    }
                } else {
                    ToastUtil.makeText(context, "您还没有登录！");
                }

                // Returning true consumes the long press, so the tap listener above does not
                // also run when the finger lifts.
                return true;
            }
        });
    }

    PopupWindow del_comment_pw;

    /***
     * 显示删除评论对话框
     */
    private void showDelCommentDialog(final String commentId) {
        // A new CommentDelDialog is built per call for this comment id. Its listener is what posts
        // HANDLER_OBJ_COMMENT_DEl, and only when a handler exists.
        CommentDelDialog pw = new CommentDelDialog(context);
        pw.setData(commentId);
        pw.setDelDialogListent(new CommentDelDialog.CommentDelDialogListen() {
            @Override
            public void delDialogListen() {
                if (handler != null) {
                    Message message = Message.obtain(handler);
                    message.what = HANDLER_OBJ_COMMENT_DEl;
                    Bundle bundle = new Bundle();
                    bundle.putString("commentId", commentId);
                    // getPosition() is read when the listener fires, so the host receives the
                    // holder's position at confirm time, not when the dialog was built.
                    bundle.putInt("position", getPosition());
                    message.setData(bundle);
                    message.sendToTarget();
                }
            }
        });
    }

    TalkartEdittextDialog edittextDialog;

    /*********
     * 显示举报框
     ********/
    private void showDialog(final String fid) {
        // The report dialog is created once per holder and reused. The title and click listener
        // are set again on each call so the listener captures the latest fid.
        if (edittextDialog == null)
            edittextDialog = new TalkartEdittextDialog(context);
        final EditText et = edittextDialog.getEdittext();
        edittextDialog.setTitle("请输入举报信息");
        edittextDialog.setAlertDialogOnclick(new TalkartEdittextDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int onClickId) {
                // Button id 0 submits. Every click, including submit, ends in dismiss below.
                if (onClickId == 0) {
                    String report_content = et.getText().toString();
                    // A non-empty report is posted with r "default/picture/complain", type "4",
                    // sort "comment" and the author's id as id. The callbacks do not act on the
                    // result.
                    if (!StringUtil.isEmpty(report_content)) {
                        HashMap<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("uid", UserInfoBean.getUserInfo(context).getUid());
                        paramsMap.put("token", UserInfoBean.getUserInfo(context).getToken());
                        paramsMap.put("type", "4");
                        paramsMap.put("sort", "comment");
                        paramsMap.put("id", fid);
                        paramsMap.put("content", report_content);
                        paramsMap.put("r", "default/picture/complain");
                        VolleyBaseHttp.getInstance().sendPostString(paramsMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
                            @Override
                            public void requestFailure() {

                            }

                            @Override
                            public void requestSuccessful(String result) {
                            }
                        });
                        // The field is cleared straight after the request is queued, so the reused
                        // dialog opens empty next time.
                        et.setText("");
                    } else {
                        // Empty input only shows a toast, and the dialog still closes at the end.
                        ToastUtil.makeText(context, context.getString(R.string.report_content_in_not_empty));
                    }
                }
                edittextDialog.dismiss();
            }
        });
        edittextDialog.show();

    }

}
