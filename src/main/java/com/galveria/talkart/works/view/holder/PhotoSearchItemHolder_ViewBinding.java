/*
 * Binds the views of one photo search list item to the matching fields of a PhotoSearchItemHolder,
 * and later clears them. The constructor fills every field straight away from the item's root
 * view, each by its resource id. The lookups run in groups: author header, publish time and
 * address, price, image and video media, labels and text content, then the praise, comment and
 * reply rows and the support, reply, complaint and share counters. unbind may run once after
 * construction; it releases the holder and nulls the same fields in the same order.
 */
package com.galveria.talkart.works.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.works.view.ImageLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoSearchItemHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled; it stays set from construction until unbind, and its null value
     * marks bindings as already cleared.
     */
    private PhotoSearchItemHolder target;

    /**
     * Each lookup goes through ButterKnife's Utils.findRequiredViewAsType, which throws if the id
     * is absent from source or the view is not the stated class. The quoted field name is only
     * used in that error message, so a layout missing any of these ids fails here and not later at
     * first use.
     */
    public PhotoSearchItemHolder_ViewBinding(PhotoSearchItemHolder target, View source) {
        this.target = target;

        target.iv_headPic = Utils.findRequiredViewAsType(source, R.id.iv_headPic, "field 'iv_headPic'", SimpleDraweeView.class);
        target.ivPublishObjectUserReal = Utils.findRequiredViewAsType(source, R.id.iv_publish_object_user_real, "field 'ivPublishObjectUserReal'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPublishObjectUserLevelNum = Utils.findRequiredViewAsType(source, R.id.tv_publish_object_user_level_num, "field 'tvPublishObjectUserLevelNum'", TalkartLevelTextView.class);
        target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
        target.showArrow = Utils.findRequiredViewAsType(source, R.id.show_arrow, "field 'showArrow'", TextView.class);
        target.tvPublishAddress = Utils.findRequiredViewAsType(source, R.id.tv_publish_address, "field 'tvPublishAddress'", TextView.class);
        target.llTimeAddress = Utils.findRequiredViewAsType(source, R.id.ll_time_address, "field 'llTimeAddress'", LinearLayout.class);
        target.tvTalkartInfoPrice = Utils.findRequiredViewAsType(source, R.id.tv_talkart_info_price, "field 'tvTalkartInfoPrice'", TextView.class);
        target.tvTalkartInfoPriceType = Utils.findRequiredViewAsType(source, R.id.tv_talkart_info_price_type, "field 'tvTalkartInfoPriceType'", TextView.class);
        // The image area is the custom ImageLayout and the video area is the JzvdStd player view,
        // so the layout must declare those exact classes for these ids.
        target.layoutTalkartInfoImage = Utils.findRequiredViewAsType(source, R.id.layout_talkart_info_image, "field 'layoutTalkartInfoImage'", ImageLayout.class);
        target.layout_talkart_info_video = Utils.findRequiredViewAsType(source, R.id.layout_talkart_info_video, "field 'layout_talkart_info_video'", JzvdStd.class);
        target.llTalkartInfoLabel = Utils.findRequiredViewAsType(source, R.id.ll_talkart_info_label, "field 'llTalkartInfoLabel'", TagListView.class);
        target.tvPublishCentent = Utils.findRequiredViewAsType(source, R.id.tv_publish_centent, "field 'tvPublishCentent'", TextView.class);

        // Praise row: flag icon, supporter text and the row container.
        target.tvPraiseFlag = Utils.findRequiredViewAsType(source, R.id.tv_praise_flag, "field 'tvPraiseFlag'", ImageView.class);
        target.tvSupporter = Utils.findRequiredViewAsType(source, R.id.tv_supporter, "field 'tvSupporter'", TextView.class);
        target.llPraise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'llPraise'", LinearLayout.class);

        target.tvCommFlag = Utils.findRequiredViewAsType(source, R.id.tv_comm_flag, "field 'tvCommFlag'", ImageView.class);

        // The reply list container and the comment block; the comment block must be a
        // RelativeLayout in the layout.
        target.llReplyList = Utils.findRequiredViewAsType(source, R.id.ll_replyList, "field 'llReplyList'", LinearLayout.class);
        target.llComm = Utils.findRequiredViewAsType(source, R.id.ll_comm, "field 'llComm'", RelativeLayout.class);


        // Support, reply, complaint and share each bind an icon, a count text and a LinearLayout
        // row, in that order.
        target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
        target.tvSupportNum = Utils.findRequiredViewAsType(source, R.id.tv_support_num, "field 'tvSupportNum'", TextView.class);
        target.llSupport = Utils.findRequiredViewAsType(source, R.id.ll_support, "field 'llSupport'", LinearLayout.class);

        target.ivReply = Utils.findRequiredViewAsType(source, R.id.iv_reply, "field 'ivReply'", ImageView.class);
        target.tvReplyNum = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'tvReplyNum'", TextView.class);
        target.llReply = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'llReply'", LinearLayout.class);

        target.ivComplaint = Utils.findRequiredViewAsType(source, R.id.iv_complaint, "field 'ivComplaint'", ImageView.class);
        target.tvCompaintNum = Utils.findRequiredViewAsType(source, R.id.tv_compaint_num, "field 'tvCompaintNum'", TextView.class);
        target.llComplaint = Utils.findRequiredViewAsType(source, R.id.ll_complaint, "field 'llComplaint'", LinearLayout.class);

        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
        target.tvShareNum = Utils.findRequiredViewAsType(source, R.id.tv_share_num, "field 'tvShareNum'", TextView.class);
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        // The target is read into a local and the field cleared first, so a second call finds null
        // and throws instead of clearing twice.
        PhotoSearchItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is nulled, so the holder no longer refers to any view of the item once
        // bindings are cleared.
        target.iv_headPic = null;
        target.ivPublishObjectUserReal = null;
        target.tvName = null;
        target.tvPublishObjectUserLevelNum = null;
        target.tvPublishTime = null;
        target.showArrow = null;
        target.tvPublishAddress = null;
        target.llTimeAddress = null;
        target.tvTalkartInfoPrice = null;
        target.tvTalkartInfoPriceType = null;
        target.layoutTalkartInfoImage = null;
        target.layout_talkart_info_video = null;
        target.llTalkartInfoLabel = null;
        target.tvPublishCentent = null;
        target.tvPraiseFlag = null;
        target.tvSupporter = null;
        target.llPraise = null;
        target.tvCommFlag = null;
        target.llReplyList = null;
        target.llComm = null;
        target.ivSupport = null;
        target.tvSupportNum = null;
        target.llSupport = null;
        target.ivReply = null;
        target.tvReplyNum = null;
        target.llReply = null;
        target.ivComplaint = null;
        target.tvCompaintNum = null;
        target.llComplaint = null;
        target.ivShare = null;
        target.tvShareNum = null;
        target.llShare = null;
    }
}
