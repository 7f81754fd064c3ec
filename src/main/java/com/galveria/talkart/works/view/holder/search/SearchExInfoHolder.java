/*
 * Binds one exhibition search row: setData unwraps a SearchExInfoModel from the MainSearchModel
 * and fills the picture, title, exhibit title and a status line built from the start and end
 * times. The status comes from TalkartTimeUtil.exTimeDiff on the start time and, only when that is
 * negative, on the end time. A tap passes the row's item type and the model id to
 * TalkartStartUtil.startActivity.
 */
package com.galveria.talkart.works.view.holder.search;

import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.model.search.SearchExInfoModel;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 展览详情列表ViewHolder
 */
public class SearchExInfoHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_main_search_list_img)
    SimpleDraweeView ivMainSearchListImg;
    @BindView(R.id.tv_main_search_list_title)
    TextView tvMainSearchListTitle;
    @BindView(R.id.tv_main_search_list_content)
    TextView tvMainSearchListContent;
    @BindView(R.id.tv_main_search_list_time)
    TextView tv_main_search_list_time;
    public SearchExInfoHolder(View itemView) {
        super(itemView);
      ButterKnife.bind(this,itemView);
    }

    public void setData(final MainSearchModel mainSearchModel){
        // The content must be a SearchExInfoModel or the cast throws; null content returns early
        // and leaves the views showing what they held before.
        final SearchExInfoModel searchExInfoModel= (SearchExInfoModel) mainSearchModel.getContentMode();
        if (searchExInfoModel==null){return;}

        // Any exception from parsing or setting the picture, such as one from a null string, is
        // swallowed, and the image keeps its previous value.
        try {
            ivMainSearchListImg.setImageURI(Uri.parse(searchExInfoModel.getPicture()));
        }catch (Exception e){

        }
        tvMainSearchListTitle.setText(searchExInfoModel.getTitle());
        tvMainSearchListContent.setText(searchExInfoModel.getExhibit_title());

        String starttime=searchExInfoModel.getStarttime();
        String endtime=searchExInfoModel.getEndtime();
        SpannableString s= null;
        // As the branch comments read it, l = 3 shows 3天后开始, 0 shows 今天开始, and a negative value
        // falls through to the end-time checks.
        long l = TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(starttime));
        if (l > 0 ){//开始时长大于0则表示距离开始时间n天
            String temp = l +"天后开始";
            s = new SpannableString(temp);
        }else if (l == 0 ) {//表示今天开始
            String temp = "今天开始";
            s = new SpannableString(temp);
        }else{//开始时长<0则表示已经开始，按结束时间判断
            l = TalkartTimeUtil.exTimeDiff(TalkartTimeUtil.timeToDate(endtime ));
            if (l < 0) {//结束时长<0则表示已经结束
                String end = "已结束";
                s = new SpannableString(end);
            } else if (l == 0) {
                String end = "今天结束";
                s = new SpannableString(end);
            } else if (l > 200) {//距结束超过200天只显示正在进行
                String temp = "正在进行";
                s = new SpannableString(temp);
            }else{
                String temp = l + "天后结束";
                s = new SpannableString(temp);
            }
        }
        tv_main_search_list_time.setText(s);
        // The listener is reset on every bind, so a recycled row opens the item it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TalkartStartUtil.startActivity(itemView.getContext(),mainSearchModel.getItemType(),searchExInfoModel.getId());
            }
        });
    }
}
