/*
 * Binds one list row from a map: a room's name with its item count, its preview time, its address
 * and a thumbnail, and makes the whole row open that room's item list. The constructor looks up
 * the child views once through initView, and setData fills them each time the row is bound.
 * setData calls toString on each value it reads, so the keys room_name, count, previewtime,
 * address, thumbnail and id must all be present and non-null, or it throws NullPointerException.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionPreviewShowListActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

public class AuctionPreviewOrgViewHolder extends BaseRecyclerViewHolder {
    private SimpleDraweeView iv_auction_preview_list_img;
    private TextView tv_auction_preview_list_title;
    private TextView tv_auction_preview_list_address;
    private TextView tv_auction_preview_list_content;
    private ImageView iv_auction_preview_list_content;
    private TextView tv_auction_preview_list_content_2;
    private ImageView iv_auction_preview_list_content_2;
    public AuctionPreviewOrgViewHolder(View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
        initView();
    }

    @Override
    public void initView() {
        iv_auction_preview_list_img = (SimpleDraweeView) itemView.findViewById(R.id.iv_auction_preview_list_img);
        tv_auction_preview_list_title =(TextView) itemView.findViewById(R.id.tv_auction_preview_list_title);
        tv_auction_preview_list_address = (TextView) itemView.findViewById(R.id.tv_auction_preview_list_address);
        tv_auction_preview_list_content = (TextView) itemView.findViewById(R.id.tv_auction_preview_list_content);
        iv_auction_preview_list_content = (ImageView) itemView.findViewById(R.id.iv_auction_preview_list_content);
        tv_auction_preview_list_content_2 = (TextView) itemView.findViewById(R.id.tv_auction_preview_list_content_2);
        iv_auction_preview_list_content_2 = (ImageView) itemView.findViewById(R.id.iv_auction_preview_list_content_2);
    }

    @Override
    public void setData(BaseRecyclerViewHolder viewHolder, Map<String, Object> data) {
        // The title joins name and count: room_name "Spring" with count 12 shows "Spring(12)".
        String room_name1 = data.get("room_name").toString();
        String count = data.get("count").toString();
        tv_auction_preview_list_title.setText(room_name1 + "(" + count + ")");

        String previewtime = data.get("previewtime").toString();
        tv_auction_preview_list_content.setText(previewtime);
        String address = data.get("address").toString();
        tv_auction_preview_list_content_2.setText(address);

        // The address line under the title is hidden; the address is shown in the second content
        // line above instead.
        tv_auction_preview_list_address.setVisibility(View.GONE);
        String thumbnail = data.get("thumbnail").toString();
        iv_auction_preview_list_img.setImageURI(Uri.parse(thumbnail));


        // The id is captured as final so the click listener carries this row's id. Each bind
        // installs a new listener, so a recycled row never keeps the previous row's id.
        final String id = data.get("id").toString();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AuctionPreviewShowListActivity.class);
                intent.putExtra("room_id", id);
                context.startActivity(intent);
            }
        });
    }
}
