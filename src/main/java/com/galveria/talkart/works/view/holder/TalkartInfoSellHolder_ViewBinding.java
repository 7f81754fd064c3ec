/*
 * Injects the sale holder's views by id after the base binding has attached the shared ones, and
 * releases them again on unbind. Every lookup is required: a missing id, or a view of the wrong
 * class, makes ButterKnife throw an IllegalStateException that names the field from the
 * description string. No click listeners are attached here, because the price and size rows get
 * theirs when data is bound, so unbind only has fields to null.
 */
package com.galveria.talkart.works.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.customview.TalkartPraiseView;
import com.facebook.drawee.view.SimpleDraweeView;

public class TalkartInfoSellHolder_ViewBinding extends TalkartInfoBaseHolder_ViewBinding {
    /**
     * Non-null from construction until unbind, and unbind treats null as already unbound and
     * throws.
     */
    private TalkartInfoSellHolder target;

    public TalkartInfoSellHolder_ViewBinding(TalkartInfoSellHolder target, View source) {
        // The base binding runs first, so the superclass's fields are set before any of this
        // class's fields.
        super(target, source);

        this.target = target;

        // The order of these lookups does not matter as long as every id is present under source,
        // because each call only reads the view hierarchy.
        target.tlvExInfoTopMenuTag = Utils.findRequiredViewAsType(source, R.id.tlv_ex_info_top_menu_tag, "field 'tlvExInfoTopMenuTag'", TagListView.class);
        target.ll_info_size = Utils.findRequiredViewAsType(source, R.id.ll_info_size, "field 'll_info_size'", LinearLayout.class);
        target.tv_info_size = Utils.findRequiredViewAsType(source, R.id.tv_info_size, "field 'tv_info_size'", TextView.class);
        target.tv_info_area = Utils.findRequiredViewAsType(source, R.id.tv_info_area, "field 'tv_info_area'", TextView.class);
        target.iv_object_sold = Utils.findRequiredViewAsType(source, R.id.iv_object_sold, "field 'iv_object_sold'", ImageView.class);
        target.tv_info_price = Utils.findRequiredViewAsType(source, R.id.tv_info_price, "field 'tv_info_price'", TextView.class);
        target.tv_info_auction_price_unit = Utils.findRequiredViewAsType(source, R.id.tv_info_auction_price_unit, "field 'tv_info_auction_price_unit'", ImageView.class);
        target.ivPublishObjectSellFreight = Utils.findRequiredViewAsType(source, R.id.iv_publish_object_sell_freight, "field 'ivPublishObjectSellFreight'", ImageView.class);
        target.tvPublishObjectSellFreight = Utils.findRequiredViewAsType(source, R.id.tv_publish_object_sell_freight, "field 'tvPublishObjectSellFreight'", TextView.class);
        target.ivPublishObjectSellFidelity = Utils.findRequiredViewAsType(source, R.id.iv_publish_object_sell_fidelity, "field 'ivPublishObjectSellFidelity'", ImageView.class);
        target.tvPublishObjectSellFidelity = Utils.findRequiredViewAsType(source, R.id.tv_publish_object_sell_fidelity, "field 'tvPublishObjectSellFidelity'", TextView.class);
        target.llPublishObjectSellFreight = Utils.findRequiredViewAsType(source, R.id.ll_publish_object_sell_freight, "field 'llPublishObjectSellFreight'", LinearLayout.class);
        target.iv_info_user_logo = Utils.findRequiredViewAsType(source, R.id.iv_info_user_logo, "field 'iv_info_user_logo'", SimpleDraweeView.class);
        target.ivInfoUserReal = Utils.findRequiredViewAsType(source, R.id.iv_info_user_real, "field 'ivInfoUserReal'", ImageView.class);
        target.tvInfoUserName = Utils.findRequiredViewAsType(source, R.id.tv_info_user_name, "field 'tvInfoUserName'", TextView.class);
        target.tvInfoUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_info_user_level, "field 'tvInfoUserLevel'", TalkartLevelTextView.class);
        target.tvInfoTimeAddress = Utils.findRequiredViewAsType(source, R.id.tv_info_time_address, "field 'tvInfoTimeAddress'", TextView.class);
        target.sdInfoArtistPic = Utils.findRequiredViewAsType(source, R.id.sd_info_artist_pic, "field 'sdInfoArtistPic'", SimpleDraweeView.class);
        target.tvInfoArtistName = Utils.findRequiredViewAsType(source, R.id.tv_info_artist_name, "field 'tvInfoArtistName'", TextView.class);
        target.tvInfoArtistContent = Utils.findRequiredViewAsType(source, R.id.tv_info_artist_content, "field 'tvInfoArtistContent'", TextView.class);
        target.tvInfoBodyContext = Utils.findRequiredViewAsType(source, R.id.tv_info_body_context, "field 'tvInfoBodyContext'", TextView.class);
        target.ivInfoBodyMore = Utils.findRequiredViewAsType(source, R.id.iv_info_body_more, "field 'ivInfoBodyMore'", ImageView.class);
        target.tvInfoBodyMore = Utils.findRequiredViewAsType(source, R.id.tv_info_body_more, "field 'tvInfoBodyMore'", TextView.class);
        target.rlInfoBodyMore = Utils.findRequiredViewAsType(source, R.id.rl_info_body_more, "field 'rlInfoBodyMore'", RelativeLayout.class);
        target.tvInfoInterestLine = Utils.findRequiredViewAsType(source, R.id.tv_info_interest_line, "field 'tvInfoInterestLine'", TextView.class);
        target.llInfoInterestUser = Utils.findRequiredViewAsType(source, R.id.ll_info_interest_user, "field 'llInfoInterestUser'", LinearLayout.class);
        target.llInfoInterest = Utils.findRequiredViewAsType(source, R.id.ll_info_interest, "field 'llInfoInterest'", LinearLayout.class);
        target.tv_love = Utils.findRequiredViewAsType(source, R.id.tv_love, "field 'tv_love'", ImageView.class);
        target.llInfoLoveContainer = Utils.findRequiredViewAsType(source, R.id.ll_info_love_container, "field 'llInfoLoveContainer'", TalkartPraiseView.class);
        // ll_lines is declared as a plain View, so it is fetched without a type check and its
        // layout class can vary.
        target.ll_lines = Utils.findRequiredView(source, R.id.ll_lines, "field 'll_lines'");
        target.ll_info_price = Utils.findRequiredViewAsType(source, R.id.ll_info_price, "field 'll_info_price'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TalkartInfoSellHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind fail at once instead of nulling
        // the fields again.
        this.target = null;

        // Each field assigned in the constructor is nulled here so the holder stops referencing
        // views from the detached item layout. A field added to the constructor needs a matching
        // line in this method.
        target.tlvExInfoTopMenuTag = null;
        target.ll_info_size = null;
        target.tv_info_size = null;
        target.tv_info_area = null;
        target.iv_object_sold = null;
        target.tv_info_price = null;
        target.tv_info_auction_price_unit = null;
        target.ivPublishObjectSellFreight = null;
        target.tvPublishObjectSellFreight = null;
        target.ivPublishObjectSellFidelity = null;
        target.tvPublishObjectSellFidelity = null;
        target.llPublishObjectSellFreight = null;
        target.iv_info_user_logo = null;
        target.ivInfoUserReal = null;
        target.tvInfoUserName = null;
        target.tvInfoUserLevel = null;
        target.tvInfoTimeAddress = null;
        target.sdInfoArtistPic = null;
        target.tvInfoArtistName = null;
        target.tvInfoArtistContent = null;
        target.tvInfoBodyContext = null;
        target.ivInfoBodyMore = null;
        target.tvInfoBodyMore = null;
        target.rlInfoBodyMore = null;
        target.tvInfoInterestLine = null;
        target.llInfoInterestUser = null;
        target.llInfoInterest = null;
        target.tv_love = null;
        target.llInfoLoveContainer = null;
        target.ll_lines = null;
        target.ll_info_price = null;

        // The base unbind runs last, reversing the constructor's order, and clears the fields that
        // the base binding set.
        super.unbind();
    }
}
