/*
 * Fills a search result row for an information item from a MainSearchModel whose content model is
 * a SearchInfoModel, setting picture, title and content text. It wires a click on the whole row to
 * open that item through TalkartStartUtil, using the item's own type and id. The setData method
 * may run many times on the same recycled holder.
 */
package com.galveria.talkart.works.view.holder.search;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.model.search.SearchInfoModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

/***
 * 资讯搜索列表展示
 */
public class SearchInfoHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_main_search_list_img)
    SimpleDraweeView ivMainSearchListImg;
    @BindView(R.id.tv_main_search_list_title)
    TextView tvMainSearchListTitle;
    @BindView(R.id.tv_main_search_list_content)
    TextView tvMainSearchListContent;
    
    /**
     * Caches one rounded background per colour int for this holder instance, so repeated getBg
     * calls with the same colour reuse one drawable.
     */
    Map<Integer, GradientDrawable> bgs = new HashMap<>();
    public SearchInfoHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void setData(MainSearchModel mainSearchModel) {
        // The cast assumes the search model's content is a SearchInfoModel; any other class throws
        // ClassCastException before the null check runs.
        final SearchInfoModel searchInfoModel = (SearchInfoModel) mainSearchModel.getContentMode();
        if (searchInfoModel == null) {
            return ;
        }
        String picture = searchInfoModel.getPicture();
        // With an empty or null picture the image view is left untouched rather than cleared.
        if (!TextUtils.isEmpty(picture)) {
            ivMainSearchListImg.setImageURI(Uri.parse(picture));
        }
        String title = searchInfoModel.getTitle();
        // When the title is empty the author is shown instead, for example title "" and author "A"
        // puts "A" in the title view.
        if (TextUtils.isEmpty(title)) {
            title = searchInfoModel.getAuthor();
        }
        tvMainSearchListTitle.setText(title);
        String content = searchInfoModel.getContent();
        tvMainSearchListContent.setText(content);

        // The type is copied into a final local so the anonymous listener can capture it; the id
        // is read from the model when the click happens.
        final int type = searchInfoModel.getType();

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkartStartUtil.startActivity(itemView.getContext(), type, searchInfoModel.getId());
            }
        });
    }

    /**
     * Looks up the colour in bgs and builds a rectangle only on a miss. The eight radii are x and
     * y pairs for top-left, top-right, bottom-right and bottom-left, so with 5dp only the two left
     * corners are rounded and the right side stays square.
     */
    private GradientDrawable getBg(final int bg_color_int) {
        GradientDrawable gradientDrawable = bgs.get(bg_color_int);
        if (null == gradientDrawable) {
            final int five_dp_size = DensityUtils.dip2px(itemView.getContext(), 5);
            float[] floats = new float[]{five_dp_size, five_dp_size, 0, 0, 0, 0, five_dp_size, five_dp_size};

            gradientDrawable = new GradientDrawable();// 创建drawable
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(bg_color_int);
            gradientDrawable.setUseLevel(true);
            gradientDrawable.setCornerRadii(floats);
            bgs.put(bg_color_int, gradientDrawable);
        }
        return gradientDrawable;
    }
}
