/*
 * Shows one gallery entry in a list. setData copies a GalleryWorksBean's logo, name, address and
 * distance into the bound views, then installs a click listener on the whole row. A click first
 * goes through TalkartVerificationUtil with the stored activity. Only when that step calls back
 * does start open GalleryShowActivity, passing the gallery id and the distance captured at bind
 * time.
 */
package com.galveria.talkart.works.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.GalleryShowActivity;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.works.model.GalleryWorksBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

public class TalkartGalleryItemHolder extends SquareMainBaseHolder {

    @BindView(R.id.iv_gallery_pic)
    SimpleDraweeView ivGalleryPic;
    @BindView(R.id.tv_gallery_name)
    TextView tvGalleryName;
    @BindView(R.id.tv_gallery_distance)
    TextView tvGalleryDistance;
    @BindView(R.id.tv_gallery_address)
    TextView tvGalleryAddress;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    /**
     * Passed to the verification step on every click and held for the holder's whole lifetime.
     */
    Activity activity;

    public TalkartGalleryItemHolder(View itemView, Activity activity) {
        super(itemView);
        // Fills the @BindView fields from itemView; this must happen before setData, which
        // dereferences every one of them.
        ButterKnife.bind(this, itemView);
        this.activity = activity;
    }

    public void setData(final GalleryWorksBean bean) {
        try {
            // An empty or null logo string gives a null URI, which clears any image left from an
            // earlier bind of this reused row.
            ivGalleryPic.setImageURI(TextUtils.isEmpty(bean.getLogo()) ? null : Uri.parse(bean.getLogo()));
            tvGalleryName.setText(bean.getName());
            tvGalleryAddress.setText(bean.getAddress());
            final double distance = bean.getDistance();
            // Values at or below 0.01, including 0 and negatives, get the fixed text; for example
            // 0.01 itself takes this branch, while 0.02 goes to the formatted one.
            if (distance <= 0.01) {
                tvGalleryDistance.setText("距您0.01公里以内");
            } else {
                // The pattern comes from a string resource, so the number of decimals shown is set
                // there, not in this code.
                String deciMal = new DecimalFormat(itemView.getContext().getString(R.string.hold_two_decimal)).format(distance); // 格式化小数
                tvGalleryDistance.setText(itemView.getContext().getString(R.string.away_from_you_) + deciMal + itemView.getContext().getString(R.string.routeinfo_2));
            }
            // Replaces any listener from a previous bind, so a reused row opens the bean it
            // currently shows, with its own captured distance.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            start(bean.getId(), distance);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any exception stops binding where it happened: views set before it keep their new
            // values and the click listener may not be installed.
            e.printStackTrace();
        }
    }

    private void start(String id, double distance) {
        Intent intent = new Intent(itemView.getContext(), GalleryShowActivity.class);
        // An empty id returns after the Intent is built, so nothing opens and the click has no
        // visible effect.
        if(TextUtils.isEmpty(id))return;
        intent.putExtra("action", "action_key_gallery_datails");
        intent.putExtra("isNearBy",true);
        intent.putExtra("distance",distance);    //附近艺廊还需传递距离
        intent.putExtra("id", id);
        itemView.getContext().startActivity(intent);
    }
}
