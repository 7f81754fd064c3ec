/*
 * Holds one sale card in the square list. ButterKnife fills the annotated views through the
 * generated binding class, and a tap anywhere on the card opens the info list screen. Nothing here
 * writes data into the views.
 */
package com.galveria.talkart.recyclerviewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.works.view.activity.TalkartInfoListActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class SquareSellHolder extends SquareMainBaseHolder {

    /**
     * These fields stay non-private because the generated binding assigns them directly.
     */
    @BindView(R.id.iv_square_main_img)
    SimpleDraweeView ivSquareMainImg;
    @BindView(R.id.tv_square_main_author)
    TextView tvSquareMainAuthor;
    @BindView(R.id.tv_square_main_size)
    TextView tvSquareMainSize;
    @BindView(R.id.tv_square_main_buy)
    TextView tvSquareMainBuy;
    @BindView(R.id.tv_square_main_price)
    TextView tvSquareMainPrice;
    @BindView(R.id.iv_photo_gv_like_img)
    ImageView ivPhotoGvLikeImg;
    @BindView(R.id.tv_photo_gv_like_number)
    TextView tvPhotoGvLikeNumber;
    @BindView(R.id.ll_photo_gv_like)
    LinearLayout llPhotoGvLike;
    private Context context;

    public SquareSellHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
        // The listener captures the constructor's context parameter, and each tap starts a new
        // activity with no extras.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TalkartInfoListActivity.class));
            }
        });
        initView();
    }

    private void initView() {

    }

}
