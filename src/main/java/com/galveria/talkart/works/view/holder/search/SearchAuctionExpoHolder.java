/*
 * Binds one auction-expo row in the search results: picture, name, organiser name and the add time
 * shown as a date. The constructor binds the views, keeps the row's Context and applies
 * DensityUtils.applyFont to the whole row once. Each call to setData refills the views from the
 * expo model inside a MainSearchModel and points the row's click at that item.
 */
package com.galveria.talkart.works.view.holder.search;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.model.search.SearchAuctionExpoModel;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchAuctionExpoHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_auction_preview_list_img)
    SimpleDraweeView ivAuctionPreviewListImg;
    @BindView(R.id.tv_auction_preview_list_title)
    TextView tvAuctionPreviewListTitle;
    @BindView(R.id.tv_auction_preview_list_time)
    TextView tvAuctionPreviewListTime;
    @BindView(R.id.tv_auction_preview_list_org)
    TextView tvAuctionPreviewListOrg;
    @BindView(R.id.ll_auction_search)
    LinearLayout llAuctionSearch;

    /**
     * Context of the row view, taken once in the constructor.
     */
    Context context;

    public SearchAuctionExpoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        // Applied once at creation rather than per bind, because a recycled holder keeps the same
        // views.
        DensityUtils.applyFont(context, itemView);
    }

    /**
     * Returns early when the wrapped content is null, leaving the row's previous contents in
     * place.
     */
    public void setData(MainSearchModel mainSearchModel) {
        SearchAuctionExpoModel searchAuctionExpoModel = (SearchAuctionExpoModel) mainSearchModel.getContentMode();
        if (searchAuctionExpoModel == null) {
            return;
        }
        String picture = searchAuctionExpoModel.getPicture();
        String name = searchAuctionExpoModel.getName();
        String id = searchAuctionExpoModel.getId();
        String addtime = searchAuctionExpoModel.getAddtime();
        String organname = searchAuctionExpoModel.getOrganname();
        // An empty or null picture clears the image view, so a recycled row does not show the
        // previous item's image.
        if (!TextUtils.isEmpty(picture)) {
            ivAuctionPreviewListImg.setImageURI(Uri.parse(picture));
        } else {
            ivAuctionPreviewListImg.setImageURI((Uri) null);
        }
        tvAuctionPreviewListTitle.setText(name);
        tvAuctionPreviewListOrg.setText(organname);
        // The raw add time is turned into a date by timeToDate and then formatted as
        // year-month-day, so only the date part is shown and any time of day is dropped.
        tvAuctionPreviewListTime.setText(TalkartTimeUtil.dateToString(TalkartTimeUtil.timeToDate(addtime), "yyyy-MM-dd"));
        // Replacing the listener on each bind makes a tap open the current item, using its item
        // type and id.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkartStartUtil.startActivity(itemView.getContext(), mainSearchModel.getItemType(), searchAuctionExpoModel.getId());
            }
        });
    }
}
