/*
 * Binds one gallery row in search results: setData unwraps a SearchGalleryModel, shows its logo,
 * name and address, blanks the distance and hides the arrow, and makes a tap open the item through
 * TalkartStartUtil.startActivity with the row's item type and id.
 */
package com.galveria.talkart.works.view.holder.search;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.model.search.SearchGalleryModel;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchGalleryHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_gallery_pic)
    SimpleDraweeView ivGalleryPic;
    @BindView(R.id.tv_gallery_name)
    TextView tvGalleryName;
    @BindView(R.id.tv_gallery_address)
    TextView tvGalleryAddress;
    @BindView(R.id.tv_gallery_distance)
    TextView tvGalleryDistance;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    Context activity;
    public SearchGalleryHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        activity = itemView.getContext();
    }

    public void setData(final MainSearchModel mainSearchModel){
        // The content must be a SearchGalleryModel; null content returns with the views unchanged.
        final SearchGalleryModel searchGalleryModel= (SearchGalleryModel) mainSearchModel.getContentMode();
        if (searchGalleryModel==null){return;}
        ivGalleryPic.setImageURI(Uri.parse(searchGalleryModel.getLogo()));
        tvGalleryName.setText(searchGalleryModel.getName());
        tvGalleryAddress.setText(searchGalleryModel.getAddress());
        // The distance is set to an empty string on each bind, so a recycled row never keeps an
        // old value.
        tvGalleryDistance.setText("");
        ivArrow.setVisibility(View.GONE);

        // The listener is replaced on each bind, so the click opens the gallery the row now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TalkartStartUtil.startActivity(itemView.getContext(),mainSearchModel.getItemType(),searchGalleryModel.getId());
            }
        });
    }
}
