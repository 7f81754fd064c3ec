/*
 * Binds one labelled exhibition item, held as a string map, into a row with a picture, title,
 * share count, like state and like count. ButterKnife fills the view fields in the constructor,
 * and setData fills them from the map. The like and share clicks pass the item and the row's
 * adapter position to ExLablePresenter, which handles the request.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.presenter.ExLablePresenter;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

public class ExLabelHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_field_info_item_pic)
    SimpleDraweeView ivFieldInfoItemPic;
    @BindView(R.id.tv_field_info_item_title)
    TextView tvFieldInfoItemTitle;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_field_info_item_number)
    TextView tvFieldInfoItemNumber;
    @BindView(R.id.ll_field_info_item_share)
    LinearLayout llFieldInfoItemShare;
    @BindView(R.id.iv_field_info_item_like_img)
    ImageView ivFieldInfoItemLikeImg;
    @BindView(R.id.tv_field_info_item_like_number)
    TextView tvFieldInfoItemLikeNumber;
    @BindView(R.id.ll_field_info_item_like)
    LinearLayout llFieldInfoItemLike;
    private Activity context;
    private ExLablePresenter presenter;

    public ExLabelHolder(View rootview, Activity context, ExLablePresenter presenter) {
        super(rootview);
        this.context = context;
        this.presenter = presenter;
        // bind fills the annotated view fields, so it must run before any setData call.
        ButterKnife.bind(this, rootview);
        DensityUtils.applyFont(context,rootview);
    }

    public void setData(Map<String, String> map) {
        // A null map leaves the row as it was, including any listeners from an earlier bind.
        if(map==null){
            return;
        }
        String picture = map.get("picture");
        ivFieldInfoItemPic.setImageURI(Uri.parse(picture));
        String title = map.get("title");
        tvFieldInfoItemTitle.setText(title);
        // The share count is read from the key share_num, and the like count from praisenum.
        String shareNum = map.get("share_num");
        String praiseNum = map.get("praisenum");
        String ispraise = map.get("ispraise");
        String id = map.get("id");
        String type = map.get("type");
        if (!TextUtils.isEmpty(ispraise) && ispraise.equals("1")) {
            ivFieldInfoItemLikeImg.setSelected(true);
        } else {
            ivFieldInfoItemLikeImg.setSelected(false);
        }
        tvFieldInfoItemNumber.setText(shareNum);
        tvFieldInfoItemLikeNumber.setText(praiseNum);


        llFieldInfoItemLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps the item type to a like type: 24 becomes 9, 117 stays 117, and anything
                // else sends an empty string. The ispraise sent is the value read when this row
                // was bound.
                String loveType="";
                if(type.equals("24")){
                    loveType="9";
                }else if(type.equals("117")){
                    loveType="117";
                }
                // getAdapterPosition is read at click time, so the presenter gets the row's
                // current position.
                presenter.sendLove(ispraise, loveType, id, getAdapterPosition());
            }
        });
        llFieldInfoItemShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Uses the same split for sharing: 24 shares as collectibles, 117 as exhibinfo, and
               // any other type as an empty string.
               String shareType = "";
                if (type.equals("24")) {
                    shareType = "collectibles";
                } else if (type.equals("117")) {
                    shareType = "exhibinfo";
                }
                presenter.setShareData(shareType,  map, getAdapterPosition());
            }
        });
    }
}
