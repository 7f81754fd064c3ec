/*
 * Shows one auction preview room as a list row: name with count as the title, preview time and
 * address on the two content lines, and a thumbnail. The constructor only binds views and stores
 * the activity, so setData must be called before the row shows any data. Tapping the row opens
 * AuctionPreviewInfoListActivity for that room's id.
 */
package com.galveria.talkart.auction.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.auction.model.AuctionOrgModel;
import com.galveria.talkart.auction.view.activity.AuctionPreviewInfoListActivity;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class AuctionOrgViewHolder extends SquareMainBaseHolder {

    @BindView(R.id.iv_auction_preview_list_img)
    SimpleDraweeView ivAuctionPreviewListImg;
    @BindView(R.id.tv_auction_preview_list_title)
    TextView tvAuctionPreviewListTitle;
    @BindView(R.id.tv_auction_preview_list_address)
    TextView tvAuctionPreviewListAddress;
    @BindView(R.id.tv_auction_preview_list_line)
    View tvAuctionPreviewListLine;
    @BindView(R.id.tv_auction_preview_list_content)
    TextView tvAuctionPreviewListContent;
    @BindView(R.id.iv_auction_preview_list_content)
    ImageView ivAuctionPreviewListContent;
    @BindView(R.id.tv_auction_preview_list_content_2)
    TextView tvAuctionPreviewListContent2;
    @BindView(R.id.iv_auction_preview_list_content_2)
    ImageView ivAuctionPreviewListContent2;
    Activity activity;

    public AuctionOrgViewHolder(View itemView, Activity activity) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
    }

    public void setData(AuctionOrgModel.ListBean listBean) {
        // Any exception here is swallowed. Views set before the failure keep their new values and
        // the rest stay as they were; for example, a null thumbnail makes Uri.parse fail after the
        // texts are already set.
        try {
            String room_name = listBean.getRoom_name();
            String count = listBean.getCount();
            StringBuilder builder = new StringBuilder();
            // A room "Hall A" with count "12" gives the title "Hall A(12)"; a null part is
            // appended as the text null.
            builder.append(room_name);
            builder.append("(");
            builder.append(count);
            builder.append(")");
            tvAuctionPreviewListTitle.setText(builder.toString());
            String previewtime = listBean.getPreviewtime();
            tvAuctionPreviewListContent.setText(previewtime);
            String address = listBean.getAddress();
            tvAuctionPreviewListContent2.setText(address);
            // The separate address view is hidden because the address is shown on the second
            // content line.
            tvAuctionPreviewListAddress.setVisibility(View.GONE);
            String thumbnail = listBean.getThumbnail();
            ivAuctionPreviewListImg.setImageURI(Uri.parse(thumbnail));
        } catch (Exception e) {
        }
        // Set outside the try, so the row stays clickable even when filling a view failed; each
        // setData call replaces the listener with the current id.
        final String id = listBean.getId();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AuctionPreviewInfoListActivity.class);
                intent.putExtra("room_id", id);
                activity.startActivity(intent);
            }
        });
    }
}
