/*
 * Binds one auction-info row in the search results. The title is preceded by a status badge: the
 * status text padded with spaces and drawn white on a background color that comes from the model's
 * color string. setData also fills the picture, the price followed by the currency, the organiser
 * name and the add time as a date. A tap opens the item by its type and id. The constructor binds
 * the views and keeps the row's Context for the color and size lookups used by the badge.
 */
package com.galveria.talkart.works.view.holder.search;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.model.search.SearchAuctionInfoModel;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchAuctionInfoHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_auction_preview_list_img)
    SimpleDraweeView ivAuctionPreviewListImg;
    @BindView(R.id.tv_auction_preview_list_title)
    TextView tvAuctionPreviewListTitle;
    @BindView(R.id.tv_auction_preview_list_time)
    TextView tvAuctionPreviewListTime;
    @BindView(R.id.tv_auction_preview_list_org)
    TextView tvAuctionPreviewListOrg;
    @BindView(R.id.tv_auction_preview_list_price)
    TextView tvAuctionPreviewListPrice;
    @BindView(R.id.ll_auction_search)
    LinearLayout llAuctionSearch;

    /**
     * Row Context, used inside the badge span to resolve colors and convert sp to pixels.
     */
    Context context;

    public SearchAuctionInfoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    /**
     * A null wrapped model ends the bind at once, before the listener or any view is set.
     */
    public void setData(MainSearchModel mainSearchModel) {
        SearchAuctionInfoModel searchAuctionInfoModel = (SearchAuctionInfoModel) mainSearchModel.getContentMode();
        if (searchAuctionInfoModel == null) {
            return;
        }
        // The listener is set first, before any text, so it replaces the earlier item's listener
        // even if a later step throws.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkartStartUtil.startActivity(itemView.getContext(), mainSearchModel.getItemType(), searchAuctionInfoModel.getId());
            }
        });
        String picture = searchAuctionInfoModel.getPicture();
        String title = searchAuctionInfoModel.getTitle();
        String id = searchAuctionInfoModel.getId();
        String addtime = searchAuctionInfoModel.getAddtime();
        String status = searchAuctionInfoModel.getStatus();
        String color = searchAuctionInfoModel.getColor();
        String currency = searchAuctionInfoModel.getCurrency();
        String organname = searchAuctionInfoModel.getOrganname();
        String price = searchAuctionInfoModel.getPrice();
        String author = searchAuctionInfoModel.getAuthor();
        // Two spaces on each side of the status widen the badge background: "Sold" becomes "  Sold
        // ", eight characters. An empty status gives an empty string.
        String s;
        if (!TextUtils.isEmpty(status)) {
            s = "  " + status + "  ";
        } else {
            s = "";
        }
        if (!TextUtils.isEmpty(picture)) {
            ivAuctionPreviewListImg.setImageURI(Uri.parse(picture));
        } else {
            ivAuctionPreviewListImg.setImageURI((Uri) null);
        }
        // Status badge drawn as a colored label before the title
        SpannableString ss = new SpannableString(s + " " + title);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.white));
                ds.setUnderlineText(false);
                // The background is taken from the model's color string through TalkartColorUtil,
                // so each status can have its own badge color.
                ds.bgColor = TalkartColorUtil.getColorByString(context, color);
                // Badge text is 11 sp converted to pixels for this screen, so it keeps the same
                // scaled size whatever the title's text size is.
                ds.setTextSize(DensityUtils.sp2px(context, 11));
            }

            @Override
            public void onClick(View widget) {

            }
        }, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAuctionPreviewListTitle.setText(ss);
        // Price and currency are joined with no separator: "1200" and "USD" give "1200USD".
        tvAuctionPreviewListPrice.setText(price + currency);
        tvAuctionPreviewListOrg.setText(organname);
        // Shown as year-month-day, so the time of day is dropped.
        tvAuctionPreviewListTime.setText(TalkartTimeUtil.dateToString(TalkartTimeUtil.timeToDate(addtime), "yyyy-MM-dd"));
    }
}
