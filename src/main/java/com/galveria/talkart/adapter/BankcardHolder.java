/*
 * Caches the background layout, logo and three text views of one bank card row, which
 * BankcardAdapter fills on every bind without new lookups.
 */
package com.galveria.talkart.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

class BankcardHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rl_wallet_bankcard;
    public SimpleDraweeView iv_wallet_bankcard_logo;
    public TextView tv_wallet_bankcard_name;
    public TextView tv_wallet_bankcard_type;
    public TextView tv_wallet_bankcard_number;

    public BankcardHolder(View itemView) {
        super(itemView);
        // Runs once per created holder, so a recycled row keeps the font without it being
        // reapplied on each bind.
        DensityUtils.applyFont(itemView.getContext(), itemView);
        rl_wallet_bankcard = itemView.findViewById(R.id.rl_wallet_bankcard);
        iv_wallet_bankcard_logo = itemView.findViewById(R.id.iv_wallet_bankcard_logo);
        tv_wallet_bankcard_name = itemView.findViewById(R.id.tv_wallet_bankcard_name);
        tv_wallet_bankcard_type = itemView.findViewById(R.id.tv_wallet_bankcard_type);
        tv_wallet_bankcard_number = itemView.findViewById(R.id.tv_wallet_bankcard_number);
    }
}
