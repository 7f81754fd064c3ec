/*
 * Renders one photo work in a RecyclerView grid and sends its taps to a TalkartPhotoPresenter.
 * setData must run on every bind. It loads the first picture, using Glide for GIFs and the
 * SimpleDraweeView for other images, then fills in the author or title and the share and like
 * counts. For type 2 or 10 it also shows a sale-state badge, which the presenter handles when isMe
 * is true. Like and share taps go to the presenter, and a tap on the whole item opens
 * TalkartInfoActivity with the work's id.
 */
package com.galveria.talkart.works.view.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galveria.talkart.R;
import com.galveria.talkart.customview.RoundAngleImageView;
import com.galveria.talkart.utils.LogUtil;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.works.model.TalkartPhotoItemModel;
import com.galveria.talkart.works.presenter.TalkartPhotoPresenter;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

public class PhotoImgHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_photo_gv_img)
    SimpleDraweeView ivPhotoGvImg;

    @BindView(R.id.iv_photo_gv_state)
    RoundAngleImageView ivPhotoGvState;

    @BindView(R.id.tv_photo_sell_guide)
    TextView tvPhotoSellGuide;

    @BindView(R.id.tv_photo_gv_name)
    TextView tvPhotoGvName;

    @BindView(R.id.tv_photo_gv_share_number)
    TextView tvPhotoGvShareNumber;

    @BindView(R.id.ll_photo_gv_share)
    LinearLayout llPhotoGvShare;

    @BindView(R.id.iv_photo_gv_like_img)
    ImageView ivPhotoGvLikeImg;

    @BindView(R.id.tv_photo_gv_like_number)
    TextView tvPhotoGvLikeNumber;

    @BindView(R.id.ll_photo_gv_like)
    LinearLayout llPhotoGvLike;

    TalkartPhotoPresenter photoPresenter;
    Activity activity;
    SharedPreferenceUtil spUtil;
    RequestOptions options;

    /**
     * The annotated views are bound here, so every field is set before setData runs. The
     * preferences handle is used later only to read the sell-guide flag.
     */
    public PhotoImgHolder(Activity activity, View itemView, TalkartPhotoPresenter talkartPresenter) {
        super(itemView);
        photoPresenter = talkartPresenter;
        this.activity = activity;
        ButterKnife.bind(this, itemView);
        spUtil = SharedPreferenceUtil.init(itemView.getContext(), "login_sp", Context.MODE_APPEND);
        options = new RequestOptions();
    }

    public void setData(final TalkartPhotoItemModel photoModel, final int position) {
        // A null model leaves the views showing whatever this recycled holder last displayed.
        if (photoModel == null){
            return;
        }
        final List<String> picList = photoModel.getPic();
        LogUtil.i("PhotoImgHolder========picList" + (picList == null ? 0 : picList.size()));
        // Only the first picture is shown. With a null or empty list, the image view keeps its
        // previous content.
        if (picList != null && picList.size() != 0) {
            Uri imgUrl = Uri.parse(PathUtil.getUrlPath(picList.get(0)));
            // The URL string is wrapped in a File only to take its last path segment; for example,
            // .../works/b.GIF gives b.GIF, which passes the uppercase check below.
            File file = new File(imgUrl.toString());
            String name = file.getName();
            LogUtil.i("PhotoImgHolder========imgUrl:" + imgUrl);
            if (name.endsWith(".gif") || name.endsWith(".GIF")) {
                Glide.with(activity)
                        .asGif()
                        .load(imgUrl)
                        .into(ivPhotoGvImg);
            } else {
                // Clearing any Glide request on this view first keeps an earlier GIF load from
                // finishing later and replacing this image.
                Glide.with(activity).clear(ivPhotoGvImg);
                ivPhotoGvImg.setImageURI(imgUrl);
            }

        }
        LogUtil.i("PhotoImgHolder========这边这边");

        String author = photoModel.getAuthor();
        String title = photoModel.getTitle();
        // The author wins. The title is used only when the author is null or empty.
        if (!TextUtils.isEmpty(author)) {
            tvPhotoGvName.setText(author);
        } else {
            tvPhotoGvName.setText(title);
        }

        int share_num = photoModel.getShare_num();

        // Appending an empty string keeps setText on its CharSequence overload; passing the bare
        // int would make Android look it up as a string resource id.
        tvPhotoGvShareNumber.setText(share_num + "");

        int love_number = photoModel.getLove_number();
        tvPhotoGvLikeNumber.setText(love_number + "");

        // The badge and guide start hidden on every bind, so items of other types don't inherit
        // them from a recycled holder.
        ivPhotoGvState.setVisibility(View.GONE);
        tvPhotoSellGuide.setVisibility(View.GONE);
        final int type = photoModel.getType();
        if (type == 2 || type == 10) {
            ivPhotoGvState.setVisibility(View.VISIBLE);
            String sale = photoModel.getSale();
            if (sale.equals("1")) {
                ivPhotoGvState.setImageResource(R.drawable.icon_photo_sell_saled);
            } else if (sale.equals("0")) {
                ivPhotoGvState.setImageResource(R.drawable.icon_photo_sell_unsaled);
            }

            // The guide appears only while the stored photo_sell_guide flag is false, on adapter
            // position 0 and for the user's own works. A badge tap there passes true to
            // switchSaleStart, and other own-work taps pass false.
            boolean sell_guide = spUtil.getBoolean("photo_sell_guide");

            // This uses the holder's current adapter position, not the position argument passed to
            // setData.
            if (getAdapterPosition() == 0 && photoPresenter.isMe() && !sell_guide) {
                tvPhotoSellGuide.setVisibility(View.VISIBLE);
                ivPhotoGvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photoPresenter.switchSaleStart(photoModel, ivPhotoGvState, true);
                    }
                });
            } else if (photoPresenter.isMe()) {
                tvPhotoSellGuide.setVisibility(View.GONE);

                ivPhotoGvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photoPresenter.switchSaleStart(photoModel, ivPhotoGvState, false);
                    }
                });
            } else {
                tvPhotoSellGuide.setVisibility(View.GONE);
            }
        }

        // Any nonzero praise value counts as liked and selects the heart image.
        if (photoModel.getPraise() == 0) {
            ivPhotoGvLikeImg.setSelected(false);
        } else {
            ivPhotoGvLikeImg.setSelected(true);
        }

        llPhotoGvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time, not the current adapter position, is what
                // praiseLove receives.
                photoPresenter.praiseLove(photoModel, position);
            }
        });

        llPhotoGvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPresenter.photoInfoShare(photoModel);
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TalkartInfoActivity.class);
                intent.putExtra("id", photoModel.getId());
                // The fixed request code 12300 lets the hosting activity's onActivityResult tell
                // this result apart from others.
                activity.startActivityForResult(intent, 12300);
            }
        });
    }
}
