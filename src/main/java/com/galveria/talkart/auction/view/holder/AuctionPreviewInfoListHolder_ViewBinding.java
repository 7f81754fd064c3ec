/*
 * Finds each view of an AuctionPreviewInfoListHolder row by resource id and stores it in the
 * holder's matching field, then clears those fields again on unbind. The constructor must run
 * before the holder touches any of its views. unbind may run only once: it drops its target, and a
 * second call throws IllegalStateException. The class implements ButterKnife's Unbinder, the type
 * ButterKnife.bind returns.
 */
package com.galveria.talkart.auction.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.RoundAngleImageView;
import com.facebook.drawee.view.SimpleDraweeView;

public class AuctionPreviewInfoListHolder_ViewBinding implements Unbinder {
	/**
	 * Holder being filled; set in the constructor and nulled by unbind, which is how a repeated
	 * unbind is detected.
	 */
	private AuctionPreviewInfoListHolder target;

	public AuctionPreviewInfoListHolder_ViewBinding(AuctionPreviewInfoListHolder target, View source) {
		this.target = target;

		// findRequiredViewAsType looks the id up under source and casts it to the given class. The
		// quoted field name goes into the error raised when the view is missing, so any layout
		// used with this holder must contain every id below.
		target.ivAuctionPreviewShowListImg = Utils.findRequiredViewAsType(source, R.id.iv_auction_preview_show_list_img, "field 'ivAuctionPreviewShowListImg'", SimpleDraweeView.class);
		target.ivSquareNewState = Utils.findRequiredViewAsType(source, R.id.iv_square_new_state, "field 'ivSquareNewState'", RoundAngleImageView.class);
		// The rest follow the same pattern, one line per @BindView field, using the same ids as
		// the annotations in the holder.
		target.tvAuctionPreviewShowListAuthor = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_show_list_author, "field 'tvAuctionPreviewShowListAuthor'", TextView.class);
		target.tvAuctionPreviewShowListNumber = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_show_list_number, "field 'tvAuctionPreviewShowListNumber'", TextView.class);
		target.ivAuctionPreviewShowListLikeImg = Utils.findRequiredViewAsType(source, R.id.iv_auction_preview_show_list_like_img, "field 'ivAuctionPreviewShowListLikeImg'", ImageView.class);
		target.tvAuctionPreviewShowListLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_auction_preview_show_list_like_number, "field 'tvAuctionPreviewShowListLikeNumber'", TextView.class);
		target.llAuctionPreviewShowListLike = Utils.findRequiredViewAsType(source, R.id.ll_auction_preview_show_list_like, "field 'llAuctionPreviewShowListLike'", LinearLayout.class);
		target.llInfoCollectiblesPrice = Utils.findRequiredViewAsType(source, R.id.ll_info_collectibles_price, "field 'llInfoCollectiblesPrice'", LinearLayout.class);
		target.llInfoAuctionTime2 = Utils.findRequiredViewAsType(source, R.id.ll_info_collectibles_time2, "field 'llInfoAuctionTime2'", LinearLayout.class);
		target.tvInfoCollectiblesPrice = Utils.findRequiredViewAsType(source, R.id.tv_info_collectibles_price, "field 'tvInfoCollectiblesPrice'", TextView.class);
		target.llAuctionListLot = Utils.findRequiredViewAsType(source, R.id.ll_auction_list_lot, "field 'llAuctionListLot'", LinearLayout.class);
		target.tvCollectionsTimeDay = Utils.findRequiredViewAsType(source, R.id.tv_collectibles_time_day, "field 'tvCollectionsTimeDay'", TextView.class);
		target.tvCollectionsTimeDayT = Utils.findRequiredViewAsType(source, R.id.tv_collectibles_time_day_t, "field 'tvCollectionsTimeDayT'", TextView.class);
		target.tvCollectionsTimeHours = Utils.findRequiredViewAsType(source, R.id.tv_collectibles_time_hours, "field 'tvCollectionsTimeHours'", TextView.class);
		target.tvCollectionsTimeHoursT = Utils.findRequiredViewAsType(source, R.id.tv_collectibles_time_hours_t, "field 'tvCollectionsTimeHoursT'", TextView.class);
		target.tvCollectionsTimeMinutesT = Utils.findRequiredViewAsType(source, R.id.tv_collectibles_time_minutes_t, "field 'tvCollectionsTimeMinutesT'", TextView.class);
		target.tvCollectionsTimeMinutes = Utils.findRequiredViewAsType(source, R.id.tv_collectibles_time_minutes, "field 'tvCollectionsTimeMinutes'", TextView.class);
		target.tvCollectionsTimeSecondT = Utils.findRequiredViewAsType(source, R.id.tv_collectibles_time_second_t, "field 'tvCollectionsTimeSecondT'", TextView.class);
		target.tvCollectionsTimeSecond = Utils.findRequiredViewAsType(source, R.id.tv_collectibles_time_second, "field 'tvCollectionsTimeSecond'", TextView.class);
		target.llCollectiblesListLike = Utils.findRequiredViewAsType(source, R.id.ll_collectibles_list_like, "field 'llCollectiblesListLike'", LinearLayout.class);
		target.tvCollectibleslistLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_collectibleslist_like_number, "field 'tvCollectibleslistLikeNumber'", TextView.class);
		target.ivCollectiblesListLikeImg = Utils.findRequiredViewAsType(source, R.id.iv_collectibles_list_like_img, "field 'ivCollectiblesListLikeImg'", ImageView.class);
		target.llInfoCollectiblesSize = Utils.findRequiredViewAsType(source, R.id.ll_info_collectibles_size, "field 'llInfoCollectiblesSize'", LinearLayout.class);
		target.tvInfoCollectiblesSize = Utils.findRequiredViewAsType(source, R.id.tv_info_collectibles_size, "field 'tvInfoCollectiblesSize'", TextView.class);
	}

	@Override
	public void unbind() {
		AuctionPreviewInfoListHolder target = this.target;
		// A second unbind fails fast instead of silently nulling fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The target is cleared first, so the fields below are reset through the local copy and
		// this binding no longer refers to the holder.
		this.target = null;

		// Once these fields are null, the holder must not use its views again or it will hit a
		// NullPointerException, and the views are no longer kept alive by the holder.
		target.ivAuctionPreviewShowListImg = null;
		target.ivSquareNewState = null;
		target.tvAuctionPreviewShowListAuthor = null;
		target.tvAuctionPreviewShowListNumber = null;
		target.ivAuctionPreviewShowListLikeImg = null;
		target.tvAuctionPreviewShowListLikeNumber = null;
		target.llAuctionPreviewShowListLike = null;
		target.llInfoCollectiblesPrice = null;
		target.llInfoAuctionTime2 = null;
		target.tvInfoCollectiblesPrice = null;
		target.llAuctionListLot = null;
		target.tvCollectionsTimeDay = null;
		target.tvCollectionsTimeDayT = null;
		target.tvCollectionsTimeHours = null;
		target.tvCollectionsTimeHoursT = null;
		target.tvCollectionsTimeMinutesT = null;
		target.tvCollectionsTimeMinutes = null;
		target.tvCollectionsTimeSecondT = null;
		target.tvCollectionsTimeSecond = null;
		target.llCollectiblesListLike = null;
		target.tvCollectibleslistLikeNumber = null;
		target.ivCollectiblesListLikeImg = null;
		target.llInfoCollectiblesSize = null;
		target.tvInfoCollectiblesSize = null;
	}
}
