/*
 * Fills list rows for auction preview entries held in the shared AuctionPreviewShowListData list,
 * showing author, lot number and like count, and lets the user like or unlike each entry. Each
 * row's data is a map read by position. The like handler edits that same map in place, so the
 * shared list and the row stay in step. Tapping the cover opens AuctionPreviewShowActivity for
 * that position. Unliking updates the row at once and then tells the server, while liking waits
 * for the server's callback before changing anything.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionPreviewShowActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.RoundAngleImageView;
import com.galveria.talkart.data.AuctionPreviewShowListData;
import com.galveria.talkart.hx.http.RequestCommentOperation;

import java.util.ArrayList;
import java.util.Map;

/**
 * 拍卖预展简介
 */
public class AuctionPreviewBriefAdapter extends BaseAdapter {

    private Activity activity;

    public AuctionPreviewBriefAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return AuctionPreviewShowListData.instance.getAuctionPreviewShowList().size();
    }

    @Override
    public Object getItem(int position) {
        // No row object is returned here; getView reads each entry from the shared list by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call, and its views are looked up in the passed-in
        // convertView, so the caller must supply an already inflated row.
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.iv_auction_preview_show_list_img = (RoundAngleImageView) convertView.findViewById(R.id.iv_auction_preview_show_list_img);
        viewHolder.tv_auction_preview_show_list_author = (TextView) convertView.findViewById(R.id.tv_auction_preview_show_list_author);
        viewHolder.tv_auction_preview_show_list_number = (TextView) convertView.findViewById(R.id.tv_auction_preview_show_list_number);
        viewHolder.ll_auction_preview_show_list_like = (LinearLayout) convertView.findViewById(R.id.ll_auction_preview_show_list_like);
        viewHolder.iv_auction_preview_show_list_like_img = (ImageView) convertView.findViewById(R.id.iv_auction_preview_show_list_like_img);
        viewHolder.tv_auction_preview_show_list_like_number = (TextView) convertView.findViewById(R.id.tv_auction_preview_show_list_like_number);
        convertView.setTag(viewHolder);

        final Map<String, Object> data = AuctionPreviewShowListData.instance.getAuctionPreviewShowList().get(position);
        //是否已赞
        String ispraise = data.get("ispraise").toString();

        String author = data.get("author").toString();
        viewHolder.tv_auction_preview_show_list_author.setText(author);

        String lot = data.get("lot").toString();
        viewHolder.tv_auction_preview_show_list_number.setText(lot);

        data.get("picture").toString();

        String love_number = data.get("love_number").toString();
        viewHolder.tv_auction_preview_show_list_like_number.setText(love_number);

        // "0" means the current user has not liked this entry, and the like icon is left enabled;
        // any other value disables it.
        if (ispraise.equals("0")) {
            viewHolder.iv_auction_preview_show_list_like_img.setEnabled(true);
        } else {
            viewHolder.iv_auction_preview_show_list_like_img.setEnabled(false);
        }

        // Sends the row position as the "position" extra, and the result comes back to the hosting
        // activity under request code 15000.
        viewHolder.iv_auction_preview_show_list_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AuctionPreviewShowActivity.class);
                intent.putExtra("position", position);
                activity.startActivityForResult(intent, 15000);
            }
        });
        viewHolder.ll_auction_preview_show_list_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read again at click time instead of being reused from bind time,
                // because earlier clicks may have changed it in the map.
                String ispraise = data.get("ispraise").toString();
                final String id = data.get("id").toString();
                //已经赞过了
                if (!ispraise.equals("0")) {
                    // Removes the current user's entry from this entry's likers, matching each
                    // user id against the logged-in uid.
                    ArrayList<Map<String, String>> loves = (ArrayList<Map<String, String>>) data.get("loves");
                    // The loop stops right after the removal, because continuing a for-each over
                    // the list just modified would throw ConcurrentModificationException.
                    for (Map<String, String> love : loves) {
                        String user_id = love.get("user_id");

                        if (user_id.equals(UserInfoBean.getUserInfo(activity).getUid())) {
                            loves.remove(love);
                            break;
                        }
                    }
                    data.put("ispraise", "0");
                    viewHolder.iv_auction_preview_show_list_like_img.setEnabled(true);

                    // A count that does not parse as an integer is treated as 0, so an unlike then
                    // stores "-1"; a normal "5" becomes "4".
                    int love_number = 0;
                    try {
                        love_number = Integer.valueOf(data.get("love_number").toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    love_number--;
                    data.put("love_number", "" + love_number);
                    viewHolder.tv_auction_preview_show_list_like_number.setText("" + love_number);

                    // Unliking is sent with operation "2" and no listener, after the local state
                    // has already been updated.
                    RequestCommentOperation.getInstance().auctionPreviewShowLove(id, "2", null);
                } else {
                    // Liking is sent with operation "1", and nothing changes locally until the
                    // listener receives the new like record.
                    RequestCommentOperation.getInstance().auctionPreviewShowLove(id, "1", new RequestCommentOperation.LoveOperationListen() {
                        @Override
                        public void loveOperation(Map<String, String> love) {
                            ArrayList<Map<String, String>> loves = (ArrayList<Map<String, String>>) data.get("loves");
                            // The new like goes first in the likers list, then the count rises by
                            // one (for example "5" becomes "6"), and the icon is disabled to mark
                            // the entry as liked.
                            loves.add(0, love);
                            int love_number = 0;
                            try {
                                love_number = Integer.valueOf(data.get("love_number").toString());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            love_number++;

                            data.put("ispraise", "1");
                            data.put("love_number", "" + love_number);
                            viewHolder.tv_auction_preview_show_list_like_number.setText("" + love_number);
                            viewHolder.iv_auction_preview_show_list_like_img.setEnabled(false);
                        }
                    });
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views for one getView call; it is also stored as the row's tag.
     */
    class ViewHolder {
        //封面
        RoundAngleImageView iv_auction_preview_show_list_img;
        //作者
        TextView tv_auction_preview_show_list_author;
        //lot编号
        TextView tv_auction_preview_show_list_number;
        //点赞按钮
        LinearLayout ll_auction_preview_show_list_like;
        //点赞的图标
        ImageView iv_auction_preview_show_list_like_img;
        //赞的个数
        TextView tv_auction_preview_show_list_like_number;
    }
}
