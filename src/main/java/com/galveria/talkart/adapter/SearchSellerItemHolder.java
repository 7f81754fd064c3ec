/*
 * Binds one search-result post (a TalkartInfoModel) into a recycled list row and wires the row's
 * clicks to the SearchSellerPresenter. setData drives everything: it picks video or poster images,
 * fills the author header, builds the type and tag labels through setLable and createLabelView,
 * then draws the like row (supportPart) and up to two comment rows (setCommentOnEvent). Like
 * toggling happens locally through sendLove, which calls RequestCommentOperation and, in its
 * callback, edits the model's love list and count and redraws the like row. The other actions
 * (item, reply, complaint, share) are handed to the presenter with the model.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JzvdStd;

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
import com.galveria.talkart.mvp.presenter.SearchSellerPresenter;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.galveria.talkart.works.model.TagList;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.view.ImageLayout;
import com.galveria.talkart.works.view.activity.TalkartMainSearchActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A recycled view holder, so every bind must set or reset each view it touches; views left alone
 * keep the previous item's state.
 */
public class SearchSellerItemHolder extends SquareMainBaseHolder {
    @BindView(R.id.iv_headPic)
    SimpleDraweeView iv_headPic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_publish_time)
    TextView tvPublishTime;
    @BindView(R.id.tv_publish_address)
    TextView tvPublishAddress;
    @BindView(R.id.tv_publish_centent)
    TextView tvPublishCentent;
    @BindView(R.id.tv_publish_object_user_level_num)
    TalkartLevelTextView tvPublishObjectUserLevelNum;
    @BindView(R.id.iv_publish_object_user_real)
    ImageView ivPublishObjectUserReal;
    @BindView(R.id.ll_talkart_info_label)
    TagListView llTalkartInfoLabel;
    @BindView(R.id.tv_talkart_info_price_type)
    TextView tvTalkartInfoPriceType;
    @BindView(R.id.tv_talkart_info_price)
    TextView tvTalkartInfoPrice;
    @BindView(R.id.ll_time_address)
    LinearLayout llTimeAddress;
    @BindView(R.id.layout_talkart_info_image)
    ImageLayout layoutTalkartInfoImage;
    @BindView(R.id.layout_talkart_info_video)
    JzvdStd layout_talkart_info_video;
    @BindView(R.id.iv_support)
    ImageView ivSupport;
    @BindView(R.id.tv_support_num)
    TextView tvSupportNum;
    @BindView(R.id.ll_support)
    LinearLayout llSupport;
    @BindView(R.id.tv_supporter)
    TextView tvSupporter;
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;
    @BindView(R.id.iv_reply)
    ImageView ivReply;
    @BindView(R.id.tv_reply_num)
    TextView tvReplyNum;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
    @BindView(R.id.ll_replyList)
    LinearLayout llReplyList;
    @BindView(R.id.ll_comm)
    RelativeLayout llComm;
    @BindView(R.id.tv_comm_flag)
    ImageView tvCommFlag;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_share_num)
    TextView tvShareNum;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.iv_complaint)
    ImageView ivComplaint;
    @BindView(R.id.tv_compaint_num)
    TextView tvCompaintNum;
    @BindView(R.id.ll_complaint)
    LinearLayout llComplaint;
    @BindView(R.id.tv_praise_flag)
    ImageView tvPraiseFlag;
    @BindView(R.id.show_arrow)
    TextView showArrow;

    SearchSellerPresenter searchSellerPresenter;
    private Activity context;


    public SearchSellerItemHolder(View itemView, Activity context,SearchSellerPresenter searchSellerPresenter) {
        super(itemView);
        this.context = context;
        this.searchSellerPresenter = searchSellerPresenter;

        ButterKnife.bind(this, itemView);

    }

    /**
     * position is captured at bind time and is used by the item, complaint and share listeners.
     * The reply listener reads getAdapterPosition() at click time instead.
     */
    public void setData(final TalkartInfoModel model, final int position) {

        String movie = model.getMovie();
        // A non-empty movie URL shows the video player and hides the image layout; otherwise the
        // reverse. Both branches set both views because the holder is reused.
        if (!TextUtils.isEmpty(movie)) {
            layout_talkart_info_video.setUp(movie, "", 0);
            layout_talkart_info_video.setVisibility(View.VISIBLE);
            layoutTalkartInfoImage.setVisibility(View.GONE);
            // WIFI_TIP_DIALOG_SHOWED is a static field, so setting it affects every JzvdStd player
            // in the process, not only this row.
            JzvdStd.WIFI_TIP_DIALOG_SHOWED = true;
        } else {
            layout_talkart_info_video.setVisibility(View.GONE);
            layoutTalkartInfoImage.setVisibility(View.VISIBLE);
        }

        // 头像
        Uri parse;
        parse = Uri.parse(PathUtil.getUrlPath150(model.getLogo()));
        iv_headPic.setImageURI(parse);
        iv_headPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the stored user info reports getMilliseconds() above 5 the click does
                // nothing. Otherwise verification runs, and only its callback opens
                // PersonalDetailsActivity with the poster's user_id as "fid".
                if (UserInfoBean.getUserInfo(context).getMilliseconds() > 5) {
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(context,new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Intent intent = new Intent(context, PersonalDetailsActivity.class);
                        intent.putExtra("fid", model.getUser_id());
                        context.startActivity(intent);
                    }
                });

            }
        });


        //头像认证
        String real = model.getReal();
        // Only the exact string "1" shows the verified badge; null or any other value hides it.
        if (real != null && real.equals("1")) {
            ivPublishObjectUserReal.setVisibility(View.VISIBLE);
        } else {
            ivPublishObjectUserReal.setVisibility(View.GONE);
        }

        // 用户等级
        String level = model.getLevel();
        if (TextUtils.isEmpty(level)) {
            // An empty or null level renders as "Lv0"; any other value is shown as is after "Lv",
            // e.g. "3" gives "Lv3".
            tvPublishObjectUserLevelNum.setText("Lv0");
        } else {
            tvPublishObjectUserLevelNum.setText("Lv" + level);
        }

        String nickname = model.getNickname();
        tvName.setText(nickname);
        // The name color comes from the model's color string and is kept even when the remark
        // replaces the nickname text below.
        tvName.setTextColor(TalkartColorUtil.getColorByString(context,model.getColor()));

        // A non-empty remark overrides the nickname text set just above.
        String remark = model.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            tvName.setText(remark);
        }

        // 发布时间
        String add_time = model.getAdd_time();
        if (!TextUtils.isEmpty(add_time)) {
            tvPublishTime.setVisibility(View.VISIBLE);
            // The label shows the gap between now and the parsed add_time, as computed by
            // TalkartTimeUtil.
            tvPublishTime.setText(TalkartTimeUtil.currentTimeDiff(new Date(), TalkartTimeUtil.timeToDate(add_time)));
        } else {
            tvPublishTime.setVisibility(View.GONE);
        }

        // 发布地址
        String address = model.getAddress();
        // The arrow is shown and hidden together with the address text.
        if (TextUtils.isEmpty(address)) {
            tvPublishAddress.setVisibility(View.GONE);
            showArrow.setVisibility(View.GONE);
        } else {
            tvPublishAddress.setText(address);
            tvPublishAddress.setVisibility(View.VISIBLE);
            showArrow.setVisibility(View.VISIBLE);
        }

        // 像海报一样：艺术品类型，分类（拍卖，销售，鉴定）
        int type = 0;
        try {
            // A missing or non-numeric type leaves 0. No case in setLable matches 0, so no type
            // label is added and the price views are cleared for this item.
            type = Integer.parseInt(model.getType());
        } catch (Exception e) {
        }

        // The typeface is reset on every bind before setLable may change the price-type text.
        tvTalkartInfoPriceType.setTypeface(Typeface.create("System", Typeface.NORMAL));

        // Labels are rebuilt when the tag is empty, or when it differs from the string form of the
        // view's id. setLable ends by storing the adapter position as the tag, so the later check
        // compares that position string with the id string.
        String tag = (String) llTalkartInfoLabel.getTag();
        if (TextUtils.isEmpty(tag)) {
            // 艺术品标签
            setLable(type, model);
        } else {
            if (!tag.equals("" + llTalkartInfoLabel.getId())) {
                // 艺术品标签
                setLable(type, model);
            }
        }

        //海报
        layoutTalkartInfoImage.setData(model);

        //内容
        String s = model.getContent().trim();
        // Content is trimmed first, so whitespace-only content hides the text view.
        if (TextUtils.isEmpty(s)) {
            tvPublishCentent.setVisibility(View.GONE);
        } else {

            tvPublishCentent.setVisibility(View.VISIBLE);
            tvPublishCentent.setText(s);
        }

        // 分享数量
        int share_num = model.getShare_num();
        // A share count of 0 shows empty text rather than "0"; the complaint count below follows
        // the same rule.
        if (share_num == 0) {
            tvShareNum.setText("");
        } else {
            tvShareNum.setText(share_num + "");
        }

        // 投诉
        if (model.getIsComplain() == 0) {
            // Selected state drives the complaint icon's look: any non-zero isComplain marks it
            // selected.
            ivComplaint.setSelected(false);
        } else {
            ivComplaint.setSelected(true);
        }
        // 投诉数量
        int grade_num = model.getGrade_num();
        if (grade_num == 0) {
            tvCompaintNum.setText("");
        } else {
            tvCompaintNum.setText(grade_num + "");
        }

        // 点赞部分
        supportPart(model);

        //评论
        setCommentOnEvent(model);

        // The null check sits inside the listener; model was already dereferenced above, so it is
        // non-null by the time this runs.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model != null){
                    searchSellerPresenter.onItemClick(position,model);
                }
            }
        });

        // The click goes through verification first; the like state is read from the view's tag
        // only inside the callback.
        llSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // The Boolean tag is written by supportPart, which setData calls before
                        // this listener is attached, so the cast has a value to read.
                        boolean isPraised = (Boolean)v.getTag();
                        sendLove(isPraised,model);
                    }
                });
            }
        });

        llReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three trailing empty strings are passed straight to the presenter along with
                // the post id.
                searchSellerPresenter.sendComment(getAdapterPosition(),model,model.getId(),"","","");
            }
        });

        llComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchSellerPresenter.sendComplaint(position,model);
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchSellerPresenter.sendShare(position,model);
            }
        });


    }
    /**
     * Clears the label row, then adds at most one outlined type label from the switch, an optional
     * filled author label and one filled label per tag. It also sets both price text views for the
     * type.
     */
    private void setLable(int type, TalkartInfoModel model) {
        // 像海报一样：艺术品类型，分类（拍卖，销售）
        llTalkartInfoLabel.removeAllViews();
        // The model id is written as the tag here, but the final line of this method replaces it
        // with the adapter position.
        llTalkartInfoLabel.setTag("" + model.getId());

        // Types 1 and 11 share the auction branch and 2 and 10 the sale branch; unlisted values,
        // including the 0 used when parsing fails, only clear the price views.
        switch (type) {
            case 1:
            case 11:
                llTalkartInfoLabel.addView(createLabelView("拍卖", 1, ContextCompat.getColor(context, R.color.photo_paimai), ContextCompat.getColor(context, R.color.photo_paimai)));
                // isBidder 0 shows the starting-price caption; any other value shows the
                // current-price caption.
                if (model.getIsBidder() == 0) {
                    tvTalkartInfoPriceType.setText("起拍价");
                } else {
                    tvTalkartInfoPriceType.setText("当前价");
                }
                String new_price = model.getNew_price();
                // A price of exactly "0" shows the negotiable text instead of an amount. A null
                // price is not "0" and falls through to the formatted branch.
                if("0".equals(new_price)){
                    tvTalkartInfoPrice.setText("价格协商");
                }else {
                    // Only index 0..1, the currency sign, gets the 11sp size. For new_price "1200"
                    // the text is "￥1200" and only "￥" is shrunk.
                    SpannableString priceString = new SpannableString("￥"+ new_price);
                    priceString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 11f)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);                            //文字大小
                    tvTalkartInfoPrice.setText(priceString);
                }

                break;
            case 2:
            case 10:
                llTalkartInfoLabel.addView(createLabelView("出售", 1, ContextCompat.getColor(context, R.color.qian_ka),ContextCompat.getColor(context, R.color.qian_ka)));
                String new_price1 = model.getNew_price();
                // For sale items the price caption is cleared when the price is "0", unlike the
                // auction branch, which always sets a caption.
                if("0".equals(new_price1)){
                    tvTalkartInfoPriceType.setText("");
                    tvTalkartInfoPrice.setText("价格协商");
                }else {
                    tvTalkartInfoPriceType.setText("一口价");
                    SpannableString priceString = new SpannableString("￥"+ new_price1);
                    priceString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 11f)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);                            //文字大小
                    tvTalkartInfoPrice.setText(priceString);
                }

                break;
            case 3:
                llTalkartInfoLabel.addView(createLabelView("文字", 1, ContextCompat.getColor(context, R.color.shuohua_gray_4), ContextCompat.getColor(context, R.color.shuohua_gray_4)));
                tvTalkartInfoPrice.setText("");
                tvTalkartInfoPriceType.setText("");
                break;
            case 6:
                llTalkartInfoLabel.addView(createLabelView("鉴定", 1, ContextCompat.getColor(context, R.color.identifica_color), ContextCompat.getColor(context, R.color.identifica_color)));
                int appraiser_num = model.getAppraiser_num();
                if (appraiser_num != 0) {
                    SpannableString ctSpanStr = new SpannableString("" + appraiser_num + "人帮他掌眼");
                    // The color span ends 5 characters before the end, the length of the fixed
                    // suffix, so only the number is colored. For appraiser_num 12 the text
                    // "12人帮他掌眼" has length 7 and the span covers 0..2, the "12".
                    ctSpanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.identifica_color)), 0, ctSpanStr.length()-5,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tvTalkartInfoPriceType.setText(ctSpanStr);
                }else {
                    tvTalkartInfoPriceType.setText("帮他掌眼");
                }
                tvTalkartInfoPrice.setText("");
                break;
            case 7:
                llTalkartInfoLabel.addView(createLabelView("欣赏", 1, ContextCompat.getColor(context, R.color.appreciate_color), ContextCompat.getColor(context, R.color.appreciate_color)));
                tvTalkartInfoPrice.setText("");
                tvTalkartInfoPriceType.setText("");
                break;
            default:
                tvTalkartInfoPrice.setText("");
                tvTalkartInfoPriceType.setText("");
                break;
        }

        String author = model.getAuthor();
        if (!TextUtils.isEmpty(author)) {
            // Shape 2 gives a filled rounded background; the author label uses a different fill
            // color from the tag labels below.
            llTalkartInfoLabel.addView(createLabelView(author, 2,  ContextCompat.getColor(context, R.color.shuohua_gray_1), ContextCompat.getColor(context, R.color.shuohua_gray_16)));
        }

        List<TagList> tagList = model.getTaglist();
        // A null tag list adds nothing; each TagList value becomes its own clickable label.
        if (tagList != null) {
            for (TagList label : tagList) {
                llTalkartInfoLabel.addView(createLabelView(label.getValue(), 2, ContextCompat.getColor(context, R.color.shuohua_gray_1),  ContextCompat.getColor(context, R.color.shuohua_gray_4)));
            }

        }
        // This overwrites the model-id tag set at the top; setData compares this stored value on
        // the next bind.
        llTalkartInfoLabel.setTag("" + getAdapterPosition());
    }

    /**
     * shape 1 draws an outlined rectangle with a 1-width stroke; any other value draws a filled
     * one, both with radius 5. Padding is 11dp horizontally and 6dp vertically. Tapping the label
     * opens the search screen with the label text as the query.
     */
    private View createLabelView(final String title, int shape, int fontColor, int frameColor) {
        TextView textView = new TextView(context);
        textView.setTypeface(MyApplication.face);
        textView.setText(title);
        textView.setTextColor(fontColor);
        textView.setTextSize(13f);
        if (shape == 1) { // 空框
            textView.setBackgroundDrawable(DrawableUtil.strokeRectangle(frameColor, 1, 5));
        } else { // 实框
            textView.setBackgroundDrawable(DrawableUtil.cornerRectangle(frameColor, 5));
        }
        textView.setPadding(DensityUtils.dip2px(context, 11f), DensityUtils.dip2px(context, 6f), DensityUtils.dip2px(context, 11f), DensityUtils.dip2px(context, 6f));

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkartMainSearchActivity.start(context, title);
            }
        });
        return textView;
    }
    /**
     * 点赞部分
     */
    protected void supportPart(TalkartInfoModel squareModel) {
        // 我 是否点赞
        if (squareModel.getIsPraise() == 0) {
            // The Boolean tag written here is what the llSupport click listener reads to decide
            // between liking and unliking.
            llSupport.setTag(false);
            ivSupport.setSelected(false);
        } else {
            llSupport.setTag(true);
            ivSupport.setSelected(true);
        }
        // 赞的数量
        int love_num = squareModel.getLove_num();
        // Unlike the share and complaint counts, a like count of 0 is shown as "0".
        tvSupportNum.setText(love_num + "");
        // 点赞列表
        List<LoveModel> loveList = squareModel.getLove_list();
        // With no likers the whole praise row is hidden and the name text is left as it was.
        if (loveList == null || loveList.size() == 0) {
            llPraise.setVisibility(View.GONE);
            return;
        }
        llPraise.setVisibility(View.VISIBLE);
        String praise = "";
        Map<String, String> loveColorMap = new HashMap<>();
        // Names are joined from the last list entry to the first, with "、" after every name but
        // index 0. For a list [A, B, C] the text is "C、B、A".
        for (int i = loveList.size() - 1; i >= 0; i--) {
            LoveModel loveModel = loveList.get(i);
            String name = loveModel.getName();
            if (i != 0) {
                praise = praise + name + "、";
            } else {
                praise = praise + name;
            }
            loveColorMap.put(name, loveModel.getColor());
        }


        tvSupporter.setText(praise);

    }
    /**
     * 评论部分
     */
    protected void setCommentOnEvent(TalkartInfoModel squareModel) {
        // 我 是否评论
        if (squareModel.getIsCommented() == 0) {
            ivReply.setSelected(false);
        } else {
            ivReply.setSelected(true);
        }
        // 评论数量
        int comment_num = squareModel.getComment_num();
        tvReplyNum.setText(comment_num + "");
        // 评论列表
        List<CommentsModel> commentList = squareModel.getComment_list();
        // With no comments the block is hidden and the earlier rows are not cleared; they are only
        // removed when the next non-empty list is drawn.
        if (commentList == null || commentList.size() == 0) {
            llComm.setVisibility(View.GONE);
            return;
        }
        llComm.setVisibility(View.VISIBLE);
        // Rows are removed before adding because the holder is reused and would otherwise stack
        // rows from earlier items.
        llReplyList.removeAllViews();

        // The return at i = 2 exits the whole method, so nothing after the loop runs; the effect
        // is at most two rows, entries 0 and 1.
        for (int i = 0; i < commentList.size(); i++) {
            // 最多2条
            if (i >= 2) {
                return;
            }
            CommentsModel commentsModel = commentList.get(i);
            final String fromId = commentsModel.getFrom_id();
            final String fromName = commentsModel.getFrom_name();
            String id = commentsModel.getId();
            final String toId = commentsModel.getTo_id();
            final String toName = commentsModel.getTo_name();
            final String content = StringUtil.stringFilter(commentsModel.getContent());
            String fromColor = commentsModel.getFrom_color();
            String toColor = commentsModel.getTo_color();

            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP;
            lp.setMargins(0, DensityUtils.dip2px(context, 2), 0, 0);
            TextView tv = new TextView(context);
            tv.setLayoutParams(lp);
            tv.setTextSize(14);
            // Each comment row is one line, cut with an ellipsis at the end.
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine();
            tv.setTextColor(ContextCompat.getColor(context, R.color.shuohua_gray_22));
            tv.setTypeface(MyApplication.face);
            SpannableString spannableString;

            // The reply format is used only when both toId and toName are non-empty; otherwise the
            // row is "fromName：content".
            if (!TextUtils.isEmpty(toId) && !TextUtils.isEmpty(toName)) {// 回帖
                spannableString = new SpannableString(fromName + context.getResources().getString(R.string.reply) + toName + "：" + content);
                spannableString.setSpan(new ForegroundColorSpan(TalkartColorUtil.getColorByString(context,fromColor)), 0, fromName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The toName span starts 2 characters after fromName, so it lines up with toName
                // only when the R.string.reply text is two characters long. For fromName "Ann" and
                // toName "Bo" it covers 5..7.
                spannableString.setSpan(new ForegroundColorSpan(TalkartColorUtil.getColorByString(context,toColor)), fromName.length() + 2, (toName.length() + fromName.length() + 2), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString = new SpannableString(fromName + "：" + content);
                spannableString.setSpan(new ForegroundColorSpan(TalkartColorUtil.getColorByString(context,fromColor)), 0, fromName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            // The span-styled text is passed through SmileUtils.getSmiledText before being shown.
            tv.setText(SmileUtils.getSmiledText(context, spannableString, 15, 0));

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromId.equals(UserInfoBean.getUserInfo(context).getUid());
                }
            });

            llReplyList.addView(tv);
        }


    }
    /**
     * Returns "" for null input; otherwise each "\n" becomes a single space, e.g. "a\nb" gives "a
     * b". Other whitespace such as "\r" is kept.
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
    /**
     * 此信息的点赞
     */
    public void sendLove(boolean isPraised,TalkartInfoModel squareModel) {
        // isPraised is the current state: false sends "1" and adds the user on success, true sends
        // "2" and removes them. The model changes happen only inside the success callbacks.
        String messga_id = squareModel.getId();
        if (!isPraised) {
            RequestCommentOperation.getInstance().objecctLove(messga_id, "1", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> par) {
                    // 点赞成功
                    LoveModel loveModel = new LoveModel();
                    // The new entry is built from the signed-in user's info, with real set from
                    // the wallet certification flag. No color is set, so the entry carries
                    // whatever default color LoveModel has.
                    loveModel.setUser_id(UserInfoBean.getUserInfo(context).getUid());
                    loveModel.setName(UserInfoBean.getUserInfo(context).getNickname());
                    loveModel.setLogo(UserInfoBean.getUserInfo(context).getLogo());
                    loveModel.setReal(TalkartWalletBean.instance().isCertified() ? "1" : "0");
                    List<LoveModel> loveModels = squareModel.getLove_list();
                    // A null love list is replaced by a new list stored on the model, so the added
                    // entry stays with the model for later binds.
                    if (loveModels == null) {
                        loveModels = new ArrayList<LoveModel>();
                        squareModel.setLove_list(loveModels);
                    }
                    loveModels.add(loveModel);
                    squareModel.setIsPraise(1);
                    int i = squareModel.getLove_num() + 1;
                    squareModel.setLove_num(i);


                    // Redrawing through supportPart also flips the llSupport tag to true, so the
                    // next tap takes the unlike branch.
                    supportPart(squareModel);
                }
            });
        } else {// 取消赞
            RequestCommentOperation.getInstance().objecctLove(messga_id, "2", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> par) {
                    List<LoveModel> loveModels = squareModel.getLove_list();
                    // With an empty list there is nothing to remove, so only isPraise and the
                    // count are updated.
                    if (loveModels == null || loveModels.size() == 0) {
                        squareModel.setIsPraise(0);
                        squareModel.setLove_num(squareModel.getLove_num() - 1);
                        supportPart(squareModel);
                        return;
                    }
                    String uid = UserInfoBean.getUserInfo(context).getUid();
                    // Entries are matched on user_id against the signed-in uid; an entry with a
                    // null user_id would throw on equals.
                    for (LoveModel loveModel : loveModels) {
                        if (loveModel.getUser_id().equals(uid)) {
                            // The return straight after remove is required. Continuing the for-each
                            // over the list after removing from it would throw
                            // ConcurrentModificationException. Only the first entry with the
                            // current uid is removed.
                            loveModels.remove(loveModel);
                            squareModel.setIsPraise(0);
                            int i = squareModel.getLove_num() - 1;
                            squareModel.setLove_num(i);
                            supportPart(squareModel);
                            return;
                        }
                    }
                    // When no entry matches the uid, the flag is still cleared and the count still
                    // drops by one, so the count and the list can differ.
                    squareModel.setIsPraise(0);
                    squareModel.setLove_num(squareModel.getLove_num() - 1);
                    supportPart(squareModel);
                }
            });

        }
    }
}
