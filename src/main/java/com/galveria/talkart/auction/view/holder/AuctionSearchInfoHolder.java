/*
 * Fills one search-result row for an auction preview from a map of strings. The constructor keeps
 * the context, applies the app font and binds the row's views; it must run before setData, which
 * writes to those views. setData shows the picture, a title led by a colored status badge, the
 * price with its currency, the organizer name and a year-month-day date. It also makes the whole
 * row open the preview detail screen for the row's id.
 */
package com.galveria.talkart.auction.view.holder;

import android.content.Context;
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
import com.galveria.talkart.auction.view.activity.AuctionPreviewInfoActivity;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

public class AuctionSearchInfoHolder extends SquareMainBaseHolder {
    /**
     * Used by the badge span and the click listener, which both run after setData returns.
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

    public AuctionSearchInfoHolder(View itemView, Context context) {

        super(itemView);
        this.context = context;
        DensityUtils.applyFont(itemView.getContext(), itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(Map<String, String> data, int position ) {
        // The else branch matters because a holder can be bound again for another position, and it
        // must not keep the icon from an earlier first row.
        if (position==0){
         iv_auction_preview_search.setVisibility(View.VISIBLE);
        }else{
         iv_auction_preview_search.setVisibility(View.GONE);
        }
        String pic = data.get("picture");
        String title = data.get("title");
        // id and color are final so the anonymous span and listener below can capture them.
        final String id = data.get("id");
        String addtime = data.get("addtime");
        String status = data.get("status");
        final String color = data.get("color");
        String currency = data.get("currency");
        String organname = data.get("organname");
        String price = data.get("price");
        String author = data.get("author");
        // A non-empty status is padded with two spaces on each side so its background runs past
        // the text, e.g. "New" becomes "  New  " of length 7. An empty or null status becomes "",
        // so the span below covers no characters.
        if (!TextUtils.isEmpty(status)) {
            status = "  " + status + "  ";
        } else {
            status = "";
        }
        ivAuctionPreviewListImg.setImageURI(Uri.parse(pic));
        // The single space separates the badge from the title, e.g. "  New  " + " " + "Vase" with
        // the badge spanning characters 0 to 7.
        SpannableString spannableString = new SpannableString(status + " " + title);
        // The span is used only for its drawing hook; onClick does nothing.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.white));    //设置文字颜色
                ds.setUnderlineText(false);      //取消下划线
                // bgColor fills behind the badge text with the color resolved from the map's color
                // string.
                ds.bgColor = TalkartColorUtil.getColorByString(context, color);
                ds.setTextSize(DensityUtils.sp2px(context, 11));
            }

            @Override
            public void onClick(View widget) {
            }
        }, 0, status.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAuctionPreviewListTitle.setText(spannableString);
        // Tapping anywhere in the row opens the detail screen with an empty first argument and
        // this row's id.
        ll_auction_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuctionPreviewInfoActivity.startIntent(context, "", id);
            }
        });
        // Price and currency are joined with no separator, e.g. "1200" and "USD" give "1200USD".
        tvAuctionPreviewListPrice.setText(price + currency);
        tvAuctionPreviewListOrg.setText(organname);
        // addtime is parsed by timeToDate and written back as date only, dropping any time of day.
        tvAuctionPreviewListTime.setText(TalkartTimeUtil.dateToString(TalkartTimeUtil.timeToDate(addtime), "yyyy-MM-dd"));

    }
}
