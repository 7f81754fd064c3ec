/*
 * Binds one feed post, a TalkartInfoModel, into a RecyclerView-style row: its media, poster
 * header, type and price labels, text, counters, likers and up to two comments. The adapter calls
 * setData on each bind. setData fills the fixed views, then calls setLable, supportPart and
 * setCommentOnEvent to build the dynamic parts, then wires the click listeners. Most taps are
 * passed to the adapter's presenter. A like or unlike goes to RequestCommentOperation, and its
 * success callback changes the model and calls supportPart again to redraw the praise area. The
 * Boolean tag on llSupport carries the current praised state from supportPart to the support click
 * handler.
 */
package com.galveria.talkart.works.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import com.galveria.talkart.fragment.square.SquareMainAdapter;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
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

public class TalkartMainInfoItemHolder extends SquareMainBaseHolder{

    /**
     * Gives access to the presenter that handles item clicks, comments, complaints and shares for
     * this row.
     */
    private SquareMainAdapter adapter;
    /**
     * The hosting Activity, used to start activities, resolve colors and dimensions, and build
     * label and comment views.
     */
    private Activity context;

    @BindView(R.id.iv_headPic) SimpleDraweeView iv_headPic;
    @BindView(R.id.iv_publish_object_user_real)
    ImageView ivPublishObjectUserReal;
    @BindView(R.id.tv_publish_object_user_level_num)
    TalkartLevelTextView tvPublishObjectUserLevelNum;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_publish_time)
    TextView tvPublishTime;
    @BindView(R.id.tv_publish_address)
    TextView tvPublishAddress;
    @BindView(R.id.show_arrow)
    TextView showArrow;
    @BindView(R.id.ll_time_address)
    LinearLayout llTimeAddress;
    @BindView(R.id.tv_talkart_info_price_type)
    TextView tvTalkartInfoPriceType;
    @BindView(R.id.tv_talkart_info_price)
    TextView tvTalkartInfoPrice;
    @BindView(R.id.ll_talkart_info_label)
    TagListView llTalkartInfoLabel;
    @BindView(R.id.layout_talkart_info_image)
    ImageLayout layoutTalkartInfoImage;
    @BindView(R.id.tv_publish_centent)
    TextView tvPublishCentent;
    @BindView(R.id.layout_talkart_info_video)
    JzvdStd layout_talkart_info_video;
    @BindView(R.id.ll_replyList)
    LinearLayout llReplyList;
    @BindView(R.id.ll_comm)
    RelativeLayout llComm;
    @BindView(R.id.tv_supporter)
    TextView tvSupporter;
    @BindView(R.id.iv_support)
    ImageView ivSupport;
    @BindView(R.id.tv_support_num)
    TextView tvSupportNum;
    @BindView(R.id.tv_praise_flag)
    ImageView tvPraiseFlag;
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;
    @BindView(R.id.iv_reply)
    ImageView ivReply;
    @BindView(R.id.tv_reply_num)
    TextView tvReplyNum;
    @BindView(R.id.tv_comm_flag)
    ImageView tvCommFlag;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_share_num)
    TextView tvShareNum;
    @BindView(R.id.iv_complaint)
    ImageView ivComplaint;
    @BindView(R.id.tv_compaint_num)
    TextView tvCompaintNum;
    /**
     * Its tag holds a Boolean praised flag, set in supportPart and read by the click listener in
     * setData.
     */
    @BindView(R.id.ll_support)
    LinearLayout llSupport;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_complaint)
    LinearLayout llComplaint;

    public TalkartMainInfoItemHolder(View itemView,  Activity context, SquareMainAdapter adapter) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;
        ButterKnife.bind(this,itemView);
    }


    /**
     * Runs on every bind of a reused holder, so each view is set explicitly in both branches of
     * its condition; a skipped branch would leave data from an earlier post on screen.
     */
    public void setData(final TalkartInfoModel model, final int position) {
        // Both media views start hidden, so a post that has neither a video nor pictures shows no
        // media.
        layoutTalkartInfoImage.setVisibility(View.GONE);
        layout_talkart_info_video.setVisibility(View.GONE);
        String video = model.getMovie();
        // A video takes priority: when the movie URL is non-empty, the picture layout stays hidden
        // even if pictures exist.
        if (!TextUtils.isEmpty(video)){
            layout_talkart_info_video.setUp(video,"", 0);
            layout_talkart_info_video.setVisibility(View.VISIBLE);
            // Sets the static flag on JzvdStd, which is shared by every player in the process, not
            // only this one.
            JzvdStd.WIFI_TIP_DIALOG_SHOWED = true;
        }else if (model.getPic().size() != 0) {
            layoutTalkartInfoImage.initView();
            layoutTalkartInfoImage.setVisibility(View.VISIBLE);
            layoutTalkartInfoImage.setData(model);
        }
        Uri uri = Uri.parse(PathUtil.getUrlPath150(model.getLogo()));
        iv_headPic.setImageURI(uri);
        iv_headPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoBean.getUserInfo(context).getMilliseconds() > 5){
                    return;
                }
                TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // The profile screen opens only from the verification callback, and gets
                        // the poster's user id under the "fid" extra.
                        Intent userIntent = new Intent(context, PersonalDetailsActivity.class);
                        userIntent.putExtra("fid", model.getUser_id());
                        context.startActivity(userIntent);
                    }
                });
            }
        });
        String authGrade = model.getReal();
        // Only the exact string "1" shows the badge; null or any other value hides it.
        if (authGrade != null && authGrade.equals("1")){
            ivPublishObjectUserReal.setVisibility(View.VISIBLE);
        }else{
            ivPublishObjectUserReal.setVisibility(View.GONE);
        }
        String level = model.getLevel();
        // An empty or null level shows "Lv0"; for example, level "3" shows "Lv3".
        if (TextUtils.isEmpty(level)){
            tvPublishObjectUserLevelNum.setText("Lv0");
        }else{
            tvPublishObjectUserLevelNum.setText("Lv"+level);
        }


        String nickname = model.getNickname();
        tvName.setText(nickname);
        // The name color always comes from the model's color string, even when a remark replaces
        // the visible text below.
        int nameColor = TalkartColorUtil.getColorByString(context,model.getColor());
        tvName.setTextColor(nameColor);
        String remark = model.getRemark();
        // A non-empty remark overwrites the nickname set just above, so the remark wins whenever
        // one is present.
        if (!TextUtils.isEmpty(remark)){
            tvName.setText(remark);
        }
        String add_time = model.getAdd_time();
        if (!TextUtils.isEmpty(add_time)){
            tvPublishTime.setVisibility(View.VISIBLE);
            // The time shown is the difference between now and add_time, as
            // TalkartTimeUtil.timeToDate parses it; an empty add_time hides the view.
            tvPublishTime.setText(TalkartTimeUtil.currentTimeDiff(new Date(),TalkartTimeUtil.timeToDate(add_time)));
        }else{
            tvPublishTime.setVisibility(View.GONE);
        }
        String address = model.getAddress();
        // The address and its arrow are shown or hidden together.
        if (TextUtils.isEmpty(address)){
            tvPublishAddress.setVisibility(View.GONE);
            showArrow.setVisibility(View.GONE);
        }else{
            tvPublishAddress.setText(address);
            tvPublishAddress.setVisibility(View.VISIBLE);
            showArrow.setVisibility(View.VISIBLE);
        }
        // A null or non-numeric type leaves 0. 0 matches no case in setLable, so no type label is
        // added and the price views are cleared there.
        int type = 0;
        try {
            type = Integer.parseInt(model.getType());
        }catch (Exception e){}
        // The typeface is reset on every bind, whether or not setLable runs for this model.
        tvTalkartInfoPriceType.setTypeface(Typeface.create("System", Typeface.NORMAL));
        String tagTag = (String) llTalkartInfoLabel.getTag();
        // setLable runs when the label row has no tag, or has a tag that differs from the model's
        // id; setLable clears the old label views before it adds new ones.
        if (TextUtils.isEmpty(tagTag)){
            setLable(type,model);
        }else{
            if (!tagTag.equals(model.getId())){
                setLable(type,model);
            }
        }
        // getContent() must not return null, because trim() is called on it; content made only of
        // whitespace trims to empty and hides the view.
        String content = model.getContent().trim();
        if (TextUtils.isEmpty(content)){
            tvPublishCentent.setVisibility(View.GONE);
        }else{
            tvPublishCentent.setVisibility(View.VISIBLE);
            tvPublishCentent.setText(content);
        }
        int shareNum = model.getShare_num();
        // Share and complaint counts of zero show empty text, while supportPart and
        // setCommentOnEvent always print their counts, including "0".
        if (shareNum == 0) {
            tvShareNum.setText("");
        } else {
            tvShareNum.setText(shareNum + "");
        }

        if (model.getIsComplain() == 0) {
            ivComplaint.setSelected(false);
        } else {
            ivComplaint.setSelected(true);
        }
        int compNum = model.getGrade_num();
        if (compNum == 0) {
            tvCompaintNum.setText("");
        } else {
            tvCompaintNum.setText(compNum + "");
        }
        // supportPart has to run before the support listener is wired, because that listener reads
        // the Boolean tag it sets on llSupport.
        supportPart(model);
        setCommentOnEvent(model);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null)
                    adapter.getPresenter().onItemClick(position, model);
            }
        });
        llSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // The tag is unboxed from the Boolean that supportPart stored; it is read
                        // at click time, so it reflects the state after any earlier like or
                        // unlike.
                        boolean isPraised = (boolean) v.getTag();
                        sendLove(isPraised, model);
                    }
                });



            }
        });
        llReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads getAdapterPosition() at click time rather than the position captured at
                // bind, and passes the post id with empty values for the other three arguments.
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
     * Rebuilds the label row and sets the two price texts for the given type, then appends an
     * author label and up to two tag labels.
     */
    private void setLable(int type,TalkartInfoModel model) {
        // Clearing first keeps labels from piling up when the row is rebuilt for a reused holder.
        llTalkartInfoLabel.removeAllViews();
        llTalkartInfoLabel.setTag(model.getId());
        switch (type) {
            case 1://拍卖
                llTalkartInfoLabel.addView(createLabelView("拍卖", 1, ContextCompat.getColor(context, R.color.photo_paimai), ContextCompat.getColor(context, R.color.photo_paimai),null));
                String price = model.getNew_price();
                // A price of exactly "0" shows "价格协商" instead of an amount; a null price does not
                // match and is shown after the currency sign.
                if ("0".equals(price)) {
                    tvTalkartInfoPrice.setText("价格协商");
                } else {
                    SpannableString styledText = new SpannableString("￥" + price);
                    // The span covers only index 0, the "￥" sign, and draws it at 11sp; the digits
                    // keep the view's own size. For "￥350", only "￥" is made smaller.
                    styledText.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 11)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTalkartInfoPrice.setText(styledText);
                }
                int callable = model.getIsBidder();
                int end = model.getEnd();
                // The four outcomes are chosen by getIsBidder and getEnd: no bidder with end
                // nonzero gives "起拍价"; no bidder with end 0 gives "流拍" and clears the price; a
                // bidder with end nonzero gives "当前价"; a bidder with end 0 gives "成交价".
                if (callable == 0) {
                    if (end != 0) {
                        tvTalkartInfoPriceType.setText("起拍价");
                    } else {
                        tvTalkartInfoPriceType.setText("流拍");
                        tvTalkartInfoPrice.setText("");
                    }
                } else {
                    if (end != 0) {
                        tvTalkartInfoPriceType.setText("当前价");
                    } else {
                        tvTalkartInfoPriceType.setText("成交价");
                    }
                }
                break;
            case 2://出售
                llTalkartInfoLabel.addView(createLabelView("出售", 1, ContextCompat.getColor(context, R.color.qian_ka), ContextCompat.getColor(context, R.color.qian_ka),null));
                tvTalkartInfoPriceType.setText("一口价");
                String newPrice = model.getNew_price();
                // Both branches overwrite the "一口价" set just above: a price of "0" empties the
                // type text and shows "价格协商" as the price.
                if ("0".equals(newPrice)) {
                    tvTalkartInfoPriceType.setText("");
                    tvTalkartInfoPrice.setText("价格协商");
                } else {
                    tvTalkartInfoPriceType.setText("一口价");
                    SpannableString styledText = new SpannableString("￥" + newPrice);
                    styledText.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 11)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTalkartInfoPrice.setText(styledText);
                }
                break;
            case 3://文字
                llTalkartInfoLabel.addView(createLabelView("文字", 1, ContextCompat.getColor(context, R.color.shuohua_gray_4), ContextCompat.getColor(context, R.color.shuohua_gray_4),null));
                tvTalkartInfoPrice.setText("");
                tvTalkartInfoPriceType.setText("");
                break;
            case 6://鉴定
                llTalkartInfoLabel.addView(createLabelView("鉴定", 1, ContextCompat.getColor(context, R.color.identifica_color), ContextCompat.getColor(context, R.color.identifica_color),null));
                int num = model.getAppraiser_num();
                if (num != 0) {
                    SpannableString styledText = new SpannableString(num + "人帮他掌眼");
                    // The span ends five characters before the end of the text, which is the
                    // length of the fixed suffix, so only the number is colored. For num 12, the
                    // text "12人帮他掌眼" has length 7, so the span is 0 to 2 and covers "12".
                    styledText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.identifica_color)), 0, styledText.length() - 5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTalkartInfoPriceType.setText(styledText);
                } else {
                    tvTalkartInfoPriceType.setText("帮他掌眼");
                }
                tvTalkartInfoPrice.setText("");
                break;
            case 7://欣赏
                llTalkartInfoLabel.addView(createLabelView("欣赏", 1, ContextCompat.getColor(context, R.color.appreciate_color), ContextCompat.getColor(context, R.color.appreciate_color),null));
                tvTalkartInfoPrice.setText("");
                tvTalkartInfoPriceType.setText("");
                break;
            // Unknown types, including the 0 that setData uses when parsing fails, add no type
            // label and clear both price texts.
            default:
                tvTalkartInfoPrice.setText("");
                tvTalkartInfoPriceType.setText("");
                break;
        }
        String author = model.getAuthor();
        if (!TextUtils.isEmpty(author)) {
            Resources resources = context.getResources();
            Drawable leftDrawable = resources.getDrawable(R.drawable.icon_info_lable_author);
            // setCompoundDrawables draws using the drawable's own bounds, so the icon is given
            // explicit 13dp by 13dp bounds here; without them it would not appear at the right
            // size.
            leftDrawable.setBounds(0, 0, DensityUtils.dip2px(context, 13), DensityUtils.dip2px(context, 13));
            llTalkartInfoLabel.addView(createLabelView(author, 2, ContextCompat.getColor(context, R.color.shuohua_gray_1), ContextCompat.getColor(context, R.color.shuohua_gray_16),leftDrawable));
        }
        List<TagList> tags = model.getTaglist();
        // The visibility of the whole label row is decided only by the tag list: with no tags the
        // row is hidden, even though a type or author label was added above.
        if (tags != null && tags.size() != 0) {
            llTalkartInfoLabel.setVisibility(View.VISIBLE);
            // Caps the tag labels at two. For example, five tags add two labels and one tag adds
            // one.
            int tagsSize = 2;
            if (tags.size() > 2)
                tagsSize = 2;
            else
                tagsSize = tags.size();
            for (int i = 0; i < tagsSize; i++) {

                String tagName = tags.get(i).getName();
                llTalkartInfoLabel.addView(createLabelView(tagName, 2, ContextCompat.getColor(context, R.color.shuohua_gray_1), ContextCompat.getColor(context, R.color.shuohua_gray_4),null));
            }
        } else {
            llTalkartInfoLabel.setVisibility(View.GONE);
        }
        llTalkartInfoLabel.setTag(getAdapterPosition() + "");
    }
    private View createLabelView(final String title, int flag, int titleColor, int borderColor,Drawable leftDrawable) {
        TextView textView = new TextView(context);
        textView.setTypeface(MyApplication.face);
        textView.setText(title);
        textView.setTextColor(titleColor);
        textView.setTextSize(13);
        textView.setMaxLines(1);
        textView.setCompoundDrawables(leftDrawable, null, null, null);
        if (flag == 1) {
            textView.setBackgroundDrawable(DrawableUtil.strokeRectangle(borderColor, 1, 5));
        } else {
            textView.setBackgroundDrawable(DrawableUtil.cornerRectangle(borderColor, 5));
        }
        textView.setPadding(DensityUtils.dip2px(context,11),DensityUtils.dip2px(context,6),DensityUtils.dip2px(context,11),DensityUtils.dip2px(context,6));
        // Tapping any label opens the search screen with the label's text as the query. This is
        // why title is final and captured by the listener.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkartMainSearchActivity.start(context,title);
            }
        });
        return textView;
    }

    /**
     * Redraws the praise area from the model. setData calls it on bind, and both sendLove
     * callbacks call it after they change the model.
     */
    protected void supportPart(TalkartInfoModel squareModel) {
        // The Boolean tag stored here decides whether the next tap on llSupport likes or unlikes
        // the post.
        if (squareModel.getIsPraise() == 0) {
            llSupport.setTag(false);
            ivSupport.setSelected(false);
        } else {
            llSupport.setTag(true);
            ivSupport.setSelected(true);
        }
        int loveSum = squareModel.getLove_num();
        tvSupportNum.setText(loveSum + "");
        List<LoveModel> loveList = squareModel.getLove_list();
        if (loveList == null || loveList.size() == 0) {
            llPraise.setVisibility(View.GONE);
        } else {
            llPraise.setVisibility(View.VISIBLE);
            String str = "";
            Map<String, String> colorMap = new HashMap<String, String>();
            // Names are joined from the last liker to the first, separated by "、", with no
            // separator after the first list entry. For example, [A, B, C] gives "C、B、A", so a
            // liker appended by sendLove appears first.
            for (int i = loveList.size() - 1; i >= 0; i--) {
                LoveModel loveModel = loveList.get(i);
                String name = loveModel.getName();
                if (i != 0) {
                    str += name + "、";
                } else {
                    str += name;
                }
                colorMap.put(name, loveModel.getColor());
            }
            tvSupporter.setText(str);
        }
    }

    /**
     * Sets the reply icon state and count, and renders at most the first two comments as
     * single-line colored text rows.
     */
    protected void setCommentOnEvent(TalkartInfoModel squareModel) {
        if (squareModel.getIsCommented() == 0) {
            ivReply.setSelected(false);
        } else {
            ivReply.setSelected(true);
        }
        int num = squareModel.getComment_num();
        tvReplyNum.setText(num + "");
        List<CommentsModel> list = squareModel.getComment_list();
        // With no comments, the whole comment block is hidden, so views left in llReplyList from
        // an earlier bind are not visible.
        if (list == null || list.size() == 0) {
            llComm.setVisibility(View.GONE);
        } else {
            llComm.setVisibility(View.VISIBLE);
            // Clearing before adding keeps comment rows from piling up when the holder is rebound.
            llReplyList.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                // Only indexes 0 and 1 are rendered; at index 2 the method returns, which also
                // ends the loop.
                if (i < 2) {
                    CommentsModel commentsModel = list.get(i);
                    commentsModel.getFrom_id();
                    final String fromId = commentsModel.getFrom_id();
                    String fromName = commentsModel.getFrom_name();
                    commentsModel.getId();
                    String toId = commentsModel.getTo_id();
                    String toName = commentsModel.getTo_name();
                    String content = commentsModel.getContent();
                    String fromColor = commentsModel.getFrom_color();
                    String toColor = commentsModel.getTo_color();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.TOP;
                    params.setMargins(0, DensityUtils.dip2px(context, 2), 0, 0);
                    TextView textView = new TextView(context);
                    textView.setLayoutParams(params);
                    textView.setTextSize(14);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setSingleLine();
                    textView.setTextColor(ContextCompat.getColor(context,R.color.shuohua_gray_22));
                    textView.setTypeface(MyApplication.face);
                    SpannableString spanString;
                    // When the reply target's id or name is empty, the row is "fromName：content".
                    // Otherwise it is fromName, the reply string, toName, "：" and the content.
                    if (TextUtils.isEmpty(toId) || TextUtils.isEmpty(toName)) {
                        spanString = new SpannableString(fromName + "：" + content);
                        // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The span covers the
                        // name plus the colon; for "Ann：hi" it covers indexes 0 to 4, that is
                        // "Ann：".
                        spanString.setSpan(new ForegroundColorSpan(TalkartColorUtil.getColorByString(context, fromColor)), 0, fromName.length() + 1, 33);
                    } else {
                        spanString = new SpannableString(fromName + context.getResources().getString(R.string.reply) + toName + "：" + content);
                        spanString.setSpan(new ForegroundColorSpan(TalkartColorUtil.getColorByString(context, fromColor)), 0, fromName.length(), 33);
                        spanString.setSpan(new ForegroundColorSpan(TalkartColorUtil.getColorByString(context, toColor)), fromName.length() + 2, fromName.length() + toName.length() + 2, 33);
                    }
                    // The colored span goes through SmileUtils.getSmiledText before display, so
                    // the spans set above are applied to the text it returns.
                    textView.setText(SmileUtils.getSmiledText(context, spanString, 15, 0));
                    textView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            fromId.equals(UserInfoBean.getUserInfo(context).getUid());
                        }
                    });
                    llReplyList.addView(textView);
                } else {
                    return;
                }
            }
        }
    }
    /**
     * isPraised is the current praised state: false sends "1" to like and true sends "2" to
     * unlike. The model is changed only in the success callback, and then the row is rerendered.
     */
    public void sendLove(boolean isPraised,final TalkartInfoModel squareModel){
        final String value = squareModel.getId();
        if (!isPraised) {
            // Sends "1" for the post id; nothing in the model changes until the success listener
            // runs.
            RequestCommentOperation.getInstance().objecctLove(value,"1", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> map) {
                    // Builds a local liker entry from the current user's id, nickname, logo and
                    // certification state, so the name list can update without reloading the post.
                    LoveModel loveModel = new LoveModel();
                    loveModel.setUser_id(UserInfoBean.getUserInfo(context).getUid());
                    loveModel.setName(UserInfoBean.getUserInfo(context).getNickname());
                    loveModel.setLogo(UserInfoBean.getUserInfo(context).getLogo());
                    loveModel.setReal(TalkartWalletBean.instance().isCertified() ? "1" : "0");
                    List<LoveModel> loveList = squareModel.getLove_list();
                    // A null liker list is replaced by a new list stored on the model, so the
                    // append below always has a list to add to.
                    if (loveList == null) {
                        loveList = new ArrayList<LoveModel>();
                        squareModel.setLove_list(loveList);
                    }
                    // The entry is appended at the end of the list; because supportPart joins
                    // names in reverse order, the current user is shown first.
                    loveList.add(loveModel);
                    squareModel.setIsPraise(1);
                    int love_num = squareModel.getLove_num();
                    love_num++;
                    squareModel.setLove_num(love_num);
                    supportPart(squareModel);
                }
            });

        } else {
            // Sends "2" to unlike the post; the model changes only after the success listener
            // runs.
            RequestCommentOperation.getInstance().objecctLove(value,"2", new RequestCommentOperation.LoveOperationListen() {
                @Override
                public void loveOperation(Map<String, String> map) {
                    List<LoveModel> loveList = squareModel.getLove_list();
                    // With no likers cached locally, only the flag and count are updated.
                    if (loveList == null || loveList.size() == 0) {
                        squareModel.setIsPraise(0);
                        squareModel.setLove_num(squareModel.getLove_num() - 1);
                        supportPart(squareModel);
                        return;
                    }
                    String curId = UserInfoBean.getUserInfo(context).getUid();
                    // Matches entries against the current user's id; each entry must have a
                    // non-null user id, because equals is called on it.
                    for (LoveModel loveMidel : loveList) {
                        if (loveMidel.getUser_id().equals(curId)){
                            loveList.remove(loveMidel);
                            squareModel.setIsPraise(0);
                            int love_num = squareModel.getLove_num();
                            love_num--;
                            squareModel.setLove_num(love_num);
                            supportPart(squareModel);
                            // The loop must end right after removing inside the for-each.
                            // Continuing the iteration after remove would throw
                            // ConcurrentModificationException. Only the first matching entry is
                            // removed; without a match only the flag and count are updated below.
                            return;

                        }
                    }
                    // Reached when no entry matches the current user: only the flag and count
                    // change, and the liker list stays as it was.
                    squareModel.setIsPraise(0);
                    squareModel.setLove_num(squareModel.getLove_num() - 1);
                    supportPart(squareModel);
                }
            });
        }
    }
}
