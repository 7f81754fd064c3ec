/*
 * Binds one post from a TalkartInfoModel into a recycled list row. The row shows the author
 * header, a video or image block, type and price labels, counters, the latest likers and the first
 * two comments. setData is the entry point and must run on every bind, because each section resets
 * views that an earlier post may have changed. Clicks on the item, reply, complaint and share go
 * to the presenter that TalkartInfoListAdapter exposes. The like button calls sendLove, which
 * changes the model in place after the request succeeds and then redraws the like section through
 * supportPart.
 */
package com.galveria.talkart.works.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.exhibition.utils.DrawableUtil;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.galveria.talkart.works.model.TagList;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.view.ImageLayout;
import com.galveria.talkart.works.view.activity.TalkartMainSearchActivity;
import com.galveria.talkart.works.view.adapter.TalkartInfoListAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TalkartInfoItemHolder extends SquareMainBaseHolder {
    @BindView(R.id.iv_headPic)
    SimpleDraweeView iv_headPic;
    @BindView(R.id.iv_publish_object_user_real)
    ImageView ivPublishObjectUserReal;
    @BindView(R.id.tv_publish_object_user_level_num)
    TalkartLevelTextView tvPublishObjectUserLevelNum;
    @BindView(R.id.tv_publish_time)
    TextView tvPublishTime;
    @BindView(R.id.tv_publish_address)
    TextView tvPublishAddress;
    @BindView(R.id.show_arrow)
    TextView showArrow;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_talkart_info_label)
    TagListView llTalkartInfoLabel;
    @BindView(R.id.tv_talkart_info_price_type)
    TextView tvTalkartInfoPriceType;
    @BindView(R.id.tv_talkart_info_price)
    TextView tvTalkartInfoPrice;
    @BindView(R.id.tv_publish_centent)
    TextView tvPublishCentent;
    @BindView(R.id.layout_talkart_info_image)
    ImageLayout layoutTalkartInfoImage;
    @BindView(R.id.layout_talkart_info_video)
    JzvdStd layout_talkart_info_video;
    @BindView(R.id.ll_replyList)
    LinearLayout llReplyList;

    @BindView(R.id.tv_share_num)
    TextView tvShareNum;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_compaint_num)
    TextView tvCompaintNum;
    @BindView(R.id.iv_complaint)
    ImageView ivComplaint;
    @BindView(R.id.ll_complaint)
    LinearLayout llComplaint;

    //点赞
    @BindView(R.id.tv_supporter)
    TextView tvSupporter;
    @BindView(R.id.iv_support)
    ImageView ivSupport;
    @BindView(R.id.tv_support_num)
    TextView tvSupportNum;
    @BindView(R.id.ll_support)
    LinearLayout llSupport;

    @BindView(R.id.tv_reply_num)
    TextView tvReplyNum;
    @BindView(R.id.iv_reply)
    ImageView ivReply;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
    @BindView(R.id.tv_praise_flag)
    ImageView tvPraiseFlag;
    @BindView(R.id.tv_comm_flag)
    ImageView tvCommFlag;

    @BindView(R.id.ll_praise)
    LinearLayout llPraise;
    @BindView(R.id.ll_comm)
    RelativeLayout llComm;
    @BindView(R.id.ll_time_address)
    LinearLayout llTimeAddress;

    /**
     * Hosting activity, used for toasts, resources, Glide and starting activities from click
     * handlers.
     */
    private Activity context;
    /**
     * Owning adapter; only its presenter is used, to pass item, comment, complaint and share
     * clicks back.
     */
    private TalkartInfoListAdapter adapter;

    /**
     * ButterKnife.bind must come after super(view) so that itemView exists before the annotated
     * fields are looked up in it.
     */
    public TalkartInfoItemHolder(View view, Activity context, TalkartInfoListAdapter adapter) {
        super(view);
        this.context = context;
        this.adapter = adapter;
        ButterKnife.bind(this, view);
    }

    /**
     * Fills every section of the row from the model and reattaches all click listeners, since a
     * recycled holder still carries the previous post's state. A null model only shows a toast and
     * leaves the views as they were.
     */
    public void setData(final TalkartInfoModel model, final int position) {
        if (model == null) {
            ToastUtil.makeText(context, "请求失败");
            return;
        }
        String movie = model.getMovie();
        // Both media views are hidden first, so a recycled row never shows the previous post's
        // video or images; one of them is then shown again below.
        layoutTalkartInfoImage.setVisibility(View.GONE);
        layout_talkart_info_video.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(movie)) {
            layout_talkart_info_video.setUp(movie
                    , "", 0);
            // Sets the player's static flag as already shown, so the setting applies to every
            // player instance and not just this row.
            JzvdStd.WIFI_TIP_DIALOG_SHOWED = true;
            Glide.with(context).load(model.getThumb()).into(layout_talkart_info_video.posterImageView);
            layout_talkart_info_video.setVisibility(View.VISIBLE);
            // The label row is shown for videos and hidden otherwise, but setLable later shows it
            // again whenever the post has tags.
            llTalkartInfoLabel.setVisibility(View.VISIBLE);
        } else {
            List<String> pic = model.getPic();
            if (pic != null && pic.size() != 0) {
                layoutTalkartInfoImage.setVisibility(View.VISIBLE);
            }
            llTalkartInfoLabel.setVisibility(View.GONE);
        }


        // The logo path goes through PathUtil.getUrlPath150 before it is parsed into a Uri for the
        // avatar.
        Uri uri = Uri.parse(PathUtil.getUrlPath150(model.getLogo()));

        iv_headPic.setImageURI(uri);
        iv_headPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the stored user info's milliseconds value is above 5, the avatar click does
                // nothing; otherwise the profile opens only after verification succeeds.
                if (UserInfoBean.getUserInfo(context).getMilliseconds() > 5) {
                    return;
                }

                TalkartVerificationUtil.getInstance().verification(context,new TalkartVerificationUtil.VerificationCallback(){
                    @Override
                    public void verficationCallback() {

                        Intent intent = new Intent(context, PersonalDetailsActivity.class);
                        intent.putExtra("fid", model.getUser_id());

                        context.startActivity(intent);
                    }
                });
            }
        });

        String real = model.getReal();
        // The verified badge appears only for the exact string "1"; null or any other value hides
        // it.
        if (real != null && real.equals("1")) {
            ivPublishObjectUserReal.setVisibility(View.VISIBLE);
        } else {
            ivPublishObjectUserReal.setVisibility(View.GONE);
        }

        String level = model.getLevel();
        if (TextUtils.isEmpty(level)) {
            // An empty or null level shows as "Lv0".
            tvPublishObjectUserLevelNum.setText("Lv" + 0);
        } else {
            tvPublishObjectUserLevelNum.setText("Lv" + level);
        }

        String nickname = model.getNickname();
        tvName.setText(nickname);
        tvName.setTextColor(TalkartColorUtil.getColorByString(context, model.getColor()));

        // A non-empty remark replaces the nickname text, while the colour taken from
        // model.getColor() stays.
        String remark = model.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            tvName.setText(remark);
        }

        String add_time = model.getAdd_time();
        if (!TextUtils.isEmpty(add_time)) {
            tvPublishTime.setVisibility(View.VISIBLE);
            // Shows the time since add_time relative to now, computed freshly on each bind.
            tvPublishTime.setText(TalkartTimeUtil.currentTimeDiff(new Date(), TalkartTimeUtil.timeToDate(add_time)));
        } else {
            tvPublishTime.setVisibility(View.GONE);
        }

        String address = model.getAddress();
        // The address and its arrow are shown or hidden together.
        if (TextUtils.isEmpty(address)) {
            tvPublishAddress.setVisibility(View.GONE);
            showArrow.setVisibility(View.GONE);
        } else {
            tvPublishAddress.setText(address);
            tvPublishAddress.setVisibility(View.VISIBLE);
            showArrow.setVisibility(View.VISIBLE);
        }

        // A missing or non-numeric type leaves 0. That falls to the default branch of setLable,
        // which adds no type label and clears the price texts.
        int labelType = 0;
        try {
            labelType = Integer.parseInt(model.getType());
        } catch (Exception e) {
        }

        // The typeface is reset on each bind because the price type view is reused across rows.
        tvTalkartInfoPriceType.setTypeface(Typeface.create("System", Typeface.NORMAL));

        String tag = (String) llTalkartInfoLabel.getTag();
        if (TextUtils.isEmpty(tag)) {
            setLable(labelType, model);
        } else {
            // Labels are rebuilt when the stored tag is empty or differs from the label view's own
            // id as a string; setLable always ends by storing the adapter position as the tag.
            if (!tag.equals(llTalkartInfoLabel.getId() + "")) {
                setLable(labelType, model);
            }
        }

        // The image layout receives the model even when it stays hidden, for example for video
        // posts.
        layoutTalkartInfoImage.setData(model);

        String content = model.getContent().trim();
        // Content that is only whitespace becomes empty after trim and hides the text view.
        if (TextUtils.isEmpty(content)) {
            tvPublishCentent.setVisibility(View.GONE);
        } else {
            tvPublishCentent.setVisibility(View.VISIBLE);
            tvPublishCentent.setText(content);
        }
        int share_num = model.getShare_num();
        // A zero share count shows as empty text rather than "0"; the complaint count below
        // follows the same rule.
        if (share_num == 0) {
            tvShareNum.setText("");
        } else {
            tvShareNum.setText(share_num + "");
        }
        if (model.getIsComplain() == 0) {
            ivComplaint.setSelected(false);
        } else {
            ivComplaint.setSelected(true);
        }
        int grade_num = model.getGrade_num();
        if (grade_num == 0) {
            tvCompaintNum.setText("");
        } else {
            tvCompaintNum.setText(grade_num + "");
        }

        // supportPart must run before the like click handler fires, because that handler reads the
        // liked flag from llSupport's tag, which supportPart sets.
        supportPart(model);
        setCommentOnEvent(model);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null) {
                    // Uses the position captured at bind time, whereas the reply click reads
                    // getAdapterPosition() when it is clicked.
                    adapter.getPresenter().onItemClick(position, model);
                }
            }
        });

        llSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TalkartVerificationUtil.getInstance().verification(context,new TalkartVerificationUtil.VerificationCallback(){
                    @Override
                    public void verficationCallback() {

                        // The tag is the Boolean that supportPart stored. true means the user has
                        // already liked the post, so sendLove will send a cancel request.
                        boolean isPraised = (Boolean) (v.getTag());
                        sendLove(isPraised, model);
                    }
                });

            }
        });
        llReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.getPresenter().sendComment(getAdapterPosition(), model, model.getId(), "", "", "");
            }
        });
        llComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.getPresenter().sendComplaint(position, model);
            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.getPresenter().sendShare(position, model);
            }
        });


    }

    /**
     * Clears the label row, then adds one type label, an optional author label and up to two tag
     * labels, and sets the two price texts for the type. Types 1 and 11 use the auction layout, 2
     * and 10 the sale layout, 3, 6 and 7 each add their own label, and any other value adds no
     * type label.
     */
    private void setLable(int labelType, TalkartInfoModel model) {
        llTalkartInfoLabel.removeAllViews();
        llTalkartInfoLabel.setTag(model.getId() + "");
        switch (labelType) {
            case 3:
                llTalkartInfoLabel.addView(createLabelView("文字", 1, ContextCompat.getColor(context, R.color.shuohua_gray_4),
                        ContextCompat.getColor(context, R.color.shuohua_gray_4), null));
                tvTalkartInfoPrice.setText("");
                tvTalkartInfoPriceType.setText("");
                break;
            case 1:
            case 11:
                llTalkartInfoLabel.addView(createLabelView("拍卖", 1, ContextCompat.getColor(context, R.color.photo_paimai),
                        ContextCompat.getColor(context, R.color.photo_paimai), null));
                String new_price = model.getNew_price();
                // A price of exactly "0" shows the negotiable text. Otherwise the price gets a ￥
                // prefix and only that first character is sized to 11sp; for example "300" becomes
                // "￥300" with the span over index 0 to 1.
                if ("0".equals(new_price)) {
                    tvTalkartInfoPrice.setText("价格协商");
                } else {
                    SpannableString spannableString = new SpannableString("￥" + new_price);
                    spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 11)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTalkartInfoPrice.setText(spannableString);
                }
                int isBidder = model.getIsBidder();
                int end = model.getEnd();
                // There are four cases. With no bidder and an open auction the price is the
                // starting price. With no bidder and end == 0 the item went unsold and the price
                // is cleared. With a bidder, the price reads as the current price while open and
                // as the final price once ended.
                if (isBidder == 0) {
                    if (end != 0) {
                        tvTalkartInfoPriceType.setText("起拍价");
                    } else {
                        tvTalkartInfoPriceType.setText("流拍");
                        tvTalkartInfoPrice.setText("");
                    }
                } else {//竞拍过
                    if (end != 0) {//拍卖未结束
                        tvTalkartInfoPriceType.setText("当前价");
                    } else {//拍卖结束
                        tvTalkartInfoPriceType.setText("成交价");
                    }
                }
                break;
            case 2:
            case 10:
                llTalkartInfoLabel.addView(createLabelView("出售", 1, ContextCompat.getColor(context, R.color.qian_ka),
                        ContextCompat.getColor(context, R.color.qian_ka), null));
                String new_price1 = model.getNew_price();
                // A zero sale price clears the price type and shows the negotiable text; any other
                // price shows the fixed-price type with the same ￥ sizing as the auction case.
                if ("0".equals(new_price1)) {
                    tvTalkartInfoPriceType.setText("");
                    tvTalkartInfoPrice.setText("价格协商");
                } else {
                    tvTalkartInfoPriceType.setText("一口价");
                    SpannableString spannableString = new SpannableString("￥" + new_price1);
                    spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 11)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTalkartInfoPrice.setText(spannableString);
                }
                break;
            case 7:
                llTalkartInfoLabel.addView(createLabelView("欣赏", 1, ContextCompat.getColor(context, R.color.appreciate_color),
                        ContextCompat.getColor(context, R.color.appreciate_color), null));
                tvTalkartInfoPrice.setText("");
                tvTalkartInfoPriceType.setText("");
                break;
            case 6:
                llTalkartInfoLabel.addView(createLabelView("鉴定", 1, ContextCompat.getColor(context, R.color.identifica_color),
                        ContextCompat.getColor(context, R.color.identifica_color), null));
                int appraiser_num = model.getAppraiser_num();
                if (appraiser_num != 0) {
                    SpannableString spannableString = new SpannableString(appraiser_num + "人帮他掌眼");
                    // The suffix is five characters long, so the span colours only the number. For
                    // example, 12 gives "12人帮他掌眼" (length 7), and the span 0 to 2 covers "12".
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.identifica_color)),
                            0, spannableString.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTalkartInfoPriceType.setText(spannableString);
                } else {
                    tvTalkartInfoPriceType.setText("帮他掌眼");
                }
                tvTalkartInfoPrice.setText("");
                break;
            default:
                tvTalkartInfoPrice.setText("");
                tvTalkartInfoPriceType.setText("");
                break;
        }

        String author = model.getAuthor();
        if (!TextUtils.isEmpty(author)) {
            // setCompoundDrawables in createLabelView draws nothing without bounds, so the icon is
            // given a 13dp square here.
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_info_lable_author);
            drawable.setBounds(0, 0, DensityUtils.dip2px(context, 13), DensityUtils.dip2px(context, 13));
            llTalkartInfoLabel.addView(createLabelView(author, 2, ContextCompat.getColor(context, R.color.shuohua_gray_1),
                    ContextCompat.getColor(context, R.color.shuohua_gray_16), drawable));
        }
        List<TagList> taglist = model.getTaglist();
        if (taglist != null && taglist.size() != 0) {
            llTalkartInfoLabel.setVisibility(View.VISIBLE);
            // Shows at most the first two tags; for example, a list of five tags adds two labels.
            int length = taglist.size() > 2 ? 2 : taglist.size();
            for (int i = 0; i < length; i++) {
                llTalkartInfoLabel.addView(createLabelView(taglist.get(i).getName(), 2, ContextCompat.getColor(context, R.color.shuohua_gray_1),
                        ContextCompat.getColor(context, R.color.shuohua_gray_4), null));
            }
        }
        // The tag finally holds the adapter position, not the model id written at the start of
        // this method.
        llTalkartInfoLabel.setTag(getAdapterPosition() + "");
    }

    /**
     * Builds one clickable pill label. flag 1 gives a 1px stroked outline in backgroundColor, and
     * any other flag gives a filled rounded rectangle; both use a corner value of 5.
     */
    private View createLabelView(final String title, int flag, int textColor, int backgroundColor, Drawable drawable) {

        TextView tv = new TextView(context);
        tv.setTypeface(MyApplication.face);
        tv.setText(title);
        tv.setMaxLines(1);
        tv.setTextColor(textColor);
        tv.setTextSize(13);
        // The drawable, if any, sits at the left edge; null leaves the label with text only.
        tv.setCompoundDrawables(drawable, null, null, null);
        if (flag == 1) {
            tv.setBackgroundDrawable(DrawableUtil.strokeRectangle(backgroundColor, 1, 5));
        } else {
            tv.setBackgroundDrawable(DrawableUtil.cornerRectangle(backgroundColor, 5));
        }
        tv.setPadding(DensityUtils.dip2px(context, 11), DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 11), DensityUtils.dip2px(context, 6));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking any label, whether type, author or tag, opens the search screen with
                // that label's text as the query.
                TalkartMainSearchActivity.start(context, title);
            }
        });
        return tv;
    }

    /**
     * Syncs the like icon, the Boolean tag read by the like click, the count and the likers line
     * from the model. sendLove calls it again after each successful request.
     */
    protected void supportPart(TalkartInfoModel model) {

        if (model.getIsPraise() == 0) {
            llSupport.setTag(false);
            ivSupport.setSelected(false);
        } else {
            llSupport.setTag(true);
            ivSupport.setSelected(true);
        }

        int love_num = model.getLove_num();
        // Unlike the share and complaint counts, a zero like count is shown as "0".
        tvSupportNum.setText(love_num + "");


        final List<LoveModel> love_list = model.getLove_list();
        if (love_list == null || love_list.size() == 0) {
            llPraise.setVisibility(View.GONE);

        } else {
            llPraise.setVisibility(View.VISIBLE);

            String names = "";
            Map<String, String> loverColor = new HashMap<>();
            // Walks the list from last to first, so the newest liker is named first. For example,
            // [A, B, C] becomes "C、B、A", with no separator after the last name.
            for (int i = love_list.size() - 1; i >= 0; i--) {
                LoveModel loveModel = love_list.get(i);

                String name = loveModel.getName();
                if (i != 0) {//末尾不带逗号
                    names += name + "、";
                } else {
                    names += name;
                }
                loverColor.put(name, loveModel.getColor());
            }
            tvSupporter.setText(names);
        }
    }

    /**
     * Sets the comment icon and count, then rebuilds the preview list with at most two single-line
     * comments. An empty or null list hides the whole comment block.
     */
    protected void setCommentOnEvent(final TalkartInfoModel model) {

        if (model.getIsCommented() == 0) {//没有评论
            ivReply.setSelected(false);
        } else {//已经评论
            ivReply.setSelected(true);
        }
        int comment_num = model.getComment_num();

        tvReplyNum.setText(comment_num + "");
        List<CommentsModel> comment_models = model.getComment_list();
        if (comment_models == null || comment_models.size() == 0) {

            llComm.setVisibility(View.GONE);

        } else {

            llComm.setVisibility(View.VISIBLE);


            // Old comment views are removed first, because the holder may be showing another
            // post's comments.
            llReplyList.removeAllViews();
            for (int i = 0; i < comment_models.size(); i++) {
                // Returning here leaves the whole method after two comments; no code follows the
                // loop, so nothing is skipped.
                if (i >= 2) {
                    return;
                }
                CommentsModel commentsModel = comment_models.get(i);

                final String fromId = commentsModel.getFrom_id();//发言人ID
                final String from_name = commentsModel.getFrom_name();//名字
                commentsModel.getId();
                final String to_id = commentsModel.getTo_id();//回复谁人的ID
                final String to_name = commentsModel.getTo_name();//回复谁人的名字
                final String content = commentsModel.getContent();// 评论的内容
                // The displayed text uses the filtered content from StringUtil.stringFilter rather
                // than the raw content.
                String stringFilter = StringUtil.stringFilter(content);
                String from_color = commentsModel.getFrom_color();//评论者颜色
                String to_color = commentsModel.getTo_color();//被评论者颜色


                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.TOP;
                layoutParams.setMargins(0, DensityUtils.dip2px(context, 2), 0, 0);

                TextView replyContent = new TextView(context);
                replyContent.setLayoutParams(layoutParams);
                replyContent.setTextSize(14);
                replyContent.setEllipsize(TextUtils.TruncateAt.END);
                replyContent.setSingleLine();
                replyContent.setTextColor(ContextCompat.getColor(context, R.color.shuohua_gray_22));
                replyContent.setTypeface(MyApplication.face);
                SpannableString commentFrom = null;
                // The reply form "from + reply + to：content" is used only when both to_id and
                // to_name are non-empty; otherwise the line reads "from：content".
                if (!TextUtils.isEmpty(to_id) && !TextUtils.isEmpty(to_name)) {
                    commentFrom = new SpannableString(from_name + context.getResources().getString(R.string.reply) + to_name +
                            "：" + stringFilter);
                    commentFrom.setSpan(new ForegroundColorSpan(TalkartColorUtil.getColorByString(context, from_color)), 0, from_name.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The second colour span starts two characters after from_name, leaving room
                    // for the reply word between the names. For example, with from_name "Ann" and
                    // to_name "Bo", the span covers indexes 5 to 7.
                    commentFrom.setSpan(new ForegroundColorSpan(TalkartColorUtil.getColorByString(context, to_color)), from_name.length() + 2,
                            to_name.length() + from_name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    commentFrom = new SpannableString(from_name + "：" + stringFilter);
                    commentFrom.setSpan(new ForegroundColorSpan(TalkartColorUtil.getColorByString(context, from_color)), 0, from_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The coloured text goes through SmileUtils.getSmiledText before display, so the
                // spans set above must be in place first.
                replyContent.setText(SmileUtils.getSmiledText(context, commentFrom, 15, 0));

                replyContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fromId.equals(UserInfoBean.getUserInfo(context).getUid());
                    }
                });


                llReplyList.addView(replyContent);

            }
        }
    }

    /**
     * Replaces every "\n" with a single space and returns "" for null; for example, "a\nb" becomes
     * "a b". Only "\n" is matched, so a carriage return stays in the text.
     */
    public String replaceBlank(String src) {
        if (src != null) {
            Pattern p = Pattern.compile("\n");
            Matcher m = p.matcher(src);
            return m.replaceAll(" ");
        }
        return "";
    }

    /**
     * Sends "1" to like when isPraised is false and "2" to cancel otherwise. The model and views
     * change only inside the success callbacks, so a failed request leaves the row as it was.
     */
    public void sendLove(boolean isPraised, final TalkartInfoModel squareModel) {
        final String id = squareModel.getId();
        if (!isPraised) {
            RequestCommentOperation.getInstance().objecctLove(id, "1", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> maps) {
                    // The new liker is built from the current user's stored info, with real set
                    // from the wallet's certification state.
                    LoveModel loveModel = new LoveModel();
                    loveModel.setUser_id(UserInfoBean.getUserInfo(context).getUid());
                    loveModel.setName(UserInfoBean.getUserInfo(context).getNickname());
                    loveModel.setLogo(UserInfoBean.getUserInfo(context).getLogo());
                    loveModel.setReal(TalkartWalletBean.instance().isCertified() ? "1" : "0");
                    List<LoveModel> love_list = squareModel.getLove_list();
                    // A null list is replaced with a new list stored on the model, so later binds
                    // see the added liker.
                    if (love_list == null) {
                        love_list = new ArrayList<>();
                        squareModel.setLove_list(love_list);
                    }
                    // Appending puts the current user last, which supportPart shows first because
                    // it reads the list in reverse.
                    love_list.add(loveModel);
                    squareModel.setIsPraise(1);
                    squareModel.setLove_num(squareModel.getLove_num() + 1);
                    supportPart(squareModel);
                }
            });
        } else {
            //取消赞传2，点赞传1
            RequestCommentOperation.getInstance().objecctLove(id, "2", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> maps) {
                    final List<LoveModel> love_list = squareModel.getLove_list();
                    if (love_list == null || love_list.size() == 0) {
                        // With no likers, only the flag and count are updated.
                        squareModel.setIsPraise(0);
                        squareModel.setLove_num(squareModel.getLove_num() - 1);
                        supportPart(squareModel);
                        return;
                    } else {
                        // Removes the first entry whose user id matches the current user, then
                        // returns at once, so the list is not iterated further after the removal.
                        String uid = UserInfoBean.getUserInfo(context).getUid();
                        for (LoveModel loveModel : love_list) {
                            if (loveModel.getUser_id().equals(uid)) {
                                love_list.remove(loveModel);
                                squareModel.setIsPraise(0);
                                squareModel.setLove_num(squareModel.getLove_num() - 1);
                                supportPart(squareModel);
                                return;
                            }
                        }
                        // When the current user is not in the list, the flag and count still
                        // change, but every name stays in the likers line.
                        squareModel.setIsPraise(0);
                        squareModel.setLove_num(squareModel.getLove_num() - 1);
                        supportPart(squareModel);

                    }

                }
            });
        }

    }
}
