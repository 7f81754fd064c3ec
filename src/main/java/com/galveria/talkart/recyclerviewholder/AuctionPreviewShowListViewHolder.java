/*
 * Binds one exhibit row of an auction preview list, showing its image, author, lot number and like
 * count, and handles taps on the row and on its like area. setData reads every value from the
 * row's data map. The like handler later writes "ispraise", "love_number" and the "loves" list
 * back into that same map, so a later rebind shows the toggled state. Both liking and unliking run
 * only inside the callback passed to TalkartVerificationUtil. Each sends auctionPreviewShowLove
 * with "1" to like or "2" to unlike.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionPreviewShowActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.hx.http.RequestCommentOperation;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 拍卖预展品列表
 */
public class AuctionPreviewShowListViewHolder extends BaseRecyclerViewHolder {

    //展品图片
    private SimpleDraweeView iv_auction_preview_show_list_img;

    //展品作者
    private TextView tv_auction_preview_show_list_author;

    //展品号码
    private TextView tv_auction_preview_show_list_number;

    //点赞
    private LinearLayout ll_auction_preview_show_list_like;

    //点赞图标
    private ImageView iv_auction_preview_show_list_like_img;

    //点赞数量
    private TextView tv_auction_preview_show_list_like_number;


    //房间ID
    private String room_id;
    public AuctionPreviewShowListViewHolder(View itemView, Activity context, RecyclerView.Adapter adapter,String room_id) {
        super(itemView, context, adapter);
        this.room_id = room_id;
        initView();
    }

    @Override
    public void initView() {
        iv_auction_preview_show_list_img = (SimpleDraweeView) itemView.findViewById(R.id.iv_auction_preview_show_list_img);
        tv_auction_preview_show_list_author = (TextView) itemView.findViewById(R.id.tv_auction_preview_show_list_author);
        tv_auction_preview_show_list_number = (TextView) itemView.findViewById(R.id.tv_auction_preview_show_list_number);
        ll_auction_preview_show_list_like = (LinearLayout) itemView.findViewById(R.id.ll_auction_preview_show_list_like);
        iv_auction_preview_show_list_like_img = (ImageView) itemView.findViewById(R.id.iv_auction_preview_show_list_like_img);
        tv_auction_preview_show_list_like_number = (TextView) itemView.findViewById(R.id.tv_auction_preview_show_list_like_number);
    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, final Map<String, Object> data) {
        // Every key read here must be present with a non-null value, because toString is called on
        // it directly.
        final String id = data.get("id").toString();
        String author = data.get("author").toString();
        tv_auction_preview_show_list_author.setText(author);
        String number = data.get("lot").toString();
        tv_auction_preview_show_list_number.setText(number);

        final String ispraise = data.get("ispraise").toString();
        final String picture = data.get("picture").toString();

        final String loveNumber = data.get("love_number").toString();

        tv_auction_preview_show_list_like_number.setText(loveNumber);

        iv_auction_preview_show_list_img.setImageURI(Uri.parse(PathUtil.getUrlPath64(picture)));

        // ispraise "0" means the current user has not liked this row, so the icon is enabled. Any
        // other value disables it, and the like handler below keeps to the same rule when it
        // toggles.
        if(ispraise.equals("0")){
            iv_auction_preview_show_list_like_img.setEnabled(true);
        }else {
            iv_auction_preview_show_list_like_img.setEnabled(false);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AuctionPreviewShowActivity.class);
                // The extra is the adapter position minus one, so the row at adapter position 3
                // sends 2. FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above an
                // existing AuctionPreviewShowActivity in the task and reuse that instance.
                intent.putExtra("position",getPosition() - 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        ll_auction_preview_show_list_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        // This is read again from the map instead of using the value captured at
                        // bind time, because earlier taps may have toggled it since the row was
                        // bound.
                        String ispraise = data.get("ispraise").toString();
                        if(!ispraise.equals("0")) {
                            // Removes the current user's entry, matched by comparing user_id with
                            // the logged-in uid. The loop breaks right after remove because
                            // continuing the for-each over the changed list would make its
                            // iterator throw ConcurrentModificationException.
                            ArrayList<Map<String,String>> list = (ArrayList<Map<String, String>>) data.get("loves");
                            for (Map<String,String> map :
                                    list) {
                                String user_id = map.get("user_id");
                                String user_id_must = UserInfoBean.getUserInfo(context).getUid();
                                if(user_id.equals(user_id_must)){
                                    list.remove(map);
                                    break;
                                }
                            }
                            data.put("ispraise","0");
                            iv_auction_preview_show_list_like_img.setEnabled(true);

                            // An unparseable love_number falls back to 0 before the decrement.
                            // Otherwise "5" becomes 4, which is written to both the map and the
                            // view.
                            int count = 0;
                            try {
                                count = Integer.valueOf(data.get("love_number").toString());
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                            count --;
                            data.put("love_number",""+count);
                            tv_auction_preview_show_list_like_number.setText(""+count);
                            // Unliking updates the map and the view first, then sends the request
                            // with no listener, so the local change does not depend on the
                            // request's outcome.
                            RequestCommentOperation.getInstance().auctionPreviewShowLove(id,"2",null);
                            return;
                        }

                        // Liking works the other way: nothing changes locally until loveOperation
                        // is called with the returned love entry.
                        RequestCommentOperation.getInstance().auctionPreviewShowLove(id, "1", new RequestCommentOperation.LoveOperationListen() {
                            @Override
                            public void loveOperation(Map<String, String> mapLove) {
                                ArrayList<Map<String,String>> list = (ArrayList<Map<String, String>>) data.get("loves");
                                // The new entry goes to the front of the loves list. The count
                                // then rises by one, e.g. "5" to "6", ispraise becomes "1" and the
                                // icon is disabled, matching what setData shows for a liked row.
                                list.add(0,mapLove);

                                int count = 0;
                                try {
                                    count = Integer.valueOf(data.get("love_number").toString());
                                }catch (NumberFormatException e){
                                    e.printStackTrace();
                                }
                                count ++;
                                data.put("ispraise","1");
                                data.put("love_number",""+count);
                                tv_auction_preview_show_list_like_number.setText(""+count);
                                iv_auction_preview_show_list_like_img.setEnabled(false);
                            }
                        });
                    }
                });
            }
        });
    }
}
