/*
 * Fills a news search result row from a MainSearchModel whose content is a SearchNewsModel,
 * showing picture, title, content and the add date as year-month-day. A click on the row opens the
 * item through TalkartStartUtil. Unlike the information rows, the click passes the outer model's
 * item type rather than a type stored on the content model.
 */
package com.galveria.talkart.works.view.holder.search;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.model.search.SearchNewsModel;
import com.facebook.drawee.view.SimpleDraweeView;

/***
 * 新闻搜索列表展示
 */
public class SearchNewsHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_main_search_list_img)
    SimpleDraweeView ivMainSearchListImg;
    @BindView(R.id.tv_main_search_list_title)
    TextView tvMainSearchListTitle;
    @BindView(R.id.tv_main_search_list_content)
    TextView tvMainSearchListContent;
    @BindView(R.id.tv_main_search_news_time)
    TextView tv_main_search_news_time;
    public SearchNewsHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }


    public void setData(final MainSearchModel mainSearchModel) {
        // The cast requires the content to be a SearchNewsModel, otherwise ClassCastException is
        // thrown before the null check.
        final SearchNewsModel searchNewsModel = (SearchNewsModel) mainSearchModel.getContentMode();
        if (searchNewsModel == null) {
            return ;
        }
        // The try block lets a picture value that fails parsing or loading print its stack trace
        // while the title, content and date below are still set.
        try {
            ivMainSearchListImg.setImageURI(Uri.parse(searchNewsModel.getPicture()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvMainSearchListTitle.setText(searchNewsModel.getTitle());
        tvMainSearchListContent.setText(searchNewsModel.getContent());
        // The stored add time is parsed to a Date and reformatted with a four-digit year and
        // two-digit month and day, joined by hyphens.
        String newsTime = TalkartTimeUtil.dateToString(TalkartTimeUtil.timeToDate(searchNewsModel.getAdd_time()), "yyyy-MM-dd");
        tv_main_search_news_time.setText(newsTime);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type comes from the outer MainSearchModel, read at click time, while the id
                // comes from the news content model.
                TalkartStartUtil.startActivity(itemView.getContext(), mainSearchModel.getItemType(), searchNewsModel.getId());
            }
        });
    }
}
