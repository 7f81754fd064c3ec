/*
 * Holder for the hot-search row; it only runs the shared font helper over its view and binds no
 * fields.
 */
package com.galveria.talkart.auction.view.holder;

import android.view.View;

import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.DensityUtils;

public class AuctionSearchHotHolder extends SquareMainBaseHolder {
    public AuctionSearchHotHolder(View view) {
        super(view);
        DensityUtils.applyFont(view.getContext(), view);
    }

}
