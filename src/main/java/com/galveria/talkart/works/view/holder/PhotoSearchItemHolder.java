/*
 * Binds one search-result post model to a list row. setData fills in the poster header, the video
 * or image area, labels and price, content, counters, the line of likers' names and up to two
 * comment previews, then attaches click listeners. setLable and createLabelView build the label
 * chips, and each chip starts a search for its own text. supportPart and setCommentOnEvent render
 * likes and comments from the model. A like click goes through sendLove, whose request listener
 * changes the model's like list, flag and count and then calls supportPart again, so the same
 * model object carries state from the bind to later clicks.
 */
package com.galveria.talkart.works.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.galveria.talkart.mvp.presenter.PhotoSearchPresenter;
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

public class PhotoSearchItemHolder extends SquareMainBaseHolder {
    /**
     * Activity used to create views, resolve colors and strings, and start the profile and search
     * screens.
     */
    private Activity context;
    /**
     * Receives item, comment, complaint and share clicks; it is assigned only in the constructor.
     */
    PhotoSearchPresenter photoSearchPresenter;

    /**
     * The annotated fields below are injected by ButterKnife.bind in the constructor and are
     * usable only after that call.
     */
    @BindView(R.id.iv_publish_object_user_real)
    ImageView ivPublishObjectUserReal;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_publish_time)
    TextView tvPublishTime;

    /**
     * Holds the type, author and tag chips; its view tag also decides in setData whether setLable
     * runs again.
     */
    @BindView(R.id.ll_talkart_info_label)
    TagListView llTalkartInfoLabel;
    @BindView(R.id.tv_talkart_info_price)
    TextView tvTalkartInfoPrice;
    @BindView(R.id.tv_talkart_info_price_type)
    TextView tvTalkartInfoPriceType;
    @BindView(R.id.tv_publish_centent)
    TextView tvPublishCentent;
    /**
     * Its view tag carries a Boolean like state written by supportPart and read by its click
     * listener before sendLove.
     */
    @BindView(R.id.ll_support)
    LinearLayout llSupport;
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
    @BindView(R.id.ll_comm)
    RelativeLayout llComm;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_complaint)
    LinearLayout llComplaint;

    @BindView(R.id.iv_support)
    ImageView ivSupport;
    @BindView(R.id.tv_support_num)
    TextView tvSupportNum;
    @BindView(R.id.iv_reply)
    ImageView ivReply;
    @BindView(R.id.tv_reply_num)
    TextView tvReplyNum;
    @BindView(R.id.iv_complaint)
    ImageView ivComplaint;
    /**
     * Shows the model's grade_num, left empty when that value is 0.
     */
    @BindView(R.id.tv_compaint_num)
    TextView tvCompaintNum;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_share_num)
    TextView tvShareNum;

    @BindView(R.id.tv_supporter)
    TextView tvSupporter;
    /**
     * Cleared and refilled by setCommentOnEvent with at most two comment rows.
     */
    @BindView(R.id.ll_replyList)
    LinearLayout llReplyList;
    @BindView(R.id.tv_comm_flag)
    ImageView tvCommFlag;
    @BindView(R.id.tv_praise_flag)
    ImageView tvPraiseFlag;
    @BindView(R.id.layout_talkart_info_video)
    JzvdStd layout_talkart_info_video;
    @BindView(R.id.layout_talkart_info_image)
    ImageLayout layoutTalkartInfoImage;
    /**
     * Shown and hidden together with tvPublishAddress.
     */
    @BindView(R.id.show_arrow)
    TextView showArrow;
    @BindView(R.id.tv_publish_address)
    TextView tvPublishAddress;

    @BindView(R.id.ll_time_address)
    LinearLayout llTimeAddress;
    @BindView(R.id.iv_headPic)
    SimpleDraweeView iv_headPic;

    @BindView(R.id.tv_publish_object_user_level_num)
    TalkartLevelTextView tvPublishObjectUserLevelNum;
    public PhotoSearchItemHolder(View itemView, Activity context, PhotoSearchPresenter photoSearchPresenter) {
        super(itemView);
        this.context = context;
        this.photoSearchPresenter = photoSearchPresenter;
        // Injects every @BindView field from the row view; all methods below rely on these fields
        // being set.
        ButterKnife.bind(this, itemView);

    }

    /**
     * Runs on each bind. The item, complaint and share listeners keep the position passed in here,
     * while the reply listener reads getAdapterPosition when clicked.
     */
    public void setData(final TalkartInfoModel model, final int position) {
        String movie = model.getMovie();
        // A non-empty movie URL shows the player and hides the image layout; otherwise the
        // reverse, so one media view is visible per row.
        if (!TextUtils.isEmpty(movie)) {
            layout_talkart_info_video.setUp(movie, "", 0);
            layout_talkart_info_video.setVisibility(View.VISIBLE);
            // This static flag is shared by every JzvdStd player in the process, not just this
            // row.
            cn.jzvd.JzvdStd.WIFI_TIP_DIALOG_SHOWED = true;
            layoutTalkartInfoImage.setVisibility(View.GONE);
        } else {
            layout_talkart_info_video.setVisibility(View.GONE);
            layoutTalkartInfoImage.setVisibility(View.VISIBLE);
        }
        final Uri uri;
        // The logo path is converted by PathUtil.getUrlPath150 before parsing and is then loaded
        // into the Fresco view.
        uri = Uri.parse(PathUtil.getUrlPath150(model.getLogo()));
        iv_headPic.setImageURI(uri);
        iv_headPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoBean.getUserInfo(context).getMilliseconds() > 5) return;
                // The profile intent, with the poster's user_id under the key "fid", is built and
                // started only inside the verification callback.
                TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        final Intent intent = new Intent(context, PersonalDetailsActivity.class);
                        intent.putExtra("fid", model.getUser_id());
                        context.startActivity(intent);
                    }
                });

            }
        });

        String real = model.getReal();
        // Only the exact string "1" shows ivPublishObjectUserReal; null or any other value hides
        // it.
        if (real != null && real.equals("1")) {
            ivPublishObjectUserReal.setVisibility(View.VISIBLE);
        } else {
            ivPublishObjectUserReal.setVisibility(View.GONE);
        }
        String level = model.getLevel();
        // A null or empty level shows Lv0; otherwise the raw string is appended, so level "12"
        // shows Lv12.
        if (TextUtils.isEmpty(level)) {
            tvPublishObjectUserLevelNum.setText("Lv0");
        } else {
            tvPublishObjectUserLevelNum.setText("Lv" + level);
        }

        String nickName = model.getNickname();
        tvName.setText(nickName);

        // The name color comes from the model's color string and is kept even when the remark
        // replaces the text below.
        tvName.setTextColor(TalkartColorUtil.getColorByString(context, model.getColor()));

        String remark = model.getRemark();
        // A non-empty remark overwrites the nickname that was just set.
        if (!TextUtils.isEmpty(remark)) {
            tvName.setText(remark);
        }

        String add_time = model.getAdd_time();
        if (!TextUtils.isEmpty(add_time)) {
            tvPublishTime.setVisibility(View.VISIBLE);
            // The text is computed from the current time and add_time as parsed by
            // TalkartTimeUtil.timeToDate.
            tvPublishTime.setText(TalkartTimeUtil.currentTimeDiff(new Date(), TalkartTimeUtil.timeToDate(add_time)));
        } else {
            tvPublishTime.setVisibility(View.GONE);
        }

        String address = model.getAddress();
        if (TextUtils.isEmpty(address)) {
            tvPublishAddress.setVisibility(View.GONE);
            showArrow.setVisibility(View.GONE);
        } else {
            tvPublishAddress.setText(address);
            tvPublishAddress.setVisibility(View.VISIBLE);
            showArrow.setVisibility(View.VISIBLE);
        }

        // A missing or non-numeric type leaves 0, which matches no case in setLable. Only author
        // and tag labels are then added, and the price texts are cleared.
        int type = 0;
        try {
            type = Integer.parseInt(model.getType());
        } catch (Exception ignored) {
        }
        // The typeface is set again on every bind, before setLable writes the price-type text.
        tvTalkartInfoPriceType.setTypeface(Typeface.create("System", Typeface.NORMAL));

        // setLable is skipped only when the tag equals this view's own id as text. setLable ends
        // by storing the adapter position as the tag, so in most binds the labels are rebuilt.
        String saleType = (String) llTalkartInfoLabel.getTag();
        if (TextUtils.isEmpty(saleType)) {
            setLable(type, model);
        } else {
            if (!saleType.equals(llTalkartInfoLabel.getId() + "")) {
                setLable(type, model);
            }
        }

        //图片
        layoutTalkartInfoImage.setData(model);
        //内容
        String content = model.getContent().trim();
        // The content is trimmed first, so text made only of whitespace hides the view.
        if (TextUtils.isEmpty(content)) {
            tvPublishCentent.setVisibility(View.GONE);
        } else {
            tvPublishCentent.setVisibility(View.VISIBLE);
            tvPublishCentent.setText(content);
        }
        //分享人数
        int shareNum = model.getShare_num();
        // Zero shares shows nothing, whereas the like and comment counters print 0.
        if (shareNum == 0) {
            tvShareNum.setText("");
        } else {
            tvShareNum.setText(shareNum + "");
        }
        //是否被举报
        if (model.getIsComplain() == 0) {
            ivComplaint.setSelected(false);
        } else {
            ivComplaint.setSelected(true);
        }
        // grade_num follows the same rule: 0 shows an empty string, any other value shows its
        // digits.
        int grade_num = model.getGrade_num();
        if (grade_num == 0) {
            tvCompaintNum.setText("");
        } else {
            tvCompaintNum.setText(grade_num + "");
        }

        //赞列表
        supportPart(model);

        //评论
        setCommentOnEvent(model);

        // The click reports the position captured at bind time together with the model.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null) {
                    photoSearchPresenter.onItemClick(position, model);
                }
            }
        });

        //赞
        llSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // v is llSupport, so the tag is the Boolean set by supportPart. true means
                        // the post is already liked, and sendLove then sends the unlike action.
                        boolean tag = (boolean) v.getTag();
                        sendLove(tag, model);
                    }
                });

            }
        });

        //评论
        llReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current adapter position is read at click time; the last three arguments are
                // passed as empty strings.
                photoSearchPresenter.sendComment(getAdapterPosition(), model, model.getId(), "", "", "");
            }
        });

        //举报
        llComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSearchPresenter.sendComplaint(position, model);
            }
        });

        //分享
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSearchPresenter.sendShare(position, model);
            }
        });
    }

    /**
     * 根据发布类型设置标签
     *
     * @param type
     */
    private void setLable(int type, TalkartInfoModel model) {

        // The container is reused across rows, so chips from a previously bound post must be
        // removed before new ones are added.
        llTalkartInfoLabel.removeAllViews();
        // This id tag is temporary; the last statement replaces it with the adapter position.
        llTalkartInfoLabel.setTag(model.getId()+"");
        // Types 1 and 11 share the auction branch and 2 and 10 share the sale branch; 3, 6 and 7
        // each get their own chip. Every branch, including default, writes both price texts.
        switch (type) {
            case 1://拍卖
            case 11://拍卖
                llTalkartInfoLabel.addView(createLabelView("拍卖", 1, ContextCompat.getColor(context, R.color.photo_paimai), ContextCompat.getColor(context, R.color.photo_paimai)));
                // isBidder 0 picks the starting-price caption; any other value picks the
                // current-price caption.
                if (model.getIsBidder() == 0) {
                    tvTalkartInfoPriceType.setText("起拍价");
                } else {
                    tvTalkartInfoPriceType.setText("当前价");
                }
                String new_price = model.getNew_price();
                // A price of exactly "0" shows the negotiable text; any other string, including
                // null, is printed after the yuan sign.
                if ("0".equals(new_price)) {
                    tvTalkartInfoPrice.setText("价格协商");
                } else {
                    SpannableString priceStr = new SpannableString("￥" + new_price);
                    // The span covers only index 0, the yuan sign, shrinking it to 11sp; for
                    // "￥1200" the digits keep the view's own size.
                    priceStr.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 11)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTalkartInfoPrice.setText(priceStr);
                }

                break;
            case 3://文字
                llTalkartInfoLabel.addView(createLabelView("文字", 1, ContextCompat.getColor(context, R.color.shuohua_gray_4), ContextCompat.getColor(context, R.color.shuohua_gray_4)));
                tvTalkartInfoPrice.setText("");
                tvTalkartInfoPriceType.setText("");
                break;
            case 6://鉴定
                llTalkartInfoLabel.addView(createLabelView("鉴定", 1, ContextCompat.getColor(context, R.color.identifica_color), ContextCompat.getColor(context, R.color.identifica_color)));

                int appraiser_num = model.getAppraiser_num();
                if (appraiser_num != 0) {
                    // The suffix is 5 characters, so length minus 5 colors just the number: 3
                    // gives "3人帮他掌眼" with span 0..1, and 12 gives span 0..2.
                    SpannableString spannableString = new SpannableString(appraiser_num + "人帮他掌眼");
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.identifica_color));
                    spannableString.setSpan(foregroundColorSpan, 0, spannableString.length() - 5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTalkartInfoPriceType.setText(spannableString);
                } else {
                    tvTalkartInfoPriceType.setText("帮他掌眼");
                }
                tvTalkartInfoPrice.setText("");
                break;
            case 7://欣赏
                llTalkartInfoLabel.addView(createLabelView("欣赏", 1, ContextCompat.getColor(context, R.color.appreciate_color), ContextCompat.getColor(context, R.color.appreciate_color)));
                tvTalkartInfoPrice.setText("");
                tvTalkartInfoPriceType.setText("");
                break;
            case 10://出售
            case 2://出售
                llTalkartInfoLabel.addView(createLabelView("出售", 1, ContextCompat.getColor(context, R.color.qian_ka), ContextCompat.getColor(context, R.color.qian_ka)));
                String price = model.getNew_price();
                // A sale priced "0" clears the caption and shows the negotiable text; other prices
                // get the fixed-price caption and a small yuan sign, as in the auction branch.
                if ("0".equals(price)) {
                    tvTalkartInfoPriceType.setText("");
                    tvTalkartInfoPrice.setText("价格协商");
                } else {
                    tvTalkartInfoPriceType.setText("一口价");
                    SpannableString priceStr = new SpannableString("￥" + price);
                    priceStr.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 11)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTalkartInfoPrice.setText(priceStr);
                }
                break;
            default:
                tvTalkartInfoPrice.setText("");
                tvTalkartInfoPriceType.setText("");
                break;

        }
        // Every type gets the author chip, if present, after the type chip, filled with a gray
        // background (style 2).
        String author = model.getAuthor();
        if (!TextUtils.isEmpty(author)) {
            llTalkartInfoLabel.addView(createLabelView(author, 2, ContextCompat.getColor(context, R.color.shuohua_gray_1), ContextCompat.getColor(context, R.color.shuohua_gray_16)));
        }

        List<TagList> taglist = model.getTaglist();
        if (taglist != null) {
            // The tag chips follow in list order, each searching for its own value when tapped.
            for (TagList bean : taglist) {
                llTalkartInfoLabel.addView(createLabelView(bean.getValue(), 2, ContextCompat.getColor(context, R.color.shuohua_gray_1), ContextCompat.getColor(context, R.color.shuohua_gray_4)));
            }
        }

        // After return the tag holds the adapter position as text, which setData compares with the
        // view id on the next bind.
        llTalkartInfoLabel.setTag(getAdapterPosition() + "");
    }

    /**
     * style 1为描边圆角  2为圆角
     * textColor 表示文字颜色
     * bgColor 表示边框颜色（描边）或背景颜色（圆角）
     */
    private View createLabelView(final String title, int style, int textColor, int bgColor) {
        // Each call makes a new TextView; setLable adds it to llTalkartInfoLabel.
        TextView talkartInfoLabel = new TextView(context);

        talkartInfoLabel.setTypeface(MyApplication.face);
        talkartInfoLabel.setText(title);
        talkartInfoLabel.setTextColor(textColor);
        // setTextSize with a single argument uses sp units, so the chips are 13sp.
        talkartInfoLabel.setTextSize(13);
        // Any style other than 1 takes the filled branch.
        if (style == 1) {
            talkartInfoLabel.setBackgroundDrawable(DrawableUtil.strokeRectangle(bgColor, 1, 5));
        } else {
            talkartInfoLabel.setBackgroundDrawable(DrawableUtil.cornerRectangle(bgColor, 5));
        }
        // The padding is 11dp left and right and 6dp top and bottom, converted to pixels for the
        // screen density.
        talkartInfoLabel.setPadding(DensityUtils.dip2px(context, 11), DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 11), DensityUtils.dip2px(context, 6));

        // The final title is captured, so each chip searches for the text it shows.
        talkartInfoLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击发布物标签内容搜索进入搜索页
                TalkartMainSearchActivity.start(context, title);
            }
        });

        return talkartInfoLabel;
    }

    /**
     * 设置赞列表信息
     */
    protected void supportPart(final TalkartInfoModel model) {
        // 是否已点赞，设置相应图标显示
        if (model.getIsPraise() == 0) {
            // The Boolean tag stored here is what the llSupport click listener casts and passes to
            // sendLove.
            llSupport.setTag(false);
            ivSupport.setSelected(false);
        } else {
            llSupport.setTag(true);
            ivSupport.setSelected(true);
        }

        // 点赞数量
        int supportNum = model.getLove_num();
        // The count is printed even when it is 0.
        tvSupportNum.setText(supportNum + "");

        // 点赞人列表
        List<LoveModel> supportList = model.getLove_list();
        // A null or empty like list hides the whole liker row.
        if (supportList == null || supportList.size() == 0) {
            llPraise.setVisibility(View.GONE);
        } else {
            llPraise.setVisibility(View.VISIBLE);
            String name = "";
            Map<String, String> colorMap = new HashMap<String, String>();
            // The loop walks from the last entry to the first, so the list [u1, u2, u3] displays
            // as "u3、u2、u1" with no trailing separator.
            for (int j = supportList.size() - 1; j >= 0; j--) {
                LoveModel bean = supportList.get(j);
                String user_name = bean.getName();
                if (j != 0) {
                    name += user_name + "、";
                } else {
                    name += user_name;
                }
                colorMap.put(user_name, bean.getColor());
            }
            tvSupporter.setText(name);
        }
    }

    /**
     * 设置评论列表
     */
    protected void setCommentOnEvent(final TalkartInfoModel model) {
        // 是否已评论
        if (model.getIsCommented() == 0) {
            ivReply.setSelected(false);
        } else {
            ivReply.setSelected(true);
        }

        int commentNum = model.getComment_num();
        // The count is printed even when it is 0, unlike the share counter.
        tvReplyNum.setText(commentNum + "");

        List<CommentsModel> commentList = model.getComment_list();
        // A null or empty comment list hides the whole comment block.
        if (commentList == null || commentList.size() == 0) {
            llComm.setVisibility(View.GONE);
        } else {
            llComm.setVisibility(View.VISIBLE);
            // 清空评论数据
            llReplyList.removeAllViews();
            for (int j = 0; j < commentList.size(); j++) {
                // Only the first two comments are added; the return ends the method because
                // nothing follows the loop.
                if (j >= 2) {
                    return;
                }
                final CommentsModel commentChildList = commentList.get(j);
                final String from_id = commentChildList.getFrom_id();
                String from_name = commentChildList.getFrom_name();
                commentChildList.getId();
                String to_id = commentChildList.getTo_id();
                String to_name = commentChildList.getTo_name();
                String content = commentChildList.getContent();
                String from_color = commentChildList.getFrom_color();
                String to_color = commentChildList.getTo_color();

                // Each row is full width with a 2dp top margin, stacked in llReplyList.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.TOP;// 设置其在容器中的位置
                params.setMargins(0, DensityUtils.dip2px(context, 2), 0, 0);// 设置margin

                TextView commentContent = new TextView(context);
                // The comment text is passed through StringUtil.stringFilter before it is placed
                // in the spannable text.
                content = StringUtil.stringFilter(content);
                commentContent.setLayoutParams(params);
                commentContent.setTextSize(14);
                // Long comments are cut to one line with an ellipsis at the end.
                commentContent.setEllipsize(TextUtils.TruncateAt.END);
                commentContent.setSingleLine();
                commentContent.setTextColor(ContextCompat.getColor(context, R.color.shuohua_gray_22));

                commentContent.setTypeface(MyApplication.face);

                SpannableString sbSubName = null;
                // The reply form is used only when both to_id and to_name are non-empty; otherwise
                // the row reads sender, colon, content.
                if (!TextUtils.isEmpty(to_id) && !TextUtils.isEmpty(to_name)) {
                    sbSubName = new SpannableString(from_name + context.getResources().getString(R.string.reply) + to_name + "：" + content);
                    ForegroundColorSpan span = new ForegroundColorSpan(TalkartColorUtil.getColorByString(context, from_color));
                    sbSubName.setSpan(span, 0, from_name.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan span2 = new ForegroundColorSpan(TalkartColorUtil.getColorByString(context, to_color));
                    // The second span starts two characters after the sender name, so it lines up
                    // with to_name only when R.string.reply is two characters long. With a
                    // 3-character sender and a 2-character recipient, the spans are 0..3 and 5..7.
                    sbSubName.setSpan(span2, from_name.length() + 2, to_name.length() + from_name.length() + 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    sbSubName = new SpannableString(from_name + "：" + content);
                    ForegroundColorSpan span = new ForegroundColorSpan(TalkartColorUtil.getColorByString(context, from_color));
                    sbSubName.setSpan(span, 0, from_name.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The span-carrying text is passed through SmileUtils.getSmiledText, and its
                // result is what the row displays.
                commentContent.setText(SmileUtils.getSmiledText(context, sbSubName, 15, 0));
                commentContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoBean userinfo = UserInfoBean.getUserInfo(context);
                        String uid = userinfo.getUid();
                        from_id.equals(uid);
                    }
                });

                llReplyList.addView(commentContent);
            }
        }
    }

    //将换行替换为空格
    public String replaceBlank(String str) {
        // A null input returns an empty string. Only "\n" is replaced, so "a\nb" becomes "a b" and
        // a "\r" is kept.
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll(" ");
        }
        return dest;
    }

    /**
     * 点赞
     */
    public void sendLove(boolean isOn, final TalkartInfoModel squareModel) {
        // The action code "1" likes and "2" unlikes; in both cases the model is changed only
        // inside the listener given to objecctLove.
        String objecid = squareModel.getId();
        if (!isOn) {
            RequestCommentOperation.getInstance().objecctLove(objecid, "1", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> params) {
                    // The new entry is filled from the stored user info, with real set to "1" when
                    // TalkartWalletBean reports certification.
                    LoveModel bean = new LoveModel();
                    bean.setUser_id(UserInfoBean.getUserInfo(context).getUid());
                    bean.setName(UserInfoBean.getUserInfo(context).getNickname());
                    bean.setLogo(UserInfoBean.getUserInfo(context).getLogo());
                    bean.setReal(TalkartWalletBean.instance().isCertified() ? "1" : "0");

                    List<LoveModel> supp_list = squareModel.getLove_list();
                    // A missing list is created and attached to the model, so later binds of the
                    // same model see the added entry.
                    if (supp_list == null) {
                        supp_list = new ArrayList<LoveModel>();
                        squareModel.setLove_list(supp_list);
                    }
                    supp_list.add(bean);
                    squareModel.setIsPraise(1);
                    // The count is incremented and then supportPart redraws the icon, counter and
                    // names from the updated model.
                    int supportNum = squareModel.getLove_num() + 1;
                    squareModel.setLove_num(supportNum);
                    supportPart(squareModel);
                }
            });
        } else {
            RequestCommentOperation.getInstance().objecctLove(objecid, "2", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> params) {
                    List<LoveModel> supp_list = squareModel.getLove_list();
                    // A null or empty list has no entry to remove; isPraise and the count are
                    // updated either way.
                    if (supp_list != null && supp_list.size() != 0) {
                        UserInfoBean userInfoBean = UserInfoBean.getUserInfo(context);
                        String uid = userInfoBean.getUid();
                        // Only the first entry with the current user's id is removed; the break
                        // ends the loop straight after the removal, so iteration does not continue
                        // over the changed list.
                        for (LoveModel bean : supp_list) {
                            if (bean.getUser_id().equals(uid)) {
                                supp_list.remove(bean);
                                break;
                            }
                        }
                    }
                    squareModel.setIsPraise(0);
                    // The count is decremented by one, and supportPart then redraws from the
                    // model.
                    int supportNum = squareModel.getLove_num() - 1;
                    squareModel.setLove_num(supportNum);
                    supportPart(squareModel);
                }
            });
        }
    }
}
