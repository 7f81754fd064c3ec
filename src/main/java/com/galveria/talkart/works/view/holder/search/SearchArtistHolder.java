/*
 * Binds one artist row in the search results from the artist model carried inside a
 * MainSearchModel. The row shows the picture, the author name, a follower-count line with the
 * count picked out in color, and the content text, and tapping the row opens the item. All of this
 * runs in setData, and the row's views are filled by ButterKnife in the constructor.
 */
package com.galveria.talkart.works.view.holder.search;

import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.model.search.SearchArtistModel;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchArtistHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_main_search_list_img)
    SimpleDraweeView ivMainSearchListImg;
    @BindView(R.id.tv_main_search_list_title)
    TextView tvMainSearchListTitle;
    @BindView(R.id.tv_main_search_list_content)
    TextView tvMainSearchListContent;
    @BindView(R.id.tv_main_search_list_num)
    TextView tv_main_search_list_num;

    public SearchArtistHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Casts the wrapped content to SearchArtistModel and returns without touching any view when it
     * is null, so the row keeps whatever it showed before.
     */
    public void setData(MainSearchModel mainSearchModel) {
        SearchArtistModel searchArtistModel = (SearchArtistModel) mainSearchModel.getContentMode();
        if (searchArtistModel == null) {
            return;
        }
        ivMainSearchListImg.setImageURI(Uri.parse(searchArtistModel.getPicture()));
        String author = searchArtistModel.getAuthor();
        tvMainSearchListTitle.setText(author);
        // Any exception while the count line is built is caught and printed, so the content text
        // and click listener below are still set.
        try {
            String interested_num = searchArtistModel.getInterested_num();
            String s = "已有" + interested_num + "人关注此艺术家";
            // The sentence has a two-character prefix before the count, so the colored range runs
            // from index 2 to 2 plus the count's length; a count of "128" colors indices 2 to 5,
            // exactly the digits.
            SpannableString spannableString = new SpannableString(s);
            // Highlight the follower count
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Only the paint is changed: the count is drawn in the app's highlight color
                    // with no underline, and onClick does nothing.
                    ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.shuohua_ex_huang));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                }
            }, 2, 2 + interested_num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_main_search_list_num.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvMainSearchListContent.setText(searchArtistModel.getContent());
        // Setting the listener on every bind replaces the one left by an earlier item, so a
        // recycled row opens the item it now shows, chosen by item type and id.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkartStartUtil.startActivity(itemView.getContext(), mainSearchModel.getItemType(), searchArtistModel.getId());
            }
        });
    }

}
