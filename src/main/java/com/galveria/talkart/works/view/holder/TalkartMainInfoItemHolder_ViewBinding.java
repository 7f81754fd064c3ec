/*
 * Connects a TalkartMainInfoItemHolder to the views inside one inflated item layout and later
 * disconnects it. The constructor looks up each resource id under the given source view with
 * ButterKnife's Utils.findRequiredViewAsType and writes the cast result straight into the matching
 * holder field, so those fields must be reachable from this package. unbind() reverses this by
 * nulling the same fields and dropping its own reference to the holder. It must follow the
 * constructor and may run once per instance, since a second call throws IllegalStateException.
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

public class TalkartMainInfoItemHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; it is set in the constructor and cleared in unbind(), and
     * its being null is what marks this binding as already released.
     */
    private TalkartMainInfoItemHolder target;

    /**
     * Every lookup is required: if the source view has no child with an id, or the child is not of
     * the requested class, findRequiredViewAsType throws instead of leaving a null field, and the
     * quoted field name is what appears in that error message. The lookups run in order, so a
     * failure partway through leaves the earlier fields already set on the holder.
     */
    public TalkartMainInfoItemHolder_ViewBinding(TalkartMainInfoItemHolder target, View source) {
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
        // ImageLayout and TagListView are this app's own view classes, so the layout must declare
        // these ids with exactly those types for the cast to pass.
        target.layoutTalkartInfoImage = Utils.findRequiredViewAsType(source, R.id.layout_talkart_info_image, "field 'layoutTalkartInfoImage'", ImageLayout.class);
        target.llTalkartInfoLabel = Utils.findRequiredViewAsType(source, R.id.ll_talkart_info_label, "field 'llTalkartInfoLabel'", TagListView.class);
        target.tvPublishCentent = Utils.findRequiredViewAsType(source, R.id.tv_publish_centent, "field 'tvPublishCentent'", TextView.class);
        target.tvPraiseFlag = Utils.findRequiredViewAsType(source, R.id.tv_praise_flag, "field 'tvPraiseFlag'", ImageView.class);
        target.tvSupporter = Utils.findRequiredViewAsType(source, R.id.tv_supporter, "field 'tvSupporter'", TextView.class);
        target.llPraise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'llPraise'", LinearLayout.class);
        target.tvCommFlag = Utils.findRequiredViewAsType(source, R.id.tv_comm_flag, "field 'tvCommFlag'", ImageView.class);
        target.llReplyList = Utils.findRequiredViewAsType(source, R.id.ll_replyList, "field 'llReplyList'", LinearLayout.class);
        target.llComm = Utils.findRequiredViewAsType(source, R.id.ll_comm, "field 'llComm'", RelativeLayout.class);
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
        // The video field is typed as the JzvdStd player view from the cn.jzvd library; a layout
        // that puts a different class at this id fails the type check.
        target.layout_talkart_info_video = Utils.findRequiredViewAsType(source, R.id.layout_talkart_info_video, "field 'layout_talkart_info_video'", JzvdStd.class);
    }

    @Override
    public void unbind() {
        // The reference is copied to a local before the field is cleared, so the nulling below can
        // still reach the holder.
        TalkartMainInfoItemHolder target = this.target;
        // Guard against a second unbind(): this.target is null only after an earlier call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each view field releases the holder's references to the item layout, so the
        // holder's views must not be used after this point unless it is bound again.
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
        target.layout_talkart_info_video = null;
    }
}
