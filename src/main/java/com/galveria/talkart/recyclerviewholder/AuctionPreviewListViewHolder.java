/*
 * Binds one row of an auction preview list from a map of values. It fills the title, the optional
 * city, the exhibition name and a second line whose look depends on "type", and it loads the logo.
 * Tapping the row opens AuctionPreviewOrgActivity for that row's expo_id.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionPreviewOrgActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

public class AuctionPreviewListViewHolder extends BaseRecyclerViewHolder {

    private SimpleDraweeView iv_auction_preview_list_img;
    private TextView tv_auction_preview_list_title;
    private TextView tv_auction_preview_list_address;
    private TextView tv_auction_preview_list_content;
    private TextView tv_auction_preview_list_content_2;
    /**
     * Both icons are looked up but setData only ever hides them.
     */
    private ImageView iv_auction_preview_list_content;
    private ImageView iv_auction_preview_list_content_2;

    public AuctionPreviewListViewHolder(View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
        // The views are looked up here, once per holder, so setData can reuse the cached
        // references each time the holder is bound.
        initView();
    }

    @Override
    public void initView() {
        iv_auction_preview_list_img = (SimpleDraweeView) itemView.findViewById(R.id.iv_auction_preview_list_img);
        tv_auction_preview_list_title = (TextView) itemView.findViewById(R.id.tv_auction_preview_list_title);
        tv_auction_preview_list_address = (TextView) itemView.findViewById(R.id.tv_auction_preview_list_address);
        tv_auction_preview_list_content = (TextView) itemView.findViewById(R.id.tv_auction_preview_list_content);
        iv_auction_preview_list_content = (ImageView) itemView.findViewById(R.id.iv_auction_preview_list_content);
        tv_auction_preview_list_content_2 = (TextView) itemView.findViewById(R.id.tv_auction_preview_list_content_2);
        iv_auction_preview_list_content_2 = (ImageView) itemView.findViewById(R.id.iv_auction_preview_list_content_2);
    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> map) {
        // Each key read with toString() must be present and non-null, or the bind throws a
        // NullPointerException.
        String title = map.get("apellation").toString();
        tv_auction_preview_list_title.setText(title);

        String address = map.get("city").toString();
        // The else branch sets VISIBLE again because holders are recycled, so a view hidden for an
        // earlier row would otherwise stay hidden.
        if (TextUtils.isEmpty(address)) {
            tv_auction_preview_list_address.setVisibility(View.GONE);
        } else {
            tv_auction_preview_list_address.setText(address);
            tv_auction_preview_list_address.setVisibility(View.VISIBLE);
        }

        String content = map.get("expo_name").toString();
        String content2 = map.get("previewtime").toString();

        tv_auction_preview_list_content.setText(content);

        String type = map.get("type").toString();

        // With type "2" the second line becomes a fixed label on a red background with 5dp by 3dp
        // padding. Any other value shows previewtime, gray and unpadded. Both branches set colour,
        // text, padding and background so nothing carries over from a recycled row.
        if (type.equals("2")) {
            tv_auction_preview_list_content_2.setTextColor(context.getResources().getColor(R.color.white));
            tv_auction_preview_list_content_2.setText("查看拍卖结果");
            // dip2px converts dp to pixels for the screen density, so 5f on a density of 2 gives
            // about 10px.
            tv_auction_preview_list_content_2.setPadding(DensityUtils.dip2px(context, 5f), DensityUtils.dip2px(context, 3f), DensityUtils.dip2px(context, 5f), DensityUtils.dip2px(context, 3f));
            tv_auction_preview_list_content_2.setBackground(context.getResources().getDrawable(R.drawable.back_rectangle_paimaihong));
        } else {
            tv_auction_preview_list_content_2.setBackground(null);
            tv_auction_preview_list_content_2.setText(content2);
            tv_auction_preview_list_content_2.setPadding(0, 0, 0, 0);
            tv_auction_preview_list_content_2.setTextColor(context.getResources().getColor(R.color.shuohua_gray_7));
        }

        iv_auction_preview_list_content.setVisibility(View.GONE);
        iv_auction_preview_list_content_2.setVisibility(View.GONE);

        String logo = map.get("logo").toString();
        iv_auction_preview_list_img.setImageURI(Uri.parse(logo));


        // A new listener replaces the old one on every bind, so a tap always opens the expo of the
        // row currently shown.
        String expo_id = map.get("expo_id").toString();

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AuctionPreviewOrgActivity.class);
                intent.putExtra("expo_id", expo_id);
                context.startActivity(intent);
            }
        });
    }
}
