/*
 * Square feed card holder for the appreciate type. The constructor stores the context, binds the
 * annotated views through ButterKnife, applies the app font to the whole item and then styles the
 * action button. The order matters, because initView reads both the bound button and the stored
 * context, and only the calls before it set them. setData writes a fixed remark text; the image,
 * author, info and like views are bound but not filled in this class.
 */
package com.galveria.talkart.recyclerviewholder;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.utils.DrawableUtil;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class SquareAppreciateHolder extends SquareMainBaseHolder {
    @BindView(R.id.iv_square_main_img)
    SimpleDraweeView ivSquareMainImg;
    @BindView(R.id.tv_square_main_author)
    TextView tvSquareMainAuthor;
    @BindView(R.id.tv_square_main_info)
    TextView tvSquareMainInfo;
    @BindView(R.id.tv_square_main_remark)
    TextView tvSquareMainRemark;
    @BindView(R.id.tv_square_main_button)
    TextView tvSquareMainButton;
    @BindView(R.id.iv_photo_gv_like_img)
    ImageView ivPhotoGvLikeImg;
    @BindView(R.id.tv_photo_gv_like_number)
    TextView tvPhotoGvLikeNumber;

    @BindView(R.id.ll_photo_gv_like)
    LinearLayout llPhotoGvLike;
    /**
     * Needed by initView for color lookups and the dp-to-pixel conversion.
     */
    private Context context;

    public SquareAppreciateHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
        DensityUtils.applyFont(context, itemView);
        initView();
    }

    private void initView() {

        // Both branches build the same stroked rectangle in the appreciate color, passing 1 and
        // 3dp converted to pixels; setBackground exists only from API 16, so older devices take
        // the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            tvSquareMainButton.setBackground(DrawableUtil.strokeRectangle(ContextCompat.getColor(context, R.color.appreciate_color), 1, DensityUtils.dip2px(context, 3)));
        else
            tvSquareMainButton.setBackgroundDrawable(DrawableUtil.strokeRectangle(ContextCompat.getColor(context, R.color.appreciate_color), 1, DensityUtils.dip2px(context, 3)));

        tvSquareMainButton.setText("去分享");
        // The text uses the same color as the border drawable, so label and outline match.
        tvSquareMainButton.setTextColor(ContextCompat.getColor(context, R.color.appreciate_color));
    }


    public void setData() {
        tvSquareMainRemark.setText("已有13人成功分享");
    }
}
