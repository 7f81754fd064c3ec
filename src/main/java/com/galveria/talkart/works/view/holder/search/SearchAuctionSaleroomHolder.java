/*
 * Binds one auction-saleroom row in the search results. The title shows the expo name after a
 * status badge, white text on a background taken from the model's color string. The org line shows
 * the name from getApellation, and the time line shows the add time as a date. setData fills these
 * and the picture from the saleroom model inside a MainSearchModel, then points the row's tap at
 * the item. The Context kept by the constructor is used by the badge span for color and size
 * lookups.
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
import com.galveria.talkart.works.model.search.SearchAuctionSaleroomModel;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchAuctionSaleroomHolder extends RecyclerView.ViewHolder {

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
     * Row Context, read once in the constructor and used inside the badge span.
     */
    Context context;

    public SearchAuctionSaleroomHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    /**
     * Returns without changing any view when the wrapped model is null.
     */
    public void setData(MainSearchModel mainSearchModel) {
        SearchAuctionSaleroomModel searchAuctionSaleroomModel = (SearchAuctionSaleroomModel) mainSearchModel.getContentMode();
        if (searchAuctionSaleroomModel == null) {
            return;
        }

        String id = searchAuctionSaleroomModel.getId();
        String apellation = searchAuctionSaleroomModel.getApellation();
        String status = searchAuctionSaleroomModel.getStatus();
        String color = searchAuctionSaleroomModel.getColor();
        String add_time = searchAuctionSaleroomModel.getAdd_time();
        String picture = searchAuctionSaleroomModel.getPicture();
        String expo_name = searchAuctionSaleroomModel.getExpo_name();

        // The org line shows the name from getApellation, and the time line shows year-month-day
        // with the time of day dropped.
        tvAuctionPreviewListOrg.setText(apellation);
        tvAuctionPreviewListTime.setText(TalkartTimeUtil.dateToString(TalkartTimeUtil.timeToDate(add_time), "yyyy-MM-dd"));
        // The status variable is reused as the badge text: a non-empty value is padded with two
        // spaces on each side, for example "Open" becomes "  Open  ", eight characters, and empty
        // or null becomes "".
        if (!TextUtils.isEmpty(status)) {
            status = "  " + status + "  ";
        } else {
            status = "";
        }
        // Status badge drawn as a colored label before the expo name
        SpannableString ss = new SpannableString(status + " " + expo_name);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.white));
                ds.setUnderlineText(false);
                // The background color comes from the model's color string, and the badge text is
                // drawn white at 11 sp converted to pixels.
                ds.bgColor = TalkartColorUtil.getColorByString(context, color);
                ds.setTextSize(DensityUtils.sp2px(context, 11));
            }

            @Override
            public void onClick(View widget) {

            }
        }, 0, status.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAuctionPreviewListTitle.setText(ss);
        // Only a null picture clears the image; an empty string is still passed to Uri.parse.
        ivAuctionPreviewListImg.setImageURI(picture == null ? null : Uri.parse(picture));
        // Replacing the listener on each bind makes a tap open this item by its item type and id.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkartStartUtil.startActivity(itemView.getContext(), mainSearchModel.getItemType(), searchAuctionSaleroomModel.getId());
            }
        });
    }
}
