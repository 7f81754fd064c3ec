/*
 * Renders one comment row in a RecyclerView list and routes taps on it either to a
 * TalkartCommentOnClick supplied by the owner or to activities it starts itself. The constructor
 * binds the views and fixes the thumbnail size once; setData is then called for each model the row
 * shows, rebuilding the picture strip, header, text and the listeners that match the comment's
 * publish state. Because rows are reused, setData resets or replaces the state a previous model
 * left, and the picture strip is cleared before it is refilled. Love, menu and reply taps are
 * wired in the published state and cleared in the publishing and failed states.
 */
package com.galveria.talkart.works.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.activity.ShowBigImageActivity;
import com.galveria.talkart.base.basemvp.model.CommentsModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.mvp.model.WorkPublishBean;
import com.galveria.talkart.service.TalkartPushComments;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.DensityUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TalkartNewCommentHolder extends RecyclerView.ViewHolder {

    /**
     * Views bound from the item layout by ButterKnife.bind in the constructor; they stay null
     * until that call.
     */
    @BindView(R.id.iv_comment_logo)
    SimpleDraweeView ivCommentLogo;
    @BindView(R.id.iv_comment_user_real)
    ImageView ivCommentUserReal;
    @BindView(R.id.tv_comment_name)
    TextView tvCommentName;
    @BindView(R.id.tv_comment_level)
    TalkartLevelTextView tvCommentLevel;
    @BindView(R.id.tv_comment_time)
    TextView tvCommentTime;
    @BindView(R.id.iv_comment_menu)
    ImageView ivCommentMenu;
    @BindView(R.id.iv_comment_love_start)
    ImageView ivCommentLoveStart;
    @BindView(R.id.tv_comment_love_number)
    TextView tvCommentLoveNumber;
    @BindView(R.id.rl_publish_object_item_photo)
    RelativeLayout rlPublishObjectItemPhoto;
    @BindView(R.id.tv_comment_content)
    TextView tvCommentContent;
    @BindView(R.id.ll_comment_pic)
    LinearLayout llCommentPic;
    @BindView(R.id.ll_comment_to)
    LinearLayout ll_comment_to;
    @BindView(R.id.tv_comment_to_name)
    TextView tvCommentToName;
    @BindView(R.id.tv_comment_to_content)
    TextView tvCommentToContent;
    @BindView(R.id.tv_comment_start)
    TextView tv_comment_start;

    /**
     * Receives love, menu and reply taps; it may be null, and each listener checks it before
     * calling.
     */
    private TalkartCommentOnClick commentOnClick;
    private Activity activity;
    /**
     * Side length in pixels of each square comment thumbnail, computed once in the constructor.
     */
    private int picw = 0;
    /**
     * Most pictures drawn in the strip, and the divisor for picw; remote pictures beyond this
     * count are not drawn but are still passed to the full-screen viewer.
     */
    private int macPic = 3;
    /**
     * Formats the current time for the relative-time label; one instance is created per holder.
     */
    private SimpleDateFormat sdformat;
    private CommentsModel commentsModel;

    public TalkartNewCommentHolder(View itemView, Activity activity, TalkartCommentOnClick commentOnClick) {
        super(itemView);
        // Binding fills the annotated view fields before any method reads them.
        ButterKnife.bind(this, itemView);
        DensityUtils.applyFont(activity, itemView);
        sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.activity = activity;
        this.commentOnClick = commentOnClick;
        // Splits the width left after a 71dp allowance into three equal squares using integer
        // division; for example, if getWidth returns 1080 and dip2px gives 213, each thumbnail is
        // (1080 - 213) / 3 = 289 px.
        picw = (DensityUtils.getWidth(activity)-DensityUtils.dip2px(activity,71))/macPic;
    }

    /**
     * Fills the row from commentsModel; position is captured by the listeners created here and
     * passed back to commentOnClick, so the row must be rebound if its item moves.
     */
    public void setData(final CommentsModel commentsModel, final int position) {
        this.commentsModel = commentsModel;
        // Remote picture paths take priority; locally stored images from getCommentImg are shown
        // only when the model's remote list is null or empty.
        List<String> pics = commentsModel.getPic();
        if (pics != null&&pics.size()!=0) {
            llCommentPic.setVisibility(View.VISIBLE);
            // Clearing the old thumbnails first keeps a reused row from stacking pictures, and
            // makes getChildCount below count only this pass.
            llCommentPic.removeAllViews();
            // Caps the count at macPic: five pictures draw three, and two pictures draw two.
            int sum = pics.size()<macPic?pics.size():macPic;
            for (int i=0;i<sum;i++){
                final String pic = pics.get(i);
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(activity);
                GenericDraweeHierarchyBuilder builder =
                        new GenericDraweeHierarchyBuilder(activity.getResources());
                builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                builder.setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                builder.setPlaceholderImage(R.drawable.back_info_default_icon);
                builder.setFailureImage(R.drawable.back_info_default_icon);
                GenericDraweeHierarchy hierarchy = builder.build();
                simpleDraweeView.setHierarchy(hierarchy);
                simpleDraweeView.setImageURI(Uri.parse(PathUtil.getUrlPath64(pic)));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picw, picw);
                // Only thumbnails after the first get a 5dp left margin, so the strip starts flush
                // with its container.
                if (llCommentPic.getChildCount()!=0){
                    layoutParams.setMargins(
                            DensityUtil.dip2px(activity, 5),0,0,0);
                }
               simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       Intent intent = new Intent(activity, ShowBigImageActivity.class);
                       // indexOf returns the first match, so with duplicate URLs a tap on a later
                       // copy opens the viewer at the earlier one.
                       intent.putExtra("position",pics.indexOf(pic));
                       // The whole list goes to the viewer, not just the drawn thumbnails, and the
                       // cast requires the list's runtime class to be Serializable or the tap
                       // throws ClassCastException.
                       intent.putExtra("list", (Serializable) pics);
                       intent.putExtra("level","");
                       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                       activity.startActivity(intent);
                   }
               });
                llCommentPic.addView(simpleDraweeView,layoutParams);
            }
        }else {
            // getCommentImg must return a non-null list here; an empty list leaves the strip
            // hidden, with any old thumbnails still attached but invisible.
            llCommentPic.setVisibility(View.GONE);
            List<WorkPublishBean.WorkImgBean> commentImg = commentsModel.getCommentImg();
            if(commentImg.size()!=0){
                llCommentPic.setVisibility(View.VISIBLE);
                llCommentPic.removeAllViews();
                int sum = commentImg.size()<macPic?commentImg.size():macPic;
                for (int i=0;i<sum;i++){
                    WorkPublishBean.WorkImgBean workImgBean = commentImg.get(i);
                    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(activity);
                    GenericDraweeHierarchyBuilder builder =
                            new GenericDraweeHierarchyBuilder(activity.getResources());
                    builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    builder.setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    builder.setPlaceholderImage(R.drawable.back_info_default_icon);
                    builder.setFailureImage(R.drawable.back_info_default_icon);
                    GenericDraweeHierarchy hierarchy = builder.build();
                    simpleDraweeView.setHierarchy(hierarchy);
                    // Local images are loaded from a file URI built on getLocationPath and, unlike
                    // remote ones, get no tap handler.
                    simpleDraweeView.setImageURI(Uri.parse("file://"+workImgBean.getLocationPath()));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picw, picw);
                    if (llCommentPic.getChildCount()!=0){
                        layoutParams.setMargins(
                                DensityUtil.dip2px(activity, 5),0,0,0);
                    }
                    llCommentPic.addView(simpleDraweeView,layoutParams);
                }
            }
        }

        final String fromId  = commentsModel.getFrom_id();
        final String from_name  = commentsModel.getFrom_name();
        final String from_logo = commentsModel.getFrom_logo();
        final String comm_time = commentsModel.getComm_time();
        final String from_level = commentsModel.getFrom_level();

        int praise_num = commentsModel.getPraise_num();
        int ispraise = commentsModel.getIspraise(); //1赞过
        // Selection state is set in both branches, so a reused row does not keep the previous
        // comment's liked state.
        if (ispraise==1){
            ivCommentLoveStart.setSelected(true);
        }else {
            ivCommentLoveStart.setSelected(false);
        }
        // A zero count shows nothing rather than 0.
        if (praise_num==0){
            tvCommentLoveNumber.setText("");
        }else {
            tvCommentLoveNumber.setText(praise_num+"");
        }

        tvCommentName.setText(from_name);
        ivCommentLogo.setImageURI(Uri.parse(PathUtil.getUrlPath150(from_logo)));
        ivCommentLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// When getMilliseconds exceeds 5, the tap only broadcasts the is_forbidden action
            	// and does not open the profile.
            	if (UserInfoBean.getUserInfo(activity).getMilliseconds()>5){
                    activity.sendBroadcast(new Intent("is_forbidden"));
                    return;
                }
                // The profile screen opens only from the verification callback, with the author id
                // passed as the fid extra.
                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                        intent.putExtra("fid", fromId);
                        activity.startActivity(intent);
                    }
                });
            }
        });

        // The current moment is formatted with the constructor's pattern and handed with comm_time
        // to TimeUtils.currentTimeDiff2, whose result becomes the label text.
        String currentTime = sdformat.format(new Date(System.currentTimeMillis()));
        String s = TimeUtils.currentTimeDiff2(currentTime, comm_time);
        tvCommentTime.setText(s);
        // String concatenation turns a null level into Lvnull.
        tvCommentLevel.setText("Lv"+from_level);

        String to_name = commentsModel.getTo_name();
        String content = commentsModel.getContent();
        String quote_info = commentsModel.getQuote_info();
        // The quoted block is shown only when the comment replies to someone; in both branches the
        // comment text passes through SmileUtils.getSmiledText before display.
        if (TextUtils.isEmpty(to_name)){
            ll_comment_to.setVisibility(View.GONE);
            Spannable spannable = new SpannableString(content);
            spannable = SmileUtils.getSmiledText(activity, spannable,20, 0);
            tvCommentContent.setText(spannable);

        }else {
            ll_comment_to.setVisibility(View.VISIBLE);
            Spannable spannable = new SpannableString(content);
            spannable = SmileUtils.getSmiledText(activity, spannable,20, 0);
            tvCommentContent.setText(spannable);

            // The prefix 回复 means reply, followed by @ and the target's name.
            tvCommentToName.setText("回复 @"+to_name);
            Spannable spannableto = new SpannableString(quote_info);
            spannableto = SmileUtils.getSmiledText(activity, spannableto,20, 0);
            tvCommentToContent.setText(spannableto);
        }

        //0 发布;1 正在发布;2发布失败;删除 重新发布
        int comentStart = commentsModel.getComentStart();
        // Every branch for a known state sets or clears the tap listeners, because a reused row
        // may still hold listeners from its previous comment; any other value leaves them as they
        // were.
        switch (comentStart) {
            case 0:
                ivCommentLoveStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commentOnClick!=null){
                            commentOnClick.onClickLove(position,commentsModel);
                        }
                    }
                });
                ivCommentMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commentOnClick!=null){
                            commentOnClick.onClickCommentMenu(position,commentsModel);
                        }
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String from_id = commentsModel.getFrom_id();
                        String uid = UserInfoBean.getUserInfo(activity).getUid();
                        // A tap on someone else's comment, or a tap with no stored uid, starts a
                        // reply; a tap on the user's own comment opens the menu instead.
                        if (TextUtils.isEmpty(uid)||!uid.equals(from_id)){
                            if (commentOnClick!=null){
                                commentOnClick.onClickReply(position,commentsModel);
                            }
                        }else {
                            if (commentOnClick!=null){
                                commentOnClick.onClickCommentMenu(position,commentsModel);
                            }
                        }
                    }
                });
                // tv_comment_start may keep a retry listener from an earlier failed-state bind,
                // but while hidden it cannot be tapped.
                tv_comment_start.setVisibility(View.GONE);
                
                break;
            case 1:
                // While publishing, every listener is removed, so no tap reaches the callbacks or
                // starts another publish.
                tv_comment_start.setOnClickListener(null);
                ivCommentLoveStart.setOnClickListener(null);
                ivCommentMenu.setOnClickListener(null);
                itemView.setOnClickListener(null);
                tv_comment_start.setVisibility(View.VISIBLE);
                tv_comment_start.setText("正在发布");
                break;
            case 2:
                ivCommentLoveStart.setOnClickListener(null);
                ivCommentMenu.setOnClickListener(null);
                itemView.setOnClickListener(null);
                tv_comment_start.setVisibility(View.VISIBLE);
                // The failure text comes from the model, and the same view serves as the retry
                // button.
                tv_comment_start.setText(commentsModel.getErrorMsg());
                tv_comment_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = commentsModel.getId();
                        // With no server id, the comment is sent again through TalkartPushComments
                        // and shown as publishing; with an id, it is marked published locally and
                        // the label is cleared, while the tap listeners stay as this branch set
                        // them until the next setData.
                        if (TextUtils.isEmpty(id)){
                            tv_comment_start.setText("正在发布");
                            TalkartPushComments.getInstance().publishedComments(commentsModel);
                        }else {
                            commentsModel.setComentStart(0);
                            tv_comment_start.setText("");
                        }
                    }
                });
                break;
                default:
                    break;
        }

    }

    /**
     * Implemented by the list's owner; each method receives the bound position and model from the
     * tap that triggered it.
     */
    public interface TalkartCommentOnClick{
        void onClickLove(int position, CommentsModel commentsModel);
        void onClickCommentMenu(int position, CommentsModel commentsModel);
        void onClickReply(int position, CommentsModel commentsModel);
    }
}
