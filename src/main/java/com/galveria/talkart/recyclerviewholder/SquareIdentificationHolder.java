/*
 * Binds and styles one square-feed row that has an outlined action button and a remark line. The
 * constructor binds the annotated view fields through ButterKnife, applies the app font to the
 * row, then calls initView, which needs the bound button, so binding must come first. setData is a
 * separate call that writes a fixed remark with one character recolored.
 */
package com.galveria.talkart.recyclerviewholder;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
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

public class SquareIdentificationHolder extends SquareMainBaseHolder {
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
    private Context context;

    public SquareIdentificationHolder(View v, Context context) {
        super(v);
        this.context = context;
        // ButterKnife.bind fills the @BindView fields, and applyFont and initView both read them,
        // so this call has to come before either.
        ButterKnife.bind(this, v);
        DensityUtils.applyFont(context, v);
        initView();
    }

    private void initView() {
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable; both branches apply the same stroked rectangle in
        // identifica_color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tvSquareMainButton.setBackground(DrawableUtil.strokeRectangle(
                    ContextCompat.getColor(context,R.color.identifica_color), 1, DensityUtils.dip2px(context, 3)));
        } else {
            tvSquareMainButton.setBackgroundDrawable(DrawableUtil.strokeRectangle(
                    ContextCompat.getColor(context, R.color.identifica_color), 1, DensityUtils.dip2px(context, 3)));
        }
        tvSquareMainButton.setText("求鉴定");
        tvSquareMainButton.setTextColor(ContextCompat.getColor(context, R.color.identifica_color));
    }

    public void setData() {
        String remark = "已有3人帮他掌眼";
        SpannableString span = new SpannableString(remark);
        // The span covers indices 2 to 3, which is the single character at index 2 of the remark.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored, and updateDrawState
        // sets the same color the constructor was given.
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.identifica_color)) {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.identifica_color));
            }
        }, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSquareMainRemark.setText(span);
    }
}
