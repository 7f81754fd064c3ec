/*
 * Binds one square feed post (a SquareModel) to a RecyclerView row: author header, flag badge,
 * text, time and address, like and comment counts, a names-of-likers line and up to two comment
 * previews. The constructor looks up the shared views and then lets a subclass add its own through
 * initViews, while setImages lets each subclass draw its picture layout during setData. Taps on
 * reply, complaint, share and comment lines go to the adapter's square presenter with the row's
 * current adapter position. Likes are sent straight through RequestCommentOperation, and the
 * server callback changes the same SquareModel before supportPart redraws the like section from
 * it.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.activity.ShowBigImageActivity;
import com.galveria.talkart.adapter.SquareAdapter;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.CommentPopupWindow;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.mvp.model.SquareModel;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base holder for square feed rows; subclasses supply initViews and setImages, everything else is
 * shared. Because rows are recycled, every visibility and listener in setData is set again on each
 * bind instead of relying on layout defaults.
 */
public abstract class SquareBaseHolder extends RecyclerView.ViewHolder implements CommentPopupWindow.CommentPopupListen {
    Activity context;

    TextView replyContent;

    TextView name;

    LinearLayout reply;

    LinearLayout ll_reply;

    SquareAdapter adapter;

    LinearLayout ll_support, ll_complaint, ll_praise, ll_share;

    RelativeLayout rl_flag;

    TextView author;

    TextView iv_flag;

    ImageView iv_praise, iv_share;

    ImageView iv_complaint;

    TextView tv_compaint_num, tv_support_num, tv_comment_num, tv_comm_flag, tv_pushlish_centent, tv_collect_num, tv_praise_flag, tv_publish_address, tv_publish;

    SimpleDraweeView headPic;

    ImageView iv_publish_object_user_real;

    TextView show_arrow;

    TextView publishTime;

    TextView supporter;

    RelativeLayout ll_comm;

    ImageView iv_comm;

    TextView tv_delete;

    TextView tv_publish_object_user_level_num;

    LinearLayout ll_publish_object_user_level;

    LinearLayout ll_time_address;

    LinearLayout ll_publish_delete;

    /**
     * Created lazily by getCommentPopupWindow and then reused for the life of this holder.
     */
    CommentPopupWindow commentPopupWindow;

    /**
     * Builds the popup the first time it is asked for, with this holder as its listener, so typed
     * text comes back through commentPopup.
     */
    public CommentPopupWindow getCommentPopupWindow() {
        if (commentPopupWindow == null) {
            commentPopupWindow = new CommentPopupWindow(context, this);
        }
        return commentPopupWindow;
    }

    @Override
    public void commentPopup(String comment) {
        RequestCommentOperation.getInstance().sendCommentObject("", comment, "", "", "", new RequestCommentOperation.CommentOperationListen() {
            @Override
            public void commentDelSucceed(boolean res) {

            }

            @Override
            public void commentSendSucceed(Map<String, String> bean) {

            }
        });
    }

    /**
     * super must run first because it sets itemView, which initDefaultView reads; context and
     * adapter are stored before initDefaultView because it calls the subclass's initViews, which
     * may use them. By Java rules initViews runs before the subclass's own field initializers, so
     * those fields are not yet set inside it.
     */
    public SquareBaseHolder(View view, Activity context, SquareAdapter adapter) {
        super(view);
        this.context = context;
        this.adapter = adapter;
        // Applies the app font to the whole row view once, at creation, rather than on every bind.
        DensityUtils.applyFont(context, view);
        initDefaultView();
    }

    /**
     * 设置数据
     *
     * @param model
     */
    public void setData(final SquareModel model) {
        // A null model returns without touching the views, so a recycled row keeps whatever it
        // showed for its previous item.
        if (model == null) {
            return;
        }
        // Subclass pictures are drawn first; the shared fields below do not depend on them.
        setImages(model);
        // Resets the time/address row to visible and the publish/delete row to hidden on every
        // bind, since a recycled view may arrive in the other state.
        ll_time_address.setVisibility(View.VISIBLE);
        ll_publish_delete.setVisibility(View.GONE);

        // Each bind registers new listeners that capture this model, replacing the ones from the
        // row's previous item.
        headPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the stored user info reports a value above 5 from getMilliseconds, the tap
                // is ignored and no profile opens.
                if (UserInfoBean.getUserInfo(context).getMilliseconds() > 5) {
                    return;
                }
                // The profile opens only from the verification callback, with the poster's user id
                // passed as "fid".
                TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Intent intent = new Intent(context, PersonalDetailsActivity.class);
                        intent.putExtra("fid", model.getUser_id());
                        context.startActivity(intent);
                    }
                });
            }
        });

        ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, not bind time, so the presenter gets
                // the row's position after any inserts or removals above it.
                adapter.getSquarePresenter().sendComment(getAdapterPosition(), model, "", "", "");
            }
        });
        ll_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // The tag is a Boolean that supportPart sets on every bind: true means the
                        // current user already likes the post, false means not yet; sendLove picks
                        // like or undo from it.
                        boolean mask = (boolean) v.getTag();
                        sendLove(mask, model);
                    }
                });
            }
        });

        ll_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.getSquarePresenter().sendComplaint(getAdapterPosition(), model);
            }
        });

        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.getSquarePresenter().sendShare(getAdapterPosition(), model);
            }
        });

        // Complaint flag 0 means no complaint yet and leaves the icon enabled; any other value
        // disables it.
        if (model.getComplain() == 0) {//是否投诉了
            iv_complaint.setEnabled(true);
        } else {
            iv_complaint.setEnabled(false);
        }

        String address = model.getAddress();
        // Empty or null address hides both the address text and its arrow so no bare arrow shows.
        if (TextUtils.isEmpty(address)) {
            tv_publish_address.setVisibility(View.GONE);
            show_arrow.setVisibility(View.GONE);
        } else {
            tv_publish_address.setText(address);
            tv_publish_address.setVisibility(View.VISIBLE);
            show_arrow.setVisibility(View.VISIBLE);
        }

        String level = model.getLevel();
        // An empty or null level displays as "0".
        if (TextUtils.isEmpty(level)) {
            tv_publish_object_user_level_num.setText("0");
        } else {
            tv_publish_object_user_level_num.setText(level);
        }
        String nickname = model.getNickname();
        name.setText(nickname);

        // The nickname's color comes from the model's color string; the remark set below replaces
        // only the text, so it keeps this color.
        int colorByString = TalkartColorUtil.getColorByString(context, model.getColor());
        name.setTextColor(colorByString);

        String remark = model.getRemark();
        // A non-empty remark wins over the nickname, e.g. nickname "Lee" with remark "Uncle" shows
        // "Uncle".
        if (!TextUtils.isEmpty(remark)) {//备注名优先
            name.setText(remark);
        }
        // The avatar is loaded from the URL PathUtil.getUrlPath150 builds from the logo value.
        Uri uri = Uri.parse(PathUtil.getUrlPath150(model.getLogo()));
        headPic.setImageURI(uri);

        String real = model.getReal();
        // Only the exact string "1" shows the real-name badge; null or any other value hides it.
        if (real != null && real.equals("1")) {
            iv_publish_object_user_real.setVisibility(View.VISIBLE);
        } else {
            iv_publish_object_user_real.setVisibility(View.GONE);
        }

        int type = 0;
        try {
            // An unparsable type leaves 0, which falls to the default case in the switch below.
            type = Integer.parseInt(model.getType());
        } catch (Exception e) {
        }

        String author = model.getAuthor();
        // The author line shows with a "作者：" prefix when present; type 3 in the switch below hides
        // it again even if set here.
        if (!StringUtil.isEmpty(author)) {
            this.author.setVisibility(View.VISIBLE);
            this.author.setText("作者：" + author);
        } else {
            this.author.setVisibility(View.GONE);
        }
        /***设置文字**/
        String content = model.getContent().trim();
        // Content is trimmed first, so whitespace-only text counts as empty and hides the view;
        // newlines are then swapped for spaces by replaceBlank.
        if (TextUtils.isEmpty(content)) {
            tv_pushlish_centent.setVisibility(View.GONE);
        } else {
            tv_pushlish_centent.setVisibility(View.VISIBLE);
            tv_pushlish_centent.setText(replaceBlank(content));
        }

        // Types other than 1, 2, 3, 6 and 7 hide the flag, as type 3 does.
        switch (type) {
            // Each flagged type sets its own label and background on the shared badge and makes it
            // visible.
            case 1:
                iv_flag.setText("拍卖");
                rl_flag.setVisibility(View.VISIBLE);
                rl_flag.setBackgroundResource(R.drawable.back_squart_type_pai);
                break;
            case 2:
                iv_flag.setText("出售");
                rl_flag.setVisibility(View.VISIBLE);
                rl_flag.setBackgroundResource(R.drawable.back_square_type_shou);
                break;
            // Type 3 hides both the badge and the author line, overriding the author visibility
            // set above.
            case 3:
                rl_flag.setVisibility(View.GONE);
                this.author.setVisibility(View.GONE);
                break;
            case 6:
                iv_flag.setText("求鉴");
                rl_flag.setVisibility(View.VISIBLE);
                rl_flag.setBackgroundResource(R.drawable.back_square_type_jian);
                break;
            case 7:
                iv_flag.setText("欣赏");
                rl_flag.setVisibility(View.VISIBLE);
                rl_flag.setBackgroundResource(R.drawable.back_square_type_shang);
                break;
            default:
                rl_flag.setVisibility(View.GONE);
                break;
        }
        String add_time = model.getAdd_time();
        // The current time is formatted as "yyyy-MM-dd HH:mm:ss" and passed with add_time to
        // TimeUtils.currentTimeDiff, whose result is shown as the post time; an empty add_time
        // hides the time view.
        if (!TextUtils.isEmpty(add_time)) {
            publishTime.setVisibility(View.VISIBLE);
            String currentTime = TimeUtils.getTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            String currentTimeDiff = TimeUtils.currentTimeDiff(currentTime, add_time);
            publishTime.setText(currentTimeDiff);
        } else {
            publishTime.setVisibility(View.GONE);
        }

        try {
            Integer.parseInt(model.getCollect_number());
        } catch (Exception e) {
        }
        // The share icon is set disabled on every bind, independent of the model.
        iv_share.setEnabled(false);
        String grade_number = model.getGrade_number();
        // The grade number is shown as-is; a null value passes straight to setText.
        tv_compaint_num.setText(grade_number);
        /**评论数*/
        String comment_number = model.getComment_number();
        tv_comment_num.setText(comment_number);
        // Like and comment sections are drawn last; supportPart also sets the ll_support tag that
        // the like click listener reads.
        supportPart(model);
        setCommentOnEvent(model);
    }

    /**
     * 点赞的状态
     */
    protected void supportPart(SquareModel model) {
        int praise = model.getPraise();//点赞
        // Praise 0 means not liked: the tag becomes false and the icon enabled; any other value
        // stores true and disables the icon.
        if (praise == 0) {
            ll_support.setTag(false);
            iv_praise.setEnabled(true);
        } else {
            ll_support.setTag(true);
            iv_praise.setEnabled(false);
        }
        String love_number = model.getLove_number();
        // An empty or null count clears the count text instead of showing "0".
        if (TextUtils.isEmpty(love_number)) {
            tv_support_num.setText("");
        } else {
            tv_support_num.setText(love_number);
        }

        final List<LoveModel> list = model.getLove();
        if (list != null && list.size() != 0) {
            ll_praise.setVisibility(View.VISIBLE);

            String names = "";
            Map<String, String> colorMap = new HashMap<>();
            // Walks the list from the end, so the last entry is shown first; a list [A, B, C]
            // gives "C、B、A", and the entry at index 0, where sendLove inserts a new like, comes
            // last.
            for (int i = list.size() - 1; i >= 0; i--) {//反着来拼接
                LoveModel mapLove = list.get(i);
                String name = mapLove.getName();
                if (i != 0) {
                    names = names + name + "、";
                } else {
                    names = names + name;
                }
                // The map is keyed by name, so when two likers share a name the one at the lower
                // index is put last and its color wins.
                colorMap.put(name, mapLove.getColor());
            }
            String string = names.toString();
            SpannableString spannableString = new SpannableString(string);
            // Spans are placed by splitting the joined text back on "、"; the offsets assume no
            // name contains that character.
            String[] split = string.split("、");
            int length = 0;
            if (split != null) length = split.length;
            int pos = 0;
            for (int i = 0; i < length; i++) {
                String splitStr = split[i];
                String color = colorMap.get(splitStr);
                mClickableSpan mClick = new mClickableSpan(color);
                spannableString.setSpan(mClick, pos, pos + splitStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Moves past the name and its one-character separator; for "C、B、A" the spans cover
                // 0–1, 2–3 and 4–5.
                pos += splitStr.length() + 1;
            }
            supporter.setText(spannableString);
        } else {
            ll_praise.setVisibility(View.GONE);
        }
    }

    //子类重写setImage
    public abstract void setImages(final SquareModel model);

    /**
     * Span that draws one liker's name in that liker's color with the app typeface and no
     * underline; its click does nothing.
     */
    class mClickableSpan extends ClickableSpan {
        String color;

        /**
         * color is the raw color string from the model and is turned into a color only when the
         * span is drawn.
         */
        public mClickableSpan(String color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.getTextAlign();
            ds.setTypeface(MyApplication.face);
            int colorByString = TalkartColorUtil.getColorByString(context, color);
            ds.setColor(colorByString);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

        }
    }

    /**
     * 设置回复部分
     */
    protected void setCommentOnEvent(final SquareModel model) {
        List<CommentsModel> comment = model.getComment();//评论
        // No comments hides the preview block and uses the plain reply icon.
        if (comment == null || comment.size() == 0) {
            ll_comm.setVisibility(View.GONE);
            iv_comm.setImageResource(R.drawable.reply_nor);
        } else {
            ll_comm.setVisibility(View.VISIBLE);
            int count = 0;
            // Clears previews left from the row's previous item before adding new ones.
            reply.removeAllViews();
            for (int i = 0; i < comment.size(); i++) {//只显示2个评论
                // Only indexes 0 and 1 are built; more comments are not shown here and are not
                // counted below.
                if (i >= 2) {
                    break;
                }
                final CommentsModel mapcomment = comment.get(i);
                String from_id = mapcomment.getFrom_id();
                // Counts only among the shown previews, so a comment by the current user at index
                // 2 or later does not change the icon.
                if (from_id.equals(UserInfoBean.getUserInfo(context).getUid())) {//找是否有我评论过的话
                    count++;
                }
                final String fromId = mapcomment.getFrom_id();
                final String fromName = mapcomment.getFrom_name();
                mapcomment.getId();
                String to_id = mapcomment.getTo_id();
                String to_name = mapcomment.getTo_name();
                String content = mapcomment.getContent();
                final String fromColor = mapcomment.getFrom_color();
                final String toColor = mapcomment.getTo_color();
                SpannableString spanString = null;
                // Each preview is a new single-line TextView, full width, cut with an ellipsis at
                // the end when too long.
                LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_params.gravity = Gravity.TOP;

                TextView tv = new TextView(context);
                tv.setLayoutParams(ll_params);
                tv.setTextSize(14f);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setSingleLine();
                // A target id and name together mean a reply to someone, laid out as from name,
                // reply word, target name, "：", content; otherwise it is from name, "：", content.
                if (!TextUtils.isEmpty(to_id) && !TextUtils.isEmpty(to_name)) {
                    spanString = new SpannableString(fromName + context.getResources().getString(R.string.reply) + to_name + "：" + content);

                    ClickableSpan from_span = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setTypeface(MyApplication.face);
                            ds.setColor(TalkartColorUtil.getColorByString(context, fromColor));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                        }
                    };
                    // The from name gets the commenter's own color; later spans are placed by
                    // offsets from its length.
                    spanString.setSpan(from_span, 0, fromName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ClickableSpan span1 = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(context.getResources().getColor(R.color.liugeliu));
                            ds.setTypeface(MyApplication.face);
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                        }
                    };
                    // Offsets assume R.string.reply is two characters; this span covers exactly
                    // that word in the liugeliu color.
                    spanString.setSpan(span1, fromName.length(), fromName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ClickableSpan span2 = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setTypeface(MyApplication.face);
                            ds.setColor(context.getResources().getColor(R.color.liugeliu));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                        }
                    };
                    // Content starts after the from name, the reply word, the target name and the
                    // colon; with "Ann", a two-character reply word, "Bo" and "hi" the text is 10
                    // long and this span covers 8–10.
                    spanString.setSpan(span2, fromName.length() + 2 + to_name.length() + 1, fromName.length() + 2 + to_name.length() + 1 + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ClickableSpan to_span = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setTypeface(MyApplication.face);
                            ds.setColor(TalkartColorUtil.getColorByString(context, toColor));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                        }
                    };
                    // Covers the target name plus the following colon: in the same example it runs
                    // 5–8, that is "Bo：", in the target's color.
                    spanString.setSpan(to_span, fromName.length() + 2, fromName.length() + 3 + to_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spanString = new SpannableString(fromName + "：" + content);
                    ClickableSpan from_span = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setTypeface(MyApplication.face);
                            ds.setColor(TalkartColorUtil.getColorByString(context, fromColor));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                        }
                    };
                    // Without a target the from name and its colon share the commenter's color,
                    // e.g. "Ann：hi" colors 0–4.
                    spanString.setSpan(from_span, 0, fromName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ClickableSpan span1 = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(context.getResources().getColor(R.color.liugeliu));
                            ds.setTypeface(MyApplication.face);
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {

                        }
                    };
                    // Content follows the colon, 4–6 in the "Ann：hi" example, in the liugeliu
                    // color.
                    spanString.setSpan(span1, fromName.length() + 1, fromName.length() + 1 + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The styled text goes through SmileUtils.getSmiledText before it is shown.
                tv.setText(SmileUtils.getSmiledText(context, spanString, 15, 0));
                //点击回复部分
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping your own comment asks the presenter to delete it; tapping
                        // someone else's starts a reply to that commenter with their name, id and
                        // color.
                        if (fromId.equals(UserInfoBean.getUserInfo(context).getUid())) {//属于自己的回复
                            adapter.getSquarePresenter().delComment(getAdapterPosition(), model, mapcomment);
                        } else {
                            adapter.getSquarePresenter().sendComment(getAdapterPosition(), model, fromName, from_id, fromColor);
                        }
                    }
                });
                // Previews are added in list order, so the first comment appears at the top.
                reply.addView(tv);
            }
            // Uses the plain reply icon when none of the shown previews is the current user's, and
            // the other icon when at least one is.
            if (count == 0) {
                iv_comm.setImageResource(R.drawable.reply_nor);
            } else {
                iv_comm.setImageResource(R.drawable.reply);
            }
        }
    }

    /**
     * Looks up every shared view in itemView, then hands over to initViews for subclass views; it
     * must run after super has set itemView.
     */
    public void initDefaultView() {
        headPic = (SimpleDraweeView) itemView.findViewById(R.id.iv_headPic);
        iv_publish_object_user_real = (ImageView) itemView.findViewById(R.id.iv_publish_object_user_real);
        publishTime = (TextView) itemView.findViewById(R.id.tv_publish_time);
        author = (TextView) itemView.findViewById(R.id.tv_author);
        supporter = (TextView) itemView.findViewById(R.id.tv_supporter);
        ll_support = (LinearLayout) itemView.findViewById(R.id.ll_support);
        ll_reply = (LinearLayout) itemView.findViewById(R.id.ll_reply);
        ll_complaint = (LinearLayout) itemView.findViewById(R.id.ll_complaint);
        ll_share = (LinearLayout) itemView.findViewById(R.id.ll_share);
        replyContent = (TextView) itemView.findViewById(R.id.tv_content);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        reply = (LinearLayout) itemView.findViewById(R.id.ll_replyList);
        tv_comm_flag = (TextView) itemView.findViewById(R.id.tv_comm_flag);
        tv_comment_num = (TextView) itemView.findViewById(R.id.tv_comment_num);
        tv_compaint_num = (TextView) itemView.findViewById(R.id.tv_compaint_num);
        tv_support_num = (TextView) itemView.findViewById(R.id.tv_support_num);
        tv_collect_num = (TextView) itemView.findViewById(R.id.tv_collect_num);
        tv_pushlish_centent = (TextView) itemView.findViewById(R.id.tv_publish_centent);
        ll_praise = (LinearLayout) itemView.findViewById(R.id.ll_praise);
        iv_flag = (TextView) itemView.findViewById(R.id.iv_flag);
        rl_flag = (RelativeLayout) itemView.findViewById(R.id.rl_flag);
        iv_praise = (ImageView) itemView.findViewById(R.id.iv_support);
        ll_comm = (RelativeLayout) itemView.findViewById(R.id.ll_comm);
        iv_comm = (ImageView) itemView.findViewById(R.id.iv_reply);
        iv_complaint = (ImageView) itemView.findViewById(R.id.iv_complaint);
        iv_share = (ImageView) itemView.findViewById(R.id.iv_share);
        tv_praise_flag = (TextView) itemView.findViewById(R.id.tv_praise_flag);
        tv_publish_address = (TextView) itemView.findViewById(R.id.tv_publish_address);
        show_arrow = (TextView) itemView.findViewById(R.id.show_arrow);
        ll_time_address = (LinearLayout) itemView.findViewById(R.id.ll_time_address);
        ll_publish_delete = (LinearLayout) itemView.findViewById(R.id.ll_publish_delete);
        tv_publish = (TextView) itemView.findViewById(R.id.tv_publish);
        tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
        tv_publish_object_user_level_num = (TextView) itemView.findViewById(R.id.tv_publish_object_user_level_num);
        ll_publish_object_user_level = (LinearLayout) itemView.findViewById(R.id.ll_publish_object_user_level);
        initViews();
    }

    /**
     * Replaces every "\n" with a single space; null input returns "", and carriage returns are
     * left unchanged.
     */
    public String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll(" ");
        }
        return dest;
    }

    //设置 图集列表的 图片大小
    public void loadPics(SimpleDraweeView mImageView, final int position, final ArrayList<String> pics) {
        if (mImageView == null) return;
        // The thumbnail URL comes from PathUtil.getUrlPath175, which matches the "/175_" level
        // passed to the viewer.
        Uri uri = Uri.parse(PathUtil.getUrlPath175(pics.get(position)));
        mImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        mImageView.setImageURI(uri);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImageActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("list", pics);
                intent.putExtra("level", "/175_");
                // FLAG_ACTIVITY_CLEAR_TOP means an open viewer already on the task's stack is
                // brought forward and the activities above it are closed, instead of stacking a
                // second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }

    //子类重写
    public abstract void initViews();

    /**
     * mask false sends operation "1" to like; mask true sends "2" to undo. The model and the view
     * change only inside the success callback, so a failed request leaves them unchanged.
     */
    public void sendLove(boolean mask, final SquareModel squareModel) {
        String id = squareModel.getId();
        if (!mask) {//点赞
            RequestCommentOperation.getInstance().objecctLove(id, "1", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> bean) {
                    LoveModel loveModel = new LoveModel();
                    loveModel.setUser_id(UserInfoBean.getUserInfo(context).getUid());
                    loveModel.setName(UserInfoBean.getUserInfo(context).getNickname());
                    loveModel.setLogo(UserInfoBean.getUserInfo(context).getLogo());
                    loveModel.setReal(TalkartWalletBean.instance().isCertified() ? "1" : "0");
                    List<LoveModel> list = squareModel.getLove();
                    // The new like goes to index 0, which the reversed join in supportPart shows
                    // as the last name. The model changes only after the server callback;
                    // a null likers list gets no entry and an empty count counts as 0.
                    if (list != null) list.add(0, loveModel);
                    squareModel.setPraise(1);
                    String loveNumber = squareModel.getLove_number();
                    // Empty count is read as 0 before adding one, so "" becomes "1" and "4"
                    // becomes "5".
                    int num = TextUtils.isEmpty(loveNumber) ? 0 : Integer.valueOf(loveNumber);
                    num = num + 1;
                    squareModel.setLove_number(num + "");
                    supportPart(squareModel);
                }
            });
        } else {//已经点赞了那就撤销点赞
            RequestCommentOperation.getInstance().objecctLove(id, "2", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> bean) {
                    List<LoveModel> list = squareModel.getLove();
                    // With no likers listed there is nothing to remove, so praise and count stay
                    // as they are.
                    if (list == null || list.size() == 0) return;
                    String userId = UserInfoBean.getUserInfo(context).getUid();
                    Iterator<LoveModel> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        LoveModel next = iterator.next();
                        // Removes only the first entry with the current user's id and then leaves
                        // the loop, so the iterator is not used again after the list changes.
                        if (next.getUser_id().equals(userId)) {
                            list.remove(next);
                            squareModel.setPraise(0);
                            // Lowers the stored count by one, e.g. "5" becomes "4", then redraws
                            // the like section from the updated model.
                            int num = Integer.valueOf(squareModel.getLove_number());
                            num = num - 1;
                            squareModel.setLove_number(num + "");
                            supportPart(squareModel);
                            break;
                        }
                    }
                }
            });
        }
    }
}
