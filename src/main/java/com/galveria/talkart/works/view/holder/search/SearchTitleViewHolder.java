/*
 * Shows a section header in the search results with its title and a "more" control. Pressing
 * "more" hands the section's MainSearchModel back to the hosting search activity's scrollSearch.
 */
package com.galveria.talkart.works.view.holder.search;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.view.activity.TalkartMainSearchActivity;

public class SearchTitleViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;
    @BindView(R.id.tv_search_more)
    TextView tvSearchMore;

    /**
     * Kept only for the click handler, which casts it to TalkartMainSearchActivity, so the holder
     * must be created with that activity or clicking "more" throws ClassCastException.
     */
    Activity activity;

    public SearchTitleViewHolder(View itemView,Activity activity) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
    }

    public void setData(final MainSearchModel mainSearchModel) {
        tvSearchTitle.setText(mainSearchModel.getTitle());
        // Each bind replaces the listener, so a recycled header always scrolls to the section it
        // now shows.
        tvSearchMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TalkartMainSearchActivity) activity).scrollSearch(mainSearchModel);
            }
        });
    }
}
