/*
 * Fills one search-result row for an auction saleroom from a map of strings. The constructor keeps
 * the context, applies the app font and binds the views, and it must run before setData. setData
 * shows the organizer name, a year-month-day date, the picture and the room name led by a colored
 * status badge. It also makes the row open the preview list screen for that room.
 */
package com.galveria.talkart.auction.view.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.auction.view.activity.AuctionPreviewInfoListActivity;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

public class AuctionSearchSaleroomHolder extends SquareMainBaseHolder {
    /**
     * Used later by the badge span and the click listener, after setData has returned.
     */
    private Context context;
    @BindView(R.id.iv_auction_preview_list_img)
    SimpleDraweeView ivAuctionPreviewListImg;
    @BindView(R.id.tv_auction_preview_list_title)
    TextView tvAuctionPreviewListTitle;
    @BindView(R.id.ll_auction_search)
    LinearLayout ll_auction_search;
    @BindView(R.id.iv_auction_preview_search)
    ImageView iv_auction_preview_search;
    @BindView(R.id.tv_auction_preview_list_price)
    TextView tvAuctionPreviewListPrice;
    @BindView(R.id.tv_auction_preview_list_time)
    TextView tvAuctionPreviewListTime;
    @BindView(R.id.tv_auction_preview_list_org)
    TextView tvAuctionPreviewListOrg;

    /**
     * Binding must follow the font step and precede any setData call, which writes to the bound
     * fields.
     */
    public AuctionSearchSaleroomHolder(View itemView, Context context) {

        super(itemView);
        this.context = context;
        DensityUtils.applyFont(itemView.getContext(), itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(Map<String, String> data, int position ) {
        // Only the first position shows the search icon; the else branch hides it when a reused
        // holder moves to another row.
        if (position==0){
         iv_auction_preview_search.setVisibility(View.VISIBLE);
        }else{
         iv_auction_preview_search.setVisibility(View.GONE);
        }

        // The map's "id" entry is kept final as the room id, so the click listener can capture it.
        final String room_id = data.get("id");
        String organname = data.get("organname");
        String status = data.get("status");
        final String color = data.get("color");
        String addtime = data.get("addtime");
        String pic = data.get("picture");
        String roomname = data.get("room_name");
        tvAuctionPreviewListOrg.setText(organname);
        // addtime goes through timeToDate and comes back formatted as date only.
        tvAuctionPreviewListTime.setText(TalkartTimeUtil.dateToString(TalkartTimeUtil.timeToDate(addtime), "yyyy-MM-dd"));
        // Two spaces on each side widen the badge background, e.g. "Live" becomes "  Live  " of
        // length 8. An empty or null status becomes "", so the span covers nothing.
        if (!TextUtils.isEmpty(status)) {
            status = "  " + status + "  ";
        } else {
            status = "";
        }
        // The title is the badge, one space, then room_name rather than a title field.
        SpannableString spannableString = new SpannableString(status + " " + roomname);
        // Only the drawing hook matters: white 11sp text with no underline, on the background from
        // the map's color string; onClick is empty.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.white));    //设置文字颜色
                ds.setUnderlineText(false);      //取消下划线
                ds.bgColor = TalkartColorUtil.getColorByString(context, color);
                ds.setTextSize(DensityUtils.sp2px(context, 11));
            }

            @Override
            public void onClick(View widget) {
            }
        }, 0, status.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAuctionPreviewListTitle.setText(spannableString);
        ivAuctionPreviewListImg.setImageURI(Uri.parse(pic));
        // A row tap starts the list screen directly with an Intent instead of a helper method.
        ll_auction_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchpreview = new Intent(context, AuctionPreviewInfoListActivity.class);
                // With CLEAR_TOP, if that screen is already in the task, the screens above it are
                // closed instead of stacking another copy.
                searchpreview.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The room id travels under the extra key "room_id".
                searchpreview.putExtra("room_id", room_id);
                context.startActivity(searchpreview);

            }
        });
    }
}
